/*
 * Lets a signed-in user submit a winning screenshot for one of the matches they joined. On start
 * it reads the Firebase "Matches" node once and keeps only joined matches that are in a usable
 * state and have a room code. A single such match is chosen automatically; with several, the user
 * picks one from a dialog. The chosen key and room go into the "UploadMatch" preferences and the
 * locked room field, and the picked image path goes into Pic. Pressing Send checks all of these,
 * refreshes the ID token, copies the image to cache, uploads it to Cloudinary and posts the result
 * to a submission worker; success notifies admins, clears the stored selection and closes the
 * screen.
 */
package com.pro.gaamer.bd;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UploadActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	
	private LinearLayout BG1;
	private CardView CardView;
	private EditText GameUid;
	private EditText RoomId;
	private Button Send;
	private ImageView Image;
	
	/**
	 * Image picker intent. initialize sets its type and allows multiple selection, but
	 * onActivityResult keeps only the first returned path.
	 */
	private Intent Flies = new Intent(Intent.ACTION_GET_CONTENT);
	
	/**
	 * One progress dialog, created lazily by _Loading and reused for every loading message on this
	 * screen.
	 */
	private ProgressDialog prog;
	
	/**
	 * Request code that onActivityResult matches to recognise results coming back from the image
	 * picker.
	 */
	public final int REQ_CD_FLIES = 101;
	
	/**
	 * Path or URI string of the picked image. An empty value means nothing is picked, and the Send
	 * handler refuses to submit in that case.
	 */
	private String Pic = "";
	private String PicKey = "";
	private String PicName = "";
	private HashMap<String, Object> Wins = new HashMap<>();
	private double N = 0;
	private ArrayList<HashMap<String, Object>> Win = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> customMapList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.upload);
		initialize(_savedInstanceState);
		// Firebase is initialised after initialize() has wired the views but before
		// initializeLogic reads auth and the database.
		FirebaseApp.initializeApp(this);
		// initializeLogic runs at once only when storage read access is already granted; otherwise
		// it waits for onRequestPermissionsResult with request code 1000.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// initializeLogic runs for request code 1000 whether the permission was granted or denied,
		// so the match list still loads after a refusal.
		if (_requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Looks up the views, wires the toolbar's up arrow to back navigation, configures the picker
	 * intent, and attaches the Send and Image click handlers.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				onBackPressed();
			}
		});
		
		BG1 = findViewById(R.id.BG1);
		CardView = findViewById(R.id.CardView);
		GameUid = findViewById(R.id.GameUid);
		RoomId = findViewById(R.id.RoomId);
		Send = findViewById(R.id.Send);
		Image = findViewById(R.id.Image);
		Flies.setType("image/*");
		Flies.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		
		// Checks inputs in a fixed order: signed-in user, picked image, room ID, player name,
		// stored match key, then stored room matching the field. The first failure shows a toast
		// and stops. Only when every check passes are the inputs locked and the token, upload and
		// submit chain started.
		Send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					// Ignores taps while a submission is running. The button is disabled below and
					// is turned back on only by the failure paths.
					if (!Send.isEnabled()) {
						return;
					}
					
					FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
					
					if (currentUser == null) {
						Toast.makeText(getApplicationContext(), "Please login first!", Toast.LENGTH_SHORT).show();
						return;
					}
					
					final String imagePath = Pic == null ? "" : Pic.trim();
					
					if (imagePath.equals("")) {
						Toast.makeText(getApplicationContext(), "Please select an image first!", Toast.LENGTH_SHORT).show();
						return;
					}
					
					final String selectedRoomId = RoomId.getText().toString().trim();
					
					if (selectedRoomId.equals("")) {
						Toast.makeText(getApplicationContext(), "Please select a Match first!", Toast.LENGTH_SHORT).show();
						return;
					}
					
					final String playerName = GameUid.getText().toString().trim();
					
					if (playerName.equals("")) {
						Toast.makeText(getApplicationContext(), "Player \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09be \u09b9\u09df\u09a8\u09bf!", Toast.LENGTH_SHORT).show();
						return;
					}
					
					SharedPreferences uploadPrefs = getSharedPreferences("UploadMatch", MODE_PRIVATE);
					
					// These keys are written by selectUploadMatch and removed when initializeLogic
					// starts and after a successful submit. An empty key therefore means no match
					// has been chosen in this visit to the screen.
					final String selectedMatchKey = uploadPrefs.getString("SelectedMatchKey", "").trim();
					final String selectedMatchRoomId = uploadPrefs.getString("SelectedRoomId", "").trim();
					
					if (selectedMatchKey.equals("")) {
						Toast.makeText(getApplicationContext(), "Match selection \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964 \u0986\u09ac\u09be\u09b0 Match Select \u0995\u09b0\u09c1\u09a8!", Toast.LENGTH_LONG).show();
						return;
					}
					
					// The room field is filled from the same selection. If the field and the
					// stored value differ, the submission is refused rather than sending
					// mismatched data.
					if (selectedMatchRoomId.equals("") || !selectedMatchRoomId.equals(selectedRoomId)) {
						Toast.makeText(getApplicationContext(), "Selected Match \u098f\u09ac\u0982 Room ID \u09ae\u09bf\u09b2\u099b\u09c7 \u09a8\u09be!", Toast.LENGTH_LONG).show();
						return;
					}
					
					final String userId = currentUser.getUid();
					// Inputs stay locked for the whole submission. Failure paths turn Send and
					// GameUid back on but leave RoomId disabled, because RoomId is only ever set
					// from the match selection.
					Send.setEnabled(false);
					RoomId.setEnabled(false);
					GameUid.setEnabled(false);
					
					try {
						_Loading(true, "Preparing screenshot...");
					} catch (Exception ignored) {
					}
					
					// getIdToken(true) forces a refresh, so the worker receives a current token.
					// The completion callback runs on the main thread, so it can touch views
					// directly.
					currentUser.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
						@Override
						public void onComplete(Task<GetTokenResult> task) {
							// The activity may have closed while the token was being fetched. In
							// that case the callback stops before touching any views.
							if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
								return;
							}
							
							if (!task.isSuccessful() || task.getResult() == null || task.getResult().getToken() == null) {
								try {
									_Loading(false, "");
								} catch (Exception ignored) {
								}
								
								Send.setEnabled(true);
								RoomId.setEnabled(false);
								GameUid.setEnabled(true);
								
								Toast.makeText(getApplicationContext(), "Authentication failed. \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8!", Toast.LENGTH_LONG).show();
								return;
							}
							
							final String firebaseIdToken = task.getResult().getToken();
							
							try {
								_Loading(true, "Uploading screenshot...");
							} catch (Exception ignored) {
							}
							
							// File and network work runs off the main thread. Every UI update from
							// this work goes back through runOnUiThread.
							AsyncTask.execute(new Runnable() {
								@Override
								public void run() {
									File tempImageFile = null;
									InputStream inputStream = null;
									FileOutputStream fileOutputStream = null;
									
									okhttp3.Response cloudinaryResponse = null;
									okhttp3.Response workerResponse = null;
									
									try {
										Uri selectedUri;
										
										// Pic may hold either a URI string or a plain filesystem
										// path, so both forms are turned into a Uri that the
										// content resolver can open.
										if (imagePath.startsWith("content://") || imagePath.startsWith("file://")) {
											selectedUri = Uri.parse(imagePath);
										} else {
											selectedUri = Uri.fromFile(new File(imagePath));
										}
										
										String resolvedMimeType = "";
										
										try {
											resolvedMimeType = getContentResolver().getType(selectedUri);
										} catch (Exception ignored) {
										}
										
										// Normalises the type so the prefix check below works. A
										// null type becomes "", and a type such as "IMAGE/PNG "
										// becomes "image/png".
										String finalMimeType = resolvedMimeType == null ? "" : resolvedMimeType.trim().toLowerCase(Locale.ENGLISH);
										
										// Fall back to the file extension when the resolver gives no image type
										if (!finalMimeType.startsWith("image/")) {
											String pathLower = imagePath.toLowerCase(Locale.ENGLISH);
											
											if (pathLower.endsWith(".png")) {
												finalMimeType = "image/png";
											} else if (pathLower.endsWith(".webp")) {
												finalMimeType = "image/webp";
											} else {
												// Any other extension, or no extension at all, is
												// treated as JPEG.
												finalMimeType = "image/jpeg";
											}
										}
										
										// The extension follows the final MIME type. For example,
										// image/webp gives ".webp", and anything other than png or
										// webp gives ".jpg".
										String ext = ".jpg";
										
										if (finalMimeType.equals("image/png")) {
											ext = ".png";
										} else if (finalMimeType.equals("image/webp")) {
											ext = ".webp";
										}
										
										// The cache copy is named from the uid and the current
										// milliseconds, so repeated attempts do not collide. The
										// finally block deletes it.
										tempImageFile = new File(getCacheDir(), "winner_" + userId + "_" + System.currentTimeMillis() + ext);
										
										// Reading through ContentResolver.openInputStream handles
										// both content: and file: URIs, so one copy loop serves
										// both kinds of Pic.
										inputStream = getContentResolver().openInputStream(selectedUri);
										
										if (inputStream == null) {
											throw new Exception("Selected image cannot be opened.");
										}
										
										fileOutputStream = new FileOutputStream(tempImageFile);
										
										byte[] buffer = new byte[8192];
										int length;
										
										while ((length = inputStream.read(buffer)) != -1) {
											fileOutputStream.write(buffer, 0, length);
										}
										
										fileOutputStream.flush();
										// The streams are closed and set to null here so the
										// finally block does not close them a second time. If an
										// exception occurs before this point, finally closes
										// whatever is still open.
										inputStream.close();
										inputStream = null;
										
										fileOutputStream.close();
										fileOutputStream = null;
										
										// An empty or missing copy is rejected before any network
										// call is made.
										if (!tempImageFile.exists() || tempImageFile.length() <= 0) {
											throw new Exception("Selected image is empty.");
										}
										
										// One client with 60-second connect, read and write
										// timeouts serves both Cloudinary attempts and the worker
										// call.
										OkHttpClient client = new OkHttpClient.Builder()
										.connectTimeout(60, TimeUnit.SECONDS)
										.readTimeout(60, TimeUnit.SECONDS)
										.writeTimeout(60, TimeUnit.SECONDS)
										.build();
										
										final String cloudinaryUploadUrl = "https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/image/upload";
										
										boolean cloudinaryUploadSuccess = false;
										String cloudinaryRawResponse = "";
										
										// The file-backed body is shared with the fallback
										// request. It reads from the file each time it is written,
										// so it can be sent twice.
										RequestBody imageBody = RequestBody.create(MediaType.parse(finalMimeType), tempImageFile);
										
										// Unsigned upload form containing a preset name and a file
										// part named after the cache copy.
										MultipartBody firstCloudinaryBody = new MultipartBody.Builder()
										.setType(MultipartBody.FORM)
										.addFormDataPart("upload_preset", "winner_upload")
										.addFormDataPart("file", tempImageFile.getName(), imageBody)
										.build();
										
										okhttp3.Request firstCloudinaryRequest = new okhttp3.Request.Builder()
										.url(cloudinaryUploadUrl)
										.post(firstCloudinaryBody)
										.build();
										
										cloudinaryResponse = client.newCall(firstCloudinaryRequest).execute();
										
										// The body is read into a string before the response is
										// closed; closing releases the connection for the next
										// call.
										if (cloudinaryResponse.body() != null) {
											cloudinaryRawResponse = cloudinaryResponse.body().string();
										}
										
										// Success here means an HTTP 2xx status. The raw body is
										// kept so it can be parsed below.
										cloudinaryUploadSuccess = cloudinaryResponse.isSuccessful();
										
										cloudinaryResponse.close();
										cloudinaryResponse = null;
										
										// Retry once with the alternate upload preset
										if (!cloudinaryUploadSuccess) {
											MultipartBody fallbackCloudinaryBody = new MultipartBody.Builder()
											.setType(MultipartBody.FORM)
											.addFormDataPart("upload_preset", "winner_uploa")
											.addFormDataPart("file", tempImageFile.getName(), imageBody)
											.build();
											
											okhttp3.Request fallbackCloudinaryRequest = new okhttp3.Request.Builder()
											.url(cloudinaryUploadUrl)
											.post(fallbackCloudinaryBody)
											.build();
											
											cloudinaryResponse = client.newCall(fallbackCloudinaryRequest).execute();
											
											// Reset so that the first attempt's body cannot be
											// parsed as the result if the retry returns no body.
											cloudinaryRawResponse = "";
											
											if (cloudinaryResponse.body() != null) {
												cloudinaryRawResponse = cloudinaryResponse.body().string();
											}
											
											cloudinaryUploadSuccess = cloudinaryResponse.isSuccessful();
											
											cloudinaryResponse.close();
											cloudinaryResponse = null;
										}
										
										// Reached after both attempts fail, or when a success has
										// an empty body. The exception message becomes the toast
										// text through the catch block below.
										if (!cloudinaryUploadSuccess || cloudinaryRawResponse == null || cloudinaryRawResponse.trim().equals("")) {
											throw new Exception("Cloudinary upload failed.");
										}
										
										// Only secure_url is required. The phash, width, height,
										// bytes and format values default to "" or 0 when missing,
										// and are forwarded for the worker to check.
										JSONObject cloudinaryJson = new JSONObject(cloudinaryRawResponse);
										
										String uploadedImageUrl = cloudinaryJson.optString("secure_url", "").trim();
										
										if (uploadedImageUrl.equals("")) {
											throw new Exception("Image URL not received.");
										}
										
										String perceptualHash = cloudinaryJson.optString("phash", "").trim();
										int imageWidth = cloudinaryJson.optInt("width", 0);
										int imageHeight = cloudinaryJson.optInt("height", 0);
										long imageBytes = cloudinaryJson.optLong("bytes", 0);
										String imageFormat = cloudinaryJson.optString("format", "").trim();
										
										// The payload carries the fresh ID token so the worker can
										// verify the caller. Match key and room ID come from the
										// validated stored selection and the room field.
										JSONObject workerJson = new JSONObject();
										workerJson.put("action", "winner_submit");
										workerJson.put("idToken", firebaseIdToken);
										
										workerJson.put("matchKey", selectedMatchKey);
										workerJson.put("gameUid", playerName);
										workerJson.put("roomId", selectedRoomId);
										
										workerJson.put("pic", uploadedImageUrl);
										workerJson.put("phash", perceptualHash);
										workerJson.put("imageWidth", imageWidth);
										workerJson.put("imageHeight", imageHeight);
										workerJson.put("imageBytes", imageBytes);
										workerJson.put("imageFormat", imageFormat);
										
										RequestBody workerBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), workerJson.toString());
										
										okhttp3.Request workerRequest = new okhttp3.Request.Builder()
										.url("https://submit-worker.example/")
										.post(workerBody)
										.build();
										
										workerResponse = client.newCall(workerRequest).execute();
										
										// The status is read before the response is closed. Both
										// the status and the body's "ok" flag must show success
										// later.
										final int workerStatus = workerResponse.code();
										String workerRawResponse = "";
										
										if (workerResponse.body() != null) {
											workerRawResponse = workerResponse.body().string();
										}
										
										workerResponse.close();
										workerResponse = null;
										
										boolean workerSuccess = false;
										// This default survives only when the body is not valid
										// JSON. Valid JSON replaces it through optString, giving
										// "" when the worker sends no error field.
										String workerErrorCode = "INVALID_SERVER_RESPONSE";
										
										try {
											JSONObject workerResponseJson = new JSONObject(workerRawResponse);
											workerSuccess = workerResponseJson.optBoolean("ok", false);
											workerErrorCode = workerResponseJson.optString("error", "");
										} catch (Exception ignored) {
										}
										
										// Copied into final locals so the UI-thread Runnable can
										// capture them.
										final boolean finalWorkerSuccess = workerSuccess;
										final String finalWorkerErrorCode = workerErrorCode;
										
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
													return;
												}
												
												try {
													_Loading(false, "");
												} catch (Exception ignored) {
												}
												
												// RoomId stays locked on every outcome because it is
												// only set from the match selection.
												RoomId.setEnabled(false);
												
												// Success needs both ok set to true and a 2xx
												// status. A 200 reply whose body lacks ok:true still
												// counts as a failure.
												if (!finalWorkerSuccess || workerStatus < 200 || workerStatus >= 300) {
													Send.setEnabled(true);
													GameUid.setEnabled(true);
													
													String errorMessage;
													
													// Known worker error codes map to user-facing
													// messages; some codes share a message.
													if (finalWorkerErrorCode.equals("AUTH_FAILED") || finalWorkerErrorCode.equals("ID_TOKEN_REQUIRED") || finalWorkerErrorCode.equals("INVALID_ID_TOKEN")) {
														errorMessage = "Login verification failed. \u0986\u09ac\u09be\u09b0 Login \u0995\u09b0\u09c1\u09a8\u0964";
													} else if (finalWorkerErrorCode.equals("USER_BANNED")) {
														errorMessage = "\u0986\u09aa\u09a8\u09be\u09b0 Account \u09a8\u09bf\u09b7\u09bf\u09a6\u09cd\u09a7 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964";
													} else if (finalWorkerErrorCode.equals("USER_NOT_JOINED")) {
														errorMessage = "\u0986\u09aa\u09a8\u09bf \u098f\u0987 Match-\u098f Join \u0995\u09b0\u09c7\u09a8\u09a8\u09bf!";
													} else if (finalWorkerErrorCode.equals("MATCH_NOT_FOUND")) {
														errorMessage = "Match information \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!";
													} else if (finalWorkerErrorCode.equals("PLAYER_NOT_JOINED")) {
														errorMessage = "\u098f\u0987 Player \u0986\u09aa\u09a8\u09be\u09b0 Joined Player \u09a8\u09df!";
													} else if (finalWorkerErrorCode.equals("ROOM_ID_MISMATCH")) {
														errorMessage = "Room ID \u09aa\u09b0\u09bf\u09ac\u09b0\u09cd\u09a4\u09a8 \u09b9\u09df\u09c7\u099b\u09c7 \u0985\u09a5\u09ac\u09be \u09b8\u09a0\u09bf\u0995 \u09a8\u09df!";
													} else if (finalWorkerErrorCode.equals("SCREENSHOT_SUBMIT_NOT_ALLOWED")) {
														errorMessage = "\u098f\u0987 Match-\u098f \u098f\u0996\u09a8 Screenshot Submit \u0995\u09b0\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be!";
													} else if (finalWorkerErrorCode.equals("ALREADY_SUBMITTED")) {
														errorMessage = "\u0986\u09aa\u09a8\u09bf \u098f\u0987 Match-\u098f\u09b0 Screenshot \u0986\u0997\u09c7\u0987 Submit \u0995\u09b0\u09c7\u099b\u09c7\u09a8!";
													} else if (finalWorkerErrorCode.equals("DUPLICATE_IMAGE") || finalWorkerErrorCode.equals("DUPLICATE_SCREENSHOT")) {
														errorMessage = "\u098f\u0987 Screenshot \u0986\u0997\u09c7 \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7!";
													} else if (finalWorkerErrorCode.equals("INVALID_IMAGE") || finalWorkerErrorCode.equals("INVALID_IMAGE_METADATA")) {
														errorMessage = "Screenshot information \u09b8\u09a0\u09bf\u0995 \u09a8\u09df\u0964 \u0985\u09a8\u09cd\u09af \u099b\u09ac\u09bf \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8\u0964";
													} else if (finalWorkerErrorCode.equals("SUBMISSION_PROCESSING") || finalWorkerErrorCode.equals("SUBMISSION_BUSY")) {
														errorMessage = "Submission processing \u09b9\u099a\u09cd\u099b\u09c7\u0964 \u098f\u0995\u099f\u09c1 \u09aa\u09b0\u09c7 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964";
													} else {
														// Unknown codes are shown as they arrive. With an
														// empty code the HTTP status is shown instead; for
														// example, {"ok":false} with status 409 gives
														// "Server Error: HTTP 409".
														errorMessage = "Server Error: " + (finalWorkerErrorCode.equals("") ? ("HTTP " + workerStatus) : finalWorkerErrorCode);
													}
													
													Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
													return;
												}
												
												try {
													// Admin notification runs on its own thread.
													// Exceptions from starting it are swallowed so they
													// cannot block the success path.
													_sendAdminFCM("\ud83c\udfc6 NEW SCREENSHOT SUBMITTED", "Player: " + playerName + "\nRoom: " + selectedRoomId);
												} catch (Exception ignored) {
												}
												
												// Clearing the selection forces the user to choose a
												// match again before any later submission.
												SharedPreferences clearPrefs = getSharedPreferences("UploadMatch", MODE_PRIVATE);
												clearPrefs.edit().remove("SelectedMatchKey").remove("SelectedRoomId").apply();
												
												Toast.makeText(getApplicationContext(), "Screenshot Submitted Successfully!", Toast.LENGTH_LONG).show();
												finish();
											}
										});
										
									} catch (final Exception e) {
										// Any exception in the background chain, including the
										// explicit ones thrown above, ends here and is shown as a
										// toast with its message.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
													return;
												}
												
												try {
													_Loading(false, "");
												} catch (Exception ignored) {
												}
												
												Send.setEnabled(true);
												RoomId.setEnabled(false);
												GameUid.setEnabled(true);
												
												String errorMessage = e.getMessage();
												
												// Example: a network exception with a null message
												// is shown as "Upload Error: Upload failed".
												if (errorMessage == null || errorMessage.trim().equals("")) {
													errorMessage = "Upload failed";
												}
												
												Toast.makeText(getApplicationContext(), "Upload Error: " + errorMessage, Toast.LENGTH_LONG).show();
											}
										});
										
									} finally {
										// Runs after both success and failure. Each close has its
										// own try, so one failing close does not skip the rest,
										// and the cache copy is deleted whenever it exists.
										try {
											if (inputStream != null) {
												inputStream.close();
											}
										} catch (Exception ignored) {
										}
										
										try {
											if (fileOutputStream != null) {
												fileOutputStream.close();
											}
										} catch (Exception ignored) {
										}
										
										try {
											if (cloudinaryResponse != null) {
												cloudinaryResponse.close();
											}
										} catch (Exception ignored) {
										}
										
										try {
											if (workerResponse != null) {
												workerResponse.close();
											}
										} catch (Exception ignored) {
										}
										
										try {
											if (tempImageFile != null && tempImageFile.exists()) {
												tempImageFile.delete();
											}
										} catch (Exception ignored) {
										}
									}
								}
							});
						}
					});
					
				} catch (Exception e) {
					// Catches errors thrown synchronously before the async chain starts, such as
					// while reading the fields or preferences. It restores the inputs the same way
					// the other failure paths do.
					try {
						_Loading(false, "");
					} catch (Exception ignored) {
					}
					
					Send.setEnabled(true);
					RoomId.setEnabled(false);
					GameUid.setEnabled(true);
					
					Log.e("WINNER_SUBMIT", String.valueOf(e.getMessage()));
					Toast.makeText(getApplicationContext(), "Screenshot Submit Error", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Opens the picker; the result arrives in onActivityResult under REQ_CD_FLIES.
				startActivityForResult(Flies, REQ_CD_FLIES);
			}
		});
	}
	
	/**
	 * Styles the inputs, then loads the user's eligible matches. It first clears any stored
	 * selection, empties the fields and disables Send, so no submission is possible until a match
	 * is selected in this visit.
	 */
	private void initializeLogic() {
		// Anonymous GradientDrawable subclass whose getIns sets the corner radius, stroke width
		// and colour, and fill, then returns itself so it can be passed directly to setBackground.
		RoomId.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b, int c, int d) {
				this.setCornerRadius(a);
				this.setStroke(b, c);
				this.setColor(d);
				return this;
			}
		}.getIns(8, 2, 0xFF000000, 0xFFEEEEEE));
		GameUid.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b, int c, int d) {
				this.setCornerRadius(a);
				this.setStroke(b, c);
				this.setColor(d);
				return this;
			}
		}.getIns(8, 2, 0xFF000000, 0xFFEEEEEE));
		// Send gets a blue fill, a white ripple and corner radius 40.
		_rippleRoundStroke(Send, "#2196F3", "#FFFFFF", 40, 0, "#FFFFFF");
		
		try {
			FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
			
			// Without a signed-in user nothing is loaded and Send stays disabled.
			if (user == null) {
				Toast.makeText(getApplicationContext(), "Please login first!", Toast.LENGTH_SHORT).show();
				Send.setEnabled(false);
				return;
			}
			
			final String uid = user.getUid();
			
			SharedPreferences uploadPrefs = getSharedPreferences("UploadMatch", MODE_PRIVATE);
			uploadPrefs.edit()
			.remove("SelectedMatchKey")
			.remove("SelectedRoomId")
			.apply();
			
			RoomId.setText("");
			RoomId.setEnabled(false);
			
			GameUid.setText("");
			GameUid.setEnabled(true);
			
			Send.setEnabled(false);
			
			try {
				_Loading(true, "Loading matches...");
			} catch (Exception ignored) {
			}
			
			// Reads the whole Matches node once. The three lists are fields of this listener, so
			// the dialog click handler and the helpers below can use them later.
			FirebaseDatabase.getInstance().getReference().child("Matches").addListenerForSingleValueEvent(new ValueEventListener() {
				
				// Parallel lists in which one index means one match. The display name at index i
				// selects the key and room stored at index i.
				ArrayList<String> validMatchKeys = new ArrayList<>();
				ArrayList<String> validRoomIds = new ArrayList<>();
				ArrayList<String> validMatchNames = new ArrayList<>();
				
				@Override
				public void onDataChange(DataSnapshot snapshot) {
					try {
						if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
							return;
						}
						
						try {
							_Loading(false, "");
						} catch (Exception ignored) {
						}
						
						validMatchKeys.clear();
						validRoomIds.clear();
						validMatchNames.clear();
						
						if (snapshot == null || !snapshot.exists()) {
							Send.setEnabled(false);
							Toast.makeText(getApplicationContext(), "\u0995\u09cb\u09a8\u09cb Match \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!", Toast.LENGTH_LONG).show();
							return;
						}
						
						// Keep only matches the user joined, in "Macth" or "Result" state, with a room code set
						for (DataSnapshot matchSnapshot : snapshot.getChildren()) {
							try {
								String matchKey = matchSnapshot.getKey() == null ? "" : matchSnapshot.getKey().trim();
								
								if (matchKey.equals("")) {
									continue;
								}
								
								// A match counts as joined when it has a child named by the uid
								// whose value reads "true" in any letter case. A Boolean true also
								// passes, because String.valueOf(true) is "true".
								boolean isJoined = String.valueOf(matchSnapshot.child(uid).getValue() == null ? "" : matchSnapshot.child(uid).getValue()).trim().equalsIgnoreCase("True");
								// The "Macth" child decides the state. Only the values "Macth" and
								// "Result", in any letter case, are accepted below.
								boolean isPublished = String.valueOf(matchSnapshot.child("Macth").getValue() == null ? "" : matchSnapshot.child("Macth").getValue()).trim().equalsIgnoreCase("Macth");
								boolean isActiveResultMatch = String.valueOf(matchSnapshot.child("Macth").getValue() == null ? "" : matchSnapshot.child("Macth").getValue()).trim().equalsIgnoreCase("Result");
								
								String roomIdValue = String.valueOf(matchSnapshot.child("Room ID").getValue() == null ? "" : matchSnapshot.child("Room ID").getValue()).trim();
								// Room values of "", "False" or "null", in any letter case, mean
								// there is no room code. For example, "False" excludes the match.
								boolean hasRoomCode = !roomIdValue.equals("") && !roomIdValue.equalsIgnoreCase("False") && !roomIdValue.equalsIgnoreCase("null");
								
								if (isJoined && (isPublished || isActiveResultMatch) && hasRoomCode) {
									// A missing or blank category, board or title falls back to
									// "Game", "-" or "Match". For example, a match with only room
									// 1234 is shown as "Game | Board - | Match | Room: 1234".
									String category = String.valueOf(matchSnapshot.child("Category").getValue() == null ? "Game" : matchSnapshot.child("Category").getValue()).trim();
									String boardNo = String.valueOf(matchSnapshot.child("Board No").getValue() == null ? "-" : matchSnapshot.child("Board No").getValue()).trim();
									String title = String.valueOf(matchSnapshot.child("Macth Title").getValue() == null ? "Match" : matchSnapshot.child("Macth Title").getValue()).trim();
									
									if (category.equals("")) {
										category = "Game";
									}
									
									if (boardNo.equals("")) {
										boardNo = "-";
									}
									
									if (title.equals("")) {
										title = "Match";
									}
									
									validMatchKeys.add(matchKey);
									validRoomIds.add(roomIdValue);
									validMatchNames.add(category + " | Board " + boardNo + " | " + title + " | Room: " + roomIdValue);
								}
								
							} catch (Exception itemError) {
								// A malformed child is logged and skipped, so one bad match does
								// not abort the whole list.
								Log.e("UPLOAD_MATCH_ITEM", String.valueOf(itemError.getMessage()));
							}
						}
						
						if (validMatchKeys.size() == 0) {
							Send.setEnabled(false);
							Toast.makeText(getApplicationContext(), "Room Code \u09a6\u09c7\u0993\u09df\u09be Joined Match \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!", Toast.LENGTH_LONG).show();
							return;
						}
						
						// Exactly one eligible match is selected directly, with no dialog.
						if (validMatchKeys.size() == 1) {
							selectUploadMatch(validMatchKeys.get(0), validRoomIds.get(0));
							return;
						}
						
						String[] matchNameArray = new String[validMatchNames.size()];
						validMatchNames.toArray(matchNameArray);
						
						// With several matches, the dialog lists their display names. Cancelling,
						// or dismissing by touching outside, leaves Send disabled as it was set
						// earlier.
						new AlertDialog.Builder(UploadActivity.this)
						.setTitle("Select Match")
						.setItems(matchNameArray, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int position) {
								try {
									// Ignores positions outside either parallel list.
									if (position < 0 || position >= validMatchKeys.size() || position >= validRoomIds.size()) {
										return;
									}
									
									String selectedMatchKey = validMatchKeys.get(position);
									String selectedRoomId = validRoomIds.get(position);
									
									selectUploadMatch(selectedMatchKey, selectedRoomId);
									dialog.dismiss();
									
								} catch (Exception e) {
									Send.setEnabled(false);
									Toast.makeText(getApplicationContext(), "Match Select \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf!", Toast.LENGTH_SHORT).show();
								}
							}
						})
						.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Send.setEnabled(false);
								dialog.dismiss();
							}
						})
						.setCancelable(true)
						.show();
						
					} catch (Exception e) {
						try {
							_Loading(false, "");
						} catch (Exception ignored) {
						}
						
						Send.setEnabled(false);
						Log.e("UPLOAD_MATCH_READ", String.valueOf(e.getMessage()));
						Toast.makeText(getApplicationContext(), "Match Data Load Error!", Toast.LENGTH_LONG).show();
					}
				}
				
				@Override
				public void onCancelled(DatabaseError error) {
					try {
						_Loading(false, "");
					} catch (Exception ignored) {
					}
					
					if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
						return;
					}
					
					Send.setEnabled(false);
					
					String errorText = error == null ? "Unknown error" : error.getMessage();
					Toast.makeText(getApplicationContext(), "Match Read Error: " + errorText, Toast.LENGTH_LONG).show();
					
					Log.e("UPLOAD_MATCH_FIREBASE", error == null ? "Unknown error" : error.toString());
				}
				
				// Stores the trimmed key and room in preferences and shows the room in the locked
				// field, so the Send handler's comparison sees identical values. It then enables
				// Send and fills in the player name. A null or blank key or room disables Send
				// instead.
				private void selectUploadMatch(String matchKey, String roomId) {
					try {
						if (matchKey == null || matchKey.trim().equals("") || roomId == null || roomId.trim().equals("")) {
							Send.setEnabled(false);
							return;
						}
						
						RoomId.setText(roomId.trim());
						RoomId.setEnabled(false);
						
						SharedPreferences prefs = getSharedPreferences("UploadMatch", MODE_PRIVATE);
						prefs.edit()
						.putString("SelectedMatchKey", matchKey.trim())
						.putString("SelectedRoomId", roomId.trim())
						.apply();
						
						Send.setEnabled(true);
						
						loadUploadUserName();
						
					} catch (Exception e) {
						Send.setEnabled(false);
						Log.e("UPLOAD_SELECT_MATCH", String.valueOf(e.getMessage()));
						Toast.makeText(getApplicationContext(), "Match Select Error!", Toast.LENGTH_SHORT).show();
					}
				}
				
				// Prefers the auth display name. Otherwise it reads Users/<uid>/Name once, and a
				// missing, blank or literal "null" value leaves the field empty with a prompt to
				// type a name. The field stays editable in every case.
				private void loadUploadUserName() {
					try {
						GameUid.setText("");
						GameUid.setEnabled(true);
						
						String authDisplayName = user.getDisplayName();
						
						if (authDisplayName != null && !authDisplayName.trim().equals("")) {
							GameUid.setText(authDisplayName.trim());
							// Moves the cursor to the end of the filled-in name.
							GameUid.setSelection(GameUid.getText().toString().length());
							return;
						}
						
						FirebaseDatabase.getInstance()
						.getReference()
						.child("Users")
						.child(uid)
						.child("Name")
						.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								try {
									if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
										return;
									}
									
									String userName = _dataSnapshot == null || _dataSnapshot.getValue() == null ? "" : String.valueOf(_dataSnapshot.getValue()).trim();
									
									if (userName.equals("") || userName.equalsIgnoreCase("null")) {
										GameUid.setText("");
										Toast.makeText(getApplicationContext(), "Player Name \u09b2\u09bf\u0996\u09c1\u09a8", Toast.LENGTH_LONG).show();
									} else {
										GameUid.setText(userName);
										GameUid.setSelection(GameUid.getText().toString().length());
									}
									
								} catch (Exception ignored) {
								}
							}
							
							@Override
							public void onCancelled(DatabaseError _databaseError) {
								if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
									return;
								}
								
								GameUid.setEnabled(true);
								Toast.makeText(getApplicationContext(), "Player Name Read Error", Toast.LENGTH_LONG).show();
							}
						});
						
					} catch (Exception e) {
						GameUid.setEnabled(true);
						Log.e("UPLOAD_USER_NAME", String.valueOf(e.getMessage()));
					}
				}
			});
			
		} catch (Exception e) {
			try {
				_Loading(false, "");
			} catch (Exception ignored) {
			}
			
			Send.setEnabled(false);
			Log.e("UPLOAD_ONCREATE", String.valueOf(e.getMessage()));
			Toast.makeText(getApplicationContext(), "Upload Match System Error!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Handles the picker result. Each returned URI is converted to a path by
	 * FileUtil.convertUriToFilePath, but only the first path becomes Pic and is previewed.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_FLIES:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				
				if (_data != null) {
					// A multi-select result arrives as ClipData; a single selection arrives
					// through getData.
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					} else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				
				try {
					// A null or blank first path resets Pic, so Send will refuse until another
					// image is picked.
					if (_filePath == null || _filePath.size() == 0 || _filePath.get(0) == null || String.valueOf(_filePath.get(0)).trim().equals("")) {
						Pic = "";
						Toast.makeText(getApplicationContext(), "Image selection failed!", Toast.LENGTH_SHORT).show();
						return;
					}
					
					Pic = String.valueOf(_filePath.get(0)).trim();
					
					// Glide loads the preview from the same string that the Send handler later
					// uploads.
					Glide.with(UploadActivity.this).load(Pic).into(Image);
					
					Toast.makeText(getApplicationContext(), "Image Selected!", Toast.LENGTH_SHORT).show();
					
				} catch (Exception e) {
					Pic = "";
					Log.e("UPLOAD_IMAGE_PICK", String.valueOf(e.getMessage()));
					Toast.makeText(getApplicationContext(), "Image preview failed!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Gives a view a rounded background with fill _focus, corner radius _round and a stroke,
	 * wrapped in a ripple of colour _pressed.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float) _round);
		// The stroke colour works with or without a leading '#', because it is stripped and added
		// back; "FFFFFF" and "#FFFFFF" both parse.
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
		// A ColorStateList with one empty state set applies the ripple colour in every state.
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	/**
	 * Shows or hides the shared dialog. Calling it again with true only updates the message on the
	 * existing dialog, and false dismisses the dialog if one was ever created. The dialog is
	 * indeterminate and cannot be cancelled by the user, so only code can dismiss it.
	 */
	public void _Loading(final boolean _show, final String _msg) {
		if (_show) {
			if (prog == null) {
				prog = new ProgressDialog(this);
				prog.setMax(100);
				prog.setIndeterminate(true);
				prog.setCancelable(false);
				prog.setCanceledOnTouchOutside(false);
			}
			
			prog.setMessage(_msg);
			prog.show();
		} else {
			if (prog != null) {
				prog.dismiss();
			}
		}
	}
	
	/**
	 * Posts the title and message as JSON, with action "winner_upload", to the submission worker
	 * on a new thread. The response is only logged, and the caller gets no result or error.
	 */
	public void _sendAdminFCM(final String _title, final String _message) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				java.net.HttpURLConnection connection = null;
				java.io.OutputStream outputStream = null;
				java.io.InputStream inputStream = null;
				
				try {
					URL workerUrl = new URL("https://submit-worker.example/");
					connection = (java.net.HttpURLConnection) workerUrl.openConnection();
					connection.setRequestMethod("POST");
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(15000);
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					
					connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					
					JSONObject root = new JSONObject();
					root.put("title", _title);
					root.put("message", _message);
					root.put("action", "winner_upload");
					
					// The body is encoded as UTF-8 to match the declared charset, so non-ASCII
					// text in the title or message is sent intact.
					byte[] bodyBytes = root.toString().getBytes("UTF-8");
					
					outputStream = connection.getOutputStream();
					outputStream.write(bodyBytes);
					outputStream.flush();
					
					// Non-2xx replies are read from the error stream, which may be null; the null
					// check below covers that case.
					int status = connection.getResponseCode();
					
					if (status >= 200 && status < 300) {
						inputStream = connection.getInputStream();
					} else {
						inputStream = connection.getErrorStream();
					}
					
					StringBuilder response = new StringBuilder();
					
					if (inputStream != null) {
						BufferedReader reader = new BufferedReader(new java.io.InputStreamReader(inputStream, "UTF-8"));
						String line = null;
						
						while ((line = reader.readLine()) != null) {
							response.append(line);
						}
						
						reader.close();
					}
					
					Log.d("UPLOAD_ADMIN_FCM", "HTTP: " + status + " RESPONSE: " + response.toString());
					
				} catch (Exception e) {
					Log.e("UPLOAD_ADMIN_FCM", String.valueOf(e.getMessage()));
					
				} finally {
					// Each cleanup step has its own try, so a failing close does not skip the
					// disconnect.
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception ignored) {
					}
					
					try {
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (Exception ignored) {
					}
					
					try {
						if (connection != null) {
							connection.disconnect();
						}
					} catch (Exception ignored) {
					}
				}
			}
		}).start();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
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
