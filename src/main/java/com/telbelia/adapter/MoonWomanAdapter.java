/*
 * Shows a list of appointment beans as profile rows with an avatar, name, a province/age/schooling
 * line, a level badge, a monthly salary and a grid of labels. getView recycles rows through a
 * holder tag and loads the avatar through ImageLoaderDown. On each bind it builds a new
 * LableAdapter for the comma-separated label string and resizes the grid to fit its children.
 * Unless the entry tag is "orderdetail", tapping a row opens E_BergenDetailsActivity with the
 * row's bean and the order tag in its extras.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.activity.E_BergenDetailsActivity;
import com.telbelia.bean.AppointedMsgBean;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.GridHeightUtil;
import com.telbelia.view.view.RoundImageView;

import java.util.ArrayList;

public class MoonWomanAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Activity activity;
	private ArrayList<AppointedMsgBean> mList;
	/**
	 * A single loader instance is shared by all rows.
	 */
	private ImageLoaderDown imageLoaderDown;
	private String appinted;//标记是从哪个界面进入的
	private String orderdetail;//标记是从哪个界面进入的
	/**
	 * appin decides whether rows get a click listener; order is only passed on to the details
	 * screen.
	 */
	public MoonWomanAdapter(Activity activity,ArrayList<AppointedMsgBean> mList,String appin,String order) {
		this.activity = activity;
		this.mList=mList;
		this.appinted=appin;
		this.orderdetail=order;
		if (activity != null) {
			this.mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		imageLoaderDown=new ImageLoaderDown();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView =(RelativeLayout) mInflater.inflate(R.layout.item_adapter_msg, parent, false);
			holder = new ViewHolder();
			holder.rl_item_moon=(RelativeLayout) convertView.findViewById(R.id.rl_item_moon);
			holder.iv_mycollect = (RoundImageView) convertView.findViewById(R.id.iv_mycollect);
			holder.tv_item_address = (TextView) convertView.findViewById(R.id.tv_item_address);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_e_msg=(ImageView) convertView.findViewById(R.id.iv_e_msg);
			holder.tv_item_money = (TextView) convertView.findViewById(R.id.tv_item_money);
			holder.gv_item_moon=(GridView) convertView.findViewById(R.id.gv_item_moon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty photo sets the default avatar, so a recycled row does not keep the previous
		// person's avatar.
		if(StringUtil.isNotEmpty(mList.get(position).getPhoto())){
			imageLoaderDown.imgdown(activity, mList.get(position).getPhoto(), holder.iv_mycollect);
		}else{
			holder.iv_mycollect.setImageResource(R.drawable.default_avatar);
		}
		String label = mList.get(position).getLabel();
		if (StringUtil.isNotEmpty(label)) {
			// For example, "a,b,c" splits into three labels. A label of only commas, such as ",",
			// splits into an empty array, which the check below skips without touching the grid.
			String[] strLab = label.split(",");
			if (strLab.length != 0) {
				LableAdapter lableAdapter = new LableAdapter(activity, strLab);
				holder.gv_item_moon.setAdapter(lableAdapter);
				// Runs after setAdapter so the height is measured from the new label rows.
				GridHeightUtil.setGridViewHeightBasedOnChildren(holder.gv_item_moon);
			}
		} else {
			// Clearing the adapter keeps a recycled row from showing the previous person's labels.
			holder.gv_item_moon.setAdapter(null);
		}
		holder.tv_name.setText(mList.get(position).getName());
		// For example, province "X", age 25 and schooling "Y" give "X/25岁/Y"; a null field prints
		// as "null".
		holder.tv_item_address.setText(mList.get(position).getProvince()+"/"+mList.get(position).getAge()+"岁"+"/"+mList.get(position).getSchooling());
		// Levels "1" to "3" pick the matching grade box; any other value shows none.
		if("1".equals(mList.get(position).getLevel())){
			holder.iv_e_msg.setImageResource(R.drawable.grade_leftbox_1);
		}else if("2".equals(mList.get(position).getLevel())){
			holder.iv_e_msg.setImageResource(R.drawable.grade_leftbox_2);
		}else if("3".equals(mList.get(position).getLevel())){
			holder.iv_e_msg.setImageResource(R.drawable.grade_leftbox_3);
		}else{
			holder.iv_e_msg.setImageDrawable(null);
		}
		holder.tv_item_money.setText(mList.get(position).getSalary()+"元/月");
		// appinted is fixed for the whole adapter, so either every row gets a listener or none
		// does.
		if(!"orderdetail".equals(appinted)){
			holder.rl_item_moon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// putSerializable needs the bean to be Serializable; both extras go into one
					// bundle attached to the intent.
					Intent intent=new Intent(activity, E_BergenDetailsActivity.class);
					Bundle bundle=new Bundle();
					// position is final, so each listener keeps its own row.
					bundle.putSerializable("moonwoman", mList.get(position));
					bundle.putSerializable("orderdetail", orderdetail);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			});
		}
		
		return convertView;
	}
	/**
	 * 项目重复的View
	 * 
	 */
	private class ViewHolder {
		public RelativeLayout rl_item_moon;//整体布局
		public RoundImageView iv_mycollect; // 头像
		public ImageView iv_e_msg;//定级
		public TextView tv_item_address; // 地址
		public TextView tv_name;//名字
		public TextView tv_item_money; // 价格
		public GridView gv_item_moon; // 标签
	}
	
}
