package bubble.shooter.trouble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ilyon.crosspromotion.PromotionalAd;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class BubbleActivityTest extends GameTest {
	@Test
	public void launchStartsEveryServiceSignedOutAndFullScreen() {
		BubbleActivity activity = launch();

		// The stub logs the application context's package name, so this line also fixes the
		// package the market and preference checks below rely on.
		assertLogs("FacebookSdk", "sdkInitialize com.talvodor.game.bubble.pro");
		assertLogs("CrossPromotion", "initCrossPromotion BubbleActivity", "nativeOpened");
		assertLogs("SdkController", "initController");
		assertLogs("GoogleAnalytics", "reportActivityStart BubbleActivity");
		assertLogs("GoogleApiClient", "connect");
		// Even on a launch without the store, the activity asks to bind the billing service
		// through mServiceConn.
		assertEquals(List.of(activity.mServiceConn), shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections());
		// A signed-out launch starts no activity of its own, so no sign-in screen opens until a
		// Games feature asks for one.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The decor view's visibility must be exactly these three flags, with no other bit set.
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
				activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void dPadKeysReachTheEngineAndOtherKeysTakeTheDefault() {
		BubbleActivity activity = launch();

		// A key that is not on the D-pad returns false, which leaves it to the default handling.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0)));
		// The last constructor argument is the repeat count, 2 here, and the engine log below is
		// checked against this event.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 2)));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		// Only the D-pad press adds an engine entry; neither A nor BACK reaches the engine.
		assertEquals(List.of("keyPressed 2 3"), engine());
	}

	@Test
	public void bannerShowsAtTheBottomMovesToTheTopAndHides() {
		BubbleActivity activity = launch();
		int bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(activity);
		// The stub banner is 32, 50 or 90 dp high by screen height, times the density; for
		// example, a 470 dp high screen at density 1 gives 50 px, and the popup then sits 50 px
		// above the bottom of the decor view.
		int bottom = activity.getWindow().getDecorView().getHeight() - bannerHeight;

		BubbleActivity.showAdPopup();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(bottom, popupY(popup));
		// A first argument of true moves the popup to y 0, the top, and false moves it back to the
		// bottom.
		BubbleActivity.changeAdPopupPos(true, false);
		assertEquals(0, popupY(popup));
		BubbleActivity.changeAdPopupPos(false, false);
		assertEquals(bottom, popupY(popup));
		// The reported height is the banner's pixel height plus 10.
		assertEquals(bannerHeight + 10, BubbleActivity.getBannerHeight());

		BubbleActivity.hideAdPopup();
		assertFalse(popup.isShowing());
		// Showing again reuses the same PopupWindow that the test kept from the first show.
		BubbleActivity.showAdPopup();
		assertTrue(popup.isShowing());
		// Only one load over two shows, so showing a hidden popup again doesn't reload the banner.
		assertLogs("AdView", "loadAd banner-ad-unit");

		View banner = ((ViewGroup) popup.getContentView()).getChildAt(0);
		BubbleActivity.removeAds();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// Dismissing a cross-promotion ad makes the banner, hidden by removeAds, visible again.
		activity.adDissmissed(new PromotionalAd());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	/**
	 * PopupWindow puts its content in a window of its own, so the y offset is read from the layout
	 * params of that window's root view.
	 */
	private static int popupY(PopupWindow popup) {
		return ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y;
	}

	@Test
	public void fullScreenAdFinishesAtOnceUnlessLoadedThenWhenClosed() {
		launch();
		BubbleActivity.showFullScreenAdPopup();
		// No ad has loaded, so the engine is told at once that the ad has finished.
		assertEquals(List.of("callBackAdFinished"), engine());

		BubbleActivity.loadFullScreenAdPopup();
		// The stub posts onAdLoaded, so isLoaded turns true only after the looper runs.
		idle();
		BubbleActivity.showFullScreenAdPopup();
		assertLogs("InterstitialAd", "loadAd interstitial-ad-unit", "show interstitial-ad-unit");
		// The stub also posts the close, so the engine has no second entry until the next idle.
		assertEquals(1, engine().size());
		idle();
		assertEquals(List.of("callBackAdFinished", "callBackAdFinished"), engine());
	}

	@Test
	public void moreGamesOpensTheDeveloperPageAndShowsOneAd() {
		BubbleActivity activity = launch();

		BubbleActivity.moreGamesClicked();
		// Clicked twice: the log below shows a load for each click but only one show once the
		// looper runs.
		BubbleActivity.moreGamesClicked();
		idle();

		assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
				shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
		assertLogs("InterstitialAd", "loadAd more-games-ad-unit", "loadAd more-games-ad-unit", "show more-games-ad-unit");
		// The empty braces show that no values were added to the event map before this event.
		assertTrue(logs("SdkController").contains("trackCustomEvent More Games clicked {}"));
	}

	@Test
	public void rateUsAndMarketOpenTheirPages() {
		BubbleActivity activity = launch();

		BubbleActivity.rateUsClicked();
		assertEquals("market://details?id=com.talvodor.game.bubble.pro", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(logs("SdkController").contains("trackCustomEvent Rate us clicked {}"));
		// openMarket starts the given URL unchanged.
		BubbleActivity.openMarket("market://details?id=other");
		assertEquals("market://details?id=other", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void updateDialogOpensTheLinkOrSkips() {
		BubbleActivity activity = launch();

		BubbleActivity.showDialog("market://details?id=new", "A new version");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update", shadowOf(dialog).getTitle());
		// The dialog's view is a TextView that holds the message.
		assertEquals("A new version", ((TextView) shadowOf(dialog).getView()).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=new", shadowOf(activity).getNextStartedActivity().getDataString());

		BubbleActivity.showDialog("market://details?id=new", "A new version");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// subList(1, 5) skips the first tracker entry, initController from the launch; each dialog
		// logs once when it pops and once for the button pressed.
		assertEquals(List.of("trackCustomEvent Update dialog poped {}", "trackCustomEvent Update clicked {}",
				"trackCustomEvent Update dialog poped {}", "trackCustomEvent Skip clicked {}"), logs("SdkController").subList(1, 5));
	}

	@Test
	public void checksTheEngineAsks() throws Exception {
		BubbleActivity activity = launch();
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		assertTrue(BubbleActivity.HasInternetConnection());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(BubbleActivity.HasInternetConnection());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// No active network at all also gives false.
		assertFalse(BubbleActivity.HasInternetConnection());

		assertFalse(BubbleActivity.isTablet(activity));
		// "+large" adds the large size to the current qualifiers, and isTablet then returns true
		// for the application context as well.
		RuntimeEnvironment.setQualifiers("+large");
		assertTrue(BubbleActivity.isTablet(RuntimeEnvironment.getApplication()));

		String packageName = activity.getPackageName();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(packageName).firstInstallTime = java.util.Date.parse("2016/04/04");
		// The earlier of the two install times gives false and the next day gives true, so the
		// check's cut lies between them.
		assertFalse(BubbleActivity.isInstallFromUpdate());
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(packageName).firstInstallTime = java.util.Date.parse("2016/04/05");
		assertTrue(BubbleActivity.isInstallFromUpdate());
		shadowOf(activity.getPackageManager()).removePackage(packageName);
		// With the package gone, the package lookup fails and the check gives false.
		assertFalse(BubbleActivity.isInstallFromUpdate());
	}

	@Test
	public void levelReachesTheTrackerAndTheLeaderboardOnlySignedIn() {
		launch();
		BubbleActivity.submitLevel(12);
		// Signed out, the leaderboard gets nothing, though the tracker still logs the level (see
		// below).
		assertLogs("Games");

		GoogleApiClient.nextConnectResult = ConnectionResult.SUCCESS;
		// Relaunching after setting SUCCESS gives an activity whose client connects.
		launch();
		BubbleActivity.submitLevel(13);
		assertLogs("Games", "submitScore leaderboard-highest-level 13");
		// Each level is tracked under its own event name, with the level added as a value; the
		// filter drops initController and destroyInstance.
		assertEquals(List.of("trackCustomEvent af_level_12 {level=12}", "trackCustomEvent af_level_13 {level=13}"),
				logs("SdkController").stream().filter(m -> m.startsWith("track")).toList());
	}

	@Test
	public void milestonesUnlockTheirAchievementOnlySignedIn() {
		launch();
		// Signed out, nothing reaches Games.
		BubbleActivity.submitScoreForAchieve(-5);

		GoogleApiClient.nextConnectResult = ConnectionResult.SUCCESS;
		launch();
		BubbleActivity.submitScoreForAchieve(-7);
		BubbleActivity.submitScoreForAchieve(-150);
		// Of these two calls, only -150 unlocks anything.
		assertLogs("Games", "unlock achievement-win-level-150");
	}

	@Test
	public void leaderboardOpensSignedInOrAfterSignIn() {
		BubbleActivity activity = launch();
		BubbleActivity.showLeaderBoard();
		idle();
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Signed out, the stub's SIGN_IN_REQUIRED has a resolution, so the sign-in screen opens
		// for result.
		assertEquals("com.google.android.gms.SIGN_IN", signIn.getAction());

		GoogleApiClient.nextConnectResult = ConnectionResult.SUCCESS;
		// A sign-in screen returning RESULT_OK makes the activity connect again; this time the
		// stub answers SUCCESS.
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
		idle();
		assertTrue(activity.mGoogleApiClient.isConnected());
		Intent leaderboard = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("leaderboard-highest-level", leaderboard.getStringExtra("leaderboardId"));
		// The leaderboard opens once, and nothing else is started after it.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		BubbleActivity.showAchievements();
		Intent achievements = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.getAction());
		// A result code of 10001 from the achievements screen leaves the client disconnected.
		shadowOf(activity).receiveResult(achievements, 10001, null);
		assertFalse(activity.mGoogleApiClient.isConnected());
	}

	@Test
	public void signInFailureWithoutResolutionShowsTheErrorDialog() {
		BubbleActivity activity = launch();
		// SERVICE_MISSING has no resolution in the stub, so no sign-in screen can start.
		GoogleApiClient.nextConnectResult = ConnectionResult.SERVICE_MISSING;

		BubbleActivity.showAchievements();
		idle();

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void leavingTellsTheServicesAndUnbindsTheStore() {
		// An empty price map is enough here; the test needs only a billing connection to unbind.
		launchWithStore(Map.of()).pause().stop().destroy();
		assertTrue(logs("CrossPromotion").contains("onPause"));
		assertTrue(logs("GoogleAnalytics").contains("reportActivityStop BubbleActivity"));
		assertTrue(logs("GoogleApiClient").contains("disconnect"));
		assertLogs("AdView", "destroy banner-ad-unit");
		assertTrue(logs("SdkController").contains("destroyInstance"));
		// Destroying unbinds the one store connection.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());

		BubbleActivity.mService = null;
		withoutStore().setup().destroy();
		// With mService cleared and no store, destroy unbinds nothing, so the count stays at the
		// earlier 1; the application's list keeps entries across activities.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}
