/*
 * Feeds a fixed array of month label strings to a list view, one row per array entry. Each row is
 * inflated from the item_popup layout, and its item_tv_month text shows that entry.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.db.SharedPreferenceHelper;

public class MonthMsgAdapter extends BaseAdapter {
	private String[] strMonth = null;
	private LayoutInflater mInflater = null;
	private Activity activity = null;
	private SharedPreferenceHelper sp;

	public MonthMsgAdapter(Activity activity, String[] strMon) {
		this.activity = activity;
		strMonth = strMon;
		// With a null activity the inflater stays null, so getView can only run when an activity
		// was supplied.
		if (activity != null) {
			mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public int getCount() {
		return strMonth.length;
	}

	public Object getItem(int position) {
		return strMonth[position];
	}

	/**
	 * The row position doubles as the row id, so ids run from 0 to getCount minus one.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		RelativeLayout rl = (RelativeLayout) mInflater.inflate(
				R.layout.item_popup, null);
		TextView item_tv_month = (TextView) rl.findViewById(R.id.item_tv_month);
		item_tv_month.setText(strMonth[position]);
		return rl;
	}

}
