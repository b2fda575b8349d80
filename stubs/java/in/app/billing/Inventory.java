// Stand-in for the billing helper's inventory: the purchases owned when it was queried.
package in.app.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> owned) {
		purchases = new HashMap<String, Purchase>(owned);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
