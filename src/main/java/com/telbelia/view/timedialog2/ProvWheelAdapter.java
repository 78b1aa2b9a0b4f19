/*
 * Wheel adapter showing the province name of each SelectCityMsgBean in a list, one row per entry.
 */
package com.telbelia.view.timedialog2;

import android.content.Context;

import com.telbelia.bean.SelectCityMsgBean;

import java.util.ArrayList;

public class ProvWheelAdapter extends AbstractWheelTextAdapter {
	public static final int DEFAULT_MAX_VALUE = 5;

	private static final int DEFAULT_MIN_VALUE = 0;

	private ArrayList<SelectCityMsgBean> list;
	
	public ProvWheelAdapter(Context context,ArrayList<SelectCityMsgBean> list) {
		super(context);
		this.list = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		String text = null;
		// Indices outside 0 to size minus one return null rather than throwing; for example, index
		// 3 on a three-entry list.
		if (index >= 0 && index < getItemsCount()) {
			text = list.get(index).getProvince();
		}
		return text;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

}
