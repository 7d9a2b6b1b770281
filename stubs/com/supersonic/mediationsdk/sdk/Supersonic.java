// Stand-in for the ad network's agent: a video is available once rewarded video is initialised;
// shown, it plays through at once and rewards the listener with a Placement of that zone.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {

	private RewardedVideoListener listener;
	private boolean initialised;

	public void setRewardedVideoListener(RewardedVideoListener listener) {
		this.listener = listener;
	}

	/**
	 * The arguments are ignored here; the real agent uses them to start loading ads.
	 */
	public void initRewardedVideo(Activity activity, String appKey, String userId) {
		initialised = true;
	}

	public boolean isRewardedVideoAvailable() {
		return initialised;
	}

	public void showRewardedVideo(String placementName) {
		listener.onRewardedVideoAdRewarded(new Placement(placementName));
	}
}
