/*
 * Binds a list of coupon beans to list rows, one row per bean in list order. The constructor keeps
 * the list by reference and gets a layout inflater from the activity. getView inflates the row
 * layout only for a new row and caches its child views in a holder stored as the row's tag. It
 * then sets price, description, start and end time and a status badge on every call.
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
import com.telbelia.bean.CouponMsgBean;

import java.util.ArrayList;

public class HistoryCouponAdapter extends BaseAdapter {
	/**
	 * Set only when an activity is given; getView inflates through it whenever no recycled row is
	 * passed in.
	 */
	private LayoutInflater mInflater = null;
	private Activity activity;
	/**
	 * Held by reference, not copied; the count, the items and each row's content all read from
	 * this list.
	 */
	private ArrayList<CouponMsgBean> mList;
	public HistoryCouponAdapter(Activity activity,ArrayList<CouponMsgBean> mList) {
		this.activity = activity;
		this.mList=mList;
		if (activity != null) {
			this.mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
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
		// Ids follow positions, so an id names a different bean once the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row is inflated and searched for its views; a recycled row reuses the holder
		// set as its tag below.
		if (convertView == null) {
			convertView =(RelativeLayout) mInflater.inflate(R.layout.item_history_coupon, null);
			holder = new ViewHolder();
			holder.tv_item_hiscoupon = (TextView) convertView.findViewById(R.id.tv_item_hiscoupon);
			holder.tv_item_hisdeadline = (TextView) convertView.findViewById(R.id.tv_item_hisdeadline);
			holder.tv_item_start = (TextView) convertView.findViewById(R.id.tv_item_start);
			holder.tv_item_end = (TextView) convertView.findViewById(R.id.tv_item_end);
			holder.iv_isoverdue=(ImageView) convertView.findViewById(R.id.iv_isoverdue);
			// The else branch casts getTag back to ViewHolder, so every inflated row must get this
			// tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_hiscoupon.setText(mList.get(position).getPrice());
		holder.tv_item_hisdeadline.setText(mList.get(position).getDescription());
		holder.tv_item_start.setText(mList.get(position).getStart_time());
		holder.tv_item_end.setText(mList.get(position).getEnd_time());
		String status=mList.get(position).getStatus();
		// Status "1" shows the used badge and "2" the overdue badge. Comparing against the literal
		// keeps a null status from throwing, and any other value shows no badge.
		if("1".equals(status)){
			holder.iv_isoverdue.setImageResource(R.drawable.coupon_used);
		}else if("2".equals(status)){
			holder.iv_isoverdue.setImageResource(R.drawable.coupon_overdue);
		}else{
			// Clearing the image matters because a recycled row may still show the previous row's
			// badge.
			holder.iv_isoverdue.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * 项目重复的View
	 * 
	 */
	private class ViewHolder {
		public TextView tv_item_hiscoupon; // 优惠券金额
		public TextView tv_item_hisdeadline;// 截止到
		public TextView tv_item_start;// 起始时间
		public TextView tv_item_end;// 到期时间
		public ImageView iv_isoverdue;//是否过期
	}
	
}
