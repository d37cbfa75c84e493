/*
 * The selection is kept as two fractions of the span, from 0 to 1. It is converted to T only when
 * read, and to a screen x only when drawn or touched. Setters and dragging both keep min at or
 * below max, so the thumbs never cross. The listener is told only on touch; setSelectedMinValue
 * and setSelectedMaxValue just redraw.
 */
package com.dorsalia.mergevideoeditor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar between absolute min and max values with two thumbs that select a range. Dragging a
 * thumb changes the selection and tells the listener while the thumb moves.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	protected final T absoluteMinValue, absoluteMaxValue;
	protected final double absoluteMin, absoluteMax;
	protected double normalizedMinValue = 0d;
	protected double normalizedMaxValue = 1d;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float thumbRadius;
	private boolean draggingMin;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		this.absoluteMaxValue = absoluteMaxValue;
		absoluteMin = absoluteMinValue.doubleValue();
		absoluteMax = absoluteMaxValue.doubleValue();
		thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return valueOf(normalizedMinValue);
	}

	public T getSelectedMaxValue() {
		return valueOf(normalizedMaxValue);
	}

	public void setSelectedMinValue(T value) {
		// A min above the current max is clamped to it: with the selection at (0, 0.2), setting
		// min to 0.5 gives 0.2, so when moving both ends up, set max first.
		normalizedMinValue = Math.min(normalize(value), normalizedMaxValue);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMaxValue = Math.max(normalize(value), normalizedMinValue);
		invalidate();
	}

	@SuppressWarnings("unchecked")
	private T valueOf(double normalized) {
		// For example, 0 to 10000 as Integer with 0.25 gives 2500; Integer and Long are rounded,
		// and any other type comes back as a Double.
		double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
		if (absoluteMinValue instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(value));
		} else if (absoluteMinValue instanceof Long) {
			return (T) Long.valueOf(Math.round(value));
		}
		return (T) Double.valueOf(value);
	}

	private double normalize(T value) {
		// A zero span would divide by zero, so every value maps to 0.
		if (absoluteMax == absoluteMin) {
			return 0d;
		}
		double normalized = (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
		// Values outside the span clamp, e.g. 12000 on 0 to 10000 gives 1.
		return Math.min(1d, Math.max(0d, normalized));
	}

	protected float toScreenX(double normalized) {
		// The thumbRadius margins keep whole thumbs on the view: width 300 and radius 30 put 0.5
		// at 30 + 0.5 × 240 = 150.
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double toNormalized(float screenX) {
		double width = getWidth() - 2 * thumbRadius;
		// When the view is no wider than both thumbs, as before layout, every touch maps to 0.
		if (width <= 0) {
			return 0d;
		}
		return Math.min(1d, Math.max(0d, (screenX - thumbRadius) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize((int) (3 * thumbRadius), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(thumbRadius / 3);
		canvas.drawLine(thumbRadius, centerY, getWidth() - thumbRadius, centerY, paint);
		paint.setColor(isEnabled() ? Color.rgb(51, 181, 229) : Color.DKGRAY);
		canvas.drawLine(toScreenX(normalizedMinValue), centerY, toScreenX(normalizedMaxValue), centerY, paint);
		canvas.drawCircle(toScreenX(normalizedMinValue), centerY, thumbRadius, paint);
		canvas.drawCircle(toScreenX(normalizedMaxValue), centerY, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The nearer thumb is taken; at equal distance, such as two thumbs on one spot, the
			// strict < picks max.
			draggingMin = Math.abs(event.getX() - toScreenX(normalizedMinValue))
					< Math.abs(event.getX() - toScreenX(normalizedMaxValue));
			// Stops a scrolling parent from taking the drag over.
			getParent().requestDisallowInterceptTouchEvent(true);
			// falls through: the pressed thumb jumps to the finger
		case MotionEvent.ACTION_MOVE:
			double normalized = toNormalized(event.getX());
			if (draggingMin) {
				normalizedMinValue = Math.min(normalized, normalizedMaxValue);
			} else {
				normalizedMaxValue = Math.max(normalized, normalizedMinValue);
			}
			invalidate();
			if (listener != null) {
				listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			return true;
		}
		return false;
	}
}
