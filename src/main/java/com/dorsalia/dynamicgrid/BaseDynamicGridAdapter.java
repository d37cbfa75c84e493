package com.dorsalia.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter base of the DynamicGridView. It keeps its own copy of the items, so that reordering it
 * leaves the caller's list alone, and gives each item a stable id for the drag.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {
    private Context mContext;
    private int mColumnCount;
    private ArrayList<Object> mItems = new ArrayList<Object>();
    /**
     * Keyed by the item itself (equals/hashCode). Two equal items share one entry, the later id
     * wins, and both rows report that id.
     */
    private HashMap<Object, Integer> mIdMap = new HashMap<Object, Integer>();
    private int nextStableId = 0;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        mColumnCount = columnCount;
        for (Object item : items) {
            mItems.add(item);
            mIdMap.put(item, nextStableId++);
        }
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item got an id in the constructor and reordering only moves items, so the lookup
        // always finds one.
        return mIdMap.get(mItems.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // A target at or past the end is ignored. Removing first shifts later items left, so add
        // lands the item at newPosition: moving 0 to 2 in [a,b,c] gives [b,c,a].
        if (newPosition < getCount()) {
            mItems.add(newPosition, mItems.remove(originalPosition));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }
}
