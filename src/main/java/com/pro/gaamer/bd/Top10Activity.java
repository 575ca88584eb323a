/*
 * Shows a referral leaderboard and a dialog of referral rules, both read once from the Firebase
 * Realtime Database. onCreate binds the views, initialises Firebase, then starts two independent
 * one-shot reads. One ranks the children of ReferralLeaderboard by RefCount and either shows a
 * locked progress message or fills ten rank rows. The other stores the rules text in rules_data,
 * which the rules button's click handler reads later. Because both reads are asynchronous, the
 * rules dialog shows fallback text until the rules read has finished.
 */
package com.pro.gaamer.bd;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class Top10Activity extends AppCompatActivity {

	private LinearLayout linear11;
	private LinearLayout linear12;
	private LinearLayout linear13;
	private LinearLayout linear14;
	private LinearLayout linear15;
	private LinearLayout linear16;
	private LinearLayout linear17;
	private LinearLayout linear18;
	private LinearLayout linear19;
	private LinearLayout linear21;
	private TextView tv_leaderboard_status;
	private LinearLayout linear_leaderboard11;
	private ScrollView vscroll6;
	private TextView textview1;
	private LinearLayout linear_leaderboard;
	private LinearLayout linear2;
	private TextView top1_text;
	private TextView top2_text;
	private TextView top3_text;
	private TextView top4_text;
	private TextView top5_text;
	private TextView top6_text;
	private TextView top7_text;
	private TextView top8_text;
	private TextView top9_text;
	private TextView top10_text;
	private TextView tv_refer_rules;

	/**
	 * Shared between the rules read, which writes it, and the rules button, which reads it; it
	 * stays empty until the read finishes, so an early tap takes the empty-text branch.
	 */
	private String rules_data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top10);
		// Views must be bound before initializeLogic, which styles them and later updates them
		// from the database callbacks; swapping these calls would hit null fields.
		initialize(savedInstanceState);
		// Firebase is initialised before initializeLogic calls FirebaseDatabase.getInstance.
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}

	/**
	 * Binds every view field and builds the rules dialog lazily on each tap, so the dialog always
	 * reflects the current rules_data.
	 */
	private void initialize(Bundle savedInstanceState) {
		linear_leaderboard11 = findViewById(R.id.linear_leaderboard11);
		vscroll6 = findViewById(R.id.vscroll6);
		textview1 = findViewById(R.id.textview1);
		linear_leaderboard = findViewById(R.id.linear_leaderboard);
		linear11 = findViewById(R.id.linear11);
		linear12 = findViewById(R.id.linear12);
		linear13 = findViewById(R.id.linear13);
		linear14 = findViewById(R.id.linear14);
		linear15 = findViewById(R.id.linear15);
		linear16 = findViewById(R.id.linear16);
		linear17 = findViewById(R.id.linear17);
		linear18 = findViewById(R.id.linear18);
		linear19 = findViewById(R.id.linear19);
		linear21 = findViewById(R.id.linear21);
		tv_leaderboard_status = findViewById(R.id.tv_leaderboard_status);
		linear2 = findViewById(R.id.linear2);
		top1_text = findViewById(R.id.top1_text);
		top2_text = findViewById(R.id.top2_text);
		top3_text = findViewById(R.id.top3_text);
		top4_text = findViewById(R.id.top4_text);
		top5_text = findViewById(R.id.top5_text);
		top6_text = findViewById(R.id.top6_text);
		top7_text = findViewById(R.id.top7_text);
		top8_text = findViewById(R.id.top8_text);
		top9_text = findViewById(R.id.top9_text);
		top10_text = findViewById(R.id.top10_text);
		tv_refer_rules = findViewById(R.id.tv_refer_rules);

		tv_refer_rules.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					float d = getResources().getDisplayMetrics().density;

					String safeRules;
					// A null, empty or whitespace-only value gets the fixed fallback text.
					if (rules_data == null || rules_data.trim().equals("")) {
						safeRules = "বর্তমানে কোনো নিয়মাবলী দেওয়া নেই।";
					} else {
						// Put numbered items and marker emojis on their own lines
						safeRules = rules_data
								.replace("\\n", "\n")
								.replace("১.", "\n১.")
								.replace("২.", "\n২.")
								.replace("৩.", "\n৩.")
								.replace("৪.", "\n৪.")
								.replace("🎁", "\n🎁")
								.replace("🚀", "\n🚀")
								.replace("📢", "\n\n📢")
								.replace("🚨", "\n\n🚨")
								.trim();
					}

					LinearLayout rootDialogLayout = new LinearLayout(Top10Activity.this);
					rootDialogLayout.setOrientation(LinearLayout.VERTICAL);
					// Every size below is in dp and turned into pixels by multiplying by density
					// d. For example, 20 dp at density 2.75 gives 55 px.
					rootDialogLayout.setPadding(
							(int)(20 * d),
							(int)(18 * d),
							(int)(20 * d),
							(int)(16 * d)
					);

					GradientDrawable bg = new GradientDrawable();
					bg.setColor(Color.WHITE);
					bg.setCornerRadius(22 * d);
					rootDialogLayout.setBackground(bg);

					TextView titleView = new TextView(Top10Activity.this);
					titleView.setText("📜  রেফার করার নিয়মাবলী");
					titleView.setTextSize(21);
					titleView.setTextColor(Color.parseColor("#111827"));
					titleView.setTypeface(Typeface.DEFAULT_BOLD);
					titleView.setGravity(Gravity.CENTER);
					titleView.setPadding(0, (int)(4 * d), 0, (int)(14 * d));
					rootDialogLayout.addView(titleView);

					View line = new View(Top10Activity.this);
					line.setBackgroundColor(Color.parseColor("#E5E7EB"));
					LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							Math.max(1, (int)(1 * d))
					);
					lineParams.setMargins(0, 0, 0, (int)(10 * d));
					rootDialogLayout.addView(line, lineParams);

					TextView rulesTextView = new TextView(Top10Activity.this);
					rulesTextView.setText(safeRules);
					rulesTextView.setTextSize(16);
					rulesTextView.setTextColor(Color.parseColor("#374151"));
					rulesTextView.setLineSpacing(5 * d, 1.12f);
					rulesTextView.setPadding(
							(int)(10 * d),
							(int)(8 * d),
							(int)(10 * d),
							(int)(12 * d)
					);

					ScrollView rulesScroll = new ScrollView(Top10Activity.this);
					rulesScroll.setFillViewport(false);
					rulesScroll.setVerticalScrollBarEnabled(true);
					rulesScroll.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

					rulesScroll.addView(rulesTextView, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT
					));

					// Measures the text at 75% of the screen width with no height limit, which
					// gives its natural wrapped height before the dialog exists.
					int measuredWidth = (int)(getResources().getDisplayMetrics().widthPixels * 0.75f);

					rulesTextView.measure(
							View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.AT_MOST),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
					);

					// Scroll area height: text height, capped at 52% of screen, at least 80dp
					int calculatedHeight = rulesTextView.getMeasuredHeight();
					// Example: on a 2000 px tall screen at density 2.75, the cap is 1040 px and
					// the floor is 220 px. Text measuring 1500 px gets 1040 px and scrolls; text
					// measuring 100 px gets 220 px.
					int maxAllowedHeight = (int)(getResources().getDisplayMetrics().heightPixels * 0.52f);
					int minHeight = (int)(80 * d);

					// The floor is applied after the cap, so the floor wins whenever the cap is
					// smaller than 80 dp.
					int finalRulesHeight = Math.max(
							Math.min(calculatedHeight, maxAllowedHeight),
							minHeight
					);

					LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							finalRulesHeight
					);
					rootDialogLayout.addView(rulesScroll, scrollParams);

					TextView okButton = new TextView(Top10Activity.this);
					okButton.setText("✓  ঠিক আছে");
					okButton.setTextSize(17);
					okButton.setTextColor(Color.WHITE);
					okButton.setTypeface(Typeface.DEFAULT_BOLD);
					okButton.setGravity(Gravity.CENTER);
					okButton.setPadding(0, (int)(13 * d), 0, (int)(13 * d));
					okButton.setClickable(true);

					GradientDrawable okBg = new GradientDrawable();
					okBg.setColor(Color.parseColor("#1976D2"));
					okBg.setCornerRadius(14 * d);
					okButton.setBackground(okBg);
					okButton.setElevation(3 * d);

					LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT
					);
					okParams.setMargins(0, (int)(14 * d), 0, 0);
					rootDialogLayout.addView(okButton, okParams);

					// Cancelable, so back or an outside tap also closes it; the OK view only adds
					// an explicit close.
					AlertDialog rulesDialog = new AlertDialog.Builder(Top10Activity.this)
							.setView(rootDialogLayout)
							.setCancelable(true)
							.create();

					okButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The check avoids dismissing a dialog that has already been closed by
							// back or an outside tap.
							if (rulesDialog.isShowing()) {
								rulesDialog.dismiss();
							}
						}
					});

					rulesDialog.show();

					// Window styling runs after show(). The transparent window background lets the
					// rounded white GradientDrawable form the visible shape, and the width is set
					// to 90% of the screen with wrap-content height.
					if (rulesDialog.getWindow() != null) {
						rulesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

						int dialogWidth = (int)(getResources().getDisplayMetrics().widthPixels * 0.90f);
						rulesDialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

						rulesDialog.getWindow().setDimAmount(0.60f);
						rulesDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					}

				} catch (Exception e) {
					// Any failure while building the dialog is logged and reported with a short
					// toast instead of crashing the activity.
					e.printStackTrace();
					Toast.makeText(
							Top10Activity.this,
							"নিয়মাবলী দেখানো যাচ্ছে না।",
							Toast.LENGTH_SHORT
					).show();
				}
			}
		});
	}

	/**
	 * Sets the loading state, styles the status and rules views, and starts both database reads.
	 * The leaderboard container stays hidden until the leaderboard read decides which state to
	 * show.
	 */
	private void initializeLogic() {
		final float d = getResources().getDisplayMetrics().density;

		linear_leaderboard.setVisibility(View.GONE);
		tv_leaderboard_status.setVisibility(View.VISIBLE);
		tv_leaderboard_status.setText("⏳ Leaderboard লোড হচ্ছে...");
		tv_leaderboard_status.setTextColor(Color.parseColor("#374151"));

		GradientDrawable loadingBg = new GradientDrawable();
		loadingBg.setColor(Color.parseColor("#F8FAFC"));
		loadingBg.setCornerRadius(20 * d);
		loadingBg.setStroke((int)(1 * d), Color.parseColor("#E5E7EB"));
		tv_leaderboard_status.setBackground(loadingBg);
		tv_leaderboard_status.setElevation(3 * d);

		// Styling failures here are ignored so the database reads below still start.
		try {
			tv_leaderboard_status.setTextSize(16);
			tv_leaderboard_status.setTextColor(Color.parseColor("#374151"));
			tv_leaderboard_status.setGravity(Gravity.CENTER);
			tv_leaderboard_status.setTypeface(Typeface.DEFAULT_BOLD);
			tv_leaderboard_status.setPadding(
					(int)(18 * d),
					(int)(16 * d),
					(int)(18 * d),
					(int)(16 * d)
			);
		} catch (Exception e) {
		}

		try {
			tv_refer_rules.setText("👤  কিভাবে রেফার করবেন?");
			tv_refer_rules.setTextSize(17);
			tv_refer_rules.setTextColor(Color.WHITE);
			tv_refer_rules.setGravity(Gravity.CENTER);
			tv_refer_rules.setTypeface(Typeface.DEFAULT_BOLD);
			tv_refer_rules.setPadding(
					(int)(18 * d),
					(int)(15 * d),
					(int)(18 * d),
					(int)(15 * d)
			);

			GradientDrawable referBg = new GradientDrawable();
			referBg.setColor(Color.parseColor("#1976D2"));
			referBg.setCornerRadius(18 * d);
			tv_refer_rules.setBackground(referBg);
			tv_refer_rules.setElevation(6 * d);

		} catch (Exception e) {
		}

		DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();

		// Single-value listener: the data is read once and later server changes are not reflected
		// until the activity is created again.
		rootRef.child("ReferralLeaderboard").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				try {
					ArrayList<DataSnapshot> userList = new ArrayList<>();
					// Tracks the largest parsed RefCount, which decides between the locked and
					// active states. With no children it stays 0, so an empty node always shows
					// the locked state.
					long maxReferral = 0;

					if (snapshot.exists()) {
						for (DataSnapshot user : snapshot.getChildren()) {
							long refCount = 0;

							try {
								// RefCount may be stored as a number or a string; both go through
								// String.valueOf and parseLong. A value like "abc" fails to parse
								// and counts as 0 instead of dropping the user.
								Object refObj = user.child("RefCount").getValue();
								if (refObj != null && !String.valueOf(refObj).trim().equals("")) {
									refCount = Long.parseLong(String.valueOf(refObj).trim());
								}
							} catch (Exception e) {
								refCount = 0;
							}

							if (refCount > maxReferral) {
								maxReferral = refCount;
							}

							// Every child is kept, including those whose count parsed to 0, so
							// they can still fill lower ranks.
							userList.add(user);
						}
					}

					// Highest RefCount first
					Collections.sort(userList, new Comparator<DataSnapshot>() {
						@Override
						public int compare(DataSnapshot a, DataSnapshot b) {
							long aRef = 0;
							long bRef = 0;

							try {
								Object obj = a.child("RefCount").getValue();
								if (obj != null && !String.valueOf(obj).trim().equals("")) {
									aRef = Long.parseLong(String.valueOf(obj).trim());
								}
							} catch (Exception e) {
								aRef = 0;
							}

							try {
								Object obj = b.child("RefCount").getValue();
								if (obj != null && !String.valueOf(obj).trim().equals("")) {
									bRef = Long.parseLong(String.valueOf(obj).trim());
								}
							} catch (Exception e) {
								bRef = 0;
							}

							// Arguments are swapped to sort in descending order. Collections.sort
							// is stable, so users with equal counts keep the order in which the
							// snapshot returned them.
							return Long.compare(bRef, aRef);
						}
					});

					// Below 10 the ranking stays hidden. Example: maxReferral 7 shows "7 / ১০" and
					// 10 - 7 = 3 remaining.
					if (maxReferral < 10) {
						linear_leaderboard.setVisibility(View.GONE);
						tv_leaderboard_status.setVisibility(View.VISIBLE);

						GradientDrawable lockedBg = new GradientDrawable();
						lockedBg.setColor(Color.parseColor("#F0F7FF"));
						lockedBg.setCornerRadius(20 * d);
						lockedBg.setStroke((int)(1 * d), Color.parseColor("#D7E8FA"));
						tv_leaderboard_status.setBackground(lockedBg);
						tv_leaderboard_status.setElevation(3 * d);

						String lockedText = "🏆  LEADERBOARD PROGRESS\n\n" +
								maxReferral + " / ১০ সফল Referral\n\n" +
								"🎯 আর " + (10 - maxReferral) + "টি সফল Referral হলে\n" +
								"Top 10 Leaderboard চালু হবে";

						SpannableString spannable = new SpannableString(lockedText);

						int firstBreak = lockedText.indexOf("\n");
						// Colours only the heading, from index 0 up to the first newline; the
						// guard skips the span if no heading precedes the break.
						if (firstBreak > 0) {
							spannable.setSpan(
									new ForegroundColorSpan(Color.parseColor("#1976D2")),
									0,
									firstBreak,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
							);
						}

						tv_leaderboard_status.setText(spannable);
						tv_leaderboard_status.setTextColor(Color.parseColor("#374151"));

					} else {
						linear_leaderboard.setVisibility(View.VISIBLE);
						tv_leaderboard_status.setVisibility(View.VISIBLE);

						GradientDrawable activeBg = new GradientDrawable();
						activeBg.setColor(Color.parseColor("#ECFDF3"));
						activeBg.setCornerRadius(20 * d);
						activeBg.setStroke((int)(1 * d), Color.parseColor("#BBF7D0"));
						tv_leaderboard_status.setBackground(activeBg);
						tv_leaderboard_status.setElevation(3 * d);

						tv_leaderboard_status.setTextColor(Color.parseColor("#166534"));
						tv_leaderboard_status.setText(
								"🏆  TOP 10 LEADERBOARD\n\n✅ Leaderboard চালু আছে\nসর্বোচ্চ Referral: " + maxReferral
						);

						// The rank views and the prefixes line up by index, so entry i of the
						// sorted list fills ranks[i] with prefixes[i].
						TextView[] ranks = new TextView[]{
								top1_text, top2_text, top3_text, top4_text, top5_text,
								top6_text, top7_text, top8_text, top9_text, top10_text
						};

						String[] prefixes = new String[]{
								"🥇  ১ম", "🥈  ২য়", "🥉  ৩য়", "🏅  ৪র্থ", "🏅  ৫ম",
								"🏅  ৬ষ্ঠ", "🏅  ৭ম", "🏅  ৮ম", "🏅  ৯ম", "🏅  ১০ম"
						};

						// Fills up to ten rows from the top of the sorted list. Example: with 4
						// users, rows 0 to 3 are filled and rows 4 to 9 are hidden.
						for (int i = 0; i < 10; i++) {
							if (userList.size() > i) {
								DataSnapshot data = userList.get(i);

								// A missing, blank or unreadable Name falls back to "User".
								String name = "User";
								try {
									Object nameObj = data.child("Name").getValue();
									if (nameObj != null && !String.valueOf(nameObj).trim().equals("")) {
										name = String.valueOf(nameObj).trim();
									}
								} catch (Exception e) {
									name = "User";
								}

								long refCount = 0;
								try {
									Object refObj = data.child("RefCount").getValue();
									if (refObj != null && !String.valueOf(refObj).trim().equals("")) {
										refCount = Long.parseLong(String.valueOf(refObj).trim());
									}
								} catch (Exception e) {
									refCount = 0;
								}

								ranks[i].setText(
										prefixes[i] + "   " + name +
												"\n       🎯 " + refCount + " সফল Referral"
								);

								ranks[i].setVisibility(View.VISIBLE);
								ranks[i].setTextSize(15);
								ranks[i].setTextColor(Color.parseColor("#374151"));
								ranks[i].setTypeface(Typeface.DEFAULT_BOLD);
								ranks[i].setGravity(Gravity.CENTER_VERTICAL);
								ranks[i].setPadding(
										(int)(16 * d),
										(int)(12 * d),
										(int)(16 * d),
										(int)(12 * d)
								);

								GradientDrawable rankBg = new GradientDrawable();
								rankBg.setCornerRadius(12 * d);

								// The first three ranks get their own background colours; all
								// other rows share one.
								if (i == 0) {
									rankBg.setColor(Color.parseColor("#FFF8E1"));
								} else if (i == 1) {
									rankBg.setColor(Color.parseColor("#F5F7FA"));
								} else if (i == 2) {
									rankBg.setColor(Color.parseColor("#FFF3E0"));
								} else {
									rankBg.setColor(Color.parseColor("#F8FAFC"));
								}

								rankBg.setStroke((int)(1 * d), Color.parseColor("#E5E7EB"));
								ranks[i].setBackground(rankBg);

							} else {
								ranks[i].setVisibility(View.GONE);
							}
						}
					}

				} catch (Exception e) {
					// Any failure while parsing or rendering replaces the view with the error text
					// and hides the ranking.
					e.printStackTrace();
					linear_leaderboard.setVisibility(View.GONE);
					tv_leaderboard_status.setVisibility(View.VISIBLE);
					tv_leaderboard_status.setText("⚠️ Leaderboard তথ্য লোড করা যাচ্ছে না।");
				}
			}

			@Override
			public void onCancelled(DatabaseError error) {
				linear_leaderboard.setVisibility(View.GONE);
				tv_leaderboard_status.setVisibility(View.VISIBLE);
				tv_leaderboard_status.setText("⚠️ Leaderboard তথ্য লোড করা যাচ্ছে না।");
				// The log falls back to a fixed message when no error object is supplied.
				Log.e("TOP10_LEADERBOARD", error != null ? error.getMessage() : "Leaderboard load cancelled");
			}
		});

		// Reads the rules once into rules_data. The click handler formats this text only when it
		// is shown, so nothing here touches views.
		rootRef.child("Admin").child("Admin").child("ReferRules")
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot snapshot) {
						try {
							// Non-string values are stored through String.valueOf. A missing node
							// stores the same fallback text that the dialog uses for empty rules.
							if (snapshot.exists() && snapshot.getValue() != null) {
								rules_data = String.valueOf(snapshot.getValue());
							} else {
								rules_data = "বর্তমানে কোনো নিয়মাবলী দেওয়া নেই।";
							}
						} catch (Exception e) {
							e.printStackTrace();
							rules_data = "বর্তমানে কোনো নিয়মাবলী দেওয়া নেই।";
						}
					}

					@Override
					public void onCancelled(DatabaseError error) {
						rules_data = "বর্তমানে কোনো নিয়মাবলী দেওয়া নেই।";
						Log.e("TOP10_RULES", error != null ? error.getMessage() : "Referral rules load cancelled");
					}
				});
	}

	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}

	@Deprecated
	public int getLocationX(View _v) {
		// Returns the view's left edge in window coordinates, from getLocationInWindow.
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
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}

	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
				_result.add((double) _arr.keyAt(_iIdx));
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
