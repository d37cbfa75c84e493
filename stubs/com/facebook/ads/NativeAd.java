/*
 * Stand-in for Facebook Audience Network's NativeAd (4.x API). The ad service is not rebuilt:
 * the stand-in NativeAdsManager delivers no ad, so no instance is ever handed to the app.
 */
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {
	public static class Image {
		public int getWidth() {
			return 0;
		}

		public int getHeight() {
			return 0;
		}
	}

	public String getAdTitle() {
		return "";
	}

	public String getAdBody() {
		return "";
	}

	public String getAdCallToAction() {
		return "";
	}

	public Image getAdIcon() {
		return null;
	}

	public Image getAdCoverImage() {
		return null;
	}

	public void registerViewForInteraction(View view) {
	}

	public void registerViewForInteraction(View view, List<View> clickableViews) {
	}

	public void unregisterView() {
	}

	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
	}
}
