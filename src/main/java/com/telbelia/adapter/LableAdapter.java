/*
 * Shows each string of an array as a text row, in array order. A row is inflated once and its text
 * view is cached in a holder tag; the text is set again on every bind.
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

public class LableAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Activity activity;
	private String[] mList;
	/**
	 * The array is kept as given; its length fixes the row count.
	 */
	public LableAdapter(Activity activity,String strLab[]) {
		this.activity = activity;
		this.mList=strLab;
		if (activity != null) {
			this.mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount() {
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps the layout params
			// from its own layout.
			convertView =(RelativeLayout) mInflater.inflate(R.layout.item_lable, parent, false);
			holder = new ViewHolder();
			holder.tv_item_lable = (TextView) convertView.findViewById(R.id.tv_item_lable);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_lable.setText(mList[position]);
		return convertView;
	}
	/**
	 * 项目重复的View
	 * 
	 */
	private static class ViewHolder {
		public TextView tv_item_lable; // 标签
	}
}
