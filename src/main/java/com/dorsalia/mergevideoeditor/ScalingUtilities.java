package com.dorsalia.mergevideoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Scales a bitmap to a given size into a new, mutable bitmap.
 */
public class ScalingUtilities {

	/** CROP fills the whole size and cuts off, centred, what overflows. */
	public enum ScalingLogic {
		CROP
	}

	public Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic logic) {
		Rect srcRect;
		// A source wider than the target keeps its full height and loses its sides: 1920x1080 into
		// 100x100 takes the middle 1080x1080 from x=420.
		if ((float) src.getWidth() / src.getHeight() > (float) dstWidth / dstHeight) {
			// Multiplies before dividing, so integer division costs at most one pixel.
			int width = src.getHeight() * dstWidth / dstHeight;
			int left = (src.getWidth() - width) / 2;
			srcRect = new Rect(left, 0, left + width, src.getHeight());
		} else {
			int height = src.getWidth() * dstHeight / dstWidth;
			int top = (src.getHeight() - height) / 2;
			srcRect = new Rect(0, top, src.getWidth(), top + height);
		}
		Bitmap scaled = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(src, srcRect, new Rect(0, 0, dstWidth, dstHeight),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}
}
