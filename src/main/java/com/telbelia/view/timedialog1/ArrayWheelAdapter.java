/*
 * Wheel adapter over a fixed array: both resource ids are 0, so each row is the default centered
 * TextView showing the element's toString().
 */
package com.telbelia.view.timedialog1;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, 0, 0);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index].toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
