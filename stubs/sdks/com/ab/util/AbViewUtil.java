// Stand-in for the AndBase utility library: view helpers.
package com.ab.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class AbViewUtil {

    // Makes the list or grid tall enough to show all its rows (lineNumber items per row, verticalSpace px between rows).
    public static void setAbsListViewHeight(AbsListView view, int lineNumber, int verticalSpace) {
        ListAdapter adapter = view.getAdapter();
        if (adapter == null) {
            return;
        }
        int rows = (adapter.getCount() + lineNumber - 1) / lineNumber;
        int height = view.getPaddingTop() + view.getPaddingBottom();
        for (int i = 0; i < rows; i++) {
            View item = adapter.getView(i * lineNumber, null, view);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        if (rows > 1) {
            height += verticalSpace * (rows - 1);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
