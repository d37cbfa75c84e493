package com.dorsalia.mergevideoeditor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Shows the played span of the trimmer's range: from its selected min (the range start) to its
 * selected max (the playing position). It is only drawn, never dragged.
 */
public class RangePlaySeekBar<T extends Number> extends RangeSeekBar<T> {

	public RangePlaySeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(absoluteMinValue, absoluteMaxValue, context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(Color.rgb(255, 140, 0));
		// Same stroke width as RangeSeekBar's track.
		paint.setStrokeWidth(thumbRadius / 3);
		// Draws only the orange span between the two values, with no track or thumbs.
		canvas.drawLine(toScreenX(normalizedMinValue), centerY, toScreenX(normalizedMaxValue), centerY, paint);
	}
}
