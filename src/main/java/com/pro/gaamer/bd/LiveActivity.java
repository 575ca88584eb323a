/*
 * Runs a support-style chat screen in which the signed-in Firebase user exchanges messages with an
 * admin through one HTTPS endpoint, each request being a JSON POST that carries a freshly
 * refreshed ID token and an action name. Startup goes onCreate, initialize (views and listeners),
 * initializeLogic, then _loadSmsChat, whose first successful result starts _startUserChatLive, a
 * 5-second main-thread poll that keeps calling _loadSmsChat until UserChatOpened turns false.
 * Sending appends a LOCAL_USER_ row to SmsCreate at once, then either reloads the chat or removes
 * that row again. The message list SmsCreate, the adapter built on it and the selected-key HashSet
 * stored as the ListView's tag are shared by the click handlers, the adapter and the floating
 * delete button, and all of them are changed only on the main thread.
 */
package com.pro.gaamer.bd;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Selection state lives in the ListView's tag as a HashSet of message keys rather than in a field,
 * so the item click, long click, adapter and delete button all read and replace the same set.
 */
public class LiveActivity extends AppCompatActivity {
	
	private HashMap<String, Object> Hello = new HashMap<>();
	private String Key = "";
	private String Name = "";
	/**
	 * Becomes true after the first successful chat load and is cleared on back, when the activity
	 * is finishing or destroyed, or when no user is signed in. While it is false the poll stops at
	 * its next tick, and the next _loadSmsChat counts as a first load, showing the progress dialog
	 * and restarting the poll.
	 */
	private boolean UserChatOpened = false;
	/**
	 * True while a poll tick is scheduled, so a repeated _startUserChatLive call cannot start a
	 * second parallel chain of ticks.
	 */
	private boolean UserChatAutoRunning = false;
	/**
	 * Set while a chat fetch is in flight. _loadSmsChat returns at once while it is set, so
	 * overlapping polls are dropped rather than queued, and every exit path of the fetch resets
	 * it.
	 */
	private boolean UserChatRequestBusy = false;
	private boolean MultiSelectMode = false;
	private String SelectedMessageKeys = "";
	/**
	 * Rows shown by SmsViewAdapter, each a map with Name, Sms, Time, Timestamp, Uid, Key and
	 * Sender. A reload replaces the whole list, and a send appends one row whose Key starts with
	 * LOCAL_USER_ until the server's copy arrives.
	 */
	private ArrayList<HashMap<String, Object>> SmsCreate = new ArrayList<>();
	/**
	 * Created lazily by _Loading on first show and reused for every later show and hide.
	 */
	private ProgressDialog prog;
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	
	private LinearLayout BG1;
	private ListView SmsView;
	private LinearLayout BG2;
	private EditText Enter;
	private ImageView Send;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.live);
		initialize(_savedInstanceState);
		// Firebase is initialised before initializeLogic because the first _loadSmsChat reads
		// FirebaseAuth's current user straight away.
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
			public void onClick(View _v) {
				onBackPressed();
			}
		});
		BG1 = findViewById(R.id.BG1);
		SmsView = findViewById(R.id.SmsView);
		BG2 = findViewById(R.id.BG2);
		Enter = findViewById(R.id.Enter);
		Send = findViewById(R.id.Send);
		// A plain tap only acts while at least one message is already selected, meaning the tag is
		// a non-empty HashSet. With nothing selected a tap does nothing, so a selection has to
		// begin with a long press.
		SmsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
				try {
					Object _tag = SmsView.getTag();
					if (_tag instanceof HashSet) {
						HashSet<String> _select = (HashSet<String>) _tag;
						if (_select.size() > 0) {
							if (SmsCreate != null && _position >= 0 && _position < SmsCreate.size()) {
								HashMap<String, Object> _item = SmsCreate.get(_position);
								String _key = "";
								if (_item.get("Key") != null) { _key = String.valueOf(_item.get("Key")).trim(); }
								// Rows with an empty key, or with a LOCAL_USER_ key that the
								// server has not confirmed yet, cannot be selected, because
								// deleting sends the key to the server.
								if (!_key.equals("") && !_key.startsWith("LOCAL_USER_")) {
									boolean _removed = false;
									if (_select.contains(_key)) { _select.remove(_key); _removed = true; }
									else { _select.add(_key); _removed = false; }
									SmsView.setTag(_select);
									// While anything is selected, NORMAL transcript mode stops the
									// list from jumping to the bottom when a poll refreshes the
									// adapter. ALWAYS_SCROLL comes back once the set is empty.
									if (_select.size() > 0) { SmsView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL); }
									else { SmsView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); }
									// getChildAt counts only the visible children, so the adapter
									// position is offset by the first visible position. For
									// example, position 12 with first visible position 9 gives
									// child 3. Off-screen rows return null and are styled later by
									// getView from the same tag set.
									int _visiblePos = _position - SmsView.getFirstVisiblePosition();
									View _child = SmsView.getChildAt(_visiblePos);
									if (_child != null) {
										// A selected row is dimmed to 0.6 alpha and scaled to
										// 0.98. getView reapplies exactly these values from the
										// tag so that recycled row views stay consistent.
										_child.setAlpha(_removed ? 1.0f : 0.6f);
										_child.setScaleX(_removed ? 1.0f : 0.98f);
										_child.setScaleY(_removed ? 1.0f : 0.98f);
									}
									// The delete button has no id because initializeLogic adds it
									// in code, so it is looked up by its view tag from the content
									// root.
									View _delete = findViewById(android.R.id.content).findViewWithTag("delete_selected_dynamic");
									if (_delete != null) { _delete.setVisibility(_select.size() > 0 ? View.VISIBLE : View.GONE); }
									SketchwareUtil.showMessage(getApplicationContext(), "✓ " + String.valueOf(_select.size()) + " Selected");
								}
							}
						}
					}
				} catch (Exception _e) {
					Log.e("LIVE_ITEM_CLICK", String.valueOf(_e.getMessage()));
				}
			}
		});
		// A long press starts a selection or toggles one key, creating the set the first time.
		// Returning true consumes the press, so the ListView does not also deliver an item click
		// that would toggle the same key back.
		SmsView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _parent, View _view, int _position, long _id) {
				try {
					if (SmsCreate != null && _position >= 0 && _position < SmsCreate.size()) {
						HashMap<String, Object> _item = SmsCreate.get(_position);
						String _key = "";
						if (_item.get("Key") != null) { _key = String.valueOf(_item.get("Key")).trim(); }
						if (!_key.equals("") && !_key.startsWith("LOCAL_USER_")) {
							Object _tag = SmsView.getTag();
							HashSet<String> _select = _tag instanceof HashSet ? (HashSet<String>) _tag : new HashSet<String>();
							if (_select.contains(_key)) { _select.remove(_key); }
							else { _select.add(_key); }
							SmsView.setTag(_select);
							if (_select.size() > 0) { SmsView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL); }
							else { SmsView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); }
							int _visiblePos = _position - SmsView.getFirstVisiblePosition();
							View _child = SmsView.getChildAt(_visiblePos);
							if (_child != null) {
								if (_select.contains(_key)) { _child.setAlpha(0.6f); _child.setScaleX(0.98f); _child.setScaleY(0.98f); }
								else { _child.setAlpha(1.0f); _child.setScaleX(1.0f); _child.setScaleY(1.0f); }
							}
							SketchwareUtil.showMessage(getApplicationContext(), "✓ " + String.valueOf(_select.size()) + " Selected");
						}
					}
				} catch (Exception _e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Select Error");
				}
				// The delete button's visibility is updated in a separate try block so that it
				// still runs when the selection step above threw.
				try {
					View _delete = findViewById(android.R.id.content).findViewWithTag("delete_selected_dynamic");
					Object _tag = SmsView.getTag();
					if (_delete != null && _tag instanceof HashSet) { _delete.setVisibility(((HashSet) _tag).size() > 0 ? View.VISIBLE : View.GONE); }
				} catch (Exception _e) { }
				return true;
			}
		});
		Send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				try {
					// The text is trimmed before checking, so input made only of spaces counts as
					// empty. Anything longer than 2000 characters is rejected before any request
					// is made.
					String _msg = Enter.getText().toString().trim();
					if (_msg.equals("")) { SketchwareUtil.showMessage(getApplicationContext(), "Enter Sms Here"); }
					else if (_msg.length() > 2000) { SketchwareUtil.showMessage(getApplicationContext(), "Message অনেক ব\u09dc!"); }
					else {
						FirebaseUser _user = FirebaseAuth.getInstance().getCurrentUser();
						if (_user == null) { SketchwareUtil.showMessage(getApplicationContext(), "Please login again"); }
						else {
							// The input is cleared and Send is disabled for 350 ms to absorb
							// double taps. It is re-enabled on that timer whatever happens to the
							// request.
							Enter.setText("");
							Send.setEnabled(false);
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { @Override public void run() { try { Send.setEnabled(true); } catch (Exception _e) { } } }, 350);
							// Show the message locally until the server confirms it
							long _ts = System.currentTimeMillis();
							// The local key is built from the current time in milliseconds, so a
							// send at millisecond 1234 is tracked as LOCAL_USER_1234. The failure
							// paths below use this key to find and remove exactly this row.
							String _localKey = "LOCAL_USER_" + String.valueOf(_ts);
							String _finalTS = String.valueOf(_ts);
							String _niceTime = "";
							try {
								// The displayed time uses English 12-hour format in the device
								// zone, for example "03:07 PM". If formatting fails the row keeps
								// an empty Time, and the adapter still derives a clock time from
								// Timestamp.
								SimpleDateFormat _sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
								_sdf.setTimeZone(TimeZone.getDefault());
								_niceTime = _sdf.format(new Date());
							} catch (Exception e) { }
							HashMap<String, Object> _localHash = new HashMap<>();
							_localHash.put("Name", _user.getDisplayName() != null ? _user.getDisplayName() : "User");
							_localHash.put("Sms", _msg);
							_localHash.put("Time", _niceTime);
							_localHash.put("Timestamp", _finalTS);
							_localHash.put("Uid", _user.getUid());
							_localHash.put("Key", _localKey);
							_localHash.put("Sender", "User");
							if (SmsCreate == null) { SmsCreate = new ArrayList<>(); }
							SmsCreate.add(_localHash);
							// notifyDataSetChanged is enough when an adapter exists, because
							// _loadSmsChat always builds a new adapter on the same list object it
							// stores in SmsCreate.
							if (SmsView.getAdapter() != null) { ((BaseAdapter) SmsView.getAdapter()).notifyDataSetChanged(); }
							else { SmsView.setAdapter(new SmsViewAdapter(SmsCreate)); }
							// The scroll is posted so that it runs after the list has laid out the
							// newly added row.
							if (SmsCreate.size() > 0) { SmsView.post(new Runnable() { @Override public void run() { try { SmsView.setSelection(SmsCreate.size() - 1); } catch (Exception e) { } } }); }
							// getIdToken(true) forces a token refresh before every request. The
							// completion listener runs on the main thread, so the network call is
							// moved to a new thread.
							_user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
								@Override
								public void onComplete(Task<GetTokenResult> _task) {
									if (_task.isSuccessful() && _task.getResult() != null && _task.getResult().getToken() != null) {
										String _token = _task.getResult().getToken();
										new Thread(new Runnable() {
											@Override
											public void run() {
												HttpURLConnection _con = null;
												try {
													// The body carries action user_sms_send, the token,
													// the trimmed message and the device time zone id.
													_con = (HttpURLConnection) new URL("https://chat-service.example/").openConnection();
													_con.setRequestMethod("POST");
													_con.setConnectTimeout(15000);
													_con.setReadTimeout(20000);
													_con.setDoOutput(true);
													_con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
													JSONObject _body = new JSONObject();
													_body.put("action", "user_sms_send");
													_body.put("idToken", _token);
													_body.put("message", _msg);
													_body.put("timeZone", TimeZone.getDefault().getID());
													OutputStream _os = _con.getOutputStream();
													_os.write(_body.toString().getBytes("UTF-8"));
													_os.flush();
													_os.close();
													int _code = _con.getResponseCode();
													// For a non-2xx status the error stream is read, so
													// a JSON error body from the server can still be
													// parsed. Lines are joined without newlines, which
													// JSON parsing does not need.
													InputStream _is = (_code >= 200 && _code < 300) ? _con.getInputStream() : _con.getErrorStream();
													StringBuilder _sb = new StringBuilder();
													if (_is != null) {
														BufferedReader _br = new BufferedReader(new InputStreamReader(_is, "UTF-8"));
														String _line;
														while ((_line = _br.readLine()) != null) { _sb.append(_line); }
														_br.close();
													}
													String _finalRes = _sb.toString();
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															try {
																JSONObject _json = new JSONObject(_finalRes);
																// On success the busy flag is cleared first so that
																// _loadSmsChat does not return early, and the reload
																// then replaces the local row with the server's
																// list.
																if (_json.optBoolean("ok", false)) {
																	UserChatRequestBusy = false;
																	_loadSmsChat();
																}
																else {
																	// On a server-reported failure the optimistic row is
																	// found by its local key, scanning from the end
																	// where it was appended, and removed. The text is
																	// put back only if the user has not typed something
																	// new in the meantime.
																	if (SmsCreate != null) {
																		for (int _i = SmsCreate.size() - 1; _i >= 0; _i--) {
																			Object _k = SmsCreate.get(_i).get("Key");
																			if (_k != null && _localKey.equals(String.valueOf(_k))) { SmsCreate.remove(_i); break; }
																		}
																	}
																	if (SmsView.getAdapter() != null) { ((BaseAdapter) SmsView.getAdapter()).notifyDataSetChanged(); }
																	if (Enter.getText().toString().trim().equals("")) { Enter.setText(_msg); }
																	SketchwareUtil.showMessage(getApplicationContext(), "Sms Send Failed: " + _json.optString("error", "UNKNOWN"));
																}
															} catch (Exception e) {
																// When the response cannot be parsed as JSON, the
																// local row is removed in the same way, but the
																// typed text is not put back into the input.
																if (SmsCreate != null) {
																	for (int _i = SmsCreate.size() - 1; _i >= 0; _i--) {
																		Object _k = SmsCreate.get(_i).get("Key");
																		if (_k != null && _localKey.equals(String.valueOf(_k))) { SmsCreate.remove(_i); break; }
																	}
																}
																if (SmsView.getAdapter() != null) { ((BaseAdapter) SmsView.getAdapter()).notifyDataSetChanged(); }
																SketchwareUtil.showMessage(getApplicationContext(), "Server response error");
															}
														}
													});
												} catch (Exception e) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// Connection or I/O failures take the same removal
															// and text-restore path, and the exception message
															// is shown to the user.
															if (SmsCreate != null) {
																for (int _i = SmsCreate.size() - 1; _i >= 0; _i--) {
																	Object _k = SmsCreate.get(_i).get("Key");
																	if (_k != null && _localKey.equals(String.valueOf(_k))) { SmsCreate.remove(_i); break; }
																}
															}
															if (SmsView.getAdapter() != null) { ((BaseAdapter) SmsView.getAdapter()).notifyDataSetChanged(); }
															if (Enter.getText().toString().trim().equals("")) { Enter.setText(_msg); }
															SketchwareUtil.showMessage(getApplicationContext(), "Network error: " + e.getMessage());
														}
													});
												} finally {
													// The connection is released on every path,
													// including after a failure, because disconnect is
													// in finally.
													if (_con != null) { try { _con.disconnect(); } catch (Exception _e) { } }
												}
											}
										}).start();
									} else {
										// When no token could be obtained, nothing is sent, and
										// the row and the text are rolled back just as for a
										// failed request.
										if (SmsCreate != null) {
											for (int _i = SmsCreate.size() - 1; _i >= 0; _i--) {
												Object _k = SmsCreate.get(_i).get("Key");
												if (_k != null && _localKey.equals(String.valueOf(_k))) { SmsCreate.remove(_i); break; }
											}
										}
										if (SmsView.getAdapter() != null) { ((BaseAdapter) SmsView.getAdapter()).notifyDataSetChanged(); }
										if (Enter.getText().toString().trim().equals("")) { Enter.setText(_msg); }
										SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed");
									}
								}
							});
						}
					}
				} catch (Exception _e) {
					// Send is re-enabled here because an exception thrown before the 350 ms timer
					// was posted would otherwise leave the button disabled.
					Send.setEnabled(true);
					SketchwareUtil.showMessage(getApplicationContext(), "Sms Send Error");
				}
			}
		});
	}
	
	private void initializeLogic() {
		SmsView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// Stacking from the bottom keeps a short chat against the input area, and ALWAYS_SCROLL
		// follows each new row.
		SmsView.setStackFromBottom(true);
		// The input gets a light grey rounded background with radius 40 px, a zero-width stroke
		// and the same colour for the ripple.
		_rippleRoundStroke(Enter, "#EEEEEE", "#EEEEEE", 40, 0, "#FFFFFF");
		_loadSmsChat();
		try {
			// The delete button is created in code and laid over the content with addContentView
			// at the top right. It stays hidden until the click handlers find a non-empty
			// selection.
			final ImageView _deleteButton = new ImageView(this);
			_deleteButton.setImageResource(android.R.drawable.ic_menu_delete);
			_deleteButton.setPadding(22, 22, 22, 22);
			_deleteButton.setVisibility(View.GONE);
			_deleteButton.setTag("delete_selected_dynamic");
			GradientDrawable _deleteBg = new GradientDrawable();
			_deleteBg.setShape(GradientDrawable.OVAL);
			_deleteBg.setColor(0xFFE53935);
			_deleteButton.setBackground(_deleteBg);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { _deleteButton.setElevation(8); }
			// The 56 dp size and 16 dp margin are converted to pixels with the screen density. At
			// density 2.0, for example, they become 112 px and 32 px.
			final int _size = (int) (56 * getResources().getDisplayMetrics().density);
			final int _margin = (int) (16 * getResources().getDisplayMetrics().density);
			FrameLayout.LayoutParams _params = new FrameLayout.LayoutParams(_size, _size);
			_params.gravity = Gravity.TOP | Gravity.RIGHT;
			_params.topMargin = _margin;
			_params.rightMargin = _margin;
			addContentView(_deleteButton, _params);
			_deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					try {
						Object _tag = SmsView.getTag();
						// A missing tag or an empty set hides the button again, so a stale visible
						// button cannot start a delete.
						if (!(_tag instanceof HashSet)) { SketchwareUtil.showMessage(getApplicationContext(), "No message selected"); _deleteButton.setVisibility(View.GONE); return; }
						HashSet<String> _selected = (HashSet<String>) _tag;
						if (_selected.size() == 0) { SketchwareUtil.showMessage(getApplicationContext(), "No message selected"); _deleteButton.setVisibility(View.GONE); return; }
						FirebaseUser _deleteUser = FirebaseAuth.getInstance().getCurrentUser();
						if (_deleteUser == null) { SketchwareUtil.showMessage(getApplicationContext(), "Please login again"); return; }
						// The keys are copied to a list so that the background loop works on a
						// snapshot while the UI thread may still change the tag set.
						ArrayList<String> _selectedList = new ArrayList<>(_selected);
						int _countToDelete = _selectedList.size();
						new AlertDialog.Builder(LiveActivity.this)
						.setTitle("Delete Messages?")
						.setMessage(String.valueOf(_countToDelete) + "টি selected message ডিলিট হবে।\n\nUser এবং Admin দুই পাশ থেকেই মুছে যাবে।")
						.setNegativeButton("Cancel", null)
						.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								// The user is read again when Delete is confirmed, because the
								// sign-in state may have changed while the dialog was open.
								FirebaseUser _user = FirebaseAuth.getInstance().getCurrentUser();
								if (_user == null) { SketchwareUtil.showMessage(getApplicationContext(), "Please login again"); return; }
								// The button stays disabled until the whole batch finishes or the
								// token request fails, which blocks a second overlapping batch.
								_deleteButton.setEnabled(false);
								_user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
									@Override
									public void onComplete(Task<GetTokenResult> _task) {
										if (_task.isSuccessful() && _task.getResult() != null && _task.getResult().getToken() != null) {
											String _token = _task.getResult().getToken();
											String _uid = _user.getUid();
											new Thread(new Runnable() {
												@Override
												public void run() {
													// Keys are deleted one POST at a time in order. Each
													// counts as deleted only when the server returns ok
													// true, and any exception, including a body that is
													// not JSON, counts as failed without stopping the
													// loop.
													int _deleted = 0;
													int _failed = 0;
													for (int _i = 0; _i < _selectedList.size(); _i++) {
														String _key = _selectedList.get(_i);
														HttpURLConnection _con = null;
														try {
															_con = (HttpURLConnection) new URL("https://chat-service.example/").openConnection();
															_con.setRequestMethod("POST");
															_con.setConnectTimeout(15000);
															_con.setReadTimeout(20000);
															_con.setDoOutput(true);
															_con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
															JSONObject _body = new JSONObject();
															// Each request names action sms_delete_message with
															// the token, the user's uid and one message key.
															_body.put("action", "sms_delete_message");
															_body.put("idToken", _token);
															_body.put("uid", _uid);
															_body.put("key", _key);
															OutputStream _os = _con.getOutputStream();
															_os.write(_body.toString().getBytes("UTF-8"));
															_os.flush();
															_os.close();
															int _code = _con.getResponseCode();
															InputStream _is = (_code >= 200 && _code < 300) ? _con.getInputStream() : _con.getErrorStream();
															StringBuilder _sb = new StringBuilder();
															if (_is != null) {
																BufferedReader _br = new BufferedReader(new InputStreamReader(_is, "UTF-8"));
																String _line;
																while ((_line = _br.readLine()) != null) { _sb.append(_line); }
																_br.close();
															}
															JSONObject _json = new JSONObject(_sb.toString());
															if (_json.optBoolean("ok", false)) { _deleted++; } else { _failed++; }
														} catch (Exception e) { _failed++; }
														finally { if (_con != null) { try { _con.disconnect(); } catch (Exception _e) { } } }
													}
													// The counters are copied into final locals so that
													// the UI Runnable can capture them.
													int _finalDeleted = _deleted;
													int _finalFailed = _failed;
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															_deleteButton.setEnabled(true);
															// After the batch the selection is reset to a new
															// empty set and the chat is reloaded whether or not
															// some deletions failed. For example, 3 selected
															// with 1 failure shows "Deleted: 2 | Failed: 1".
															SmsView.setTag(new HashSet<String>());
															_deleteButton.setVisibility(View.GONE);
															SmsView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
															_loadSmsChat();
															if (_finalFailed == 0) { SketchwareUtil.showMessage(getApplicationContext(), String.valueOf(_finalDeleted) + " Messages Deleted"); }
															else { SketchwareUtil.showMessage(getApplicationContext(), "Deleted: " + _finalDeleted + " | Failed: " + _finalFailed); }
														}
													});
												}
											}).start();
										} else {
											_deleteButton.setEnabled(true);
											SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed");
										}
									}
								});
							}
						}).show();
					} catch (Exception _e) {
						SketchwareUtil.showMessage(getApplicationContext(), "Delete Error");
					}
				}
			});
		} catch (Exception _e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Delete Button Error");
		}
	}
	
	
	/**
	 * Binds rows from the list it was given at construction. getItemId returns the position, so
	 * ids are not stable across reloads.
	 */
	public class SmsViewAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public SmsViewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// A recycled row view is reused when available. Otherwise the sms layout is inflated
			// without a parent.
			if (_view == null) { _view = _inflater.inflate(R.layout.sms, null); }
			
			final TextView DateHeader = _view.findViewById(R.id.DateHeader);
			final LinearLayout AdminBg = _view.findViewById(R.id.AdminBg);
			final LinearLayout AmarBg = _view.findViewById(R.id.AmarBg);
			final TextView AdminTv1 = _view.findViewById(R.id.AdminTv1);
			final TextView AdminTv2 = _view.findViewById(R.id.AdminTv2);
			final TextView AdminTv3 = _view.findViewById(R.id.AdminTv3);
			final TextView AmarTv1 = _view.findViewById(R.id.AmarTv1);
			final TextView AmarTv2 = _view.findViewById(R.id.AmarTv2);
			final TextView AmarTv3 = _view.findViewById(R.id.AmarTv3);
			
			try {
				HashMap<String, Object> _item = _data.get(_position);
				// A row without Sender is treated as "User" and drawn as the right-hand blue
				// bubble.
				String _sender = _item.get("Sender") == null ? "User" : String.valueOf(_item.get("Sender")).trim();
				String _name = _item.get("Name") == null ? "" : String.valueOf(_item.get("Name")).trim();
				String _sms = _item.get("Sms") == null ? "" : String.valueOf(_item.get("Sms"));
				String _timeRaw = _item.get("Time") == null ? "" : String.valueOf(_item.get("Time")).trim();
				long _timestamp = 0;
				try {
					// Either Timestamp or lowercase timestamp is accepted. A missing or
					// non-numeric value gives 0, which keeps the raw Time text and shows no date
					// header. Server rows default to "0" when the field is absent.
					Object _tsObj = _item.get("Timestamp") == null ? _item.get("timestamp") : _item.get("Timestamp");
					if (_tsObj != null) { _timestamp = Long.parseLong(String.valueOf(_tsObj)); }
				} catch (Exception _e) { _timestamp = 0; }
				// When a timestamp exists, the clock time is recomputed in the device zone and
				// takes priority over the stored Time string.
				String _clockTime = _timeRaw;
				if (_timestamp > 0) {
					try {
						SimpleDateFormat _clockSdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
						_clockSdf.setTimeZone(TimeZone.getDefault());
						_clockTime = _clockSdf.format(new Date(_timestamp));
					} catch (Exception e) { _clockTime = _timeRaw; }
				}
				
				// The header is reset on every bind because a recycled view may still show the
				// previous row's header.
				DateHeader.setVisibility(View.GONE);
				DateHeader.setText("");
				if (_timestamp > 0) {
					try {
						TimeZone _tz = TimeZone.getDefault();
						SimpleDateFormat _dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
						_dayFormat.setTimeZone(_tz);
						String _currentDay = _dayFormat.format(new Date(_timestamp));
						String _previousDay = "";
						// A header is shown for the first row, or when this row's local calendar
						// day differs from the previous row's. If the previous row's timestamp is
						// missing or invalid, its day is "", so a header is shown.
						if (_position > 0) {
							try {
								HashMap<String, Object> _prevItem = _data.get(_position - 1);
								Object _prevTsObj = _prevItem.get("Timestamp") == null ? _prevItem.get("timestamp") : _prevItem.get("Timestamp");
								if (_prevTsObj != null) { _previousDay = _dayFormat.format(new Date(Long.parseLong(String.valueOf(_prevTsObj)))); }
							} catch (Exception e) { _previousDay = ""; }
						}
						if (_position == 0 || !_currentDay.equals(_previousDay)) {
							Calendar _todayCal = Calendar.getInstance(_tz);
							Calendar _msgCal = Calendar.getInstance(_tz);
							_msgCal.setTimeInMillis(_timestamp);
							// Today and yesterday are matched on both year and day-of-year.
							// Because yesterday is found by rolling a calendar back one day, a
							// message from the last day of the previous year still matches on the
							// first day of a new year.
							boolean _isToday = _todayCal.get(Calendar.YEAR) == _msgCal.get(Calendar.YEAR) && _todayCal.get(Calendar.DAY_OF_YEAR) == _msgCal.get(Calendar.DAY_OF_YEAR);
							Calendar _yesterdayCal = Calendar.getInstance(_tz);
							_yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
							boolean _isYesterday = _yesterdayCal.get(Calendar.YEAR) == _msgCal.get(Calendar.YEAR) && _yesterdayCal.get(Calendar.DAY_OF_YEAR) == _msgCal.get(Calendar.DAY_OF_YEAR);
							String _dateText;
							if (_isToday) { _dateText = "TODAY"; }
							else if (_isYesterday) { _dateText = "YESTERDAY"; }
							else {
								SimpleDateFormat _dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
								_dateFormat.setTimeZone(_tz);
								// Older days are labelled with day, short month and year in
								// English, converted to upper case.
								_dateText = _dateFormat.format(new Date(_timestamp)).toUpperCase(Locale.ENGLISH);
							}
							DateHeader.setVisibility(View.VISIBLE);
							DateHeader.setText(_dateText);
							DateHeader.setGravity(Gravity.CENTER);
							DateHeader.setTextSize(12);
							DateHeader.setTextColor(0xFF777777);
							DateHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
							DateHeader.setPadding(8, 18, 8, 12);
						}
					} catch (Exception e) { DateHeader.setVisibility(View.GONE); }
				}
				
				// A row is drawn as the admin bubble when either Sender or Name equals "Admin"
				// ignoring case. Everything else is drawn as the user bubble.
				boolean _isOwner = _sender.equalsIgnoreCase("Admin") || _name.equalsIgnoreCase("Admin");
				
				// Both bubbles are filled with the same text and time, and the visibility switch
				// below decides which one appears.
				AmarTv2.setText(_sms);
				AdminTv2.setText(_sms);
				AmarTv3.setText(_clockTime);
				AdminTv3.setText(_clockTime);
				
				AmarTv2.setTextSize(15);
				AdminTv2.setTextSize(15);
				AmarTv2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				AdminTv2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				AmarTv2.setLineSpacing(0f, 1.04f);
				AdminTv2.setLineSpacing(0f, 1.04f);
				// Message text is capped at 60% of the screen width. On a 1080 px wide screen, for
				// example, that is 648 px.
				int _maxTextW = (int) (getResources().getDisplayMetrics().widthPixels * 0.60f);
				AmarTv2.setMaxWidth(_maxTextW);
				AdminTv2.setMaxWidth(_maxTextW);
				AmarTv3.setTextSize(10);
				AdminTv3.setTextSize(10);
				AmarTv3.setTextColor(0xFFDCEBFF);
				AdminTv3.setTextColor(0xFF777777);
				AmarTv3.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				AdminTv3.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				
				// Only the admin bubble shows a sender label, and its text is always "Admin".
				AmarTv1.setVisibility(View.GONE);
				AdminTv1.setVisibility(View.VISIBLE);
				AdminTv1.setText("Admin");
				AdminTv1.setTextSize(11);
				AdminTv1.setTextColor(0xFF555555);
				AdminTv1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				
				GradientDrawable _userDrawable = new GradientDrawable();
				_userDrawable.setShape(GradientDrawable.RECTANGLE);
				_userDrawable.setColor(0xFF168AFF);
				_userDrawable.setCornerRadius(38);
				AmarBg.setBackground(_userDrawable);
				
				GradientDrawable _adminDrawable = new GradientDrawable();
				_adminDrawable.setShape(GradientDrawable.RECTANGLE);
				_adminDrawable.setColor(0xFFF0F2F5);
				_adminDrawable.setCornerRadius(38);
				AdminBg.setBackground(_adminDrawable);
				
				AmarTv2.setTextColor(0xFFFFFFFF);
				AdminTv2.setTextColor(0xFF111111);
				AmarBg.setPadding(22, 12, 22, 10);
				AdminBg.setPadding(22, 12, 22, 10);
				
				// The margins are applied only when the bubble sits in a LinearLayout. The 50 dp
				// margin on the opposite side keeps a user bubble off the left edge, and the admin
				// bubble mirrors this.
				ViewGroup.LayoutParams _rawUserParams = AmarBg.getLayoutParams();
				if (_rawUserParams instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams _userParams = (LinearLayout.LayoutParams) _rawUserParams;
					_userParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					_userParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					_userParams.gravity = Gravity.RIGHT;
					_userParams.leftMargin = (int) (50 * getResources().getDisplayMetrics().density);
					_userParams.rightMargin = (int) (8 * getResources().getDisplayMetrics().density);
					_userParams.topMargin = (int) (3 * getResources().getDisplayMetrics().density);
					_userParams.bottomMargin = (int) (3 * getResources().getDisplayMetrics().density);
					AmarBg.setLayoutParams(_userParams);
				}
				
				ViewGroup.LayoutParams _rawAdminParams = AdminBg.getLayoutParams();
				if (_rawAdminParams instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams _adminParams = (LinearLayout.LayoutParams) _rawAdminParams;
					_adminParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					_adminParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					_adminParams.gravity = Gravity.LEFT;
					_adminParams.leftMargin = (int) (8 * getResources().getDisplayMetrics().density);
					_adminParams.rightMargin = (int) (50 * getResources().getDisplayMetrics().density);
					_adminParams.topMargin = (int) (3 * getResources().getDisplayMetrics().density);
					_adminParams.bottomMargin = (int) (3 * getResources().getDisplayMetrics().density);
					AdminBg.setLayoutParams(_adminParams);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					AmarBg.setElevation(1);
					AdminBg.setElevation(1);
				}
				
				if (_isOwner) {
					AmarBg.setVisibility(View.GONE);
					AdminBg.setVisibility(View.VISIBLE);
				} else {
					AdminBg.setVisibility(View.GONE);
					AmarBg.setVisibility(View.VISIBLE);
				}
				
				// The jump to the end is posted every time the last row is bound, not only after a
				// load, since the ListView binds that row whenever it comes into view.
				if (_position == _data.size() - 1) {
					SmsView.post(new Runnable() {
						@Override
						public void run() {
							try {
								if (SmsView.getAdapter() != null && SmsView.getAdapter().getCount() > 0) {
									SmsView.setSelection(SmsView.getAdapter().getCount() - 1);
								}
							} catch (Exception e) { }
						}
					});
				}
			} catch (Exception _e) { _e.printStackTrace(); }
			
			// Selection styling is kept in its own try block so it still runs when the binding
			// above threw. Only the whole row view is dimmed, and the bubble alphas are reset to
			// 1.
			try {
				String _currentKey = _data.get(_position).get("Key") != null ? String.valueOf(_data.get(_position).get("Key")) : "";
				boolean _selected = false;
				Object _selectedTag = SmsView.getTag();
				if (_selectedTag instanceof HashSet) { _selected = ((HashSet<String>) _selectedTag).contains(_currentKey); }
				_view.setAlpha(_selected ? 0.6f : 1.0f);
				_view.setScaleX(_selected ? 0.98f : 1.0f);
				_view.setScaleY(_selected ? 0.98f : 1.0f);
				AmarBg.setAlpha(1.0f);
				AdminBg.setAlpha(1.0f);
			} catch (Exception e) { try { _view.setAlpha(1.0f); _view.setScaleX(1.0f); _view.setScaleY(1.0f); } catch (Exception _e) { } }
			return _view;
		}
	}
	
	@Override
	public void onBackPressed() {
		UserChatOpened = false;
		UserChatAutoRunning = false;
		UserChatRequestBusy = false;
		try { _Loading(false, ""); } catch (Exception e) { }
		finish();
	}
	/**
	 * _focus is the fill colour, _pressed the ripple colour, _round the corner radius in pixels
	 * and _stroke the stroke width truncated to int. The stroke colour is accepted with or without
	 * a leading '#'. Color.parseColor throws IllegalArgumentException for a string it cannot
	 * parse.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		GradientDrawable GG = new GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
		_view.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null));
		
	}
	
	
	/**
	 * One non-cancelable dialog is reused, and its message is replaced on each show. Hiding does
	 * nothing if the dialog was never created.
	 */
	public void _Loading(final boolean _show, final String _msg) {
		if(_show){
			if(prog==null){
				prog = new ProgressDialog(this);
				prog.setMax(100);
				prog.setIndeterminate(true);
				prog.setCancelable(false);
				prog.setCanceledOnTouchOutside(false);
			}
			prog.setMessage(_msg);
			prog.show();
		} else {
			if(prog!=null){
				prog.dismiss();
			}
		}
	}
	
	
	/**
	 * A call is a first load when UserChatOpened is false. Only a first load shows the progress
	 * dialog, reports errors and starts the poll, so failing polls stay silent. A first load that
	 * fails leaves the poll unstarted until _loadSmsChat is called again.
	 */
	public void _loadSmsChat() {
		try {
			// Nothing starts once the activity is finishing or destroyed, and the poll loop ends.
			if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) { UserChatRequestBusy = false; UserChatOpened = false; return; }
			FirebaseUser _user = FirebaseAuth.getInstance().getCurrentUser();
			// Without a signed-in user the poll is stopped by clearing UserChatOpened, and any
			// progress dialog is hidden.
			if (_user == null) { UserChatRequestBusy = false; UserChatOpened = false; try { _Loading(false, ""); } catch (Exception _e) { } SketchwareUtil.showMessage(getApplicationContext(), "Please login again"); return; }
			// While a fetch is already running this call is dropped, not queued.
			if (UserChatRequestBusy) { return; }
			UserChatRequestBusy = true;
			// The first-load state is captured before the asynchronous steps, because the success
			// path sets UserChatOpened before the later checks run.
			final boolean _firstLoad = !UserChatOpened;
			if (_firstLoad) { _Loading(true, "Loading..."); }
			_user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
				@Override
				public void onComplete(Task<GetTokenResult> _task) {
					// The lifecycle is checked again after the token arrives, since the activity
					// may have closed while waiting for it.
					if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) { UserChatRequestBusy = false; UserChatOpened = false; return; }
					if (_task.isSuccessful() && _task.getResult() != null && _task.getResult().getToken() != null) {
						String _token = _task.getResult().getToken();
						new Thread(new Runnable() {
							@Override
							public void run() {
								HttpURLConnection _con = null;
								try {
									_con = (HttpURLConnection) new URL("https://chat-service.example/").openConnection();
									_con.setRequestMethod("POST");
									_con.setConnectTimeout(15000);
									_con.setReadTimeout(20000);
									_con.setDoOutput(true);
									_con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
									JSONObject _body = new JSONObject();
									// The chat request carries only the action and the token.
									_body.put("action", "user_sms_chat");
									_body.put("idToken", _token);
									OutputStream _os = _con.getOutputStream();
									_os.write(_body.toString().getBytes("UTF-8"));
									_os.flush();
									_os.close();
									int _code = _con.getResponseCode();
									InputStream _is = (_code >= 200 && _code < 300) ? _con.getInputStream() : _con.getErrorStream();
									StringBuilder _sb = new StringBuilder();
									if (_is != null) {
										BufferedReader _br = new BufferedReader(new InputStreamReader(_is, "UTF-8"));
										String _line;
										while ((_line = _br.readLine()) != null) { _sb.append(_line); }
										_br.close();
									}
									String _finalRes = _sb.toString();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) { UserChatRequestBusy = false; UserChatOpened = false; return; }
												// An empty body clears the busy flag but leaves
												// UserChatOpened unchanged, so an already running
												// poll keeps going and simply tries again on its
												// next tick.
												if (_finalRes == null || _finalRes.trim().equals("")) { UserChatRequestBusy = false; if (_firstLoad) { _Loading(false, ""); SketchwareUtil.showMessage(getApplicationContext(), "Server response empty"); } return; }
												JSONObject _json = new JSONObject(_finalRes);
												if (!_json.optBoolean("ok", false)) {
													UserChatRequestBusy = false;
													if (_firstLoad) {
														_Loading(false, "");
														String _err = _json.optString("error", "CHAT_LOAD_FAILED");
														// The known error codes get fixed messages, and any
														// other code is shown as it came from the server.
														if (_err.equals("AUTH_FAILED") || _err.equals("ID_TOKEN_REQUIRED")) { SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed. Please login again."); }
														else if (_err.equals("CHAT_READ_FAILED")) { SketchwareUtil.showMessage(getApplicationContext(), "Chat load failed"); }
														else { SketchwareUtil.showMessage(getApplicationContext(), "Chat Load Failed: " + _err); }
													}
													return;
												}
												// Each message is copied with defaults for missing
												// fields, and entries that are not objects are
												// skipped. Timestamp is kept as a string, which the
												// adapter parses.
												ArrayList<HashMap<String, Object>> _newData = new ArrayList<>();
												JSONArray _arr = _json.optJSONArray("messages");
												if (_arr != null) {
													for (int _i = 0; _i < _arr.length(); _i++) {
														try {
															JSONObject _obj = _arr.optJSONObject(_i);
															if (_obj != null) {
																HashMap<String, Object> _h = new HashMap<>();
																_h.put("Name", _obj.optString("Name", ""));
																_h.put("Sms", _obj.optString("Sms", ""));
																_h.put("Time", _obj.optString("Time", ""));
																_h.put("Timestamp", _obj.optString("Timestamp", "0"));
																_h.put("Uid", _obj.optString("Uid", ""));
																_h.put("Key", _obj.optString("Key", ""));
																_h.put("Sender", _obj.optString("Sender", "User"));
																_newData.add(_h);
															}
														} catch (Exception _e) { }
													}
												}
												// Rebuild the list only when the message count or the last key changed
												boolean _needUpdate = false;
												// For example, after a send the list holds the
												// server rows plus one LOCAL_USER_ row. A poll that
												// returns the confirmed message then differs in
												// count or last key and triggers a rebuild.
												if (SmsCreate == null || SmsCreate.size() != _newData.size()) { _needUpdate = true; }
												else if (SmsCreate.size() > 0 && _newData.size() > 0) {
													try {
														String _oldLastKey = String.valueOf(SmsCreate.get(SmsCreate.size() - 1).get("Key"));
														String _newLastKey = String.valueOf(_newData.get(_newData.size() - 1).get("Key"));
														if (!_oldLastKey.equals(_newLastKey)) { _needUpdate = true; }
													} catch (Exception _e) { _needUpdate = true; }
												}
												if (_needUpdate || _firstLoad) {
													// A new adapter is set rather than notifying the old
													// one, which resets the scroll position, so a jump
													// to the last row is posted afterwards.
													SmsCreate = _newData;
													SmsView.setAdapter(new SmsViewAdapter(SmsCreate));
													if (SmsView.getAdapter() != null) { ((BaseAdapter) SmsView.getAdapter()).notifyDataSetChanged(); }
													if (SmsCreate.size() > 0) { SmsView.post(new Runnable() { @Override public void run() { try { if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) { SmsView.setSelection(SmsCreate.size() - 1); } } catch (Exception e) { } } }); }
												}
												// The poll is started only after a successful first
												// load, once the progress dialog has been hidden.
												UserChatOpened = true;
												UserChatRequestBusy = false;
												if (_firstLoad) { _Loading(false, ""); _startUserChatLive(); }
											} catch (Exception _e) {
												// Parsing errors clear the busy flag. The message is
												// shown only on a first load and only while the
												// activity is still alive.
												UserChatRequestBusy = false;
												if (_firstLoad && !isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) { try { _Loading(false, ""); } catch (Exception e2) { } SketchwareUtil.showMessage(getApplicationContext(), "Server response error"); }
											}
										}
									});
								} catch (Exception _e) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The busy flag is cleared before anything else so
											// that the next tick can fetch again even if the code
											// below throws.
											UserChatRequestBusy = false;
											try {
												if (_firstLoad) { _Loading(false, ""); }
												if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) { UserChatOpened = false; return; }
												if (_firstLoad) { SketchwareUtil.showMessage(getApplicationContext(), "Network connection failed. আবার চেষ্টা করুন।"); }
											} catch (Exception e) { }
										}
									});
								} finally {
									if (_con != null) { try { _con.disconnect(); } catch (Exception _e) { } }
								}
							}
						}).start();
					} else {
						// When the token fails, a poll tick ends quietly, while a first load
						// reports that sign-in is needed.
						UserChatRequestBusy = false;
						if (_firstLoad) { try { _Loading(false, ""); } catch (Exception _e) { } SketchwareUtil.showMessage(getApplicationContext(), "Authentication failed. Please login again."); }
					}
				}
			});
		} catch (Exception _e) { UserChatRequestBusy = false; try { _Loading(false, ""); } catch (Exception e2) { } if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) { return; } SketchwareUtil.showMessage(getApplicationContext(), "Chat Load Error"); }
	}
	
	
	/**
	 * Schedules one tick 5 seconds later on the main looper. The tick clears AutoRunning, stops if
	 * the chat is closed, fetches unless a fetch is running, and schedules itself again. For
	 * example, a fetch that takes 7 s makes the 5 s tick skip, and the next fetch starts at the 10
	 * s tick.
	 */
	public void _startUserChatLive() {
		if (UserChatAutoRunning || !UserChatOpened) { return; }
		UserChatAutoRunning = true;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				UserChatAutoRunning = false;
				if (!UserChatOpened) { return; }
				if (!UserChatRequestBusy) { _loadSmsChat(); }
				_startUserChatLive();
			}
		}, 5000);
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
