/*
 * Shows the signed-in user's add-money, withdrawal and recharge records from Firebase Realtime
 * Database in three ListViews. Three bottom menu buttons choose which list is visible. onCreate
 * binds the views and wires the menu clicks, then initializeLogic styles the screen and attaches
 * one value listener per database node, each filtered by the user's UID. Every listener refills
 * its list field in place and then sets or refreshes the adapter that holds that same list. A
 * lifecycle observer detaches all three listeners when the activity is destroyed.
 */
package com.pro.gaamer.bd;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TranxActivity extends AppCompatActivity {
	
	/**
	 * Rows from the AddMoney node. TranxViewAdapter keeps this exact list object, so the listener
	 * must clear and refill it rather than assign a new list.
	 */
	private ArrayList<HashMap<String, Object>> Tranx = new ArrayList<>();
	/**
	 * Rows from the Withdraw node, shared by reference with WithdrawViewAdapter in the same way.
	 */
	private ArrayList<HashMap<String, Object>> WTranx = new ArrayList<>();
	/**
	 * Rows from the Recharge node, shared by reference with RechargeViewAdapter.
	 */
	private ArrayList<HashMap<String, Object>> recharge_list = new ArrayList<>();
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	private LinearLayout BG1;
	private ListView RechargeView;
	private ListView TranxView;
	private ListView WithdrawView;
	private LinearLayout BottomBg;
	private TextView TV1;
	private LinearLayout NavigationBg;
	private LinearLayout Menu1;
	private LinearLayout Menu2;
	private LinearLayout Menu3;
	private ImageView imageview9;
	private TextView PlayText;
	private ImageView imageview10;
	private TextView SmsText;
	private ImageView imageview11;
	private TextView textview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be inflated before initialize looks up views, and Firebase must be
		// initialized before initializeLogic builds its queries.
		setContentView(R.layout.tranx);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Finds every view and sets up the toolbar back arrow and the three menu click handlers; it
	 * reads no data.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		// getSupportActionBar is non-null here only because setSupportActionBar was called on the
		// line above.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				onBackPressed();
			}
		});
		
		BG1 = findViewById(R.id.BG1);
		RechargeView = findViewById(R.id.RechargeView);
		TranxView = findViewById(R.id.TranxView);
		WithdrawView = findViewById(R.id.WithdrawView);
		BottomBg = findViewById(R.id.BottomBg);
		TV1 = findViewById(R.id.TV1);
		NavigationBg = findViewById(R.id.NavigationBg);
		Menu1 = findViewById(R.id.Menu1);
		Menu2 = findViewById(R.id.Menu2);
		Menu3 = findViewById(R.id.Menu3);
		imageview9 = findViewById(R.id.imageview9);
		PlayText = findViewById(R.id.PlayText);
		imageview10 = findViewById(R.id.imageview10);
		SmsText = findViewById(R.id.SmsText);
		imageview11 = findViewById(R.id.imageview11);
		textview1 = findViewById(R.id.textview1);
		
		// Each menu handler makes exactly one of the three lists VISIBLE and sets the other two to
		// GONE. Menu1 shows add-money, Menu2 withdrawals and Menu3 recharges.
		Menu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				TranxView.setVisibility(View.VISIBLE);
				WithdrawView.setVisibility(View.GONE);
				RechargeView.setVisibility(View.GONE);
			}
		});
		
		Menu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				TranxView.setVisibility(View.GONE);
				WithdrawView.setVisibility(View.VISIBLE);
				RechargeView.setVisibility(View.GONE);
			}
		});
		
		Menu3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				TranxView.setVisibility(View.GONE);
				WithdrawView.setVisibility(View.GONE);
				RechargeView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Sets the default tab to add-money, styles the header and navigation bar, then starts the
	 * per-user database listeners.
	 */
	private void initializeLogic() {
		WithdrawView.setVisibility(View.GONE);
		RechargeView.setVisibility(View.GONE);
		TranxView.setVisibility(View.VISIBLE);
		
		// An anonymous GradientDrawable subclass whose getIns sets the radius and color and
		// returns itself, so the drawable can be configured inline: 10 px corners and an opaque
		// blue fill.
		TV1.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(10,
				0xFF2196F3));
		
		// The stroke width is 0, so the stroke color has no visible effect. Only the white fill,
		// the 50 px radius and the grey ripple matter.
		_rippleRoundStroke(Menu1, "#FFFFFF", "#BDBDBD", 50, 0, "#FFFFFF");
		
		_rippleRoundStroke(Menu2, "#FFFFFF", "#BDBDBD", 50, 0, "#FFFFFF");
		
		_rippleRoundStroke(Menu3, "#FFFFFF", "#BDBDBD", 50, 0, "#FFFFFF");
		
		final int Gd0 []={0xFFFFF0FF, 0xFFFFF0FF};
		final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, Gd0);
		// The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
		// bottom-left corners. Here only the two top corners are rounded by 40 px.
		gd.setCornerRadii(new float[]{40,40,40,40,0,0,0,0});
		gd.setStroke(0, 0xFF000000);
		NavigationBg.setElevation(10);
		NavigationBg.setBackground(gd);
		
		// One realtime listener per data group, all removed when the activity is destroyed.
		try {
			com.google.firebase.auth.FirebaseUser user = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser();
			// With no signed-in user, each list is bound to an empty adapter and the method
			// returns before any listener or lifecycle observer is registered.
			if (user == null) {
				Tranx.clear(); WTranx.clear(); recharge_list.clear();
				TranxView.setAdapter(new TranxViewAdapter(Tranx));
				WithdrawView.setAdapter(new WithdrawViewAdapter(WTranx));
				RechargeView.setAdapter(new RechargeViewAdapter(recharge_list));
				SketchwareUtil.showMessage(getApplicationContext(), "Please login again");
				return;
			}
			final String uid = user.getUid();
			// AddMoney and Withdraw rows are matched on child "Uid", but Recharge rows on child
			// "UserUID". Changing a node's schema means changing its key here.
			final com.google.firebase.database.Query qAdd = FirebaseDatabase.getInstance().getReference().child("AddMoney").orderByChild("Uid").equalTo(uid);
			final com.google.firebase.database.Query qWithdraw = FirebaseDatabase.getInstance().getReference().child("Withdraw").orderByChild("Uid").equalTo(uid);
			final com.google.firebase.database.Query qRecharge = FirebaseDatabase.getInstance().getReference().child("Recharge").orderByChild("UserUID").equalTo(uid);

			// Each snapshot replaces the whole list. Every child is decoded as a map, tagged with
			// its database key under "_FirebaseKey" and inserted at index 0. Children A, B, C
			// therefore end up as C, B, A, the reverse of the snapshot order.
			final ValueEventListener vAdd = new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot s) {
					try {
						Tranx.clear();
						for (DataSnapshot ds : s.getChildren()) {
							// A GenericTypeIndicator is needed because a plain HashMap.class
							// cannot carry the String/Object type arguments. Children whose value
							// decodes to null are skipped.
							GenericTypeIndicator<HashMap<String, Object>> t = new GenericTypeIndicator<HashMap<String, Object>>() {};
							HashMap<String, Object> m = ds.getValue(t);
							if (m != null) { m.put("_FirebaseKey", ds.getKey() != null ? ds.getKey() : ""); Tranx.add(0, m); }
						}
						// The first snapshot creates the adapter. Later snapshots only call
						// notifyDataSetChanged, which is enough because the adapter reads the same
						// list that was just refilled.
						if (TranxView.getAdapter() == null) TranxView.setAdapter(new TranxViewAdapter(Tranx)); else ((BaseAdapter) TranxView.getAdapter()).notifyDataSetChanged();
					} catch (Exception e) { Log.e("TRANX_ADDMONEY", String.valueOf(e.getMessage())); }
				}
				@Override
				public void onCancelled(DatabaseError e) { Log.e("TRANX_ADDMONEY", e != null ? e.getMessage() : "AddMoney listener cancelled"); }
			};

			// Same flow as the add-money listener, but it fills WTranx and refreshes the
			// withdrawal list.
			final ValueEventListener vWithdraw = new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot s) {
					try {
						WTranx.clear();
						for (DataSnapshot ds : s.getChildren()) {
							GenericTypeIndicator<HashMap<String, Object>> t = new GenericTypeIndicator<HashMap<String, Object>>() {};
							HashMap<String, Object> m = ds.getValue(t);
							if (m != null) { m.put("_FirebaseKey", ds.getKey() != null ? ds.getKey() : ""); WTranx.add(0, m); }
						}
						if (WithdrawView.getAdapter() == null) WithdrawView.setAdapter(new WithdrawViewAdapter(WTranx)); else ((BaseAdapter) WithdrawView.getAdapter()).notifyDataSetChanged();
					} catch (Exception e) { Log.e("TRANX_WITHDRAW", String.valueOf(e.getMessage())); }
				}
				@Override
				public void onCancelled(DatabaseError e) { Log.e("TRANX_WITHDRAW", e != null ? e.getMessage() : "Withdraw listener cancelled"); }
			};

			// Same flow again for recharge rows, filling recharge_list.
			final ValueEventListener vRecharge = new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot s) {
					try {
						recharge_list.clear();
						for (DataSnapshot ds : s.getChildren()) {
							GenericTypeIndicator<HashMap<String, Object>> t = new GenericTypeIndicator<HashMap<String, Object>>() {};
							HashMap<String, Object> m = ds.getValue(t);
							if (m != null) { m.put("_FirebaseKey", ds.getKey() != null ? ds.getKey() : ""); recharge_list.add(0, m); }
						}
						if (RechargeView.getAdapter() == null) RechargeView.setAdapter(new RechargeViewAdapter(recharge_list)); else ((BaseAdapter) RechargeView.getAdapter()).notifyDataSetChanged();
					} catch (Exception e) { Log.e("TRANX_RECHARGE", String.valueOf(e.getMessage())); }
				}
				@Override
				public void onCancelled(DatabaseError e) { Log.e("TRANX_RECHARGE", e != null ? e.getMessage() : "Recharge listener cancelled"); }
			};

			// Each listener fires once with the current matching rows and then again on every
			// change, until it is removed.
			qAdd.addValueEventListener(vAdd);
			qWithdraw.addValueEventListener(vWithdraw);
			qRecharge.addValueEventListener(vRecharge);

			// Removing on ON_DESTROY keeps the listeners from updating views of a destroyed
			// activity. The observer then unregisters itself.
			getLifecycle().addObserver(new LifecycleEventObserver() {
				@Override
				public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
					if (event == Lifecycle.Event.ON_DESTROY) {
						try { qAdd.removeEventListener(vAdd); } catch (Exception ignored) {}
						try { qWithdraw.removeEventListener(vWithdraw); } catch (Exception ignored) {}
						try { qRecharge.removeEventListener(vRecharge); } catch (Exception ignored) {}
						try { source.getLifecycle().removeObserver(this); } catch (Exception ignored) {}
					}
				}
			});
		} catch (Exception e) {
			Log.e("TRANSACTION_ACTIVITY", String.valueOf(e.getMessage()));
		}
	}
	
	/**
	 * Binds recharge records to the shared transaction row layout. Item ids are simply row
	 * positions, so they change whenever the list is rebuilt.
	 */
	public class RechargeViewAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public RechargeViewAdapter(ArrayList<HashMap<String, Object>> _arr) { _data = _arr; }
		@Override
		public int getCount() { return _data.size(); }
		@Override
		public HashMap<String, Object> getItem(int _index) { return _data.get(_index); }
		@Override
		public long getItemId(int _index) { return _index; }
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			// A recycled row is reused as is; a new one is inflated without a parent, so layout
			// params come from the inflated root alone.
			View _view = _v; if (_view == null) _view = _inflater.inflate(R.layout.transection, null);
			LinearLayout L1 = _view.findViewById(R.id.L1);
			LinearLayout L2 = _view.findViewById(R.id.L2);
			TextView Amount = _view.findViewById(R.id.Amount);
			TextView Method = _view.findViewById(R.id.Method);
			LinearLayout L3 = _view.findViewById(R.id.L3);
			LinearLayout L4 = _view.findViewById(R.id.L4);
			TextView Date = _view.findViewById(R.id.Date);
			TextView Mobile = _view.findViewById(R.id.Mobile);
			TextView NumberID = _view.findViewById(R.id.NumberID);
			TextView Tranx = _view.findViewById(R.id.Tranx);
			TextView TranxID = _view.findViewById(R.id.TranxID);
			TextView Hold = _view.findViewById(R.id.Hold);
			
			try {
				Map<String,Object> m = _data.get(_position);
				// All fields are reset to defaults before the keys are read. A recycled row would
				// otherwise keep an earlier record's values wherever this record has no key.
				L1.setElevation(5);
				{ GradientDrawable gd = new GradientDrawable(); gd.setColor(Color.WHITE); gd.setCornerRadius(10); L1.setBackground(gd); }
				L1.setVisibility(View.VISIBLE);
				Amount.setText("৳ 0");
				NumberID.setText("-");
				TranxID.setText("-");
				Method.setText("-");
				Hold.setText("Pending");
				Date.setText("");
				// reuse columns for a recharge row (Operator as method, TxID as tranxid, Number as NumberID)
				TranxID.setVisibility(View.VISIBLE);
				Hold.setTextColor(0xFF000000);
				if (m.get("Amount") != null) Amount.setText("৳ " + String.valueOf(m.get("Amount")));
				if (m.get("Number") != null) NumberID.setText(String.valueOf(m.get("Number")));
				// A TxID that is missing or only whitespace leaves the "-" placeholder in place.
				if (m.get("TxID") != null && !String.valueOf(m.get("TxID")).trim().equals("")) TranxID.setText(String.valueOf(m.get("TxID")).trim());
				if (m.get("Operator") != null) Method.setText(String.valueOf(m.get("Operator")));
				// The status comes from "Progress", trimmed. A missing or blank value shows as
				// "Pending". For example " success " becomes "success" and, because the checks
				// below ignore case, is drawn in teal.
				String status = (m.get("Progress") != null && !String.valueOf(m.get("Progress")).trim().equals("")) ? String.valueOf(m.get("Progress")).trim() : "Pending";
				Hold.setText(status);
				if (m.get("Time") != null) Date.setText(String.valueOf(m.get("Time")));
				// Success or Complete is teal, and Failed, Refunded or Rejected is red. Any other
				// status stays black.
				if (status.equalsIgnoreCase("Success") || status.equalsIgnoreCase("Complete")) Hold.setTextColor(0xFF009688);
				else if (status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("Refunded") || status.equalsIgnoreCase("Rejected")) Hold.setTextColor(0xFFF44336);
				else Hold.setTextColor(0xFF000000);
			} catch (Exception e) {
				try { L1.setVisibility(View.GONE); } catch (Exception ignored) {}
				Log.e("RECHARGE_ROW", String.valueOf(e.getMessage()));
			}
			return _view;
		}
	}
	
	/**
	 * Binds AddMoney records. Coin is the amount, SendN the number, TranxID the id, Method the
	 * method and Hold the status.
	 */
	public class TranxViewAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public TranxViewAdapter(ArrayList<HashMap<String, Object>> _arr) { _data = _arr; }
		@Override
		public int getCount() { return _data.size(); }
		@Override
		public HashMap<String, Object> getItem(int _index) { return _data.get(_index); }
		@Override
		public long getItemId(int _index) { return _index; }
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			if (_view == null) { _view = _inflater.inflate(R.layout.transection, null); }
			LinearLayout L1 = _view.findViewById(R.id.L1);
			LinearLayout L2 = _view.findViewById(R.id.L2);
			TextView Amount = _view.findViewById(R.id.Amount);
			TextView Method = _view.findViewById(R.id.Method);
			LinearLayout L3 = _view.findViewById(R.id.L3);
			LinearLayout L4 = _view.findViewById(R.id.L4);
			TextView Date = _view.findViewById(R.id.Date);
			TextView Mobile = _view.findViewById(R.id.Mobile);
			TextView NumberID = _view.findViewById(R.id.NumberID);
			TextView Tranx = _view.findViewById(R.id.Tranx);
			TextView TranxID = _view.findViewById(R.id.TranxID);
			TextView Hold = _view.findViewById(R.id.Hold);
			
			try {
				Map<String,Object> m = _data.get(_position);
				L1.setElevation(5);
				{ GradientDrawable gd = new GradientDrawable(); gd.setColor(Color.WHITE); gd.setCornerRadius(10); L1.setBackground(gd); }
				L1.setVisibility(View.VISIBLE);
				Amount.setText("৳ 0");
				NumberID.setText("-");
				TranxID.setText("-");
				Method.setText("-");
				Hold.setText("Pending");
				Date.setText("");
				TranxID.setVisibility(View.VISIBLE);
				Hold.setTextColor(0xFF000000);
				if (m.get("Coin") != null) Amount.setText("৳ " + String.valueOf(m.get("Coin")));
				if (m.get("SendN") != null) NumberID.setText(String.valueOf(m.get("SendN")));
				// The transaction id is trimmed before display, and a blank id keeps "-".
				if (m.get("TranxID") != null && !String.valueOf(m.get("TranxID")).trim().equals("")) TranxID.setText(String.valueOf(m.get("TranxID")).trim());
				if (m.get("Method") != null) Method.setText(String.valueOf(m.get("Method")));
				// The status rule matches the recharge rows except that it reads "Hold"; a blank
				// or missing value falls back to "Pending".
				String status = (m.get("Hold") != null && !String.valueOf(m.get("Hold")).trim().equals("")) ? String.valueOf(m.get("Hold")).trim() : "Pending";
				Hold.setText(status);
				if (m.get("Time") != null) Date.setText(String.valueOf(m.get("Time")));
				if (status.equalsIgnoreCase("Complete") || status.equalsIgnoreCase("Success")) Hold.setTextColor(0xFF009688);
				else if (status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("Refunded") || status.equalsIgnoreCase("Rejected")) Hold.setTextColor(0xFFF44336);
				else Hold.setTextColor(0xFF000000);
				
			} catch (Exception e) {
				try { L1.setVisibility(View.GONE); } catch (Exception ignored) {}
				Log.e("ADDMONEY_ROW", String.valueOf(e.getMessage()));
			}
			return _view;
		}
	}
	
	/**
	 * Binds withdrawal records using the same row layout but relabelling it. Money is the amount,
	 * Received the number and Hold the status.
	 */
	public class WithdrawViewAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public WithdrawViewAdapter(ArrayList<HashMap<String, Object>> _arr) { _data = _arr; }
		@Override
		public int getCount() { return _data.size(); }
		@Override
		public HashMap<String, Object> getItem(int _index) { return _data.get(_index); }
		@Override
		public long getItemId(int _index) { return _index; }
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			if (_view == null) { _view = _inflater.inflate(R.layout.transection, null); }
			LinearLayout L1 = _view.findViewById(R.id.L1);
			LinearLayout L2 = _view.findViewById(R.id.L2);
			TextView Amount = _view.findViewById(R.id.Amount);
			TextView Method = _view.findViewById(R.id.Method);
			LinearLayout L3 = _view.findViewById(R.id.L3);
			LinearLayout L4 = _view.findViewById(R.id.L4);
			TextView Date = _view.findViewById(R.id.Date);
			TextView Mobile = _view.findViewById(R.id.Mobile);
			TextView NumberID = _view.findViewById(R.id.NumberID);
			TextView Tranx = _view.findViewById(R.id.Tranx);
			TextView TranxID = _view.findViewById(R.id.TranxID);
			TextView Hold = _view.findViewById(R.id.Hold);
			try {
				Map<String,Object> m = _data.get(_position);
				L1.setElevation(5);
				{ GradientDrawable gd = new GradientDrawable(); gd.setColor(Color.WHITE); gd.setCornerRadius(10); L1.setBackground(gd); }
				L1.setVisibility(View.VISIBLE);
				// Only this adapter writes the Tranx and Mobile labels. Each ListView recycles
				// only its own rows, so these labels never carry over into the other two lists.
				Tranx.setText("Withdraw");
				Mobile.setText("Received :- ");
				Amount.setText("৳ 0");
				NumberID.setText("-");
				Method.setText("-");
				Hold.setText("Pending");
				Date.setText("");
				// The 'Tranx' TextView is already showing type, so we clear the 'TranxID' TextView for this row.
				TranxID.setText("");
				TranxID.setVisibility(View.GONE);
				Hold.setTextColor(0xFF000000);
				if (m.get("Money") != null) Amount.setText("৳ " + String.valueOf(m.get("Money")));
				if (m.get("Received") != null) NumberID.setText(String.valueOf(m.get("Received")));
				if (m.get("Method") != null) Method.setText(String.valueOf(m.get("Method")));
				// A blank or missing "Hold" value shows as "Pending", with the same color rules as
				// the other two lists.
				String status = (m.get("Hold") != null && !String.valueOf(m.get("Hold")).trim().equals("")) ? String.valueOf(m.get("Hold")).trim() : "Pending";
				Hold.setText(status);
				if (m.get("Time") != null) Date.setText(String.valueOf(m.get("Time")));
				if (status.equalsIgnoreCase("Complete") || status.equalsIgnoreCase("Success")) Hold.setTextColor(0xFF009688);
				else if (status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("Refunded") || status.equalsIgnoreCase("Rejected")) Hold.setTextColor(0xFFF44336);
				else Hold.setTextColor(0xFF000000);
			} catch (Exception e) {
				try { L1.setVisibility(View.GONE); } catch (Exception ignored) {}
				Log.e("WITHDRAW_ROW", String.valueOf(e.getMessage()));
			}
			return _view;
		}
	}
	
	
	/**
	 * Builds a rounded fill of color _focus with a _stroke-wide border, wrapped in a
	 * RippleDrawable that draws _pressed while touched. With a null mask the ripple is clipped to
	 * the rounded fill. The stroke color has any '#' stripped and one re-added, so it works with
	 * or without the prefix. _focus and _pressed must already be in a form Color.parseColor
	 * accepts.
	 */
	public void _rippleRoundStroke(View _view, String _focus, String _pressed, double _round, double _stroke, String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round); GG.setStroke((int) _stroke, Color.parseColor("#"+_strokeColor.replace("#", "")));
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}},new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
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
