/*
 * Supplies a list view with one row per PhysicalBean, showing each bean's post title in a reused
 * item_selectcity row. The list passed to the constructor is held by reference, so the count and
 * the rows follow whatever that list holds when the view asks.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.bean.PhysicalBean;

import java.util.ArrayList;

public class PhysiqueAdapter extends BaseAdapter 
{

	private ArrayList<PhysicalBean> mList;
	private LayoutInflater mInflater = null;
	private Activity activity;

	public PhysiqueAdapter(Activity activity, ArrayList<PhysicalBean> mList) 
	{
		this.activity = activity;
		this.mList = mList;
		if (activity != null) {
			// The inflater is fetched only when an activity is given, and getView uses it to build
			// new rows.
			mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	@Override
	public int getCount() 
	{
		return mList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;
		if (convertView == null) 
		{
			// Inflating with the parent but with attachToRoot false gives the row the parent's
			// layout params without adding it, because the list view adds the row itself.
			convertView = (RelativeLayout) mInflater.inflate(R.layout.item_selectcity, parent, false);
			holder = new ViewHolder();
			holder.tv_item_select_city = (TextView) convertView.findViewById(R.id.tv_item_select_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Html.fromHtml turns markup or entities in the title into styled text instead of showing
		// them literally.
		holder.tv_item_select_city.setText(Html.fromHtml(mList.get(position).getPost_title()));
		return convertView;
	}
	
	private static class ViewHolder {
		public TextView tv_item_select_city;
	}
}
