/*
 * Checks InAppPurchases' buying, restoring and price lookups. Buy starts the store's buy screen
 * for result, and each test answers that screen by hand through receiveResult. The engine's
 * callBackPurchaseSuccess entries record each outcome, and the IabHelper log records what was
 * consumed.
 */
package com.talvodor.game.bubble.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import bubble.shooter.trouble.BubbleActivity;
import bubble.shooter.trouble.GameTest;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class InAppPurchasesTest extends GameTest {
	/** What the store's buy screen returns for a purchase. */
	private static Intent purchaseData(String sku, String developerPayload) {
		// The purchase is a JSON string under INAPP_PURCHASE_DATA; its developerPayload decides
		// below whether a purchase counts as verified.
		return new Intent().putExtra("INAPP_PURCHASE_DATA",
				new JSONObject(Map.of("productId", sku, "developerPayload", developerPayload)).toString());
	}

	/** Buys the item, and the store's buy screen returns the result. */
	private static void buy(BubbleActivity activity, int item, int resultCode, Intent data) {
		InAppPurchases.Buy(item);
		// Answers the buy screen that Buy just started; if Buy started none,
		// getNextStartedActivityForResult gives null and this line throws.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
	}

	@Test
	public void buySignedOutWarnsFirst() {
		BubbleActivity activity = launch();
		InAppPurchases.Buy(1);

		// Signed out, a toast warns first, and the engine gets an entry at once.
		assertEquals("You haven't logged in to Google Play Store app on your device", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("callBackPurchaseSuccess 0 2"), engine());
		ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, purchase.requestCode);
		// The buy screen still opens anyway, with request code 10001; item 1 maps to bombpack1.
		assertEquals("bombpack1", purchase.intent.getStringExtra("sku"));
	}

	@Test
	public void buyReportsEachOutcomeAndConsumesOnlyVerifiedPurchases() {
		GoogleApiClient.nextConnectResult = ConnectionResult.SUCCESS;
		BubbleActivity activity = launch();

		buy(activity, 2, Activity.RESULT_OK, purchaseData("bombpack2", "YOUR_DEVELOPER_PAYLOAD"));
		buy(activity, 3, Activity.RESULT_CANCELED, null);
		buy(activity, 3, Activity.RESULT_OK, null);
		buy(activity, 4, Activity.RESULT_OK, purchaseData("bombpack4", "another payload"));

		// In order: the matching payload gives "2 3"; a cancel gives "0 2"; RESULT_OK with no data
		// gives "0 1"; a payload that doesn't match gives "0 2".
		assertEquals(List.of("callBackPurchaseSuccess 2 3", "callBackPurchaseSuccess 0 2", "callBackPurchaseSuccess 0 1",
				"callBackPurchaseSuccess 0 2"), engine());
		// Only the purchase whose payload matched is consumed.
		assertEquals(List.of("consume bombpack2"), logs("IabHelper").stream().filter(m -> m.startsWith("consume")).toList());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void restoreConsumesEveryOwnedItem() {
		GoogleApiClient.nextConnectResult = ConnectionResult.SUCCESS;
		BubbleActivity activity = launch();
		buy(activity, 1, Activity.RESULT_OK, purchaseData("bombpack1", "unverified"));
		buy(activity, 3, Activity.RESULT_OK, purchaseData("bombpack3", "unverified"));

		InAppPurchases.RestorePurchases();
		InAppPurchases.RestorePurchases();

		// The two unverified buys give "0 2" each; then each RestorePurchases call adds one entry,
		// "1 3" and then "3 3".
		assertEquals(List.of("callBackPurchaseSuccess 0 2", "callBackPurchaseSuccess 0 2", "callBackPurchaseSuccess 1 3",
				"callBackPurchaseSuccess 3 3"), engine());
	}

	@Test
	public void pricesComeFromTheStoreOnceItBinds() {
		// The store stub answers only the SKUs that have a price here.
		launchWithStore(Map.of("bombpack1", "$0.99", "bombpack3", "$2.99"));

		assertEquals("$0.99", InAppPurchases.GetLocalePrice(1));
		// bombpack2 has no price in the store's answer, so its price comes back as an empty
		// string.
		assertEquals("", InAppPurchases.GetLocalePrice(2));
	}
}
