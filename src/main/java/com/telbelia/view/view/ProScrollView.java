/*
 * ScrollView subclass whose constructor only forwards context and attributes, so it behaves like a
 * plain ScrollView.
 */
package com.telbelia.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ProScrollView extends ScrollView {

    public ProScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
