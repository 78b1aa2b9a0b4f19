/*
 * Shows a bottom popup holding one wheel of eight fixed month-count labels and writes the chosen
 * label back to a text view supplied by the caller. The constructor inflates the layout and binds
 * the inner MonthAdapter to the wheel. It then wires the buttons: cancel only dismisses, while OK
 * reads the label at the wheel's current index, sets it on the text view, passes it with the
 * preferences helper to ToolMsg.getMonth, then dismisses. A touch released above the top of the
 * rl_wh container also closes the popup.
 */
package com.telbelia.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.ToolMsg;
import com.telbelia.view.timedialog1.AbstractWheelTextAdapter;
import com.telbelia.view.timedialog1.ArrayWheelAdapter;
import com.telbelia.view.timedialog1.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelPopupWindow extends PopupWindow {

	private List<String> seconds;
	private List<String> hourList;
	private View mMenuView;
	private WheelView minute_pv;
	private TextView order_time;
	private Button btn_cancel;
	private Button btn_ok;
	private SharedPreferenceHelper spMsg;
	private int hour;
	private int minute;
	private Calendar calendar = null;
    /**
     * MonthAdapter instance
     */
    private MonthAdapter monthAdapter = null;
    /**
     * Flag of wheel scroll state
     */
    private boolean scrolling = false;
    /**
     * Adapter for array wheel
     */
    private ArrayWheelAdapter<String> adapter = null;
    private String time;
    private Activity activity;
    private String[] todayMsg;
    private String[] otherMsg;
	/**
	 * @param context
	 *            Context
	 */
	public WheelPopupWindow(
			Activity context,
			android.view.View.OnClickListener itemsOnClick,
			TextView et_select_order_time,SharedPreferenceHelper sp) {
		super(context);
		this.activity = context;
		this.order_time = et_select_order_time;
		this.spMsg = sp;

		mMenuView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.wheel_msg, null);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_ok = (Button) mMenuView.findViewById(R.id.btn_ok);
		minute_pv = (WheelView) mMenuView.findViewById(R.id.minute_pv);
		monthAdapter = new MonthAdapter(activity);
		minute_pv.setVisibleItems(3);
		minute_pv.setViewAdapter(monthAdapter);

		seconds = new ArrayList<String>();
		hourList = new ArrayList<String>();
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		String[][] monthsId = new String[][] { todayMsg, otherMsg, otherMsg, otherMsg };
		// The wheel opens on index 1, the second of the eight labels, so pressing OK without
		// scrolling submits that label.
		minute_pv.setCurrentItem(1);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text comes from the adapter rather than the wheel, so the current index must
				// stay within 0 to 7, the range of the months array.
				String currentText = (String) monthAdapter.getItemText(minute_pv.getCurrentItem());
				order_time.setText(currentText);
				ToolMsg.getMonth(currentText, spMsg);
				dismiss();
			}
		});
		// 设置WheelPopupWindow的View
		this.setContentView(mMenuView);
		// 设置WheelPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置WheelPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置WheelPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置WheelPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置WheelPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Dismissal happens only on ACTION_UP and only when the touch ends above the top
				// edge of rl_wh; with that edge at 120, a release at y = 40 closes the popup while
				// y = 200 leaves it open.
				int height = mMenuView.findViewById(R.id.rl_wh).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including down and move
				// events, whether or not it dismissed.
				return true;
			}
		});

	}

    /**
     * Month adapter
     */
    private class MonthAdapter extends AbstractWheelTextAdapter {
        // Month options
        private String months[] = new String[] {
            "一个月", "二个月", "三个月", "四个月", "五个月", "六个月", "七个月", "八个月" };

        /**
         * Constructor
         */
        protected MonthAdapter(Context context) {
            // Each wheel item is built from the country_layout resource, and setItemTextResource
            // then names country_name as the view that shows the label.
            super(context, R.layout.country_layout, 0);
            setItemTextResource(R.id.country_name);
        }

        @Override
        public int getItemsCount() {
            // Eight labels, so valid indices run from 0 to 7.
            return months.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return months[index];
        }
    }
}
