/*
 * Base adapter that turns item indexes into text rows for WheelView. Subclasses supply getItemText
 * and the item count. getItem creates a row view, or reuses the cached one, and then fills its
 * TextView with the item's text. Data-set observers are held in a DataSetObservable.
 */
package com.telbelia.view.timedialog1;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter showing getItemText(index) in a TextView: a plain one, or the view
 * itemTextResource inside the layout itemResource.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    /**
     * Layout inflated for each row; 0 means a plain centered TextView is built in code instead.
     */
    private int itemResourceId;
    /**
     * Id of the TextView inside the row; 0 means the row view itself is the TextView.
     */
    private int itemTextResourceId;
    private final DataSetObservable observers = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResourceId = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Indexes outside 0..count-1 yield null. WheelView.rebuild asks getEmptyItem for those
        // rows instead, so it never receives this null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            if (itemResourceId == 0) {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(18);
                text.setTextColor(0xFF333333);
                view = text;
            } else {
                view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            }
        }
        // With itemTextResourceId 0 the row must itself be a TextView; otherwise this cast throws
        // ClassCastException.
        TextView text = itemTextResourceId == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
        text.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        // Blank rows pad the wheel above the first item and below the last, so the current item
        // can stay in the middle row.
        return cachedView != null ? cachedView : new View(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
