/*
 * Lets the signed-in user join one match, named by the Key extra. Setup reads the match's title
 * and fee, and the user's balance and saved name, once each. A click fetches a fresh ID token and
 * posts it with the key and player name as JSON on a worker thread. The status code and reply body
 * come back on the UI thread, where the reply decides between closing the screen and showing a
 * message. MatchKey is written during setup and read by that thread.
 */
package com.pro.gaamer.bd;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JoinActivity extends AppCompatActivity {

	private TextView TitleTv;
	private TextView FeeTv;
	private TextView BalanceTv;
	private EditText PlayerName;
	private Button JoinBtn;

	private String MatchKey = "";

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.join);
		// Views are found and the click is set before the reads start, because the database
		// callbacks write into those views.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		TitleTv = findViewById(R.id.TitleTv);
		FeeTv = findViewById(R.id.FeeTv);
		BalanceTv = findViewById(R.id.BalanceTv);
		PlayerName = findViewById(R.id.PlayerName);
		JoinBtn = findViewById(R.id.JoinBtn);

		JoinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_join();
			}
		});
	}

	private void initializeLogic() {
		MatchKey = getIntent().getStringExtra("Key") == null ? "" : getIntent().getStringExtra("Key").trim();
		final FirebaseUser _user = FirebaseAuth.getInstance().getCurrentUser();
		// A missing user or key, or the literal text "null", closes the screen before any read or
		// request can use MatchKey.
		if (_user == null || MatchKey.equals("") || MatchKey.equals("null")) {
			SketchwareUtil.showMessage(getApplicationContext(), "Match information not found!");
			finish();
			return;
		}
		// These are single-value reads, so title, fee and balance show the state at opening and
		// are not refreshed later.
		FirebaseDatabase.getInstance().getReference("Matches").child(MatchKey).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _snapshot) {
				TitleTv.setText(_snapshot.child("Macth Title").getValue() == null ? "Match" : String.valueOf(_snapshot.child("Macth Title").getValue()));
				FeeTv.setText("Entry Fee: ৳" + (_snapshot.child("Entry Fee").getValue() == null ? "0" : String.valueOf(_snapshot.child("Entry Fee").getValue())));
			}

			@Override
			public void onCancelled(DatabaseError _error) {
				SketchwareUtil.showMessage(getApplicationContext(), _error.getMessage());
			}
		});
		FirebaseDatabase.getInstance().getReference("Users").child(_user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _snapshot) {
				BalanceTv.setText("Balance: ৳" + (_snapshot.child("Balance").getValue() == null ? "0" : String.valueOf(_snapshot.child("Balance").getValue())));
				// The saved name fills the field only while it is empty, so text the user typed
				// before this reply arrives is kept.
				if (PlayerName.getText().toString().trim().equals("") && _snapshot.child("Name").getValue() != null) {
					PlayerName.setText(String.valueOf(_snapshot.child("Name").getValue()));
				}
			}

			@Override
			public void onCancelled(DatabaseError _error) {
				SketchwareUtil.showMessage(getApplicationContext(), _error.getMessage());
			}
		});
	}

	private void _join() {
		final String _playerName = PlayerName.getText().toString().trim();
		if (_playerName.equals("")) {
			SketchwareUtil.showMessage(getApplicationContext(), "Player Name লিখুন");
			return;
		}
		FirebaseUser _user = FirebaseAuth.getInstance().getCurrentUser();
		if (_user == null) {
			SketchwareUtil.showMessage(getApplicationContext(), "Please login first!");
			return;
		}
		// Disabled to stop a second request while one is pending. It is enabled again on token
		// failure or when the response is handled.
		JoinBtn.setEnabled(false);
		// Passing true forces a token refresh instead of reusing a cached token.
		_user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
			@Override
			public void onComplete(Task<GetTokenResult> _tokenTask) {
				if (!_tokenTask.isSuccessful() || _tokenTask.getResult() == null || _tokenTask.getResult().getToken() == null) {
					JoinBtn.setEnabled(true);
					SketchwareUtil.showMessage(getApplicationContext(), "Authentication Failed");
					return;
				}
				final String _idToken = _tokenTask.getResult().getToken();
				// The HTTP call runs off the main thread, where Android does not allow network
				// access.
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpURLConnection _connection = null;
						// If anything throws before a reply is read, the code stays 0 and the body
						// stays empty. The empty body then fails JSON parsing and shows "Network
						// Error".
						int _code = 0;
						String _response = "";
						try {
							JSONObject _body = new JSONObject();
							_body.put("action", "join_match");
							_body.put("idToken", _idToken);
							_body.put("matchKey", MatchKey);
							_body.put("playerName", _playerName);
							byte[] _bytes = _body.toString().getBytes(StandardCharsets.UTF_8);
							_connection = (HttpURLConnection) new URL("https://join-worker.example/").openConnection();
							_connection.setRequestMethod("POST");
							_connection.setConnectTimeout(15000);
							_connection.setReadTimeout(30000);
							_connection.setDoOutput(true);
							_connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
							// The length is the UTF-8 byte count, not the character count. A name
							// in Bengali script takes several bytes per character and is still
							// sent whole.
							_connection.setFixedLengthStreamingMode(_bytes.length);
							OutputStream _out = _connection.getOutputStream();
							_out.write(_bytes);
							_out.close();
							_code = _connection.getResponseCode();
							// Non-2xx replies are read from the error stream, so the worker's JSON
							// error still reaches the mapping. A null stream leaves the body
							// empty.
							InputStream _in = _code >= 200 && _code < 300 ? _connection.getInputStream() : _connection.getErrorStream();
							StringBuilder _text = new StringBuilder();
							if (_in != null) {
								BufferedReader _reader = new BufferedReader(new InputStreamReader(_in, StandardCharsets.UTF_8));
								for (String _line; (_line = _reader.readLine()) != null; ) {
									// Lines are joined without separators, which keeps a JSON body
									// valid.
									_text.append(_line);
								}
								_reader.close();
							}
							_response = _text.toString();
						} catch (Exception _e) {
							_response = "";
						} finally {
							if (_connection != null) {
								_connection.disconnect();
							}
						}
						final int _finalCode = _code;
						final String _finalResponse = _response;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// No UI update happens once the screen is finishing or destroyed.
								// isDestroyed exists only from API 17, hence the version check.
								if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
									return;
								}
								_onJoinResponse(_finalCode, _finalResponse);
							}
						});
					}
				}).start();
			}
		});
	}

	private void _onJoinResponse(int _code, String _response) {
		JoinBtn.setEnabled(true);
		JSONObject _result;
		try {
			_result = new JSONObject(_response);
		} catch (Exception _e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Network Error");
			return;
		}
		// Success needs both a 2xx status and "ok": true. Any other reply falls through to the
		// error mapping.
		if (_code >= 200 && _code < 300 && _result.optBoolean("ok", false)) {
			SketchwareUtil.showMessage(getApplicationContext(), "ম্যাচে জয়েন সফল হয়েছে ✅");
			finish();
			return;
		}
		// Known error codes get their own messages. A missing code reads as UNKNOWN_ERROR, and any
		// unknown code is shown after "Join Failed: ".
		String _error = _result.optString("error", "UNKNOWN_ERROR");
		if (_error.equals("INSUFFICIENT_BALANCE")) {
			SketchwareUtil.showMessage(getApplicationContext(), "আপনার পর্যাপ্ত Balance নেই");
		} else if (_error.equals("MATCH_FULL")) {
			SketchwareUtil.showMessage(getApplicationContext(), "সিট পূর্ণ");
		} else if (_error.equals("ALREADY_JOINED")) {
			SketchwareUtil.showMessage(getApplicationContext(), "আপনি আগেই জয়েন করেছেন");
		} else if (_error.equals("MATCH_NOT_RUNNING") || _error.equals("MATCH_NOT_FOUND")) {
			SketchwareUtil.showMessage(getApplicationContext(), "এই ম্যাচে এখন জয়েন করা যাবে না");
		} else if (_error.equals("USER_BANNED")) {
			SketchwareUtil.showMessage(getApplicationContext(), "আপনার Account নিষিদ্ধ করা হয়েছে");
		} else {
			SketchwareUtil.showMessage(getApplicationContext(), "Join Failed: " + _error);
		}
	}
}
