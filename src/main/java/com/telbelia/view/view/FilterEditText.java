/*
 * EditText subclass whose constructor only forwards context and attributes, so it behaves like a
 * plain EditText.
 */
package com.telbelia.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FilterEditText extends EditText {

    public FilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
