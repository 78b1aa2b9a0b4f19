/*
 * Lists MyOrderMsgBean orders in a selectable list, and each row switches between two layouts by
 * type_id. Type "1" shows relative_lay1 with order number, time, name, an avatar loaded through
 * ImageLoaderDown, a province/age/schooling line, a level badge and a monthly salary. Any other
 * type shows relative_lay2 with order number, time, a level image whose set depends on whether
 * type_id is "3", and a price. Because rows are recycled, both branches set the visibility of both
 * containers.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.bean.MyOrderMsgBean;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.view.RoundImageView;

import java.util.ArrayList;

/**选择订单的样式*/
public class SelectOrderAdapter extends BaseAdapter 
{
	private ArrayList<MyOrderMsgBean> mList;
	private LayoutInflater mInflater = null;
	private Activity activity;
	/**
	 * A single loader is created per adapter and shared by every row's avatar request.
	 */
	private ImageLoaderDown imageLoaderDown;
	
	public SelectOrderAdapter(Activity activity, ArrayList<MyOrderMsgBean> mList) 
	{
		this.activity = activity;
		this.mList = mList;
		if (activity != null) {
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		imageLoaderDown = new ImageLoaderDown();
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
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// All thirteen views for both layouts are looked up once per inflated row, and the holder
		// keeps them for reuse.
		if (convertView == null) 
		{
			convertView = (RelativeLayout) mInflater.inflate(R.layout.item_selectorder_adapter, null);
			holder = new ViewHolder();
			holder.iv_mycollect = (RoundImageView) convertView.findViewById(R.id.iv_mycollect);
			holder.tv_my_order = (TextView) convertView.findViewById(R.id.tv_my_order);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_item_address = (TextView) convertView.findViewById(R.id.tv_item_address);
			holder.iv_myorder_msg = (ImageView) convertView.findViewById(R.id.iv_myorder_msg);
			holder.tv_item_money = (TextView) convertView.findViewById(R.id.tv_item_myorder_money);
			holder.tv_my_order2 = (TextView) convertView.findViewById(R.id.tv_my_order2);
			holder.tv_order_time2 = (TextView) convertView.findViewById(R.id.tv_order_time2);
			holder.iv_grade = (ImageView) convertView.findViewById(R.id.iv_grade);
			holder.tv_item_money2 = (TextView) convertView.findViewById(R.id.tv_item_money2);
			holder.relative_lay1 = (RelativeLayout) convertView.findViewById(R.id.relative_lay1);
			holder.relative_lay2 = (RelativeLayout) convertView.findViewById(R.id.relative_lay2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String type_id = mList.get(position).getType_id();
		// Only the exact string "1" picks the first layout. A null or any other value, "3"
		// included, falls to the second.
		if ("1".equals(type_id)) 
		{
			holder.relative_lay1.setVisibility(View.VISIBLE);
			holder.relative_lay2.setVisibility(View.GONE);
			// The order number is shown after the "订单号：" label prefix.
			holder.tv_my_order.setText("订单号：" + mList.get(position).getOrdersn());
			holder.tv_order_time.setText(mList.get(position).getCreate_time());
			holder.tv_name.setText(mList.get(position).getName());
			// A row with an empty photo is given the default avatar, so a recycled row always has
			// its image set in this layout.
			if (StringUtil.isNotEmpty(mList.get(position).getPhoto())) 
			{
				imageLoaderDown.imgdown(activity, mList.get(position).getPhoto(), holder.iv_mycollect);
			} else {
				holder.iv_mycollect.setImageResource(R.drawable.default_avatar);
			}
			
			String province = mList.get(position).getProvince();
			String age = mList.get(position).getAge();
			String schooling = mList.get(position).getSchooling();
			// The line joins province, age with "岁", and schooling using slashes. For example,
			// "X", "30" and "Y" give "X/30岁/Y". It is shown when at least one of the three parts
			// is non-empty, and the text is cleared only when all three are empty.
			String pas = mList.get(position).getProvince() +"/"+ mList.get(position).getAge() + "岁" +"/"+ mList.get(position).getSchooling();
			if (StringUtil.isNotEmpty(province) || StringUtil.isNotEmpty(age) || StringUtil.isNotEmpty(schooling)) 
			{
				holder.tv_item_address.setText(pas);
			} else {
				holder.tv_item_address.setText("");
			}
			
			// Levels "1" to "3" pick the matching left-box badge. Any other value clears the
			// image.
			if ("1".equals(mList.get(position).getYs_level())) 
			{
				holder.iv_myorder_msg.setImageResource(R.drawable.grade_leftbox_1);
			} else if ("2".equals(mList.get(position).getYs_level())){
				holder.iv_myorder_msg.setImageResource(R.drawable.grade_leftbox_2);
			} else if ("3".equals(mList.get(position).getYs_level())) {
				holder.iv_myorder_msg.setImageResource(R.drawable.grade_leftbox_3);
			} else {
				holder.iv_myorder_msg.setImageDrawable(null);
			}
			
			// The salary gets the per-month suffix, so "5000" reads "5000元/月". An empty salary
			// clears the text, so a recycled row shows nothing.
			if (StringUtil.isNotEmpty(mList.get(position).getSalary())) 
			{
				holder.tv_item_money.setText(mList.get(position).getSalary() +"元/月");
			} else {
				holder.tv_item_money.setText("");
			}
		} else {
			holder.relative_lay1.setVisibility(View.GONE);
			holder.relative_lay2.setVisibility(View.VISIBLE);
			holder.tv_my_order2.setText("订单号：" + mList.get(position).getOrdersn());
			holder.tv_order_time2.setText(mList.get(position).getCreate_time());
			// Type "3" uses the net-styled grade images, and every other type that is not "1" uses
			// the plain grade images.
			if ("3".equals(type_id)) 
			{
				if ("1".equals(mList.get(position).getYs_level())) 
				{
					holder.iv_grade.setImageResource(R.drawable.grade_net_1);
				} else if("2".equals(mList.get(position).getYs_level())) {
					holder.iv_grade.setImageResource(R.drawable.grade_net_2);
				} else if("3".equals(mList.get(position).getYs_level())) {
					holder.iv_grade.setImageResource(R.drawable.graden_net_3);
				} 
			} else {
				if ("1".equals(mList.get(position).getYs_level())) 
				{
					holder.iv_grade.setImageResource(R.drawable.grade_1);
				} else if("2".equals(mList.get(position).getYs_level())) {
					holder.iv_grade.setImageResource(R.drawable.grade_2);
				} else if("3".equals(mList.get(position).getYs_level())) {
					holder.iv_grade.setImageResource(R.drawable.grade_3);
				} 
			}
			
			// In the second layout the salary field is shown as a price with the "价格：￥" prefix
			// instead of the monthly suffix, and an empty value clears it.
			if(StringUtil.isNotEmpty(mList.get(position).getSalary()))
			{
				holder.tv_item_money2.setText("价格：￥" + mList.get(position).getSalary());
			} else {
				holder.tv_item_money2.setText("");
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the views of both containers, because a recycled row may have to switch layouts on its
	 * next bind.
	 */
	private static class ViewHolder 
	{
		public RoundImageView iv_mycollect;
		public TextView tv_my_order;
		public TextView tv_order_time;
		public TextView tv_name;
		public TextView tv_item_address;
		public ImageView iv_myorder_msg;
		public TextView tv_item_money;
		public TextView tv_my_order2;
		public TextView tv_order_time2;
		public ImageView iv_grade;
		public TextView tv_item_money2;
		public RelativeLayout relative_lay1;
		public RelativeLayout relative_lay2;
	}
}
