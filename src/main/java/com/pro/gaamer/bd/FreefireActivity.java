/*
 * Shows live match records from the Firebase "Matches" node in three ListViews that a TabLayout
 * switches between, one each for running, upcoming and finished matches. A single child listener
 * keeps the shared list FFM in step with the database: added and changed children are upserted by
 * key and the list is re-sorted by schedule time, removed children are deleted by key, and the
 * three adapters are then created once or notified. All three adapters wrap the same FFM instance,
 * so one mutation feeds every tab; each adapter hides the cards that do not belong to it instead
 * of filtering the list. The running-match adapter also launches the join and details screens and
 * shows room info. For one category it sends a room code by HTTP POST with a freshly fetched ID
 * token. The listener is attached during initialize and detached in onDestroy.
 */
package com.pro.gaamer.bd;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FreefireActivity extends AppCompatActivity {
	
	/**
	 * Field initializers run in textual order, so this handle must be declared before MatchesDB,
	 * whose initializer calls getReference on it.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	
	private double balance = 0;
	/**
	 * Shared row store for all three tabs. Each row is a copy of one child's fields plus a "Macth
	 * Key" entry holding the child key. The comparator in the listener re-sorts the list after
	 * every upsert.
	 */
	private ArrayList<HashMap<String, Object>> FFM = new ArrayList<>();
	
	/**
	 * One Intent is reused for every screen launch. Extras put on it stay there for later
	 * launches, so a details launch still carries the "Category" extra left by an earlier join
	 * click.
	 */
	private Intent Screen = new Intent();
	/**
	 * Shared by every _SHAKIB call. Each call retargets and restarts this one animator, so only
	 * the most recently passed view is driven by it.
	 */
	private ObjectAnimator shakeAnimator = new ObjectAnimator();
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	private TabLayout Type;
	private LinearLayout linear1;
	private ListView Macth;
	private ListView Upcoming;
	private ListView Result;
	private ImageView imageview17;
	
	/**
	 * Points at the "Matches" node. The child listener is attached to this reference in initialize
	 * and removed in onDestroy, so both calls must use this same reference object.
	 */
	private DatabaseReference MatchesDB = _firebase.getReference("Matches");
	private ChildEventListener _MatchesDB_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.freefire);
		// initialize calls findViewById, so it needs the layout inflated by setContentView first.
		// initializeLogic then adds tabs to the TabLayout that initialize has stored.
		initialize(_savedInstanceState);
		com.google.firebase.FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		// getSupportActionBar returns the toolbar only after setSupportActionBar, so the two calls
		// that follow depend on this line coming first.
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar's up arrow does the same as the system back action instead of
				// navigating to a parent screen.
				onBackPressed();
			}
		});
		Type = findViewById(R.id.Type);
		linear1 = findViewById(R.id.linear1);
		Macth = findViewById(R.id.Macth);
		Upcoming = findViewById(R.id.Upcoming);
		Result = findViewById(R.id.Result);
		imageview17 = findViewById(R.id.imageview17);
		
		// Tab positions map to lists as 0 to Macth, 1 to Upcoming and 2 to Result, matching the
		// order in which initializeLogic adds the tabs. Each branch shows exactly one list and
		// sets GONE on the other two, so reordering the tabs means changing these indices too.
		Type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab _tab) {
				final int _position = _tab.getPosition();
				if (_position == 0) {
					Macth.setVisibility(View.VISIBLE);
					Upcoming.setVisibility(View.GONE);
					Result.setVisibility(View.GONE);
				}
				if (_position == 1) {
					Macth.setVisibility(View.GONE);
					Upcoming.setVisibility(View.VISIBLE);
					Result.setVisibility(View.GONE);
				}
				if (_position == 2) {
					Macth.setVisibility(View.GONE);
					Upcoming.setVisibility(View.GONE);
					Result.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab _tab) {
				final int _position = _tab.getPosition();
				
			}
			
			@Override
			public void onTabReselected(TabLayout.Tab _tab) {
				final int _position = _tab.getPosition();
				
			}
		});
		
		// Opens UploadActivity through the shared Screen intent, which may still carry extras from
		// earlier launches.
		imageview17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Screen.setClass(getApplicationContext(), UploadActivity.class);
				startActivity(Screen);
			}
		});
		
		// The four handlers keep FFM consistent with the node's children. Add and change both
		// upsert, then re-sort and refresh the adapters. Remove deletes by key and refreshes the
		// adapters without re-sorting, because deletion keeps the existing order.
		_MatchesDB_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				// The anonymous subclass keeps the HashMap type arguments at runtime, which
				// Firebase needs in order to read the child as a typed map.
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
				};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				try {
					// A row is built only when both the key and the map are present; otherwise the
					// event leaves FFM and the adapters untouched.
					if (_childValue != null && _childKey != null) {
						// A fresh map is filled from the snapshot value so that adding "Macth Key"
						// never writes into the value Firebase returned. Upserts therefore always
						// store new map objects.
						HashMap<String, Object> row = new HashMap<>();
						row.putAll(_childValue);
						row.put("Macth Key", _childKey);
						
						// Upsert by key. Stored keys are trimmed before comparison. For example,
						// if FFM holds rows keyed a and b and b arrives again, index 1 is replaced
						// and the size stays 2; a new key c is appended as index 2. This keeps one
						// row per child even if an event repeats a key.
						int _existingIndex = -1;
						for (int _i = 0; _i < FFM.size(); _i++) {
							HashMap<String, Object> _old = FFM.get(_i);
							String _oldKey = "";
							if (_old != null && _old.get("Macth Key") != null) {
								_oldKey = String.valueOf(_old.get("Macth Key")).trim();
							}
							
							if (_oldKey.equals(_childKey)) {
								_existingIndex = _i;
								break;
							}
						}
						
						if (_existingIndex >= 0) {
							FFM.set(_existingIndex, row);
						} else {
							FFM.add(row);
						}
						
						// Ordering is by time key ascending, then "Schedule Order", then
						// "CreatedAt". Missing or unparseable values count as Long.MAX_VALUE, so
						// such rows sort after every row that has a value.
						Collections.sort(FFM, new Comparator<HashMap<String, Object>>() {
							
							// Parses through double and truncates toward zero, so "12.9" gives 12
							// and "-3.5" gives -3. Values that are null or not numeric return the
							// caller's fallback instead of throwing.
							private long numberValue(Object value, long fallback) {
								if (value == null) {
									return fallback;
								}
								
								try {
									double number = Double.parseDouble(String.valueOf(value).trim());
									return (long) number;
								} catch (Exception e) {
									return fallback;
								}
							}
							
							// Builds a minute-based key. "Schedule Minutes" wins when it lies in
							// 0..1439, the minutes of one day. Otherwise the "Going Time" text is
							// parsed as a 12-hour or 24-hour clock value. Anything else yields
							// Long.MAX_VALUE.
							private long timeValue(HashMap<String, Object> item) {
								if (item == null) {
									return Long.MAX_VALUE;
								}
								
								String goingTime = item.get("Going Time") != null
								? String.valueOf(item.get("Going Time")).trim()
								: "";
								
								// An empty time or "No Fixed Time", in any case, ranks after every
								// timed match. It does so even when numeric schedule fields are
								// present, because this check comes first.
								if (goingTime.equals("") || goingTime.equalsIgnoreCase("No Fixed Time")) {
									return Long.MAX_VALUE;
								}
								
								long serverMinute = numberValue(item.get("Schedule Minutes"), -1);
								long serverDayOffset = numberValue(item.get("Schedule Day Offset"), 0);
								
								// Adds 1440 minutes per day of offset. For example, minute 90 with
								// offset 1 gives 1440 + 90 = 1530, which ranks after a same-day
								// 23:00 (1380). A negative offset is clamped to 0 by Math.max.
								if (serverMinute >= 0 && serverMinute <= 1439) {
									return Math.max(0, serverDayOffset) * 1440L + serverMinute;
								}
								
								// Converts 12-hour text to minutes after midnight. "9:05 PM" gives
								// 9 % 12 + 12 = 21, so 21 * 60 + 5 = 1265. "12:30 AM" gives 0 * 60
								// + 30 = 30. "12:15 PM" gives 12 * 60 + 15 = 735. Hours outside
								// 1..12 fall through; the 24-hour pattern cannot match text with
								// an AM/PM suffix, so the result is MAX.
								Pattern amPmPattern = Pattern.compile("(?i)^\\s*(\\d{1,2}):(\\d{2})\\s*(AM|PM)\\s*$");
								Matcher amPmMatcher = amPmPattern.matcher(goingTime);
								if (amPmMatcher.matches()) {
									int hour = Integer.parseInt(amPmMatcher.group(1));
									int minute = Integer.parseInt(amPmMatcher.group(2));
									String amPm = amPmMatcher.group(3).toUpperCase(Locale.US);
									
									if (hour >= 1 && hour <= 12 && minute >= 0 && minute <= 59) {
										hour = hour % 12;
										if (amPm.equals("PM")) {
											hour += 12;
										}
										return hour * 60L + minute;
									}
								}
								
								// Plain 24-hour text such as "18:45" gives 18 * 60 + 45 = 1125,
								// while "24:00" fails the range check. Text-derived keys carry no
								// day offset, so they compare as day 0 against server-provided
								// keys.
								Pattern pattern24 = Pattern.compile("^\\s*(\\d{1,2}):(\\d{2})\\s*$");
								Matcher match24 = pattern24.matcher(goingTime);
								if (match24.matches()) {
									int hour = Integer.parseInt(match24.group(1));
									int minute = Integer.parseInt(match24.group(2));
									
									if (hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59) {
										return hour * 60L + minute;
									}
								}
								
								return Long.MAX_VALUE;
							}
							
							@Override
							public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
								// Uses < instead of subtracting longs, so comparing a real key
								// with Long.MAX_VALUE cannot overflow into a wrong sign.
								long aTime = timeValue(a);
								long bTime = timeValue(b);
								
								if (aTime != bTime) {
									return aTime < bTime ? -1 : 1;
								}
								
								long aOrder = numberValue(a != null ? a.get("Schedule Order") : null, Long.MAX_VALUE);
								long bOrder = numberValue(b != null ? b.get("Schedule Order") : null, Long.MAX_VALUE);
								
								if (aOrder != bOrder) {
									return aOrder < bOrder ? -1 : 1;
								}
								
								long aCreated = numberValue(a != null ? a.get("CreatedAt") : null, Long.MAX_VALUE);
								long bCreated = numberValue(b != null ? b.get("CreatedAt") : null, Long.MAX_VALUE);
								
								if (aCreated != bCreated) {
									return aCreated < bCreated ? -1 : 1;
								}
								
								// Full ties return 0. Collections.sort is stable, so tied rows
								// keep their current relative order in FFM, which for new keys is
								// arrival order.
								return 0;
							}
						});
						
						// The first event creates the adapter, and later events only notify it.
						// Because the adapter holds FFM itself rather than a copy,
						// notifyDataSetChanged is enough to show the new contents. The same
						// applies to the other two lists below.
						if (Macth.getAdapter() == null) {
							Macth.setAdapter(new MacthAdapter(FFM));
						} else {
							((BaseAdapter) Macth.getAdapter()).notifyDataSetChanged();
						}
						
						if (Upcoming.getAdapter() == null) {
							Upcoming.setAdapter(new UpcomingAdapter(FFM));
						} else {
							((BaseAdapter) Upcoming.getAdapter()).notifyDataSetChanged();
						}
						
						if (Result.getAdapter() == null) {
							Result.setAdapter(new ResultAdapter(FFM));
						} else {
							((BaseAdapter) Result.getAdapter()).notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					// An exception while building, sorting or refreshing is logged and not
					// rethrown. The list keeps whatever changes were already applied before the
					// failure.
					Log.e("USER_MATCH_TIME_SERIAL", String.valueOf(e.getMessage()));
				}
			}
			
			// Performs the same upsert, sort and adapter refresh as onChildAdded. A change to the
			// key handling or ordering in one handler must be made in the other as well.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
				};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				try {
					if (_childValue != null && _childKey != null) {
						HashMap<String, Object> row = new HashMap<>();
						row.putAll(_childValue);
						row.put("Macth Key", _childKey);
						
						int _existingIndex = -1;
						for (int _i = 0; _i < FFM.size(); _i++) {
							HashMap<String, Object> _old = FFM.get(_i);
							String _oldKey = "";
							if (_old != null && _old.get("Macth Key") != null) {
								_oldKey = String.valueOf(_old.get("Macth Key")).trim();
							}
							
							if (_oldKey.equals(_childKey)) {
								_existingIndex = _i;
								break;
							}
						}
						
						if (_existingIndex >= 0) {
							FFM.set(_existingIndex, row);
						} else {
							FFM.add(row);
						}
						
						// Must stay identical to the comparator in onChildAdded, so that the list
						// order does not depend on which event type last arrived.
						Collections.sort(FFM, new Comparator<HashMap<String, Object>>() {
							
							private long numberValue(Object value, long fallback) {
								if (value == null) {
									return fallback;
								}
								
								try {
									double number = Double.parseDouble(String.valueOf(value).trim());
									return (long) number;
								} catch (Exception e) {
									return fallback;
								}
							}
							
							private long timeValue(HashMap<String, Object> item) {
								if (item == null) {
									return Long.MAX_VALUE;
								}
								
								String goingTime = item.get("Going Time") != null
								? String.valueOf(item.get("Going Time")).trim()
								: "";
								
								if (goingTime.equals("") || goingTime.equalsIgnoreCase("No Fixed Time")) {
									return Long.MAX_VALUE;
								}
								
								long serverMinute = numberValue(item.get("Schedule Minutes"), -1);
								long serverDayOffset = numberValue(item.get("Schedule Day Offset"), 0);
								
								if (serverMinute >= 0 && serverMinute <= 1439) {
									return Math.max(0, serverDayOffset) * 1440L + serverMinute;
								}
								
								Pattern amPmPattern = Pattern.compile("(?i)^\\s*(\\d{1,2}):(\\d{2})\\s*(AM|PM)\\s*$");
								Matcher amPmMatcher = amPmPattern.matcher(goingTime);
								if (amPmMatcher.matches()) {
									int hour = Integer.parseInt(amPmMatcher.group(1));
									int minute = Integer.parseInt(amPmMatcher.group(2));
									String amPm = amPmMatcher.group(3).toUpperCase(Locale.US);
									
									if (hour >= 1 && hour <= 12 && minute >= 0 && minute <= 59) {
										hour = hour % 12;
										if (amPm.equals("PM")) {
											hour += 12;
										}
										return hour * 60L + minute;
									}
								}
								
								Pattern pattern24 = Pattern.compile("^\\s*(\\d{1,2}):(\\d{2})\\s*$");
								Matcher match24 = pattern24.matcher(goingTime);
								if (match24.matches()) {
									int hour = Integer.parseInt(match24.group(1));
									int minute = Integer.parseInt(match24.group(2));
									
									if (hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59) {
										return hour * 60L + minute;
									}
								}
								
								return Long.MAX_VALUE;
							}
							
							@Override
							public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
								long aTime = timeValue(a);
								long bTime = timeValue(b);
								
								if (aTime != bTime) {
									return aTime < bTime ? -1 : 1;
								}
								
								long aOrder = numberValue(a != null ? a.get("Schedule Order") : null, Long.MAX_VALUE);
								long bOrder = numberValue(b != null ? b.get("Schedule Order") : null, Long.MAX_VALUE);
								
								if (aOrder != bOrder) {
									return aOrder < bOrder ? -1 : 1;
								}
								
								long aCreated = numberValue(a != null ? a.get("CreatedAt") : null, Long.MAX_VALUE);
								long bCreated = numberValue(b != null ? b.get("CreatedAt") : null, Long.MAX_VALUE);
								
								if (aCreated != bCreated) {
									return aCreated < bCreated ? -1 : 1;
								}
								
								return 0;
							}
						});
						
						if (Macth.getAdapter() == null) {
							Macth.setAdapter(new MacthAdapter(FFM));
						} else {
							((BaseAdapter) Macth.getAdapter()).notifyDataSetChanged();
						}
						
						if (Upcoming.getAdapter() == null) {
							Upcoming.setAdapter(new UpcomingAdapter(FFM));
						} else {
							((BaseAdapter) Upcoming.getAdapter()).notifyDataSetChanged();
						}
						
						if (Result.getAdapter() == null) {
							Result.setAdapter(new ResultAdapter(FFM));
						} else {
							((BaseAdapter) Result.getAdapter()).notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					Log.e("USER_MATCH_TIME_SERIAL", String.valueOf(e.getMessage()));
				}
			}
			
			// Move events carry the database's position hints, which are not used. Display order
			// comes only from the local comparator.
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {
				};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				try {
					if (_childKey != null) {
						// Iterates from the end, so remove(_j) shifts only indices that have
						// already been visited and no matching row is skipped. For example,
						// matches at indices 1 and 3 of a four-row list are removed as 3 then 1.
						for (int _j = FFM.size() - 1; _j >= 0; _j--) {
							HashMap<String, Object> _oldRow = FFM.get(_j);
							String _oldKey = "";
							if (_oldRow != null && _oldRow.get("Macth Key") != null) {
								_oldKey = String.valueOf(_oldRow.get("Macth Key")).trim();
							}
							
							if (_oldKey.equals(_childKey)) {
								FFM.remove(_j);
							}
						}
						
						// Refreshes all three adapters after the removal. The remaining rows keep
						// their sorted order, so no re-sort is needed here.
						if (Macth.getAdapter() == null) {
							Macth.setAdapter(new MacthAdapter(FFM));
						} else {
							((BaseAdapter) Macth.getAdapter()).notifyDataSetChanged();
						}
						
						if (Upcoming.getAdapter() == null) {
							Upcoming.setAdapter(new UpcomingAdapter(FFM));
						} else {
							((BaseAdapter) Upcoming.getAdapter()).notifyDataSetChanged();
						}
						
						if (Result.getAdapter() == null) {
							Result.setAdapter(new ResultAdapter(FFM));
						} else {
							((BaseAdapter) Result.getAdapter()).notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					Log.e("USER_MATCH_REMOVED", String.valueOf(e.getMessage()));
				}
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// Firebase delivers onChildAdded once for each existing child, then further events as the
		// node changes. FFM is therefore filled incrementally, with one sort per child.
		MatchesDB.addChildEventListener(_MatchesDB_child_listener);
	}
	
	private void initializeLogic() {
		// The order of these addTab calls fixes the positions 0, 1 and 2 that the tab listener
		// maps to Macth, Upcoming and Result.
		Type.addTab(Type.newTab().setText("Macth"));
		Type.addTab(Type.newTab().setText("Upcoming"));
		Type.addTab(Type.newTab().setText("Result"));
		Type.setSelectedTabIndicatorHeight(0);
		// Pressed tabs ripple grey. Selected and unselected tabs use the same white text, and the
		// indicator height is 0, so no built-in styling marks the selected tab.
		Type.setTabRippleColor(new ColorStateList(
		new int[][]
		{new int[]{android.R.attr.state_pressed}},
		new int[]{0xFFBDBDBD}
		));
		Type.setTabTextColors(0xFFFFFFFF, 0xFFFFFFFF);
		getWindow().setStatusBarColor(Color.parseColor("#2196F3"));
		// Sets the visibility explicitly so that the initial state always matches tab 0, whatever
		// the tab listener did while the tabs were being added.
		Macth.setVisibility(View.VISIBLE);
		Upcoming.setVisibility(View.GONE);
		Result.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the same listener instance that initialize attached. Without this, database
		// events would keep reaching adapters and views of a destroyed activity.
		MatchesDB.removeEventListener(_MatchesDB_child_listener);
	}
	
	/**
	 * Swings the view from -60 degrees back to 0 over 1000 ms with a bounce at the end. The prize
	 * dialogs call this on their icon each time they open.
	 */
	public void _SHAKIB(final View _view) {
		shakeAnimator.setTarget(_view);
		shakeAnimator.setPropertyName("rotation");
		shakeAnimator.setFloatValues(-60, 0);
		shakeAnimator.setDuration(1000);
		shakeAnimator.setInterpolator(new BounceInterpolator());
		shakeAnimator.start();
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
		// Converts density-independent pixels to pixels. For example, 16 on a display with density
		// 2.0 gives 32.0f.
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
	
	/**
	 * Renders cards for the running-match tab. Only rows whose category equals the screen key from
	 * the intent and whose "Macth" field is "Macth" show their card; every other row keeps a
	 * hidden card. Besides display, each bind wires the join, details, room-info and prize actions
	 * and, for one category, the room-code input.
	 */
	public class MacthAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public MacthAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			// Counts every row in FFM, including rows whose card is hidden, so the ListView
			// creates an item for each of them.
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// The id is the position. After a re-sort the same id can refer to a different match,
			// so ids are not stable across updates.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// Recycled views arrive carrying the previous row's visibility, text and listeners.
			// The code below resets each of these per bind, and recycling stays within this one
			// ListView.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.match, null);
			}
			
			// Ids from R.layout.match, which all three adapters inflate. Each adapter looks up the
			// same set and shows or hides parts of it.
			final LinearLayout BG1 = _view.findViewById(R.id.BG1);
			final LinearLayout BG2 = _view.findViewById(R.id.BG2);
			final LinearLayout BG4 = _view.findViewById(R.id.BG4);
			final LinearLayout BG5 = _view.findViewById(R.id.BG5);
			final LinearLayout BG6 = _view.findViewById(R.id.BG6);
			final LinearLayout BG7 = _view.findViewById(R.id.BG7);
			final LinearLayout BG8 = _view.findViewById(R.id.BG8);
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout BUTTON_BG = _view.findViewById(R.id.BUTTON_BG);
			final ImageView ICON = _view.findViewById(R.id.ICON);
			final LinearLayout BG3 = _view.findViewById(R.id.BG3);
			final TextView TITLE = _view.findViewById(R.id.TITLE);
			final TextView TIME = _view.findViewById(R.id.TIME);
			final TextView TV1 = _view.findViewById(R.id.TV1);
			final TextView TV2 = _view.findViewById(R.id.TV2);
			final TextView TV3 = _view.findViewById(R.id.TV3);
			final TextView TOTAL_PRIZE = _view.findViewById(R.id.TOTAL_PRIZE);
			final TextView PER_KILL = _view.findViewById(R.id.PER_KILL);
			final TextView ENTRY_FEE = _view.findViewById(R.id.ENTRY_FEE);
			final TextView TV4 = _view.findViewById(R.id.TV4);
			final TextView TV5 = _view.findViewById(R.id.TV5);
			final TextView TV6 = _view.findViewById(R.id.TV6);
			final TextView ENTRY_TYPE = _view.findViewById(R.id.ENTRY_TYPE);
			final TextView BOARD_NO = _view.findViewById(R.id.BOARD_NO);
			final ImageView PRIZE = _view.findViewById(R.id.PRIZE);
			final LinearLayout Progress_Bg = _view.findViewById(R.id.Progress_Bg);
			final Button BUTTON = _view.findViewById(R.id.BUTTON);
			final ProgressBar Progress = _view.findViewById(R.id.Progress);
			final LinearLayout Players_Need_Bg = _view.findViewById(R.id.Players_Need_Bg);
			final TextView SOLD_JOIN = _view.findViewById(R.id.SOLD_JOIN);
			final Button btn_submit = _view.findViewById(R.id.btn_submit);
			final EditText edit_code = _view.findViewById(R.id.edit_code);
			final Button DETAILS = _view.findViewById(R.id.DETAILS);
			final Button ROOMID = _view.findViewById(R.id.ROOMID);
			
			// The room code input is only offered on full Carrom Pool cards the user has joined.
			final Map<String, Object> carromMapForRatio = _data.get(_position);
			// The row was inflated with the activity's layout inflater. The response handler
			// relies on this context being the Activity when it casts it to call runOnUiThread.
			final android.content.Context carromCtx = edit_code.getContext();
			
			String carromCategoryForLogic = "";
			try {
				if (carromMapForRatio.containsKey("Category") && carromMapForRatio.get("Category") != null) {
					carromCategoryForLogic = String.valueOf(carromMapForRatio.get("Category")).trim();
				}
			} catch (Exception e) {}
			// The category is trimmed and compared ignoring case. A missing or null category gives
			// "" and never matches.
			boolean isCarromPoolForRatio = "Carrom Pool".equalsIgnoreCase(carromCategoryForLogic);
			
			// Starts from hidden and disabled, so a recycled view from a qualifying row does not
			// keep an input the current row should not have.
			edit_code.setVisibility(View.GONE);
			btn_submit.setVisibility(View.GONE);
			edit_code.setEnabled(false);
			btn_submit.setEnabled(false);
			
			// The room-code logic runs only for a signed-in user. Signed-out users keep the hidden
			// state set just above.
			if (isCarromPoolForRatio && FirebaseAuth.getInstance().getCurrentUser() != null) {
				final String carromCurrentUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
				
				String carromMatchKeyValue = "";
				try {
					if (carromMapForRatio.containsKey("Macth Key") && carromMapForRatio.get("Macth Key") != null) {
						carromMatchKeyValue = String.valueOf(carromMapForRatio.get("Macth Key")).trim();
					}
				} catch (Exception e) {}
				final String carromMatchKey = carromMatchKeyValue;
				
				// Counts are parsed through double and truncated, so "8.0" gives 8. A missing or
				// bad value leaves 0, and a need of 0 never counts as full.
				int playerNeedValue = 0;
				int joinedValue = 0;
				
				try {
					if (carromMapForRatio.containsKey("Player Need") && carromMapForRatio.get("Player Need") != null) {
						playerNeedValue = (int) Double.parseDouble(String.valueOf(carromMapForRatio.get("Player Need")));
					}
				} catch (Exception e) {}
				
				try {
					joinedValue = carromMapForRatio.containsKey("Joined") && carromMapForRatio.get("Joined") != null
					? (int) Double.parseDouble(String.valueOf(carromMapForRatio.get("Joined")))
					: 0;
				} catch (Exception e) {
					joinedValue = 0;
				}
				
				// A row marks a user as joined with a field keyed by that user's uid. The check
				// passes for the string "True" in any case and for a boolean true, because
				// String.valueOf(true) is "true".
				boolean carromJoinedValue = false;
				try {
					carromJoinedValue = carromMapForRatio.containsKey(carromCurrentUid)
					&& "True".equalsIgnoreCase(String.valueOf(carromMapForRatio.get(carromCurrentUid)));
				} catch (Exception e) {}
				
				// Defaults to "False" when the field is absent. The emptiness check below treats
				// "False", "" and "null" alike as no room code yet.
				String carromRoomIdValue = "False";
				try {
					if (carromMapForRatio.containsKey("Room ID") && carromMapForRatio.get("Room ID") != null) {
						carromRoomIdValue = String.valueOf(carromMapForRatio.get("Room ID")).trim();
					}
				} catch (Exception e) {}
				
				String carromAlreadySentUid = "";
				try {
					if (carromMapForRatio.containsKey("Code_Sender_UID") && carromMapForRatio.get("Code_Sender_UID") != null) {
						carromAlreadySentUid = String.valueOf(carromMapForRatio.get("Code_Sender_UID")).trim();
					}
				} catch (Exception e) {}
				
				// Read as a number like the counts above. The branches below allow a first send
				// only at 0 and an update only at 1, and for an update only by the uid stored in
				// "Code_Sender_UID".
				int carromUpdateCountValue = 0;
				try {
					if (carromMapForRatio.containsKey("Code_Update_Count") && carromMapForRatio.get("Code_Update_Count") != null) {
						carromUpdateCountValue = (int) Double.parseDouble(String.valueOf(carromMapForRatio.get("Code_Update_Count")));
					}
				} catch (Exception e) {}
				final int carromUpdateCount = carromUpdateCountValue;
				
				// A match is full when need is positive and joined is at least need. For example,
				// need 4 and joined 4 is full, need 4 and joined 3 is not, and need 0 never is.
				boolean isCarromFullValue = (playerNeedValue > 0 && joinedValue >= playerNeedValue);
				boolean isCarromRoomIdEmptyValue = carromRoomIdValue.equalsIgnoreCase("False")
				|| carromRoomIdValue.equals("")
				|| carromRoomIdValue.equalsIgnoreCase("null");
				boolean isCarromCard = false;
				
				String carromHintText;
				String carromButtonText;
				// Offers a first send when the match is full, the user has joined, a key exists,
				// nothing has been sent and no room code is stored. Offers an update when exactly
				// one send happened and the current user is the sender. Any other combination
				// leaves isCarromCard false and hides the input.
				if (isCarromFullValue && carromJoinedValue && !carromMatchKey.equals("") && carromUpdateCount == 0 && isCarromRoomIdEmptyValue) {
					carromHintText = "Enter Carrom Pool Room Code";
					carromButtonText = "SEND CODE";
					isCarromCard = true;
				} else if (isCarromFullValue && carromJoinedValue && carromUpdateCount == 1 && carromCurrentUid.equals(carromAlreadySentUid)) {
					carromHintText = "Correct Room Code";
					carromButtonText = "UPDATE CODE";
					isCarromCard = true;
				} else {
					carromHintText = "Enter Carrom Pool Room Code";
					carromButtonText = "SEND CODE";
				}
				
				if (isCarromCard) {
					edit_code.setVisibility(View.VISIBLE);
					btn_submit.setVisibility(View.VISIBLE);
					edit_code.setEnabled(true);
					btn_submit.setEnabled(true);
					
					btn_submit.setText(carromButtonText);
					edit_code.setHint(carromHintText);
					
					// Only the sender's update case pre-fills the stored code. Every other case
					// clears any text left in the recycled field.
					if (carromUpdateCount == 1 && carromCurrentUid.equals(carromAlreadySentUid) && !isCarromRoomIdEmptyValue) {
						edit_code.setText(carromRoomIdValue);
					} else {
						edit_code.setText("");
					}
					
					// The caps flag only changes the keyboard layout. Pasted or lowercase text is
					// sent as typed, trimmed but not upper-cased.
					edit_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
					edit_code.setSingleLine(true);
					edit_code.setFocusable(true);
					edit_code.setFocusableInTouchMode(true);
					edit_code.setClickable(true);
					edit_code.setLongClickable(true);
					
					// setShowSoftInputOnFocus exists only from API 21, hence the version check.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
						edit_code.setShowSoftInputOnFocus(true);
					}
					
					// A tap forces focus and requests the soft keyboard explicitly. Any exception
					// is swallowed, so a failure leaves the field unfocused without an error.
					edit_code.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								edit_code.setFocusable(true);
								edit_code.setFocusableInTouchMode(true);
								edit_code.requestFocus();
								
								android.view.inputmethod.InputMethodManager imm =
								(android.view.inputmethod.InputMethodManager) carromCtx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
								if (imm != null) {
									imm.showSoftInput(edit_code, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
								}
							} catch (Exception e) {
							}
						}
					});
					
					// Validates the input, locks the controls, fetches a fresh ID token, POSTs on
					// a background thread and handles the reply on the UI thread. Each failure
					// path re-enables the controls and restores the label.
					btn_submit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final String enteredRoomCode = edit_code.getText().toString().trim();
							
							// An empty code is rejected locally with an inline error, and nothing
							// is sent.
							if (enteredRoomCode.equals("")) {
								edit_code.setError("Room Code লিখুন");
								edit_code.requestFocus();
								return;
							}
							
							if (carromMatchKey.equals("")) {
								Toast.makeText(carromCtx, "Match Key পাওয়া যায়নি!", Toast.LENGTH_SHORT).show();
								return;
							}
							
							// Both controls stay disabled while the request is in flight, so
							// repeated taps cannot start a second request. Every error path below
							// re-enables them.
							edit_code.setEnabled(false);
							btn_submit.setEnabled(false);
							btn_submit.setText("PLEASE WAIT...");
							
							// Passing true forces a token refresh from the server instead of using
							// a cached token.
							FirebaseAuth.getInstance()
							.getCurrentUser()
							.getIdToken(true)
							.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
								@Override
								public void onComplete(Task<GetTokenResult> tokenTask) {
									// The restored label is based on carromUpdateCount as captured
									// at bind time, not on any newer value in the database.
									if (!tokenTask.isSuccessful() || tokenTask.getResult() == null || tokenTask.getResult().getToken() == null) {
										edit_code.setEnabled(true);
										btn_submit.setEnabled(true);
										btn_submit.setText(carromUpdateCount == 1 ? "UPDATE CODE" : "SEND CODE");
										Toast.makeText(carromCtx, "Authentication failed. আবার চেষ্টা করুন।", Toast.LENGTH_LONG).show();
										return;
									}
									
									final String idToken = tokenTask.getResult().getToken();
									// The action follows the captured count: 1 gives
									// "room_code_update" and anything else gives "room_code".
									final String workerAction = carromUpdateCount == 1 ? "room_code_update" : "room_code";
									
									// Android forbids network I/O on the main thread, so the
									// request runs on a new plain thread, and all view changes are
									// posted back through runOnUiThread.
									new Thread(new Runnable() {
										@Override
										public void run() {
											HttpURLConnection conn = null;
											try {
												URL url = new URL("https://room-code-worker.example/");
												conn = (HttpURLConnection) url.openConnection();
												// The connection attempt may take up to 10 s and
												// each read up to 20 s. Exceeding either throws,
												// which lands in the network-error handler below.
												conn.setConnectTimeout(10000);
												conn.setReadTimeout(20000);
												conn.setRequestMethod("POST");
												conn.setDoOutput(true);
												conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
												
												// The JSON body carries the action, the ID token,
												// the match key and the entered code.
												JSONObject payload = new JSONObject();
												payload.put("action", workerAction);
												payload.put("idToken", idToken);
												payload.put("matchKey", carromMatchKey);
												payload.put("roomCode", enteredRoomCode);
												
												OutputStream os = conn.getOutputStream();
												os.write(payload.toString().getBytes("UTF-8"));
												os.flush();
												os.close();
												
												int httpCode = conn.getResponseCode();
												// A 2xx reply is read from the input stream and any
												// other reply from the error stream. The error
												// stream can be null, which leaves the body empty;
												// parsing it then fails and shows the
												// invalid-response toast.
												InputStream stream = (httpCode >= 200 && httpCode < 300)
												? conn.getInputStream()
												: conn.getErrorStream();
												
												StringBuilder responseText = new StringBuilder();
												if (stream != null) {
													BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
													String line;
													// Lines are joined without separators. This does not
													// affect parsing, because JSON does not depend on
													// the line breaks between tokens.
													while ((line = reader.readLine()) != null) {
														responseText.append(line);
													}
													reader.close();
												}
												
												final int finalHttpCode = httpCode;
												final String finalResponse = responseText.toString();
												
												((Activity) carromCtx).runOnUiThread(new Runnable() {
													@Override
													public void run() {
														try {
															JSONObject json = new JSONObject(finalResponse);
															// Success needs both a 2xx status and "ok": true in
															// the body. A 2xx reply without that flag takes the
															// failure branch with the error code
															// "UNKNOWN_ERROR".
															boolean ok = finalHttpCode >= 200 && finalHttpCode < 300 && json.optBoolean("ok", false);
															
															if (ok) {
																// The input stays hidden until the row is rebound.
																// The branch that decides the input then
																// re-evaluates it from the row's fields.
																int serverUpdateCount = json.optInt("updateCount", 0);
																
																// Hide the input after a successful send.
																edit_code.setVisibility(View.GONE);
																btn_submit.setVisibility(View.GONE);
																try {
																	android.view.inputmethod.InputMethodManager imm =
																	(android.view.inputmethod.InputMethodManager) carromCtx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
																	if (imm != null) {
																		imm.hideSoftInputFromWindow(edit_code.getWindowToken(), 0);
																	}
																} catch (Exception e) {
																}
																
																// The toast text depends on the count the server
																// returns: one message for 2 or more, another for
																// lower counts.
																if (serverUpdateCount >= 2) {
																	Toast.makeText(carromCtx, "রুম কোড আপডেট হয়েছে এবং এখন লক করা হয়েছে।", Toast.LENGTH_LONG).show();
																} else {
																	Toast.makeText(carromCtx, "রুম কোড পাঠানো হয়েছে। প্রয়োজন হলে একবার সংশোধন করতে পারবেন।", Toast.LENGTH_LONG).show();
																}
															} else {
																edit_code.setEnabled(true);
																btn_submit.setEnabled(true);
																
																String code = json.optString("error", "UNKNOWN_ERROR");
																// These two codes re-enable the controls but hide
																// them, so no retry is offered on this bind. Other
																// codes leave the input visible for another attempt.
																if (code.equals("ROOM_CODE_ALREADY_SENT") || code.equals("ROOM_CODE_LOCKED")) {
																	edit_code.setVisibility(View.GONE);
																	btn_submit.setVisibility(View.GONE);
																}
																
																// Known codes map to localized messages. Any other
																// code is shown raw after "Failed: ", so new server
																// codes still reach the user.
																String message = "Failed: " + code;
																if (code.equals("MATCH_NOT_FULL")) {
																	message = "ম্যাচ এখনও Full হয়নি।";
																} else if (code.equals("USER_NOT_JOINED")) {
																	message = "আপনি এই ম্যাচে Join করেননি।";
																} else if (code.equals("ROOM_CODE_ALREADY_SENT")) {
																	message = "অন্য একজন Player ইতিমধ্যে Room Code পাঠিয়েছে।";
																} else if (code.equals("NOT_CODE_SENDER")) {
																	message = "শুধু প্রথম Room Code sender এটি Update করতে পারবে।";
																} else if (code.equals("ROOM_CODE_LOCKED")) {
																	message = "Room Code এখন স্থায়ীভাবে Locked।";
																} else if (code.equals("MATCH_NOT_RUNNING")) {
																	message = "এই Match এখন চলছে না।";
																} else if (code.equals("NOT_CARROM_POOL_MATCH")) {
																	message = "এটি Carrom Pool Match নয়।";
																}
																
																btn_submit.setText(carromUpdateCount == 1 ? "UPDATE CODE" : "SEND CODE");
																Toast.makeText(carromCtx, message, Toast.LENGTH_LONG).show();
															}
														} catch (Exception parseError) {
															edit_code.setEnabled(true);
															btn_submit.setEnabled(true);
															btn_submit.setText(carromUpdateCount == 1 ? "UPDATE CODE" : "SEND CODE");
															Toast.makeText(carromCtx, "Invalid server response.", Toast.LENGTH_LONG).show();
														}
													}
												});
												
											} catch (final Exception requestError) {
												((Activity) carromCtx).runOnUiThread(new Runnable() {
													@Override
													public void run() {
														edit_code.setEnabled(true);
														btn_submit.setEnabled(true);
														btn_submit.setText(carromUpdateCount == 1 ? "UPDATE CODE" : "SEND CODE");
														Toast.makeText(carromCtx, "Network error. আবার চেষ্টা করুন।", Toast.LENGTH_LONG).show();
													}
												});
											} finally {
												try {
													// Runs on both the success and the failure path, so
													// the connection is released in either case.
													if (conn != null) conn.disconnect();
												} catch (Exception ignore) {
												}
											}
										}
									}).start();
								}
							});
						}
					});
				} else {
					// Signed-in users on rows that do not qualify end with the input hidden and
					// disabled, the same state as the defaults.
					edit_code.setVisibility(View.GONE);
					btn_submit.setVisibility(View.GONE);
					edit_code.setEnabled(false);
					btn_submit.setEnabled(false);
				}
				
			}
			
			// The listeners created below capture this map. FFM.set replaces maps instead of
			// editing them, so a listener keeps reading the values from its bind until the row is
			// rebound.
			final Map<String, Object> C = _data.get(_position);
			try {
				final String CATEGORY =String.valueOf(C.get("Category")).trim();
				final String MACTH = String.valueOf(C.get("Macth")).trim();
				
				// The screen key is the "Screen" extra if present, otherwise the "Category" extra.
				// With neither, it stays "" and matches no row, because a missing category reads
				// as "null" here.
				String CURRENT_SCREEN = "";
				try {
					if (getIntent() != null && getIntent().getStringExtra("Screen") != null) {
						CURRENT_SCREEN = getIntent().getStringExtra("Screen").trim();
					}
				} catch (Exception ignore) {
					CURRENT_SCREEN = "";
				}
				
				if (CURRENT_SCREEN.equals("")) {
					try {
						if (getIntent() != null && getIntent().getStringExtra("Category") != null) {
							CURRENT_SCREEN = getIntent().getStringExtra("Category").trim();
						}
					} catch (Exception ignoreCategory) {
						CURRENT_SCREEN = "";
					}
				}
				
				boolean sameCategory = CATEGORY.equalsIgnoreCase(CURRENT_SCREEN);
				
				// Shows the card only when the category matches and the status field is "Macth",
				// both compared ignoring case.
				if (sameCategory && MACTH.equalsIgnoreCase("Macth")) {
					BG1.setVisibility(View.VISIBLE);
				} else {
					BG1.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Any failure while deciding visibility hides the card rather than showing a row
				// of unknown kind.
				BG1.setVisibility(View.GONE);
			}
			
			// Later blocks in this method replace BG1's background, elevation and padding. The
			// look that finally shows comes from the last block.
			BG1.setElevation(10);
			BG1.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xffffffff));
			
			DETAILS.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff000000));
			
			
			try {
				// The icon's drawable is named by the "Image" extra, so every card shows the same
				// icon whatever the row says.
				ICON.setImageResource(getResources().getIdentifier(String.valueOf(getIntent().getStringExtra("Image")), "drawable", getPackageName()));
			} catch (Exception ignore) {}
			
			
			ROOMID.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff000000));
			
			
			try {
				TITLE.setText(String.valueOf(C.get("Macth Title")));
				TIME.setText(String.valueOf(C.get("Going Time")));
				// Missing fields show the text "null" here. The styling pass further down sets
				// prize, per-kill, fee and type again with null-safe values.
				TOTAL_PRIZE.setText("৳".concat(String.valueOf(C.get("Total Prize"))));
				PER_KILL.setText("৳".concat(String.valueOf(C.get("Per Kill"))));
				
				String _entryFee = String.valueOf(C.get("Entry Fee"));
				// Only the exact strings "0" and "0.0" count as free. "0.00" or "00" would show a
				// price.
				if (_entryFee.equals("0") || _entryFee.equals("0.0")) {
					ENTRY_FEE.setText("Free");
				} else {
					ENTRY_FEE.setText("৳".concat(_entryFee));
				}
				
				ENTRY_TYPE.setText(String.valueOf(C.get("Type")));
				BOARD_NO.setText(String.valueOf(C.get("Board No")));
			} catch (Exception ignore) {}
			
			int playerNeed = 0;
			int joined = 0;
			
			try {
				// These counts use the same parse-and-truncate rule as the room-code block; a
				// failed parse leaves 0.
				playerNeed = (int) Double.parseDouble(String.valueOf(C.get("Player Need")));
			} catch (Exception ignore) {}
			
			try {
				joined = (int) Double.parseDouble(String.valueOf(C.get("Joined")));
			} catch (Exception ignore) {}
			
			try {
				Progress.setMax(playerNeed);
				Progress.setProgress(joined);
			} catch (Exception ignore) {}
			
			// Shows joined over needed, for example "3/4". The styling pass later replaces this
			// text.
			SOLD_JOIN.setText(String.valueOf(joined).concat("/".concat(String.valueOf(playerNeed))));
			
			boolean alreadyJoined = false;
			try {
				if (FirebaseAuth.getInstance().getCurrentUser() != null) {
					String myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
					if (C.containsKey(myUid) && "True".equalsIgnoreCase(String.valueOf(C.get(myUid)))) {
						alreadyJoined = true;
					}
				}
			} catch (Exception ignore) {}
			
			boolean isFull = playerNeed > 0 && joined >= playerNeed;
			
			// Precedence is joined, then full, then open. A joined user on a full match sees the
			// joined state, and only the open state leaves the button enabled.
			if (alreadyJoined) {
				BUTTON.setEnabled(false);
				BUTTON.setText("JOINED");
				BUTTON.setBackground(new GradientDrawable(){ 
					public GradientDrawable getIns(int a, int b) { 
						setCornerRadius(a); 
						setColor(b); 
						return this; 
					} 
				}.getIns(10, 0xff2196F3));
			} else if (isFull) {
				BUTTON.setText("MAX");
				BUTTON.setEnabled(false);
				BUTTON.setBackground(new GradientDrawable(){ 
					public GradientDrawable getIns(int a, int b) { 
						setCornerRadius(a); 
						setColor(b); 
						return this; 
					} 
				}.getIns(10, 0xfff44336));
			} else {
				BUTTON.setText("JOIN");
				BUTTON.setEnabled(true);
				BUTTON.setBackground(new GradientDrawable(){ 
					public GradientDrawable getIns(int a, int b) { 
						setCornerRadius(a); 
						setColor(b); 
						return this; 
					} 
				}.getIns(10, 0xff2196F3));
			}
			
			// Captured once per bind. It is empty when signed out, which the room-info click
			// checks first.
			final String currentUid = FirebaseAuth.getInstance().getCurrentUser() == null
			? ""
			: FirebaseAuth.getInstance().getCurrentUser().getUid();
			
			// Room info requires a signed-in user who has joined this match. Then either the
			// stored room code or a notice that none is set yet is shown.
			ROOMID.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentUid.isEmpty()) {
						Toast.makeText(FreefireActivity.this, "প্রথমে Login করুন।", Toast.LENGTH_SHORT).show();
						return;
					}
					
					boolean joinedTarget = false;
					try {
						joinedTarget = C.containsKey(currentUid)
						&& "True".equalsIgnoreCase(String.valueOf(C.get(currentUid)));
					} catch (Exception ignore) {
						joinedTarget = false;
					}
					
					if (!joinedTarget) {
						Toast.makeText(FreefireActivity.this,
						"আপনি এখনও এই ম্যাচে জয়েন করেননি। রুম তথ্য দেখতে প্রথমে ম্যাচে জয়েন করুন।",
						Toast.LENGTH_LONG).show();
						return;
					}
					
					String roomId = "False";
					try {
						if (C.containsKey("Room ID") && C.get("Room ID") != null) {
							roomId = String.valueOf(C.get("Room ID")).trim();
						}
					} catch (Exception ignore) {
						roomId = "False";
					}
					
					// Uses the same "no code yet" rule as the room-code input: "False", blank and
					// "null" all count as empty.
					if (!"False".equalsIgnoreCase(roomId) && !roomId.trim().isEmpty() && !roomId.equalsIgnoreCase("null")) {
						final String finalRoomId = roomId;
						// Passing null listeners still makes each button dismiss the dialog on
						// click. The OnShowListener replaces the COPY listener, so copying leaves
						// the dialog open.
						final AlertDialog roomDialog = new AlertDialog.Builder(FreefireActivity.this)
						.setTitle("রুম তথ্য")
						.setMessage(finalRoomId)
						.setPositiveButton("COPY", null)
						.setNegativeButton("CLOSE", null)
						.create();
						
						// Dialog buttons exist only after the dialog is shown, so the copy
						// listener is attached in onShow instead of before show.
						roomDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialog) {
								Button copyButton = roomDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								if (copyButton != null) {
									copyButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
											if (clipboard != null) {
												ClipData clip = ClipData.newPlainText("room_id", finalRoomId);
												clipboard.setPrimaryClip(clip);
												Toast.makeText(FreefireActivity.this, "Copied", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							}
						});
						
						roomDialog.show();
					} else {
						new AlertDialog.Builder(FreefireActivity.this)
						.setTitle("রুম কোড দেওয়া হয়নি!")
						.setMessage("এখনো Room ID / Password দেওয়া হয়নি। ম্যাচ শুরু হওয়ার আগে এখানে Room তথ্য পেয়ে যাবেন।")
						.setPositiveButton("ঠিক আছে", null)
						.show();
					}
				}
			});
			
			// Opens JoinActivity with the row's key and trimmed category. A row without a key
			// sends the string "null", because String.valueOf is used.
			BUTTON.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String key = String.valueOf(C.get("Macth Key"));
						String category = "";
						
						if (C.containsKey("Category") && C.get("Category") != null) {
							category = String.valueOf(C.get("Category")).trim();
						}
						
						Screen.putExtra("Key", key);
						Screen.putExtra("Category", category);
						Screen.setClass(getApplicationContext(), JoinActivity.class);
						startActivity(Screen);
					} catch (Exception e) {
						Toast.makeText(FreefireActivity.this, "Match information not found!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			// Opens DetailsActivity with the key only. Any "Category" extra from an earlier join
			// click stays on the shared intent.
			DETAILS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String key = String.valueOf(C.get("Macth Key"));
						Screen.putExtra("Key", key);
						Screen.setClass(getApplicationContext(), DetailsActivity.class);
						startActivity(Screen);
					} catch (Exception e) {
						Toast.makeText(FreefireActivity.this, "Match information not found!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			// Builds a new prize dialog on each click from the row's "One", "Two" and "Three"
			// values. It is not cancelable, so only the I2 image closes it.
			PRIZE.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final AlertDialog Dialog = new AlertDialog.Builder(FreefireActivity.this).create();
					View Dialog_Inflate = getLayoutInflater().inflate(R.layout.prize,null);
					Dialog.setView(Dialog_Inflate);
					final TextView One = Dialog_Inflate.findViewById(R.id.T1);
					final TextView Two = Dialog_Inflate.findViewById(R.id.T2);
					final TextView Three = Dialog_Inflate.findViewById(R.id.T3);
					final LinearLayout L1 = Dialog_Inflate.findViewById(R.id.L1);
					final LinearLayout L2 = Dialog_Inflate.findViewById(R.id.L2);
					final LinearLayout L3 = Dialog_Inflate.findViewById(R.id.L3);
					final ImageView I1 = Dialog_Inflate.findViewById(R.id.I1);
					final ImageView I2 = Dialog_Inflate.findViewById(R.id.I2);
					
					try {
						One.setText("১ম পুরষ্কার :- ৳".concat(String.valueOf(C.get("One"))));
						Two.setText("২য় পুরষ্কার :- ৳".concat(String.valueOf(C.get("Two"))));
						Three.setText("৩য় পুরষ্কার :- ৳".concat(String.valueOf(C.get("Three"))));
					} catch (Exception ignore) {
						One.setText("১ম পুরষ্কার :- ৳0");
						Two.setText("২য় পুরষ্কার :- ৳0");
						Three.setText("৩য় পুরষ্কার :- ৳0");
					}
					L1.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff263238));
					try {
						_SHAKIB(I1);
					} catch (Exception ignore) {}
					
					I2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							Dialog.dismiss();
						}
					});
					Dialog.setCancelable(false);
					Dialog.show();
					// The window background is cleared after show so that only the layout's own
					// rounded L1 background shows around the content.
					if (Dialog.getWindow() != null) {
						Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					}
				}
			});
			
			// Rounded card: the drawable paints the corners, and from API 21 the outline provider
			// clips children to the same 20 dp radius. The clip stops square child backgrounds
			// from drawing past the corners.
			if (BG1 != null) {
				try {
					GradientDrawable bg = new GradientDrawable();
					bg.setShape(GradientDrawable.RECTANGLE);
					bg.setColor(Color.WHITE);
					// Sizes scale with density. At density 3.0 the radius is 60 px and the stroke
					// is (int) 4.5, which is 4 px.
					float dpRadiusWeb = 20 * getResources().getDisplayMetrics().density;
					bg.setCornerRadii(new float[] { dpRadiusWeb, dpRadiusWeb, dpRadiusWeb, dpRadiusWeb, dpRadiusWeb, dpRadiusWeb, dpRadiusWeb, dpRadiusWeb });
					bg.setStroke((int) (1.5f * getResources().getDisplayMetrics().density), 0xFFE2E8F0);
					BG1.setBackground(bg);
					
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
						BG1.setOutlineProvider(new android.view.ViewOutlineProvider() {
							@Override
							public void getOutline(View view, android.graphics.Outline outline) {
								int dpRadiusWeb = (int) (20 * view.getContext().getResources().getDisplayMetrics().density);
								outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), dpRadiusWeb);
							}
						});
						BG1.setClipToOutline(true);
						
						BG1.setElevation(12 * getResources().getDisplayMetrics().density);
					}
					
					// At density 2.0 the padding is 32 px, the left, top and right margins are 28
					// px, and the bottom margin is 36 px.
					int pad = (int) (16 * getResources().getDisplayMetrics().density);
					BG1.setPadding(pad, pad, pad, pad);
					
					ViewGroup.LayoutParams lp = BG1.getLayoutParams();
					int outerMargin = (int) (14 * getResources().getDisplayMetrics().density);
					int bottomMargin = (int) (18 * getResources().getDisplayMetrics().density);
					
					if (lp != null) {
						ViewGroup.MarginLayoutParams mp;
						// Reuses existing margin params when the parent supplies them; otherwise
						// it wraps the current width and height in new MarginLayoutParams.
						if (lp instanceof ViewGroup.MarginLayoutParams) {
							mp = (ViewGroup.MarginLayoutParams) lp;
						} else {
							mp = new ViewGroup.MarginLayoutParams(lp);
						}
						
						mp.setMargins(outerMargin, outerMargin, outerMargin, bottomMargin);
						BG1.setLayoutParams(mp);
					}
				} catch (Exception ignore) {}
			}
			
			// Both action buttons get the same dark rounded background, white 12 sp text and a
			// fixed 40 dp height with 12 dp side padding. The styling pass below replaces the
			// colors and sizes.
			try {
				if (DETAILS != null) {
					GradientDrawable detailsBg = new GradientDrawable();
					detailsBg.setShape(GradientDrawable.RECTANGLE);
					detailsBg.setColor(0xFF2C3E50);
					detailsBg.setCornerRadius(10 * getResources().getDisplayMetrics().density);
					DETAILS.setBackground(detailsBg);
					DETAILS.setTextColor(0xFFFFFFFF);
					DETAILS.setTextSize(12);
					DETAILS.setGravity(Gravity.CENTER);
					
					ViewGroup.LayoutParams detailsLp = DETAILS.getLayoutParams();
					if (detailsLp != null) {
						detailsLp.height = (int) (40 * getResources().getDisplayMetrics().density);
						DETAILS.setLayoutParams(detailsLp);
					}
					
					DETAILS.setPadding((int) (12 * getResources().getDisplayMetrics().density), 0, (int) (12 * getResources().getDisplayMetrics().density), 0);
				}
				
				if (ROOMID != null) {
					GradientDrawable roomBg = new GradientDrawable();
					roomBg.setShape(GradientDrawable.RECTANGLE);
					roomBg.setColor(0xFF2C3E50);
					roomBg.setCornerRadius(10 * getResources().getDisplayMetrics().density);
					ROOMID.setBackground(roomBg);
					ROOMID.setTextColor(0xFFFFFFFF);
					ROOMID.setTextSize(12);
					ROOMID.setGravity(Gravity.CENTER);
					
					ViewGroup.LayoutParams roomLp = ROOMID.getLayoutParams();
					if (roomLp != null) {
						roomLp.height = (int) (40 * getResources().getDisplayMetrics().density);
						ROOMID.setLayoutParams(roomLp);
					}
					
					ROOMID.setPadding((int) (12 * getResources().getDisplayMetrics().density), 0, (int) (12 * getResources().getDisplayMetrics().density), 0);
				}
			} catch (Exception ignore) {}
			
			// Macth tab card styling.
			try {
				// Recomputes the counts from the row independently of the values above, with
				// remaining clamped at 0. For example, need 4 and joined 6 give remaining 0.
				final float density = getResources().getDisplayMetrics().density;
				final Map<String, Object> row = _data.get(_position);
				
				int rowPlayerNeed = 0;
				int rowJoined = 0;
				
				try {
					rowPlayerNeed = (int) Double.parseDouble(String.valueOf(row.get("Player Need")));
				} catch (Exception ignore) {}
				
				try {
					rowJoined = (int) Double.parseDouble(String.valueOf(row.get("Joined")));
				} catch (Exception ignore) {}
				
				int remaining = rowPlayerNeed - rowJoined;
				if (remaining < 0) remaining = 0;
				
				try {
					GradientDrawable card = new GradientDrawable();
					card.setShape(GradientDrawable.RECTANGLE);
					card.setColor(0xFFFFFFFF);
					card.setCornerRadius(22 * density);
					card.setStroke((int) (1.3f * density), 0xFFE2E8F0);
					BG1.setBackground(card);
					BG1.setPadding((int)(15 * density), (int)(15 * density), (int)(15 * density), (int)(15 * density));
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
						BG1.setElevation(9 * density);
					}
				} catch (Exception ignore) {}
				
				try {
					TITLE.setTextColor(0xFF111827);
					TITLE.setTextSize(19);
					TITLE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					
					TIME.setTextColor(0xFFE11D48);
					TIME.setTextSize(15);
					TIME.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				} catch (Exception ignore) {}
				
				try {
					TV1.setText("মোট পুরস্কার");
					TV2.setText("আরও লাগবে");
					TV3.setText("এন্ট্রি ফি");
					
					TV1.setTextColor(0xFF64748B);
					TV2.setTextColor(0xFF64748B);
					TV3.setTextColor(0xFF64748B);
					
					TV1.setTextSize(13);
					TV2.setTextSize(13);
					TV3.setTextSize(13);
					
					TV1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TV2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TV3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					
					TV1.setGravity(Gravity.CENTER);
					TV2.setGravity(Gravity.CENTER);
					TV3.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				try {
					TOTAL_PRIZE.setText("৳" + (row.get("Total Prize") != null ? String.valueOf(row.get("Total Prize")) : "0"));
					TOTAL_PRIZE.setTextColor(0xFF16A34A);
					TOTAL_PRIZE.setTextSize(18);
					TOTAL_PRIZE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TOTAL_PRIZE.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				try {
					// The per-kill view shows seats still needed here, and TV2's label was changed
					// to match. For example, need 10 and joined 7 show 3 in amber, need 10 and
					// joined 10 show the full text in green, and need 0 shows "-".
					if (rowPlayerNeed <= 0) {
						PER_KILL.setText("-");
						PER_KILL.setTextColor(0xFF64748B);
					} else if (remaining == 0) {
						PER_KILL.setText("পূর্ণ");
						PER_KILL.setTextColor(0xFF16A34A);
					} else {
						PER_KILL.setText(String.valueOf(remaining) + " জন");
						PER_KILL.setTextColor(0xFFF59E0B);
					}
					PER_KILL.setTextSize(18);
					PER_KILL.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					PER_KILL.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				try {
					String entryFeeText = row.get("Entry Fee") != null ? String.valueOf(row.get("Entry Fee")) : "0";
					// Same free rule as above, now shown in green, while priced fees use dark
					// text.
					if (entryFeeText.equals("0") || entryFeeText.equals("0.0")) {
						ENTRY_FEE.setText("ফ্রি");
						ENTRY_FEE.setTextColor(0xFF16A34A);
					} else {
						ENTRY_FEE.setText("৳" + entryFeeText);
						ENTRY_FEE.setTextColor(0xFF111827);
					}
					ENTRY_FEE.setTextSize(18);
					ENTRY_FEE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					ENTRY_FEE.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				try {
					TV4.setText("খেলার ধরন");
					TV5.setText("বোর্ড নং");
					TV6.setText("পুরস্কার");
					
					TV4.setTextColor(0xFF64748B);
					TV5.setTextColor(0xFF64748B);
					TV6.setTextColor(0xFF64748B);
					
					TV4.setTextSize(13);
					TV5.setTextSize(13);
					TV6.setTextSize(13);
					
					TV4.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TV5.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TV6.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					
					TV4.setGravity(Gravity.CENTER);
					TV5.setGravity(Gravity.CENTER);
					TV6.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				try {
					ENTRY_TYPE.setText(row.get("Type") != null ? String.valueOf(row.get("Type")).trim() : "-");
					ENTRY_TYPE.setTextColor(0xFF7C3AED);
					ENTRY_TYPE.setTextSize(17);
					ENTRY_TYPE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					ENTRY_TYPE.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				try {
					BOARD_NO.setTextColor(0xFF0F172A);
					BOARD_NO.setTextSize(17);
					BOARD_NO.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					BOARD_NO.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				// The progress value is clamped to the maximum. With need 0 the bar keeps the
				// values set earlier in this bind.
				if (rowPlayerNeed > 0) {
					try {
						Progress.setMax(rowPlayerNeed);
						Progress.setProgress(Math.min(rowJoined, rowPlayerNeed));
					} catch (Exception ignore) {}
				}
				
				try {
					// Three texts: "0/0" grey when need is unknown, a full suffix in green when no
					// seats remain, otherwise a suffix with the remaining count in amber.
					if (rowPlayerNeed <= 0) {
						SOLD_JOIN.setText("0/0");
						SOLD_JOIN.setTextColor(0xFF64748B);
					} else if (remaining == 0) {
						SOLD_JOIN.setText(String.valueOf(rowJoined) + "/" + String.valueOf(rowPlayerNeed) + "  •  পূর্ণ");
						SOLD_JOIN.setTextColor(0xFF16A34A);
					} else {
						SOLD_JOIN.setText(String.valueOf(rowJoined) + "/" + String.valueOf(rowPlayerNeed) + "  •  আরও " + String.valueOf(remaining) + " জন লাগবে");
						SOLD_JOIN.setTextColor(0xFFF59E0B);
					}
					SOLD_JOIN.setTextSize(14);
					SOLD_JOIN.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					SOLD_JOIN.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				boolean rowAlreadyJoined = false;
				try {
					if (FirebaseAuth.getInstance().getCurrentUser() != null) {
						String myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
						if (row.containsKey(myUid) && "True".equalsIgnoreCase(String.valueOf(row.get(myUid)))) {
							rowAlreadyJoined = true;
						}
					}
				} catch (Exception ignore) {}
				
				// Joined takes precedence over full, and only the plain join state leaves the
				// button enabled. This must agree with the earlier join-button block, which it
				// overwrites.
				try {
					boolean rowIsFull = rowPlayerNeed > 0 && rowJoined >= rowPlayerNeed;
					GradientDrawable btnBg = new GradientDrawable();
					btnBg.setCornerRadius(12 * density);
					
					if (rowAlreadyJoined) {
						BUTTON.setText("জয়েন করেছেন");
						BUTTON.setEnabled(false);
						btnBg.setColor(0xFF2563EB);
					} else if (rowIsFull) {
						BUTTON.setText("সিট পূর্ণ");
						BUTTON.setEnabled(false);
						btnBg.setColor(0xFFDC2626);
					} else {
						BUTTON.setText("জয়েন করুন");
						BUTTON.setEnabled(true);
						btnBg.setColor(0xFF2563EB);
					}
					
					BUTTON.setBackground(btnBg);
					BUTTON.setTextColor(0xFFFFFFFF);
					BUTTON.setTextSize(13);
					BUTTON.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				} catch (Exception ignore) {}
				
				try {
					// Styles the input only when the room-code logic left it visible, and replaces
					// the hint chosen there with a localized one.
					if (edit_code.getVisibility() == View.VISIBLE) {
						edit_code.setHint("রুম কোড লিখুন");
						edit_code.setTextColor(0xFF111827);
						edit_code.setHintTextColor(0xFF94A3B8);
						edit_code.setTextSize(14);
						GradientDrawable inputBg = new GradientDrawable();
						inputBg.setColor(0xFFF8FAFC);
						inputBg.setCornerRadius(10 * density);
						inputBg.setStroke((int) (1 * density), 0xFFCBD5E1);
						edit_code.setBackground(inputBg);
						edit_code.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
					}
				} catch (Exception ignore) {}
				
				try {
					if (btn_submit.getVisibility() == View.VISIBLE) {
						// Maps the English labels set by the room-code logic to localized ones.
						// This matching depends on those exact strings, so renaming a label there
						// means changing these comparisons too.
						String submitBtnText = String.valueOf(btn_submit.getText());
						if (submitBtnText.equalsIgnoreCase("UPDATE CODE")) {
							btn_submit.setText("কোড সংশোধন");
						} else if (submitBtnText.equalsIgnoreCase("PLEASE WAIT...")) {
							btn_submit.setText("অপেক্ষা করুন...");
						} else {
							btn_submit.setText("রুম কোড পাঠান");
						}
						GradientDrawable submitBg = new GradientDrawable();
						submitBg.setColor(0xFF16A34A);
						submitBg.setCornerRadius(10 * density);
						btn_submit.setBackground(submitBg);
						btn_submit.setTextColor(0xFFFFFFFF);
						btn_submit.setTextSize(12);
						btn_submit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					}
				} catch (Exception ignore) {}
				
				try {
					// Replaces the button's text and background for every row, including rows
					// whose card is hidden.
					DETAILS.setText("অংশগ্রহণকারী");
					GradientDrawable detailsBg = new GradientDrawable();
					detailsBg.setColor(0xFF334155);
					detailsBg.setCornerRadius(12 * density);
					DETAILS.setBackground(detailsBg);
					DETAILS.setTextColor(0xFFFFFFFF);
					DETAILS.setTextSize(13);
					DETAILS.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					DETAILS.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				try {
					ROOMID.setText("রুম তথ্য");
					GradientDrawable roomBg = new GradientDrawable();
					roomBg.setColor(0xFF0F766E);
					roomBg.setCornerRadius(12 * density);
					ROOMID.setBackground(roomBg);
					ROOMID.setTextColor(0xFFFFFFFF);
					ROOMID.setTextSize(13);
					ROOMID.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					ROOMID.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
			} catch (Exception e) {
				android.util.Log.e("MATCH_STYLE", String.valueOf(e.getMessage()));
			}
			
			return _view;
		}
	}
	
	
	/**
	 * Renders cards for the result tab. Only rows whose category matches the screen key and whose
	 * status is "Result" or "Completed" show a card, with the join, room and code controls hidden.
	 * Each ListView recycles only its own rows, so controls hidden here never reach another tab's
	 * cards.
	 */
	public class ResultAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public ResultAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
		public View getView(int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.match, null);
			}
			
			final LinearLayout BG1 = _view.findViewById(R.id.BG1);
			final LinearLayout BG2 = _view.findViewById(R.id.BG2);
			final LinearLayout BG4 = _view.findViewById(R.id.BG4);
			final LinearLayout BG5 = _view.findViewById(R.id.BG5);
			final LinearLayout BG6 = _view.findViewById(R.id.BG6);
			final LinearLayout BG7 = _view.findViewById(R.id.BG7);
			final LinearLayout BG8 = _view.findViewById(R.id.BG8);
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout BUTTON_BG = _view.findViewById(R.id.BUTTON_BG);
			final ImageView ICON = _view.findViewById(R.id.ICON);
			final LinearLayout BG3 = _view.findViewById(R.id.BG3);
			final TextView TITLE = _view.findViewById(R.id.TITLE);
			final TextView TIME = _view.findViewById(R.id.TIME);
			final TextView TV1 = _view.findViewById(R.id.TV1);
			final TextView TV2 = _view.findViewById(R.id.TV2);
			final TextView TV3 = _view.findViewById(R.id.TV3);
			final TextView TOTAL_PRIZE = _view.findViewById(R.id.TOTAL_PRIZE);
			final TextView PER_KILL = _view.findViewById(R.id.PER_KILL);
			final TextView ENTRY_FEE = _view.findViewById(R.id.ENTRY_FEE);
			final TextView TV4 = _view.findViewById(R.id.TV4);
			final TextView TV5 = _view.findViewById(R.id.TV5);
			final TextView TV6 = _view.findViewById(R.id.TV6);
			final TextView ENTRY_TYPE = _view.findViewById(R.id.ENTRY_TYPE);
			final TextView BOARD_NO = _view.findViewById(R.id.BOARD_NO);
			final ImageView PRIZE = _view.findViewById(R.id.PRIZE);
			final LinearLayout Progress_Bg = _view.findViewById(R.id.Progress_Bg);
			final Button BUTTON = _view.findViewById(R.id.BUTTON);
			final ProgressBar Progress = _view.findViewById(R.id.Progress);
			final LinearLayout Players_Need_Bg = _view.findViewById(R.id.Players_Need_Bg);
			final TextView SOLD_JOIN = _view.findViewById(R.id.SOLD_JOIN);
			final Button btn_submit = _view.findViewById(R.id.btn_submit);
			final EditText edit_code = _view.findViewById(R.id.edit_code);
			final Button DETAILS = _view.findViewById(R.id.DETAILS);
			final Button ROOMID = _view.findViewById(R.id.ROOMID);
			
			try {
				// Same screen-key rule as the match tab: the "Screen" extra, falling back to
				// "Category", compared ignoring case. Null fields become "" rather than "null"
				// here.
				final Map<String, Object> C = _data.get(_position);
				
				String objectCategory = "";
				String objectMacth = "";
				String currentScreen = "";
				
				try {
					if (C.get("Category") != null) objectCategory = String.valueOf(C.get("Category")).trim();
				} catch (Exception ignore) {}
				
				try {
					if (C.get("Macth") != null) objectMacth = String.valueOf(C.get("Macth")).trim();
				} catch (Exception ignore) {}
				
				try {
					if (getIntent() != null && getIntent().getStringExtra("Screen") != null) {
						currentScreen = getIntent().getStringExtra("Screen").trim();
					}
				} catch (Exception ignore) {}
				
				if (currentScreen.equals("")) {
					try {
						if (getIntent() != null && getIntent().getStringExtra("Category") != null) {
							currentScreen = getIntent().getStringExtra("Category").trim();
						}
					} catch (Exception ignore) {}
				}
				
				boolean sameCategory = objectCategory.equalsIgnoreCase(currentScreen);
				boolean isResultMatch = objectMacth.equalsIgnoreCase("Result") || objectMacth.equalsIgnoreCase("Completed");
				
				if (sameCategory && isResultMatch) {
					BG1.setVisibility(View.VISIBLE);
					BUTTON.setVisibility(View.GONE);
					ROOMID.setVisibility(View.GONE);
					btn_submit.setVisibility(View.GONE);
					edit_code.setVisibility(View.GONE);
				} else {
					BG1.setVisibility(View.GONE);
				}
				
				// Runs for hidden and visible cards alike. The styling pass below replaces this
				// background.
				BG1.setElevation(10);
				BG1.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(20, 0xffffffff));
				
				DETAILS.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(10, 0xff000000));
				
				try {
					ICON.setImageResource(getResources().getIdentifier(String.valueOf(getIntent().getStringExtra("Image")), "drawable", getPackageName()));
				} catch (Exception ignore) {}
				
				try {
					// Each field falls back explicitly: "Match" for the title, "" for the time and
					// "0" for money values.
					TITLE.setText(C.get("Macth Title") != null ? String.valueOf(C.get("Macth Title")) : "Match");
					TIME.setText(C.get("Going Time") != null ? String.valueOf(C.get("Going Time")) : "");
					
					String prize = C.get("Total Prize") != null ? String.valueOf(C.get("Total Prize")) : "0";
					TOTAL_PRIZE.setText("৳" + prize);
					
					String perKill = C.get("Per Kill") != null ? String.valueOf(C.get("Per Kill")) : "0";
					PER_KILL.setText("৳" + perKill);
					
					String entryFee = C.get("Entry Fee") != null ? String.valueOf(C.get("Entry Fee")) : "0";
					if (entryFee.equals("0") || entryFee.equals("0.0")) {
						ENTRY_FEE.setText("Free");
					} else {
						ENTRY_FEE.setText("৳" + entryFee);
					}
					
					ENTRY_TYPE.setText(C.get("Type") != null ? String.valueOf(C.get("Type")) : "-");
					BOARD_NO.setText(C.get("Board No") != null ? String.valueOf(C.get("Board No")) : "-");
				} catch (Exception ignore) {}
				
				int playerNeed = 0;
				int joined = 0;
				try {
					if (C.get("Player Need") != null) playerNeed = (int) Double.parseDouble(String.valueOf(C.get("Player Need")));
				} catch (Exception ignore) {}
				try {
					if (C.get("Joined") != null) joined = (int) Double.parseDouble(String.valueOf(C.get("Joined")));
				} catch (Exception ignore) {}
				
				try {
					// A need of 0 gives the bar a maximum of 1 and progress 0, so the bar shows
					// empty instead of keeping old values.
					if (playerNeed > 0) {
						Progress.setMax(playerNeed);
						Progress.setProgress(Math.min(joined, playerNeed));
					} else {
						Progress.setMax(1);
						Progress.setProgress(0);
					}
				} catch (Exception ignore) {}
				
				SOLD_JOIN.setText(String.valueOf(joined) + "/" + String.valueOf(playerNeed));
				
				// Unlike the match tab, details stays available on result cards and launches with
				// the row's key.
				DETAILS.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							String key = String.valueOf(C.get("Macth Key"));
							Screen.putExtra("Key", key);
							Screen.setClass(getApplicationContext(), DetailsActivity.class);
							startActivity(Screen);
						} catch (Exception e) {
							Toast.makeText(FreefireActivity.this, "Match information not found!", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				// Same prize dialog as the match tab, with null prize values shown as 0.
				PRIZE.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final AlertDialog Dialog = new AlertDialog.Builder(FreefireActivity.this).create();
						View Dialog_Inflate = getLayoutInflater().inflate(R.layout.prize,null);
						Dialog.setView(Dialog_Inflate);
						final TextView One = Dialog_Inflate.findViewById(R.id.T1);
						final TextView Two = Dialog_Inflate.findViewById(R.id.T2);
						final TextView Three = Dialog_Inflate.findViewById(R.id.T3);
						final LinearLayout L1 = Dialog_Inflate.findViewById(R.id.L1);
						final ImageView I1 = Dialog_Inflate.findViewById(R.id.I1);
						final ImageView I2 = Dialog_Inflate.findViewById(R.id.I2);
						
						try {
							String one = C.get("One") != null ? String.valueOf(C.get("One")) : "0";
							String two = C.get("Two") != null ? String.valueOf(C.get("Two")) : "0";
							String three = C.get("Three") != null ? String.valueOf(C.get("Three")) : "0";
							
							One.setText("১ম পুরস্কার :- ৳" + one);
							Two.setText("২য় পুরস্কার :- ৳" + two);
							Three.setText("৩য় পুরস্কার :- ৳" + three);
						} catch (Exception ignore) {}
						
						try {
							_SHAKIB(I1);
						} catch (Exception ignore) {}
						
						L1.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff263238));
						
						I2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								Dialog.dismiss();
							}
						});
						
						Dialog.setCancelable(false);
						Dialog.show();
						
						try {
							if (Dialog.getWindow() != null) {
								Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
							}
						} catch (Exception ignore) {}
					}
				});
				
			} catch (Exception e) {
				try {
					// A failure hides the card and logs it. The styling pass still runs afterwards
					// on the same views.
					BG1.setVisibility(View.GONE);
				} catch (Exception ignore) {}
				android.util.Log.e("RESULT_CARD", String.valueOf(e.getMessage()));
			}
			// Result tab card styling.
			try {
				final float density = getResources().getDisplayMetrics().density;
				final Map<String, Object> row = _data.get(_position);
				
				int playerNeed = 0;
				int joined = 0;
				
				try {
					playerNeed = (int) Double.parseDouble(String.valueOf(row.get("Player Need")));
				} catch (Exception ignore) {}
				
				try {
					joined = (int) Double.parseDouble(String.valueOf(row.get("Joined")));
				} catch (Exception ignore) {}
				
				try {
					GradientDrawable card = new GradientDrawable();
					card.setColor(0xFFFFFFFF);
					card.setCornerRadius(22 * density);
					card.setStroke((int) (1.3f * density), 0xFFE2E8F0);
					BG1.setBackground(card);
					BG1.setPadding((int)(15 * density), (int)(15 * density), (int)(15 * density), (int)(15 * density));
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
						BG1.setElevation(9 * density);
					}
				} catch (Exception ignore) {}
				
				try {
					TITLE.setTextColor(0xFF111827);
					TITLE.setTextSize(19);
					TITLE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					
					TIME.setTextColor(0xFFE11D48);
					TIME.setTextSize(15);
					TIME.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					
					TV1.setText("মোট পুরস্কার");
					TV2.setText("প্লেয়ার");
					TV3.setText("এন্ট্রি ফি");
					TV1.setTextSize(13); TV2.setTextSize(13); TV3.setTextSize(13);
					TV1.setTextColor(0xFF64748B); TV2.setTextColor(0xFF64748B); TV3.setTextColor(0xFF64748B);
					TV1.setTypeface(Typeface.DEFAULT, Typeface.BOLD); TV2.setTypeface(Typeface.DEFAULT, Typeface.BOLD); TV3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TV1.setGravity(Gravity.CENTER); TV2.setGravity(Gravity.CENTER); TV3.setGravity(Gravity.CENTER);
					
					TOTAL_PRIZE.setText("৳" + (row.get("Total Prize") != null ? String.valueOf(row.get("Total Prize")) : "0"));
					TOTAL_PRIZE.setTextColor(0xFF16A34A);
					TOTAL_PRIZE.setTextSize(18);
					TOTAL_PRIZE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TOTAL_PRIZE.setGravity(Gravity.CENTER);
					
					// The per-kill view shows the joined over needed count here, for example
					// "8/8", matching TV2's label change above.
					PER_KILL.setText(String.valueOf(joined) + "/" + String.valueOf(playerNeed));
					PER_KILL.setTextColor(0xFF2563EB);
					PER_KILL.setTextSize(18);
					PER_KILL.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					PER_KILL.setGravity(Gravity.CENTER);
					
					String entryFeeText = row.get("Entry Fee") != null ? String.valueOf(row.get("Entry Fee")) : "0";
					if (entryFeeText.equals("0") || entryFeeText.equals("0.0")) {
						ENTRY_FEE.setText("ফ্রি");
						ENTRY_FEE.setTextColor(0xFF16A34A);
					} else {
						ENTRY_FEE.setText("৳" + entryFeeText);
						ENTRY_FEE.setTextColor(0xFF111827);
					}
					ENTRY_FEE.setTextSize(18);
					ENTRY_FEE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					ENTRY_FEE.setGravity(Gravity.CENTER);
					
					TV4.setText("খেলার ধরন");
					TV5.setText("বোর্ড নং");
					TV6.setText("পুরস্কার");
					TV4.setTextSize(13); TV5.setTextSize(13); TV6.setTextSize(13);
					TV4.setTextColor(0xFF64748B); TV5.setTextColor(0xFF64748B); TV6.setTextColor(0xFF64748B);
					TV4.setTypeface(Typeface.DEFAULT, Typeface.BOLD); TV5.setTypeface(Typeface.DEFAULT, Typeface.BOLD); TV6.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TV4.setGravity(Gravity.CENTER); TV5.setGravity(Gravity.CENTER); TV6.setGravity(Gravity.CENTER);
					
					ENTRY_TYPE.setText(row.get("Type") != null ? String.valueOf(row.get("Type")) : "-");
					ENTRY_TYPE.setTextColor(0xFF7C3AED);
					ENTRY_TYPE.setTextSize(17);
					ENTRY_TYPE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					ENTRY_TYPE.setGravity(Gravity.CENTER);
					
					BOARD_NO.setTextColor(0xFF0F172A);
					BOARD_NO.setTextSize(17);
					BOARD_NO.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					BOARD_NO.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				if (playerNeed > 0) {
					try {
						Progress.setMax(playerNeed);
						Progress.setProgress(Math.min(joined, playerNeed));
					} catch (Exception ignore) {}
				}
				
				try {
					// The suffix is fixed and green, whatever the counts, since every visible row
					// here is a finished match.
					SOLD_JOIN.setText(String.valueOf(joined) + "/" + String.valueOf(playerNeed) + "  •  ম্যাচ শেষ");
					SOLD_JOIN.setTextColor(0xFF16A34A);
					SOLD_JOIN.setTextSize(14);
					SOLD_JOIN.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					SOLD_JOIN.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				try {
					DETAILS.setText("অংশগ্রহণকারী");
					GradientDrawable detailsBg = new GradientDrawable();
					detailsBg.setColor(0xFF334155);
					detailsBg.setCornerRadius(12 * density);
					DETAILS.setBackground(detailsBg);
					DETAILS.setTextColor(0xFFFFFFFF);
					DETAILS.setTextSize(13);
					DETAILS.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					DETAILS.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
			} catch (Exception e) {
				android.util.Log.e("RESULT_STYLE", String.valueOf(e.getMessage()));
			}
			
			return _view;
		}
	}
	
	/**
	 * Renders cards for the upcoming tab. Only rows whose category matches the screen key and
	 * whose status is "Upcoming" or "Coming" show a card, with the details, room, join and code
	 * controls all hidden. Only the prize dialog remains interactive.
	 */
	public class UpcomingAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public UpcomingAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
		public View getView(int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.match, null);
			}
			
			final LinearLayout BG1 = _view.findViewById(R.id.BG1);
			final LinearLayout BG2 = _view.findViewById(R.id.BG2);
			final LinearLayout BG4 = _view.findViewById(R.id.BG4);
			final LinearLayout BG5 = _view.findViewById(R.id.BG5);
			final LinearLayout BG6 = _view.findViewById(R.id.BG6);
			final LinearLayout BG7 = _view.findViewById(R.id.BG7);
			final LinearLayout BG8 = _view.findViewById(R.id.BG8);
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout BUTTON_BG = _view.findViewById(R.id.BUTTON_BG);
			final ImageView ICON = _view.findViewById(R.id.ICON);
			final LinearLayout BG3 = _view.findViewById(R.id.BG3);
			final TextView TITLE = _view.findViewById(R.id.TITLE);
			final TextView TIME = _view.findViewById(R.id.TIME);
			final TextView TV1 = _view.findViewById(R.id.TV1);
			final TextView TV2 = _view.findViewById(R.id.TV2);
			final TextView TV3 = _view.findViewById(R.id.TV3);
			final TextView TOTAL_PRIZE = _view.findViewById(R.id.TOTAL_PRIZE);
			final TextView PER_KILL = _view.findViewById(R.id.PER_KILL);
			final TextView ENTRY_FEE = _view.findViewById(R.id.ENTRY_FEE);
			final TextView TV4 = _view.findViewById(R.id.TV4);
			final TextView TV5 = _view.findViewById(R.id.TV5);
			final TextView TV6 = _view.findViewById(R.id.TV6);
			final TextView ENTRY_TYPE = _view.findViewById(R.id.ENTRY_TYPE);
			final TextView BOARD_NO = _view.findViewById(R.id.BOARD_NO);
			final ImageView PRIZE = _view.findViewById(R.id.PRIZE);
			final LinearLayout Progress_Bg = _view.findViewById(R.id.Progress_Bg);
			final Button BUTTON = _view.findViewById(R.id.BUTTON);
			final ProgressBar Progress = _view.findViewById(R.id.Progress);
			final LinearLayout Players_Need_Bg = _view.findViewById(R.id.Players_Need_Bg);
			final TextView SOLD_JOIN = _view.findViewById(R.id.SOLD_JOIN);
			final Button btn_submit = _view.findViewById(R.id.btn_submit);
			final EditText edit_code = _view.findViewById(R.id.edit_code);
			final Button DETAILS = _view.findViewById(R.id.DETAILS);
			final Button ROOMID = _view.findViewById(R.id.ROOMID);
			
			try {
				// Same screen-key and null-to-empty handling as the result tab.
				final Map<String, Object> C = _data.get(_position);
				
				String objectCategory = "";
				String objectMacth = "";
				String currentScreen = "";
				
				try {
					if (C.get("Category") != null) {
						objectCategory = String.valueOf(C.get("Category")).trim();
					}
				} catch (Exception ignore) {
					objectCategory = "";
				}
				
				try {
					if (C.get("Macth") != null) {
						objectMacth = String.valueOf(C.get("Macth")).trim();
					}
				} catch (Exception ignore) {
					objectMacth = "";
				}
				
				try {
					if (getIntent() != null && getIntent().getStringExtra("Screen") != null) {
						currentScreen = getIntent().getStringExtra("Screen").trim();
					}
				} catch (Exception ignore) {
					currentScreen = "";
				}
				
				if (currentScreen.equals("")) {
					try {
						if (getIntent() != null && getIntent().getStringExtra("Category") != null) {
							currentScreen = getIntent().getStringExtra("Category").trim();
						}
					} catch (Exception ignore) {
						currentScreen = "";
					}
				}
				
				boolean sameCategory = objectCategory.equalsIgnoreCase(currentScreen);
				boolean isUpcomingMatch = objectMacth.equalsIgnoreCase("Upcoming") || objectMacth.equalsIgnoreCase("Coming");
				
				if (sameCategory && isUpcomingMatch) {
					BG1.setVisibility(View.VISIBLE);
					DETAILS.setVisibility(View.GONE);
					ROOMID.setVisibility(View.GONE);
					BUTTON.setVisibility(View.GONE);
					// The whole button bar is hidden as well as its buttons, so upcoming cards
					// show information only.
					BUTTON_BG.setVisibility(View.GONE);
					btn_submit.setVisibility(View.GONE);
					edit_code.setVisibility(View.GONE);
				} else {
					BG1.setVisibility(View.GONE);
				}
				
				try {
					BG1.setElevation(10);
					GradientDrawable bg = new GradientDrawable();
					bg.setShape(GradientDrawable.RECTANGLE);
					bg.setColor(Color.WHITE);
					bg.setCornerRadius(20 * getResources().getDisplayMetrics().density);
					bg.setStroke((int) (1.5f * getResources().getDisplayMetrics().density), 0xFFE2E8F0);
					BG1.setBackground(bg);
				} catch (Exception ignore) {}
				
				try {
					GradientDrawable detailsBg = new GradientDrawable();
					detailsBg.setColor(0xFF2C3E50);
					detailsBg.setCornerRadius(10 * getResources().getDisplayMetrics().density);
					DETAILS.setBackground(detailsBg);
					DETAILS.setTextColor(0xFFFFFFFF);
				} catch (Exception ignore) {}
				
				try {
					GradientDrawable roomBg = new GradientDrawable();
					roomBg.setColor(0xFF2C3E50);
					roomBg.setCornerRadius(10 * getResources().getDisplayMetrics().density);
					ROOMID.setBackground(roomBg);
					ROOMID.setTextColor(0xFFFFFFFF);
				} catch (Exception ignore) {}
				
				try {
					// Unlike the other tabs, the icon changes only when the "Image" extra is
					// non-empty; otherwise the recycled view keeps its previous icon.
					String imageName = "";
					if (getIntent() != null && getIntent().getStringExtra("Image") != null) {
						imageName = getIntent().getStringExtra("Image").trim();
					}
					if (!imageName.equals("")) {
						ICON.setImageResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));
					}
				} catch (Exception ignore) {}
				
				try {
					TITLE.setText(C.get("Macth Title") != null ? String.valueOf(C.get("Macth Title")) : "Match");
					TIME.setText(C.get("Going Time") != null ? String.valueOf(C.get("Going Time")) : "");
					
					String prize = C.get("Total Prize") != null ? String.valueOf(C.get("Total Prize")) : "0";
					TOTAL_PRIZE.setText("৳" + prize);
					
					String perKill = C.get("Per Kill") != null ? String.valueOf(C.get("Per Kill")) : "0";
					PER_KILL.setText("৳" + perKill);
					
					String entryFee = C.get("Entry Fee") != null ? String.valueOf(C.get("Entry Fee")) : "0";
					if (entryFee.equals("0") || entryFee.equals("0.0")) {
						ENTRY_FEE.setText("Free");
					} else {
						ENTRY_FEE.setText("৳" + entryFee);
					}
					
					ENTRY_TYPE.setText(C.get("Type") != null ? String.valueOf(C.get("Type")) : "-");
					BOARD_NO.setText(C.get("Board No") != null ? String.valueOf(C.get("Board No")) : "-");
				} catch (Exception ignore) {}
				
				// The counts are used for the bar and for the plain count text. The styling pass
				// parses them again.
				int playerNeed = 0;
				int joined = 0;
				try {
					if (C.get("Player Need") != null) {
						playerNeed = (int) Double.parseDouble(String.valueOf(C.get("Player Need")));
					}
				} catch (Exception ignore) {}
				
				try {
					if (C.get("Joined") != null) {
						joined = (int) Double.parseDouble(String.valueOf(C.get("Joined")));
					}
				} catch (Exception ignore) {}
				
				try {
					if (playerNeed > 0) {
						Progress.setMax(playerNeed);
						Progress.setProgress(Math.min(joined, playerNeed));
					} else {
						Progress.setMax(1);
						Progress.setProgress(0);
					}
				} catch (Exception ignore) {}
				
				SOLD_JOIN.setText(String.valueOf(joined) + "/" + String.valueOf(playerNeed));
				
				try {
					// Wraps the listener in a try so that a failure here cannot stop the rest of
					// the bind.
					PRIZE.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final AlertDialog Dialog = new AlertDialog.Builder(FreefireActivity.this).create();
							View Dialog_Inflate = getLayoutInflater().inflate(R.layout.prize,null);
							Dialog.setView(Dialog_Inflate);
							final TextView One = Dialog_Inflate.findViewById(R.id.T1);
							final TextView Two = Dialog_Inflate.findViewById(R.id.T2);
							final TextView Three = Dialog_Inflate.findViewById(R.id.T3);
							final LinearLayout L1 = Dialog_Inflate.findViewById(R.id.L1);
							final ImageView I1 = Dialog_Inflate.findViewById(R.id.I1);
							final ImageView I2 = Dialog_Inflate.findViewById(R.id.I2);
							
							try {
								String one = C.get("One") != null ? String.valueOf(C.get("One")) : "0";
								String two = C.get("Two") != null ? String.valueOf(C.get("Two")) : "0";
								String three = C.get("Three") != null ? String.valueOf(C.get("Three")) : "0";
								
								One.setText("১ম পুরস্কার :- ৳" + one);
								Two.setText("২য় পুরস্কার :- ৳" + two);
								Three.setText("৩য় পুরস্কার :- ৳" + three);
							} catch (Exception ignore) {}
							
							try {
								L1.setBackground(new GradientDrawable(){ public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(30, 0xff263238));
							} catch (Exception ignore) {}
							
							try {
								_SHAKIB(I1);
							} catch (Exception ignore) {}
							
							I2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View _view) {
									Dialog.dismiss();
								}
							});
							
							Dialog.setCancelable(false);
							Dialog.show();
							
							try {
								if (Dialog.getWindow() != null) {
									Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
								}
							} catch (Exception ignore) {}
						}
					});
				} catch (Exception ignore) {}
				
				try {
					if (BG1 != null) {
						// Same rounded, clipped card with margins as the match tab; the pass below
						// then replaces the background and padding.
						float density = getResources().getDisplayMetrics().density;
						
						GradientDrawable bg = new GradientDrawable();
						bg.setShape(GradientDrawable.RECTANGLE);
						bg.setColor(Color.WHITE);
						float dpRadiusWeb = 20 * density;
						bg.setCornerRadii(new float[] { dpRadiusWeb, dpRadiusWeb, dpRadiusWeb, dpRadiusWeb, dpRadiusWeb, dpRadiusWeb, dpRadiusWeb, dpRadiusWeb });
						bg.setStroke((int) (1.5f * density), 0xFFE2E8F0);
						BG1.setBackground(bg);
						
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
							BG1.setOutlineProvider(new android.view.ViewOutlineProvider() {
								@Override
								public void getOutline(View view, android.graphics.Outline outline) {
									int dpRadiusWeb = (int) (20 * view.getContext().getResources().getDisplayMetrics().density);
									outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), dpRadiusWeb);
								}
							});
							BG1.setClipToOutline(true);
							
							BG1.setElevation(12 * density);
						}
						
						int pad = (int) (16 * density);
						BG1.setPadding(pad, pad, pad, pad);
						
						ViewGroup.LayoutParams lp = BG1.getLayoutParams();
						int outerMargin = (int) (14 * density);
						int bottomMargin = (int) (18 * density);
						
						if (lp != null) {
							ViewGroup.MarginLayoutParams mp;
							if (lp instanceof ViewGroup.MarginLayoutParams) {
								mp = (ViewGroup.MarginLayoutParams) lp;
							} else {
								mp = new ViewGroup.MarginLayoutParams(lp);
							}
							
							mp.setMargins(outerMargin, outerMargin, outerMargin, bottomMargin);
							BG1.setLayoutParams(mp);
						}
					}
				} catch (Exception ignore) {}
				
			} catch (Exception e) {
				try {
					BG1.setVisibility(View.GONE);
				} catch (Exception ignore) {}
				android.util.Log.e("COMING_CARD", String.valueOf(e.getMessage()));
			}
			// Upcoming tab card styling.
			try {
				// The final styling for upcoming cards, using counts parsed again with remaining
				// clamped at 0.
				final float density = getResources().getDisplayMetrics().density;
				final Map<String, Object> row = _data.get(_position);
				
				int playerNeed = 0;
				int joined = 0;
				
				try {
					playerNeed = (int) Double.parseDouble(String.valueOf(row.get("Player Need")));
				} catch (Exception ignore) {}
				
				try {
					joined = (int) Double.parseDouble(String.valueOf(row.get("Joined")));
				} catch (Exception ignore) {}
				
				int remaining = playerNeed - joined;
				if (remaining < 0) remaining = 0;
				
				try {
					GradientDrawable card = new GradientDrawable();
					card.setColor(0xFFFFFFFF);
					card.setCornerRadius(22 * density);
					card.setStroke((int) (1.3f * density), 0xFFE2E8F0);
					BG1.setBackground(card);
					BG1.setPadding((int)(15 * density), (int)(15 * density), (int)(15 * density), (int)(15 * density));
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
						BG1.setElevation(9 * density);
					}
				} catch (Exception ignore) {}
				
				try {
					TITLE.setTextColor(0xFF111827);
					TITLE.setTextSize(19);
					TITLE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					
					TIME.setTextColor(0xFFE11D48);
					TIME.setTextSize(15);
					TIME.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					
					TV1.setText("মোট পুরস্কার");
					TV2.setText("আরও লাগবে");
					TV3.setText("এন্ট্রি ফি");
					TV1.setTextSize(13); TV2.setTextSize(13); TV3.setTextSize(13);
					TV1.setTextColor(0xFF64748B); TV2.setTextColor(0xFF64748B); TV3.setTextColor(0xFF64748B);
					TV1.setTypeface(Typeface.DEFAULT, Typeface.BOLD); TV2.setTypeface(Typeface.DEFAULT, Typeface.BOLD); TV3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TV1.setGravity(Gravity.CENTER); TV2.setGravity(Gravity.CENTER); TV3.setGravity(Gravity.CENTER);
					
					TOTAL_PRIZE.setText("৳" + (row.get("Total Prize") != null ? String.valueOf(row.get("Total Prize")) : "0"));
					TOTAL_PRIZE.setTextSize(18);
					TOTAL_PRIZE.setTextColor(0xFF16A34A);
					TOTAL_PRIZE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TOTAL_PRIZE.setGravity(Gravity.CENTER);
					
					// Like the match tab: "-" for unknown need, the full text when no seats
					// remain, otherwise the number still needed, for example 2 when 8 of 10 have
					// joined.
					if (playerNeed <= 0) {
						PER_KILL.setText("-");
						PER_KILL.setTextColor(0xFF64748B);
					} else if (remaining <= 0) {
						PER_KILL.setText("পূর্ণ");
						PER_KILL.setTextColor(0xFF16A34A);
					} else {
						PER_KILL.setText(String.valueOf(remaining) + " জন");
						PER_KILL.setTextColor(0xFFF59E0B);
					}
					PER_KILL.setTextSize(18);
					PER_KILL.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					PER_KILL.setGravity(Gravity.CENTER);
					
					String entryFeeText = row.get("Entry Fee") != null ? String.valueOf(row.get("Entry Fee")) : "0";
					if (entryFeeText.equals("0") || entryFeeText.equals("0.0")) {
						ENTRY_FEE.setText("ফ্রি");
						ENTRY_FEE.setTextColor(0xFF16A34A);
					} else {
						ENTRY_FEE.setText("৳" + entryFeeText);
						ENTRY_FEE.setTextColor(0xFF111827);
					}
					ENTRY_FEE.setTextSize(18);
					ENTRY_FEE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					ENTRY_FEE.setGravity(Gravity.CENTER);
					
					TV4.setText("খেলার ধরন");
					TV5.setText("বোর্ড নং");
					TV6.setText("পুরস্কার");
					TV4.setTextSize(13); TV5.setTextSize(13); TV6.setTextSize(13);
					TV4.setTextColor(0xFF64748B); TV5.setTextColor(0xFF64748B); TV6.setTextColor(0xFF64748B);
					TV4.setTypeface(Typeface.DEFAULT, Typeface.BOLD); TV5.setTypeface(Typeface.DEFAULT, Typeface.BOLD); TV6.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					TV4.setGravity(Gravity.CENTER); TV5.setGravity(Gravity.CENTER); TV6.setGravity(Gravity.CENTER);
					
					ENTRY_TYPE.setText(row.get("Type") != null ? String.valueOf(row.get("Type")) : "-");
					ENTRY_TYPE.setTextSize(17);
					ENTRY_TYPE.setTextColor(0xFF7C3AED);
					ENTRY_TYPE.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					ENTRY_TYPE.setGravity(Gravity.CENTER);
					
					BOARD_NO.setTextSize(17);
					BOARD_NO.setTextColor(0xFF0F172A);
					BOARD_NO.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					BOARD_NO.setGravity(Gravity.CENTER);
				} catch (Exception ignore) {}
				
				if (playerNeed > 0) {
					try {
						Progress.setMax(playerNeed);
						Progress.setProgress(Math.min(joined, playerNeed));
					} catch (Exception ignore) {}
				}
				
				try {
					// There is no separate case for unknown need: with need 0, remaining is 0, so
					// the text reads "0/0" with the full suffix in green.
					SOLD_JOIN.setText(String.valueOf(joined) + "/" + String.valueOf(playerNeed) + (remaining > 0 ? ("  •  আরও " + String.valueOf(remaining) + " জন লাগবে") : "  •  পূর্ণ"));
					SOLD_JOIN.setTextSize(14);
					SOLD_JOIN.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					SOLD_JOIN.setGravity(Gravity.CENTER);
					SOLD_JOIN.setTextColor(remaining > 0 ? 0xFFF59E0B : 0xFF16A34A);
				} catch (Exception ignore) {}
				
				try {
					// The labels and colors are set even though this adapter hides these buttons
					// on visible cards.
					DETAILS.setText("অংশগ্রহণকারী");
					GradientDrawable detailsBg = new GradientDrawable();
					detailsBg.setColor(0xFF334155);
					detailsBg.setCornerRadius(12 * density);
					DETAILS.setBackground(detailsBg);
					DETAILS.setTextColor(0xFFFFFFFF);
					DETAILS.setTextSize(13);
					DETAILS.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					DETAILS.setGravity(Gravity.CENTER);
					
					GradientDrawable roomBg = new GradientDrawable();
					roomBg.setColor(0xFF0F766E);
					roomBg.setCornerRadius(12 * density);
					ROOMID.setBackground(roomBg);
					ROOMID.setTextColor(0xFFFFFFFF);
					ROOMID.setTextSize(13);
					ROOMID.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				} catch (Exception ignore) {}
				
			} catch (Exception e) {
				android.util.Log.e("UPCOMING_STYLE", String.valueOf(e.getMessage()));
			}
			
			return _view;
		}
	}
}
