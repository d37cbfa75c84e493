/*
 * Touches go to the plain GridView until startEditMode() names a drag position; from then on this
 * view consumes every touch. Each move onto another cell reports the old and new positions to the
 * drag listener, has the adapter move the item, and makes that cell the new drag position, so the
 * next swap starts from where the item now sits. Lifting or cancelling reports the drop but leaves
 * edit mode on; only stopEditMode() ends it.
 */
package com.dorsalia.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView whose items can be reordered by dragging: after startEditMode(position) the item
 * follows the finger, each move onto another cell swaps it there (the adapter reorders and the
 * drag listener is told), and lifting the finger reports the drop.
 */
public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDropListener mDropListener;
    private OnDragListener mDragListener;
    private boolean mEditMode = false;
    private int mDragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener dropListener) {
        mDropListener = dropListener;
    }

    public void setOnDragListener(OnDragListener dragListener) {
        mDragListener = dragListener;
    }

    public void startEditMode(int position) {
        mEditMode = true;
        mDragPosition = position;
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        mEditMode = false;
        mDragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditMode || mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION && position != mDragPosition) {
                    if (mDragListener != null) {
                        // The listener hears of the swap before the adapter moves the item:
                        // dragging from cell 2 onto cell 5 reports (2, 5), then moves item 2 to
                        // index 5.
                        mDragListener.onDragPositionsChanged(mDragPosition, position);
                    }
                    ((DynamicGridAdapterInterface) getAdapter()).reorderItems(mDragPosition, position);
                    mDragPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDropListener != null) {
                    mDropListener.onActionDrop();
                }
                return true;
        }
        // Other actions, such as ACTION_DOWN, are also consumed while editing.
        return true;
    }
}
