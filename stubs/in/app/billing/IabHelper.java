// Stand-in for the in-app billing helper: a store that answers unpaid.
// Setup succeeds, nothing is owned, a purchase does not go through.
package in.app.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Every listener is called at once on the caller's thread; the real helper answers
	 * asynchronously after talking to the billing service.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0), new Inventory());
	}

	// Nothing is owned, so there is nothing to consume.
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
	}

	// 6: an error; the store takes no payment.
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		listener.onIabPurchaseFinished(new IabResult(6), null);
	}
}
