/*
 * Single-wheel number picker: the wheel lists start through end using TimeDialog.labels, and
 * either button dismisses the dialog and reports the wheel position to the listener.
 */
package com.telbelia.view.timedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.telbelia.R;
import com.telbelia.view.timedialog1.ArrayWheelAdapter;
import com.telbelia.view.timedialog1.WheelView;

/**
 * One wheel of the numbers start..end. Both buttons close the dialog and hand the view and the
 * chosen index (counted from start) to the listener; callers act on bt_ok.
 */
public class TimeDialog1 extends Dialog implements View.OnClickListener {

    public interface MyDialogListener1 {
        void onClick(View view, String msg);
    }

    private final MyDialogListener1 listener;
    private final WheelView picker;

    public TimeDialog1(Context context, int theme, EditText target, int screenHeight, int start,
            int end, MyDialogListener1 listener) {
        super(context, theme);
        this.listener = listener;
        setContentView(R.layout.timedialog1);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        picker = (WheelView) findViewById(R.id.timepicker);
        // labels(start, end) is inclusive, so the wheel has end - start + 1 rows.
        picker.setViewAdapter(new ArrayWheelAdapter<String>(context, TimeDialog.labels(start, end)));
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The wheel index is sent, not the label: with start 5, picking "7" reports "2". A caller
        // that wants the number itself adds start back.
        listener.onClick(v, String.valueOf(picker.getCurrentItem()));
    }
}
