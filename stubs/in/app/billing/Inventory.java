// Stand-in for the in-app billing helper's inventory: the purchases that are owned.
package in.app.billing;

import java.util.HashMap;

public class Inventory {

	private final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Inventory(Purchase... owned) {
		for (Purchase p : owned)
			purchases.put(p.getSku(), p);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
