/*
 * Home screen activity: it wires up the main layout, listens to several Realtime Database nodes
 * and turns their values into labels, links and slider pages. onCreate inflates the layout.
 * initialize looks up the views and attaches click handlers. initializeLogic styles views, starts
 * the auto-advancing five-page slider, shows a one-time global notice and attaches value listeners
 * for the signed-in user, the rules text, the admin links and the slider images. The admin
 * listener fills the link fields that the floating button and the group dialog read at click time,
 * and the sliders listener writes URLs into the Slides preferences that ViewPageAdapter reads when
 * it builds each page. onResume rebuilds a notification badge whose listener is kept in the bell
 * button's tag, so the next rebuild and onDestroy can detach it.
 */
package com.pro.gaamer.bd;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.DigitalClock;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds every view reference and the cached link strings as instance fields. The database
 * callbacks below are delivered on the main thread, so they read and write these fields and views
 * directly without any synchronization.
 */
public class HomeActivity extends AppCompatActivity {

		
	/**
	 * Runs the slider task held in Time; onDestroy cancels that task and this timer.
	 */
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	// ===== States / Cache =====
	private HashMap<String, Object> Create = new HashMap<>();
	/**
	 * Refreshed from Users/<uid>/PromoCode on every user snapshot, falling back to an empty
	 * string. The share handler does not read this field; it fetches the code from the database
	 * again on each tap.
	 */
	private String PromoCode = "";
	/**
	 * Written only by the admin listener, as a trimmed value or an empty string. It stays empty
	 * until the first admin snapshot arrives, so an early tap on the floating button shows the
	 * not-found message instead of opening anything.
	 */
	private String WhatsApp = "";
	private HashMap<String, Object> Rule = new HashMap<>();
	private HashMap<String, Object> TopUp = new HashMap<>();
	
	
	/**
	 * Created in initializeLogic and scheduled on _timer. onDestroy cancels it and sets it to
	 * null, and the null check there lets the cleanup run safely when the task was never created.
	 */
	private TimerTask Time;
	/**
	 * Rebuilt on each share tap from the promo code and download URL just read. It only carries
	 * the text from the builder into the send intent and is not read anywhere else.
	 */
	private String ShareUrl = "";
	private String AppUrl = "";
	/**
	 * Group1 backs the L3 card and Group2 the L2 card of the group dialog. Both are replaced by
	 * each admin snapshot and cleared when the Admin/Admin node is missing.
	 */
	private String Group1 = "";
	private String Group2 = "";
	/**
	 * Next slider index computed by the timer task. It is held as a double but always cast to int
	 * before use, and the wrap check keeps it between 0 and 4.
	 */
	private double ViewSlide = 0;
	/**
	 * Filled with five placeholder maps in initializeLogic. Only the list's size matters:
	 * ViewPageAdapter takes its page count from it and chooses content by position, never reading
	 * the map entries.
	 */
	private ArrayList<HashMap<String, Object>> Slide = new ArrayList<>();
	/**
	 * A single Intent reused by several click handlers. Each handler changes only the target
	 * class, while the game tiles also overwrite the Screen and Image extras before launching, so
	 * the extras stay on this object between launches.
	 */
	private Intent Screen = new Intent();
	/**
	 * Preferences file named Slides with keys Img1..Img5 and Link1..Link5. The sliders listener
	 * writes it and ViewPageAdapter reads it, so pages show the last stored URLs even before a
	 * fresh snapshot arrives.
	 */
	private SharedPreferences Slides;
	private AlertDialog.Builder Pro;
	
	private LinearLayout linear1;
	private LinearLayout Bg1;
	private LinearLayout Bg2;
	private ImageView NotificationPageButton;
	private TextView Tv1;
	private LinearLayout Bg3;
	private LinearLayout Bg4;
	private ImageView Img2;
	private TextView Tv2;
	private TextView MyBalance;
	private LinearLayout Bg5;
	private ViewPager ViewPage;
	private LinearLayout FrerFireBg;
	private CircleImageView FFImg;
	private LinearLayout LudoBg;
	private CircleImageView LudoImg;
	private LinearLayout linear2;
	private ImageView imageview3;
	private LinearLayout linear3;
	private ImageView imageview4;
	private TextView textview12;
	private TextView textview14;
	private TextView PlayedId;
	private LinearLayout ScrollBg;
	private ScrollView Scroll;
	private DigitalClock digitalclock1;
	private LinearLayout Div1;
	private FloatingActionButton _fab;
	private LinearLayout GameBg;
	private ImageView imageview8;
	private TextView ScrollingTv;
	/**
	 * Five indicator dots, one per slider page. onPageScrolled gives the current page's dot full
	 * alpha and the others half alpha.
	 */
	private LinearLayout Dots1;
	private LinearLayout Dots2;
	private LinearLayout Dots3;
	private LinearLayout Dots4;
	private LinearLayout Dots5;
	private LinearLayout Menu1;
	private LinearLayout Menu2;
	private LinearLayout Menu3;
	/**
	 * PlayBg and MenuBg are alternative panels. initializeLogic hides MenuBg; after that Menu1 and
	 * the back key show PlayBg, and Menu3 shows MenuBg.
	 */
	private LinearLayout PlayBg;
	private LinearLayout MenuBg;
	private TextView PlayText;
	private TextView SmsText;
	private TextView MeText;
	private ImageView MeIcon;
	private TextView FFTV;
	private TextView LKTV;
	private LinearLayout RulesBg;
	private LinearLayout NavigationBg;
	private TextView NameId;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private TextView BalanceId;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private TextView KilledId;
	private TextView WinningId;
	private LinearLayout linear15;
	private LinearLayout linear16;
	private LinearLayout Devider1;
	private LinearLayout Devider2;
	private LinearLayout linear13;
	private LinearLayout linear12;
	private LinearLayout linear14;
	private LinearLayout linear9;
	private LinearLayout linear11;
	private LinearLayout linear10;
	private TextView T_Or;
	private LinearLayout DotsBg;
	private TextView textview3;
	private TextView textview5;
	private TextView textview7;
	private TextView textview9;
	private TextView textview11;
	private TextView textview13;
	private TextView textview16;
	private TextView textview17;
	private TextView textview18;
	private TextView textview19;
	private TextView textview10;
	private TextView textview15;
	private ImageView imageview2;
	private ImageView imageview5;
	private ImageView imageview6;
	private ImageView imageview7;
	private ImageView imageview13;
	private ImageView imageview14;
	private ImageView imageview15;
	private ImageView imageview16;
	private ImageView imageview17;
	private ImageView imageview9;
	private ImageView imageview10;
	private ImageView imageview11;
	private TextView textview20;
	/**
	 * These fields keep the exact listener instances added in initialize, because onDestroy must
	 * pass the same objects to removeEventListener to detach them.
	 */
	private ChildEventListener _Rules_child_listener;
	private ChildEventListener _Admin_child_listener;
	private ChildEventListener _Sliders_child_listener;
	
	/**
	 * References to the root Rules, Admin and Sliders nodes. The value listeners in
	 * initializeLogic watch the nested Rules/Rules, Admin/Admin and Sliders/Sliders children
	 * through separate references.
	 */
	private DatabaseReference Rules = _firebase.getReference("Rules");
	private DatabaseReference Admin = _firebase.getReference("Admin");
	/**
	 * One animator shared by every _SHAKIB call. A new call retargets and restarts this same
	 * instance rather than starting a second animation.
	 */
	private ObjectAnimator OB = new ObjectAnimator();
	private DatabaseReference Sliders = _firebase.getReference("Sliders");
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, because initialize resolves views with
		// findViewById. initializeLogic runs last because it styles those views and attaches
		// listeners that write into them.
		setContentView(R.layout.home);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	/**
	 * Resolves every view field from the home layout, then attaches click handlers, the slider
	 * page-change listener and the three root child listeners. If a view id is missing from the
	 * layout, its field stays null and the matching setOnClickListener below throws, so the layout
	 * and these lookups must change together.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_fab = findViewById(R.id._fab);
		
		Bg1 = findViewById(R.id.Bg1);
		Bg2 = findViewById(R.id.Bg2);
		
		NotificationPageButton = findViewById(R.id.NotificationPageButton);
		Tv1 = findViewById(R.id.Tv1);
		Bg3 = findViewById(R.id.Bg3);
		Bg4 = findViewById(R.id.Bg4);
		Img2 = findViewById(R.id.Img2);
		Tv2 = findViewById(R.id.Tv2);
		MyBalance = findViewById(R.id.MyBalance);
		Bg5 = findViewById(R.id.Bg5);
		NavigationBg = findViewById(R.id.NavigationBg);
		Scroll = findViewById(R.id.Scroll);
		ScrollBg = findViewById(R.id.ScrollBg);
		PlayBg = findViewById(R.id.PlayBg);
		MenuBg = findViewById(R.id.MenuBg);
		RulesBg = findViewById(R.id.RulesBg);
		ViewPage = findViewById(R.id.ViewPage);
		DotsBg = findViewById(R.id.DotsBg);
		digitalclock1 = findViewById(R.id.digitalclock1);
		Div1 = findViewById(R.id.Div1);
		GameBg = findViewById(R.id.GameBg);
		imageview8 = findViewById(R.id.imageview8);
		ScrollingTv = findViewById(R.id.ScrollingTv);
		Dots1 = findViewById(R.id.Dots1);
		Dots2 = findViewById(R.id.Dots2);
		Dots3 = findViewById(R.id.Dots3);
		Dots4 = findViewById(R.id.Dots4);
		Dots5 = findViewById(R.id.Dots5);
		Devider1 = findViewById(R.id.Devider1);
		T_Or = findViewById(R.id.T_Or);
		Devider2 = findViewById(R.id.Devider2);
		FrerFireBg = findViewById(R.id.FrerFireBg);
		LudoBg = findViewById(R.id.LudoBg);
		FFImg = findViewById(R.id.FFImg);
		FFTV = findViewById(R.id.FFTV);
		LudoImg = findViewById(R.id.LudoImg);
		LKTV = findViewById(R.id.LKTV);
		MeIcon = findViewById(R.id.MeIcon);
		linear16 = findViewById(R.id.linear16);
		NameId = findViewById(R.id.NameId);
		linear1 = findViewById(R.id.linear1);
		linear2 = findViewById(R.id.linear2);
		
		linear6 = findViewById(R.id.linear6);
		linear7 = findViewById(R.id.linear7);
		linear8 = findViewById(R.id.linear8);
		linear15 = findViewById(R.id.linear15);
		
		linear13 = findViewById(R.id.linear13);
		linear12 = findViewById(R.id.linear12);
		linear14 = findViewById(R.id.linear14);
		linear9 = findViewById(R.id.linear9);
		
		linear11 = findViewById(R.id.linear11);
		linear10 = findViewById(R.id.linear10);
		imageview17 = findViewById(R.id.imageview17);
		textview20 = findViewById(R.id.textview20);
		BalanceId = findViewById(R.id.BalanceId);
		textview3 = findViewById(R.id.textview3);
		linear3 = findViewById(R.id.linear3);
		
		linear4 = findViewById(R.id.linear4);
		linear5 = findViewById(R.id.linear5);
		
		PlayedId = findViewById(R.id.PlayedId);
		textview5 = findViewById(R.id.textview5);
		KilledId = findViewById(R.id.KilledId);
		textview7 = findViewById(R.id.textview7);
		WinningId = findViewById(R.id.WinningId);
		textview9 = findViewById(R.id.textview9);
		imageview3 = findViewById(R.id.imageview3);
		textview11 = findViewById(R.id.textview11);
		imageview4 = findViewById(R.id.imageview4);
		textview12 = findViewById(R.id.textview12);
		imageview5 = findViewById(R.id.imageview5);
		textview13 = findViewById(R.id.textview13);
		imageview16 = findViewById(R.id.imageview16);
		textview19 = findViewById(R.id.textview19);
		imageview14 = findViewById(R.id.imageview14);
		textview17 = findViewById(R.id.textview17);
		imageview13 = findViewById(R.id.imageview13);
		textview16 = findViewById(R.id.textview16);
		imageview15 = findViewById(R.id.imageview15);
		textview18 = findViewById(R.id.textview18);
		imageview6 = findViewById(R.id.imageview6);
		textview14 = findViewById(R.id.textview14);
		imageview7 = findViewById(R.id.imageview7);
		textview15 = findViewById(R.id.textview15);
		imageview2 = findViewById(R.id.imageview2);
		textview10 = findViewById(R.id.textview10);
		Menu1 = findViewById(R.id.Menu1);
		Menu2 = findViewById(R.id.Menu2);
		Menu3 = findViewById(R.id.Menu3);
		imageview9 = findViewById(R.id.imageview9);
		PlayText = findViewById(R.id.PlayText);
		imageview10 = findViewById(R.id.imageview10);
		SmsText = findViewById(R.id.SmsText);
		imageview11 = findViewById(R.id.imageview11);
		MeText = findViewById(R.id.MeText);
		Pro = new AlertDialog.Builder(this);
		// The Slides preferences are opened here, before initializeLogic creates the first
		// ViewPageAdapter, because instantiateItem reads them as soon as pages are built.
		Slides = getSharedPreferences("Slides", Context.MODE_PRIVATE);
		
		NotificationPageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			// The launch is wrapped so that a failing start shows a short message instead of
			// crashing the home screen.
			try {
			Intent i = new Intent(HomeActivity.this, NotificationActivity.class);
			startActivity(i);
		} catch (Exception e) {
			SketchwareUtil.showMessage(HomeActivity.this.getApplicationContext(), "Notification page open failed!");
		}
			}
		});
		
		Bg4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			// Bg4 and linear7 both lead to WalletActivity through the shared Screen intent.
			Screen.setClass(getApplicationContext(), WalletActivity.class);
			startActivity(Screen);
			}
		});
		
		ViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels) {
				// ViewPager reports the leftmost visible page here. While the user swipes forward
				// from page 1, the dots stay on 1 until page 2 fully settles. A position above 4
				// matches no branch and leaves the dots unchanged.
				if (_position == 0) {
					Dots1.setAlpha(1);
					Dots2.setAlpha(0.5f);
					Dots3.setAlpha(0.5f);
					Dots4.setAlpha(0.5f);
					Dots5.setAlpha(0.5f);
				}
				if (_position == 1) {
					Dots1.setAlpha(0.5f);
					Dots2.setAlpha(1);
					Dots3.setAlpha(0.5f);
					Dots4.setAlpha(0.5f);
					Dots5.setAlpha(0.5f);
				}
				if (_position == 2) {
					Dots1.setAlpha(0.5f);
					Dots2.setAlpha(0.5f);
					Dots3.setAlpha(1);
					Dots4.setAlpha(0.5f);
					Dots5.setAlpha(0.5f);
				}
				if (_position == 3) {
					Dots1.setAlpha(0.5f);
					Dots2.setAlpha(0.5f);
					Dots3.setAlpha(0.5f);
					Dots4.setAlpha(1);
					Dots5.setAlpha(0.5f);
				}
				if (_position == 4) {
					Dots1.setAlpha(0.5f);
					Dots2.setAlpha(0.5f);
					Dots3.setAlpha(0.5f);
					Dots4.setAlpha(0.5f);
					Dots5.setAlpha(1);
				}
			}
			
			@Override
			public void onPageSelected(int _position) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int _state) {
				
			}
		});
		
		FrerFireBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			// Both game tiles open FreefireActivity and differ only in the Screen and Image
			// extras, which are written into the shared intent just before each launch.
			Screen.putExtra("Screen", "Carrom Pool");
			Screen.putExtra("Image", "freefire");
			Screen.setClass(getApplicationContext(), FreefireActivity.class);
			startActivity(Screen);
			}
		});
		
		LudoBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			Screen.putExtra("Screen", "Ludo King");
			Screen.putExtra("Image", "ludo");
			Screen.setClass(getApplicationContext(), FreefireActivity.class);
			startActivity(Screen);
			}
		});
		
		// The menu tiles below each point the shared Screen intent at a different activity and
		// start it, with no data of their own.
		linear6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			Screen.setClass(getApplicationContext(), ProfileActivity.class);
			startActivity(Screen);
			}
		});
		
		linear7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			Screen.setClass(getApplicationContext(), WalletActivity.class);
			startActivity(Screen);
			}
		});
		
		linear8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			Screen.setClass(getApplicationContext(), TranxActivity.class);
			startActivity(Screen);
			}
		});
		
		linear15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			Screen.setClass(getApplicationContext(), UploadActivity.class);
			startActivity(Screen);
			}
		});
		
		linear13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			Screen.setClass(getApplicationContext(), PromoActivity.class);
			startActivity(Screen);
			}
		});
		
		linear12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			Screen.setClass(getApplicationContext(), TransferActivity.class);
			startActivity(Screen);
			}
		});
		
		linear14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			Screen.setClass(getApplicationContext(), PrivacyActivity.class);
			startActivity(Screen);
			}
		});
		
		linear9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A signed-in user is required, because the promo code is stored under
				// Users/<uid>. Without one the handler asks the user to log in again and stops.
				FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

				if (currentUser == null) {
					SketchwareUtil.showMessage(getApplicationContext(), "Please login again.");
					return;
				}

				DatabaseReference userPromoRef = FirebaseDatabase.getInstance()
						.getReference("Users")
						.child(currentUser.getUid())
						.child("PromoCode");

				// The two single reads are chained. The promo code is read first, and only a
				// non-blank code triggers the read of Version/0/Url, so share text is built only
				// when both values exist.
				userPromoRef.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot promoSnapshot) {
						String userPromoCode = "";

						if (promoSnapshot.exists() && promoSnapshot.getValue() != null) {
							// The stored value can be any type; toString plus trim turns, for
							// example, the number 1234 into "1234" and removes stray spaces around
							// a text code.
							userPromoCode = promoSnapshot.getValue().toString().trim();
						}

						if (userPromoCode.equals("")) {
							SketchwareUtil.showMessage(
									getApplicationContext(),
									"Promo Code পাওয়া যায়নি।"
							);
							return;
						}

						// A final copy is needed because the nested anonymous listener captures
						// it.
						final String finalPromoCode = userPromoCode;

						FirebaseDatabase.getInstance()
								.getReference("Version")
								.child("0")
								.child("Url")
								.addListenerForSingleValueEvent(new ValueEventListener() {
									@Override
									public void onDataChange(DataSnapshot appUrlSnapshot) {
										String currentAppUrl = "";

										if (appUrlSnapshot.exists() && appUrlSnapshot.getValue() != null) {
											currentAppUrl = appUrlSnapshot.getValue().toString().trim();
										}

										if (currentAppUrl.equals("")) {
											SketchwareUtil.showMessage(
													getApplicationContext(),
													"Download link পাওয়া যায়নি।"
											);
											return;
										}

										// The message text embeds the promo code and the download
										// URL just read, and is kept in ShareUrl before it goes
										// into the send intent.
										ShareUrl =
												"🎮 PRO Gamer BD-তে যোগ দিন!\n\n"
														+ "Ludo King ও Carrom Pool Tournament খেলুন। 🏆\n\n"
														+ "🎁 Account তৈরি করার পর আমার Promo Code ব্যবহার করুন:\n"
														+ "👉 " + finalPromoCode + "\n\n"
														+ "💰 Promo Code ব্যবহার করলে ৳5 Welcome Bonus পাবেন।\n\n"
														+ "📲 PRO Gamer BD Download:\n"
														+ currentAppUrl;

										Intent shareIntent = new Intent();
										shareIntent.setAction(Intent.ACTION_SEND);
										shareIntent.putExtra(Intent.EXTRA_TEXT, ShareUrl);
										shareIntent.setType("text/plain");

										// The chooser makes the system list every app that handles
										// text/plain sends, so the user picks the target app each
										// time.
										Intent chooser = Intent.createChooser(
												shareIntent,
												"PRO Gamer BD শেয়ার করুন"
										);

										startActivity(chooser);
									}

									@Override
									public void onCancelled(DatabaseError error) {
										SketchwareUtil.showMessage(
												getApplicationContext(),
												"Download link load failed."
										);
									}
								});
					}

					@Override
					public void onCancelled(DatabaseError error) {
						SketchwareUtil.showMessage(
								getApplicationContext(),
								"Promo Code load failed."
						);
					}
				});
			}
		});
		
		linear11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {

				try {
					// This dialog is neither cancelable nor closed by an outside touch, so only
					// the I2 close icon or a successful link launch dismisses it.
					final AlertDialog groupDialog =
							new AlertDialog.Builder(HomeActivity.this).create();
					View dialogView =
							getLayoutInflater().inflate(R.layout.dialog, null);
					groupDialog.setView(dialogView);
					groupDialog.setCancelable(false);
					groupDialog.setCanceledOnTouchOutside(false);

					final LinearLayout dialogMainBox =
							dialogView.findViewById(R.id.L1);
					final LinearLayout playChannelCard =
							dialogView.findViewById(R.id.L2);
					final LinearLayout groupCard =
							dialogView.findViewById(R.id.L3);
					ImageView telegramIcon =
							dialogView.findViewById(R.id.I1);
					ImageView closeDialogButton =
							dialogView.findViewById(R.id.I2);

					if (telegramIcon != null) {
						// Plays the rotation animation on the icon each time the dialog opens; the
						// icon is looked up with findViewById and may be null, hence the check.
						_SHAKIB(telegramIcon);
					}

					if (dialogMainBox != null) {
						// The anonymous GradientDrawable subclass adds getIns, which sets the
						// radius and color and returns itself so it can be built inline. The
						// radius is 20 in pixels, not dp.
						dialogMainBox.setBackground(
								new GradientDrawable() {
									public GradientDrawable getIns(int radius, int color) {
										this.setCornerRadius(radius);
										this.setColor(color);
										return this;
									}
								}.getIns(20, Color.WHITE)
						);
					}

					if (playChannelCard != null) {
						_rippleRoundStroke(
								playChannelCard,
								"#263238",
								"#EEEEEE",
								10,
								0,
								"#FFFFFF"
						);

						playChannelCard.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {

								try {
									// The field is read at click time, so the latest admin
									// snapshot applies even while the dialog is already open.
									String link =
											Group2 == null ? "" : Group2.trim();

									if (link.equals("")) {
										SketchwareUtil.showMessage(
												getApplicationContext(),
												"Link Not Available"
										);
										return;
									}

									if (!link.startsWith("http://")
											&& !link.startsWith("https://")
											&& !link.contains("://")) {
										link = "https://" + link;
									}

									Intent channelIntent =
											new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(link)
											);

									// The intent is started only when some activity can handle it.
									// The dialog is dismissed only after a launch, so it stays
									// open when no app is found.
									if (channelIntent.resolveActivity(getPackageManager()) != null) {
										startActivity(channelIntent);
										groupDialog.dismiss();
									} else {
										SketchwareUtil.showMessage(
												getApplicationContext(),
												"Link open করার App পাওয়া যায়নি।"
										);
									}

								} catch (Exception linkError) {
									SketchwareUtil.showMessage(
											getApplicationContext(),
											"Link open করা যায়নি।"
									);
								}
							}
						});
					}

					if (groupCard != null) {
						_rippleRoundStroke(
								groupCard,
								"#263238",
								"#EEEEEE",
								10,
								0,
								"#FFFFFF"
						);

						groupCard.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {

								try {
									// The L3 card follows the same steps as L2 but opens the
									// Group1 link.
									String link =
											Group1 == null ? "" : Group1.trim();

									if (link.equals("")) {
										SketchwareUtil.showMessage(
												getApplicationContext(),
												"Link Not Available"
										);
										return;
									}

									if (!link.startsWith("http://")
											&& !link.startsWith("https://")
											&& !link.contains("://")) {
										link = "https://" + link;
									}

									Intent groupIntent =
											new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(link)
											);

									if (groupIntent.resolveActivity(getPackageManager()) != null) {
										startActivity(groupIntent);
										groupDialog.dismiss();
									} else {
										SketchwareUtil.showMessage(
												getApplicationContext(),
												"Link open করার App পাওয়া যায়নি।"
										);
									}

								} catch (Exception linkError) {
									SketchwareUtil.showMessage(
											getApplicationContext(),
											"Link open করা যায়নি।"
									);
								}
							}
						});
					}

					if (closeDialogButton != null) {
						closeDialogButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								groupDialog.dismiss();
							}
						});
					}

					// The window background is made transparent after show, so that the rounded
					// white L1 drawable, rather than the default dialog frame, forms the visible
					// shape.
					groupDialog.show();

					if (groupDialog.getWindow() != null) {
						groupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					}

				} catch (Exception e) {
					Log.e("HOME_GROUP_DIALOG", "Group dialog failed", e);
					SketchwareUtil.showMessage(
							getApplicationContext(),
							"Group page open করা যায়নি।"
					);
				}
			}
		});
		
		linear10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {

				try {
					// A confirmation dialog guards logout. An outside touch is ignored, but the
					// back key can still cancel it because it stays cancelable.
					final AlertDialog logoutDialog = new AlertDialog.Builder(HomeActivity.this)
							.setTitle("CONFIRMATION")
							.setIcon(R.drawable.logout)
							.setMessage("Are You Sure LogOut This Account ?")
							.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										dialog.dismiss();

										// Sign-out happens before the new screen starts.
										// CLEAR_TASK with NEW_TASK empties the back stack, so back
										// cannot return to this screen after logout.
										FirebaseAuth.getInstance().signOut();

										Intent i = new Intent(HomeActivity.this, CreateActivity.class);
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(i);
										finish();
									} catch (Exception e) {
										Log.e("HOME_LOGOUT", "Logout failed", e);
										SketchwareUtil.showMessage(
												getApplicationContext(),
												"Logout করা যায়নি। আবার চেষ্টা করুন।"
										);
									}
								}
							})
							.setNegativeButton("NO", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.create();

					logoutDialog.setCanceledOnTouchOutside(false);
					logoutDialog.show();

				} catch (Exception e) {
					Log.e("HOME_LOGOUT", "Logout dialog failed", e);
				}
			}
		});
		
		Menu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Menu1 and Menu3 only swap which panel is visible, with no navigation;
				// onBackPressed uses the same visibility state to decide what back does.
				MenuBg.setVisibility(View.GONE);
				PlayBg.setVisibility(View.VISIBLE);
			}
		});
		
		Menu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Menu2 is the only bottom tab that opens another activity, LiveActivity.
				Screen.setClass(getApplicationContext(), LiveActivity.class);
				startActivity(Screen);
			}
		});
		
		Menu3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				PlayBg.setVisibility(View.GONE);
				MenuBg.setVisibility(View.VISIBLE);
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {

				try {
					// A null field is treated like an empty one, so the not-found message covers
					// both cases.
					String whatsappLink = WhatsApp == null ? "" : WhatsApp.trim();

					if (whatsappLink.equals("")) {
						SketchwareUtil.showMessage(
								getApplicationContext(),
								"WhatsApp link পাওয়া যায়নি।"
						);
						return;
					}

					if (!whatsappLink.startsWith("http://")
							&& !whatsappLink.startsWith("https://")
							&& !whatsappLink.contains("://")) {
						whatsappLink = "https://" + whatsappLink;
					}

					Intent whatsappIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(whatsappLink)
					);

					if (whatsappIntent.resolveActivity(getPackageManager()) != null) {
						startActivity(whatsappIntent);
					} else {
						SketchwareUtil.showMessage(
								getApplicationContext(),
								"Link open করার App পাওয়া যায়নি।"
						);
					}

				} catch (Exception e) {
					Log.e("HOME_WHATSAPP", "WhatsApp link open failed", e);
					SketchwareUtil.showMessage(
							getApplicationContext(),
							"WhatsApp link open করা যায়নি।"
					);
				}
			}
		});
		
		_Rules_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				// GenericTypeIndicator is created as an anonymous subclass so that the map's
				// generic type survives erasure and getValue can build a HashMap<String, Object>.
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		Rules.addChildEventListener(_Rules_child_listener);
		
		_Admin_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		Admin.addChildEventListener(_Admin_child_listener);
		
		_Sliders_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		Sliders.addChildEventListener(_Sliders_child_listener);
	}
	
	/**
	 * Runs once from onCreate after the views exist. It handles the permission prompt, the push
	 * token, view styling, the slider setup and the database listeners, with most blocks in their
	 * own try so one failure does not stop the blocks after it.
	 */
	private void initializeLogic() {
		// POST_NOTIFICATIONS is a runtime permission from API 33, so older versions ask nothing.
		// 1002 is the request code for this prompt.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(HomeActivity.this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(HomeActivity.this, new String[] {"android.permission.POST_NOTIFICATIONS"}, 1002);
			}
		}

		try {
			// Requests the instance token asynchronously. On success the trimmed token goes to
			// FCMService.sendRegistrationToServer, while a failed task or a blank token is only
			// logged.
			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
						@Override
						public void onComplete(@NonNull Task<InstanceIdResult> task) {
							try {
								// A task can complete without success, and getResult would then be
								// unusable, so both conditions are checked before the token is
								// read.
								if (!task.isSuccessful() || task.getResult() == null) {
									Log.e(
											"USER_FCM_TOKEN",
											"FCM token request failed",
											task.getException()
									);
									return;
								}

								String token = task.getResult().getToken();

								if (token == null || token.trim().equals("")) {
									Log.w(
											"USER_FCM_TOKEN",
											"FCM token is empty"
									);
									return;
								}

								FCMService.sendRegistrationToServer(token.trim());

								Log.d(
										"USER_FCM_TOKEN",
										"FCM token updated"
								);

							} catch (Exception e) {
								Log.e(
										"USER_FCM_TOKEN",
										"FCM token processing failed",
										e
								);
							}
						}
					});

		} catch (Exception e) {
			Log.e(
					"USER_FCM_SETUP",
					"FCM token setup failed",
					e
			);
		}
		// The elevation and the 30 radius are raw pixel values, so the look changes with screen
		// density.
		digitalclock1.setElevation(8);
		digitalclock1.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(30, 0xFFFFFFFF));
		_Design();
		_fab.setImageResource(R.drawable.fab);
		MenuBg.setVisibility(View.GONE);
		// The five placeholder maps fix the slider at five pages; the adapter uses only the list
		// size, never the keys or values.
		HashMap<String, Object> slide1 = new HashMap<>();
		slide1.put("A", "B");
		Slide.add(slide1);
		HashMap<String, Object> slide2 = new HashMap<>();
		slide2.put("C", "D");
		Slide.add(slide2);
		HashMap<String, Object> slide3 = new HashMap<>();
		slide3.put("E", "F");
		Slide.add(slide3);
		HashMap<String, Object> slide4 = new HashMap<>();
		slide4.put("G", "H");
		Slide.add(slide4);
		HashMap<String, Object> slide5 = new HashMap<>();
		slide5.put("I", "J");
		Slide.add(slide5);
		ViewPage.setAdapter(new ViewPageAdapter(Slide));
		// TimerTask.run executes on the Timer's background thread, so the page change is posted
		// with runOnUiThread, because ViewPager must only be touched on the UI thread.
		Time = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The next page is the current page plus one, wrapping after the last:
						// from page 2 it goes to 3, and from page 4 the value 5 is above 4 and
						// becomes 0.
						ViewSlide = ViewPage.getCurrentItem() + 1;
						if (ViewSlide > 4) {
							ViewSlide = 0;
						}
						ViewPage.setCurrentItem((int) ViewSlide);
					}
				});
			}
		};
		// The first tick comes 3.5 seconds after scheduling and then every 3.5 seconds. At a fixed
		// rate, ticks delayed by a stall run back to back to catch up.
		_timer.scheduleAtFixedRate(Time, 3500, 3500);

		try {
			// A single read each time the activity is created, so the notice pops up on every new
			// HomeActivity while the GlobalNotice node exists.
			FirebaseDatabase.getInstance()
					.getReference()
					.child("GlobalNotice")
					.addListenerForSingleValueEvent(new ValueEventListener() {

						@Override
						public void onDataChange(DataSnapshot snapshot) {
							try {
								// No node means no notice, and no dialog is built.
								if (!snapshot.exists()) {
									return;
								}

								String title = "নোটিফিকেশন";
								// The title defaults to a fixed heading when the child is missing
								// or null. The body defaults to empty.
								if (snapshot.hasChild("title") && snapshot.child("title").getValue() != null) {
									title = String.valueOf(snapshot.child("title").getValue()).trim();
								}

								String body = "";
								if (snapshot.hasChild("body") && snapshot.child("body").getValue() != null) {
									body = String.valueOf(snapshot.child("body").getValue()).trim();
								}

								// A dialog is shown only if at least one of title or body has text
								// after trimming.
								if (title.equals("") && body.equals("")) {
									return;
								}

								// density turns the dp sizes below into pixels. With density 3,
								// the 16dp side padding becomes 48 pixels and the 14dp top padding
								// becomes 42.
								final float density = getResources().getDisplayMetrics().density;
								int screenHeight = getResources().getDisplayMetrics().heightPixels;

								LinearLayout root = new LinearLayout(HomeActivity.this);
								root.setOrientation(LinearLayout.VERTICAL);
								root.setGravity(Gravity.CENTER_HORIZONTAL);
								root.setPadding(
										(int)(16 * density),
										(int)(14 * density),
										(int)(16 * density),
										(int)(14 * density)
								);

								GradientDrawable rootBg = new GradientDrawable();
								rootBg.setColor(Color.WHITE);
								rootBg.setCornerRadius(22 * density);

								root.setBackground(rootBg);

								TextView titleView = new TextView(HomeActivity.this);
								titleView.setText(
										"🔔  " + (title.equals("") ? "নোটিফিকেশন" : title)
								);
								titleView.setTextSize(20);
								titleView.setTextColor(Color.parseColor("#111827"));
								titleView.setTypeface(Typeface.DEFAULT_BOLD);
								titleView.setGravity(Gravity.CENTER);
								titleView.setPadding(
										0,
										(int)(2 * density),
										0,
										(int)(9 * density)
								);

								root.addView(titleView);

								View line = new View(HomeActivity.this);
								line.setBackgroundColor(Color.parseColor("#E5E7EB"));

								LinearLayout.LayoutParams lineLp =
										new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												(int)(1 * density)
										);

								lineLp.setMargins(
										(int)(5 * density),
										0,
										(int)(5 * density),
										(int)(10 * density)
								);

								root.addView(line, lineLp);

								LinearLayout messageBox = new LinearLayout(HomeActivity.this);
								messageBox.setOrientation(LinearLayout.VERTICAL);
								messageBox.setPadding(
										(int)(10 * density),
										(int)(8 * density),
										(int)(10 * density),
										(int)(8 * density)
								);

								GradientDrawable messageBg = new GradientDrawable();
								messageBg.setColor(Color.parseColor("#F8FAFC"));
								messageBg.setCornerRadius(15 * density);
								messageBg.setStroke(
										(int)(1 * density),
										Color.parseColor("#E2E8F0")
								);

								messageBox.setBackground(messageBg);

								ScrollView scrollView = new ScrollView(HomeActivity.this);
								// fillViewport is off, so a short body keeps its natural height
								// instead of stretching the scroll area.
								scrollView.setFillViewport(false);
								scrollView.setVerticalScrollBarEnabled(true);
								scrollView.setScrollbarFadingEnabled(false);

								TextView bodyView = new TextView(HomeActivity.this);
								bodyView.setText(body);
								bodyView.setTextSize(14);
								bodyView.setTextColor(Color.parseColor("#374151"));
								bodyView.setTypeface(Typeface.DEFAULT_BOLD);
								bodyView.setGravity(Gravity.CENTER_HORIZONTAL);
								bodyView.setLineSpacing(
										1.5f * density,
										1.02f
								);
								bodyView.setIncludeFontPadding(false);
								bodyView.setPadding(
										(int)(4 * density),
										(int)(3 * density),
										(int)(4 * density),
										(int)(3 * density)
								);

								FrameLayout.LayoutParams scrollTextLp =
										new FrameLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.WRAP_CONTENT
										);

								scrollView.addView(bodyView, scrollTextLp);

								// The body area may grow to 55 percent of the screen height. On a
								// 2000-pixel-tall screen that is 1100 pixels, and anything taller
								// scrolls.
								final int maxMessageHeight = (int)(screenHeight * 0.55f);

								LinearLayout.LayoutParams scrollViewLp =
										new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.WRAP_CONTENT
										);

								scrollView.setLayoutParams(scrollViewLp);

								messageBox.addView(scrollView);

								TextView scrollHint = new TextView(HomeActivity.this);
								scrollHint.setText(
										"↕  আরও তথ্য দেখতে স্ক্রল করুন"
								);
								scrollHint.setTextSize(11);
								scrollHint.setTextColor(Color.parseColor("#1976D2"));
								scrollHint.setTypeface(Typeface.DEFAULT_BOLD);
								scrollHint.setGravity(Gravity.CENTER);
								scrollHint.setPadding(
										0,
										(int)(6 * density),
										0,
										0
								);
								// The scroll hint starts hidden and is shown only after the posted
								// measurement finds the body taller than the cap.
								scrollHint.setVisibility(View.GONE);

								messageBox.addView(scrollHint);

								LinearLayout.LayoutParams messageLp =
										new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.WRAP_CONTENT
										);

								messageLp.setMargins(
										0,
										0,
										0,
										(int)(9 * density)
								);

								root.addView(messageBox, messageLp);

								TextView footerView = new TextView(HomeActivity.this);
								footerView.setText(
										"🏆  PRO Gamer BD  •  Fair Play"
								);
								footerView.setTextSize(12);
								footerView.setTextColor(Color.parseColor("#64748B"));
								footerView.setTypeface(Typeface.DEFAULT_BOLD);
								footerView.setGravity(Gravity.CENTER);
								footerView.setPadding(
										0,
										0,
										0,
										(int)(8 * density)
								);

								root.addView(footerView);

								TextView okBtn = new TextView(HomeActivity.this);
								okBtn.setText("✓   ঠিক আছে");
								okBtn.setTextSize(17);
								okBtn.setTextColor(Color.WHITE);
								okBtn.setTypeface(Typeface.DEFAULT_BOLD);
								okBtn.setGravity(Gravity.CENTER);
								okBtn.setPadding(
										0,
										(int)(11 * density),
										0,
										(int)(11 * density)
								);

								GradientDrawable okBg = new GradientDrawable();
								okBg.setColor(Color.parseColor("#1976D2"));
								okBg.setCornerRadius(14 * density);

								okBtn.setBackground(okBg);

								LinearLayout.LayoutParams okLp =
										new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.WRAP_CONTENT
										);

								root.addView(okBtn, okLp);

								// The dialog cannot be cancelled by back or by an outside touch,
								// so the OK button is the only way to close it.
								final AlertDialog dialog =
										new AlertDialog.Builder(HomeActivity.this)
												.create();

								dialog.setView(root);
								dialog.setCancelable(false);
								dialog.setCanceledOnTouchOutside(false);
								// getWindow is set up after show; the window adjustments below
								// rely on the dialog already being shown.
								dialog.show();

								if (dialog.getWindow() != null) {
									dialog.getWindow().setBackgroundDrawable(
											new ColorDrawable(Color.TRANSPARENT)
									);

									dialog.getWindow().setDimAmount(0.60f);
									dialog.getWindow().addFlags(
											WindowManager.LayoutParams.FLAG_DIM_BEHIND
									);

									// The dialog is 88 percent of the screen width: a
									// 1080-pixel-wide screen gives (int)(1080 × 0.88) = 950
									// pixels.
									int width =
											(int)(getResources().getDisplayMetrics().widthPixels * 0.88f);

									dialog.getWindow().setLayout(
											width,
											WindowManager.LayoutParams.WRAP_CONTENT
									);

									View decor = dialog.getWindow().getDecorView();
									// The decor starts transparent at 95 percent scale and
									// animates to full opacity and size over 240 ms, giving an
									// ease-out entry.
									decor.setAlpha(0f);
									decor.setScaleX(0.95f);
									decor.setScaleY(0.95f);

									decor.animate()
											.alpha(1f)
											.scaleX(1f)
											.scaleY(1f)
											.setDuration(240)
											.setInterpolator(
													new android.view.animation.DecelerateInterpolator()
											)
											.start();
								}

								// Posting waits for a layout pass, so bodyView.getHeight returns
								// the measured height. Before layout it would be 0 and the cap
								// would never apply.
								bodyView.post(new Runnable() {
									@Override
									public void run() {
										try {
											// Cap the message area and show the hint once the body is taller than the limit
											if (bodyView.getHeight() > maxMessageHeight) {
												// The scroll view's params are the
												// LinearLayout.LayoutParams set earlier, so the cast
												// holds. Setting a fixed height then limits the
												// visible body.
												LinearLayout.LayoutParams lp =
														(LinearLayout.LayoutParams) scrollView.getLayoutParams();

												lp.height = maxMessageHeight;
												scrollView.setLayoutParams(lp);
												scrollHint.setVisibility(View.VISIBLE);
											} else {
												scrollHint.setVisibility(View.GONE);
											}
										} catch (Exception ignored) {
										}
									}
								});

								// The touch listener only scales the button down on press and back
								// on release or cancel. Returning false leaves the event
								// unconsumed, so the click listener still fires.
								okBtn.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										try {
											if (event.getAction() == MotionEvent.ACTION_DOWN) {
												v.animate()
														.scaleX(0.97f)
														.scaleY(0.97f)
														.setDuration(80)
														.start();
											} else if (
													event.getAction() == MotionEvent.ACTION_UP
															|| event.getAction() == MotionEvent.ACTION_CANCEL
											) {
												v.animate()
														.scaleX(1f)
														.scaleY(1f)
														.setDuration(100)
														.start();
											}
										} catch (Exception ignored) {
										}

										return false;
									}
								});

								okBtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											// Without a window there is nothing to animate, so the
											// dialog is dismissed at once.
											if (dialog.getWindow() == null) {
												dialog.dismiss();
												return;
											}

											// The exit fades and shrinks the decor for 170 ms and
											// dismisses in the end action, so the dialog stays on
											// screen until the animation finishes.
											dialog.getWindow().getDecorView()
													.animate()
													.alpha(0f)
													.scaleX(0.96f)
													.scaleY(0.96f)
													.setDuration(170)
													.setInterpolator(
															new android.view.animation.AccelerateInterpolator()
													)
													.withEndAction(new Runnable() {
														@Override
														public void run() {
															try {
																// The isShowing check skips a second dismiss if the
																// dialog was already closed before the animation
																// ended.
																if (dialog.isShowing()) {
																	dialog.dismiss();
																}
															} catch (Exception ignored) {
															}
														}
													})
													.start();

										} catch (Exception ignored) {
											// If building the animation throws, the dialog is
											// still closed directly.
											try {
												dialog.dismiss();
											} catch (Exception ignored2) {
											}
										}
									}
								});

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						@Override
						public void onCancelled(DatabaseError error) {
							Log.e(
									"GLOBAL_NOTICE",
									error != null
											? error.getMessage()
											: "GlobalNotice cancelled"
							);
						}
					});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// The user listener is only attached when someone is signed in; with no user, none of
			// the profile labels are filled.
			FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

			if (currentUser != null) {
				String uid = currentUser.getUid();

				final DatabaseReference currentUserRef =
						FirebaseDatabase.getInstance()
								.getReference()
								.child("Users")
								.child(uid);

				final ValueEventListener currentUserListener =
						new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot snapshot) {
								try {
									// A signed-in account with no Users/<uid> node is signed out
									// and sent to CreateActivity with a cleared task, and this
									// activity finishes.
									if (!snapshot.exists()) {
										try {
											FirebaseAuth.getInstance().signOut();
										} catch (Exception ignored) {
										}

										Intent i =
												new Intent(
														HomeActivity.this,
														CreateActivity.class
												);

										i.addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP
														| Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TASK
										);

										startActivity(i);
										finish();
										return;
									}

									Object profitValue =
											snapshot.child("Profit").getValue();

									// Each field falls back to a default when missing: "0" for
									// numbers and an empty string for text. A missing Profit
									// therefore shows as ৳0.
									String profit =
											profitValue != null
													? String.valueOf(profitValue)
													: "0";

									// The Profit value is shown in the KilledId label with a
									// currency sign in front.
									KilledId.setText("৳" + profit);

									Object nameValue =
											snapshot.child("Name").getValue();

									String name =
											nameValue != null
													? String.valueOf(nameValue)
													: "";

									NameId.setText(name);

									Object playedValue =
											snapshot.child("Played").getValue();

									String played =
											playedValue != null
													? String.valueOf(playedValue)
													: "0";

									PlayedId.setText(played);

									Object promoValue =
											snapshot.child("PromoCode").getValue();

									PromoCode =
											promoValue != null
													? String.valueOf(promoValue)
													: "";

									Object balanceValue =
											snapshot.child("Balance").getValue();

									String balance =
											balanceValue != null
													? String.valueOf(balanceValue)
													: "0";

									// Balance is shown twice: raw in MyBalance and with a currency
									// prefix in BalanceId.
									MyBalance.setText(balance);
									BalanceId.setText("৳ " + balance);

									Object winningValue =
											snapshot.child("Winning").getValue();

									String winning =
											winningValue != null
													? String.valueOf(winningValue)
													: "0";

									WinningId.setText("৳" + winning);

									Object banValue =
											snapshot.child("UsersBan").getValue();

									String ban =
											banValue != null
													? String.valueOf(banValue)
													: "";

									// The ban check runs after the labels are filled and matches
									// "Ban" ignoring case and surrounding spaces. Any other value,
									// or a missing one, keeps the user here.
									if ("Ban".equalsIgnoreCase(ban.trim())) {
										Intent i =
												new Intent(
														HomeActivity.this,
														BanActivity.class
												);

										// Only CLEAR_TOP is set here, unlike the logout path;
										// finish still removes this screen from the stack.
										i.addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP
										);

										startActivity(i);
										finish();
										return;
									}

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}

							@Override
							public void onCancelled(DatabaseError error) {
								Log.e(
										"CURRENT_USER_LISTENER",
										error != null
												? error.getMessage()
												: "User listener cancelled"
								);
							}
						};

				// A value listener fires once with the current data as soon as it is attached and
				// again on every later change, so ban and deletion are detected live.
				currentUserRef.addValueEventListener(currentUserListener);

				// Detaches the user listener when the activity reaches ON_DESTROY. The observer
				// also removes itself so it does not stay registered on the lifecycle.
				getLifecycle().addObserver(new LifecycleEventObserver() {
					@Override
					public void onStateChanged(
							LifecycleOwner source,
							Lifecycle.Event event
					) {
						if (event == Lifecycle.Event.ON_DESTROY) {
							try {
								currentUserRef.removeEventListener(
										currentUserListener
								);
							} catch (Exception ignored) {
							}

							try {
								source.getLifecycle().removeObserver(this);
							} catch (Exception ignored) {
							}
						}
					}
				});
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			final DatabaseReference rulesRef =
					FirebaseDatabase.getInstance()
							.getReference()
							.child("Rules")
							.child("Rules");

			final ValueEventListener rulesListener =
					new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot snapshot) {
							try {
								Object ruleValue =
										snapshot.child("Rule").getValue();

								String rule =
										ruleValue != null
												? String.valueOf(ruleValue)
												: "";

								// The rules text goes into the marquee TextView configured by
								// _Scrolling. A missing Rule child blanks it.
								ScrollingTv.setText(rule);

							} catch (Exception e) {
								Log.e(
										"HOME_RULES",
										"Rules display failed",
										e
								);
							}
						}

						@Override
						public void onCancelled(DatabaseError error) {
							Log.e(
									"HOME_RULES",
									error != null
											? error.getMessage()
											: "Rules listener cancelled"
							);
						}
					};

			rulesRef.addValueEventListener(rulesListener);

			getLifecycle().addObserver(new LifecycleEventObserver() {
				@Override
				public void onStateChanged(
						LifecycleOwner source,
						Lifecycle.Event event
				) {
					if (event == Lifecycle.Event.ON_DESTROY) {
						try {
							rulesRef.removeEventListener(rulesListener);
						} catch (Exception ignored) {
						}

						try {
							source.getLifecycle().removeObserver(this);
						} catch (Exception ignored) {
						}
					}
				}
			});

		} catch (Exception e) {
			Log.e(
					"HOME_RULES",
					"Rules listener setup failed",
					e
			);
		}
		try {
			final DatabaseReference adminRef =
					FirebaseDatabase.getInstance()
							.getReference()
							.child("Admin")
							.child("Admin");

			final ValueEventListener adminListener =
					new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot snapshot) {
							try {
								// A missing Admin/Admin node clears all four link fields, so the
								// click handlers report the link as unavailable instead of opening
								// an old one.
								if (!snapshot.exists()) {
									AppUrl = "";
									WhatsApp = "";
									Group1 = "";
									Group2 = "";
									return;
								}

								// The app link is stored under the key "App Link", with a space,
								// which must match the database exactly.
								Object appUrlValue =
										snapshot.child("App Link").getValue();

								Object whatsAppValue =
										snapshot.child("WhatsApp").getValue();

								Object group1Value =
										snapshot.child("Group1").getValue();

								Object group2Value =
										snapshot.child("Group2").getValue();

								AppUrl =
										appUrlValue != null
												? String.valueOf(appUrlValue).trim()
												: "";

								WhatsApp =
										whatsAppValue != null
												? String.valueOf(whatsAppValue).trim()
												: "";

								Group1 =
										group1Value != null
												? String.valueOf(group1Value).trim()
												: "";

								Group2 =
										group2Value != null
												? String.valueOf(group2Value).trim()
												: "";

							} catch (Exception e) {
								Log.e(
										"HOME_ADMIN",
										"Admin data processing failed",
										e
								);
							}
						}

						@Override
						public void onCancelled(DatabaseError error) {
							Log.e(
									"HOME_ADMIN",
									error != null
											? error.getMessage()
											: "Admin listener cancelled"
							);
						}
					};

			adminRef.addValueEventListener(adminListener);

			getLifecycle().addObserver(new LifecycleEventObserver() {
				@Override
				public void onStateChanged(
						LifecycleOwner source,
						Lifecycle.Event event
				) {
					if (event == Lifecycle.Event.ON_DESTROY) {
						try {
							adminRef.removeEventListener(adminListener);
						} catch (Exception ignored) {
						}

						try {
							source.getLifecycle().removeObserver(this);
						} catch (Exception ignored) {
						}
					}
				}
			});

		} catch (Exception e) {
			Log.e(
					"HOME_ADMIN",
					"Admin listener setup failed",
					e
			);
		}
		try {
			final DatabaseReference slidersRef =
					FirebaseDatabase.getInstance()
							.getReference()
							.child("Sliders")
							.child("Sliders");

			final ValueEventListener slidersListener =
					new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot snapshot) {
							try {
								SharedPreferences.Editor editor = Slides.edit();

								// Copies Image1..Image5 into Img1..Img5 and Link1..Link5 into the
								// same keys; for example, Image3 is stored as Img3. A missing
								// child is stored as an empty string, which makes that page blank
								// and not clickable.
								for (int i = 1; i <= 5; i++) {
									Object v =
											snapshot.child("Image" + i).getValue();

									editor.putString(
											"Img" + i,
											v != null
													? String.valueOf(v).trim()
													: ""
									);
								}

								for (int i = 1; i <= 5; i++) {
									Object v =
											snapshot.child("Link" + i).getValue();

									editor.putString(
											"Link" + i,
											v != null
													? String.valueOf(v).trim()
													: ""
									);
								}

								// apply updates the in-memory preferences at once and writes to
								// disk in the background, so the new adapter built below already
								// reads the fresh URLs.
								editor.apply();

								if (ViewPage == null
										|| Slide == null
										|| Slide.isEmpty()
										|| isFinishing()) {
									return;
								}

								int currentPosition =
										ViewPage.getCurrentItem();

								// Re-create the adapter so the pages pick up the new image URLs
								ViewPage.setAdapter(
										new ViewPageAdapter(Slide)
								);

								// The index read before the reset is clamped to the list range, so
								// with five slides any value outside 0 to 4 becomes 0.
								if (currentPosition < 0
										|| currentPosition >= Slide.size()) {
									currentPosition = 0;
								}

								// false jumps straight to the saved page without a scroll
								// animation.
								ViewPage.setCurrentItem(
										currentPosition,
										false
								);

							} catch (Exception e) {
								Log.e(
										"HOME_SLIDERS",
										"Slider update failed",
										e
								);
							}
						}

						@Override
						public void onCancelled(DatabaseError error) {
							Log.e(
									"HOME_SLIDERS",
									error != null
											? error.getMessage()
											: "Sliders listener cancelled"
							);
						}
					};

			slidersRef.addValueEventListener(slidersListener);

			getLifecycle().addObserver(new LifecycleEventObserver() {
				@Override
				public void onStateChanged(
						LifecycleOwner source,
						Lifecycle.Event event
				) {
					if (event == Lifecycle.Event.ON_DESTROY) {
						try {
							slidersRef.removeEventListener(slidersListener);
						} catch (Exception ignored) {
						}

						try {
							source.getLifecycle().removeObserver(this);
						} catch (Exception ignored) {
						}
					}
				}
			});

		} catch (Exception e) {
			Log.e(
					"HOME_SLIDERS",
					"Slider listener setup failed",
					e
			);
		}
	}
	
	@Override
	public void onBackPressed() {

		try {
			// When PlayBg is hidden, the menu panel is showing, so back returns to the play panel
			// instead of asking to exit.
			if (PlayBg.getVisibility() == View.GONE) {
				MenuBg.setVisibility(View.GONE);
				PlayBg.setVisibility(View.VISIBLE);
				return;
			}

			AlertDialog exitDialog = new AlertDialog.Builder(HomeActivity.this)
					.setTitle("CONFIRMATION")
					.setIcon(R.drawable.logout)
					.setMessage("Are You Sure Want To Exit The App ?")
					.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								dialog.dismiss();
							} catch (Exception ignored) {
							}

							// finishAffinity closes this activity and every activity below it with
							// the same affinity in the task.
							finishAffinity();
						}
					})
					.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.create();

			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.show();

		} catch (Exception e) {
			Log.e(
					"HOME_BACK",
					"Back press failed",
					e
			);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// The badge is rebuilt on every resume, which also replaces its database listener, so
			// returning from the notification page reflects the current count and user.
			_updateNotificationBadge();
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onDestroy() {
		// The cleanup runs inside one try. A failure in an early step skips the steps after it,
		// and the error is only logged.
		super.onDestroy();

		try {
			if (Time != null) {
				Time.cancel();
				Time = null;
			}
			// A cancelled Timer cannot be scheduled again; this is safe only because each activity
			// instance creates its own _timer.
			_timer.cancel();
			Rules.removeEventListener(_Rules_child_listener);
			Admin.removeEventListener(_Admin_child_listener);
			Sliders.removeEventListener(_Sliders_child_listener);

			if (NotificationPageButton != null) {
				// The tag holds {reference, listener, uid} of the live badge listener
				Object tag =
						NotificationPageButton.getTag();

				// The tag is the {reference, listener, uid} array stored by
				// _updateNotificationBadge. The type checks make sure nothing else stored in the
				// tag is passed to removeEventListener.
				if (tag instanceof Object[]) {
					Object[] pack =
							(Object[]) tag;

					if (pack.length >= 2
							&& pack[0] instanceof DatabaseReference
							&& pack[1] instanceof ValueEventListener) {

						((DatabaseReference)
								pack[0])
								.removeEventListener(
										(ValueEventListener)
												pack[1]
								);
					}
				}

				NotificationPageButton.setTag(null);
			}

		} catch (Exception e) {
			Log.e(
					"HOME_DESTROY",
					"Home cleanup failed",
					e
			);
		}
	}
	
	
	/**
	 * Applies rounded solid backgrounds to the cards, dots and tiles. Every radius here is passed
	 * to setCornerRadius in pixels, so the corners look smaller on denser screens.
	 */
	public void _Design() {
		_Scrolling(ScrollingTv);
		Scroll.setVerticalScrollBarEnabled(false);
		Bg4.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(15, 0xFFFFFFFF));
		Dots1.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		Dots3.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		Dots2.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		Dots4.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		Dots5.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear1.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear3.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear9.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear6.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear4.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear5.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear7.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear8.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear13.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear14.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear15.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		LudoBg.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(7, 0xFFF44336));
		RulesBg.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(30, 0xFFFFFFFF));
		linear12.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		linear10.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(10, 0xFFFFFFFF));
		FrerFireBg.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int color) {
				this.setCornerRadius(radius);
				this.setColor(color);
				return this;
			}
		}.getIns(7, 0xFF009688));
		// The three bottom tabs get white fills with a grey ripple, a 50-pixel radius and a
		// zero-width stroke.
		_rippleRoundStroke(Menu1, "#FFFFFF", "#BDBDBD", 50, 0, "#FFFFFF");
		_rippleRoundStroke(Menu2, "#FFFFFF", "#BDBDBD", 50, 0, "#FFFFFF");
		_rippleRoundStroke(Menu3, "#FFFFFF", "#BDBDBD", 50, 0, "#FFFFFF");
		// Both gradient colors are white, so the drawable paints a solid white fill.
		int[] colors = {Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF")};
		GradientDrawable bk = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// The radii come in pairs in the order top-left, top-right, bottom-right, bottom-left, so
		// only the two top corners are rounded by 35 pixels.
		bk.setCornerRadii(new float[]{35, 35, 35, 35, 0, 0, 0, 0});
		bk.setStroke(0, Color.parseColor("#000000"));
		NavigationBg.setElevation(10);
		NavigationBg.setBackground(bk);
	}
	
	
	/**
	 * A marquee only scrolls on a single-line TextView that is selected, which is why all three
	 * properties are set together.
	 */
	public void _Scrolling(final TextView _view) {
		_view.setSingleLine(true);
		_view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		_view.setSelected(true);
	}
	
	
	public void _SHAKIB(final View _view) {
		// Rotates the view from -60 degrees back to 0 over one second, slowing toward the end. It
		// reuses OB, so a running animation restarts on the new target.
		OB.setTarget(_view);
		OB.setPropertyName("rotation");
		OB.setFloatValues(-60f, 0f);
		OB.setDuration(1000);
		OB.setInterpolator(new DecelerateInterpolator());
		OB.start();
	}
	
	
	/**
	 * Builds a RippleDrawable whose content is a rounded rectangle filled with _focus and whose
	 * ripple color is _pressed. Every color is parsed with Color.parseColor, so a malformed string
	 * throws IllegalArgumentException.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float) _round);
		// The stroke color is normalized to one leading #, so "FFFFFF" and "#FFFFFF" both become
		// "#FFFFFF". The width is cast to int, so 1.8 becomes 1.
		GG.setStroke((int) _stroke, Color.parseColor("#"+_strokeColor.replace("#", "")));
		// The ColorStateList has one empty state set, which matches every state, so the ripple
		// color is always _pressed. The mask is null, so the ripple is bounded by the content
		// drawable.
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}},new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}

	/**
	 * Shows a red circle with the count of children under NotificationList/<uid> next to the bell
	 * button, kept live by a value listener. Each call first detaches the previous listener and
	 * removes the previous badge view, so repeated calls from onResume never stack listeners or
	 * badges.
	 */
	public void _updateNotificationBadge() {

		try {
			// The badge is added to the bell button's parent and placed next to it, so without a
			// ViewGroup parent there is nowhere to put it.
			if (NotificationPageButton == null
					|| !(NotificationPageButton.getParent() instanceof ViewGroup)) {
				return;
			}

			final ViewGroup rootContainer =
					(ViewGroup) NotificationPageButton.getParent();

			try {
				// The old listener comes from the tag set at the end of the previous call;
				// removing it first stops two listeners from updating the same badge.
				Object oldTag =
						NotificationPageButton.getTag();

				if (oldTag instanceof Object[]) {
					Object[] oldPack =
							(Object[]) oldTag;

					if (oldPack.length >= 2
							&& oldPack[0] instanceof DatabaseReference
							&& oldPack[1] instanceof ValueEventListener) {

						((DatabaseReference) oldPack[0]).removeEventListener(
								(ValueEventListener) oldPack[1]
						);
					}
				}
			} catch (Exception ignored) {
			}

			try {
				// Badge views are found by the "live_badge_tag" tag rather than a field, so the
				// lookup works even after the listener that created the badge is gone.
				View oldBadge =
						rootContainer.findViewWithTag(
								"live_badge_tag"
						);

				if (oldBadge != null) {
					rootContainer.removeView(oldBadge);
				}
			} catch (Exception ignored) {
			}

			FirebaseUser currentUser =
					FirebaseAuth.getInstance().getCurrentUser();

			if (currentUser == null) {
				// When nobody is signed in, the tag is cleared so onDestroy finds nothing to
				// detach and no badge is shown.
				NotificationPageButton.setTag(null);
				return;
			}

			final String badgeUid =
					currentUser.getUid();

			if (badgeUid == null
					|| badgeUid.trim().equals("")) {
				return;
			}

			DatabaseReference badgeRef =
					FirebaseDatabase.getInstance()
							.getReference()
							.child("NotificationList")
							.child(badgeUid);

			ValueEventListener liveBadgeListener =
					new ValueEventListener() {

						@Override
						public void onDataChange(
								DataSnapshot snapshot
						) {
							try {
								// The signed-in user is checked again on every update. If it
								// changed after the listener was attached, the badge is removed
								// instead of showing another account's count.
								FirebaseUser liveUser =
										FirebaseAuth.getInstance().getCurrentUser();

								// Drop the badge when the signed-in user changed since the listener was attached
								if (liveUser == null
										|| !badgeUid.equals(liveUser.getUid())) {
									try {
										View staleBadge =
												rootContainer.findViewWithTag(
														"live_badge_tag"
												);

										if (staleBadge != null) {
											rootContainer.removeView(
													staleBadge
											);
										}
									} catch (Exception ignored) {
									}

									return;
								}

								// The badge counts the direct children of the node and does not
								// read any read or unread flag, so every entry counts.
								long count =
										snapshot.getChildrenCount();

								TextView badge =
										null;

								View existingBadge =
										rootContainer.findViewWithTag(
												"live_badge_tag"
										);

								if (existingBadge instanceof TextView) {
									badge =
											(TextView) existingBadge;
								}

								// A count of zero removes any existing badge and shows nothing.
								if (count <= 0) {

									if (badge != null) {
										rootContainer.removeView(
												badge
										);
									}

									return;
								}

								// A badge is created only when none exists, so later updates just
								// change its text. Its size is 26 dp, for example 78 pixels at
								// density 3.
								if (badge == null) {
									badge =
											new TextView(HomeActivity.this);

									int sizePx =
											(int)(26 * getResources().getDisplayMetrics().density);

									badge.setTag(
											"live_badge_tag"
									);

									badge.setGravity(
											Gravity.CENTER
									);

									badge.setTextColor(
											Color.WHITE
									);

									badge.setTextSize(10);

									badge.setTypeface(
											Typeface.DEFAULT,
											Typeface.BOLD
									);

									badge.setLayoutParams(
											new ViewGroup.LayoutParams(
													sizePx,
													sizePx
											)
									);

									GradientDrawable bg =
											new GradientDrawable();

									bg.setShape(
											GradientDrawable.OVAL
									);

									bg.setColor(
											0xFFFF1744
									);

									badge.setBackground(
											bg
									);

									rootContainer.addView(
											badge
									);
								}

								// Counts above 99 show as "99+" to fit the small circle; for
								// example 150 displays as "99+" and 42 as "42".
								if (count > 99) {
									badge.setText(
											"99+"
									);
								} else {
									badge.setText(
											String.valueOf(count)
									);
								}

								final TextView finalBadge =
										badge;

								// The position is set after posting, so the button has been laid
								// out and getX, getWidth and getY hold real values.
								NotificationPageButton.post(
										new Runnable() {

											@Override
											public void run() {
												try {
													float density =
															getResources().getDisplayMetrics().density;

													// The badge sits 15 dp left of the button's right
													// edge and 5 dp above its top. At density 3, a
													// button at x 900 that is 120 wide gives x = 900 +
													// 120 − 45 = 975.
													float x =
															NotificationPageButton.getX()
																	+ NotificationPageButton.getWidth()
																	- (15 * density);

													float y =
															NotificationPageButton.getY()
																	- (5 * density);

													finalBadge.setX(x);
													finalBadge.setY(y);

													finalBadge.bringToFront();
												} catch (Exception ignored) {
												}
											}
										}
								);

							} catch (Exception e) {
								Log.e(
										"NOTI_BADGE",
										"Badge Error: "
												+ e.getMessage()
								);
							}
						}

						@Override
						public void onCancelled(
								DatabaseError error
						) {
							Log.e(
									"NOTI_BADGE",
									"Firebase Error: "
											+ error.getMessage()
							);
						}
					};

			badgeRef.addValueEventListener(
					liveBadgeListener
			);

			// Storing the reference, the listener and the uid in the button's tag is what lets the
			// next call and onDestroy find and remove this listener.
			NotificationPageButton.setTag(
					new Object[]{
							badgeRef,
							liveBadgeListener,
							badgeUid
					}
			);

		} catch (Exception e) {

			Log.e(
					"NOTI_BADGE",
					"Setup Error: "
							+ e.getMessage()
			);
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows a short toast with the given text through the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// The result is in window coordinates: the view's position inside its window, not inside
		// its parent.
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
		// Both bounds are inclusive: getRandom(1, 6) calls nextInt(6), which gives 0 to 5, and
		// adding 1 gives 1 to 6. If _max is less than _min, the bound is zero or negative and
		// nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Keeps only the positions whose value is true, in the array's key order. Checked states
		// {1: true, 3: false, 4: true} give [1.0, 4.0].
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the display density; for example, 8 dp at density 2.75 gives
		// 22.0 pixels.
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
	 * Pager adapter for the home slider. The page count is the size of the list it is given, and
	 * each page's image and link come from the Slides preferences by position.
	 */
	public class ViewPageAdapter extends PagerAdapter {
		
		Context _context;
		ArrayList<HashMap<String, Object>> _data;
		
		public ViewPageAdapter(Context _ctx,ArrayList<HashMap<String, Object>> _arr) {
			_context = _ctx;
			_data = _arr;
		}
		
		public ViewPageAdapter(ArrayList<HashMap<String, Object>> _arr) {
			// This constructor inflates pages with the application context rather than the
			// activity.
			_context = getApplicationContext();
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public boolean isViewFromObject(View _view, Object _object) {
			// Pages are compared by identity because instantiateItem returns the inflated view
			// itself as the page key.
			return (_view == _object);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, keeping the container in step with
			// the pager's cache.
			container.removeView((View) object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Returns the default result, which tells the pager that existing pages never move or
			// disappear, so new data only shows up when a new adapter is set.
			return super.getItemPosition(object);
		}
		
		@Override
		public CharSequence getPageTitle(int _pos) {
			return "page ".concat(String.valueOf(_pos));
		}
		
		@Override
		public Object instantiateItem(final ViewGroup _container, final int _position) {
			LayoutInflater _inflater = LayoutInflater.from(_context);
			// The view is inflated with attachToRoot false and added to the container explicitly
			// before return, as PagerAdapter requires.
			View _view = _inflater.inflate(R.layout.slider, _container, false);

			CardView cardView = _view.findViewById(R.id.CardView);
			ImageView imgView = _view.findViewById(R.id.Image);

			// Only positions 0 to 4 get an image and a link; any other position would show the
			// bare inflated layout.
			if (_position >= 0 && _position <= 4) {
				if (imgView != null) {
					try {
						// A page at position 2 reads the keys Img3 and Link3, because the keys
						// start at 1.
						final String imgKey = "Img" + (_position + 1);
						final String linkKey = "Link" + (_position + 1);

						final String imageUrl = Slides.getString(imgKey, "").trim();
						final String targetLink = Slides.getString(linkKey, "").trim();

						if (!imageUrl.equals("")) {
							// Glide is bound to the activity, so loads are tied to its lifecycle.
							// A blank URL clears any pending load and the drawable, so a reused
							// view does not show an old image.
							Glide.with(HomeActivity.this).load(imageUrl).into(imgView);
						} else {
							Glide.with(HomeActivity.this).clear(imgView);
							imgView.setImageDrawable(null);
						}

						imgView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!targetLink.equals("")) {
									try {
										String link = targetLink;

										if (!link.startsWith("http://")
												&& !link.startsWith("https://")
												&& !link.contains("://")) {
											link = "https://" + link;
										}

										Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

										if (i.resolveActivity(getPackageManager()) != null) {
											startActivity(i);
										} else {
											SketchwareUtil.showMessage(getApplicationContext(), "Link open করার App পাওয়া যায়নি।");
										}
									} catch (Exception ex) {
										Log.e("HOME_SLIDER", "Slider link open failed", ex);
										SketchwareUtil.showMessage(getApplicationContext(), "Link open করা যায়নি।");
									}
								}
							}
						});

					} catch (Exception ex) {
						Log.e("HOME_SLIDER", "Slider binding failed", ex);
					}
				}
			}

			_container.addView(_view);
			return _view;
		}
	}
}
