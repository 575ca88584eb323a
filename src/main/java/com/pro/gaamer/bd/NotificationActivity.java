/*
 * Shows the signed-in user's notifications in a list that is read once from the realtime database,
 * and lets the user delete one through an HTTP call to a backend. initializeLogic builds an
 * anonymous adapter that shares three pieces of state with the database listener and the delete
 * flow: the notification list, a loading flag and the placeholder text. While loading, the list
 * shows one placeholder row; the listener then fills the list and clears the flag. A delete asks
 * for confirmation, fetches a fresh ID token and posts the request on a worker thread. On success
 * it removes the matching rows on the UI thread and refreshes the list.
 */
package com.pro.gaamer.bd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
	
	private ListView listview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.notification);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		listview1 = findViewById(R.id.listview1);
	}
	
	private void initializeLogic() {
		// Exceptions thrown while building the adapter or starting the read end in the catch at
		// the bottom, which shows an error toast; callbacks that run later are outside this try
		// and handle their own failures.
		try {
		final float density = getResources().getDisplayMetrics().density;

		final ArrayList<HashMap<String,Object>> notiList = new ArrayList<>();

		// The flag and the text are one-element arrays so the anonymous adapter and listeners,
		// which can only capture effectively final locals, can still change them.
		final boolean[] isLoading = {true};
		final String[] emptyText = {"⏳ Notification লোড হচ্ছে..."};

		final BaseAdapter notiAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// While loading, or when there are no items, the count is 1 so the single
				// placeholder row from getView is shown; for example, three loaded items give 3
				// and zero items give 1.
				if (isLoading[0]) return 1;
				return notiList.size() == 0 ? 1 : notiList.size();
			}

			@Override
			public Object getItem(int position) {
				// The placeholder position has no data, so it returns null instead of reading past
				// the list.
				if (isLoading[0] || notiList.size() == 0) return null;
				if (position < 0 || position >= notiList.size()) return null;
				return notiList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// The placeholder row is built fresh on every call, and convertView is never
				// reused either here or for item rows.
				if (isLoading[0] || notiList.size() == 0) {
					TextView empty = new TextView(NotificationActivity.this);
					empty.setText(emptyText[0]);
					empty.setTextSize(16f);
					empty.setTextColor(Color.parseColor("#64748B"));
					empty.setGravity(Gravity.CENTER);
					empty.setPadding((int)(20*density), (int)(60*density), (int)(20*density), (int)(60*density));
					return empty;
				}

				// Each item becomes a padded wrapper holding a rounded white card row, which holds
				// a text column and a delete icon.
				final HashMap<String,Object> item = notiList.get(position);

				LinearLayout wrapper = new LinearLayout(NotificationActivity.this);
				wrapper.setOrientation(LinearLayout.VERTICAL);
				wrapper.setPadding(
				(int)(12*density),
				(int)(6*density),
				(int)(12*density),
				(int)(6*density)
				);

				LinearLayout row = new LinearLayout(NotificationActivity.this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(
				(int)(16*density),
				(int)(14*density),
				(int)(10*density),
				(int)(14*density)
				);

				GradientDrawable cardBg = new GradientDrawable();
				cardBg.setColor(Color.WHITE);
				cardBg.setCornerRadius(14f * density);
				cardBg.setStroke((int)(1*density), Color.parseColor("#E5E7EB"));
				row.setBackground(cardBg);
				row.setElevation(2f * density);

				LinearLayout textBox = new LinearLayout(NotificationActivity.this);
				textBox.setOrientation(LinearLayout.VERTICAL);
				// A width of 0 with weight 1 lets the text column take all the width left after
				// the fixed 52dp delete icon.
				LinearLayout.LayoutParams textBoxParams =
				new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1f
				);
				textBox.setLayoutParams(textBoxParams);

				TextView txtTitle = new TextView(NotificationActivity.this);
				txtTitle.setTextSize(16f);
				txtTitle.setTextColor(Color.parseColor("#111827"));
				txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
				txtTitle.setTextIsSelectable(true);
				txtTitle.setLongClickable(true);

				TextView txtBody = new TextView(NotificationActivity.this);
				txtBody.setTextSize(14f);
				txtBody.setTextColor(Color.parseColor("#4B5563"));
				txtBody.setLineSpacing(2f * density, 1.08f);
				txtBody.setPadding(0, (int)(8*density), 0, 0);
				txtBody.setTextIsSelectable(true);
				txtBody.setLongClickable(true);

				textBox.addView(txtTitle);
				textBox.addView(txtBody);

				final ImageView imgDelete = new ImageView(NotificationActivity.this);
				imgDelete.setImageResource(android.R.drawable.ic_menu_delete);
				imgDelete.setColorFilter(Color.parseColor("#E53935"));
				imgDelete.setPadding(
				(int)(14*density),
				(int)(14*density),
				(int)(14*density),
				(int)(14*density)
				);
				imgDelete.setClickable(true);
				LinearLayout.LayoutParams deleteParams =
				new LinearLayout.LayoutParams(
				(int)(52*density),
				(int)(52*density)
				);
				imgDelete.setLayoutParams(deleteParams);

				row.addView(textBox);
				row.addView(imgDelete);
				wrapper.addView(row);

				String title = "";
				try {
					Object titleObj = item.get("title");
					if (titleObj != null) title = String.valueOf(titleObj).trim();
				} catch (Exception ignored) {}

				// A missing or blank title falls back to a generic label, so the card never shows
				// an empty heading.
				if (title.equals("")) {
					title = "Notification";
				}

				txtTitle.setText(title);

				String body = "";
				try {
					Object bodyObj = item.get("body");
					if (bodyObj != null) body = String.valueOf(bodyObj);
				} catch (Exception ignored) {}

				// The timestamp is read as epoch milliseconds and shown in the device time zone.
				// Text that is not a number makes parseLong throw, the catch swallows it, and the
				// body is shown without a time line.
				try {
					Object timeObj = item.get("timestamp");
					if (timeObj != null) {
						String timestampStr = String.valueOf(timeObj).trim();

						if (!timestampStr.equals("") && !timestampStr.equalsIgnoreCase("null")) {
							long timestampMillis = Long.parseLong(timestampStr);

							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault());
							sdf.setTimeZone(TimeZone.getDefault());

							String readableDate = sdf.format(new Date(timestampMillis));
							// Lowercases the AM/PM markers, so "PM" becomes "pm". This only has an
							// effect in locales whose markers are exactly these letters.
							readableDate = readableDate.replace("AM", "am").replace("PM", "pm");

							// Drop any previously appended time line before adding the formatted one
							int timeIndex = body.lastIndexOf("\n🕐");
							if (timeIndex >= 0) {
								body = body.substring(0, timeIndex);
							}

							body = body + "\n\n🕐 " + readableDate;
						}
					}
				} catch (Exception ignored) {}

				txtBody.setText(body);

				imgDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A disabled icon means a delete for this row is already in flight, so
						// extra taps are ignored and no second request is sent.
						if (!imgDelete.isEnabled()) return;

						String tempKey = "";

						try {
							Object keyObj = item.get("fb_key");
							if (keyObj != null) tempKey = String.valueOf(keyObj).trim();
						} catch (Exception ignored) {}

						// The key is the database child key. An empty value or the literal text
						// "null" cannot identify the record, so a message is shown and nothing is
						// sent.
						if (tempKey.equals("") || tempKey.equalsIgnoreCase("null")) {
							SketchwareUtil.showMessage(
							getApplicationContext(),
							"Notification key পাওয়া যায়নি!"
							);
							return;
						}

						final String notificationKey = tempKey;

						new AlertDialog.Builder(NotificationActivity.this)
						.setTitle("নোটিফিকেশন ডিলিট")
						.setMessage("আপনি কি এই নোটিফিকেশনটি মুছে ফেলতে চান?")
						.setPositiveButton("হ্যাঁ", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								FirebaseUser currentUser =
								FirebaseAuth.getInstance().getCurrentUser();

								if (currentUser == null) {
									SketchwareUtil.showMessage(
									getApplicationContext(),
									"Please login again"
									);
									return;
								}

								// The icon is disabled and dimmed before the async work starts;
								// every failure branch below enables it again and restores full
								// alpha.
								imgDelete.setEnabled(false);
								imgDelete.setAlpha(0.4f);

								// getIdToken(true) forces a refresh instead of returning a cached
								// token, so the backend receives a current token. If the task
								// fails or yields no token, the icon is restored and the flow
								// stops.
								currentUser.getIdToken(true)
								.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
									@Override
									public void onComplete(Task<GetTokenResult> tokenTask) {
										if (!tokenTask.isSuccessful() ||
										tokenTask.getResult() == null ||
										tokenTask.getResult().getToken() == null) {

											imgDelete.setEnabled(true);
											imgDelete.setAlpha(1f);

											SketchwareUtil.showMessage(
											getApplicationContext(),
											"Authentication failed. Please login again."
											);
											return;
										}

										final String uidTokenToUse =
										tokenTask.getResult().getToken();

										// Ask the backend to delete this notification for the signed-in user
										new Thread(new Runnable() {
											@Override
											public void run() {
												// The network I/O runs on this worker thread because
												// Android forbids network calls on the main thread.
												HttpURLConnection connection = null;

												try {
													URL url = new URL("https://notification-worker.example/");
													connection = (HttpURLConnection) url.openConnection();

													connection.setRequestMethod("POST");
													// If the connect or read takes longer than these 15s
													// and 20s limits, the exception thrown goes to the
													// outer catch and is reported as a network error.
													connection.setConnectTimeout(15000);
													connection.setReadTimeout(20000);
													connection.setDoOutput(true);
													connection.setUseCaches(false);
													connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

													JSONObject payload = new JSONObject();
													payload.put("action", "delete_user_notification");
													payload.put("idToken", uidTokenToUse);
													payload.put("notificationKey", notificationKey);

													byte[] bodyBytes = payload.toString().getBytes("UTF-8");

													OutputStream os = connection.getOutputStream();
													os.write(bodyBytes);
													os.flush();
													os.close();

													int code = connection.getResponseCode();

													InputStream responseStream;
													// A 2xx response is read from the input stream; any
													// other code is read from the error stream, which
													// can be null, hence the null check. Lines are
													// joined with no separator.
													if (code >= 200 && code < 300) {
														responseStream = connection.getInputStream();
													} else {
														responseStream = connection.getErrorStream();
													}

													StringBuilder sb = new StringBuilder();

													if (responseStream != null) {
														BufferedReader br = new BufferedReader(
														new InputStreamReader(responseStream, "UTF-8")
														);
														String line;
														while ((line = br.readLine()) != null) {
															sb.append(line);
														}
														br.close();
													}

													final String responseText = sb.toString();
													final int finalCode = code;

													// The result is handled back on the main thread,
													// because views and the shared list are only touched
													// there.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// If the activity is finishing or destroyed there is
															// nothing left to update. isDestroyed only exists
															// from API 17, hence the version check.
															if (isFinishing() ||
															(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
																return;
															}

															try {
																JSONObject result =
																new JSONObject(responseText);

																// Success needs both a 2xx code and "ok": true in
																// the JSON. For example, 200 with
																// {"ok":false,"error":"AUTH_FAILED"} takes the else
																// branch. A body that is not JSON, such as an empty
																// one, makes the constructor throw and ends in the
																// "Server response error" catch.
																boolean success =
																finalCode >= 200 &&
																finalCode < 300 &&
																result.optBoolean("ok", false);

																if (success) {
																	// The loop walks backwards so that removing an item
																	// does not shift indices it has not yet visited. It
																	// removes every row with this key, including
																	// duplicates.
																	for (int i = notiList.size() - 1; i >= 0; i--) {
																		HashMap<String,Object> removeItem =
																		notiList.get(i);

																		Object removeKeyObj =
																		removeItem.get("fb_key");

																		if (removeKeyObj != null &&
																		notificationKey.equals(
																		String.valueOf(removeKeyObj)
																		)) {
																			notiList.remove(i);
																		}
																	}

																	// Once the last item is gone, getCount falls back to
																	// the placeholder row, so its text switches to the
																	// no-notifications message.
																	if (notiList.size() == 0) {
																		emptyText[0] = "🔕 কোনো Notification নেই";
																	}

																	// The refresh goes through whatever adapter is
																	// currently attached to the list view.
																	if (listview1.getAdapter() instanceof BaseAdapter) {
																		((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();
																	}

																	SketchwareUtil.showMessage(
																	getApplicationContext(),
																	"মুছে ফেলা হয়েছে! 🗑️"
																	);

																} else {
																	imgDelete.setEnabled(true);
																	imgDelete.setAlpha(1f);

																	// Known error codes map to specific messages. Any
																	// other code is shown as it is; a missing code
																	// defaults to DELETE_FAILED.
																	String error =
																	result.optString(
																	"error",
																	"DELETE_FAILED"
																	);

																	if (error.equals("AUTH_FAILED") ||
																	error.equals("ID_TOKEN_REQUIRED")) {

																		SketchwareUtil.showMessage(
																		getApplicationContext(),
																		"Authentication failed"
																		);

																	} else if (error.equals("NOTIFICATION_KEY_REQUIRED") ||
																	error.equals("INVALID_NOTIFICATION_KEY")) {

																		SketchwareUtil.showMessage(
																		getApplicationContext(),
																		"Notification key পাওয়া যায়নি!"
																		);

																	} else {
																		SketchwareUtil.showMessage(
																		getApplicationContext(),
																		"Delete failed: " + error
																		);
																	}
																}

															} catch (Exception e) {
																imgDelete.setEnabled(true);
																imgDelete.setAlpha(1f);

																SketchwareUtil.showMessage(
																getApplicationContext(),
																"Server response error"
																);
															}
														}
													});

												} catch (final Exception e) {
													// Failures while connecting, writing, reading or
													// building the JSON end up here; the exception
													// message is shown and the icon is enabled again.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															if (isFinishing() ||
															(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
																return;
															}

															imgDelete.setEnabled(true);
															imgDelete.setAlpha(1f);

															SketchwareUtil.showMessage(
															getApplicationContext(),
															"Network error: " + e.getMessage()
															);
														}
													});

												} finally {
													// The disconnect in finally runs on both the success
													// and the failure paths, and any exception it throws
													// is ignored.
													if (connection != null) {
														try {
															connection.disconnect();
														} catch (Exception ignored) {}
													}
												}
											}
										}).start();
									}
								});
							}
						})
						.setNegativeButton("না", null)
						.show();
					}
				});

				return wrapper;
			}
		};

		// The adapter is attached before the read starts, so the loading placeholder shows at
		// once.
		listview1.setAdapter(notiAdapter);

		FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

		// Without a signed-in user the database is never read, and the placeholder switches
		// straight to the not-logged-in message.
		if (currentUser == null) {
			isLoading[0] = false;
			emptyText[0] = "⚠️ User Login করা নেই";
			notiAdapter.notifyDataSetChanged();
		} else {
			String uid = currentUser.getUid();

			// Notifications are read from NotificationList/<uid>, so each user only sees their own
			// subtree.
			DatabaseReference notiRef =
			FirebaseDatabase.getInstance()
			.getReference()
			.child("NotificationList")
			.child(uid);

			ValueEventListener notiListener = new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot snapshot) {
					try {
						// The list is cleared before it is refilled, so repeated callbacks do not
						// duplicate rows.
						notiList.clear();

						if (snapshot.exists()) {
							for (DataSnapshot item : snapshot.getChildren()) {
								HashMap<String, Object> map = new HashMap<>();

								Object titleObj = item.child("title").getValue();
								Object bodyObj = item.child("body").getValue();
								Object timeObj = item.child("timestamp").getValue();

								// Null fields are stored as empty strings; getView then applies
								// its title fallback and skips the time line.
								map.put("title", titleObj != null ? String.valueOf(titleObj) : "");
								map.put("body", bodyObj != null ? String.valueOf(bodyObj) : "");
								map.put("timestamp", timeObj != null ? String.valueOf(timeObj) : "");
								// The child key is kept as fb_key. The delete flow sends it to the
								// backend and uses it to remove matching rows from the local list.
								map.put("fb_key", item.getKey() != null ? item.getKey() : "");

								// Inserting at index 0 reverses the snapshot order, so children a,
								// b, c are shown as c, b, a.
								notiList.add(0, map);
							}
						}

						isLoading[0] = false;

						if (notiList.size() == 0) {
							emptyText[0] = "🔕 কোনো Notification নেই";
						}

						notiAdapter.notifyDataSetChanged();

					} catch (Exception e) {
						e.printStackTrace();

						notiList.clear();
						isLoading[0] = false;
						emptyText[0] = "⚠️ Notification লোড করা যাচ্ছে না";
						notiAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onCancelled(DatabaseError error) {
					notiList.clear();
					isLoading[0] = false;
					emptyText[0] = "⚠️ Notification লোড করা যাচ্ছে না";
					notiAdapter.notifyDataSetChanged();

					// Only the log line tells a cancelled read apart from a failed one; the user
					// sees the same load-error text for both.
					Log.e("USER_NOTIFICATION", error == null ? "Notification read cancelled" : error.getMessage());
				}
			};

			// A single-value read fetches the data only once. Later database changes do not update
			// the list; after this, only a successful delete changes it.
			notiRef.addListenerForSingleValueEvent(notiListener);
		}

		} catch (Exception e) {
			e.printStackTrace();

			SketchwareUtil.showMessage(
			getApplicationContext(),
			"Notification System Error! ❌"
			);
		}
	}
	

	@Deprecated
	public void showMessage(String _s) {
		// Shows the text in a short toast using the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// getLocationInWindow fills the array with the view's x and y relative to its window; this
		// helper returns x, and the next one returns y.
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
		// The range includes both ends: with min 1 and max 6, nextInt(6) gives 0 to 5, and adding
		// 1 gives 1 to 6.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Keeps only the positions whose checked value is true and returns them as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the display density; for example, 10dp at density 2 gives
		// 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// The width in pixels comes from the current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
