/*
 * Runs the Android side under Robolectric against a fake store and records what the game would be
 * told. Before each test, a Store binder is registered for the billing bind intent and the
 * activity is built. The main looper is then idled so that onServiceConnected has already fetched
 * prices. Tests call the InAppPurchases, VideoAds and Notifications statics and compare
 * Engine.told, the consumed skus and the log. paid() swaps InAppPurchases.mHelper for a
 * PaidHelper, which answers synchronously with whatever result a test sets.
 */
package bubble.shooter.halloween;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.android.vending.billing.IInAppBillingService;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Inventory;
import in.app.billing.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

// Each part as it is started: Android creates CarnivalActivity, the engine (Engine's shadows) calls the statics.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Engine.Purchases.class, Engine.Video.class})
public class AndroidSideTest {

	// The device's store: lists three of the products, each with its price text, micros and currency.
	static final List<String> LISTED = Arrays.asList("hallo9coins", "$0.99", "990000", "hallo200coins", "$9.99", "9990000", "hallostarterpack", "$4.99", "4990000");

	// Answers from LISTED only: each requested sku found there yields one JSON detail, unknown
	// skus are left out, and the response code is always 0.
	static class Store extends IInAppBillingService.Stub {
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
			ArrayList<String> details = new ArrayList<String>();
			for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
				// LISTED holds triples, so for hallo9coins at index 0 the price is at 1 ("$0.99")
				// and the micros at 2 ("990000").
				int i = LISTED.indexOf(sku);
				if (i >= 0)
					details.add("{\"productId\":\"" + sku + "\",\"price\":\"" + LISTED.get(i + 1) + "\",\"price_amount_micros\":\"" + LISTED.get(i + 2) + "\",\"price_currency_code\":\"USD\"}");
			}
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", 0);
			answer.putStringArrayList("DETAILS_LIST", details);
			return answer;
		}
	}

	// A paid store, set up by test code alone: it answers with `result`, the purchase carries `payload`
	// (or the one the purchase was launched with), the inventory is `owned`; it records what is consumed.
	static class PaidHelper extends IabHelper {
		/**
		 * Code 0, success, unless a test sets another.
		 */
		IabResult result = new IabResult(0);
		/**
		 * When null, the purchase carries the extraData the launch was given, so the payload
		 * matches what the code sent.
		 */
		String payload;
		Inventory owned;
		final List<String> consumed = new ArrayList<String>();

		PaidHelper() {
			// The stub's constructor ignores both arguments, so null is enough.
			super(null, null);
		}

		@Override
		public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
			// Calls back before returning, so a test sees the outcome as soon as Buy returns.
			listener.onIabPurchaseFinished(result, new Purchase(sku, payload != null ? payload : extraData));
		}

		@Override
		public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
			listener.onQueryInventoryFinished(result, owned);
		}

		@Override
		public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
			// Only records the sku; the listener is never called.
			consumed.add(purchase.getSku());
		}
	}

	CarnivalActivity activity;

	@Before
	public void startAsAndroidDoes() {
		// told is static and would otherwise carry entries from earlier tests.
		Engine.told.clear();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Routes exactly the intent CarnivalActivity binds with to a Store, so bindService
		// connects to it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), new Store());
		activity = Robolectric.buildActivity(CarnivalActivity.class).setup().get();
		// Idling delivers onServiceConnected, which sets mService and runs GetAllPrices before any
		// test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	PaidHelper paid() {
		PaidHelper helper = new PaidHelper();
		// mHelper is static, so every purchase or restore made after this call goes through this
		// helper.
		InAppPurchases.mHelper = helper;
		return helper;
	}

	@Test
	public void startLoadsThePricesTheStoreListed() {
		assertSame(activity, CarnivalActivity._activity);
		assertNotNull(CarnivalActivity.mService);
		assertNotNull(activity.mMediationAgent);
		// Product ids 9, 12 and 17 map to the three listed skus; 11 gets no detail from the Store
		// and so an empty price.
		assertEquals("$0.99", InAppPurchases.GetLocalePrice(9));
		assertEquals("$9.99", InAppPurchases.GetLocalePrice(12));
		assertEquals("$4.99", InAppPurchases.GetLocalePrice(17));
		assertEquals("", InAppPurchases.GetLocalePrice(11));
	}

	@Test
	public void starterPackValuesComeFromResources() {
		assertEquals(250, InAppPurchases.GetStPackCoinsAmount());
		assertEquals(60, InAppPurchases.GetStPackPercentage());
		assertEquals(72, InAppPurchases.GetStPackTiming());
	}

	@Test
	public void buyingFromTheUnpaidStoreFails() {
		// The unpaid stub answers code 6, which is reported as product 0, status 1; a paid helper
		// answering -1005 is reported as product 0, status 2.
		InAppPurchases.Buy(9);
		paid().result = new IabResult(-1005);
		InAppPurchases.Buy(9);
		assertEquals(Arrays.asList("purchase 0 1", "purchase 0 2"), Engine.told);
	}

	@Test
	public void aPaidPurchaseIsConsumedAndRecordedOnlyWithItsPayload() {
		PaidHelper helper = paid();
		// With the launch's own payload, product 12 is reported with status 3, consumed, and
		// logged as a transaction and as an item.
		InAppPurchases.Buy(12);
		assertEquals(Arrays.asList("purchase 12 3"), Engine.told);
		assertEquals(Arrays.asList("hallo200coins"), helper.consumed);
		assertEquals("transaction hallo200coins 9.99 USD", ShadowLog.getLogsForTag("Analytics").get(0).msg);
		// The transaction id and the item name are both the sku, and the category is empty.
		assertEquals("item hallo200coins hallo200coins  9.99 x1 USD", ShadowLog.getLogsForTag("Analytics").get(1).msg);

		helper.payload = "another";
		// A payload that differs from the one sent is reported as product 0, status 2, and the
		// purchase is not consumed.
		InAppPurchases.Buy(9);
		assertEquals(Arrays.asList("purchase 12 3", "purchase 0 2"), Engine.told);
		assertEquals(1, helper.consumed.size());
	}

	@Test
	public void restoreWithNothingOwnedTellsTheGame() {
		// The stub helper owns nothing, so restore reports product 0, status 2.
		InAppPurchases.RestorePurchases();
		assertEquals(Arrays.asList("purchase 0 2"), Engine.told);
	}

	@Test
	public void restoreConsumesEachOwnedProductOrReportsAFailedQuery() {
		PaidHelper helper = paid();
		helper.owned = new Inventory(new Purchase("hallo30coins", ""), new Purchase("hallostarterpack", ""));
		InAppPurchases.RestorePurchases();
		// Compared as sets because the test does not fix the order of owned products; each is
		// reported with status 4 and consumed.
		assertEquals(new HashSet<String>(Arrays.asList("purchase 10 4", "purchase 17 4")), new HashSet<String>(Engine.told));
		assertEquals(new HashSet<String>(Arrays.asList("hallo30coins", "hallostarterpack")), new HashSet<String>(helper.consumed));

		Engine.told.clear();
		// A failed inventory query (code 6) is reported as product 0, status 1.
		helper.result = new IabResult(6);
		InAppPurchases.RestorePurchases();
		assertEquals(Arrays.asList("purchase 0 1"), Engine.told);
	}

	@Test
	public void rewardedVideoTellsTheGameEachZone() {
		assertTrue(VideoAds.canShow());
		// The stub agent rewards every Show at once, so each zone is reported unskipped, in call
		// order.
		VideoAds.Show("zoneA");
		VideoAds.Show("zoneB");
		assertEquals(Arrays.asList("video zoneA false", "video zoneB false"), Engine.told);
	}

	Notification fire(int sec, String title, String msg) {
		// Schedules through Notifications, checks when the alarm is due, fires it, and idles the
		// looper so the broadcast is delivered; then it reads notification id 1.
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		Notifications.ScheduleNotification(sec, title, msg);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// For sec 60 the trigger is 60000 ms after the current elapsedRealtime; the long literal
		// keeps sec * 1000 in long arithmetic.
		assertEquals(SystemClock.elapsedRealtime() + sec * 1000L, alarm.getTriggerAtMs());
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		// Id 1 is read after both fires, so the second fire shows the newer notification replaced
		// the first.
		Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals(title, posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(msg, posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		return posted;
	}

	@Test
	public void notificationsArePostedWhenTheirAlarmFiresAndCleared() {
		Notification posted = fire(60, "Pumpkin", "Come back");
		// The small icon must be the launcher icon, and tapping must open CarnivalActivity.
		assertEquals(R.drawable.ic_launcher, posted.getSmallIcon().getResId());
		assertEquals(CarnivalActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		fire(120, "Bats", "Coins wait");

		Notifications.ClearAllNotifications();
		assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().size());
	}
}
