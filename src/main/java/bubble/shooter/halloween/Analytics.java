/*
 * Logs a sale as info lines under the tag Analytics: one for the transaction, one per item. Fields
 * are joined by spaces, so an empty category leaves two spaces in a row.
 */
package bubble.shooter.halloween;

import android.util.Log;

// Records sales; no analytics service is served here, so the Android log is their sink.
public class Analytics {

	public static void ecommerceTrans(String sku, double value, String currency)
	{
		Log.i("Analytics", "transaction " + sku + " " + value + " " + currency);
	}

	public static void ecommerceItem(String transactionId, String name, String category, double price, long quantity, String currency)
	{
		Log.i("Analytics", "item " + transactionId + " " + name + " " + category + " " + price + " x" + quantity + " " + currency);
	}
}
