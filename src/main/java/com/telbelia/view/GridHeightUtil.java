/*
 * Sets a GridView's height to the sum of its rows plus spacing and padding, so an enclosing
 * scroller sees the whole grid.
 */
package com.telbelia.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/** 让嵌在 ScrollView / ListView 中的 GridView 显示全部行 */
public class GridHeightUtil {

	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Measuring sets the column count the layout asks for; before that it reads as -1.
		gridView.measure(0, 0);
		// Kept at 1 or more so the loop step stays positive.
		int columns = Math.max(1, gridView.getNumColumns());
		int totalHeight = 0;
		int rows = 0;
		// Steps one row at a time and measures only the first item of each row, taking its height
		// as the row's: with 7 items in 3 columns it measures items 0, 3 and 6.
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
			rows++;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Vertical spacing counts once between each pair of rows, so 3 rows add two gaps.
		params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(0, rows - 1)
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}
}
