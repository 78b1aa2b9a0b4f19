/*
 * Builds one row per ScienceBean: a name label above a GridView filled with that bean's
 * ScienceMsgBean items through a nested ScienceMsgAdapter. Each bind creates a fresh inner adapter
 * from the activity and the item list, then passes the grid to GridHeightUtil to set its height
 * from its children. Row views are recycled through a ViewHolder kept in the view's tag.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.bean.ScienceBean;
import com.telbelia.bean.ScienceMsgBean;
import com.telbelia.view.GridHeightUtil;

import java.util.ArrayList;

public class ScienceAdapter extends BaseAdapter
{
	private ArrayList<ScienceBean> mList;
	private LayoutInflater mInflater = null;
	private Activity activity;
	public ScienceAdapter(Activity activity, ArrayList<ScienceBean> mList)
	{
		this.activity = activity;
		this.mList = mList;
		if (activity != null) {
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	@Override
	public int getCount()
	{
		return mList.size();
	}
	
	@Override
	public Object getItem(int pos) 
	{
		return mList.get(pos);
	}
	
	@Override
	public long getItemId(int pos) 
	{
		return pos;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2)
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			// A new row is built only when there is no recycled view, and the holder is stored in
			// its tag so later binds skip findViewById.
			convertView = (RelativeLayout) mInflater.inflate(R.layout.item_science, null);
			holder = new ViewHolder();
			holder.tv_item_body_msg = (TextView) convertView.findViewById(R.id.tv_item_body_msg);
			holder.gv_item_body = (GridView) convertView.findViewById(R.id.gv_item_body);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_body_msg.setText(mList.get(position).getName());
		ArrayList<ScienceMsgBean> scienceMsgBeanList = mList.get(position).getItemList();
		// A non-empty list gets a new inner adapter and a height pass on every bind. An empty list
		// clears the grid's adapter, so a recycled row does not keep the cells of the bean it
		// showed before.
		if (scienceMsgBeanList.size() != 0) 
		{
			ScienceMsgAdapter scienceMsgAdapter = new ScienceMsgAdapter(activity, scienceMsgBeanList);
			holder.gv_item_body.setAdapter(scienceMsgAdapter);
			GridHeightUtil.setGridViewHeightBasedOnChildren(holder.gv_item_body);
		} else {
			holder.gv_item_body.setAdapter(null);
		}
		
		return convertView;
	}
	
	private class ViewHolder 
	{
		public TextView tv_item_body_msg;
		public GridView gv_item_body;
	}
}
