/*
 * Lets a signed-in user ask for a mobile recharge that is paid from their winning balance. On
 * start, initializeLogic reads the user's record and an admin config record from Firebase Realtime
 * Database, and it enables the send button only after both reads succeed. Tapping an operator tile
 * stores that tile's name in Sim and outlines it. The send handler then checks the phone number,
 * amount and operator locally and locks the form. It fetches a fresh ID token and POSTs a JSON
 * request on a worker thread. The JSON reply's ok and error fields are then shown as messages on
 * the main thread. Sim, Minimum and Tutorial are shared between the loaders and the handlers, and
 * so is the enabled state of send, the two inputs and the five tiles, which every request outcome
 * on a live activity restores.
 */
package com.pro.gaamer.bd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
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
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Activity behind the recharge layout; all of its state lives in the fields below and is read and
 * written only from listeners registered in initialize and initializeLogic.
 */
public class RechargeActivity extends AppCompatActivity {

    private AppBarLayout _app_bar;
    private CoordinatorLayout _coordinator;
    private Toolbar _toolbar;
    private ScrollView vscroll5;
    private LinearLayout BG1;
    private LinearLayout linear26;
    private LinearLayout BG3;
    private LinearLayout BG4;
    private LinearLayout linear29;
    private LinearLayout linear30;
    private LinearLayout linear31;
    private LinearLayout send;
    private LinearLayout linear33;
    private LinearLayout BG2;
    private TextView WinId;
    private TextView TV1;
    private TextView TV2;
    private LinearLayout G1;
    private LinearLayout R3;
    private LinearLayout A4;
    private LinearLayout B2;
    private LinearLayout T5;
    private ImageView Img1;
    private ImageView Img3;
    private ImageView Img4;
    private ImageView Img2;
    private ImageView Img5;
    private TextView MinRe;
    private EditText Phone;
    private EditText Money;
    private TextView TV3;
    private TextView Tv4;

    private double Winning = 0;
    private HashMap<String, Object> Create = new HashMap<>();
    /**
     * Operator name written by the tile listeners and sent as the operator field; the empty string
     * means no operator is chosen, which the send handler rejects, and a successful request sets
     * it back to empty.
     */
    private String Sim = "";
    private HashMap<String, Object> Info = new HashMap<>();
    /**
     * Minimum recharge amount taken from the admin config's Recharge child; it stays 0 until that
     * load succeeds, and it is forced to 0 when the stored value is missing, unparsable, NaN,
     * infinite or negative.
     */
    private double Minimum = 0;
    /**
     * Tutorial link from the admin config's Tutorial child; the BG3 handler opens it only when it
     * parses with an http or https scheme.
     */
    private String Tutorial = "";
    private HashMap<String, Object> With = new HashMap<>();
    /**
     * Trimmed Name value from the user's record, or empty when absent.
     */
    private String Name = "";
    private String Key = "";
    private String selected_operator = "";

    /**
     * Loading dialog created on the first _Loading(true) call and reused by every later call
     * rather than rebuilt.
     */
    private ProgressDialog coreprog;
    /**
     * Single Intent reused by each tutorial click; its action and data are overwritten each time
     * before it is launched.
     */
    private Intent Website = new Intent();

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.recharge);

        initialize(_savedInstanceState);
        // Runs before initializeLogic so that the auth and database instances requested there
        // belong to an initialized default app.
        FirebaseApp.initializeApp(this);
        initializeLogic();
    }

    /**
     * Binds the layout's views, turns the toolbar into the action bar with an up arrow, and
     * registers the click handlers for the tutorial button, the send button and the five operator
     * tiles.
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
            public void onClick(View _view) {
                // The toolbar's up arrow behaves exactly like the system back action.
                onBackPressed();
            }
        });

        vscroll5 = findViewById(R.id.vscroll5);
        BG1 = findViewById(R.id.BG1);
        linear26 = findViewById(R.id.linear26);
        BG3 = findViewById(R.id.BG3);
        BG4 = findViewById(R.id.BG4);
        linear29 = findViewById(R.id.linear29);
        linear30 = findViewById(R.id.linear30);
        linear31 = findViewById(R.id.linear31);
        send = findViewById(R.id.send);
        linear33 = findViewById(R.id.linear33);
        BG2 = findViewById(R.id.BG2);
        WinId = findViewById(R.id.WinId);
        TV1 = findViewById(R.id.TV1);
        TV2 = findViewById(R.id.TV2);
        G1 = findViewById(R.id.G1);
        R3 = findViewById(R.id.R3);
        A4 = findViewById(R.id.A4);
        B2 = findViewById(R.id.B2);
        T5 = findViewById(R.id.T5);
        Img1 = findViewById(R.id.Img1);
        Img3 = findViewById(R.id.Img3);
        Img4 = findViewById(R.id.Img4);
        Img2 = findViewById(R.id.Img2);
        Img5 = findViewById(R.id.Img5);
        MinRe = findViewById(R.id.MinRe);
        Phone = findViewById(R.id.Phone);
        Money = findViewById(R.id.Money);
        TV3 = findViewById(R.id.TV3);
        Tv4 = findViewById(R.id.Tv4);

        // Opens the admin-supplied tutorial link in an external app after checking that it is
        // present and uses a web scheme.
        BG3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                try {
                    // Guards against a null field so that trim never runs on null.
                    String tutorialLink = Tutorial == null ? "" : Tutorial.trim();

                    // The literal text null, in any letter case, counts as a missing link, the
                    // same as an empty string.
                    if (tutorialLink.equals("") || tutorialLink.equalsIgnoreCase("null")) {
                        SketchwareUtil.showMessage(getApplicationContext(), "Tutorial link \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf");
                        return;
                    }

                    Uri uri = Uri.parse(tutorialLink);
                    String scheme = uri.getScheme();

                    // Only http and https pass; a bare host typed without a scheme parses with a
                    // null scheme, and any other scheme is refused before an Intent is built.
                    if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                        SketchwareUtil.showMessage(getApplicationContext(), "Tutorial link \u09b8\u09a0\u09bf\u0995 \u09a8\u09df");
                        return;
                    }

                    Website.setAction(Intent.ACTION_VIEW);
                    Website.setData(uri);

                    // resolveActivity returns null when no installed app handles the VIEW intent,
                    // so the user gets a message instead of an ActivityNotFoundException from
                    // startActivity.
                    if (Website.resolveActivity(getPackageManager()) != null) {
                        startActivity(Website);
                    } else {
                        SketchwareUtil.showMessage(getApplicationContext(), "Link \u0996\u09cb\u09b2\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u0995\u09cb\u09a8\u09cb App \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf");
                    }

                } catch (Exception _e) {
                    // Any exception from parsing or launching the link ends here as a single
                    // generic message.
                    SketchwareUtil.showMessage(getApplicationContext(), "Tutorial link \u0996\u09cb\u09b2\u09be \u09af\u09be\u09df\u09a8\u09bf");
                }
            }
        });

        // Validates the form, locks the UI, gets a forced-fresh ID token, then sends the request
        // on a background thread and shows the server's verdict.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                try {
                    // Send is disabled until both startup loads succeed and while a request is in
                    // flight, so this returns without doing anything in those states.
                    if (!send.isEnabled()) {
                        return;
                    }

                    // =====================================
                    // SOFT CLIENT VALIDATION ONLY
                    // Backend-ই final authority
                    // =====================================

                    String rechargeNumber = Phone.getText().toString().trim();

                    if (rechargeNumber.equals("")) {
                        _CreateBottomMessage("Enter Number");
                        return;
                    }

                    // Accepts exactly 11 characters that start with 01 and are all digits; a
                    // number typed with a leading plus sign or country code fails, and so does a
                    // 10-digit entry.
                    if (rechargeNumber.length() != 11
                            || !rechargeNumber.startsWith("01")
                            || !rechargeNumber.matches("[0-9]+")) {
                        _CreateBottomMessage("Invalid Number");
                        return;
                    }

                    String amountText = Money.getText().toString().trim();

                    if (amountText.equals("")) {
                        _CreateBottomMessage("Enter Amount");
                        return;
                    }

                    // Digits only, so decimals such as 50.5 and signed values such as -10 are
                    // rejected here before parsing.
                    if (!amountText.matches("[0-9]+")) {
                        _CreateBottomMessage("\u09b6\u09c1\u09a7\u09c1 \u09aa\u09c2\u09b0\u09cd\u09a3 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09b2\u09bf\u0996\u09c1\u09a8");
                        return;
                    }

                    long rechargeAmount;

                    try {
                        // A digits-only string can still exceed the long range, for example 20
                        // digits, and then parseLong throws NumberFormatException, which is
                        // reported as an invalid amount.
                        rechargeAmount = Long.parseLong(amountText);
                    } catch (Exception _e) {
                        _CreateBottomMessage("Invalid Amount");
                        return;
                    }

                    // Inputs such as 0 or 000 pass the digit pattern but parse to zero, so they
                    // are rejected here.
                    if (rechargeAmount <= 0) {
                        _CreateBottomMessage("Invalid Amount");
                        return;
                    }

                    // Compares as BigDecimal built from decimal strings; for example, Minimum 20.0
                    // gives 20.0 and an amount of 15 gives 15, compareTo is negative, and the
                    // minimum message is shown.
                    BigDecimal userAmount = new BigDecimal(String.valueOf(rechargeAmount));
                    BigDecimal minimumAmount = new BigDecimal(String.valueOf(Minimum));

                    if (userAmount.compareTo(minimumAmount) < 0) {
                        // Whole minimums print without a fractional part (20.0 becomes 20), while
                        // 20.5 prints as 20.5.
                        String minText = Minimum == Math.floor(Minimum)
                                ? String.valueOf((long) Minimum)
                                : String.valueOf(Minimum);

                        _CreateBottomMessage("Minimum Recharge \u09f3 " + minText);
                        return;
                    }

                    // An empty or blank Sim means no tile was tapped since load or since the last
                    // successful request.
                    if (Sim == null || String.valueOf(Sim).trim().equals("")) {
                        _CreateBottomMessage("Select Operator");
                        return;
                    }

                    String rechargeOperator = String.valueOf(Sim).trim();

                    // The user can sign out while this screen is open, so the current user is
                    // checked again at send time and not only at load.
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

                    if (currentUser == null) {
                        _CreateBottomMessage("Please login again");
                        return;
                    }

                    // The device's time zone ID, not an offset, is sent with the request.
                    String rechargeTimeZone = TimeZone.getDefault().getID();

                    // =====================================
                    // UI LOCK
                    // Prevent multiple click
                    // =====================================

                    send.setEnabled(false);
                    // Together with the send line above, this lock disables both inputs and all
                    // five tiles, so the number, amount and operator cannot change mid-request;
                    // each outcome below re-enables exactly this same set.
                    Phone.setEnabled(false);
                    Money.setEnabled(false);

                    G1.setEnabled(false);
                    B2.setEnabled(false);
                    R3.setEnabled(false);
                    A4.setEnabled(false);
                    T5.setEnabled(false);

                    // Shows the non-cancelable loading dialog until the token step or the network
                    // step finishes.
                    _Loading(true);

                    // Passing true forces Firebase to refresh the ID token from the server instead
                    // of reusing a cached one, so the request carries a current token.
                    currentUser.getIdToken(true).addOnCompleteListener(
                            new OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(final Task<GetTokenResult> _authTask) {

                                    // The callback can arrive after the user has left; isDestroyed
                                    // exists only from API 17, hence the version check before
                                    // calling it.
                                    if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                        return;
                                    }

                                    // A failed task, a null result or a null token all unlock the
                                    // form and ask the user to sign in again.
                                    if (!_authTask.isSuccessful()
                                            || _authTask.getResult() == null
                                            || _authTask.getResult().getToken() == null) {

                                        _Loading(false);

                                        send.setEnabled(true);
                                        Phone.setEnabled(true);
                                        Money.setEnabled(true);

                                        G1.setEnabled(true);
                                        B2.setEnabled(true);
                                        R3.setEnabled(true);
                                        A4.setEnabled(true);
                                        T5.setEnabled(true);

                                        _CreateBottomMessage("Authentication failed. Please login again.");
                                        return;
                                    }

                                    // Copied into a final local so the worker thread's anonymous
                                    // Runnable can capture it.
                                    final String idToken = _authTask.getResult().getToken();

                                    // Network I/O runs on a separate thread because Android throws
                                    // NetworkOnMainThreadException for sockets opened on the main
                                    // thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection _connection = null;
                                            OutputStream _os = null;
                                            InputStream _is = null;

                                            try {
                                                URL _endpoint = new URL("https://recharge-worker.example/");

                                                _connection = (HttpURLConnection)_endpoint.openConnection();
                                                _connection.setRequestMethod("POST");
                                                // Waits up to 15 seconds to connect and 20 seconds
                                                // for data; exceeding either throws, and the catch
                                                // below reports that as a network error.
                                                _connection.setConnectTimeout(15000);
                                                _connection.setReadTimeout(20000);
                                                _connection.setDoOutput(true);
                                                _connection.setUseCaches(false);
                                                _connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                                                _connection.setRequestProperty("Accept", "application/json");

                                                // Request body sent as JSON: an action tag, the ID
                                                // token, the amount as a JSON number, the number,
                                                // the exact operator string and the time zone ID.
                                                JSONObject _body = new JSONObject();
                                                _body.put("action", "recharge_request");
                                                _body.put("idToken", idToken);
                                                _body.put("amount", rechargeAmount);
                                                _body.put("number", rechargeNumber);
                                                _body.put("operator", rechargeOperator);
                                                _body.put("timeZone", rechargeTimeZone);

                                                // The length must be counted in encoded bytes, not
                                                // characters, because multi-byte UTF-8 text would
                                                // otherwise make the declared length too short.
                                                byte[] _bodyBytes = _body.toString().getBytes("UTF-8");
                                                // Fixed-length streaming must be set before
                                                // getOutputStream; it sends a Content-Length header
                                                // instead of buffering or chunking the body.
                                                _connection.setFixedLengthStreamingMode(_bodyBytes.length);

                                                _os = _connection.getOutputStream();
                                                _os.write(_bodyBytes);
                                                _os.flush();
                                                _os.close();
                                                // Cleared after a successful close so the finally
                                                // block does not close the stream a second time.
                                                _os = null;

                                                // Blocks until the status line arrives; this value
                                                // chooses which stream to read and whether a reply
                                                // can count as success.
                                                int _statusCode = _connection.getResponseCode();

                                                // Non-2xx replies are read from the error stream,
                                                // which can be null when the server sent no body;
                                                // that leaves the response text empty.
                                                if (_statusCode >= 200 && _statusCode < 300) {
                                                    _is = _connection.getInputStream();
                                                } else {
                                                    _is = _connection.getErrorStream();
                                                }

                                                StringBuilder _rawResponse = new StringBuilder();

                                                if (_is != null) {
                                                    BufferedReader _reader = new BufferedReader(
                                                            new InputStreamReader(_is, "UTF-8")
                                                    );

                                                    String _line;

                                                    // readLine drops line breaks and the lines are
                                                    // joined with no separator, which still leaves valid
                                                    // JSON text.
                                                    while ((_line = _reader.readLine()) != null) {
                                                        _rawResponse.append(_line);
                                                    }

                                                    _reader.close();
                                                    // Cleared after the reader closes the underlying
                                                    // stream so the finally block skips it.
                                                    _is = null;
                                                }

                                                final String _responseText = _rawResponse.toString();

                                                // Every view change has to happen on the main
                                                // thread, so the result is handed to runOnUiThread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // Checked again because the activity may have
                                                        // finished while the request was in flight.
                                                        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                                            return;
                                                        }

                                                        // The dialog and form lock are released before the
                                                        // reply is interpreted, so every branch below starts
                                                        // from an unlocked form.
                                                        _Loading(false);

                                                        send.setEnabled(true);
                                                        Phone.setEnabled(true);
                                                        Money.setEnabled(true);

                                                        G1.setEnabled(true);
                                                        B2.setEnabled(true);
                                                        R3.setEnabled(true);
                                                        A4.setEnabled(true);
                                                        T5.setEnabled(true);

                                                        // A reply with no body, including a non-2xx reply
                                                        // whose error stream was null, ends here.
                                                        if (_responseText == null || _responseText.trim().equals("")) {
                                                            _CreateBottomMessage("Server response empty");
                                                            return;
                                                        }

                                                        try {
                                                            JSONObject _responseJson = new JSONObject(_responseText);

                                                            // Success needs both a 2xx status and ok set to
                                                            // true; a 200 reply with ok false, or a 500 reply
                                                            // with ok true, falls through to the error mapping
                                                            // below.
                                                            boolean _recharged =
                                                                    (_statusCode >= 200 && _statusCode < 300)
                                                                            && _responseJson.optBoolean("ok", false);

                                                            if (_recharged) {
                                                                // A true recovered flag means the server treated
                                                                // this as a request it had already received, which
                                                                // changes only the message shown.
                                                                boolean _recovered =
                                                                        _responseJson.optBoolean("recovered", false);

                                                                // opt returns null for a missing key and
                                                                // JSONObject.NULL for an explicit JSON null; in both
                                                                // cases the balance label keeps its old value.
                                                                Object _winningObj = _responseJson.opt("winning");

                                                                if (_winningObj != null
                                                                        && _winningObj != JSONObject.NULL) {
                                                                    String _winningText = String.valueOf(_winningObj);

                                                                    WinId.setText("\u09f3 " + _winningText);
                                                                }

                                                                // Clears the form and the operator choice after
                                                                // success so the same recharge is not resent by
                                                                // accident.
                                                                Phone.setText("");
                                                                Money.setText("");
                                                                Sim = "";

                                                                LinearLayout[] _allOperators = new LinearLayout[5];
                                                                _allOperators[0] = G1;
                                                                _allOperators[1] = B2;
                                                                _allOperators[2] = R3;
                                                                _allOperators[3] = A4;
                                                                _allOperators[4] = T5;

                                                                // Redraws every tile with a zero-width stroke,
                                                                // removing the highlight; these plain drawables
                                                                // replace the ripple backgrounds set at load.
                                                                for (int _o = 0; _o < _allOperators.length; _o++) {
                                                                    GradientDrawable _gd = new GradientDrawable();
                                                                    _gd.setColor(0xFFFFFFFF);
                                                                    _gd.setCornerRadius(15);
                                                                    _gd.setStroke(0, 0);
                                                                    _allOperators[_o].setBackground(_gd);
                                                                }

                                                                if (_recovered) {
                                                                    _CreateBottomMessage("Request already received \u2705");
                                                                } else {
                                                                    SketchwareUtil.showMessage(getApplicationContext(), "Request Successful");
                                                                }

                                                                return;
                                                            }

                                                            // When the reply has no error field, the code falls
                                                            // back to RECHARGE_FAILED, which reaches the final
                                                            // else branch below.
                                                            String _error =
                                                                    _responseJson.optString("error", "RECHARGE_FAILED");

                                                            // Each known error code maps to a fixed message;
                                                            // several codes share a message where the user's
                                                            // next step is the same.
                                                            if (_error.equals("RECHARGE_WAIT")) {
                                                                long _remainingMs =
                                                                        _responseJson.optLong("remainingMs", 0);

                                                                // Rounds milliseconds up to whole minutes: 61000
                                                                // gives 120999 / 60000 = 2, exactly 60000 gives 1,
                                                                // and 0 or a missing value gives 0.
                                                                long _remainingMinutes =
                                                                        (_remainingMs + 59999) / 60000;

                                                                _CreateBottomMessage(
                                                                        "\u26a0\ufe0f \u09a6\u09df\u09be \u0995\u09b0\u09c7 "
                                                                                + _remainingMinutes
                                                                                + " \u09ae\u09bf\u09a8\u09bf\u099f \u09aa\u09b0 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8!"
                                                                );

                                                            } else if (_error.equals("RECHARGE_ALREADY_PROCESSING")) {
                                                                _CreateBottomMessage("Recharge request processing \u09b9\u099a\u09cd\u099b\u09c7\u0964 \u0986\u09ac\u09be\u09b0 \u099a\u09be\u09aa\u09ac\u09c7\u09a8 \u09a8\u09be!");

                                                            } else if (_error.equals("INSUFFICIENT_BALANCE")
                                                                    || _error.equals("INSUFFICIENT_WINNING_BALANCE")) {
                                                                _CreateBottomMessage("Insufficient Winning Balance");

                                                            } else if (_error.equals("INVALID_NUMBER")
                                                                    || _error.equals("NUMBER_REQUIRED")) {
                                                                _CreateBottomMessage("Invalid Number");

                                                            } else if (_error.equals("INVALID_AMOUNT")
                                                                    || _error.equals("AMOUNT_REQUIRED")
                                                                    || _error.equals("AMOUNT_MUST_BE_INTEGER")) {
                                                                _CreateBottomMessage("Invalid Amount");

                                                            } else if (_error.equals("INVALID_OPERATOR")
                                                                    || _error.equals("OPERATOR_REQUIRED")) {
                                                                _CreateBottomMessage("Select Operator");

                                                            } else if (_error.equals("AUTH_FAILED")
                                                                    || _error.equals("ID_TOKEN_REQUIRED")
                                                                    || _error.equals("INVALID_ID_TOKEN")) {
                                                                _CreateBottomMessage("Authentication failed. Please login again.");

                                                            } else if (_error.equals("USER_NOT_FOUND")) {
                                                                _CreateBottomMessage("User account not found");

                                                            } else if (_error.equals("USER_BANNED")) {
                                                                _CreateBottomMessage("\u0986\u09aa\u09a8\u09be\u09b0 Account \u09a8\u09bf\u09b7\u09bf\u09a6\u09cd\u09a7 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7");

                                                            } else if (_error.equals("INVALID_WINNING_BALANCE")) {
                                                                _CreateBottomMessage("Winning balance error");

                                                            } else if (_error.equals("RECHARGE_LOCK_BUSY")
                                                                    || _error.equals("RECHARGE_BUSY")) {
                                                                _CreateBottomMessage("Recharge processing \u09b9\u099a\u09cd\u099b\u09c7\u0964 \u0986\u09ac\u09be\u09b0 \u099a\u09be\u09aa\u09ac\u09c7\u09a8 \u09a8\u09be!");

                                                            } else if (_error.equals("RECHARGE_CREATE_FAILED")) {
                                                                // For this code the reply's refunded flag chooses
                                                                // between two messages; a missing flag counts as
                                                                // false.
                                                                boolean _refunded =
                                                                        _responseJson.optBoolean("refunded", false);

                                                                if (_refunded) {
                                                                    _CreateBottomMessage("Request failed. \u099f\u09be\u0995\u09be Winning-\u098f \u09ab\u09c7\u09b0\u09a4 \u09a6\u09c7\u0993\u09df\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964");
                                                                } else {
                                                                    _CreateBottomMessage("Recharge request failed. Refund status \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u09a8\u09df\u2014Admin-\u098f\u09b0 \u09b8\u09be\u09a5\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8\u0964");
                                                                }

                                                            } else {
                                                                // Codes not matched above are shown as the raw code
                                                                // text after a fixed prefix.
                                                                _CreateBottomMessage("Recharge failed: " + _error);
                                                            }

                                                        } catch (Exception _parseError) {
                                                            // A body that is not a JSON object, such as an HTML
                                                            // error page, ends up here.
                                                            _CreateBottomMessage("Server response error");
                                                        }
                                                    }
                                                });

                                            } catch (final Exception _e) {
                                                // Catches exceptions from the URL, connect, write
                                                // and read steps, including timeouts, and posts the
                                                // unlock and error message to the main thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                                            return;
                                                        }

                                                        _Loading(false);

                                                        send.setEnabled(true);
                                                        Phone.setEnabled(true);
                                                        Money.setEnabled(true);

                                                        G1.setEnabled(true);
                                                        B2.setEnabled(true);
                                                        R3.setEnabled(true);
                                                        A4.setEnabled(true);
                                                        T5.setEnabled(true);

                                                        // Some exceptions carry no message; those fall back
                                                        // to a fixed text so the Snackbar never shows the
                                                        // word null.
                                                        String _errorMessage = _e.getMessage();

                                                        if (_errorMessage == null || _errorMessage.trim().equals("")) {
                                                            _errorMessage = "Network request failed";
                                                        }

                                                        _CreateBottomMessage("Network error: " + _errorMessage);
                                                    }
                                                });

                                            } finally {
                                                // Each close runs inside its own try so that a
                                                // failure in one still lets the next run; disconnect
                                                // then releases the connection.
                                                try {
                                                    if (_is != null) {
                                                        _is.close();
                                                    }
                                                } catch (Exception _x) {
                                                }

                                                try {
                                                    if (_os != null) {
                                                        _os.close();
                                                    }
                                                } catch (Exception _x) {
                                                }

                                                try {
                                                    if (_connection != null) {
                                                        _connection.disconnect();
                                                    }
                                                } catch (Exception _x) {
                                                }
                                            }
                                        }
                                    }).start();
                                }
                            }
                    );

                } catch (Exception _e) {
                    // Catches exceptions thrown synchronously inside this handler, after the lock
                    // may already be applied, and undoes the same lock so the form is not left
                    // disabled.
                    _Loading(false);

                    send.setEnabled(true);
                    Phone.setEnabled(true);
                    Money.setEnabled(true);

                    G1.setEnabled(true);
                    B2.setEnabled(true);
                    R3.setEnabled(true);
                    A4.setEnabled(true);
                    T5.setEnabled(true);

                    _CreateBottomMessage("Recharge Error: " + _e.getMessage());
                }
            }
        });

        // Each tile handler stores its own exact operator string and then restyles all five tiles,
        // outlining only its own tile.
        G1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {

                // Backend-এ এই exact value যাবে
                Sim = "Grameenphone";

                // The array order G1, B2, R3, A4, T5 sets the indexes that each handler compares
                // against, so R3 is index 2 and not 3.
                LinearLayout[] _allOperators = new LinearLayout[5];
                _allOperators[0] = G1;
                _allOperators[1] = B2;
                _allOperators[2] = R3;
                _allOperators[3] = A4;
                _allOperators[4] = T5;

                for (int _o = 0; _o < _allOperators.length; _o++) {
                    GradientDrawable _gd = new GradientDrawable();
                    _gd.setColor(0xFFFFFFFF);
                    _gd.setCornerRadius(15);
                    // Index 0 is G1, so only this tile gets the 4-pixel blue outline; the other
                    // four get a zero-width stroke.
                    _gd.setStroke(_o == 0 ? 4 : 0, _o == 0 ? 0xFF2196F3 : 0);
                    _allOperators[_o].setBackground(_gd);
                }
            }
        });

        R3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {

                // Backend-এ এই exact value যাবে
                Sim = "Robi";

                LinearLayout[] _allOperators = new LinearLayout[5];
                _allOperators[0] = G1;
                _allOperators[1] = B2;
                _allOperators[2] = R3;
                _allOperators[3] = A4;
                _allOperators[4] = T5;

                for (int _o = 0; _o < _allOperators.length; _o++) {
                    GradientDrawable _gd = new GradientDrawable();
                    _gd.setColor(0xFFFFFFFF);
                    _gd.setCornerRadius(15);
                    // Index 2 is R3 in the array order above, so that is the tile outlined here.
                    _gd.setStroke(_o == 2 ? 4 : 0, _o == 2 ? 0xFF2196F3 : 0);
                    _allOperators[_o].setBackground(_gd);
                }
            }
        });

        A4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {

                // Backend-এ এই exact value যাবে
                Sim = "Airtel";

                LinearLayout[] _allOperators = new LinearLayout[5];
                _allOperators[0] = G1;
                _allOperators[1] = B2;
                _allOperators[2] = R3;
                _allOperators[3] = A4;
                _allOperators[4] = T5;

                for (int _o = 0; _o < _allOperators.length; _o++) {
                    GradientDrawable _gd = new GradientDrawable();
                    _gd.setColor(0xFFFFFFFF);
                    _gd.setCornerRadius(15);
                    // Index 3 is A4 in the array order above.
                    _gd.setStroke(_o == 3 ? 4 : 0, _o == 3 ? 0xFF2196F3 : 0);
                    _allOperators[_o].setBackground(_gd);
                }
            }
        });

        B2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {

                // Backend-এ এই exact value যাবে
                Sim = "Banglalink";

                LinearLayout[] _allOperators = new LinearLayout[5];
                _allOperators[0] = G1;
                _allOperators[1] = B2;
                _allOperators[2] = R3;
                _allOperators[3] = A4;
                _allOperators[4] = T5;

                for (int _o = 0; _o < _allOperators.length; _o++) {
                    GradientDrawable _gd = new GradientDrawable();
                    _gd.setColor(0xFFFFFFFF);
                    _gd.setCornerRadius(15);
                    // Index 1 is B2, which is placed second in the array even though its name ends
                    // in 2 and not in order of the field list.
                    _gd.setStroke(_o == 1 ? 4 : 0, _o == 1 ? 0xFF2196F3 : 0);
                    _allOperators[_o].setBackground(_gd);
                }
            }
        });

        T5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {

                // Backend-এ এই exact value যাবে
                Sim = "Teletalk";

                LinearLayout[] _allOperators = new LinearLayout[5];
                _allOperators[0] = G1;
                _allOperators[1] = B2;
                _allOperators[2] = R3;
                _allOperators[3] = A4;
                _allOperators[4] = T5;

                for (int _o = 0; _o < _allOperators.length; _o++) {
                    GradientDrawable _gd = new GradientDrawable();
                    _gd.setColor(0xFFFFFFFF);
                    _gd.setCornerRadius(15);
                    // Index 4 is T5, the last slot in the array.
                    _gd.setStroke(_o == 4 ? 4 : 0, _o == 4 ? 0xFF2196F3 : 0);
                    _allOperators[_o].setBackground(_gd);
                }
            }
        });

    }

    /**
     * Sets defaults, styles the views, and starts the two Firebase reads whose joint success is
     * the only way send gets enabled.
     */
    private void initializeLogic() {
        // =====================================
        // SAFE DEFAULT VALUES
        // =====================================

        Sim = "";
        // Defaults here mean the send checks reject everything until real data arrives: an empty
        // Sim fails the operator check, and send itself starts disabled.
        Name = "";
        Tutorial = "";
        Minimum = 0;

        // Send stays disabled until both the user read and the admin read succeed; any failure
        // disables it again.
        send.setEnabled(false);
        WinId.setText("\u09f3 0");
        MinRe.setText("Minimum Recharge \u09f30");

        // =====================================
        // UI ELEVATION
        // =====================================

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, hence the version check.
            G1.setElevation(5);
            B2.setElevation(5);
            R3.setElevation(5);
            A4.setElevation(5);
            T5.setElevation(5);
        }

        // An anonymous GradientDrawable subclass whose getIns configures the drawable and returns
        // it, so it can be built in one expression; _rippleRoundStroke later in this method
        // replaces this background.
        BG3.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int color) {
                this.setCornerRadius(radius);
                this.setColor(color);
                return this;
            }
        }.getIns(5, 0xFF263238));

        // Rounded light-grey box with a thin black border; the Money field below gets the same
        // style.
        Phone.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                this.setCornerRadius(radius);
                this.setStroke(strokeWidth, strokeColor);
                this.setColor(fillColor);
                return this;
            }
        }.getIns(4, 1, 0xFF000000, 0xFFF5F5F5));

        Money.setBackground(new GradientDrawable() {
            public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
                this.setCornerRadius(radius);
                this.setStroke(strokeWidth, strokeColor);
                this.setColor(fillColor);
                return this;
            }
        }.getIns(4, 1, 0xFF000000, 0xFFF5F5F5));

        // =====================================
        // KEYBOARD TYPES
        // =====================================

        Phone.setInputType(
                InputType.TYPE_CLASS_PHONE
        );

        // A phone-class keyboard can still enter symbols such as a plus sign, so the digit checks
        // in the send handler still apply to Phone.
        Money.setInputType(
                InputType.TYPE_CLASS_NUMBER
        );

        // =====================================
        // BUTTON RIPPLE STYLE
        // =====================================

        _rippleRoundStroke(G1, "#FFFFFF", "#BDBDBD", 10, 0, "#FFFFFF");
        // Gives each tile a white rounded background with a grey ripple; a tile tap or a
        // successful request later replaces these drawables with plain outlined ones.
        _rippleRoundStroke(B2, "#FFFFFF", "#BDBDBD", 10, 0, "#FFFFFF");
        _rippleRoundStroke(R3, "#FFFFFF", "#BDBDBD", 10, 0, "#FFFFFF");
        _rippleRoundStroke(A4, "#FFFFFF", "#BDBDBD", 10, 0, "#FFFFFF");
        _rippleRoundStroke(T5, "#FFFFFF", "#BDBDBD", 10, 0, "#FFFFFF");

        // Replaces the flat BG3 background set above with a rounded grey ripple.
        _rippleRoundStroke(BG3, "#616161", "#FFFFFF", 40, 0, "#FFFFFF");
        _rippleRoundStroke(send, "#2196F3", "#FFFFFF", 40, 0, "#FFFFFF");

        // =====================================
        // LOAD USER + ADMIN DATA SAFELY
        // =====================================

        final boolean[] _dataLoaded = new boolean[2];

        // [0] = Users/{uid} loaded
        // [1] = Admin/Admin (Recharge + Tutorial + RechargeInfo) loaded

        try {
            // The two slots in _dataLoaded are the user-loaded and admin-loaded flags; an array is
            // used because the anonymous listeners can capture only effectively final locals, yet
            // they must still update shared flags, and whichever listener finishes second enables
            // send.
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

            // With no signed-in user the screen shows a message and closes without starting either
            // read.
            if (currentUser == null) {
                _CreateBottomMessage("Please login again");
                finish();
                return;
            }

            final String uid = currentUser.getUid();

            // Single-value listeners read the node once and are then removed, so later database
            // changes do not update this screen.
            FirebaseDatabase.getInstance()
                    .getReference()
                    .child("Users")
                    .child(uid)
                    .addListenerForSingleValueEvent(new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot _userSnapshot) {

                            try {
                                // The read can finish after the activity is gone, so views are not
                                // touched then.
                                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                    return;
                                }

                                // A missing user node keeps send disabled and shows a zero
                                // balance.
                                if (_userSnapshot == null || !_userSnapshot.exists()) {
                                    WinId.setText("\u09f3 0");
                                    send.setEnabled(false);
                                    _CreateBottomMessage("User account not found");
                                    return;
                                }

                                Object _nameObj = _userSnapshot.child("Name").getValue();

                                Name = _nameObj == null
                                        ? ""
                                        : String.valueOf(_nameObj).trim();

                                Object _winningObj = _userSnapshot.child("Winning").getValue();

                                // A missing or blank Winning value is treated as 0.
                                String _winningText = _winningObj == null
                                        ? "0"
                                        : String.valueOf(_winningObj).trim();

                                if (_winningText.equals("")) {
                                    _winningText = "0";
                                }

                                String _cleanWinning = "0";

                                try {
                                    // Normalizes the number for display: 150.50 becomes 150.5,
                                    // while 100.00 strips to 1E+2, which toPlainString prints as
                                    // 100; text that is not a number shows as 0.
                                    _cleanWinning = new BigDecimal(_winningText)
                                            .stripTrailingZeros()
                                            .toPlainString();
                                } catch (Exception _winningParseError) {
                                    _cleanWinning = "0";
                                }

                                WinId.setText("\u09f3 " + _cleanWinning);

                                // Sends are allowed only when the admin flag is also set;
                                // otherwise the admin listener enables send when it finishes.
                                _dataLoaded[0] = true;

                                if (_dataLoaded[0] && _dataLoaded[1]) {
                                    send.setEnabled(true);
                                }

                            } catch (Exception _e) {
                                // Any exception while reading the snapshot keeps send disabled and
                                // logs the message only, without telling the user.
                                send.setEnabled(false);

                                Log.e("RECHARGE_USER", String.valueOf(_e.getMessage()));
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError _databaseError) {

                            if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                return;
                            }

                            send.setEnabled(false);

                            Log.e("RECHARGE_USER", _databaseError == null ? "User data load cancelled" : _databaseError.getMessage());

                            _CreateBottomMessage("User information load failed");
                        }
                    });

            FirebaseDatabase.getInstance()
                    .getReference()
                    .child("Admin")
                    .child("Admin")
                    .addListenerForSingleValueEvent(new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot _adminSnapshot) {

                            try {
                                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                    return;
                                }

                                // Without the admin node there is no minimum or tutorial, so the
                                // config is reset and send stays disabled.
                                if (_adminSnapshot == null || !_adminSnapshot.exists()) {
                                    Minimum = 0;
                                    Tutorial = "";
                                    Tv4.setText("");
                                    send.setEnabled(false);

                                    _CreateBottomMessage("Recharge information unavailable");
                                    return;
                                }

                                Object _minimumObj = _adminSnapshot.child("Recharge").getValue();

                                String _minimumText = _minimumObj == null
                                        ? "0"
                                        : String.valueOf(_minimumObj).trim();

                                try {
                                    // parseDouble accepts text such as NaN and Infinity, which the
                                    // next check forces to 0 along with negative values.
                                    Minimum = Double.parseDouble(_minimumText);

                                    if (Double.isNaN(Minimum) || Double.isInfinite(Minimum) || Minimum < 0) {
                                        Minimum = 0;
                                    }

                                } catch (Exception _minimumParseError) {
                                    Minimum = 0;
                                }

                                // Formats like the send handler does: 10.0 shows as 10 and 10.5
                                // shows as 10.5.
                                String _minimumDisplay = Minimum == Math.floor(Minimum)
                                        ? String.valueOf((long) Minimum)
                                        : String.valueOf(Minimum);

                                MinRe.setText("Minimum Recharge \u09f3" + _minimumDisplay);

                                Object _tutorialObj = _adminSnapshot.child("Tutorial").getValue();

                                Tutorial = _tutorialObj == null
                                        ? ""
                                        : String.valueOf(_tutorialObj).trim();

                                // RechargeInfo is shown exactly as stored, with no trimming; a
                                // missing value clears the label.
                                Object _rechargeInfoObj = _adminSnapshot.child("RechargeInfo").getValue();

                                Tv4.setText(_rechargeInfoObj == null
                                        ? ""
                                        : String.valueOf(_rechargeInfoObj));

                                // Sends are allowed only when the user flag is also set.
                                _dataLoaded[1] = true;

                                if (_dataLoaded[0] && _dataLoaded[1]) {
                                    send.setEnabled(true);
                                }

                            } catch (Exception _e) {
                                // A snapshot-handling exception keeps send disabled and is logged
                                // only.
                                send.setEnabled(false);

                                Log.e("RECHARGE_ADMIN", String.valueOf(_e.getMessage()));
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError _databaseError) {

                            if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                return;
                            }

                            send.setEnabled(false);

                            Log.e("RECHARGE_ADMIN", _databaseError == null ? "Admin config load cancelled" : _databaseError.getMessage());

                            _CreateBottomMessage("Recharge information load failed");
                        }
                    });

        } catch (Exception _e) {
            // Reached when obtaining the auth or database instance throws; the screen stays open
            // with send disabled and a zero balance.
            send.setEnabled(false);
            WinId.setText("\u09f3 0");

            Log.e("RECHARGE_ACTIVITY", String.valueOf(_e.getMessage()));

            _CreateBottomMessage("Recharge Load Error");
        }
    }

/**
 * Builds a rounded background filled with _focus and an int-truncated stroke of _stroke pixels in
 * _strokeColor, then wraps it in a RippleDrawable whose ripple uses the _pressed color; the stroke
 * colour is accepted with or without a leading hash because the hash is stripped and added back.
 */
public void _rippleRoundStroke(
        final View _view,
        final String _focus,
        final String _pressed,
        final double _round,
        final double _stroke,
        final String _strokeColor
) {

    GradientDrawable backgroundDrawable =
            new GradientDrawable();

    backgroundDrawable.setColor(
            Color.parseColor(_focus)
    );

    backgroundDrawable.setCornerRadius(
            (float) _round
    );

    // Color.parseColor throws IllegalArgumentException on a malformed string, so every colour
    // argument must be a valid hex colour.
    backgroundDrawable.setStroke(
            (int) _stroke,
            Color.parseColor("#" + _strokeColor.replace("#", ""))
    );

    // The ColorStateList has one empty state set, which matches every state, so the ripple is
    // always the _pressed colour; the null third argument means no mask layer.
    RippleDrawable rippleDrawable =
            new RippleDrawable(

                    new ColorStateList(

                            new int[][]{
                                    new int[]{}
                            },

                            new int[]{
                                    Color.parseColor(_pressed)
                            }
                    ),

                    backgroundDrawable,

                    null
            );

    _view.setBackground(rippleDrawable);
}

/**
 * Shows a long Snackbar anchored to the first child of the activity's content frame, which is the
 * inflated recharge layout.
 */
public void _CreateBottomMessage(String _message) {

    ViewGroup contentGroup =
            (ViewGroup) findViewById(android.R.id.content);

    ViewGroup rootView =
            (ViewGroup) contentGroup.getChildAt(0);

    final Snackbar snackbar =
            Snackbar.make(
                    rootView,
                    _message,
                    Snackbar.LENGTH_LONG
            );

    // The listener is empty because tapping a Snackbar action already dismisses it; the OK button
    // exists only to close the message early.
    snackbar.setAction("OK", new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });

    snackbar.show();
}

/**
 * true shows the loading dialog, creating it on first use, and false dismisses it if it was ever
 * created; calling false first does nothing.
 */
public void _Loading(boolean _status) {

    if (_status) {

        if (coreprog == null) {
            coreprog = new ProgressDialog(this);
            coreprog.setCancelable(false);
            coreprog.setCanceledOnTouchOutside(false);
            // requestWindowFeature has to run before the dialog's content view is set, which is
            // why it sits in the one-time creation block.
            coreprog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background leaves only the rounded ProgBG panel visible.
            coreprog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        coreprog.show();
        // The content view is set after show on every call, so the loading layout and the ProgBG
        // styling below are applied each time the dialog appears.
        coreprog.setContentView(R.layout.loading);

        LinearLayout ProgBG = coreprog.findViewById(R.id.ProgBG);
        LinearLayout BG = coreprog.findViewById(R.id.BG);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#FFFFFF"));
        gd.setCornerRadius(40);
        gd.setStroke(0, 0xFFFFFFFF);
        ProgBG.setBackground(gd);

    } else {

        if (coreprog != null) {
            // dismiss keeps the dialog object, so the next _Loading(true) reuses it.
            coreprog.dismiss();
        }
    }
}

@Deprecated
public void showMessage(String _s) {
// Shows a short toast through the application context.
Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
}

@Deprecated
public int getLocationX(View _v) {
// Both location helpers return coordinates relative to the view's window, not to the screen.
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
// Returns a value from _min to _max inclusive; for 1 and 6, nextInt(6) yields 0 to 5, plus 1 gives
// 1 to 6, and a _max below _min makes nextInt throw IllegalArgumentException.
Random random = new Random();
return random.nextInt(_max - _min + 1) + _min;
}

@Deprecated
public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
ArrayList<Double> _result = new ArrayList<Double>();
// The sparse array can hold explicit false entries for unchecked rows, so only keys whose value is
// true are kept, each stored as a double position.
SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
if (_arr.valueAt(_iIdx))
_result.add((double)_arr.keyAt(_iIdx));
}
return _result;
}

@Deprecated
public float getDip(int _input){
// Converts dp to pixels with the current display density; for example, 10 at density 2.0 gives
// 20.0.
return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
}

@Deprecated
public int getDisplayWidthPixels(){
// Width and height come from the current resources' display metrics, so they follow the current
// orientation.
return getResources().getDisplayMetrics().widthPixels;
}

@Deprecated
public int getDisplayHeightPixels(){
return getResources().getDisplayMetrics().heightPixels;
}

}
