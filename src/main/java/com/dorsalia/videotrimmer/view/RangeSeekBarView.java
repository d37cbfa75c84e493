package com.dorsalia.videotrimmer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The trimmer's range bar view that OnRangeSeekBarListener names.
 */
public class RangeSeekBarView extends View {
    public RangeSeekBarView(Context context) {
        super(context);
    }

    /**
     * Both constructors only pass through; the two-argument one lets layout XML inflate the bar.
     */
    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
