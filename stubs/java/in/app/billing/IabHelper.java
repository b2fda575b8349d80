/*
 * Stand-in for the billing helper over the store's billing service. Setup succeeds; a purchase flow
 * starts the store's buy screen for result, and the result that comes back is read as the store writes
 * it: RESULT_OK with INAPP_PURCHASE_DATA (JSON with productId and developerPayload) is a purchase, owned
 * until it is consumed. Nothing is owned unless such a result delivers it. Purchases and consumptions are
 * logged under the tag IabHelper.
 */
package in.app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class IabHelper {
	private static final int IABHELPER_BAD_RESPONSE = -1002;
	private static final int IABHELPER_USER_CANCELLED = -1005;
	private final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private boolean setupDone;
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(0));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String developerPayload) {
		if (!setupDone)
			throw new IllegalStateException("IAB helper is not set up.");
		Log.i("IabHelper", "launchPurchaseFlow " + sku);
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequestCode || purchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("INAPP_PURCHASE_DATA")) {
			try {
				Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
				owned.put(purchase.getSku(), purchase);
				listener.onIabPurchaseFinished(new IabResult(0), purchase);
				return true;
			} catch (JSONException e) {
			}
		}
		listener.onIabPurchaseFinished(new IabResult(resultCode == Activity.RESULT_CANCELED ? IABHELPER_USER_CANCELLED : IABHELPER_BAD_RESPONSE), null);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		Log.i("IabHelper", "consume " + purchase.getSku());
		owned.remove(purchase.getSku());
		if (listener != null)
			listener.onConsumeFinished(purchase, new IabResult(0));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0), new Inventory(owned));
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
}
