/*
 * Runs a signed-in user's profile screen with two modes that share one card and one action button.
 * The Translation flag selects the mode: when true, the name and mobile number are checked and
 * posted with a fresh Firebase ID token to a JSON endpoint on a worker thread. When false, the
 * user re-authenticates with the old password and then Firebase Auth updates it. onCreate binds
 * views, then _Design styles them and enters profile mode, then the stored Users record fills the
 * fields. A single shared progress dialog is shown around each async call and dismissed on every
 * completion path.
 */
package com.pro.gaamer.bd;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ProfileActivity extends AppCompatActivity {
	
	private HashMap<String, Object> Create = new HashMap<>();
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	/**
	 * Created lazily by _Loading on first show and reused afterwards, so repeated saves never
	 * stack dialogs.
	 */
	private ProgressDialog coreprog;
	
	private LinearLayout BG1;
	private LinearLayout BG2;
	private Button INFO;
	private Button Password;
	private LinearLayout NameBg;
	private LinearLayout EmailBg;
	private LinearLayout NumberBg;
	private LinearLayout OldBg;
	private LinearLayout NewBg;
	private ImageView Icon1;
	private EditText Name;
	private ImageView Icon2;
	private EditText Email;
	private ImageView Icon3;
	private EditText Number;
	private ImageView Icon4;
	private EditText TypeOld;
	private ImageView Icon5;
	private EditText TypeNew;
	
	/**
	 * True means profile mode (name, email and number visible; action reads SAVE), false means
	 * password mode; both click listeners branch on it, and _Design sets it to true at start-up.
	 */
	private boolean Translation = false;
	private String SHAKIB_36x = "";
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.profile);
		// Views must be bound before initializeLogic, because _Design and the database callback
		// touch them; Firebase is initialised before the FirebaseAuth and FirebaseDatabase lookups
		// in initializeLogic.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		BG1 = findViewById(R.id.BG1);
		BG2 = findViewById(R.id.BG2);
		INFO = findViewById(R.id.INFO);
		Password = findViewById(R.id.Password);
		NameBg = findViewById(R.id.NameBg);
		EmailBg = findViewById(R.id.EmailBg);
		NumberBg = findViewById(R.id.NumberBg);
		OldBg = findViewById(R.id.OldBg);
		NewBg = findViewById(R.id.NewBg);
		Icon1 = findViewById(R.id.Icon1);
		Name = findViewById(R.id.Name);
		Icon2 = findViewById(R.id.Icon2);
		Email = findViewById(R.id.Email);
		Icon3 = findViewById(R.id.Icon3);
		Number = findViewById(R.id.Number);
		Icon4 = findViewById(R.id.Icon4);
		TypeOld = findViewById(R.id.TypeOld);
		Icon5 = findViewById(R.id.Icon5);
		TypeNew = findViewById(R.id.TypeNew);
		
		INFO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {

				// Profile mode saves name and mobile; the else branch below handles password
				// change with the same button.
				if (Translation) {

					final String newName = Name.getText().toString().trim();
					final String newMobile = Number.getText().toString().trim();

					if (newName.equals("")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Enter Your Name");
					} else if (newMobile.equals("")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Enter Your Number");
					} else if (newMobile.length() != 11 || !newMobile.matches("[0-9]{11}")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Mobile number must be exactly 11 digits");
					} else {
						final com.google.firebase.auth.FirebaseUser currentUserProfile =
								com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser();

						if (currentUserProfile == null) {
							SketchwareUtil.showMessage(getApplicationContext(), "Please login again");
						} else {
							_Loading(true);

							// Passing true forces a token refresh rather than a cached one, so the
							// server receives a token that is current at the time of the save.
							currentUserProfile.getIdToken(true).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.GetTokenResult>() {
								@Override
								public void onComplete(@androidx.annotation.NonNull com.google.android.gms.tasks.Task<com.google.firebase.auth.GetTokenResult> tokenTask) {
									if (tokenTask.isSuccessful()
											&& tokenTask.getResult() != null
											&& tokenTask.getResult().getToken() != null) {

										final String idToken = tokenTask.getResult().getToken();

										// The HTTP exchange runs off the main thread because
										// Android rejects network I/O on the UI thread; every UI
										// update below is posted back with runOnUiThread.
										new Thread(new Runnable() {
											@Override
											public void run() {
												java.net.HttpURLConnection connection = null;

												try {
													// The email is not sent: its field is disabled in
													// _Design, so only name and mobile can change here.
													java.net.URL url = new java.net.URL("https://profile-api.example/");
													connection = (java.net.HttpURLConnection) url.openConnection();
													connection.setRequestMethod("POST");
													connection.setDoOutput(true);
													connection.setConnectTimeout(15000);
													connection.setReadTimeout(20000);
													connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

													org.json.JSONObject payload = new org.json.JSONObject();
													payload.put("action", "update_user_profile");
													payload.put("idToken", idToken);
													payload.put("name", newName);
													payload.put("mobile", newMobile);

													java.io.OutputStream outputStream = connection.getOutputStream();
													outputStream.write(payload.toString().getBytes("UTF-8"));
													outputStream.flush();
													outputStream.close();

													int statusCode = connection.getResponseCode();
													// Non-2xx replies are read from the error stream,
													// which can be null; then the body stays empty and
													// parsing below fails into the invalid-response
													// message.
													java.io.InputStream responseStream = statusCode >= 200 && statusCode < 300
															? connection.getInputStream()
															: connection.getErrorStream();

													final StringBuilder responseBuilder = new StringBuilder();
													if (responseStream != null) {
														java.io.BufferedReader reader = new java.io.BufferedReader(
																new java.io.InputStreamReader(responseStream, "UTF-8")
														);

														String line;
														while ((line = reader.readLine()) != null) {
															// Lines are joined without separators, which is
															// harmless for a JSON body.
															responseBuilder.append(line);
														}

														reader.close();
													}

													final String result = responseBuilder.toString();

													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															_Loading(false);

															try {
																org.json.JSONObject json = new org.json.JSONObject(result);
																// Success needs an explicit "ok": true; a missing
																// key counts as failure and a missing "error" is
																// shown as UNKNOWN.
																if (json.optBoolean("ok", false)) {
																	SketchwareUtil.showMessage(getApplicationContext(), "Profile Saved ✅");
																} else {
																	String error = json.optString("error", "UNKNOWN");
																	if (error.equals("MOBILE_ALREADY_REGISTERED")) {
																		SketchwareUtil.showMessage(getApplicationContext(), "\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u0985\u09a8\u09cd\u09af \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f\u09c7 \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964");
																	} else {
																		SketchwareUtil.showMessage(getApplicationContext(), "Save failed: " + error);
																	}
																}
															} catch (Exception e) {
																SketchwareUtil.showMessage(getApplicationContext(), "Invalid server response");
															}
														}
													});
												} catch (Exception e) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															_Loading(false);
															SketchwareUtil.showMessage(getApplicationContext(), "Network error");
														}
													});
												} finally {
													// disconnect runs on success and failure alike, and
													// its own exceptions are swallowed so they cannot
													// mask the result already posted.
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
										// A failed or empty token task ends the flow here without
										// any network call, closing the dialog opened before the
										// request.
										_Loading(false);
										SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed");
									}
								}
							});
						}
					}

				} else {

					// Passwords are not trimmed, so leading or trailing spaces count as part of
					// them.
					final String oldPassword = TypeOld.getText().toString();
					final String newPassword = TypeNew.getText().toString();

					if (oldPassword.equals("")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Enter Old Password");
					} else if (newPassword.equals("")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Enter New Password");
					} else if (newPassword.length() < 6) {
						SketchwareUtil.showMessage(getApplicationContext(), "Minimum 6 Digits");
					} else if (oldPassword.equals(newPassword)) {
						SketchwareUtil.showMessage(getApplicationContext(), "New password must be different from old password");
					} else {
						final com.google.firebase.auth.FirebaseUser currentUserPassword =
								com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser();

						if (currentUserPassword == null) {
							SketchwareUtil.showMessage(getApplicationContext(), "Please login again");
						} else if (currentUserPassword.getEmail() == null || currentUserPassword.getEmail().trim().equals("")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Email not found");
						} else {
							_Loading(true);

							com.google.firebase.auth.AuthCredential credential =
									com.google.firebase.auth.EmailAuthProvider.getCredential(
											currentUserPassword.getEmail(), oldPassword
									);

							// Re-authenticating with the old password verifies it and refreshes
							// the sign-in before updatePassword, which Firebase may refuse for
							// stale sessions.
							currentUserPassword.reauthenticate(credential).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
								@Override
								public void onComplete(@androidx.annotation.NonNull com.google.android.gms.tasks.Task<Void> authTask) {
									if (!authTask.isSuccessful()) {
										_Loading(false);
										SketchwareUtil.showMessage(getApplicationContext(), "Old Password Wrong !");
									} else {
										// updatePassword only starts after re-authentication
										// succeeds; each branch closes the dialog before
										// reporting.
										currentUserPassword.updatePassword(newPassword).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
											@Override
											public void onComplete(@androidx.annotation.NonNull com.google.android.gms.tasks.Task<Void> updateTask) {
												_Loading(false);
												if (updateTask.isSuccessful()) {
													// Both password fields are cleared only on success,
													// so a failed attempt keeps the typed values for
													// retry.
													TypeOld.setText("");
													TypeNew.setText("");
													SketchwareUtil.showMessage(getApplicationContext(), "Password Changed Successfully ✅");
												} else {
													String message = updateTask.getException() != null
															? updateTask.getException().getMessage()
															: "Password update failed";
													SketchwareUtil.showMessage(getApplicationContext(), message);
												}
											}
										});
									}
								}
							});
						}
					}
				}
			}
		});
		
		Password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {

				// Toggles the mode: from profile mode it switches to password mode, labelling this
				// button GO BACK and the action CHANGE.
				if (Translation) {
					INFO.setText("CHANGE");
					Translation = false;
					// The transition is armed before the visibility changes so those changes are
					// animated over 200 ms.
					_TransitionManager(BG1, 200);
					Password.setText("GO BACK");
					OldBg.setVisibility(View.VISIBLE);
					EmailBg.setVisibility(View.GONE);
					NameBg.setVisibility(View.GONE);
					NewBg.setVisibility(View.VISIBLE);
					NumberBg.setVisibility(View.GONE);
				}
				else {
					
					INFO.setText("SAVE");
					Translation = true;
					_TransitionManager(BG1, 200);
					OldBg.setVisibility(View.GONE);
					Password.setText("PASSWORD");
					NewBg.setVisibility(View.GONE);
					EmailBg.setVisibility(View.VISIBLE);
					NameBg.setVisibility(View.VISIBLE);
					NumberBg.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	private void initializeLogic() {
		_Design();

		try {
			com.google.firebase.auth.FirebaseUser currentUserInfo =
					com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser();

			// With no signed-in user the fields are blanked and no database read is attempted.
			if (currentUserInfo == null) {
				Email.setText("");
				Name.setText("");
				Number.setText("");
				SHAKIB_36x = "";
				SketchwareUtil.showMessage(getApplicationContext(), "Please login again");
			} else {
				String USER_ID = currentUserInfo.getUid();
				// A one-time read of Users/<uid>; later changes to that record do not refresh the
				// screen.
				com.google.firebase.database.FirebaseDatabase.getInstance()
						.getReference()
						.child("Users")
						.child(USER_ID)
						.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
							@Override
							public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
								try {
									if (dataSnapshot.exists()) {
										Object emailObject = dataSnapshot.child("Email").getValue();
										Object nameObject = dataSnapshot.child("Name").getValue();
										Object mobileObject = dataSnapshot.child("Mobile").getValue();

										// Missing children become empty text, and non-string
										// values such as a numeric Mobile are converted with
										// String.valueOf.
										Email.setText(emailObject != null ? String.valueOf(emailObject) : "");
										Name.setText(nameObject != null ? String.valueOf(nameObject) : "");
										Number.setText(mobileObject != null ? String.valueOf(mobileObject) : "");
									} else {
										Email.setText("");
										Name.setText("");
										Number.setText("");
									}

									SHAKIB_36x = "";
								} catch (Exception e) {
									android.util.Log.e("PROFILE_USER", "Profile data error", e);
								}
							}

							@Override
							public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
								android.util.Log.e("PROFILE_USER", databaseError != null ? databaseError.getMessage() : "Profile load cancelled");
							}
						});
			}
		} catch (Exception error) {
			android.util.Log.e("PROFILE_USER", "Profile setup error", error);
		}
	}
	
	/**
	 * Scales the view to 90% on press and back to full on release or cancel, each over 100 ms.
	 */
	public void _ClickAnimation(final View _view) {
		_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						_view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						_view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
						break;
				}
				// Returning false leaves the event unconsumed, so the view's click listener still
				// fires.
				return false; 
			
			}
		});
	}
	
	
	/**
	 * Builds a rounded background with a ripple; _focus and _pressed must already carry a leading
	 * '#', while the stroke colour is normalised so "000000" and "#000000" both parse, and
	 * Color.parseColor throws on malformed input.
	 */
	public void _rippleRoundStroke(View _view, String _focus, String _pressed, double _round, double _stroke, String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		// Corner radius and stroke width are raw pixels, and the stroke width is truncated to an
		// int, so 1.9 becomes 1.
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
		// A colour state list with one empty state set applies the pressed colour in every state.
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{ (Color.parseColor(_pressed))}), GG, null);
		_view.setBackground(RE);
	}
	
	
	/**
	 * _delay is used as the animation duration in milliseconds; the cast requires the view to be a
	 * LinearLayout, otherwise it throws ClassCastException.
	 */
	public void _TransitionManager(final View _view, final double _delay) {
		AutoTransition Tra = new AutoTransition();
		Tra.setDuration((long)(_delay));
		TransitionManager.beginDelayedTransition((LinearLayout) _view, Tra);
	}
	
	
	public void _Loading(final boolean _visibility) {
		if (_visibility) {
			if (coreprog == null) {
				coreprog = new  ProgressDialog(ProfileActivity.this);
				coreprog.setCancelable(false);
				coreprog.setCanceledOnTouchOutside(false);
				// The window feature is requested once, before the first show, which Android
				// requires before content is set.
				coreprog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
				coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// The dialog is shown before its layout is set, so the loading views exist only after
			// this point and are looked up on the dialog itself.
			coreprog.show();
			coreprog.setContentView(R.layout.loading);

			LinearLayout ProgBG = coreprog.findViewById(R.id.ProgBG);
			LinearLayout BG = coreprog.findViewById(R.id.BG);

			GradientDrawable Grad = new GradientDrawable();

			Grad.setColor(Color.parseColor("#FFFFFF"));
			Grad.setCornerRadius(40);
			Grad.setStroke(0,Color.WHITE);

			ProgBG.setBackground(Grad);
		}
		else {
			// Hiding before any show is a no-op because the dialog is still null.
			if (coreprog != null) {
				coreprog.dismiss();
			}
		}
	}
	
	
	public void _Design() {
		_ClickAnimation(INFO);
		// Elevation is in pixels here, not dp.
		BG2.setElevation(10);
		_ClickAnimation(Password);
		// Disabled so the email is display-only and never edited or sent.
		Email.setEnabled(false);
		// Start-up state is profile mode, matching the old and new password rows hidden just
		// below.
		Translation = true;
		OldBg.setVisibility(View.GONE);
		NewBg.setVisibility(View.GONE);
		// Anonymous GradientDrawable subclasses expose a chaining helper so each drawable is
		// configured in one expression; here the card gets 20 px corners in opaque white.
		BG2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xFFFFFFFF));
		// A zero-width stroke with a fully transparent fill replaces each text field's default
		// background, so only the rounded row behind it shows.
		Email.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(0, 0x00000000, 0x00000000));
		Name.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(0, 0x00000000, 0x00000000));
		Number.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(0, 0x00000000, 0x00000000));
		TypeOld.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(0, 0x00000000, 0x00000000));
		TypeNew.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(0, 0x00000000, 0x00000000));
		_rippleRoundStroke(INFO, "#2196F3", "#FFFFFF", 45, 0, "#FFFFFF");
		_rippleRoundStroke(OldBg, "#EEEEEE", "#EEEEEE", 14, 1, "#000000");
		_rippleRoundStroke(NewBg, "#EEEEEE", "#EEEEEE", 14, 1, "#000000");
		_rippleRoundStroke(EmailBg, "#EEEEEE", "#EEEEEE", 14, 1, "#000000");
		_rippleRoundStroke(NameBg, "#EEEEEE", "#EEEEEE", 14, 1, "#000000");
		_rippleRoundStroke(Password, "#2196F3", "#FFFFFF", 45, 0, "#FFFFFF");
		_rippleRoundStroke(NumberBg, "#EEEEEE", "#EEEEEE", 14, 1, "#000000");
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
			// The sparse array can hold entries for unchecked positions, so only true values are
			// kept, each key returned as a double.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels using screen density; 16 at density 2.0 gives 32.0.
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
