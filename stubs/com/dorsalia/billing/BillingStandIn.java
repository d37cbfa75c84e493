/*
 * Stand-in for an in-app billing service (none is named in the code and none can be had here).
 * It always answers unpaid: a purchase request buys nothing. Only a test's own call to
 * setOwnedForTest may mark the item owned.
 */
package com.dorsalia.billing;

import android.app.Activity;

public class BillingStandIn {
	private static boolean ownedForTest = false;

	/** Asks to buy the item; the stand-in never completes a purchase. */
	public static void purchase(Activity activity, String itemId) {
	}

	/** Whether the item is owned: false, unless a test said otherwise. */
	public static boolean isOwned(String itemId) {
		return ownedForTest;
	}

	public static void setOwnedForTest(boolean owned) {
		ownedForTest = owned;
	}
}
