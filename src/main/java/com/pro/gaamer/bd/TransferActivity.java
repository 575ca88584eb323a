/*
 * Lets a signed-in user move a whole-number amount from their winning balance to their main
 * balance through a server call. When the screen opens, it styles the views and reads the user's
 * Balance and Winning values once from Firebase Realtime Database under Users/<uid>, and Send is
 * enabled only after that read succeeds. A Send tap validates the input against the displayed
 * winning value and disables the controls. It then fetches a fresh ID token and posts a JSON
 * request on a background thread. Back on the UI thread, it updates both balance views from the
 * reply or maps the server's error code to a message.
 */
package com.pro.gaamer.bd;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class TransferActivity extends AppCompatActivity {
	
	private HashMap<String, Object> Create = new HashMap<>();
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	
	private LinearLayout BG1;
	private LinearLayout BG2;
	private LinearLayout BG3;
	private LinearLayout BG4;
	private LottieAnimationView Lottie;
	private TextView Tv1;
	private LinearLayout BG5;
	private LinearLayout BG6;
	private LinearLayout BG7;
	private Button Send;
	private TextView Tv2;
	private TextView Balance;
	private TextView Tv3;
	private TextView Winning;
	private EditText Money;
	
	private RequestNetwork WiFi;
	private RequestNetwork.RequestListener _WiFi_request_listener;
	
	/**
	 * Order matters: the layout must be set before initialize looks up views, and FirebaseApp is
	 * initialized before initializeLogic calls FirebaseAuth and FirebaseDatabase.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.transfer);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Binds every view from the transfer layout and attaches the Send handler; it does no styling
	 * or data loading, which initializeLogic does afterwards.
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
			public void onClick(View _v) {
				onBackPressed();
			}
		});
		
		BG1 = findViewById(R.id.BG1);
		BG2 = findViewById(R.id.BG2);
		BG3 = findViewById(R.id.BG3);
		BG4 = findViewById(R.id.BG4);
		Lottie = findViewById(R.id.Lottie);
		Tv1 = findViewById(R.id.Tv1);
		BG5 = findViewById(R.id.BG5);
		BG6 = findViewById(R.id.BG6);
		BG7 = findViewById(R.id.BG7);
		Send = findViewById(R.id.Send);
		Tv2 = findViewById(R.id.Tv2);
		Balance = findViewById(R.id.Balance);
		Tv3 = findViewById(R.id.Tv3);
		Winning = findViewById(R.id.Winning);
		Money = findViewById(R.id.Money);
		WiFi = new RequestNetwork(this);
		
		// The Send and Money enabled flags act as the in-flight marker for one transfer: they are
		// cleared before the async work starts and set again when it ends.
		Send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				try {
                    // An extra guard in case a click reaches the handler while Send is disabled,
                    // for example during the initial balance load or while a transfer is in
                    // flight.
                    if (!Send.isEnabled()) {
                        return;
                    }

                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

                    if (firebaseUser == null) {
                        SketchwareUtil.showMessage(getApplicationContext(), "Please login first!");
                        return;
                    }

                    // Surrounding spaces are dropped, so "  25 " is treated as "25".
                    String moneyInput = Money.getText().toString().trim();

                    if (moneyInput.equals("")) {
                        SketchwareUtil.showMessage(getApplicationContext(), "কত টাকা ট্রান্সফার করবেন লিখুন");
                        return;
                    }

                    // Only ASCII digits pass, so "-5", "1.5" and "+3" are rejected here; "007"
                    // passes and parses to 7.
                    if (!moneyInput.matches("[0-9]+")) {
                        SketchwareUtil.showMessage(getApplicationContext(), "শুধু পূর্ণ টাকার পরিমাণ লিখুন");
                        return;
                    }

                    long transferAmount;

                    // parseLong fails only when the digits exceed Long.MAX_VALUE, e.g. a 20-digit
                    // input.
                    try {
                        transferAmount = Long.parseLong(moneyInput);
                    } catch (Exception amountError) {
                        SketchwareUtil.showMessage(getApplicationContext(), "টাকার পরিমাণ অনেক বেশি অথবা সঠিক নয়");
                        return;
                    }

                    // After the regex, the only value that reaches this branch is zero, e.g. "0"
                    // or "000".
                    if (transferAmount <= 0) {
                        SketchwareUtil.showMessage(getApplicationContext(), "সঠিক টাকার পরিমাণ লিখুন");
                        return;
                    }

                    // A local check against the Winning value currently shown, so that obvious
                    // overdrafts never reach the server. If that text cannot be parsed as a
                    // number, the exception is swallowed and the request still goes out. The
                    // server's INSUFFICIENT_WINNING_BALANCE reply then covers the case.
                    try {
                        String winningCheck = Winning.getText().toString().trim();

                        if (winningCheck.equals("")) {
                            winningCheck = "0";
                        }

                        // BigDecimal copes with decimal balances. For example, with Winning
                        // "150.50", an amount of 200 compares greater and is blocked, while 150 is
                        // allowed.
                        BigDecimal currentWinning = new BigDecimal(winningCheck);
                        BigDecimal requestedAmount = new BigDecimal(String.valueOf(transferAmount));

                        if (requestedAmount.compareTo(currentWinning) > 0) {
                            SketchwareUtil.showMessage(getApplicationContext(), "আপনার পর্যাপ্ত Winning Balance নেই");
                            return;
                        }
                    } catch (Exception ignored) {
                    }

                    // Both controls are disabled before any async step so a second tap cannot
                    // start a parallel request. Each later path that still has a live activity
                    // turns them back on.
                    Send.setEnabled(false);
                    Money.setEnabled(false);

                    SketchwareUtil.showMessage(getApplicationContext(), "Transfer processing...");

                    // Passing true forces a token refresh from Firebase instead of a cached one,
                    // so the server gets a token that has not expired. The completion listener
                    // runs on the main thread.
                    firebaseUser.getIdToken(true).addOnCompleteListener(new OnCompleteListener<com.google.firebase.auth.GetTokenResult>() {
                        @Override
                        public void onComplete(Task<com.google.firebase.auth.GetTokenResult> tokenTask) {
                            // The activity may have been closed while the token was being fetched.
                            // Touching its views or showing messages then is skipped.
                            if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                return;
                            }

                            if (!tokenTask.isSuccessful() || tokenTask.getResult() == null || tokenTask.getResult().getToken() == null) {
                                Send.setEnabled(true);
                                Money.setEnabled(true);
                                SketchwareUtil.showMessage(getApplicationContext(), "Authentication Failed");
                                return;
                            }

                            final String freshIdToken = tokenTask.getResult().getToken();

                            // The HTTP call runs on a plain background thread because Android does
                            // not allow network I/O on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpURLConnection connection = null;
                                    OutputStream outputStream = null;
                                    InputStream inputStream = null;

                                    try {
                                        // Server moves the amount from the winning balance to the main balance
                                        URL url = new URL("https://transfer-api.example/");

                                        connection = (HttpURLConnection) url.openConnection();
                                        connection.setRequestMethod("POST");
                                        // Connect waits up to 15 s and each read up to 30 s. A
                                        // timeout throws, which lands in the networkError branch
                                        // below.
                                        connection.setConnectTimeout(15000);
                                        connection.setReadTimeout(30000);
                                        connection.setDoOutput(true);
                                        connection.setUseCaches(false);
                                        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                                        connection.setRequestProperty("Accept", "application/json");

                                        // The request body has the shape
                                        // {"action":"winning_to_balance","idToken":"…","amount":N},
                                        // with amount sent as a JSON number.
                                        JSONObject jsonBody = new JSONObject();
                                        jsonBody.put("action", "winning_to_balance");
                                        jsonBody.put("idToken", freshIdToken);
                                        jsonBody.put("amount", transferAmount);

                                        // The byte length is needed before writing so the request
                                        // can declare a fixed Content-Length.
                                        byte[] postBytes = jsonBody.toString().getBytes("UTF-8");

                                        // With a known length the body is streamed directly rather
                                        // than buffered or sent chunked. It must be called before
                                        // getOutputStream.
                                        connection.setFixedLengthStreamingMode(postBytes.length);

                                        outputStream = connection.getOutputStream();
                                        outputStream.write(postBytes);
                                        outputStream.flush();
                                        outputStream.close();
                                        // Clearing the reference tells the finally block that this
                                        // stream is already closed.
                                        outputStream = null;

                                        // For a non-2xx status the body must be read from the
                                        // error stream instead. The error stream can be null when
                                        // the server sent no body, which is why the null check
                                        // follows.
                                        int responseCode = connection.getResponseCode();

                                        if (responseCode >= 200 && responseCode < 300) {
                                            inputStream = connection.getInputStream();
                                        } else {
                                            inputStream = connection.getErrorStream();
                                        }

                                        StringBuilder responseBuilder = new StringBuilder();

                                        if (inputStream != null) {
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                                            String responseLine;

                                            // readLine drops line breaks, so a multi-line JSON
                                            // reply is joined into one string. That is still valid
                                            // input for JSONObject.
                                            while ((responseLine = reader.readLine()) != null) {
                                                responseBuilder.append(responseLine);
                                            }

                                            reader.close();
                                            // Closing the reader also closed the underlying
                                            // stream, so the reference is cleared to skip a second
                                            // close in finally.
                                            inputStream = null;
                                        }

                                        final String finalResponse = responseBuilder.toString();
                                        // Copies into final locals so the UI-thread runnable can
                                        // capture them.
                                        final int finalResponseCode = responseCode;

                                        // All view updates and messages happen on the UI thread;
                                        // the background thread only passes strings across.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                                    return;
                                                }

                                                // The controls are re-enabled before the reply is
                                                // inspected, so every outcome below, including a
                                                // parse failure, leaves the screen usable.
                                                Send.setEnabled(true);
                                                Money.setEnabled(true);

                                                // StringBuilder.toString never returns null here,
                                                // but it is empty when the server sent no body.
                                                if (finalResponse == null || finalResponse.trim().equals("")) {
                                                    SketchwareUtil.showMessage(getApplicationContext(), "Server Response Empty");
                                                    return;
                                                }

                                                try {
                                                    JSONObject result = new JSONObject(finalResponse);

                                                    // Success needs both a 2xx status and "ok": true.
                                                    // For example, a 200 reply without "ok" goes to the
                                                    // error branch and shows UNKNOWN_ERROR unless it
                                                    // carries an "error" field.
                                                    boolean okStatus = finalResponseCode >= 200 && finalResponseCode < 300 && result.optBoolean("ok", false);

                                                    if (okStatus) {
                                                        // Each returned balance falls back to what is
                                                        // already shown when the field is missing or JSON
                                                        // null. For example, {"ok":true,"balance":250} sets
                                                        // Balance to "250" and leaves Winning as it was.
                                                        Object balanceObject = result.opt("balance");
                                                        Object winningObject = result.opt("winning");

                                                        String updatedMainBalance;
                                                        String updatedWinningBalance;

                                                        if (balanceObject != null && balanceObject != JSONObject.NULL) {
                                                            // String.valueOf keeps the JSON number's own form,
                                                            // e.g. 250 shows as "250" and 250.5 as "250.5".
                                                            updatedMainBalance = String.valueOf(balanceObject);
                                                        } else {
                                                            updatedMainBalance = Balance.getText().toString();
                                                        }

                                                        if (winningObject != null && winningObject != JSONObject.NULL) {
                                                            updatedWinningBalance = String.valueOf(winningObject);
                                                        } else {
                                                            updatedWinningBalance = Winning.getText().toString();
                                                        }

                                                        Balance.setText(updatedMainBalance);
                                                        Winning.setText(updatedWinningBalance);
                                                        // Only a confirmed success clears the input, so
                                                        // after a failure the user can retry the same
                                                        // amount.
                                                        Money.setText("");

                                                        SketchwareUtil.showMessage(getApplicationContext(), "✅ ট্রান্সফার সফল হয়েছে\nMain Balance: ৳" + updatedMainBalance + "\nWinning Balance: ৳" + updatedWinningBalance);
                                                    } else {
                                                        // Known server error codes map to fixed messages,
                                                        // and related codes share one message. Any other
                                                        // code, or UNKNOWN_ERROR when "error" is absent, is
                                                        // shown verbatim after "Transfer Failed: ".
                                                        String errorCode = result.optString("error", "UNKNOWN_ERROR");

                                                        if (errorCode.equals("INSUFFICIENT_WINNING_BALANCE")) {
                                                            SketchwareUtil.showMessage(getApplicationContext(), "আপনার পর্যাপ্ত Winning Balance নেই");
                                                        } else if (errorCode.equals("INVALID_AMOUNT") || errorCode.equals("AMOUNT_MUST_BE_INTEGER")) {
                                                            SketchwareUtil.showMessage(getApplicationContext(), "সঠিক পূর্ণ টাকার পরিমাণ লিখুন");
                                                        } else if (errorCode.equals("AUTH_FAILED") || errorCode.equals("ID_TOKEN_REQUIRED") || errorCode.equals("INVALID_ID_TOKEN")) {
                                                            SketchwareUtil.showMessage(getApplicationContext(), "Login verification failed");
                                                        } else if (errorCode.equals("TRANSFER_BUSY")) {
                                                            SketchwareUtil.showMessage(getApplicationContext(), "Balance update হচ্ছে, একটু পরে আবার চেষ্টা করুন");
                                                        } else if (errorCode.equals("USER_NOT_FOUND")) {
                                                            SketchwareUtil.showMessage(getApplicationContext(), "User Data পাওয়া যায়নি");
                                                        } else if (errorCode.equals("USER_BANNED")) {
                                                            SketchwareUtil.showMessage(getApplicationContext(), "আপনার Account নিষিদ্ধ করা হয়েছে");
                                                        } else {
                                                            SketchwareUtil.showMessage(getApplicationContext(), "Transfer Failed: " + errorCode);
                                                        }
                                                    }
                                                } catch (Exception parseError) {
                                                    // Reached when the body is not a JSON object, for
                                                    // example an HTML error page. The controls were
                                                    // already re-enabled above.
                                                    SketchwareUtil.showMessage(getApplicationContext(), "Server Response Error");
                                                }
                                            }
                                        });

                                    } catch (final Exception networkError) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                                    return;
                                                }

                                                Send.setEnabled(true);
                                                Money.setEnabled(true);

                                                // Some exceptions carry no message, so a generic
                                                // text is shown instead.
                                                String errorText = networkError.getMessage();

                                                if (errorText == null || errorText.trim().equals("")) {
                                                    errorText = "Network request failed";
                                                }

                                                SketchwareUtil.showMessage(getApplicationContext(), "Network Error: " + errorText);
                                            }
                                        });
                                    } finally {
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
                    });

                } catch (Exception e) {
                    Send.setEnabled(true);
                    Money.setEnabled(true);
                    SketchwareUtil.showMessage(getApplicationContext(), "Transfer Error: " + e.getMessage());
                }
			}
		});
		
		// Both callbacks have empty bodies. The transfer request above uses HttpURLConnection
		// directly rather than this helper.
		_WiFi_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String tag, String responseText, HashMap<String, Object> responseHeaders) {
            }

            @Override
            public void onErrorResponse(String tag, String errorMessage) {
            }
        };
	}
	
	/**
	 * Styles the cards, input and button, then checks the signed-in user and starts the one-time
	 * balance load that decides whether Send becomes usable.
	 */
	private void initializeLogic() {
		// setElevation exists from API 21, hence the version check. The value 5 is in pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BG2.setElevation(5);
            BG3.setElevation(5);
            BG4.setElevation(5);
        }

        // An anonymous GradientDrawable subclass with a getIns helper that configures itself and
        // returns this, so each background can be built in one expression. Here it is a white fill
        // with a 5 px corner radius.
        BG2.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(5, 0xFFFFFFFF));

        BG3.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(5, 0xFFFFFFFF));

        BG4.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                setCornerRadius(radius);
                setColor(color);
                return this;
            }
        }.getIns(5, 0xFFFFFFFF));

        // Gives the input box an 8 px radius, a 2 px black border and a light grey fill.
        Money.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int strokeSize, int strokeColor, int solidColor) {
                setCornerRadius(radius);
                setStroke(strokeSize, strokeColor);
                setColor(solidColor);
                return this;
            }
        }.getIns(8, 2, 0xFF000000, 0xFFEEEEEE));

        // Blue button with a white ripple and a 40 px radius. Because the stroke width is 0, the
        // stroke colour has no visible effect.
        _rippleRoundStroke(Send, "#2196F3", "#FFFFFF", 40, 0, "#FFFFFF");

        // This only selects a digit keyboard; pasted text can still contain other characters,
        // which the click handler's regex rejects.
        Money.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);

        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            FirebaseUser firebaseUser = auth.getCurrentUser();

            // With no signed-in user the screen shows zeros, keeps Send off and closes itself
            // right away.
            if (firebaseUser == null) {
                Balance.setText("0");
                Winning.setText("0");
                Send.setEnabled(false);
                Toast.makeText(getApplicationContext(), "Please login first!", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                String userId = firebaseUser.getUid();

                // The fields are reset and Send is held disabled until the database read returns,
                // so no transfer can start before real balances are shown.
                Balance.setText("0");
                Winning.setText("0");
                Send.setEnabled(false);

                // addListenerForSingleValueEvent reads the node once and does not stay subscribed.
                // After this, the two views change only through a transfer reply.
                FirebaseDatabase.getInstance()
                        .getReference()
                        .child("Users")
                        .child(userId)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                try {
                                    // The read can complete after the user has left the screen, so
                                    // view updates are skipped in that case.
                                    if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                        return;
                                    }

                                    // A missing user node leaves Send disabled, so transfers are
                                    // not possible for that account from this screen.
                                    if (snapshot == null || !snapshot.exists()) {
                                        Balance.setText("0");
                                        Winning.setText("0");
                                        Send.setEnabled(false);
                                        Toast.makeText(getApplicationContext(), "User Data পাওয়া যায়নি", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    Object balanceValue = snapshot.child("Balance").getValue();
                                    Object winningValue = snapshot.child("Winning").getValue();

                                    // Stored values may be numbers or strings. For example, a Long
                                    // 120 becomes "120", a Double 120.5 becomes "120.5", and null
                                    // becomes "0".
                                    String balanceText = balanceValue == null ? "0" : String.valueOf(balanceValue).trim();
                                    String winningText = winningValue == null ? "0" : String.valueOf(winningValue).trim();

                                    if (balanceText.equals("")) {
                                        balanceText = "0";
                                    }

                                    if (winningText.equals("")) {
                                        winningText = "0";
                                    }

                                    Balance.setText(balanceText);
                                    Winning.setText(winningText);

                                    // This is the only place that enables Send after loading, so a
                                    // successful read is a precondition for any transfer.
                                    Send.setEnabled(true);

                                } catch (Exception error) {
                                    // Any error while reading the snapshot keeps Send disabled,
                                    // and the error is only logged.
                                    Send.setEnabled(false);
                                    Log.e("TRANSFER_USER", String.valueOf(error.getMessage()));
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {
                                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                    return;
                                }

                                Send.setEnabled(false);

                                if (error == null) {
                                    Log.e("TRANSFER_USER", "User data load cancelled");
                                } else {
                                    Log.e("TRANSFER_USER", error.getMessage());
                                }

                                Toast.makeText(getApplicationContext(), "Balance load failed", Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        } catch (Exception e) {
            Send.setEnabled(false);
            Log.e("TRANSFER_ACTIVITY", String.valueOf(e.getMessage()));
            Toast.makeText(getApplicationContext(), "Transfer Load Error", Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Builds a rounded, optionally stroked fill and wraps it in a RippleDrawable whose ripple uses
	 * the pressed colour. The colour strings go through Color.parseColor, which throws on text it
	 * cannot parse.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		// Removing any "#" and adding one back means both "FFFFFF" and "#FFFFFF" are accepted for
		// the stroke colour.
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeColor.replace("#", "")));
		// The ColorStateList has one empty state set, which matches every state, so the ripple
		// always uses the pressed colour. With a null mask, the ripple is clipped to the content
		// drawable's rounded shape.
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// The coordinates are relative to the window, not the whole screen; index 0 holds x.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// Same lookup as getLocationX, but returns index 1, the y coordinate.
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
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
