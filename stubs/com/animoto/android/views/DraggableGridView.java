/*
 * Small working replacement for the DraggableGridView library, which no registry here serves:
 * a ViewGroup that lays its children out in a grid of square cells; a long press picks a child
 * up, dragging moves it, and dropping it on another cell moves it there and calls
 * onRearrange(oldIndex, newIndex). A tap calls the OnItemClickListener with the child and index.
 */
package com.animoto.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class DraggableGridView extends ViewGroup {
	static final int COLUMNS = 3;
	private OnRearrangeListener onRearrangeListener;
	private AdapterView.OnItemClickListener onItemClickListener;
	private int dragged = -1;
	private int touched = -1;
	private float downX, downY;
	private final Runnable pickUp = new Runnable() {
		public void run() {
			if (touched != -1) {
				dragged = touched;
				getChildAt(dragged).setAlpha(0.6f);
			}
		}
	};

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRearrangeListener(OnRearrangeListener listener) {
		onRearrangeListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	private int cellSize() {
		int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
		return Math.max(1, width / COLUMNS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = Math.max(1, width / COLUMNS);
		int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		setMeasuredDimension(width, resolveSize(rows * cell, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize();
		for (int i = 0; i < getChildCount(); i++) {
			int left = (i % COLUMNS) * cell;
			int top = (i / COLUMNS) * cell;
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}

	/** Index of the cell under (x, y), or -1 outside the children. */
	public int indexAt(float x, float y) {
		int cell = cellSize();
		int column = (int) (x / cell);
		int index = (int) (y / cell) * COLUMNS + column;
		if (x < 0 || y < 0 || column >= COLUMNS || index >= getChildCount()) {
			return -1;
		}
		return index;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			touched = indexAt(downX, downY);
			postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragged != -1) {
				View child = getChildAt(dragged);
				child.setTranslationX(event.getX() - downX);
				child.setTranslationY(event.getY() - downY);
			} else if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					|| Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				touched = -1;
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(pickUp);
			if (dragged != -1) {
				drop(dragged, indexAt(event.getX(), event.getY()));
			} else if (touched != -1 && onItemClickListener != null) {
				onItemClickListener.onItemClick(null, getChildAt(touched), touched, touched);
			}
			touched = -1;
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(pickUp);
			if (dragged != -1) {
				drop(dragged, -1);
			}
			touched = -1;
			return true;
		}
		return false;
	}

	/**
	 * Other cells move only here, on drop; the library's grid animates them aside while a drag is
	 * in progress.
	 */
	private void drop(int from, int to) {
		View child = getChildAt(from);
		child.setTranslationX(0);
		child.setTranslationY(0);
		child.setAlpha(1f);
		dragged = -1;
		if (to != -1 && to != from) {
			removeViewAt(from);
			addView(child, to);
			if (onRearrangeListener != null) {
				onRearrangeListener.onRearrange(from, to);
			}
		}
		requestLayout();
	}
}
