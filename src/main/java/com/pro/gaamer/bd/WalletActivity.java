/*
 * Runs a wallet screen with a deposit form and a withdraw form, one visible at a time, switched by
 * Menu1, Menu2 and the back button. Two Realtime Database listeners, attached in initializeLogic
 * and removed on ON_DESTROY, fill the balance labels and the fields CurrentBalance, Minimum1,
 * Minimum2 and Tutorial. The submit handlers check input locally against those fields, ask for
 * confirmation, fetch a fresh Firebase ID token, then POST a JSON request on a background thread
 * and turn the JSON reply into a message on the UI thread. The field Type holds the method chosen
 * by tapping a tile; tiles set it, and a panel switch or a successful request clears it.
 */
package com.pro.gaamer.bd;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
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
import java.util.TimeZone;

import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity {

	private LinearLayout BG1;
	private LinearLayout BottomBg;
	private LinearLayout PaymentBg;
	private LinearLayout WithdrawBg;
	private LinearLayout BG3;
	private LinearLayout BG4;
	private LinearLayout BG5;
	private TextView MinDe;
	private EditText EditAmount;
	private EditText EditNumber;
	private EditText EditTransection;
	private LinearLayout SendDone;
	private TextView Tv1;
	private TextView Tv2;
	private TextView Tv3;
	private LinearLayout BG6;
	private LinearLayout BG7;
	private LinearLayout BG8;
	private ImageView Icon1;
	private TextView BKashTv;
	private ImageView Icon2;
	private TextView NagadTv;
	private ImageView Icon3;
	private TextView RocketTv;
	private TextView DoneTv;
	private LinearLayout WL1;
	private LinearLayout WL2;
	private LinearLayout WL3;
	private TextView MinWi;
	private EditText WithdrawAmount;
	private EditText WithdrawNumber;
	private LinearLayout WithdrawDone;
	private TextView WT1;
	private TextView WT2;
	private TextView WT3;
	private LinearLayout WL4;
	private LinearLayout WL5;
	private LinearLayout WL6;
	private LinearLayout RechargeBg;
	private ImageView WI1;
	private ImageView WI2;
	private ImageView WI3;
	private ImageView imageview11;
	private TextView WithdrawTv;
	private LinearLayout NavigationBg;
	private LinearLayout Menu1;
	private LinearLayout Menu2;
	private ImageView imageview9;
	private TextView PlayText;
	private ImageView imageview10;
	private TextView SmsText;
	
	/**
	 * Selected payment method string, shared by the deposit tiles (BG6–BG8) and the withdraw tiles
	 * (WL4–WL6); an empty or blank value blocks both submit buttons with "Select Payment Method".
	 */
	private String Type = "";
	private HashMap<String, Object> Am = new HashMap<>();
	private String Key = "";
	/**
	 * Holds the user's "Winning" value as text, written by the user listener; the withdraw handler
	 * parses it for its local balance check, and it stays "" until the first snapshot arrives.
	 */
	private String CurrentBalance = "";
	private HashMap<String, Object> Wm = new HashMap<>();
	private String WKey = "";
	/**
	 * Link opened by BG4 and WL2, filled from the admin snapshot; while it is still "" both
	 * buttons report that the link is not available.
	 */
	private String Tutorial = "";
	/**
	 * Deposit minimum as text from the admin "Deposits" child; it starts as "", which makes
	 * parseDouble throw in the deposit handler until the snapshot sets it.
	 */
	private String Minimum1 = "";
	/**
	 * Withdraw minimum as text from the admin "Withdraws" child; it follows the same rule as
	 * Minimum1 but is read by the withdraw handler.
	 */
	private String Minimum2 = "";
	private HashMap<String, Object> Info = new HashMap<>();
	
	private String BKash1 = "";
	private String Nagad2 = "";
	private String Rocket3 = "";
	/**
	 * Set from the user snapshot's "Name" child, with "" when that child is absent.
	 */
	private String Name = "";
	
	/**
	 * Reused Intent whose target class is set just before each navigation.
	 */
	private Intent Intents = new Intent();
	/**
	 * One builder serves both confirmation dialogs; each submit handler resets the title, icon,
	 * message and both buttons before create(), so the dialog always carries the listeners of the
	 * handler that built it last.
	 */
	private AlertDialog.Builder Amd;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.wallet);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Binds every view field and attaches all click listeners. It must run before initializeLogic,
	 * whose _Design call dereferences these fields.
	 */
	private void initialize(Bundle _savedInstanceState) {
		BG1 = findViewById(R.id.BG1);
		BottomBg = findViewById(R.id.BottomBg);
		PaymentBg = findViewById(R.id.PaymentBg);
		WithdrawBg = findViewById(R.id.WithdrawBg);
		BG3 = findViewById(R.id.BG3);
		BG4 = findViewById(R.id.BG4);
		BG5 = findViewById(R.id.BG5);
		MinDe = findViewById(R.id.MinDe);
		EditAmount = findViewById(R.id.EditAmount);
		EditNumber = findViewById(R.id.EditNumber);
		EditTransection = findViewById(R.id.EditTransection);
		SendDone = findViewById(R.id.SendDone);
		Tv1 = findViewById(R.id.Tv1);
		Tv2 = findViewById(R.id.Tv2);
		Tv3 = findViewById(R.id.Tv3);
		BG6 = findViewById(R.id.BG6);
		BG7 = findViewById(R.id.BG7);
		BG8 = findViewById(R.id.BG8);
		Icon1 = findViewById(R.id.Icon1);
		BKashTv = findViewById(R.id.BKashTv);
		Icon2 = findViewById(R.id.Icon2);
		NagadTv = findViewById(R.id.NagadTv);
		Icon3 = findViewById(R.id.Icon3);
		RocketTv = findViewById(R.id.RocketTv);
		DoneTv = findViewById(R.id.DoneTv);
		WL1 = findViewById(R.id.WL1);
		WL2 = findViewById(R.id.WL2);
		WL3 = findViewById(R.id.WL3);
		MinWi = findViewById(R.id.MinWi);
		WithdrawAmount = findViewById(R.id.WithdrawAmount);
		WithdrawNumber = findViewById(R.id.WithdrawNumber);
		WithdrawDone = findViewById(R.id.WithdrawDone);
		WT1 = findViewById(R.id.WT1);
		WT2 = findViewById(R.id.WT2);
		WT3 = findViewById(R.id.WT3);
		WL4 = findViewById(R.id.WL4);
		WL5 = findViewById(R.id.WL5);
		WL6 = findViewById(R.id.WL6);
		RechargeBg = findViewById(R.id.RechargeBg);
		WI1 = findViewById(R.id.WI1);
		WI2 = findViewById(R.id.WI2);
		WI3 = findViewById(R.id.WI3);
		imageview11 = findViewById(R.id.imageview11);
		WithdrawTv = findViewById(R.id.WithdrawTv);
		NavigationBg = findViewById(R.id.NavigationBg);
		Menu1 = findViewById(R.id.Menu1);
		Menu2 = findViewById(R.id.Menu2);
		imageview9 = findViewById(R.id.imageview9);
		PlayText = findViewById(R.id.PlayText);
		imageview10 = findViewById(R.id.imageview10);
		SmsText = findViewById(R.id.SmsText);
		Amd = new AlertDialog.Builder(this);
		
		BG4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					String link = Tutorial == null ? "" : Tutorial.trim();
					if (link.equals("")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Link Not Available");
					} else {
						if (!link.startsWith("http://") && !link.startsWith("https://")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Invalid Tutorial Link");
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Tutorial link open failed");
				}
			}
		});
		
		// Deposit submit. Checks run in a fixed order and each failure returns at once, so only
		// the first problem is reported: method, amount present, number present, number format,
		// transaction ID, amount value, minimum, then login.
		SendDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Type == null || String.valueOf(Type).trim().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Select Payment Method");
					return;
				}
				
				final String depositAmount = EditAmount.getText().toString().trim();
				final String depositNumber = EditNumber.getText().toString().trim();
				final String depositTranx = EditTransection.getText().toString().trim();
				
				if (depositAmount.equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Enter Your Amount");
					return;
				}
				
				if (depositNumber.equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Enter Your Number");
					return;
				}
				
				// The number must be exactly 11 ASCII digits beginning with "01". A 10-digit entry
				// fails the length test, and an entry with a leading "+" fails the digit pattern.
				if (!(depositNumber.length() == 11 && depositNumber.startsWith("01") && depositNumber.matches("[0-9]{11}"))) {
					SketchwareUtil.showMessage(getApplicationContext(), "Invalid Number");
					return;
				}
				
				// The transaction ID is required and capped at 100 characters; both messages are
				// shown with Toast directly rather than through SketchwareUtil.
				if (depositTranx.equals("")) {
					Toast toast = Toast.makeText(getApplicationContext(), "\u26a0\ufe0f \u09a6\u09df\u09be \u0995\u09b0\u09c7 \u099f\u09cd\u09b0\u09be\u09a8\u099c\u09c7\u0995\u09b6\u09a8 \u0986\u0987\u09a1\u09bf \u09b2\u09bf\u0996\u09c1\u09a8!", Toast.LENGTH_SHORT);
					toast.show();
					return;
				} else if (depositTranx.length() > 100) {
					Toast toast = Toast.makeText(getApplicationContext(), "Transaction ID \u0985\u09a8\u09c7\u0995 \u09ac\u09dc!", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				
				final double amountValue;
				try {
					// Double.parseDouble accepts "NaN" and "Infinity", so those are rejected
					// explicitly along with zero and negatives; text such as "abc" throws and
					// reaches the catch below.
					amountValue = Double.parseDouble(depositAmount);
					if (Double.isNaN(amountValue) || Double.isInfinite(amountValue) || amountValue <= 0) {
						SketchwareUtil.showMessage(getApplicationContext(), "Invalid Amount");
						return;
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Invalid Amount");
					return;
				}
				
				double min = 0;
				try {
					// A null minimum counts as "0", and a NaN, infinite or negative minimum is
					// clamped to 0. The comparison uses the full double but the message truncates
					// it through (long), so a minimum of 50.7 rejects 50.5 and prints "50".
					min = Double.parseDouble(Minimum1 == null ? "0" : Minimum1);
					if (Double.isNaN(min) || Double.isInfinite(min) || min < 0) min = 0;
					if (amountValue < min) {
						SketchwareUtil.showMessage(getApplicationContext(), "Minimum Deposits ৳ " + String.valueOf((long) min));
						return;
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Minimum amount error");
					return;
				}
				
				// A first login check before the dialog opens; the YES handler checks again,
				// because the user can sign out while the dialog is showing.
				FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
				if (currentUser == null) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please login again");
					return;
				}
				
				// The method and time zone are captured now as finals, like the three inputs, so
				// the request carries the values from the moment of the tap even if a tile is
				// tapped before YES is pressed.
				final String paymentMethod = String.valueOf(Type).trim();
				final String depositTimeZone = TimeZone.getDefault().getID();
				
				Amd.setTitle("CONFIRMATION");
				Amd.setIcon(R.drawable.done);
				Amd.setMessage("Are You Sure This Add Money ?");
				Amd.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
						if (user == null) {
							SketchwareUtil.showMessage(getApplicationContext(), "Please login again");
							return;
						}
						
						SketchwareUtil.showMessage(getApplicationContext(), "Processing Deposit...");
						
						// getIdToken(true) forces a refresh instead of returning a cached token.
						// The listener runs on the main thread, so the network work is handed to a
						// new Thread below.
						user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
							@Override
							public void onComplete(Task<GetTokenResult> task) {
								if (!task.isSuccessful() || task.getResult() == null || task.getResult().getToken() == null) {
									SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed. Please login again.");
									return;
								}
								
								final String idToken = task.getResult().getToken();
								
								// Android forbids network I/O on the main thread, so the HTTP
								// exchange runs on a plain worker thread, and every UI change goes
								// back through runOnUiThread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										HttpURLConnection connection = null;
										try {
											String endpoint = "https://wallet-api.example/";
											
											URL url = new URL(endpoint);
											connection = (HttpURLConnection) url.openConnection();
											connection.setRequestMethod("POST");
											// Timeouts are in milliseconds: 15 s to connect and 20
											// s for each read; when one expires an exception is
											// thrown and reported as "Network error".
											connection.setConnectTimeout(15000);
											connection.setReadTimeout(20000);
											connection.setDoOutput(true);
											connection.setUseCaches(false);
											connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
											
											// The request body is JSON with the token inside it
											// rather than in a header. The amount is sent as the
											// trimmed text the user typed, not as the parsed
											// double.
											JSONObject payload = new JSONObject();
											payload.put("action", "deposit_request");
											payload.put("idToken", idToken);
											payload.put("amount", depositAmount);
											payload.put("number", depositNumber);
											payload.put("method", paymentMethod);
											payload.put("tranxId", depositTranx);
											payload.put("timeZone", depositTimeZone);
											
											OutputStream os = connection.getOutputStream();
											os.write(payload.toString().getBytes("UTF-8"));
											os.flush();
											os.close();
											
											int responseCode = connection.getResponseCode();
											// A 2xx status reads the normal stream; any other
											// status reads the error stream so that a JSON error
											// body can still be parsed. getErrorStream can return
											// null, which leaves the response empty.
											InputStream inputStream = responseCode >= 200 && responseCode < 300 ? connection.getInputStream() : connection.getErrorStream();
											StringBuilder response = new StringBuilder();
											
											if (inputStream != null) {
												BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
												String line;
												// readLine drops line breaks while joining the
												// lines; JSON does not depend on them, so the joined
												// text still parses.
												while ((line = reader.readLine()) != null) {
													response.append(line);
												}
												reader.close();
											}
											
											final String responseText = response.toString();
											
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														// An empty or non-JSON reply makes this constructor
														// throw, which shows "Server response error". A
														// missing "ok" counts as false and goes down the
														// error path.
														JSONObject res = new JSONObject(responseText);
														boolean ok = res.optBoolean("ok", false);
														
														if (ok) {
															// "recovered" only changes the wording; either way
															// the request counts as accepted and the form is
															// reset.
															boolean recovered = res.optBoolean("recovered", false);
															if (recovered) {
																SketchwareUtil.showMessage(getApplicationContext(), "Deposit request already received");
															} else {
																SketchwareUtil.showMessage(getApplicationContext(), "Add Money Placed Successfully");
															}
															
															// Clears the selection and the inputs, and repaints
															// all three deposit tiles white, so the next deposit
															// starts with no method chosen.
															Type = "";
															EditAmount.setText("");
															EditNumber.setText("");
															EditTransection.setText("");
															_rippleRoundStroke(BG6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
															_rippleRoundStroke(BG7, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
															_rippleRoundStroke(BG8, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
														} else {
															// A reply without "error" falls back to
															// DEPOSIT_FAILED. Codes not matched below are shown
															// verbatim, for example "Deposit failed: XYZ".
															String errorCode = res.optString("error", "DEPOSIT_FAILED");
															
															if (errorCode.equals("TRANSACTION_ALREADY_USED")) {
																Toast toast = Toast.makeText(getApplicationContext(), "\u26a0\ufe0f \u098f\u0987 \u099f\u09cd\u09b0\u09be\u09a8\u099c\u09c7\u0995\u09b6\u09a8 \u0986\u0987\u09a1\u09bf\u099f\u09bf \u0987\u09a4\u09bf\u09ae\u09a7\u09cd\u09af\u09c7 \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7!", Toast.LENGTH_LONG);
																toast.show();
															} else if (errorCode.equals("MINIMUM_DEPOSIT")) {
																// The minimum sent by the server is preferred over
																// the locally loaded Minimum1, which is only used
																// when the reply lacks "minimum".
																String minText = res.optString("minimum", Minimum1);
																SketchwareUtil.showMessage(getApplicationContext(), "Minimum Deposits ৳ " + minText);
															} else if (errorCode.equals("DEPOSIT_CONFIG_READ_FAILED") || errorCode.equals("DEPOSIT_MINIMUM_CONFIG_MISSING")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Deposit configuration error");
															} else if (errorCode.equals("DEPOSIT_ALREADY_PROCESSING")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Deposit processing \u09b9\u099a\u09cd\u099b\u09c7\u0964 \u0986\u09ac\u09be\u09b0 \u099a\u09be\u09aa\u09ac\u09c7\u09a8 \u09a8\u09be!");
															} else if (errorCode.equals("INVALID_AMOUNT") || errorCode.equals("AMOUNT_REQUIRED")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Invalid Amount");
															} else if (errorCode.equals("INVALID_NUMBER") || errorCode.equals("NUMBER_REQUIRED")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Invalid Number");
															} else if (errorCode.equals("INVALID_TRANSACTION_ID") || errorCode.equals("TRANSACTION_ID_REQUIRED")) {
																Toast toast = Toast.makeText(getApplicationContext(), "Transaction ID \u09b8\u09a0\u09bf\u0995 \u09a8\u09df!", Toast.LENGTH_LONG);
																toast.show();
															} else if (errorCode.equals("AUTH_FAILED") || errorCode.equals("ID_TOKEN_REQUIRED")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed. Please login again.");
															} else if (errorCode.equals("USER_NOT_FOUND")) {
																SketchwareUtil.showMessage(getApplicationContext(), "User account not found");
															} else {
																SketchwareUtil.showMessage(getApplicationContext(), "Deposit failed: " + errorCode);
															}
														}
													} catch (Exception parseError) {
														SketchwareUtil.showMessage(getApplicationContext(), "Server response error");
													}
												}
											});
											
										} catch (Exception err) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													SketchwareUtil.showMessage(getApplicationContext(), "Network error");
												}
											});
										} finally {
											// The connection is released whether the exchange
											// succeeded or failed; errors while disconnecting are
											// ignored.
											if (connection != null) {
												try {
													connection.disconnect();
												} catch (Exception ignored) { }
											}
										}
									}
								}).start();
							}
						});
					}
				});
				// NO has an empty listener, so pressing it just dismisses the dialog.
				Amd.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) { }
				});
				Amd.create().show();
			}
		});
		
		// Deposit tile: copies the number shown in BKashTv to the clipboard, selects the matching
		// method, and shades this tile #ECEFF1 while the other two go back to white, so only one
		// tile looks selected at a time.
		BG6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", BKashTv.getText().toString()));
				Type = "BKash";
				SketchwareUtil.showMessage(getApplicationContext(), "BKash Copied");
				_rippleRoundStroke(BG6, "#ECEFF1", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(BG7, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(BG8, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
			}
		});
		
		// Same pattern as BG6, using NagadTv's text and highlighting BG7.
		BG7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", NagadTv.getText().toString()));
				Type = "Nagad";
				SketchwareUtil.showMessage(getApplicationContext(), "Nagad Copied");
				_rippleRoundStroke(BG6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(BG7, "#ECEFF1", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(BG8, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
			}
		});
		
		// Same pattern as BG6, using RocketTv's text and highlighting BG8.
		BG8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", RocketTv.getText().toString()));
				Type = "Rocket";
				SketchwareUtil.showMessage(getApplicationContext(), "Rocket Copied");
				_rippleRoundStroke(BG6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(BG7, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(BG8, "#ECEFF1", "#CFD8DC", 20, 0, "#FFFFFF");
			}
		});
		
		// Same link handling as BG4, for the withdraw panel.
		WL2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					String link = Tutorial == null ? "" : Tutorial.trim();
					if (link.equals("")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Link Not Available");
					} else {
						if (!link.startsWith("http://") && !link.startsWith("https://")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Invalid Tutorial Link");
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Tutorial link open failed");
				}
			}
		});
		
		// Withdraw submit, with the same ordered early-return checks as deposit except that there
		// is no transaction ID. It uses Minimum2 and adds a local balance check before the login
		// check.
		WithdrawDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Type == null || String.valueOf(Type).trim().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Select Payment Method");
					return;
				}
				
				final String withdrawAmount = WithdrawAmount.getText().toString().trim();
				final String withdrawNumber = WithdrawNumber.getText().toString().trim();
				
				if (withdrawAmount.equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Enter Your Amount");
					return;
				}
				
				if (withdrawNumber.equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Enter Your Number");
					return;
				}
				
				if (!(withdrawNumber.length() == 11 && withdrawNumber.startsWith("01") && withdrawNumber.matches("[0-9]{11}"))) {
					SketchwareUtil.showMessage(getApplicationContext(), "Invalid Number");
					return;
				}
				
				final double amountValue;
				try {
					amountValue = Double.parseDouble(withdrawAmount);
					if (Double.isNaN(amountValue) || Double.isInfinite(amountValue) || amountValue <= 0) {
						SketchwareUtil.showMessage(getApplicationContext(), "Invalid Amount");
						return;
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Invalid Amount");
					return;
				}
				
				double min = 0;
				try {
					// Same clamping and (long)-truncated message as the deposit minimum, using
					// Minimum2.
					min = Double.parseDouble(Minimum2 == null ? "0" : Minimum2);
					if (Double.isNaN(min) || Double.isInfinite(min) || min < 0) min = 0;
					if (amountValue < min) {
						SketchwareUtil.showMessage(getApplicationContext(), "Minimum Withdraw ৳ " + String.valueOf((long) min));
						return;
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Minimum amount error");
					return;
				}
				
				try {
					// Compares against the loaded Winning value; for example, a balance of "120"
					// with an amount of 150 stops here. If the text does not parse (such as ""
					// before the snapshot) or is NaN or infinite, the check is skipped and the
					// request goes on to the server.
					double bal = Double.parseDouble(CurrentBalance == null ? "0" : CurrentBalance);
					if (!Double.isNaN(bal) && !Double.isInfinite(bal)) {
						if (bal < amountValue) {
							SketchwareUtil.showMessage(getApplicationContext(), "Insufficient Balance");
							return;
						}
					}
				} catch (Exception e) {
				}
				
				FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
				if (currentUser == null) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please login again");
					return;
				}
				
				// Captured before the dialog for the same reason as on the deposit side: the
				// request uses the method and time zone from the moment of the tap.
				final String paymentMethod = String.valueOf(Type).trim();
				final String withdrawTimeZone = TimeZone.getDefault().getID();
				
				Amd.setTitle("CONFIRMATION");
				Amd.setIcon(R.drawable.done);
				Amd.setMessage("Are You Sure This Withdraw ?");
				Amd.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
						if (user == null) {
							SketchwareUtil.showMessage(getApplicationContext(), "Please login again");
							return;
						}
						
						SketchwareUtil.showMessage(getApplicationContext(), "Processing Withdraw...");
						
						// Forces a fresh token as on the deposit side; the result is delivered on
						// the main thread and the HTTP work moves to a new thread.
						user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
							@Override
							public void onComplete(Task<GetTokenResult> task) {
								if (!task.isSuccessful() || task.getResult() == null || task.getResult().getToken() == null) {
									SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed. Please login again.");
									return;
								}
								
								final String idToken = task.getResult().getToken();
								
								new Thread(new Runnable() {
									@Override
									public void run() {
										HttpURLConnection connection = null;
										try {
											String endpoint = "https://wallet-api.example/";
											
											URL url = new URL(endpoint);
											connection = (HttpURLConnection) url.openConnection();
											connection.setRequestMethod("POST");
											connection.setConnectTimeout(15000);
											connection.setReadTimeout(20000);
											connection.setDoOutput(true);
											connection.setUseCaches(false);
											connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
											
											JSONObject payload = new JSONObject();
											// Same request shape as deposit, but with the action
											// withdraw_request and no tranxId field.
											payload.put("action", "withdraw_request");
											payload.put("idToken", idToken);
											payload.put("amount", withdrawAmount);
											payload.put("number", withdrawNumber);
											payload.put("method", paymentMethod);
											payload.put("timeZone", withdrawTimeZone);
											
											OutputStream os = connection.getOutputStream();
											os.write(payload.toString().getBytes("UTF-8"));
											os.flush();
											os.close();
											
											int responseCode = connection.getResponseCode();
											InputStream inputStream = responseCode >= 200 && responseCode < 300 ? connection.getInputStream() : connection.getErrorStream();
											StringBuilder response = new StringBuilder();
											
											if (inputStream != null) {
												BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
												String line;
												while ((line = reader.readLine()) != null) {
													response.append(line);
												}
												reader.close();
											}
											
											final String responseText = response.toString();
											
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														JSONObject res = new JSONObject(responseText);
														boolean ok = res.optBoolean("ok", false);
														
														// On success the withdraw form, Type and the WL
														// tiles are reset; the deposit inputs are left
														// untouched.
														if (ok) {
															boolean recovered = res.optBoolean("recovered", false);
															
															if (recovered) {
																SketchwareUtil.showMessage(getApplicationContext(), "Withdraw request already received");
															} else {
																SketchwareUtil.showMessage(getApplicationContext(), "Withdraw Placed Successfully");
															}
															
															Type = "";
															WithdrawAmount.setText("");
															WithdrawNumber.setText("");
															_rippleRoundStroke(WL4, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
															_rippleRoundStroke(WL5, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
															_rippleRoundStroke(WL6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
														} else {
															// A reply without "error" falls back to
															// WITHDRAW_FAILED; as on the deposit side, unmatched
															// codes are shown verbatim after "Withdraw failed:
															// ".
															String errorCode = res.optString("error", "WITHDRAW_FAILED");
															
															if (errorCode.equals("INSUFFICIENT_BALANCE")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Insufficient Balance");
															} else if (errorCode.equals("INVALID_AMOUNT") || errorCode.equals("AMOUNT_REQUIRED")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Invalid Amount");
															} else if (errorCode.equals("INVALID_NUMBER") || errorCode.equals("NUMBER_REQUIRED")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Invalid Number");
															} else if (errorCode.equals("MINIMUM_WITHDRAW")) {
																// Prefers the server's "minimum" value and falls
																// back to the locally loaded Minimum2.
																String minText = res.optString("minimum", Minimum2);
																SketchwareUtil.showMessage(getApplicationContext(), "Minimum Withdraw ৳ " + minText);
															} else if (errorCode.equals("WITHDRAW_CONFIG_READ_FAILED") || errorCode.equals("WITHDRAW_MINIMUM_CONFIG_MISSING")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Withdraw configuration error");
															} else if (errorCode.equals("DUPLICATE_WITHDRAW")) {
																SketchwareUtil.showMessage(getApplicationContext(), "\u098f\u0987 Withdraw request \u0987\u09a4\u09bf\u09ae\u09a7\u09cd\u09af\u09c7 \u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09b9\u09df\u09c7\u099b\u09c7");
															} else if (errorCode.equals("WITHDRAW_ALREADY_PROCESSING") || errorCode.equals("WITHDRAW_LOCK_BUSY") || errorCode.equals("WINNING_BUSY")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Withdraw processing \u09b9\u099a\u09cd\u099b\u09c7, \u0986\u09ac\u09be\u09b0 \u099a\u09be\u09aa\u09ac\u09c7\u09a8 \u09a8\u09be");
															} else if (errorCode.equals("USER_BANNED")) {
																SketchwareUtil.showMessage(getApplicationContext(), "\u0986\u09aa\u09a8\u09be\u09b0 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f\u099f\u09bf \u09a8\u09bf\u09b7\u09bf\u09a6\u09cd\u09a7 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964");
															} else if (errorCode.equals("AUTH_FAILED") || errorCode.equals("ID_TOKEN_REQUIRED")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed. Please login again.");
															} else if (errorCode.equals("USER_NOT_FOUND")) {
																SketchwareUtil.showMessage(getApplicationContext(), "User account not found");
															} else if (errorCode.equals("INVALID_WINNING_BALANCE")) {
																SketchwareUtil.showMessage(getApplicationContext(), "Winning balance error");
															} else if (errorCode.equals("WITHDRAW_CREATE_FAILED")) {
																// For WITHDRAW_CREATE_FAILED the "refunded" flag,
																// defaulting to false, chooses which of two messages
																// is shown.
																boolean refunded = res.optBoolean("refunded", false);
																if (refunded) {
																	SketchwareUtil.showMessage(getApplicationContext(), "Withdraw failed. \u099f\u09be\u0995\u09be Winning-\u098f \u09ab\u09c7\u09b0\u09a4 \u09a6\u09c7\u0993\u09df\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964");
																} else {
																	SketchwareUtil.showMessage(getApplicationContext(), "Withdraw failed. Refund status \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u09a8\u09df\u2014Admin-\u098f\u09b0 \u09b8\u09be\u09a5\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8\u0964");
																}
															} else {
																SketchwareUtil.showMessage(getApplicationContext(), "Withdraw failed: " + errorCode);
															}
														}
													} catch (Exception parseError) {
														SketchwareUtil.showMessage(getApplicationContext(), "Server response error");
													}
												}
											});
											
										} catch (Exception err) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													SketchwareUtil.showMessage(getApplicationContext(), "Network error");
												}
											});
										} finally {
											if (connection != null) {
												try {
													connection.disconnect();
												} catch (Exception ignored) { }
											}
										}
									}
								}).start();
							}
						});
					}
				});
				Amd.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) { }
				});
				Amd.create().show();
			}
		});
		
		// Withdraw tiles only select and highlight; unlike the deposit tiles, they copy nothing to
		// the clipboard.
		WL4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Type = "BKash";
				_rippleRoundStroke(WL4, "#ECEFF1", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(WL5, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(WL6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
			}
		});
		
		WL5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Type = "Nagad";
				_rippleRoundStroke(WL4, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(WL5, "#ECEFF1", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(WL6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
			}
		});
		
		WL6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Type = "Rocket";
				_rippleRoundStroke(WL4, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(WL5, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(WL6, "#ECEFF1", "#CFD8DC", 20, 0, "#FFFFFF");
			}
		});
		
		// Opens RechargeActivity and finishes this screen, so Back from there does not return
		// here.
		RechargeBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intents.setClass(getApplicationContext(), RechargeActivity.class);
				startActivity(Intents);
				finish();
			}
		});
		
		// Shows the deposit panel, discarding the withdraw inputs, the selection and the WL tile
		// highlights so that no stale method carries over.
		Menu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Type = "";
				WithdrawAmount.setText("");
				WithdrawNumber.setText("");
				WithdrawBg.setVisibility(View.GONE);
				PaymentBg.setVisibility(View.VISIBLE);
				_rippleRoundStroke(WL4, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(WL5, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(WL6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
			}
		});
		
		// The reverse of Menu1: shows the withdraw panel after clearing the deposit inputs, Type
		// and the BG tile highlights.
		Menu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Type = "";
				EditAmount.setText("");
				EditNumber.setText("");
				EditTransection.setText("");
				PaymentBg.setVisibility(View.GONE);
				WithdrawBg.setVisibility(View.VISIBLE);
				_rippleRoundStroke(BG6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(BG7, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
				_rippleRoundStroke(BG8, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
			}
		});
	}
	
	/**
	 * Styles the views, starts on the deposit panel, then attaches the two database listeners.
	 * Each listener has a lifecycle observer that detaches it on ON_DESTROY.
	 */
	private void initializeLogic() {
		_Design();
		WithdrawBg.setVisibility(View.GONE);
		int[] colors = { Color.parseColor("#FFF0FF"), Color.parseColor("#FFF0FF") };
		final GradientDrawable OvalGD = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// The radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only
		// the top two corners are rounded at 40 px.
		OvalGD.setCornerRadii(new float[]{40, 40, 40, 40, 0, 0, 0, 0});
		OvalGD.setStroke(0, Color.parseColor("#000000"));
		NavigationBg.setElevation(10);
		NavigationBg.setBackground(OvalGD);
		
		try {
			FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
			// The user listener is attached only when someone is signed in; otherwise the balance
			// labels and CurrentBalance keep their initial values.
			if (fUser != null) {
				final String userUid = fUser.getUid();
				
				final DatabaseReference walletUserRef = FirebaseDatabase.getInstance().getReference().child("Users").child(userUid);
				final ValueEventListener walletUserListener = new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						try {
							if (_dataSnapshot.exists()) {
								Object NameValue = _dataSnapshot.child("Name").getValue();
								Name = NameValue != null ? String.valueOf(NameValue) : "";
								
								Object WinningValue = _dataSnapshot.child("Winning").getValue();
								// "Winning" is both displayed in WT2 and kept for the withdraw
								// check, while "Balance" is only displayed in Tv2; a missing child
								// shows "0".
								CurrentBalance = WinningValue != null ? String.valueOf(WinningValue) : "0";
								
								Object BalanceValue = _dataSnapshot.child("Balance").getValue();
								String currentBal = BalanceValue != null ? String.valueOf(BalanceValue) : "0";
								
								Tv2.setText("৳ " + currentBal);
								WT2.setText("৳ " + CurrentBalance);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onCancelled(DatabaseError e) {
						Log.e("WALLET_USER", e.getMessage());
					}
				};
				// addValueEventListener keeps firing on every change under the node, so the labels
				// stay current while the screen is open.
				walletUserRef.addValueEventListener(walletUserListener);
				getLifecycle().addObserver(new LifecycleEventObserver() {
					@Override
					public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
						// On destroy the listener is removed so that it stops updating a finished
						// activity, and then the observer unregisters itself.
						if (event == Lifecycle.Event.ON_DESTROY) {
							try {
								walletUserRef.removeEventListener(walletUserListener);
							} catch (Exception ignored) { }
							
							try {
								source.getLifecycle().removeObserver(this);
							} catch (Exception ignored) { }
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Attached whether or not a user is signed in; it supplies the payment numbers, both
			// minimums and the tutorial link.
			final DatabaseReference walletAdminRef = FirebaseDatabase.getInstance().getReference().child("Admin").child("Admin");
			final ValueEventListener walletAdminListener = new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot _dataSnapshot) {
					try {
						if (_dataSnapshot.exists()) {
							Object bKash = _dataSnapshot.child("BKash").getValue();
							Object nagad = _dataSnapshot.child("Nagad").getValue();
							Object rocket = _dataSnapshot.child("Rocket").getValue();
							
							String bKashText = bKash != null ? String.valueOf(bKash) : "";
							String nagadText = nagad != null ? String.valueOf(nagad) : "";
							String rocketText = rocket != null ? String.valueOf(rocket) : "";
							
							Object depositsValue = _dataSnapshot.child("Deposits").getValue();
							// Missing minimums become "0", so the local checks then accept any
							// positive amount.
							Minimum1 = depositsValue != null ? String.valueOf(depositsValue) : "0";
							
							Object withdrawsValue = _dataSnapshot.child("Withdraws").getValue();
							Minimum2 = withdrawsValue != null ? String.valueOf(withdrawsValue) : "0";
							
							Object tutorialValue = _dataSnapshot.child("Tutorial").getValue();
							Tutorial = tutorialValue != null ? String.valueOf(tutorialValue) : "";
							
							BKashTv.setText(bKashText);
							NagadTv.setText(nagadText);
							RocketTv.setText(rocketText);
							
							// concat adds no space, so a Minimum1 of "100" displays as "Minimum
							// Deposits ৳100".
							MinDe.setText("Minimum Deposits ৳".concat(Minimum1));
							MinWi.setText("Minimum Withdraw ৳".concat(Minimum2));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onCancelled(DatabaseError e) {
					Log.e("WALLET_ADMIN", e.getMessage());
				}
			};
			walletAdminRef.addValueEventListener(walletAdminListener);
			getLifecycle().addObserver(new LifecycleEventObserver() {
				@Override
				public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
					if (event == Lifecycle.Event.ON_DESTROY) {
						try {
							// Same teardown as the user listener: remove the database listener,
							// then the observer itself.
							walletAdminRef.removeEventListener(walletAdminListener);
						} catch (Exception ignored) { }
						
						try {
							source.getLifecycle().removeObserver(this);
						} catch (Exception ignored) { }
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		if (PaymentBg.getVisibility()==View.GONE) {
			Type = "";
			WithdrawAmount.setText("");
			WithdrawNumber.setText("");
			WithdrawBg.setVisibility(View.GONE);
			PaymentBg.setVisibility(View.VISIBLE);
			_rippleRoundStroke(WL4, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
			_rippleRoundStroke(WL5, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
			_rippleRoundStroke(WL6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
		}
		else {
			finish();
		}
	}
	
	/**
	 * Applies the static styling. It runs once at start-up, before any listener can recolour the
	 * tiles, so every tile begins unselected.
	 */
	public void _Design () {
		BG4.setElevation(5);
		BG8.setElevation(5);
		BG6.setElevation(5);
		BG7.setElevation(5);
		WL4.setElevation(5);
		WL5.setElevation(5);
		WL6.setElevation(5);
		RechargeBg.setElevation(5);
		// The anonymous GradientDrawable subclass exists only so getIns can set the radius (10)
		// and the opaque color in a single expression.
		BG4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns(10, 0xFF263238));
		WL2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { this.setCornerRadius(a); this.setColor(b); return this; } }.getIns(10, 0xFF263238));
		_Shadow (0, 40, "#EEEEEE", EditAmount);
		_Shadow (0, 40, "#EEEEEE", EditNumber);
		_Shadow (0, 40, "#EEEEEE", EditTransection);
		_Shadow (0, 40, "#EEEEEE", WithdrawAmount);
		_Shadow (0, 40, "#EEEEEE", WithdrawNumber);
		_rippleRoundStroke(BG6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
		_rippleRoundStroke(BG7, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
		_rippleRoundStroke(BG8, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
		_rippleRoundStroke(WL4, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
		_rippleRoundStroke(WL5, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
		_rippleRoundStroke(WL6, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
		_rippleRoundStroke(Menu1, "#FFFFFF", "#BDBDBD", 50, 0, "#FFFFFF");
		_rippleRoundStroke(Menu2, "#FFFFFF", "#BDBDBD", 50, 0, "#FFFFFF");
		_rippleRoundStroke(SendDone, "#2196F3", "#FFFFFF", 40, 0, "#FFFFFF");
		_rippleRoundStroke(RechargeBg, "#FFFFFF", "#CFD8DC", 20, 0, "#FFFFFF");
		_rippleRoundStroke(WithdrawDone, "#2196F3", "#FFFFFF", 40, 0, "#FFFFFF");
	}
	
	
	/**
	 * Builds a RippleDrawable: _focus fills a rounded GradientDrawable, _pressed becomes the
	 * ripple color, and the parameter named _ripple sets the stroke color. With a null mask, the
	 * ripple is clipped to that content drawable.
	 */
	public void _rippleRoundStroke (final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _ripple) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		// The "#" is stripped and added back, so "FFFFFF" and "#FFFFFF" both parse. With a stroke
		// width of 0, as in every call here, no border is drawn.
		GG.setStroke((int) _stroke, Color.parseColor("#"+_ripple.replace("#", "")));
		// A ColorStateList holding a single empty state set matches every state, so the ripple
		// uses _pressed in all states.
		_view.setBackground(new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, 
		new int[]{ Color.parseColor(_pressed)}), GG, null));
	}
	
	
	/**
	 * _elevation and _round (the corner radius) are both truncated to int.
	 */
	public void _Shadow (final double _elevation, final double _round, final String _color, final View _view) {
		// A plain filled shape with no stroke. Each call in _Design passes an elevation of 0, so
		// only the rounded fill changes.
		android.graphics.drawable.GradientDrawable GD = new android.graphics.drawable.GradientDrawable();
		GD.setColor(Color.parseColor(_color));
		GD.setCornerRadius((int)_round);
		_view.setElevation((int)_elevation);
		_view.setBackground(GD);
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
