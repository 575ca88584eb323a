/*
 * Runs a combined login and sign-up screen on Firebase Auth, the Realtime Database "Users" node
 * and a JSON registration endpoint. A boolean flag set by _Mode picks which form is shown and what
 * the continue button does. In login mode it signs in and lets only verified emails through to
 * HomeActivity. In sign-up mode it validates the fields and scans a one-shot snapshot of existing
 * users for a matching mobile or device id. It then asks the endpoint to precheck, creates the
 * Auth account, posts the profile with a fresh ID token, sends a verification email, syncs the
 * messaging token, signs out and returns to login. HTTP work runs on plain threads and returns
 * through runOnUiThread before it touches views or the loading dialog that _Loading shows and
 * hides.
 */
package com.pro.gaamer.bd;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * All state lives in this activity's fields and is shared by the click handlers and Auth callbacks
 * built in initialize, so those callbacks always see the latest form text and flags.
 */
public class CreateActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	
	private ScrollView Scroll;
	private LinearLayout Full;
	private TextView Welcome;
	private TextView Title;
	private LinearLayout L_Name;
	private LinearLayout L_Email;
	private LinearLayout L_Mobile;
	private LinearLayout L_Password;
	private TextView txt_show_hide;
	private LinearLayout Button_Continue;
	private LinearLayout Div1;
	private LinearLayout Button_Mode;
	private LinearLayout Div2;
	private LinearLayout Button_Reset;
	private ImageView I_Name;
	private EditText T_Name;
	private ImageView I_Email;
	private EditText T_Email;
	private ImageView I_Mobile;
	private EditText T_Mobile;
	private ImageView I_Password;
	private EditText T_Password;
	private TextView T_Continue;
	private LinearLayout Devider1;
	private TextView T_Or;
	private LinearLayout Devider2;
	private TextView T_Mode;
	private LinearLayout Div3;
	private TextView T_Using;
	private LinearLayout Div4;
	private TextView T_Reset;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private FirebaseAuth Auth;
	private AlertDialog.Builder exit;
	private OnCompleteListener<Void> Auth_deleteUserListener;
	private OnCompleteListener<AuthResult> _Auth_create_user_listener;
	private OnCompleteListener<AuthResult> _Auth_sign_in_listener;
	private OnCompleteListener<AuthResult> Auth_googleSignInListener;
	private OnCompleteListener<Void> Auth_updateEmailListener;
	private OnCompleteListener<Void> Auth_emailVerificationSentListener;
	private OnCompleteListener<Void> _Auth_reset_password_listener;
	private OnCompleteListener<Void> Auth_updateProfileListener;
	private OnCompleteListener<Void> Auth_updatePasswordListener;
	private OnCompleteListener<AuthResult> Auth_phoneAuthListener;
	
	private HashMap<String, Object> Create = new HashMap<>();
	private String Promo_Code = "";
	/**
	 * Filled from Settings.Secure.ANDROID_ID in initializeLogic. It is sent as deviceId in both
	 * endpoint requests and compared against each cached user's "DeviceID" value.
	 */
	private String Device_Id = "";
	private double N = 0;
	/**
	 * When true the sign-up form is active. Button_Continue branches on this flag, and the back
	 * button uses it to return to login instead of asking to exit. It is written only by _Mode.
	 */
	private boolean ASRAFUL_MODE = false;
	private boolean SHAKIB_MODE = false;
	private String generated_otp = "";
	
	/**
	 * Holds one map per child of Users, replaced as a whole when the single read in
	 * initializeLogic arrives. Until then it is empty, so a sign-up tapped before the load
	 * finishes passes the local duplicate scan and depends on the server precheck alone.
	 */
	private ArrayList<HashMap<String, Object>> UsersCreate = new ArrayList<>();
	
	/**
	 * The same reference serves both the one-shot read in initializeLogic and the child listener
	 * that onDestroy removes.
	 */
	private DatabaseReference Users = _firebase.getReference("Users");
	private ChildEventListener _Users_child_listener;
	private Intent Screen = new Intent();
	private Calendar Date = Calendar.getInstance();
	/**
	 * Created lazily by _Loading on first use and reused afterwards, so repeated show and hide
	 * calls act on one dialog.
	 */
	private ProgressDialog coreprog;
	private TimerTask Timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.create);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Binds every view and creates all click handlers and Auth completion listeners. The listener
	 * fields are assigned here, before any tap can reach code that passes them to Auth.
	 */
	private void initialize(Bundle _savedInstanceState) {
		
		Scroll = findViewById(R.id.Scroll);
		
		Full = findViewById(R.id.Full);
		Welcome = findViewById(R.id.Welcome);
		Title = findViewById(R.id.Title);
		L_Name = findViewById(R.id.L_Name);
		L_Email = findViewById(R.id.L_Email);
		L_Mobile = findViewById(R.id.L_Mobile);
		L_Password = findViewById(R.id.L_Password);
		txt_show_hide = findViewById(R.id.txt_show_hide);
		Button_Continue = findViewById(R.id.Button_Continue);
		Div1 = findViewById(R.id.Div1);
		Button_Mode = findViewById(R.id.Button_Mode);
		Div2 = findViewById(R.id.Div2);
		Button_Reset = findViewById(R.id.Button_Reset);
		I_Name = findViewById(R.id.I_Name);
		T_Name = findViewById(R.id.T_Name);
		I_Email = findViewById(R.id.I_Email);
		T_Email = findViewById(R.id.T_Email);
		I_Mobile = findViewById(R.id.I_Mobile);
		T_Mobile = findViewById(R.id.T_Mobile);
		I_Password = findViewById(R.id.I_Password);
		T_Password = findViewById(R.id.T_Password);
		T_Continue = findViewById(R.id.T_Continue);
		Devider1 = findViewById(R.id.Devider1);
		T_Or = findViewById(R.id.T_Or);
		Devider2 = findViewById(R.id.Devider2);
		T_Mode = findViewById(R.id.T_Mode);
		Div3 = findViewById(R.id.Div3);
		T_Using = findViewById(R.id.T_Using);
		Div4 = findViewById(R.id.Div4);
		T_Reset = findViewById(R.id.T_Reset);
		Auth = FirebaseAuth.getInstance();
		exit = new AlertDialog.Builder(this);
		
		// Toggles password masking. The cursor position and typeface are saved before the swap and
		// reapplied after it, so the toggle keeps the caret in place and keeps the font set in
		// _Design.
		txt_show_hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					if (T_Password != null) {
						int selectionStart = T_Password.getSelectionStart();
						Typeface typeface = T_Password.getTypeface();
						
						// A masked field switches to plain text with the label "Hide". Any other
						// transformation, including none, switches back to masking with the label
						// "Show".
						if (T_Password.getTransformationMethod() instanceof PasswordTransformationMethod) {
							T_Password.setTransformationMethod(android.text.method.HideReturnsTransformationMethod.getInstance());
							txt_show_hide.setText("Hide");
							txt_show_hide.setTextColor(android.graphics.Color.parseColor("#E74C3C"));
						} else {
							T_Password.setTransformationMethod(android.text.method.PasswordTransformationMethod.getInstance());
							txt_show_hide.setText("Show");
							txt_show_hide.setTextColor(android.graphics.Color.parseColor("#1ABC9C"));
						}
						
						T_Password.setTypeface(typeface);
						// A field that never had focus can report a negative selection start, and
						// passing that to setSelection would throw, so it is skipped.
						if (selectionStart >= 0) {
							T_Password.setSelection(selectionStart);
						}
					}
				} catch (Exception e) {
					
				}
			}
		});
		
		// One button serves both forms. Login needs only email and password. Sign-up runs a chain
		// of checks where the first failure shows its message and stops.
		Button_Continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					// The email is trimmed but the password is taken as typed, so leading or
					// trailing spaces count as password characters.
					final String _email = T_Email.getText().toString().trim();
					final String _password = T_Password.getText().toString();
					
					if (!ASRAFUL_MODE) {
						
						if (_email.equals("")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Type Your Email");
						} else if (_password.equals("")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Type Your Password");
						} else {
							// The blocking dialog stays up until _Auth_sign_in_listener hides it,
							// which stops a second sign-in from being started meanwhile.
							_Loading(true);
							Auth.signInWithEmailAndPassword(_email, _password).addOnCompleteListener(CreateActivity.this, _Auth_sign_in_listener);
						}
						
					} else {
						
						final String _name = T_Name.getText().toString().trim();
						final String _mobile = T_Mobile.getText().toString().trim();
						// A null device id is turned into "" so the empty-id check below catches
						// it instead of a NullPointerException.
						final String _deviceId = Device_Id == null ? "" : Device_Id.trim();
						
						if (_name.equals("")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Type Your Name");
							
						} else if (_name.length() < 2 || _name.length() > 80) {
							SketchwareUtil.showMessage(getApplicationContext(), "Name must be 2 to 80 characters");
							
						} else if (_email.equals("")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Type Your Email");
							
						} else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(_email).matches()) {
							SketchwareUtil.showMessage(getApplicationContext(), "Invalid Email Address");
							
						} else if (_mobile.equals("")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Type Your Mobile");
							
						} else if (_mobile.length() != 11 || !android.text.TextUtils.isDigitsOnly(_mobile)) {
							SketchwareUtil.showMessage(getApplicationContext(), "Invalid Your Number");
							
						} else if (_deviceId.equals("")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Device information unavailable. App restart \u0995\u09b0\u09c1\u09a8\u0964");
							
						} else if (_password.equals("")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Type Password");
							
						} else {
							
							// কমপক্ষে 8 অক্ষর, একটি বড় হাতের, একটি ছোট হাতের,
							// একটি সংখ্যা এবং একটি Special character থাকতে হবে।
							boolean _hasUpper = _password.matches(".*[A-Z].*");
							// Each rule is checked with a whole-string regex. "Special" means any
							// character outside A-Z, a-z and 0-9, so a space or a non-ASCII letter
							// also counts. For example "Abcdefg1" fails for lack of a special
							// character and "Abcdefg1!" passes.
							boolean _hasLower = _password.matches(".*[a-z].*");
							boolean _hasDigit = _password.matches(".*[0-9].*");
							boolean _hasSpecial = _password.matches(".*[^A-Za-z0-9].*");
							
							if (_password.length() < 8 || !_hasUpper || !_hasLower || !_hasDigit || !_hasSpecial) {
								SketchwareUtil.showMessage(getApplicationContext(), "Strong Password \u09a6\u09bf\u09a8: \u0995\u09ae\u09aa\u0995\u09cd\u09b7\u09c7 8 \u0985\u0995\u09cd\u09b7\u09b0, \u098f\u0995\u099f\u09bf \u09ac\u09dc \u09b9\u09be\u09a4\u09c7\u09b0, \u098f\u0995\u099f\u09bf \u099b\u09cb\u099f \u09b9\u09be\u09a4\u09c7\u09b0, \u098f\u0995\u099f\u09bf \u09b8\u0982\u0996\u09cd\u09af\u09be \u098f\u09ac\u0982 \u098f\u0995\u099f\u09bf Special character \u09a5\u09be\u0995\u09a4\u09c7 \u09b9\u09ac\u09c7\u0964");
								
							} else {
								
								// Scans every cached user and compares trimmed string forms of its
								// "Mobile" and "DeviceID" values, so a number stored as a Long
								// still matches the typed digits. When both match, the mobile
								// message wins because it is tested first.
								boolean _mobileExists = false;
								boolean _deviceExists = false;
								
								if (UsersCreate != null) {
									for (HashMap<String, Object> _existingUser : UsersCreate) {
										if (_existingUser != null) {
											Object _existingMobile = _existingUser.get("Mobile");
											Object _existingDeviceId = _existingUser.get("DeviceID");
											
											if (_existingMobile != null && _mobile.equals(String.valueOf(_existingMobile).trim())) {
												_mobileExists = true;
											}
											if (_existingDeviceId != null && _deviceId.equals(String.valueOf(_existingDeviceId).trim())) {
												_deviceExists = true;
											}
										}
									}
								}
								
								if (_mobileExists) {
									SketchwareUtil.showMessage(getApplicationContext(), "Your Number Already Registered");
								} else if (_deviceExists) {
									SketchwareUtil.showMessage(getApplicationContext(), "Your Device Already Registered");
								} else {
									// Every path through the thread below either hides this dialog
									// or hands off to account creation, whose listener hides it
									// later.
									_Loading(true);
									
									// HttpURLConnection cannot run on the main thread on Android,
									// so the precheck runs on its own thread and hands the result
									// back with runOnUiThread.
									new Thread(new Runnable() {
										@Override
										public void run() {
											HttpURLConnection connection = null;
											
											try {
												URL url = new URL("https://registration-worker.example/");
												connection = (HttpURLConnection) url.openConnection();
												connection.setRequestMethod("POST");
												connection.setConnectTimeout(15000);
												connection.setReadTimeout(20000);
												connection.setDoOutput(true);
												connection.setUseCaches(false);
												connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
												connection.setRequestProperty("Accept", "application/json");
												
												// The precheck sends only action, name, mobile and
												// deviceId. The email and password stay on the
												// device until createUserWithEmailAndPassword.
												JSONObject bodyObject = new JSONObject();
												bodyObject.put("action", "precheck_registration");
												bodyObject.put("name", _name);
												bodyObject.put("mobile", _mobile);
												bodyObject.put("deviceId", _deviceId);
												
												// The body is encoded once so the fixed streaming
												// length equals the byte count. A name with
												// multi-byte UTF-8 characters has more bytes than
												// chars.
												byte[] bodyData = bodyObject.toString().getBytes("UTF-8");
												connection.setFixedLengthStreamingMode(bodyData.length);
												
												OutputStream outputStream = connection.getOutputStream();
												outputStream.write(bodyData);
												outputStream.flush();
												outputStream.close();
												
												final int responseCode = connection.getResponseCode();
												InputStream inputStream;
												
												// For a non-2xx status the error stream is read
												// instead, so the server's JSON error code can still
												// be parsed. getErrorStream can return null, which
												// leaves the builder empty.
												if (responseCode >= 200 && responseCode < 300) {
													inputStream = connection.getInputStream();
												} else {
													inputStream = connection.getErrorStream();
												}
												
												final StringBuilder responseBuilder = new StringBuilder();
												
												if (inputStream != null) {
													BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
													String line;
													// readLine drops line breaks, so the lines are
													// joined without separators. That is harmless for
													// JSON but changes multi-line text values.
													while ((line = reader.readLine()) != null) {
														responseBuilder.append(line);
													}
													reader.close();
												}
												
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														try {
															JSONObject responseObject = new JSONObject(responseBuilder.toString());
															boolean ok = responseObject.optBoolean("ok", false);
															
															// Both a 2xx status and "ok": true are required. A
															// 200 reply without "ok" falls into the error branch
															// with the default code PRECHECK_FAILED.
															if (responseCode >= 200 && responseCode < 300 && ok) {
																// The account is created only after the precheck
																// passes. The email and password are the final
																// values captured at tap time, not re-read from the
																// fields.
																Auth.createUserWithEmailAndPassword(_email, _password).addOnCompleteListener(CreateActivity.this, _Auth_create_user_listener);
															} else {
																_Loading(false);
																
																String errorCode = responseObject.optString("error", "PRECHECK_FAILED");
																
																// Known error codes map to fixed messages. Any other
																// code, including the PRECHECK_FAILED default, is
																// shown after a "Registration check failed: "
																// prefix.
																if (errorCode.equals("MOBILE_ALREADY_REGISTERED")) {
																	SketchwareUtil.showMessage(getApplicationContext(), "\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09df\u09c7 \u0986\u0997\u09c7 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a4\u09c8\u09b0\u09bf \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964");
																} else if (errorCode.equals("DEVICE_ALREADY_REGISTERED")) {
																	SketchwareUtil.showMessage(getApplicationContext(), "\u098f\u0987 \u09a1\u09bf\u09ad\u09be\u0987\u09b8 \u09a6\u09bf\u09df\u09c7 \u0986\u0997\u09c7 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a4\u09c8\u09b0\u09bf \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964");
																} else if (errorCode.equals("INVALID_NAME")) {
																	SketchwareUtil.showMessage(getApplicationContext(), "Invalid Name");
																} else if (errorCode.equals("INVALID_MOBILE")) {
																	SketchwareUtil.showMessage(getApplicationContext(), "Invalid Mobile Number");
																} else {
																	SketchwareUtil.showMessage(getApplicationContext(), "Registration check failed: " + errorCode);
																}
															}
															
														} catch (Exception exception) {
															// An empty or non-JSON body makes the JSONObject
															// constructor throw, which lands here and hides the
															// dialog.
															_Loading(false);
															Log.e("REGISTER_PRECHECK", "Invalid Worker response", exception);
															SketchwareUtil.showMessage(getApplicationContext(), "Invalid server response.");
														}
													}
												});
												
											} catch (final Exception exception) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// This catches connect or read timeouts (15 s
														// connect, 20 s read) and other I/O failures thrown
														// on the worker thread. The dialog is hidden on the
														// UI thread.
														_Loading(false);
														Log.e("REGISTER_PRECHECK", "Network error", exception);
														SketchwareUtil.showMessage(getApplicationContext(), "Network error. Internet connection \u09a6\u09c7\u0996\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
													}
												});
											} finally {
												// The finally block runs on success and on failure,
												// so the connection is released either way.
												if (connection != null) {
													try {
														connection.disconnect();
													} catch (Exception ignored) {
													}
												}
											}
										}
									}).start();
								}
							}
						}
					}
					
				} catch (Exception e) {
					// Only exceptions thrown synchronously during the tap reach this catch.
					// Failures inside the worker thread or Auth callbacks are handled where they
					// occur.
					_Loading(false);
					Log.e("CREATE_CONTINUE", "Continue action failed", e);
					SketchwareUtil.showMessage(getApplicationContext(), "Something went wrong. \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
				}
			}
		});
		
		Button_Mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					// Flips between the two forms. _Mode also updates the flag that
					// Button_Continue and onBackPressed read.
					_Mode(!ASRAFUL_MODE);
				} catch (Exception e) {
					Log.e("CREATE_MODE", "Mode toggle failed", e);
				}
			}
		});
		
		Button_Reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Sends the email field text exactly as typed. Success or failure is reported by
				// _Auth_reset_password_listener.
				if (!T_Email.getText().toString().equals("")) {
					Auth.sendPasswordResetEmail(T_Email.getText().toString()).addOnCompleteListener(_Auth_reset_password_listener);
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Please Enter Email");
				}
			}
		});
		
		// Stays attached to Users until onDestroy removes it. These callbacks do not touch
		// UsersCreate, which is filled only by the one-shot read in initializeLogic.
		_Users_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				
				String _childKey = _param1.getKey();
				HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		Users.addChildEventListener(_Users_child_listener);
		
		Auth_updateEmailListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		Auth_updatePasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		Auth_emailVerificationSentListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		Auth_deleteUserListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		Auth_phoneAuthListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		Auth_updateProfileListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		Auth_googleSignInListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		// Handles the result of createUserWithEmailAndPassword. On success it gets a fresh ID
		// token, posts the profile to the endpoint, and then either rolls back or finishes with
		// verification. On failure it shows the Auth error text.
		_Auth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
				if (_success) {
					FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
					
					// getCurrentUser can still be null right after a successful create, for
					// example if the session was cleared, so that case stops here with the dialog
					// hidden.
					if (firebaseUser == null) {
						_Loading(false);
						SketchwareUtil.showMessage(getApplicationContext(), "Account session not found.");
					} else {
						// Name and mobile are re-read from the fields now rather than at tap time.
						// The non-cancelable loading dialog keeps them from being edited in
						// between.
						final String _name = T_Name.getText().toString().trim();
						final String _mobile = T_Mobile.getText().toString().trim();
						// Prefers the email Auth recorded for the account and falls back to the
						// trimmed field text only when Auth returns null.
						final String _email = firebaseUser.getEmail() != null ? firebaseUser.getEmail() : T_Email.getText().toString().trim();
						final String _deviceId = Device_Id;
						
						// Passing true forces a token refresh, so the endpoint receives a newly
						// issued token for the just-created account.
						firebaseUser.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
							@Override
							public void onComplete(@NonNull Task<GetTokenResult> tokenTask) {
								if (tokenTask.isSuccessful() && tokenTask.getResult() != null && tokenTask.getResult().getToken() != null) {
									final String _idToken = tokenTask.getResult().getToken();
									
									new Thread(new Runnable() {
										@Override
										public void run() {
											HttpURLConnection connection = null;
											
											try {
												URL url = new URL("https://registration-worker.example/");
												connection = (HttpURLConnection) url.openConnection();
												connection.setRequestMethod("POST");
												connection.setConnectTimeout(15000);
												// The profile request allows a 25 s read timeout, 5
												// s longer than the precheck's.
												connection.setReadTimeout(25000);
												connection.setDoOutput(true);
												connection.setUseCaches(false);
												connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
												connection.setRequestProperty("Accept", "application/json");
												
												JSONObject bodyObject = new JSONObject();
												// Unlike the precheck, this body carries the ID
												// token and the email along with name, mobile and
												// deviceId.
												bodyObject.put("action", "register_user_profile");
												bodyObject.put("idToken", _idToken);
												bodyObject.put("name", _name);
												bodyObject.put("email", _email);
												bodyObject.put("mobile", _mobile);
												bodyObject.put("deviceId", _deviceId);
												
												byte[] bodyData = bodyObject.toString().getBytes("UTF-8");
												connection.setFixedLengthStreamingMode(bodyData.length);
												
												OutputStream outputStream = connection.getOutputStream();
												outputStream.write(bodyData);
												outputStream.flush();
												outputStream.close();
												
												final int responseCode = connection.getResponseCode();
												InputStream inputStream;
												
												if (responseCode >= 200 && responseCode < 300) {
													inputStream = connection.getInputStream();
												} else {
													inputStream = connection.getErrorStream();
												}
												
												final StringBuilder responseBuilder = new StringBuilder();
												
												if (inputStream != null) {
													BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
													String line;
													while ((line = reader.readLine()) != null) responseBuilder.append(line);
													reader.close();
												}
												
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														try {
															JSONObject responseObject = new JSONObject(responseBuilder.toString());
															boolean ok = responseObject.optBoolean("ok", false);
															
															// The failure path hides the dialog and then clears
															// the session, so no half-registered user stays
															// signed in on this screen.
															if (!ok) {
																final String errorCode = responseObject.optString("error", "REGISTER_FAILED");
																_Loading(false);
																FirebaseUser failedUser = FirebaseAuth.getInstance().getCurrentUser();
																
																// Duplicate হলে নতুন Auth account delete করা হবে।
																boolean rollbackRequired = errorCode.equals("MOBILE_ALREADY_REGISTERED")
																        || errorCode.equals("DEVICE_ALREADY_REGISTERED")
																        || errorCode.equals("NAME_ALREADY_REGISTERED");
																// Only the three duplicate codes delete the new Auth
																// account. For any other failure, such as
																// REGISTER_BUSY, the account is kept and only signed
																// out.
																if (rollbackRequired && failedUser != null) {
																	// signOut runs inside the delete callback because
																	// delete needs the signed-in user. Signing out first
																	// would leave no current user to delete.
																	failedUser.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
																		@Override
																		public void onComplete(@NonNull Task<Void> deleteTask) {
																			FirebaseAuth.getInstance().signOut();
																			if (!deleteTask.isSuccessful()) {
																				Log.e("AUTH_ROLLBACK", "New Firebase Auth account delete failed", deleteTask.getException());
																			}
																		}
																	});
																} else {
																	FirebaseAuth.getInstance().signOut();
																}
																
																// REGISTER_ALREADY_PROCESSING and REGISTER_BUSY
																// share one message. Unknown codes are shown after
																// an "Account setup failed: " prefix.
																if (errorCode.equals("MOBILE_ALREADY_REGISTERED")) {
																	SketchwareUtil.showMessage(getApplicationContext(), "\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09df\u09c7 \u0986\u0997\u09c7 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a4\u09c8\u09b0\u09bf \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964");
																} else if (errorCode.equals("DEVICE_ALREADY_REGISTERED")) {
																	SketchwareUtil.showMessage(getApplicationContext(), "\u098f\u0987 \u09a1\u09bf\u09ad\u09be\u0987\u09b8 \u09a6\u09bf\u09df\u09c7 \u0986\u0997\u09c7 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a4\u09c8\u09b0\u09bf \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964");
																} else if (errorCode.equals("NAME_ALREADY_REGISTERED")) {
																	SketchwareUtil.showMessage(getApplicationContext(), "\u098f\u0987 \u09a8\u09be\u09ae\u099f\u09bf \u0986\u0997\u09c7 \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964 \u0985\u09a8\u09cd\u09af \u09a8\u09be\u09ae \u09a6\u09bf\u09a8\u0964");
																} else if (errorCode.equals("REGISTER_ALREADY_PROCESSING") || errorCode.equals("REGISTER_BUSY")) {
																	SketchwareUtil.showMessage(getApplicationContext(), "Account registration \u099a\u09b2\u099b\u09c7\u0964 \u098f\u0995\u099f\u09c1 \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
																} else {
																	SketchwareUtil.showMessage(getApplicationContext(), "Account setup failed: " + errorCode);
																}
																
															} else {
																// Verification email পাঠানো, FCM token sync, তারপর Login mode এ ফেরা।
																final FirebaseUser currentUserForEmail = FirebaseAuth.getInstance().getCurrentUser();
																
																// The success path needs the current user again to
																// send the verification email. Without one, it stops
																// with a session message.
																if (currentUserForEmail == null) {
																	_Loading(false);
																	SketchwareUtil.showMessage(getApplicationContext(), "Session expired.");
																} else {
																	// The chain is: verification email, then messaging
																	// token lookup, then finishRegistrationUi. The token
																	// step runs whether or not the email was sent.
																	currentUserForEmail.sendEmailVerification()
																	        .addOnCompleteListener(new OnCompleteListener<Void>() {
																		@Override
																		public void onComplete(@NonNull Task<Void> verificationTask) {
																			try {
																				FirebaseInstanceId.getInstance().getInstanceId()
																				        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
																					@Override
																					public void onComplete(@NonNull Task<InstanceIdResult> tokenTask) {
																						try {
																							if (tokenTask.isSuccessful() && tokenTask.getResult() != null) {
																								// The token is pushed only when the lookup
																								// succeeded. Any exception is swallowed so the UI
																								// step below still runs.
																								FCMService.sendRegistrationToServer(tokenTask.getResult().getToken());
																							}
																						} catch (Exception ignored) {
																						}
																						// On each path finishRegistrationUi is reached once:
																						// here after the token lookup, or from the catch
																						// below if getInstanceId throws before a callback is
																						// registered.
																						finishRegistrationUi(verificationTask);
																					}
																				});
																			} catch (Exception ignored) {
																				// Token নেওয়া fail হলেও signup fail হবে না।
																				finishRegistrationUi(verificationTask);
																			}
																		}
																		
																		// Hides the dialog and shows a long toast (duration
																		// 1 is LENGTH_LONG) chosen by whether the email was
																		// sent. It then signs out so the user must verify
																		// and log in, and switches to the login form. The
																		// account exists in both cases.
																		private void finishRegistrationUi(Task<Void> verificationTask) {
																			_Loading(false);
																			if (verificationTask.isSuccessful()) {
																				Toast.makeText(getApplicationContext(), "\u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a4\u09c8\u09b0\u09bf \u09b9\u09df\u09c7\u099b\u09c7 \u2705\n\u0986\u09aa\u09a8\u09be\u09b0 \u0987\u09ae\u09c7\u0987\u09b2\u09c7 verification link \u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09b9\u09df\u09c7\u099b\u09c7\u0964 \u0987\u09ae\u09c7\u0987\u09b2 verify \u0995\u09b0\u09c7 \u09a4\u09be\u09b0\u09aa\u09b0 Login \u0995\u09b0\u09c1\u09a8\u0964", 1).show();
																			} else {
																				Toast.makeText(getApplicationContext(), "\u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a4\u09c8\u09b0\u09bf \u09b9\u09df\u09c7\u099b\u09c7, \u0995\u09bf\u09a8\u09cd\u09a4\u09c1 verification email \u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09af\u09be\u09df\u09a8\u09bf\u0964 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964", 1).show();
																			}
																			FirebaseAuth.getInstance().signOut();
																			_Mode(false);
																		}
																	});
																}
															}
															
														} catch (Exception parseException) {
															// A response that cannot be parsed signs the user
															// out but leaves the new Auth account in place.
															_Loading(false);
															FirebaseAuth.getInstance().signOut();
															Log.e("REGISTER_PROFILE", "Invalid Worker response", parseException);
															SketchwareUtil.showMessage(getApplicationContext(), "Invalid server response.");
														}
													}
												});
												
											} catch (final Exception exception) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														_Loading(false);
														// A network failure on the profile request signs
														// out, and the exception's own message is appended
														// to the toast.
														FirebaseAuth.getInstance().signOut();
														SketchwareUtil.showMessage(getApplicationContext(), "Network error: " + exception.getMessage());
													}
												});
											} finally {
												if (connection != null) {
													try {
														connection.disconnect();
													} catch (Exception ignored) {
													}
												}
											}
										}
									}).start();
									
								} else {
									// Reached when the token task failed or returned no token. The
									// session is ended so no one stays signed in without a stored
									// profile.
									_Loading(false);
									FirebaseAuth.getInstance().signOut();
									SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed. \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
								}
							}
						});
					}
					
				} else {
					_Loading(false);
					// Shows the Auth exception message, for example when the email is already in
					// use or badly formatted. It can be "" if the task carried no exception.
					SketchwareUtil.showMessage(getApplicationContext(), _errorMessage);
				}
			}
		};
		
		_Auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
				// The dialog is hidden first, so every branch below starts with it dismissed.
				_Loading(false);
				
				if (!_success) {
					SketchwareUtil.showMessage(getApplicationContext(), _errorMessage);
				} else {
					try {
						FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
						
						if (user == null) {
							SketchwareUtil.showMessage(getApplicationContext(), "Login session \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
						} else if (!user.isEmailVerified()) {
							FirebaseAuth.getInstance().signOut();
							Toast.makeText(getApplicationContext(), "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0986\u0997\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u0987\u09ae\u09c7\u0987\u09b2\u09c7 \u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09b2\u09bf\u0982\u0995\u09c7 \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c7 \u0987\u09ae\u09c7\u0987\u09b2\u099f\u09bf verify \u0995\u09b0\u09c1\u09a8\u0964", 1).show();
						} else {
							try {
								// The token sync is started without waiting. Navigation below goes
								// ahead whether or not the token ever arrives.
								FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
									@Override
									public void onComplete(@NonNull Task<InstanceIdResult> tokenTask) {
										try {
											if (tokenTask.isSuccessful() && tokenTask.getResult() != null) {
												String freshToken = tokenTask.getResult().getToken();
												
												// A null or blank token is not sent to the server.
												if (freshToken != null && !freshToken.trim().equals("")) {
													// Login এর পরপরই token sync করা হচ্ছে।
													FCMService.sendRegistrationToServer(freshToken);
												}
											}
										} catch (Exception ignored) {
										}
									}
								});
							} catch (Exception fcmError) {
								// FCM token sync fail হলেও login আটকানো হবে না।
								Log.e("CREATE_FCM", "FCM token update failed", fcmError);
							}
							
							Toast.makeText(getApplicationContext(), "\u09b2\u0997\u0987\u09a8 \u09b8\u09ab\u09b2 \u09b9\u09df\u09c7\u099b\u09c7!", Toast.LENGTH_SHORT).show();
							
							Intent intent = new Intent(CreateActivity.this, HomeActivity.class);
							// Clearing the task makes HomeActivity the new root, so pressing back
							// from it does not return to this screen. finish() ends this instance
							// as well.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						}
					} catch (Exception loginException) {
						_Loading(false);
						Log.e("CREATE_LOGIN", "Login completion failed", loginException);
						SketchwareUtil.showMessage(getApplicationContext(), "Login \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
					}
				}
			}
		};
		
		_Auth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				// Only success or failure is shown. The reset error's message is not read.
				final boolean _success = task.isSuccessful();
				
				if (_success) {
					SketchwareUtil.showMessage(getApplicationContext(), "Send Success");
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Send Failed");
				}
			}
		};
	}
	
	private void initializeLogic() {
		// ANDROID_ID can be null. The sign-up path converts null to "" and blocks on it.
		Device_Id = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// _Design also calls _Mode(false), so the screen always opens in login mode.
		_Design();
		
		// Local duplicate check এর জন্য existing users load করা হচ্ছে।
		try {
			// A single read, not a live listener. UsersCreate reflects Users only as it was when
			// this snapshot arrived.
			Users.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					// A fresh list replaces the old one, so a repeated delivery cannot leave
					// duplicate entries. Children whose value is null are skipped.
					UsersCreate = new ArrayList<>();
					try {
						GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
						for (DataSnapshot _data : dataSnapshot.getChildren()) {
							HashMap<String, Object> value = _data.getValue(_ind);
							if (value != null) {
								UsersCreate.add(value);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onCancelled(DatabaseError databaseError) {
					// On cancel the list stays empty and sign-up relies on the server precheck
					// alone.
					Log.e("CREATE_USERS", databaseError != null ? databaseError.getMessage() : "Users load cancelled");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the child listener so Firebase no longer calls into this destroyed activity,
		// and stops the timer thread.
		Users.removeEventListener(_Users_child_listener);
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		try {
			// In sign-up mode, back returns to the login form. In login mode it asks for
			// confirmation first.
			if (ASRAFUL_MODE) {
				_Mode(false);
			} else {
				AlertDialog _backDialog = new AlertDialog.Builder(CreateActivity.this)
						.setTitle("\u09b8\u09a4\u09b0\u09cd\u0995\u09a4\u09be! \u26a0\ufe0f")
						.setMessage("\u0986\u09aa\u09a8\u09bf \u0995\u09bf \u0985\u09cd\u09af\u09be\u09aa \u09a5\u09c7\u0995\u09c7 \u09ac\u09c7\u09b0\u09bf\u09df\u09c7 \u09af\u09c7\u09a4\u09c7 \u099a\u09be\u09a8?")
						.setPositiveButton("\u09b9\u09cd\u09af\u09be\u0981", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								_dialog.dismiss();
								// finishAffinity closes every activity in this task below and
								// including this one, not just this screen.
								finishAffinity();
							}
						})
						.setNegativeButton("\u09a8\u09be", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								_dialog.dismiss();
							}
						})
						.create();
				
				// The dialog closes only through its buttons or the back key, not by tapping
				// outside it.
				_backDialog.setCanceledOnTouchOutside(false);
				_backDialog.show();
			}
		} catch (Exception e) {
			Log.e("CREATE_BACK", "Back press handling failed", e);
			// If building the dialog throws, the screen closes instead of ignoring the back press.
			finish();
		}
	}
	
	/**
	 * Gives the view a solid rounded background and an elevation. Both values are cast to int
	 * first, so 50.7 becomes a 50 px radius.
	 */
	public void _Shadow(final double _elevation, final double _round, final String _color, final View _view) {
		android.graphics.drawable.GradientDrawable _gd = new android.graphics.drawable.GradientDrawable();
		_gd.setColor(Color.parseColor(_color));
		_gd.setCornerRadius((int) _round);
		_view.setElevation((int) _elevation);
		_view.setBackground(_gd);
	}
	
	/**
	 * Wraps a rounded, optionally stroked shape in a ripple drawn in the pressed color. The stroke
	 * color works with or without a leading '#': "00BCD4" and "#00BCD4" both become "#00BCD4". A
	 * stroke width of 0 draws no border.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable _gd = new android.graphics.drawable.GradientDrawable();
		_gd.setColor(Color.parseColor(_focus));
		_gd.setCornerRadius((float) _round);
		_gd.setStroke((int) _stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
		// With a null mask, the ripple is clipped to the shape's own rounded outline.
		android.graphics.drawable.RippleDrawable _rippleDrawable = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), _gd, null);
		_view.setBackground(_rippleDrawable);
	}
	
	/**
	 * Animates the next layout change inside the given ViewGroup for the given number of
	 * milliseconds. Nothing animates when a view tagged "exit_dialog_open_tag" exists under the
	 * content root or when the view is not a ViewGroup. Errors are ignored.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		try {
			View _exitDialogTag = findViewById(android.R.id.content).findViewWithTag("exit_dialog_open_tag");
			if (_exitDialogTag == null && _view instanceof android.view.ViewGroup) {
				android.view.ViewGroup _viewGroup = (android.view.ViewGroup) _view;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					android.transition.AutoTransition _transition = new android.transition.AutoTransition();
					_transition.setDuration((long) _duration);
					android.transition.TransitionManager.beginDelayedTransition(_viewGroup, _transition);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Scales the view to 90% on press and back to 100% on release or cancel, each over 100 ms.
	 */
	public void _ClickAnimation(final View _view) {
		_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View _v, MotionEvent _e) {
				switch (_e.getAction()) {
					case MotionEvent.ACTION_DOWN:
						android.animation.ObjectAnimator _shrinkX = new android.animation.ObjectAnimator();
						_shrinkX.setTarget(_view);
						_shrinkX.setPropertyName("scaleX");
						_shrinkX.setFloatValues(0.9f);
						_shrinkX.setDuration(100);
						_shrinkX.start();
						android.animation.ObjectAnimator _shrinkY = new android.animation.ObjectAnimator();
						_shrinkY.setTarget(_view);
						_shrinkY.setPropertyName("scaleY");
						_shrinkY.setFloatValues(0.9f);
						_shrinkY.setDuration(100);
						_shrinkY.start();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						android.animation.ObjectAnimator _restoreX = new android.animation.ObjectAnimator();
						_restoreX.setTarget(_view);
						_restoreX.setPropertyName("scaleX");
						_restoreX.setFloatValues(1f);
						_restoreX.setDuration(100);
						_restoreX.start();
						android.animation.ObjectAnimator _restoreY = new android.animation.ObjectAnimator();
						_restoreY.setTarget(_view);
						_restoreY.setPropertyName("scaleY");
						_restoreY.setFloatValues(1f);
						_restoreY.setDuration(100);
						_restoreY.start();
						break;
					default:
						break;
				}
				// Returning false leaves the touch unconsumed, so the view's click listener still
				// fires after the animation starts.
				return false;
			}
		});
	}
	
	/**
	 * Switches the form between sign-up (true) and login (false). The flag is set first, so
	 * handlers read the new mode even if a later view call throws.
	 */
	public void _Mode(final boolean _mode) {
		try {
			ASRAFUL_MODE = _mode;
			// The transition is started before the visibility changes so they animate as one
			// layout change.
			_TransitionManager(Full, 200);
			
			if (_mode) {
				Welcome.setText("Welcome Here");
				Title.setText("Let's Create Your New Account");
				// The name and mobile rows appear only in sign-up mode. Email and password are
				// visible in both modes.
				L_Name.setVisibility(View.VISIBLE);
				L_Mobile.setVisibility(View.VISIBLE);
				L_Email.setVisibility(View.VISIBLE);
				L_Password.setVisibility(View.VISIBLE);
				T_Continue.setText("Create Account");
				T_Mode.setText("Already Have An Account");
				T_Reset.setText("Reset Password");
				T_Password.setHint("Password");
			} else {
				Welcome.setText("Welcome Again");
				Title.setText("Let's Login Your Account");
				L_Name.setVisibility(View.GONE);
				L_Mobile.setVisibility(View.GONE);
				L_Email.setVisibility(View.VISIBLE);
				L_Password.setVisibility(View.VISIBLE);
				T_Continue.setText("Login Account");
				T_Mode.setText("Create New Account");
				T_Reset.setText("Reset Password");
				T_Password.setHint("Your Password");
			}
		} catch (Exception e) {
			Log.e("CREATE_MODE", "Mode change failed", e);
		}
	}
	
	/**
	 * Shows (true) or hides (false) the shared, non-cancelable loading dialog. Hiding before the
	 * dialog was ever created does nothing.
	 */
	public void _Loading(final boolean _draw) {
		if (_draw) {
			if (coreprog == null) {
				coreprog = new ProgressDialog(this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				// requestWindowFeature has to come before the dialog's content is first set, so it
				// is done once at creation.
				coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			
			// The custom layout is applied after show(), once the dialog's window exists. It is
			// set again on every call, and its rounded background is rebuilt each time.
			coreprog.show();
			coreprog.setContentView(R.layout.loading);
			
			LinearLayout _bg = coreprog.findViewById(R.id.ProgBG);
			LinearLayout _background = coreprog.findViewById(R.id.BG);
			
			GradientDrawable _bgDrawable = new GradientDrawable();
			_bgDrawable.setColor(Color.parseColor("#FFFFFF"));
			// Gives the card a 40 px corner radius on the otherwise transparent window set at
			// creation.
			_bgDrawable.setCornerRadius(40f);
			_bgDrawable.setStroke(0, Color.WHITE);
			_bg.setBackground(_bgDrawable);
		} else if (coreprog != null) {
			coreprog.dismiss();
		}
	}
	
	/**
	 * Styles the screen once at start: login form, press animations, tinted icons, rounded input
	 * rows, fonts loaded from assets, ripple buttons and white system bars.
	 */
	public void _Design() {
		_Mode(false);
		
		_ClickAnimation(Button_Mode);
		_ClickAnimation(Button_Reset);
		_ClickAnimation(Button_Continue);
		
		// The MULTIPLY filter with opaque black keeps each icon's alpha but turns its visible
		// pixels black.
		I_Email.setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
		Scroll.setVerticalScrollBarEnabled(false);
		I_Name.setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
		I_Password.setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
		
		_Shadow(0, 50, "#EEEEEE", L_Email);
		_Shadow(0, 50, "#EEEEEE", L_Name);
		_Shadow(0, 50, "#EEEEEE", L_Mobile);
		_Shadow(0, 50, "#EEEEEE", L_Password);
		
		getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
		Title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brand3.ttf"), Typeface.NORMAL);
		T_Or.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brand3.ttf"), Typeface.NORMAL);
		getWindow().setNavigationBarColor(Color.parseColor("#FFFFFF"));
		T_Email.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brand3.ttf"), Typeface.NORMAL);
		T_Using.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brand3.ttf"), Typeface.NORMAL);
		T_Mode.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brand3.ttf"), Typeface.NORMAL);
		Welcome.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brand1.ttf"), Typeface.NORMAL);
		T_Continue.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brand3.ttf"), Typeface.NORMAL);
		T_Password.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brand3.ttf"), Typeface.NORMAL);
		
		_rippleRoundStroke(Button_Mode, "#EEEEEE", "#BDBDBD", 50, 0, "#EEEEEE");
		_rippleRoundStroke(Button_Reset, "#EEEEEE", "#BDBDBD", 50, 0, "#EEEEEE");
		_rippleRoundStroke(Button_Continue, "#00BCD4", "#0097A7", 50, 0, "#00BCD4");
		
		// The light-status-bar flag exists only from API 23 (M). It makes the status icons dark so
		// they show on the white bar set above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows a short Toast with the given text.
		android.widget.Toast.makeText(getApplicationContext(), _s, android.widget.Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Returns the view's left edge in window coordinates, not screen coordinates.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// Returns the view's top edge in window coordinates.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		// Both ends are included. For example _min 1 and _max 6 give nextInt(6) + 1, so 1 to 6. If
		// _max is below _min the bound is not positive and nextInt throws
		// IllegalArgumentException.
		java.util.Random random = new java.util.Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// Only positions whose value is true are collected, so rows that were checked and then
		// unchecked are left out. Positions are returned as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double) _arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts density-independent pixels to pixels. For example 16 dp at density 2.0 gives
		// 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Width in pixels from the current display metrics, which change with orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		// Height in pixels from the current display metrics.
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
