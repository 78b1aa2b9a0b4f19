/*
 * Wheel adapter that shows the city name of each SelectCityItemBean in a list, run through a
 * String.format pattern when one is set.
 */
package com.telbelia.view.timedialog2;

import android.content.Context;

import com.telbelia.bean.SelectCityItemBean;

import java.util.ArrayList;

public class CityWheelAdapter extends AbstractWheelTextAdapter{

	public static final int DEFAULT_MAX_VALUE = 5;

	private static final int DEFAULT_MIN_VALUE = 0;
	
	private ArrayList<SelectCityItemBean> list;

	// Format
	private String format;

	private int maxValue;

	private int minValue;
	
	public CityWheelAdapter(Context context,ArrayList<SelectCityItemBean> list) {
		super(context);
		this.list = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		String text = null;
		// Out-of-range indices, including negatives and any index on an empty list, yield null
		// text instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			text = list.get(index).getCity();
			if (format != null) {
				text = String.format(format, text);
			}
		}
		return text;

	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

}
