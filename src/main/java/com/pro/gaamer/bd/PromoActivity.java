/*
 * Runs the promo screen, where the signed-in user sees their own promo code, copies it or shares
 * it with a download link, opens a tutorial link or a leaderboard screen, and redeems a code they
 * type in. onCreate inflates the layout, initialize binds the views and click handlers, and
 * initializeLogic styles the backgrounds and attaches two live Realtime Database listeners, one on
 * the user's record and one on an admin settings node. Those listeners fill MyCode, Video_Url and
 * PromoBox visibility, which the handlers then read. Redeeming chains a forced ID-token refresh, a
 * POST on a background thread and a UI-thread update, with Apply and CodeBox disabled until one of
 * those steps finishes. onDestroy detaches both listeners.
 */
package com.pro.gaamer.bd;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class PromoActivity extends AppCompatActivity {
	
	/**
	 * Set from the user record's Balance child on each snapshot, and 0.0 when that child is
	 * missing, unparsable, NaN or infinite.
	 */
	private double Balance = 0.0;
	private HashMap<String, Object> Create = new HashMap<>();
	/**
	 * Set from the admin node's "Refer Bonus" child with the same fallback to 0.0, and reset to
	 * 0.0 when the admin node does not exist.
	 */
	private double Bonus = 0.0;
	private double N = 0.0;
	/**
	 * Tutorial link from the admin node, read by the UseCode handler; it is empty until the first
	 * admin snapshot arrives or when the node is absent.
	 */
	private String Video_Url = "";
	private String App_Url = "";
	private HashMap<String, Object> Info = new HashMap<>();
	/**
	 * Holds the share text built in the share callback, rebuilt on every successful lookup.
	 */
	private String Share_App = "";
	/**
	 * The reference and listener pairs are kept so onDestroy can detach exactly the listeners that
	 * initializeLogic attached.
	 */
	private DatabaseReference UserRef;
	private ValueEventListener UserListener;
	private DatabaseReference AdminRef;
	private ValueEventListener AdminListener;
	
	private ArrayList<HashMap<String, Object>> UsersCreate = new ArrayList<>();
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	
	private LinearLayout BG1;
	private LinearLayout BG2;
	private TextView Tv3;
	private LinearLayout BG3;
	private LinearLayout PromoBox;
	private LinearLayout BG4;
	private TextView UseCode;
	private TextView btn_refer;
	private LinearLayout BG5;
	private LinearLayout BG6;
	private Button Share;
	private ImageView IMG1;
	private TextView Tv1;
	private TextView Tv2;
	private TextView MyCode;
	private ImageView Copy;
	private EditText CodeBox;
	private Button Apply;
	private LinearLayout BG7;
	private ImageView IMG2;
	private LinearLayout BG8;
	private ImageView IMG3;
	private LinearLayout BG9;
	private ImageView Img4;
	private TextView Tv4;
	private ImageView Img5;
	private TextView Tv5;
	private ImageView Img6;
	private TextView Tv6;
	
	/**
	 * One builder is reused for the reward dialog, and its title, icon, message and button are set
	 * again before each create().
	 */
	private AlertDialog.Builder Dialog;
	/**
	 * Reused for every tutorial click, with its action and data overwritten each time.
	 */
	private Intent Video = new Intent();
	private Intent i = new Intent();
	
	/**
	 * setContentView must run before initialize because findViewById needs the inflated layout,
	 * and FirebaseApp is initialized before initializeLogic, which calls FirebaseAuth and
	 * FirebaseDatabase.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.promo);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Binds every view and installs the click handlers; nothing here reads the database, so
	 * handlers that depend on listener data see empty values until the first snapshots arrive.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's up arrow behaves like the system back button.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		BG1 = findViewById(R.id.BG1);
		BG2 = findViewById(R.id.BG2);
		Tv3 = findViewById(R.id.Tv3);
		BG3 = findViewById(R.id.BG3);
		PromoBox = findViewById(R.id.PromoBox);
		BG4 = findViewById(R.id.BG4);
		UseCode = findViewById(R.id.UseCode);
		btn_refer = findViewById(R.id.btn_refer);
		BG5 = findViewById(R.id.BG5);
		BG6 = findViewById(R.id.BG6);
		Share = findViewById(R.id.Share);
		IMG1 = findViewById(R.id.IMG1);
		Tv1 = findViewById(R.id.Tv1);
		Tv2 = findViewById(R.id.Tv2);
		MyCode = findViewById(R.id.MyCode);
		Copy = findViewById(R.id.Copy);
		CodeBox = findViewById(R.id.CodeBox);
		Apply = findViewById(R.id.Apply);
		BG7 = findViewById(R.id.BG7);
		IMG2 = findViewById(R.id.IMG2);
		BG8 = findViewById(R.id.BG8);
		IMG3 = findViewById(R.id.IMG3);
		BG9 = findViewById(R.id.BG9);
		Img4 = findViewById(R.id.Img4);
		Tv4 = findViewById(R.id.Tv4);
		Img5 = findViewById(R.id.Img5);
		Tv5 = findViewById(R.id.Tv5);
		Img6 = findViewById(R.id.Img6);
		Tv6 = findViewById(R.id.Tv6);
		Dialog = new AlertDialog.Builder(this);
		
		UseCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A null field counts as empty, and the literal text "null" stored in the
					// database is rejected as well.
					String videoUrl = Video_Url == null ? "" : Video_Url.trim();
					
					if (videoUrl.equals("") || videoUrl.equalsIgnoreCase("null")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Tutorial link \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf");
						return;
					}
					
					Uri uri = Uri.parse(videoUrl);
					String scheme = uri.getScheme();
					
					if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
						SketchwareUtil.showMessage(getApplicationContext(), "Tutorial link \u09b8\u09a0\u09bf\u0995 \u09a8\u09df");
						return;
					}
					
					Video.setAction(Intent.ACTION_VIEW);
					Video.setData(uri);
					
					// resolveActivity returns null when no installed app handles ACTION_VIEW for
					// this URI; startActivity would then throw ActivityNotFoundException, so a
					// message is shown instead.
					if (Video.resolveActivity(getPackageManager()) != null) {
						startActivity(Video);
					} else {
						SketchwareUtil.showMessage(getApplicationContext(), "Link \u0996\u09cb\u09b2\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u0995\u09cb\u09a8\u09cb App \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf");
					}
					
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Tutorial link \u0996\u09cb\u09b2\u09be \u09af\u09be\u09df\u09a8\u09bf");
				}
			}
		});
		
		btn_refer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					i.setClass(getApplicationContext(), Top10Activity.class);
					startActivity(i);
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Leaderboard \u0996\u09cb\u09b2\u09be \u09af\u09be\u09df\u09a8\u09bf");
				}
			}
		});
		
		Share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					// Guards against a second tap that was queued before the button was disabled
					// below.
					if (!Share.isEnabled()) {
						return;
					}
					
					// MyCode is filled by the user listener, so it is empty before the first
					// snapshot or when the record has no PromoCode.
					final String ReferCode = MyCode.getText().toString().trim();
					
					if (ReferCode.equals("")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Promo Code \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
						return;
					}
					
					// Disabled for the duration of the async read; both callbacks and the outer
					// catch turn it back on.
					Share.setEnabled(false);
					
					// A one-shot read of the download link, so a later change to it does not
					// re-trigger sharing.
					FirebaseDatabase.getInstance()
						.getReference()
						.child("Version")
						.child("0")
						.child("Url")
						.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot _dataSnapshot) {
								// The callback can arrive after the screen is closed, so views are
								// not touched then; isDestroyed only exists from API 17, hence the
								// version check.
								if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
									return;
								}
								
								Share.setEnabled(true);
								
								String Share_Site_Url = "";
								
								// The stored value may be a number or text; String.valueOf turns
								// either into a string before trimming.
								Object value = _dataSnapshot == null ? null : _dataSnapshot.getValue();
								
								if (value != null) {
									Share_Site_Url = String.valueOf(value).trim();
								} else {
									Share_Site_Url = "";
								}
								
								if (Share_Site_Url.equals("") || Share_Site_Url.equalsIgnoreCase("null")) {
									SketchwareUtil.showMessage(getApplicationContext(), "Download link \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964");
									return;
								}
								
								Uri uri = Uri.parse(Share_Site_Url);
								String scheme = uri.getScheme();
								
								// The same http/https rule as the tutorial link applies, so a link
								// without a scheme is never shared.
								if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
									SketchwareUtil.showMessage(getApplicationContext(), "Download link \u09b8\u09a0\u09bf\u0995 \u09a8\u09df\u0964");
									return;
								}
								
								// Only ReferCode and Share_Site_Url vary; the rest of the message
								// is fixed localized text.
								Share_App = "\ud83c\udfae PRO Gamer BD-\u09a4\u09c7 \u09af\u09cb\u0997 \u09a6\u09bf\u09a8!\n\n"
									+ "Ludo King \u0993 Carrom Pool Tournament \u0996\u09c7\u09b2\u09c1\u09a8\u0964 \ud83c\udfc6\n\n"
									+ "\ud83c\udf81 Account \u09a4\u09c8\u09b0\u09bf \u0995\u09b0\u09be\u09b0 \u09aa\u09b0 \u0986\u09ae\u09be\u09b0 Promo Code \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09c1\u09a8:\n"
									+ "\ud83d\udc49 " + ReferCode + "\n\n"
									+ "\ud83d\udcb0 Promo Code \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09b2\u09c7 \u09f35 Welcome Bonus \u09aa\u09be\u09ac\u09c7\u09a8\u0964\n\n"
									+ "\ud83d\udcf2 PRO Gamer BD Download:\n"
									+ Share_Site_Url;
								
								try {
									Intent shareIntent = new Intent(Intent.ACTION_SEND);
									shareIntent.putExtra(Intent.EXTRA_TEXT, Share_App);
									shareIntent.setType("text/plain");
									
									// Wrapping the intent in a chooser makes the system ask for a
									// target app on every share.
									Intent chooser = Intent.createChooser(shareIntent, "PRO Gamer BD \u09b6\u09c7\u09df\u09be\u09b0 \u0995\u09b0\u09c1\u09a8");
									startActivity(chooser);
									
								} catch (Exception e) {
									SketchwareUtil.showMessage(getApplicationContext(), "Share \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf");
								}
							}
							
							@Override
							public void onCancelled(DatabaseError _databaseError) {
								if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
									return;
								}
								
								Share.setEnabled(true);
								SketchwareUtil.showMessage(getApplicationContext(), "Download link load failed.");
							}
						});
					
				} catch (Exception e) {
					Share.setEnabled(true);
					SketchwareUtil.showMessage(getApplicationContext(), "Share Error");
				}
			}
		});
		
		Copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					String ReferCode = MyCode.getText().toString().trim();
					
					if (ReferCode.equals("")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Promo Code \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964");
						return;
					}
					
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					
					// The clipboard service is checked for null before use, and a failure message
					// is shown if it is missing.
					if (clipboard != null) {
						ClipData clipData = ClipData.newPlainText("PRO Gamer BD Promo Code", ReferCode);
						clipboard.setPrimaryClip(clipData);
						SketchwareUtil.showMessage(getApplicationContext(), "Promo Code Copied");
					} else {
						SketchwareUtil.showMessage(getApplicationContext(), "Copy \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf");
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Copy Error");
				}
			}
		});
		
		Apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					// Apply stays disabled while a redemption is in flight or after a code has
					// been accepted, so taps in those states do nothing.
					if (!Apply.isEnabled()) {
						return;
					}
					
					final String promoCode = CodeBox.getText().toString().trim();
					
					// With an empty code no request is made; the error is shown on the field and
					// focus moves there.
					if (promoCode.equals("")) {
						CodeBox.setError("Please enter a Promo Code first.");
						CodeBox.requestFocus();
						return;
					}
					
					// A signed-in user is required because the server request carries that user's
					// ID token.
					final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
					if (currentUser == null) {
						SketchwareUtil.showMessage(getApplicationContext(), "Please login again.");
						return;
					}
					
					String myReferCode = MyCode.getText().toString().trim();
					// The local own-code check is case-insensitive: with MyCode "AB12", typing
					// "ab12" is rejected. While MyCode is still empty this check is skipped, and
					// the server's OWN_PROMO_CODE reply covers it.
					if (!myReferCode.equals("") && promoCode.equalsIgnoreCase(myReferCode)) {
						CodeBox.setError("You cannot use your own code!");
						return;
					}
					
					// Both inputs stay disabled until the token step, the server reply or an
					// exception path re-enables them.
					Apply.setEnabled(false);
					CodeBox.setEnabled(false);
					
					SketchwareUtil.showMessage(getApplicationContext(), "Promo checking...");
					
					// Passing true forces a fresh token from Firebase, so the server receives a
					// newly issued one rather than a cached token close to expiry.
					currentUser.getIdToken(true)
						.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
							@Override
							public void onComplete(Task<GetTokenResult> tokenTask) {
								// If the screen is gone, the inputs stay disabled because there is
								// nothing left to update.
								if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
									return;
								}
								
								// Any token failure re-enables both inputs so the user can retry.
								if (!tokenTask.isSuccessful()
									|| tokenTask.getResult() == null
									|| tokenTask.getResult().getToken() == null) {
									
									Apply.setEnabled(true);
									CodeBox.setEnabled(true);
									SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed. \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
									return;
								}
								
								final String idToken = tokenTask.getResult().getToken();
								
								// Redeem the code on the server, authenticated by the user's ID token
								Thread promoThread = new Thread(new Runnable() {
									@Override
									public void run() {
										// Declared outside the try so the finally block can close
										// whatever is still open.
										HttpURLConnection conn = null;
										OutputStream os = null;
										InputStream is = null;
										
										// Final so the UI Runnable can capture them; each is
										// assigned once on the path that reaches the UI update.
										final String serverResponse;
										final int responseCode;
										
										try {
											URL url = new URL("https://promo-worker.example/");
											conn = (HttpURLConnection) url.openConnection();
											
											conn.setRequestMethod("POST");
											// The connect timeout is 15 s and the read timeout is
											// 20 s; a timeout throws and ends in the network-error
											// branch below.
											conn.setConnectTimeout(15000);
											conn.setReadTimeout(20000);
											conn.setDoOutput(true);
											conn.setUseCaches(false);
											conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
											conn.setRequestProperty("Accept", "application/json");
											
											JSONObject body = new JSONObject();
											body.put("action", "redeem_promo");
											body.put("idToken", idToken);
											body.put("promoCode", promoCode);
											
											// The fixed length is the UTF-8 byte count, not the
											// character count; for example a code of four Bengali
											// letters adds 12 bytes, not 4.
											byte[] payload = body.toString().getBytes("UTF-8");
											conn.setFixedLengthStreamingMode(payload.length);
											
											os = conn.getOutputStream();
											os.write(payload);
											os.flush();
											// Closed and set to null here so the finally block
											// does not close it a second time.
											os.close();
											os = null;
											
											// Sends the request if it has not been sent yet and
											// blocks until the status line is read.
											responseCode = conn.getResponseCode();
											
											// For a non-2xx status getInputStream throws, so the
											// body is read from the error stream instead; that
											// stream can be null when there is no body, which
											// leaves the response empty.
											if (responseCode >= 200 && responseCode < 300) {
												is = conn.getInputStream();
											} else {
												is = conn.getErrorStream();
											}
											
											StringBuilder sb = new StringBuilder();
											
											if (is != null) {
												BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
												String line;
												
												// readLine drops the line breaks and lines are
												// joined without separators, which keeps JSON valid
												// because newlines between tokens are only
												// whitespace.
												while ((line = reader.readLine()) != null) {
													sb.append(line);
												}
												
												// Closing the reader also closes the underlying
												// stream, so is is cleared to keep finally from
												// closing it again.
												reader.close();
												is = null;
											}
											
											serverResponse = sb.toString();
											
											// View updates must run on the main thread, so the
											// result is posted there.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
														return;
													}
													
													// The code box is re-enabled on every outcome of
													// this Runnable, while Apply depends on the result.
													CodeBox.setEnabled(true);
													
													if (serverResponse == null || serverResponse.trim().equals("")) {
														Apply.setEnabled(true);
														SketchwareUtil.showMessage(getApplicationContext(), "Server response empty");
														return;
													}
													
													try {
														JSONObject res = new JSONObject(serverResponse);
														// Success needs both a 2xx status and "ok": true; a
														// 200 reply with ok missing or false goes to the
														// error branch.
														boolean ok = responseCode >= 200 && responseCode < 300 && res.optBoolean("ok", false);
														
														if (ok) {
															// Missing or blank values fall back to defaults: a
															// reply of just {"ok":true} shows a bonus of 5 and
															// the text "Bonus added".
															String welcomeBonus = res.optString("welcomeBonus", "5").trim();
															if (welcomeBonus.equals("")) {
																welcomeBonus = "5";
															}
															
															String referBonusMsg = res.optString("referBonus", "").trim();
															if (referBonusMsg.equals("")) {
																referBonusMsg = "Bonus added";
															}
															
															// After success Apply stays disabled and the box is
															// hidden; the user listener later sets visibility
															// again from PromoUsage.
															Apply.setEnabled(false);
															
															PromoBox.setVisibility(View.GONE);
															CodeBox.setText("");
															
															Dialog.setTitle("\ud83d\udd25 REWARD UNLOCKED \ud83d\udd25");
															Dialog.setIcon(R.drawable.collaborate);
															Dialog.setMessage(
																"\ud83c\udf89 \u0985\u09ad\u09bf\u09a8\u09a8\u09cd\u09a6\u09a8! \u09aa\u09cd\u09b0\u09cb\u09ae\u09cb \u0995\u09cb\u09a1\u099f\u09bf \u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7\u0964\n\n"
																+ "\ud83d\udcb0 \u0986\u09aa\u09a8\u09be\u09b0 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f\u09c7 \u09af\u09cb\u0997 \u09b9\u09b2\u09cb: \u09f3"
																+ welcomeBonus
																+ " \u09ab\u09cd\u09b0\u09bf \u0993\u09df\u09c7\u09b2\u0995\u09be\u09ae \u09ac\u09cb\u09a8\u09be\u09b8!\n"
																+ "\ud83e\udd1d \u0986\u09aa\u09a8\u09be\u09b0 \u09ac\u09a8\u09cd\u09a7\u09c1 \u09aa\u09c7\u09df\u09c7\u099b\u09c7\u09a8: \u09f3"
																+ referBonusMsg
																+ " \u09b0\u09c7\u09ab\u09be\u09b0 \u09ac\u09cb\u09a8\u09be\u09b8\u0964"
															);
															Dialog.setPositiveButton("\u09a7\u09a8\u09cd\u09af\u09ac\u09be\u09a6", null);
															Dialog.create().show();
															
														} else {
															// Re-enabled by default so the user can retry; the
															// PROMO_ALREADY_USED case below disables it again.
															Apply.setEnabled(true);
															
															// A reply without an error field yields
															// "UNKNOWN_ERROR", which reaches the last branch and
															// shows "Promo failed: UNKNOWN_ERROR".
															String error = res.optString("error", "UNKNOWN_ERROR");
															
															if (error.equals("OWN_PROMO_CODE")) {
																CodeBox.setError("You cannot use your own code!");
															} else if (error.equals("PROMO_ALREADY_USED")) {
																// An already used code disables redemption and hides
																// the box for the rest of this screen.
																Apply.setEnabled(false);
																PromoBox.setVisibility(View.GONE);
																SketchwareUtil.CustomToast(getApplicationContext(), "\u0986\u09aa\u09a8\u09bf \u0987\u09a4\u09bf\u09ae\u09a7\u09cd\u09af\u09c7 \u098f\u0995\u09ac\u09be\u09b0 \u09aa\u09cd\u09b0\u09cb\u09ae\u09cb \u0995\u09cb\u09a1 \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09c7\u099b\u09c7\u09a8!", Color.WHITE, 12, Color.RED, 5, SketchwareUtil.CENTER);
															} else if (error.equals("INVALID_PROMO_CODE") || error.equals("PROMO_CODE_NOT_FOUND")) {
																CodeBox.setError("Invalid Promo Code!");
															} else if (error.equals("REFERRAL_SYSTEM_DISABLED")) {
																SketchwareUtil.CustomToast(getApplicationContext(), "\u09a6\u09c1\u0983\u0996\u09bf\u09a4, \u09ac\u09b0\u09cd\u09a4\u09ae\u09be\u09a8\u09c7 \u09b0\u09c7\u09ab\u09be\u09b0\u09c7\u09b2 \u09ac\u09cb\u09a8\u09be\u09b8 \u09b8\u09bf\u09b8\u09cd\u099f\u09c7\u09ae\u099f\u09bf \u09ac\u09a8\u09cd\u09a7 \u0986\u099b\u09c7! \u274c", Color.WHITE, 12, Color.RED, 5, SketchwareUtil.CENTER);
															} else if (error.equals("PROMO_ALREADY_PROCESSING") || error.equals("PROMO_BUSY") || error.equals("PROMO_REDEEM_BUSY")) {
																// For the busy codes Apply is already enabled again,
																// so the user can retry after the message.
																SketchwareUtil.showMessage(getApplicationContext(), "\u09b0\u09bf\u0995\u09cb\u09df\u09c7\u09b8\u09cd\u099f \u099a\u09b2\u099b\u09c7\u0964 \u0995\u09df\u09c7\u0995 \u09b8\u09c7\u0995\u09c7\u09a8\u09cd\u09a1 \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
															} else if (error.equals("AUTH_FAILED") || error.equals("ID_TOKEN_REQUIRED") || error.equals("INVALID_ID_TOKEN")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Login verification failed. \u0986\u09ac\u09be\u09b0 Login \u0995\u09b0\u09c1\u09a8\u0964");
															} else if (error.equals("USER_NOT_FOUND")) {
																SketchwareUtil.showMessage(getApplicationContext(), "User Data \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf");
															} else if (error.equals("USER_BANNED")) {
																SketchwareUtil.showMessage(getApplicationContext(), "\u0986\u09aa\u09a8\u09be\u09b0 Account \u09a8\u09bf\u09b7\u09bf\u09a6\u09cd\u09a7 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7");
															} else {
																// Error codes not listed above are shown to the user
																// as they are.
																SketchwareUtil.showMessage(getApplicationContext(), "Promo failed: " + error);
															}
														}
														
													} catch (Exception e) {
														// A body that is not JSON, such as an HTML error
														// page, makes the JSONObject constructor throw,
														// which ends here with Apply re-enabled.
														Apply.setEnabled(true);
														SketchwareUtil.showMessage(getApplicationContext(), "Invalid server response");
													}
												}
											});
											
										} catch (Exception e) {
											// Reached for any failure in the request try block,
											// including timeouts, I/O errors and JSON building
											// errors; both inputs are re-enabled.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
														return;
													}
													
													Apply.setEnabled(true);
													CodeBox.setEnabled(true);
													SketchwareUtil.showMessage(getApplicationContext(), "Network error. \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
												}
											});
										} finally {
											// Streams are null here if they were already closed;
											// close and disconnect errors are ignored so one
											// failure does not skip the rest of the cleanup.
											try {
												if (is != null) {
													is.close();
												}
											} catch (Exception e) {
											}
											
											try {
												if (os != null) {
													os.close();
												}
											} catch (Exception e) {
											}
											
											try {
												if (conn != null) {
													conn.disconnect();
												}
											} catch (Exception e) {
											}
										}
									}
								});
								
								// The request runs off the main thread, because network I/O on the
								// main thread throws NetworkOnMainThreadException.
								promoThread.start();
							}
						});
					
				} catch (Exception e) {
					// Covers failures thrown synchronously before the async chain starts, and
					// restores both inputs.
					Apply.setEnabled(true);
					CodeBox.setEnabled(true);
					SketchwareUtil.showMessage(getApplicationContext(), "Promo Error: " + e.getMessage());
				}
			}
		});
	}
	
	/**
	 * Styles the views first, then attaches the user listener (only when someone is signed in) and
	 * the admin listener (always); each listener has its own try so a failure in one does not stop
	 * the other.
	 */
	private void initializeLogic() {
		// The anonymous subclass adds getIns, which configures the drawable and returns itself so
		// it can be built in one expression; the radius is in pixels, because setCornerRadius
		// takes pixels.
		BG3.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(5, 0xffffc107));
		
		Share.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(5, 0xff2196f3));
		
		Apply.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(5, 0xff009688));
		
		CodeBox.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(5, 0xffe0e0e0));
		
		PromoBox.setBackground(new GradientDrawable() {
			// This variant also draws a 2 px stroke around the box, using the same pattern of
			// configuring the drawable and returning itself.
			public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
				this.setCornerRadius(radius);
				this.setStroke(strokeWidth, strokeColor);
				this.setColor(fillColor);
				return this;
			}
		}.getIns(8, 2, 0xff000000, 0xffffffff));
		
		try {
			FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
			
			// With no signed-in user no user listener is attached, so MyCode stays empty and
			// PromoBox keeps the visibility set in the layout.
			if (currentUser != null) {
				String myUid = currentUser.getUid();
				
				UserRef = FirebaseDatabase.getInstance()
					.getReference()
					.child("Users")
					.child(myUid);
				// addValueEventListener delivers the current data first and then each later
				// change, until onDestroy removes the listener.
				UserListener = UserRef
					.addValueEventListener(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot _dataSnapshot) {
							try {
								// A missing record leaves the fields and views as they were.
								if (_dataSnapshot.exists()) {
									Object BalanceValue = _dataSnapshot.child("Balance").getValue();
									
									try {
										// For example, a stored 12.5 parses to 12.5 and "abc"
										// throws and gives 0.0; "NaN" parses without error, so the
										// NaN check resets it.
										Balance = Double.parseDouble(BalanceValue != null ? String.valueOf(BalanceValue) : "0");
										if (Double.isNaN(Balance) || Double.isInfinite(Balance)) {
											Balance = 0.0;
										}
									} catch (Exception e) {
										Balance = 0.0;
									}
									
									Object PromoCodeValue = _dataSnapshot.child("PromoCode").getValue();
									MyCode.setText(PromoCodeValue != null ? String.valueOf(PromoCodeValue) : "");
									
									Object PromoUsageValue = _dataSnapshot.child("PromoUsage").getValue();
									// A missing PromoUsage counts as "False". The comparison is
									// exact text, so a stored boolean false becomes "false" and
									// hides the box.
									String usage = PromoUsageValue != null ? String.valueOf(PromoUsageValue) : "False";
									
									if ("False".equals(usage)) {
										PromoBox.setVisibility(View.VISIBLE);
									} else {
										PromoBox.setVisibility(View.GONE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onCancelled(DatabaseError _databaseError) {
							// Cancellation is only logged, and the fields keep their last values.
							Log.e("PROMO_USER", _databaseError != null ? _databaseError.getMessage() : "User listener cancelled");
						}
					});
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			AdminRef = FirebaseDatabase.getInstance()
				.getReference()
				.child("Admin")
				.child("Admin");
			AdminListener = AdminRef
				.addValueEventListener(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						try {
							// When the admin node is absent, the values are cleared so the
							// tutorial click reports a missing link instead of using an old one.
							if (!_dataSnapshot.exists()) {
								Bonus = 0.0;
								Video_Url = "";
								App_Url = "";
								return;
							}
							
							// The child keys "Refer Bonus" and "App Link" contain spaces and must
							// match the database exactly.
							Object BonusValue = _dataSnapshot.child("Refer Bonus").getValue();
							
							try {
								Bonus = Double.parseDouble(BonusValue != null ? String.valueOf(BonusValue) : "0");
								if (Double.isNaN(Bonus) || Double.isInfinite(Bonus)) {
									Bonus = 0.0;
								}
							} catch (Exception e) {
								Bonus = 0.0;
							}
							
							Object TutorialValue = _dataSnapshot.child("Tutorial").getValue();
							Video_Url = TutorialValue != null ? String.valueOf(TutorialValue) : "";
							
							Object AppLinkValue = _dataSnapshot.child("App Link").getValue();
							App_Url = AppLinkValue != null ? String.valueOf(AppLinkValue) : "";
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onCancelled(DatabaseError _databaseError) {
						Log.e("PROMO_ADMIN", _databaseError != null ? _databaseError.getMessage() : "Admin listener cancelled");
					}
				});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// UserRef is null when no user was signed in at startup, and AdminRef is null if its setup
		// threw, so each pair is checked before removal.
		if (UserRef != null) {
			UserRef.removeEventListener(UserListener);
		}
		if (AdminRef != null) {
			AdminRef.removeEventListener(AdminListener);
		}
	}
	
	/**
	 * Shows a short toast with the given text.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Returns the view's coordinates relative to its window, not the screen.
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
			if (_arr.valueAt(_iIdx)) {
				_result.add((double) _arr.keyAt(_iIdx));
			}
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Width and height come from the current display metrics and follow the current
		// orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
