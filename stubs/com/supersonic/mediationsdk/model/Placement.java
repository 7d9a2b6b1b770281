// Stand-in for the ad network's placement: the zone a reward is for.
package com.supersonic.mediationsdk.model;

public class Placement {

	private final String placementName;

	public Placement(String placementName) {
		this.placementName = placementName;
	}

	public String getPlacementName() {
		return placementName;
	}
}
