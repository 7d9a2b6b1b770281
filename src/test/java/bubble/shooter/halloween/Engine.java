// Stand-in for the game engine (native, not rebuilt): Robolectric shadows of InAppPurchases and VideoAds
// that record each native callback, in order, as the game would have been told it.
package bubble.shooter.halloween;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class Engine {

	/**
	 * Shared by all tests; entries read "purchase <prod> <status>" or "video <zone> <skipped>", in
	 * the order the calls came.
	 */
	static final List<String> told = new ArrayList<String>();

	@Implements(InAppPurchases.class)
	public static class Purchases {
		@Implementation
		protected static void callBackPurchaseSuccess(int prod, int status) {
			told.add("purchase " + prod + " " + status);
		}
	}

	@Implements(VideoAds.class)
	public static class Video {
		@Implementation
		protected static void callBackVideoFinished(String zone, boolean isSkiped) {
			told.add("video " + zone + " " + isSkiped);
		}
	}
}
