/*
 * Wheel picker that does not scroll: it removes and re-adds its child rows on every change.
 * rebuild lays out a window of adapter rows around currentItem and pads it with empty rows past
 * either end. setCurrentItem clamps the index, rebuilds and then notifies listeners. onTouchEvent
 * turns vertical drags and taps into setCurrentItem calls.
 */
package com.telbelia.view.timedialog1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: shows visibleItems rows around the current item (in the middle row). Dragging moves the
 * current item one row per row height; a tap on a row makes it current.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private final int itemHeight;
    private float lastY;
    private boolean moved;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Row height is 40dp in pixels, for example 80 px at density 2; touch handling divides
        // finger distance by this value.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // The index is clamped to the adapter range, so 12 on a 12-item wheel becomes 11. An
        // unchanged index returns without rebuilding or notifying.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Listeners run after rebuild, so they see the new item with its rows already in place.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // A new adapter can shrink the range, so the index is clamped here without notifying
        // listeners. With an empty adapter it becomes 0 and every row is empty.
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        // Rows run from currentItem - half to currentItem + half, which is always an odd count:
        // visibleItems 5 and 4 both give half 2 and five rows.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = i >= 0 && i < count ? viewAdapter.getItem(i, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            moved = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Dragging up (y decreasing) moves to later items. The division truncates toward zero,
            // and lastY moves only by whole rows, so the remainder carries over: with 80 px rows,
            // a 170 px drag moves two items and keeps 10 px.
            int steps = (int) ((lastY - event.getY()) / itemHeight);
            if (steps != 0) {
                moved = true;
                lastY -= steps * itemHeight;
                setCurrentItem(currentItem + steps);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (!moved) {
                // Without a drag, the tapped row becomes current: with 80 px rows and five
                // visible, a tap at y 250 is row 3, one below the middle, so currentItem + 1.
                setCurrentItem(currentItem + (int) (event.getY() / itemHeight) - visibleItems / 2);
            }
            break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }
}
