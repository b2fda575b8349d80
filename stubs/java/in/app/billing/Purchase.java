// Stand-in for the billing helper's purchase, read from the purchase data (JSON) that the store returns.
package in.app.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final JSONObject purchaseData;

	public Purchase(String json) throws JSONException {
		purchaseData = new JSONObject(json);
	}

	public String getSku() {
		return purchaseData.optString("productId");
	}

	public String getDeveloperPayload() {
		return purchaseData.optString("developerPayload");
	}
}
