/*
 * Stand-in for Facebook Audience Network's NativeAdsManager (4.x API). The ad service is not
 * rebuilt: loadAds() fetches nothing and reports an error to the listener.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
	public interface Listener {
		void onAdsLoaded();

		void onAdError(AdError adError);
	}

	private Listener listener;

	public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void loadAds() {
		if (listener != null) {
			// Reported at once, inside loadAds; the real manager calls back later.
			listener.onAdError(new AdError(1001, "No fill"));
		}
	}

	public NativeAd nextNativeAd() {
		return null;
	}
}
