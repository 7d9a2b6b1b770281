// Stand-in for the cross promotion library: told when a store or video screen opens, it does nothing here.
package com.ilyon.crosspromotion;

public class CrossPromotion {

	public static void nativeOpened() {
	}
}
