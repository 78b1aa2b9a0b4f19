/*
 * Date picker that reuses TimeDialog with yearsBack 2 and yearsAhead 0, so its year wheel has
 * three entries ending at the current year.
 */
package com.telbelia.view.timedialog;

import android.content.Context;
import android.widget.EditText;

/**
 * 选择日期 of a log entry: as TimeDialog, over the past two years and this one.
 */
public class TimeDialog2 extends TimeDialog {

    public TimeDialog2(Context context, int theme, EditText target, int screenHeight,
            MyDialogListener listener) {
        super(context, theme, target, listener, 2, 0);
    }
}
