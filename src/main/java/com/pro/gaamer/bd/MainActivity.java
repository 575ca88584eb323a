/*
 * Runs the launch screen. It shows the installed version name, creates a notification channel and
 * rounds the logo. It installs a process-wide crash handler that saves one crash report as JSON in
 * SharedPreferences, and sends a saved report over HTTP with the user's ID token once a user is
 * signed in. Each child of the "Version" database node has its Code compared with the installed
 * version code: an older or equal code moves on to HomeActivity or CreateActivity, and a newer
 * code shows a blocking update dialog. VersionResultReceived and UpdateRequired link the database
 * listener, the posted navigation and a 3-second fallback check.
 */
package com.pro.gaamer.bd;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

private Timer _timer = new Timer();

private LinearLayout MainBg;
private ImageView imageview1;
private LinearLayout VerBg;
private LottieAnimationView Lottie;
private TextView VerTv;

private FirebaseAuth Auth;
private OnCompleteListener<AuthResult> _Auth_create_user_listener;
private OnCompleteListener<AuthResult> _Auth_sign_in_listener;
private OnCompleteListener<Void> _Auth_reset_password_listener;
private OnCompleteListener<Void> Auth_updateEmailListener;
private OnCompleteListener<Void> Auth_updatePasswordListener;
private OnCompleteListener<Void> Auth_emailVerificationSentListener;
private OnCompleteListener<Void> Auth_deleteUserListener;
private OnCompleteListener<AuthResult> Auth_phoneAuthListener;
private OnCompleteListener<Void> Auth_updateProfileListener;
private OnCompleteListener<AuthResult> Auth_googleSignInListener;
private AlertDialog.Builder Dialog;
private AlertDialog.Builder Pro;
private OnCompleteListener CloudMessage_onCompleteListener;

private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();

private ChildEventListener _Version_child_listener;
private String ServerKey = "";
private String Package_Name = "";
private String Versions = "";
private String App_Version = "";
private String App_Url = "";
private String SelectedMessageKeys = "";
private boolean MultiSelectMode = false;
/**
 * True only after an entry's Code has been parsed. It is reset to false on start and on any
 * failure in the listener. The 3-second fallback acts only while it is false.
 */
private boolean VersionResultReceived = false;
/**
 * Once set by a newer entry, nothing here clears it, so any navigation already posted skips and
 * the update dialog stays.
 */
private boolean UpdateRequired = false;

private ArrayList<HashMap<String, Object>> VersionCode = new ArrayList<>();
private ArrayList<HashMap<String, Object>> m = new ArrayList<>();

private Intent Screen = new Intent();
/**
 * Points at the "Version" node. The child listener is attached in initialize and removed in
 * onDestroy.
 */
private DatabaseReference Version = _firebase.getReference("Version");
private TimerTask Timer;

@Override
protected void onCreate(Bundle _savedInstanceState) {
super.onCreate(_savedInstanceState);
setContentView(R.layout.main);
// Views must be bound before initializeLogic uses VerTv and imageview1.
initialize(_savedInstanceState);
FirebaseApp.initializeApp(this);
initializeLogic();
}

private void initialize(Bundle _savedInstanceState) {
MainBg = findViewById(R.id.MainBg);
imageview1 = findViewById(R.id.imageview1);
VerBg = findViewById(R.id.VerBg);
Lottie = findViewById(R.id.Lottie);
VerTv = findViewById(R.id.VerTv);
Auth = FirebaseAuth.getInstance();
Dialog = new AlertDialog.Builder(this);
Pro  = new AlertDialog.Builder(this);
// onChildAdded runs once for each child already under Version and again for each child added
// later, so every entry goes through the version check in turn.
_Version_child_listener = new ChildEventListener() {
@Override
public void onChildAdded(DataSnapshot _param1, String _param2) {
GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
final String _childKey = _param1.getKey();
final HashMap<String, Object> VersionMap = _param1.getValue(_ind);
try {
// A null VersionMap throws a NullPointerException here, which the catch below handles like any
// other failed check.
Object codeObj = VersionMap.get("Code");
Object urlObj = VersionMap.get("Url");

// Code and Url are read as text whatever their stored type: a stored number 42 becomes "42". These
// fields are overwritten by each entry, and the update button reads App_Url only when clicked.
App_Version = codeObj == null ? "" : String.valueOf(codeObj).trim();
App_Url = urlObj == null ? "" : String.valueOf(urlObj).trim();

if (App_Version.equals("")) {
throw new IllegalStateException("Firebase version code missing");
}

// The value -1 marks "not read". It stays -1 if the package lookup fails, and the check below then
// aborts into the catch.
long installedVersionCode = -1;
try {
PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
// getLongVersionCode exists only from API 28. Older releases expose the int versionCode field.
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
installedVersionCode = pInfo.getLongVersionCode();
} else {
installedVersionCode = pInfo.versionCode;
}
} catch (Exception e) {
Log.e("VERSION_CHECK", "Installed version code unavailable", e);
}

if (installedVersionCode < 0) {
throw new IllegalStateException("Installed version code unavailable");
}

// A code that is not a plain integer, such as "1.2", throws NumberFormatException before the flag
// below is set, so the fallback still runs.
long firebaseVersionCode = Long.parseLong(App_Version);
VersionResultReceived = true;
Log.d("VERSION_CHECK", "Installed Code: " + installedVersionCode + " | Firebase Code: " + firebaseVersionCode);

// Worked example: with installed code 12, an entry with Code 12 leads to navigation, while Code 13
// leads to the update dialog.
if (firebaseVersionCode <= installedVersionCode) {
// Posted, so that every entry delivered with this one is checked first. An entry above the
// installed code shows the update dialog instead, and this screen stays.
new Handler(Looper.getMainLooper()).post(new Runnable() {
@Override
public void run() {
// UpdateRequired is read when the Runnable runs, not when it is posted. isDestroyed exists only
// from API 17, hence the SDK check.
if (!UpdateRequired && !isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
Intent nextIntent;
if (FirebaseAuth.getInstance().getCurrentUser() != null) {
nextIntent = new Intent(MainActivity.this, HomeActivity.class);
} else {
nextIntent = new Intent(MainActivity.this, CreateActivity.class);
}
// CLEAR_TOP plus finish() keeps this launch screen off the back stack.
nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
startActivity(nextIntent);
finish();
}
}
});
} else {
// Set before the dialog is built so that a navigation Runnable still queued sees it and does
// nothing.
UpdateRequired = true;
if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
final AlertDialog dialogPro = new AlertDialog.Builder(MainActivity.this).create();
// The layout is inflated without a parent. Each view looked up below may be absent, so each one is
// null-checked.
View pview = getLayoutInflater().inflate(R.layout.download, null);
dialogPro.setView(pview);

LinearLayout BG1 = pview.findViewById(R.id.BG1);
LinearLayout BG2 = pview.findViewById(R.id.BG2);
TextView TV1 = pview.findViewById(R.id.TV1);

if (BG1 != null) {
float density = getResources().getDisplayMetrics().density;
GradientDrawable topCard = new GradientDrawable();
topCard.setColor(0xFFFFFFFF);
// Converts 25dp to pixels: at density 3 this is 75px. The radii array holds x/y pairs for the
// top-left, top-right, bottom-right and bottom-left corners, so only the top two corners are
// rounded.
float topRadiusPx = 25f * density;
topCard.setCornerRadii(new float[]{topRadiusPx, topRadiusPx, topRadiusPx, topRadiusPx, 0f, 0f, 0f, 0f});
BG1.setElevation(0f);
BG1.setBackground(topCard);
}

if (BG1 != null) {
try {
// Counts BG1's direct TextView children other than TV1. The first becomes the heading, the second
// the body text, and any further ones are left unchanged.
int textIndex = 0;
for (int i = 0; i < BG1.getChildCount(); i++) {
View child = BG1.getChildAt(i);
if (child instanceof TextView) {
TextView child_text_view = (TextView) child;
if (TV1 != null && child_text_view.getId() == TV1.getId()) {
// TV1 is the button/update-link text, do not overwrite it.
} else {
textIndex++;
if (textIndex == 1) {
child_text_view.setText("নতুন আপডেট এসেছে!");
// The int argument is taken as sp.
child_text_view.setTextSize(20);
child_text_view.setTypeface(null, Typeface.BOLD);
child_text_view.setTextColor(Color.parseColor("#222222"));
} else if (textIndex == 2) {
child_text_view.setText("অ্যাপটির একটি নতুন সংস্করণ উপলব্ধ। দয়া করে ব্যবহার চালিয়ে যেতে এখনই আপডেট করুন।");
child_text_view.setTextSize(14);
child_text_view.setTextColor(Color.parseColor("#666666"));
}
}
}
}
} catch (Exception e) {
Log.e("VERSION_CHECK", "Dialog text setup failed", e);
}
}

View.OnClickListener openAppUpdateLink = new View.OnClickListener() {
public void onClick(View v) {
try {
// Reads the URL of the most recently delivered entry at click time. An empty URL shows a message
// and opens nothing.
String downloadUrl = App_Url == null ? "" : App_Url.trim();
if (downloadUrl.equals("")) {
SketchwareUtil.showMessage(getApplicationContext(), "Update link পাওয়া যায়নি");
return;
}
if (!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://")) {
downloadUrl = "https://" + downloadUrl;
}
Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
// If no app can handle the URI, the exception is caught and a failure message is shown instead.
startActivity(web);
} catch (Exception e) {
Log.e("VERSION_CHECK", "Update link open failed", e);
SketchwareUtil.showMessage(getApplicationContext(), "Update link খুলতে সমস্যা হয়েছে");
}
}
};

if (BG2 != null) {
// BG2 acts as the button. Its children are made non-clickable so that taps on them pass through to
// BG2's listener.
BG2.setClickable(true);
BG2.setFocusable(true);
float density = getResources().getDisplayMetrics().density;
GradientDrawable updateNow = new GradientDrawable();
updateNow.setShape(GradientDrawable.RECTANGLE);
updateNow.setCornerRadius(12f * density);
updateNow.setColor(Color.parseColor("#FF4500"));
BG2.setBackground(updateNow);
BG2.setOnClickListener(openAppUpdateLink);
for (int btnIndex = 0; btnIndex < BG2.getChildCount(); btnIndex++) {
View btnChild = BG2.getChildAt(btnIndex);
if (btnChild != null) {
btnChild.setClickable(false);
btnChild.setFocusable(false);
}
}
}

if (TV1 != null) {
TV1.setText("UPDATE NOW");
TV1.setTextSize(16);
TV1.setTypeface(null, Typeface.BOLD);
TV1.setTextColor(0xFFFFFFFF);
TV1.setClickable(false);
TV1.setFocusable(false);
}

// Back presses and outside taps cannot dismiss the dialog, so the only way forward is the update
// link.
dialogPro.setCancelable(false);
dialogPro.setCanceledOnTouchOutside(false);
dialogPro.setOnShowListener(new DialogInterface.OnShowListener() {
public void onShow(DialogInterface dialog) {
try {
if (dialogPro.getWindow() != null) {
// A transparent window background lets BG1's rounded top corners show instead of the default
// dialog frame.
dialogPro.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
}
} catch (Exception ignored) {
}
}
});
dialogPro.show();
}
}
} catch (Exception e) {
// Clearing the flag lets the 3-second fallback still route a signed-out user to CreateActivity.
VersionResultReceived = false;
Log.e("VERSION_CHECK", "Version check failed", e);
if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
SketchwareUtil.showMessage(getApplicationContext(), "Version check করা যায়নি। Internet connection দেখে App আবার খুলুন।");
}
}
}
@Override
public void onChildChanged(DataSnapshot _param1, String _param2) {
GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
final String _childKey = _param1.getKey();
final HashMap<String, Object> VersionMap = _param1.getValue(_ind);
}
@Override
public void onChildMoved(DataSnapshot _param1, String _param2) {
}
@Override
public void onChildRemoved(DataSnapshot _param1) {
GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
final String _childKey = _param1.getKey();
final HashMap<String, Object> VersionMap = _param1.getValue(_ind);
}
@Override
public void onCancelled(DatabaseError _param1) {
final int _errorCode = _param1.getCode();
final String _errorMessage = _param1.getMessage();
}
};
// Attached only after the listener object exists. onDestroy detaches this same instance.
Version.addChildEventListener(_Version_child_listener);
Auth_updateEmailListener = new OnCompleteListener<Void>() {
@Override
public void onComplete(Task<Void> task) {
final boolean success = task.isSuccessful();
final String errorMessage = task.getException() != null ? task.getException().getMessage() : null;
}
};
Auth_updatePasswordListener = new OnCompleteListener<Void>() {
@Override
public void onComplete(Task<Void> task) {
final boolean success = task.isSuccessful();
final String errorMessage = task.getException() != null ? task.getException().getMessage() : null;
}
};
Auth_emailVerificationSentListener = new OnCompleteListener<Void>() {
@Override
public void onComplete(Task<Void> task) {
final boolean success = task.isSuccessful();
final String errorMessage = task.getException() != null ? task.getException().getMessage() : null;
}
};
Auth_deleteUserListener = new OnCompleteListener<Void>() {
@Override
public void onComplete(Task<Void> task) {
final boolean success = task.isSuccessful();
final String errorMessage = task.getException() != null ? task.getException().getMessage() : null;
}
};
Auth_phoneAuthListener = new OnCompleteListener<AuthResult>() {
@Override
public void onComplete(Task<AuthResult> task) {
final boolean success = task.isSuccessful();
final String errorMessage = task.getException() != null ? task.getException().getMessage() : null;
}
};
Auth_updateProfileListener = new OnCompleteListener<Void>() {
@Override
public void onComplete(Task<Void> task) {
final boolean success = task.isSuccessful();
final String errorMessage = task.getException() != null ? task.getException().getMessage() : null;
}
};
Auth_googleSignInListener = new OnCompleteListener<AuthResult>() {
@Override
public void onComplete(Task<AuthResult> task) {
final boolean success = task.isSuccessful();
final String errorMessage = task.getException() != null ? task.getException().getMessage() : null;
}
};
_Auth_create_user_listener = new OnCompleteListener<AuthResult>() {
@Override
public void onComplete(Task<AuthResult> _param1) {
final boolean _success = _param1.isSuccessful();
final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : null;
}
};
_Auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
@Override
public void onComplete(Task<AuthResult> _param1) {
final boolean _success = _param1.isSuccessful();
final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage() : null;
}
};
_Auth_reset_password_listener = new OnCompleteListener<Void>() {
@Override
public void onComplete(Task<Void> _param1) {
final boolean _success = _param1.isSuccessful();
}
};
}

private void initializeLogic() {
// Crash report guard: global uncaught exception collector.
try {
final String CRASH_PREF = "PRO_GAMER_CRASH_REPORT";
final String CRASH_KEY = "pending_crash_json";
final String CRASH_ID_KEY = "pending_crash_id";
// A system property serves as a process-wide marker, so that a recreated activity in the same
// process does not wrap the handler again. A new process starts without the property.
if (!"true".equals(System.getProperty("pro_gamer_bd_crash_handler_installed", "false"))) {
System.setProperty("pro_gamer_bd_crash_handler_installed", "true");
final Context appContext = getApplicationContext();
// Kept so that the crash can be passed on after the report is saved.
final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
public void uncaughtException(Thread thread, Throwable throwable) {
try {
// Each crash gets a new id, stored next to the JSON. The sender later compares ids so that it only
// deletes the report it actually sent.
String crashId = UUID.randomUUID().toString();
long now = System.currentTimeMillis();
String exceptionName = "";
String exceptionMessage = "";
String stackTrace = "";
String activityName = "";
String appVersionName = "";
if (throwable != null) {
exceptionName = throwable.getClass().getName();
exceptionMessage = throwable.getMessage() == null ? "" : throwable.getMessage();
try {
StackTraceElement[] stackElements = throwable.getStackTrace();
if (stackElements != null && stackElements.length > 0 && stackElements[0] != null) {
// Takes the class of the top stack frame, which may be any class, not only an activity.
activityName = stackElements[0].getClassName();
}
} catch (Exception ignored) {
}
try {
StringWriter sw = new StringWriter();
PrintWriter pw = new PrintWriter(sw);
throwable.printStackTrace(pw);
pw.flush();
stackTrace = sw.toString();
pw.close();
sw.close();
} catch (Exception ignored) {
}
}
try {
PackageInfo crashPackageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
appVersionName = crashPackageInfo.versionName == null ? "" : crashPackageInfo.versionName;
} catch (Exception ignored) {
}
// Caps the stored fields at 300, 1500, 12000 and 160 characters, which keeps the saved report
// bounded.
if (exceptionName.length() > 300) exceptionName = exceptionName.substring(0, 300);
if (exceptionMessage.length() > 1500) exceptionMessage = exceptionMessage.substring(0, 1500);
if (stackTrace.length() > 12000) stackTrace = stackTrace.substring(0, 12000);
if (activityName.length() > 160) activityName = activityName.substring(0, 160);

JSONObject crashJson = new JSONObject();
crashJson.put("crashId", crashId);
crashJson.put("packageName", appContext.getPackageName());
crashJson.put("versionName", appVersionName);
crashJson.put("activity", activityName);
crashJson.put("errorType", exceptionName);
crashJson.put("message", exceptionMessage);
crashJson.put("stack", stackTrace);
crashJson.put("deviceManufacturer", Build.MANUFACTURER);
crashJson.put("deviceModel", Build.MODEL);
crashJson.put("androidVersion", Build.VERSION.RELEASE);
crashJson.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
crashJson.put("occurredAt", now);

// Only one report is kept, so a new crash overwrites an unsent one. commit() writes synchronously,
// so the data is stored before the process ends, which apply() would not ensure.
appContext.getSharedPreferences(CRASH_PREF, Context.MODE_PRIVATE)
.edit()
.putString(CRASH_ID_KEY, crashId)
.putString(CRASH_KEY, crashJson.toString())
.commit();
} catch (Throwable saveError) {
Log.e("CRASH_REPORTER", "Crash report save failed", saveError);
} finally {
// Chains to the handler that was installed before. Without one, the process is killed and then
// exits with status 10.
if (previousHandler != null) {
previousHandler.uncaughtException(thread, throwable);
} else {
try {
android.os.Process.killProcess(android.os.Process.myPid());
} catch (Exception ignored) {
}
System.exit(10);
}
}
}
});
}
} catch (Exception crashHandlerError) {
Log.e("CRASH_REPORTER", "Crash handler install failed", crashHandlerError);
}

// Crash report guard: send a pending crash report when a user is signed in.
try {
final String CRASH_PREF = "PRO_GAMER_CRASH_REPORT";
final String CRASH_KEY = "pending_crash_json";
final String CRASH_ID_KEY = "pending_crash_id";
final android.content.SharedPreferences crashPrefs = getSharedPreferences(CRASH_PREF, Context.MODE_PRIVATE);
// Missing keys read as "", which the check below treats as no pending report.
final String pendingCrashId = crashPrefs.getString(CRASH_ID_KEY, "");
final String pendingCrashJson = crashPrefs.getString(CRASH_KEY, "");
FirebaseUser crashUser = FirebaseAuth.getInstance().getCurrentUser();

// Sending needs a signed-in user and a non-blank id and JSON. Otherwise the report stays stored
// for a later launch.
if (crashUser != null && pendingCrashId != null && !pendingCrashId.trim().equals("") && pendingCrashJson != null && !pendingCrashJson.trim().equals("")) {
// getIdToken(false) reuses a cached token unless it has expired. A failed or empty token leaves
// the report stored.
crashUser.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
@Override
public void onComplete(Task<GetTokenResult> tokenTask) {
if (!tokenTask.isSuccessful() || tokenTask.getResult() == null || tokenTask.getResult().getToken() == null) {
Log.w("CRASH_REPORTER", "Crash report token unavailable");
return;
}
final String crashIdToken = tokenTask.getResult().getToken();

// The HTTP call runs on a new thread because Android rejects network I/O on the main thread.
new Thread(new Runnable() {
public void run() {
HttpURLConnection crashConn = null;
try {
String crashEndpoint = "https://crash-report.example/";
// The stored JSON is extended with an action name and the token. Malformed stored JSON throws and
// is logged, and the report stays.
JSONObject sendBody = new JSONObject(pendingCrashJson);
sendBody.put("action", "report_app_crash");
sendBody.put("idToken", crashIdToken);

crashConn = (HttpURLConnection) new URL(crashEndpoint).openConnection();
crashConn.setRequestMethod("POST");
crashConn.setConnectTimeout(15000);
crashConn.setReadTimeout(20000);
crashConn.setDoOutput(true);
crashConn.setUseCaches(false);
crashConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
crashConn.setRequestProperty("Accept", "application/json");

byte[] crashBytes = sendBody.toString().getBytes(StandardCharsets.UTF_8);
// The length is the UTF-8 byte count, not the character count: a Bengali character takes 3 bytes.
crashConn.setFixedLengthStreamingMode(crashBytes.length);
OutputStream crashOut = crashConn.getOutputStream();
crashOut.write(crashBytes);
crashOut.flush();
crashOut.close();

int crashCode = crashConn.getResponseCode();
// Non-2xx replies are read from the error stream, which can be null, hence the check below.
InputStream crashIn = (crashCode >= 200 && crashCode < 300)
? crashConn.getInputStream()
: crashConn.getErrorStream();

StringBuilder crashResponse = new StringBuilder();
if (crashIn != null) {
BufferedReader crashReader = new BufferedReader(new InputStreamReader(crashIn, StandardCharsets.UTF_8));
String crashLine;
while ((crashLine = crashReader.readLine()) != null) {
// readLine drops line breaks, so the reply is joined into one string, which is enough for JSON
// parsing.
crashResponse.append(crashLine);
}
crashReader.close();
}

String crashRaw = crashResponse.toString();
// The stored report is cleared only for a 2xx reply whose JSON has "ok" set to true. Any other
// reply leaves it for the next launch.
if (crashCode >= 200 && crashCode < 300 && crashRaw != null && !crashRaw.trim().equals("")) {
JSONObject crashResult = new JSONObject(crashRaw);
if (crashResult.optBoolean("ok", false)) {
String currentCrashId = crashPrefs.getString(CRASH_ID_KEY, "");
// If another crash was saved while this request ran, its id differs and that newer report is kept.
if (pendingCrashId.equals(currentCrashId)) {
crashPrefs.edit().remove(CRASH_ID_KEY).remove(CRASH_KEY).apply();
}
Log.d("CRASH_REPORTER", "Pending crash report sent");
}
}
} catch (Exception crashSendError) {
Log.e("CRASH_REPORTER", "Crash report send failed", crashSendError);
} finally {
if (crashConn != null) {
try {
crashConn.disconnect();
} catch (Exception ignored) {
}
}
}
}
}).start();
}
});
}
} catch (Exception crashCheckError) {
Log.e("CRASH_REPORTER", "Pending crash check failed", crashCheckError);
}

// Only a successfully parsed version entry sets this back to true.
VersionResultReceived = false;
Package_Name = getPackageName();

try {
PackageInfo packageInfo = getPackageManager().getPackageInfo(Package_Name, 0);
Versions = packageInfo.versionName == null ? "" : packageInfo.versionName;
} catch (Exception e) {
Log.e("MAIN_ACTIVITY", "Version name read failed", e);
Versions = "";
}

try {
VerTv.setText("Version :- " + (Versions == null ? "" : Versions));
} catch (Exception e) {
Log.e("MAIN_ACTIVITY", "Version text failed", e);
}

if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
try {
// Creating a channel with an id that already exists does not add a second channel, so running this
// on every launch is harmless.
NotificationChannel channel = new NotificationChannel("default_channel_id", "Tournament Update", NotificationManager.IMPORTANCE_HIGH);
channel.setDescription("Live Matches");
channel.enableVibration(true);
NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
if (notificationManager != null) {
notificationManager.createNotificationChannel(channel);
}
} catch (Exception e) {
Log.e("MAIN_ACTIVITY", "Notification channel failed", e);
}
}

try {
imageview1.setClipToOutline(true);
// Posted so that the view is measured first. Half the smaller side gives a circle: 240x200 gives
// radius 100. A size of 0 falls back to 100px.
imageview1.post(new Runnable() {
@Override
public void run() {
try {
int logoSize = Math.min(imageview1.getWidth(), imageview1.getHeight());
float logoRadius = logoSize > 0 ? logoSize / 2f : 100f;
GradientDrawable logoMask = new GradientDrawable();
logoMask.setColor(Color.TRANSPARENT);
logoMask.setCornerRadius(logoRadius);
imageview1.setBackground(logoMask);
imageview1.setClipToOutline(true);
} catch (Exception ignored) {
}
}
});
} catch (Exception e) {
Log.e("MAIN_ACTIVITY", "Logo design failed", e);
}

try {
FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
if (currentUser != null) {
Log.d("USER_AUTH", "Authenticated UID: " + currentUser.getUid());
} else {
Log.d("USER_AUTH", "No authenticated user");
}
} catch (Exception e) {
Log.e("USER_AUTH", "Auth status check failed", e);
}

// After 3000 ms, if no entry has been parsed, a signed-out user goes to CreateActivity, while a
// signed-in user stays here with a message. Once a result is received, the listener handles
// navigation.
new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
@Override
public void run() {
try {
if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
return;
}
if (!VersionResultReceived) {
FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
if (currentUser == null) {
Intent fallback = new Intent(MainActivity.this, CreateActivity.class);
fallback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
startActivity(fallback);
finish();
} else {
SketchwareUtil.showMessage(getApplicationContext(), "Version check হচ্ছে। Internet connection দেখে আবার App খুলুন।");
}
}
} catch (Exception e) {
Log.e("MAIN_ACTIVITY", "Fallback navigation failed", e);
}
}
}, 3000);
}

@Override
protected void onDestroy() {
super.onDestroy();
// Detaching stops later Version changes from calling into this destroyed activity.
Version.removeEventListener(_Version_child_listener);
_timer.cancel();
}

@Deprecated
public void showMessage(String _s) {
Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
}

@Deprecated
public int getLocationX(View _v) {
// Returns window coordinates, not screen coordinates.
int[] _location = new int[2];
_v.getLocationInWindow(_location);
return _location[0];
}

@Deprecated
public int getLocationY(View _v) {
int[] _location = new int[2];
_v.getLocationInWindow(_location);
return _location[1];
}

/**
 * Returns a value from _min to _max inclusive: (1, 6) gives 1 to 6. _max must be at least _min, or
 * nextInt gets a bound of zero or less and throws.
 */
@Deprecated
public int getRandom(int _min, int _max) {
Random random = new Random();
return random.nextInt(_max - _min + 1) + _min;
}

@Deprecated
public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
ArrayList<Double> _result = new ArrayList<Double>();
SparseBooleanArray _arr = _list.getCheckedItemPositions();
for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
if (_arr.valueAt(_iIdx))
_result.add((double)_arr.keyAt(_iIdx));
}
return _result;
}

@Deprecated
public float getDip(int _input) {
return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
}

@Deprecated
public int getDisplayWidthPixels() {
return getResources().getDisplayMetrics().widthPixels;
}

@Deprecated
public int getDisplayHeightPixels() {
return getResources().getDisplayMetrics().heightPixels;
}

}
