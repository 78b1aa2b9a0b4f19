/*
 * Date picker dialog with year, month and day wheels built from WheelView and ArrayWheelAdapter.
 * The constructor fixes the year range around the current year and puts the wheels on the date
 * parsed from target. After that, a shared change listener rebuilds the day wheel whenever the
 * year or month wheel moves, so the number of days always matches the chosen month. Either button
 * dismisses the dialog and passes the clicked view and the formatted date to the listener.
 */
package com.telbelia.view.timedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.telbelia.R;
import com.telbelia.view.timedialog1.ArrayWheelAdapter;
import com.telbelia.view.timedialog1.OnWheelChangedListener;
import com.telbelia.view.timedialog1.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择日期 (this year and next): year, month and day wheels, opening on the date in target (or
 * today). Both buttons close the dialog and hand the view and the date "yyyy-MM-dd" to the
 * listener; callers act on bt_ok.
 */
public class TimeDialog extends Dialog implements View.OnClickListener {

    public interface MyDialogListener {
        void onClick(View view, String msgTime);
    }

    private final MyDialogListener listener;
    private final int firstYear;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;

    public TimeDialog(Context context, int theme, EditText target, int screenHeight,
            MyDialogListener listener) {
        // Public callers get this year and next: yearsBack 0 and yearsAhead 1 give a two-entry
        // year wheel.
        this(context, theme, target, listener, 0, 1);
    }

    TimeDialog(Context context, int theme, EditText target, MyDialogListener listener,
            int yearsBack, int yearsAhead) {
        super(context, theme);
        this.listener = listener;
        setContentView(R.layout.timedialog);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        Calendar date = Calendar.getInstance();
        // The year range is fixed from today's year before target is parsed, so an old target date
        // does not shift the range.
        firstYear = date.get(Calendar.YEAR) - yearsBack;
        try {
            date.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(target.getText().toString()));
        } catch (ParseException e) {
            // not a date yet: open on today
        }
        year = (WheelView) findViewById(R.id.year);
        month = (WheelView) findViewById(R.id.month);
        day = (WheelView) findViewById(R.id.day);
        year.setViewAdapter(new ArrayWheelAdapter<String>(context,
                labels(firstYear, firstYear + yearsBack + yearsAhead)));
        month.setViewAdapter(new ArrayWheelAdapter<String>(context, labels(1, 12)));
        // Years outside the range are clamped by WheelView.setCurrentItem: a target two years
        // before firstYear gives index -2 and opens on the first year.
        year.setCurrentItem(date.get(Calendar.YEAR) - firstYear);
        // Calendar.MONTH is zero-based, which matches wheel index 0 holding the label "1".
        month.setCurrentItem(date.get(Calendar.MONTH));
        // The day wheel has no adapter until this call, and setCurrentItem ignores a wheel without
        // one, so the day can only be set afterwards. The change listeners are added later, so
        // they do not run during this setup.
        updateDays();
        day.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        OnWheelChangedListener changed = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        year.addChangingListener(changed);
        month.addChangingListener(changed);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
    }

    /**
     * Builds an inclusive range as decimal strings: labels(1, 12) gives "1" through "12", which is
     * 12 entries.
     */
    static String[] labels(int first, int last) {
        String[] labels = new String[last - first + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(first + i);
        }
        return labels;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // Day 1 keeps the calendar from rolling over: on the 31st, setting only the year and month
        // to February would land in March. If the new month is shorter, rebuild clamps the day
        // index without notifying anyone, so day 31 becomes 29 in a leap-year February.
        c.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        day.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
                labels(1, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Month and day indexes are zero-based, hence the +1, and %02d pads them: year index 1,
        // month 0 and day 4 give firstYear+1 followed by -01-05.
        listener.onClick(v, String.format("%d-%02d-%02d", firstYear + year.getCurrentItem(),
                month.getCurrentItem() + 1, day.getCurrentItem() + 1));
    }
}
