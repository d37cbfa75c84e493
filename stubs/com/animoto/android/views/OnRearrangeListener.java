/* Stand-in for the DraggableGridView library's listener (not served by any registry here). */
package com.animoto.android.views;

public interface OnRearrangeListener {
	void onRearrange(int oldIndex, int newIndex);
}
