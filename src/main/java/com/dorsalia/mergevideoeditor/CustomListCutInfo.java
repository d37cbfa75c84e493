package com.dorsalia.mergevideoeditor;

import android.graphics.Bitmap;

/**
 * One segment cut by the trimmer: its range in the source (ms), thumbnail, source path, the
 * source's full duration, its file name ("seg<n>") and its length (ms).
 */
public class CustomListCutInfo {
	private int minVal;
	private int maxVal;
	private Bitmap thumb;
	private String pathInfo;
	private int fullDuration;
	private String segName;
	private int segDuration;

	/**
	 * Stores every value as given and checks none. segDuration is passed in, not worked out from
	 * minVal and maxVal.
	 */
	public CustomListCutInfo(int minVal, int maxVal, Bitmap thumb, String pathInfo, int fullDuration,
			String segName, int segDuration) {
		this.minVal = minVal;
		this.maxVal = maxVal;
		this.thumb = thumb;
		this.pathInfo = pathInfo;
		this.fullDuration = fullDuration;
		this.segName = segName;
		this.segDuration = segDuration;
	}

	public int getMinVal() {
		return minVal;
	}

	public int getMaxVal() {
		return maxVal;
	}

	public Bitmap getThumb() {
		return thumb;
	}

	public String getPathInfo() {
		return pathInfo;
	}

	public String getSegName() {
		return segName;
	}

	public int getSegDuration() {
		return segDuration;
	}
}
