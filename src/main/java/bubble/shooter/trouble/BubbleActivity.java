/*
 * Hosts the native cocos2d game engine and connects it to Android services: banner and
 * interstitial ads, Play Games sign-in, leaderboards and achievements, billing, event tracking,
 * store links and D-pad input. Native code calls the public static methods, which forward to the
 * single instance held in _activity, and most instance methods post their work with runOnUiThread
 * because view and ad calls belong on the main thread. onCreate has to run first, since it sets
 * _activity and builds the ad views, the interstitial and the GoogleApiClient that the rest use.
 * The Games client connects in onStart and disconnects in onStop, while mShowLeaderBoard,
 * mShowAchievements and mResolvingError carry a player's request across sign-in and its resolution
 * screen.
 */
package bubble.shooter.trouble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NativeActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.bundled.sdk.SdkController;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.ilyon.crosspromotion.CrossPromotion;
import com.ilyon.crosspromotion.CrossPromotionTracker;
import com.ilyon.crosspromotion.PromotionalAd;
import com.talvodor.game.bubble.pro.GameProgress;
import com.talvodor.game.bubble.pro.InAppPurchases;
import com.talvodor.game.bubble.pro.R;

import java.util.Date;

/**
 * Implements the cross-promotion tracker so adDissmissed can bring the banner back, and both
 * GoogleApiClient callback interfaces so this activity receives the connect results for
 * mGoogleApiClient.
 */
public class BubbleActivity extends NativeActivity implements CrossPromotionTracker , GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public static Uri target = null;
	/**
	 * Assigned in onCreate and read by every static entry point except isTablet; a static call
	 * arriving before onCreate would find it null.
	 */
	public static BubbleActivity _activity; //for this activity
	public Facebook facebook;
	private PopupWindow popUp = null;
	private AdView adView;
	InterstitialAd moreGames;
	private InterstitialAd interstitial;
	private LinearLayout layout;
	private LinearLayout mainLayout;
	public static CallbackManager callbackManager;
	/**
	 * True while a more-games interstitial is on screen; onAdLoaded checks it so a newly loaded
	 * one is not shown over an open one.
	 */
	private boolean isMoreGamesOpened;
	private static final String M_RATE_LINK = "market://details?id=com.talvodor.game.bubble.pro";
	private static GameProgress progress;
	/**
	 * Set while a sign-in resolution screen or error dialog is up, so onConnectionFailed does not
	 * start a second one.
	 */
	private boolean mResolvingError = false;
	/**
	 * Pending request flag: set when the leaderboard is asked for while disconnected, replayed and
	 * cleared in onConnected, and reset in onStart.
	 */
	private boolean mShowLeaderBoard = false;
	private boolean mShowAchievements = false;

	public GoogleApiClient mGoogleApiClient;
	public InAppPurchases inapp;
	private static final String SKU_NAME = "bubble.trouble.premium";
	private static final int RESULT_RECONNECT_REQUIRED = 10001;
	/**
	 * Static and filled by mServiceConn once the billing service binds; cleared again on
	 * disconnect, and onDestroy unbinds only while it is non-null.
	 */
	public static IInAppBillingService mService;

	/**
	 * inapp is created in onCreate before bindService is called, so it exists by the time
	 * GetAllPrices runs here.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			inapp.GetAllPrices();
		}
	};

	static {
		// Loaded once per process before any instance exists, so that keyPressed and
		// callBackAdFinished resolve against the native library.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_activity = this;
		FacebookSdk.sdkInitialize(getApplicationContext());
		// Kept static; onActivityResult forwards every result to it so the Facebook SDK can finish
		// its own flows.
		callbackManager = CallbackManager.Factory.create();


		progress = new GameProgress();
		inapp = new InAppPurchases();
		CreateAdViews();
		interstitial = new InterstitialAd(_activity);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
		_activity.facebook = new Facebook();
		CrossPromotion.initCrossPromotion(_activity);
		CrossPromotion.nativeOpened();

		_activity.isMoreGamesOpened = false;
		// Only built here; connect is called in onStart, and its outcome arrives in onConnected or
		// onConnectionFailed.
		mGoogleApiClient = new GoogleApiClient.Builder(_activity).addConnectionCallbacks(_activity)
				.addOnConnectionFailedListener(_activity)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES)
				.build();
		SdkController.initController(this);
		// Binds to the Play Store billing service; setPackage limits the intent to that package,
		// and BIND_AUTO_CREATE starts the service if it is not running.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

	}

	/**
	 * Builds the smart-banner AdView with a transparent background but neither attaches nor loads
	 * it; _showAdPopup later places it in the popup and sends the first ad request.
	 */
	private void CreateAdViews() {
		adView = new AdView(_activity);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER);
		MarginLayoutParams marginLayoutParams = new MarginLayoutParams(layoutParams);
		adView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		adView.setLayoutParams(marginLayoutParams);
		interstitial = new InterstitialAd(_activity);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

	}

	public static boolean isTablet(Context context) {
		// Masks out the size bits and treats large or xlarge as a tablet: a normal-size phone
		// gives SCREENLAYOUT_SIZE_NORMAL (2), which is below LARGE (3), so the result is false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	protected void onStart(){
		super.onStart();

		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// Clears pending requests so that a request from an earlier session does not open a Games
		// screen when this connect succeeds.
		_activity.mShowLeaderBoard = false;
		_activity.mShowAchievements = false;
		_activity.mGoogleApiClient.connect();
	}

	@Override
	protected void onStop(){
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// Paired with the connect in onStart, so the client is only connected while the activity
		// is visible.
		_activity.mGoogleApiClient.disconnect();
	}

	@Override
	protected void onPause() {
		super.onPause();

		CrossPromotion.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the immersive flags on each resume, because the system can clear them while
		// the activity is in the background.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			_activity.setSystemUiVisilityMode();


	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// Re-applies them when focus returns, for example after a dialog or a full-screen ad
		// closes.
		if ( hasFocus && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			_activity.setSystemUiVisilityMode();
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupMainWindowDisplayMode(){
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private View setSystemUiVisilityMode() {
		View decorView = _activity.getWindow().getDecorView();
		// Hides both the navigation bar and the status bar; with the sticky flag a swipe shows
		// them only for a moment before they hide again.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		return decorView;
	}

	public static void showAdPopup () {
		_activity._showAdPopup();
	}

	public static void showFullScreenAdPopup () {
		_activity._showFullScreenAdPopup();
	}

	public static void changeAdPopupPos (boolean isOnTop ,boolean isMainScene) {
		_activity._changeAdPopupPos(isOnTop ,isMainScene);
	}

	public static void hideAdPopup () {
		_activity._hideAdPopup();
	}

	/**
	 * Native code hears callBackAdFinished either after the shown ad closes or right away when no
	 * interstitial is loaded, so it can continue in both cases.
	 */
	public void _showFullScreenAdPopup() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_activity.interstitial != null && _activity.interstitial.isLoaded()) {
					// The listener stays attached to the interstitial after it closes, so a later
					// failed load through _loadFullScreenAdPopup also reports finished to native
					// code.
					_activity.interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							BubbleActivity.callBackAdFinished();

						}

						@Override
						public void onAdFailedToLoad(int i) {
							super.onAdFailedToLoad(i);

							BubbleActivity.callBackAdFinished();
						}
					});
					CrossPromotion.nativeOpened();
					_activity.interstitial.show();

				}
				else
					BubbleActivity.callBackAdFinished();
			}
		});
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Only moves a popup that is already showing; before _showAdPopup or after _hideAdPopup
	 * nothing happens. The -1 width and height tell PopupWindow.update to keep the current size.
	 */
	public void _changeAdPopupPos(boolean isOnTop ,boolean isMainScene) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				// The top of the window, or the bottom place that _showAdPopup uses.
				if (popUp != null && popUp.isShowing())
					popUp.update(0, isOnTop ? 0 : getWindow().getDecorView().getHeight() - AdSize.SMART_BANNER.getHeightInPixels(_activity), -1, -1);
			}
		});
	}


	/**
	 * Unlike _hideAd, this also dismisses the popup window, so the next _showAdPopup has to place
	 * it again with showAtLocation.
	 */
	public void _hideAdPopup () {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null) {
					adView.setEnabled(false);
					adView.setVisibility(View.INVISIBLE);
				}
				if (popUp != null  && popUp.isShowing()){
					popUp.dismiss();
				}
			}
		});

	}

	/**
	 * Hides only the banner view and leaves the popup window open in place.
	 */
	public void _hideAd() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null) {
					adView.setEnabled(false);
					adView.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	public void _showAd() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null) {
					adView.setEnabled(false);
					adView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * On the first call, or if any of the three views is missing, this builds the popup and its
	 * layouts and requests the first ad; later calls reuse them and only show the popup again.
	 * Nothing is posted when adView is null or the activity is finishing.
	 */
	public void _showAdPopup () {
		if(adView != null && !isFinishing())
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					if (popUp == null || layout == null || mainLayout == null) {
						popUp = new PopupWindow(_activity);
						popUp.setWindowLayoutMode(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						popUp.setBackgroundDrawable(new ColorDrawable(
								Color.TRANSPARENT));
						popUp.setClippingEnabled(false);

						layout = new LinearLayout(_activity);
						mainLayout = new LinearLayout(_activity);
						android.graphics.Rect r = new android.graphics.Rect();
						popUp.getBackground().getPadding(r);
						// The negative padding offsets whatever padding the background drawable
						// reports, so the banner sits flush with the popup edges.
						layout.setPadding(-r.left, -r.top, -r.right, -r.bottom);

						MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 0, 0);

						layout.setOrientation(LinearLayout.HORIZONTAL);

						layout.addView(adView, params);

						popUp.setContentView(layout);
						// Making mainLayout the content view gives showAtLocation a view attached
						// to the window, whose token the popup needs.
						_activity.setContentView(mainLayout, params);

						AdRequest adRequest = new AdRequest.Builder().build();
						_activity.adView.loadAd(adRequest);
					}

					adView.setEnabled(false);
					adView.setVisibility(View.VISIBLE);
					// Places the popup's top edge one banner height above the bottom of the decor
					// view: with a decor height of 1080 px and a 90 px banner, y is 990.
					popUp.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0,getWindow().getDecorView().getHeight() - AdSize.SMART_BANNER.getHeightInPixels(_activity));
					popUp.update();

				}
			});

	}

	public static void loadFullScreenAdPopup () {
		_activity._loadFullScreenAdPopup();
	}

	/**
	 * Must have finished loading before _showFullScreenAdPopup runs, otherwise isLoaded is false
	 * and native code gets callBackAdFinished without any ad being shown.
	 */
	public void _loadFullScreenAdPopup () {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();
				if (interstitial != null) {
					interstitial.loadAd(adRequest);
				}
			}});
	}



	/**
	 * Does two things: it posts a more-games interstitial request, and it opens the developer page
	 * in the store straight away with request code 100, tracking the click in both places.
	 */
	public static void moreGamesClicked() {
		Log.d("trace_moreGames", "trace_moreGames");
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("trace1", "trace1");
				_activity._moreGamesClicked();
			}
		});
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
		_activity.startActivityForResult(i, 100);
		_activity.SendTracker("More Games clicked");
	}

	public void _moreGamesClicked() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("trace2", "trace2");
				// Each click builds a new interstitial held only by this listener; because it is
				// shown from onAdLoaded, it appears after loading and only if no more-games ad is
				// already open.
				final InterstitialAd moreGames = new InterstitialAd(_activity);
				moreGames.setAdUnitId(getResources().getString(R.string.more_games_ad_unit_id));
				moreGames.setAdListener(new AdListener() {
					@Override
					public void onAdOpened() {
						// Every outcome other than opening clears the flag, so one failed or
						// closed ad does not block the next.
						_activity.isMoreGamesOpened = true;

					}
					@Override
					public void onAdClosed() {
						_activity.isMoreGamesOpened = false;
						super.onAdClosed();
					}
					@Override
					public void onAdFailedToLoad(int i) {
						_activity.isMoreGamesOpened = false;
						super.onAdFailedToLoad(i);
					}
					@Override
					public void onAdLeftApplication() {
						_activity.isMoreGamesOpened = false;
						super.onAdLeftApplication();
					}

					@Override
					public void onAdLoaded() {
						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(moreGames != null && moreGames.isLoaded() && !_activity.isMoreGamesOpened) {
									CrossPromotion.nativeOpened();
									moreGames.show();
								}
							}
						});
					}
				});
				AdRequest adRequest = new AdRequest.Builder().build();
				moreGames.loadAd(adRequest);
				_activity.SendTracker("More games clicked");
			}});
	}

	public static void removeAds(){
		_activity._removeAds();
	}

	public void _removeAds(){
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null){
					adView.setEnabled(false);
					adView.setVisibility(View.INVISIBLE);
				}
			}});
	}

	public static void rateUsClicked(){
		_activity._rateUsClicked();
	}
	public static int getBannerHeight(){
		return _activity._getBannerHeight();
	}
	/**
	 * The smart banner height in pixels plus 10: a 50 dp banner at density 2.0 is 100 px, so
	 * native code receives 110.
	 */
	public int _getBannerHeight(){
		int height = AdSize.SMART_BANNER.getHeightInPixels(_activity);
		return height + 10;
	}

	/**
	 * Opens the store page given by M_RATE_LINK with request code 100; onActivityResult then
	 * passes that result on to billing and Facebook like any other.
	 */
	public void _rateUsClicked(){
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				CrossPromotion.nativeOpened();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(M_RATE_LINK));
				_activity.startActivityForResult(i, 100);
				_activity.SendTracker("Rate us clicked");
			}});
	}

	/**
	 * Implemented in cocos2dcpp; direction is one of CENTER..DOWN and countPressedDown starts at
	 * 1.
	 */
	static public native void keyPressed(int direction, int countPressedDown);
	/**
	 * Implemented in cocos2dcpp; it tells the game that a full-screen ad has ended or could not be
	 * shown.
	 */
	static public native void callBackAdFinished();

	@Override
	public void onDestroy() {
		// The SDK controller is destroyed only when the banner exists, which is the case whenever
		// onCreate has completed.
		if (adView != null) {
			adView.destroy();
			SdkController.destroyInstance();
		}

		super.onDestroy();
		// Unbinds only while the billing service is connected, that is while mService is non-null.
		if (mService != null) {
			unbindService(mServiceConn);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A games screen returns this when the player signed out there.
		if(resultCode == RESULT_RECONNECT_REQUIRED) {
			mGoogleApiClient.disconnect();
		}

		// 12321 is the request code given to startResolutionForResult in onConnectionFailed;
		// whatever the result, resolving ends here, and on OK a connect is retried unless one is
		// already running or done.
		if (requestCode == 12321) {
			_activity.mResolvingError = false;
			if(resultCode == Activity.RESULT_OK) {
				if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
					CrossPromotion.nativeOpened();
					mGoogleApiClient.connect();
				}
			}
		}

		// Every result, whatever its request code, is then offered to the billing helper and to
		// the Facebook callback manager.
		InAppPurchases.mHelper.handleActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Update opens the given link and Skip only records the click; both buttons close the dialog
	 * through AlertDialog's default behaviour, and all three steps are tracked.
	 */
	public static void showDialog(final String link, final String message){
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				_activity.SendTracker("Update dialog poped");
				AlertDialog.Builder dialog = new AlertDialog.Builder(_activity);
				dialog.setTitle("Update");
				TextView myMsg = new TextView(_activity);
				myMsg.setText(message);
				myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
				dialog.setView(myMsg);
				dialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						_activity.SendTracker("Update clicked");
						Intent UpdateIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
						_activity.startActivity(UpdateIntent);

					}
				});
				dialog.setNegativeButton("Skip", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						_activity.SendTracker("Skip clicked");
					}
				});
				dialog.show();
			}
		});

	}

	public static boolean HasInternetConnection(){
		ConnectivityManager connectivityManager = (ConnectivityManager) _activity.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network, and otherwise only if that network is
		// both connected and available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
	}

	private void SendTracker(String text){
		SdkController.trackCustomEvent(text);
	}


	/**
	 * REORDER_TO_FRONT brings an existing store activity forward instead of stacking a new one;
	 * request code 200 comes back through onActivityResult.
	 */
	public static void openMarket(String url){
		CrossPromotion.nativeOpened();
		Intent MarketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		MarketIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		_activity.startActivityForResult(MarketIntent, 200);

	}

	/**
	 * Overwritten on every getDirectionPressed call, so it only holds the most recent key's
	 * mapping.
	 */
	int directionPressed = -1;
	@SuppressLint("NewApi")
	public int getDirectionPressed(KeyEvent event) {

		directionPressed = -1;
		if (event instanceof KeyEvent) {

			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				directionPressed = LEFT;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				directionPressed = RIGHT;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				directionPressed = UP;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				directionPressed = DOWN;
			}
			else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				directionPressed = CENTER;
			}
		}

		return directionPressed;
	}

	/**
	 * Direction codes passed to the native keyPressed. -1 in directionPressed means the key is no
	 * direction.
	 */
	final static int CENTER = 0;
	final static int RIGHT = 1;
	final static int LEFT = 2;
	final static int UP = 3;
	final static int DOWN = 4;

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
			// press is -1 for every key that is not on the D-pad, so only the five direction keys
			// reach native code.
			final int press = getDirectionPressed(event);

		// Back, menu, volume, home, settings and any other key that is no direction fall through
		// to the default handling. A direction key is consumed by returning true.
		if (press != -1 && event.getKeyCode() != KeyEvent.KEYCODE_BACK && event.getKeyCode() != KeyEvent.KEYCODE_MENU
				&& event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP && event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getKeyCode() != KeyEvent.KEYCODE_HOME && event.getKeyCode() != KeyEvent.KEYCODE_SETTINGS) {
				_activity.runOnUiThread(new Runnable() {
				public void run() {
					// The repeat count is shifted by one, so a first press sends 1 and the first
					// auto-repeat of a held key sends 2.
					keyPressed(press, event.getRepeatCount() + 1);
				}
			});
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void adDissmissed(PromotionalAd ad) {
		_activity._showAd();
	}


	/**
	 * The level is always recorded with the tracking SDK, for example level 12 as "level"=12 and
	 * event "af_level_12"; the Play Games submission that follows is dropped, not queued, if the
	 * client is not connected.
	 */
	public static void submitLevel(int score){
		String scoreString = String.valueOf(score);

		SdkController.addEventToMap("level", scoreString);
		SdkController.trackCustomEvent("af_level_" + scoreString);
		_activity._submitLevel(score);
	}
	public void _submitLevel(final int level){
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
					progress.SubmitLevel(mGoogleApiClient, level);
				}
			}});
	}

	/**
	 * Implementation of java native method
	 *
	 * @param score  Player score
	 */
	public static void submitScoreForAchieve(int score){
		_activity._submitScoreForAchieve(score);
	}
	/**
	 * Only the listed negative values publish anything: -20 unlocks achievement_win_level_20,
	 * while any other value, including every positive score, does nothing. Nothing happens either
	 * while the client is disconnected.
	 */
	public void _submitScoreForAchieve(final int score){
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
					if (score == -5) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_5));
					}
					else if (score == -10) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_10));
					}
					else if (score == -20) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_20));
					}
					else if (score == -40) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_40));
					}
					else if (score == -60) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_60));
					}
					else if (score == -80) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_80));
					}
					else if (score == -100) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_100));
					}
					else if (score == -150) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_150));
					}
					else if (score == -200) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_200));
					}
					else if (score == -250) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_250));
					}
					else if (score == -300) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_300));
					}
					else if (score == -350) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_350));
					}
					else if (score == -400) {
						progress.PublishAchievement(mGoogleApiClient, getResources().getString(R.string.achievement_win_level_400));
					}
				}
			}});
	}

	/**
	 * Implementation of java native method
	 */
	public static void showLeaderBoard(){
		_activity._showLeaderBoard();
	}
	/**
	 * When connected, this opens the leaderboard with request code 1. Otherwise it marks the
	 * request and connects: onConnected calls this method again and clears the flag, and a failed
	 * connect lets onConnectionFailed offer sign-in because the flag is set.
	 */
	public void _showLeaderBoard(){
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				CrossPromotion.nativeOpened();
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, getResources().getString(R.string.leaderboard_highest_level)), 1);
				}
				else{
					_activity.mShowLeaderBoard = true;
					_activity.mGoogleApiClient.connect();
				}
			}});
	}

	/**
	 * Implementation of java native method
	 */
	public static void showAchievements(){
		_activity._showAchievements();
	}

	/**
	 * Follows the same connect-then-replay path as _showLeaderBoard, but uses mShowAchievements
	 * and request code 100.
	 */
	public void _showAchievements(){
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				CrossPromotion.nativeOpened();
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
					startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 100);
				}
				else{
					_activity.mShowAchievements = true;
					_activity.mGoogleApiClient.connect();
				}
			}});
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Sign-in resolution is attempted only when the player asked for the leaderboard or
		// achievements, so the automatic connect in onStart never raises UI. mResolvingError
		// blocks a second resolution until onActivityResult sees request code 12321, the
		// resolution fails to start or the error dialog closes.
		if (!_activity.mResolvingError && (_activity.mShowLeaderBoard || _activity.mShowAchievements)) {
			if (result.hasResolution()) {
				try {
					CrossPromotion.nativeOpened();
					_activity.mResolvingError = true;
					result.startResolutionForResult(this, 12321);
				} catch (IntentSender.SendIntentException e) {
					_activity.mResolvingError = false;
				}
			} else {
				_activity.mResolvingError = true;
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0);
				errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						_activity.mResolvingError = false;
					}
				});
				errorDialog.show();
			}

		}
	}

	/**
	 * Saves progress on every connect, then replays any leaderboard or achievements request that
	 * was made while the client was disconnected.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		progress.Save(_activity.mGoogleApiClient);
		if (_activity.mShowLeaderBoard){
			_showLeaderBoard();
			_activity.mShowLeaderBoard = false;
		}
		if (_activity.mShowAchievements){
			_showAchievements();
			_activity.mShowAchievements = false;
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	public static boolean isInstallFromUpdate(){
		return _activity._isInstallFromUpdate();
	}
	/**
	 * Returns true when the app's first install time is at or after the fixed cutoff parsed below,
	 * both in epoch milliseconds. It returns false for earlier installs, or when the package info
	 * cannot be read.
	 */
	public  boolean _isInstallFromUpdate() {

		long NewVersionTime  ;
		long firstInstallTime ;

		try {
			firstInstallTime =  getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;

			NewVersionTime = Date.parse("2016/04/05");

			if(firstInstallTime >= NewVersionTime)
			{
				return true;
			}else
			{
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
}
