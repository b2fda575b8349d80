package bubble.shooter.trouble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		return withoutStore().setup().get();
	}

	protected static ActivityController<BubbleActivity> withoutStore() {
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		return Robolectric.buildActivity(BubbleActivity.class);
	}

	/** Launches the game with the store's billing service, which answers the SKUs asked for that have a price. */
	protected static ActivityController<BubbleActivity> launchWithStore(final Map<String, String> prices) {
		IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
				ArrayList<String> details = new ArrayList<String>();
				for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
					if (prices.containsKey(sku))
						details.add(new JSONObject(Map.of("productId", sku, "price", prices.get(sku))).toString());
				Bundle answer = new Bundle();
				answer.putStringArrayList("DETAILS_LIST", details);
				return answer;
			}
		};
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		return Robolectric.buildActivity(BubbleActivity.class).setup();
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
