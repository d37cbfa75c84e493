package com.dorsalia.mergevideoeditor;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter of the progress screen's grid: shows each item's text.
 */
public class LeftMenuAdapter extends ArrayAdapter<String> {
	/**
	 * Each row uses the platform's single-text layout and shows the item's string.
	 */
	public LeftMenuAdapter(Context context, List<String> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
