/*
 * Bridges the game's native code to Google Play in-app billing through IabHelper. The constructor
 * builds the product tables and starts the helper. Buy and RestorePurchases then post their work
 * to the UI thread. Every outcome returns to native code through callBackPurchaseSuccess(product,
 * status): status 1 for a billing or query failure, 2 for a cancel, a payload mismatch or nothing
 * to restore, 3 for a new purchase and 4 for a restored one. GetAllPrices fills the price tables
 * that GetLocalePrice and the purchase analytics read. All state is static, so one instance must
 * be built before the static methods are used.
 */
package bubble.shooter.halloween;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.ilyon.crosspromotion.CrossPromotion;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Inventory;
import in.app.billing.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchases {

	/**
	 * Set once, from the first product GetAllPrices parses; current_currency then labels every
	 * analytics transaction.
	 */
	public static boolean has_currency = false;
	public static String current_currency = "";
	/**
	 * These four values are read from resources during class initialization, so
	 * CarnivalActivity._activity must already be assigned when this class is first touched, or
	 * initialization fails.
	 */
	public static String starter_pack_discount_id = CarnivalActivity._activity.getResources().getString(R.string.starter_pack_discount_id);
	public static Integer starter_pack_coins_amount = CarnivalActivity._activity.getResources().getInteger(R.integer.starter_pack_coins_amount);
	public static Integer starter_pack_discount_percentage = CarnivalActivity._activity.getResources().getInteger(R.integer.starter_pack_discount_percentage);
	public static Integer starter_pack_timing = CarnivalActivity._activity.getResources().getInteger(R.integer.starter_pack_timing);


	/**
	 * Runs when the flow started by Buy ends. Each branch hands its callback to the UI thread, and
	 * at most one callback fires. A purchase whose SKU is not a value in items produces no
	 * callback at all.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(final IabResult result, final Purchase purchase)
		{

			if (result.isFailure())
			{
				CarnivalActivity._activity.runOnUiThread(new Runnable()
				{
					public void run () {
						// -1005: purchase cancelled by the user
						if(result.getResponse() == -1005)
							callBackPurchaseSuccess(0, 2);
						else
							callBackPurchaseSuccess(0, 1);
					}
				});
			return;
			}

		// The payload must match the one Buy passed to launchPurchaseFlow; on a mismatch the
		// purchase is reported with status 2 and is not consumed.
		if (!verifyDeveloperPayload(purchase))
		{
			CarnivalActivity._activity.runOnUiThread(new Runnable()
						{
							public void run () {
								callBackPurchaseSuccess(0, 2);
							}
						});
						return;
					}

			if(items.containsValue(purchase.getSku()))
			{
				CarnivalActivity._activity.runOnUiThread(new Runnable()
				{
			 public void run () {
				  // Consuming lets the same coin SKU be bought again; with a null listener the
				  // consume result is not checked, and the reward is reported without waiting for
				  // it.
				  mHelper.consumeAsync(purchase, null);
				  callBackPurchaseSuccess(reverseItems.get(purchase.getSku()),3);
				  // The value comes from skuPrices, so GetAllPrices must have stored this SKU
				  // before a purchase completes.
				  double value = skuPrices.get(purchase.getSku());
				  Analytics.ecommerceTrans(purchase.getSku(), value, current_currency);
				  Analytics.ecommerceItem(purchase.getSku(), purchase.getSku(), "", value, 1L, current_currency);
			 }
				});

			}
		}
		};
		

    /**
     * Returns true only for an exact, case-sensitive match with the payload Buy sends.
     */
    static boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
			boolean verified = (payload.equals("Z8khQdF7KxDr8jCJ"));
			return verified;
		}

	/**
	 * Request code that tags the purchase activity result so the helper can recognise the response
	 * as its own.
	 */
	private static final int RC_REQUEST = 10001; 

	/**
	 * Implemented in native code and shared by every purchase outcome; prod is the game's product
	 * number from items, or 0 when no product applies.
	 */
	public static native void callBackPurchaseSuccess(int prod, int status);
	public static native void callBackPurchaseFailed();

	public InAppPurchases()
	{
		String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAo5o4s/ozNxw52fDOZw3ChDetpRbSNBOUx8qo7bW/kAmJ7EZ0f8smwHRkcyfWuPSQ9rnZ7SbhalKVX58QAMzkrfA56s42H7qasSVr4T7j7nbowqu6ADYfXAVF6G1Ueyv/7nGSJ3Tp4DOSP+p9cidYshkgRsabF3KFB1knETNmWPaTy1J5sSXHXlwaCWPIE+zkeY/Q5MBRPP4nT/te/GuqIIjefQmjIzyXni/h04uCou0XqBqHRndR2iEkQL7Uh8nH2w+bCiXdEG6tvSRm/JGSRUjSJHRRS9fBTFxY0sZKhLLf+toDksD8nZ1E4uLMBM4y38so2HBe6UgTl56AL4R+mQIDAQAB";
		// mHelper is static, so building a second instance replaces the helper every static method
		// uses.
		mHelper = new IabHelper(CarnivalActivity._activity, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);

		FillConstDict();
		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
				}
			}
		});
	}


	public static void RestorePurchases()
	{
		CarnivalActivity._activity.runOnUiThread(new Runnable()
		{
			public void run () {
				if (mHelper != null)
				{

						// Only SKUs listed in items are checked. Each owned one is consumed and
						// reported with status 4. A failed query gives status 1, and finding
						// nothing gives status 2.
						mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
							public void onQueryInventoryFinished(IabResult result, Inventory inv) {

								if (result.isFailure()) {
									callBackPurchaseSuccess(0, 1);
								}
								else {
									Boolean checkSuccess = false;
									for (String curr_item : items.values()) {
										Purchase curr_pur = inv.getPurchase(curr_item);
										if (curr_pur == null) continue;
										else {
											mHelper.consumeAsync(inv.getPurchase(curr_item), null);
											callBackPurchaseSuccess(reverseItems.get(curr_item), 4);
											checkSuccess = true;
										}

									}
									if (!checkSuccess) callBackPurchaseSuccess(0, 2);
								}
							}
						});
					}
				}

	});
	}

	/**
	 * prod must be a key of items (9 to 13 or 17). The SKU is looked up inside the UI-thread task,
	 * so the tables must be filled by then.
	 */
	public static void Buy(final int prod)
	{
				CarnivalActivity._activity.runOnUiThread(new Runnable()
				{
					public void run () {
			if (mHelper != null)
			{
				// An IllegalStateException from launchPurchaseFlow is swallowed, and in that case
				// native code gets no callback at all.
				try
				{
					String payload= "Z8khQdF7KxDr8jCJ";
					CrossPromotion.nativeOpened();
					mHelper.launchPurchaseFlow(CarnivalActivity._activity, items.get(prod), RC_REQUEST,mPurchaseFinishedListener, payload);
				}
				catch(IllegalStateException e)
				{

				}
			}
					}
				});
	}

	public static IabHelper mHelper;

	/**
	 * Instance wrappers that post the native callbacks to the UI thread; the listener code above
	 * calls the natives directly inside its own runOnUiThread tasks instead.
	 */
	public void CallBackPurchaseSuccess(final int prod, final int event)
	{
		CarnivalActivity._activity.runOnUiThread(new Runnable()
		{
			public void run () {
				callBackPurchaseSuccess(prod, event);
			}
		});
	}
	public void CallBackPurchaseFailed()
	{
		CarnivalActivity._activity.runOnUiThread(new Runnable()
		{
			public void run () {
				callBackPurchaseFailed();
			}
		});
	}

	/**
	 * items and reverseItems are inverse maps between game product numbers and SKUs and must be
	 * edited together; skuPrices is keyed by SKU, prices by product number.
	 */
	static public HashMap<Integer, String> items;
	static public HashMap<String, Integer> reverseItems;
	static public HashMap<String, Double> skuPrices;
	static public HashMap<Integer, String> prices;

	public void GetAllPrices()
	{
			// skuPrices is rebuilt on every call, while prices is only overwritten entry by entry.
			skuPrices = new HashMap<String, Double>();
			ArrayList<String> skuList = new ArrayList<String> ();
			for(Integer i : items.keySet())
			{
				skuList.add(items.get(i));
			}
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
			try {
				// A blocking call to the billing service, API version 3, for in-app rather than
				// subscription products; CarnivalActivity.mService must already be set.
				Bundle skuDetails = CarnivalActivity.mService.getSkuDetails(3, CarnivalActivity._activity.getPackageName(), "inapp", querySkus);

				int response = skuDetails.getInt("RESPONSE_CODE");
				// Any response other than 0 leaves prices as it was and skuPrices empty.
				if (response == 0) {
					ArrayList<String> responseList = skuDetails
							.getStringArrayList("DETAILS_LIST");

					for (String thisResponse : responseList) {
						JSONObject object = null;
						try {
							object = new JSONObject(thisResponse);
							String productId = object.getString("productId");
							String price = object.getString("price");
							Log.d("price "+price+" productId "+productId, "priceCheck");
							// The key comes through reverseItems, so a returned productId must be
							// one of the SKUs in items.
							prices.put(reverseItems.get(productId), price);

							// Micros are millionths of the currency unit, so 1990000 becomes 1.99.
							Double price_d = Long.parseLong(object.getString("price_amount_micros"))/1000000.0;

							skuPrices.put(productId, price_d);

							if(!has_currency) {
								current_currency = object.getString("price_currency_code");
								has_currency = true;
							}

						} catch (JSONException e) {
							// A malformed entry is skipped, and the loop moves on to the next
							// product.
							e.printStackTrace();
						}
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}


	/**
	 * Returns the store-formatted price, or an empty string until GetAllPrices has stored one for
	 * that product number.
	 */
	public static String GetLocalePrice(int item)
	{
		if (prices.containsKey(item)){
			return prices.get(item); 
		}else{
		return "";
		}
	}

	/**
	 * Product 17 uses the SKU read from resources at class initialization, so both maps get the
	 * same value.
	 */
	private void FillConstDict()
	{

		items = new HashMap<Integer, String>();
        items.put(9, "hallo9coins");
		items.put(10, "hallo30coins");
		items.put(11, "hallo95coins");
		items.put(12, "hallo200coins");
		items.put(13, "hallo630coins");
		items.put(17, starter_pack_discount_id);


		reverseItems = new HashMap<String, Integer>();
		reverseItems.put("hallo9coins",9);
		reverseItems.put("hallo30coins",10);
		reverseItems.put("hallo95coins",11);
		reverseItems.put("hallo200coins",12);
		reverseItems.put("hallo630coins",13);
		reverseItems.put(starter_pack_discount_id,17);

		prices = new HashMap<Integer, String>();

	}

	public static void SetValuesFirebase(){
	}



	/**
	 * These getters unbox the resource values read at class initialization.
	 */
	public static int GetStPackCoinsAmount()
	{
		return starter_pack_coins_amount;
	}

	public static int GetStPackPercentage()
	{
		return starter_pack_discount_percentage;
	}

	public static int GetStPackTiming()
	{
		return starter_pack_timing;
	}
}
