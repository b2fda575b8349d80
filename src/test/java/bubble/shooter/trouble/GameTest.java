package bubble.shooter.trouble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Where each test of the game starts: signed out, and the stand-ins' logs to read what reached them. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	@Before
	public void signedOut() {
		GoogleApiClient.nextConnectResult = ConnectionResult.SIGN_IN_REQUIRED;
		BubbleActivity.mService = null;
	}

	/** Launches the game as on a device without the store, whose billing service never binds. */
	protected static BubbleActivity launch() {
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		return Robolectric.buildActivity(BubbleActivity.class).setup().get();
	}

	/** Runs what waits on the main thread, as the stand-ins answer through it. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/** What the engine stand-in received. */
	protected static List<String> engine() {
		return logs("cocos2dcpp");
	}

	protected static void assertLogs(String tag, String... messages) {
		assertEquals(List.of(messages), logs(tag));
	}
}
