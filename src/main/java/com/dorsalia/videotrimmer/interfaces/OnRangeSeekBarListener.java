/*
 * Callbacks from a range seek bar for creation, moving, and seek start and stop, each given the
 * bar, an index and a value.
 */
package com.dorsalia.videotrimmer.interfaces;

import com.dorsalia.videotrimmer.view.RangeSeekBarView;

public interface OnRangeSeekBarListener {

    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);

}
