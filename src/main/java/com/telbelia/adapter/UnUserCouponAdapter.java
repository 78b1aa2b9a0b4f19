/*
 * Lists CouponMsgBean coupons with price, description and start and end times, and lets the user
 * pick one with each row's use button. The sign passed to the constructor sets the button's
 * visibility: "personalCenter" hides it and anything else shows it. On a tap the coupon's start
 * time is compared with the current time. Once the coupon has started, its id, price, full and
 * description are written to the "couponMsg" shared preferences and the hosting activity finishes;
 * otherwise a toast reports that the coupon cannot be used yet.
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
import android.widget.Toast;

import com.telbelia.R;
import com.telbelia.bean.CouponMsgBean;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;

import java.util.ArrayList;

public class UnUserCouponAdapter extends BaseAdapter
{
	private ArrayList<CouponMsgBean> mList;
	private LayoutInflater mInflater = null;
	private Activity activity;
	private String sign;
	/**
	 * Starts at -1 and changes only through setSelectedPosition.
	 */
	private int selectedPosition = -1;	//选中的位置
	private SharedPreferenceHelper spCoupon;
	private String subMsg;
	
	public UnUserCouponAdapter(Activity activity, ArrayList<CouponMsgBean> mList, String signMg)
	{
		this.activity = activity;
		this.mList = mList;
		this.sign = signMg;
		if (activity != null) 
		{
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		}
		// A single preferences store named "couponMsg" is shared by all rows, and the click
		// handler writes the chosen coupon into it.
		spCoupon = new SharedPreferenceHelper(activity, "couponMsg");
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
	
	public void setSelectedPosition(int position )
	{
		selectedPosition = position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			convertView = (RelativeLayout) mInflater.inflate(R.layout.item_unuser_coupon, null);
			holder = new ViewHolder();
			holder.tv_item_immediately_use = (TextView) convertView.findViewById(R.id.tv_item_immediately_use);
			holder.tv_item_unuser = (TextView) convertView.findViewById(R.id.tv_item_unuser);
			holder.tv_item_hisdeadline = (TextView) convertView.findViewById(R.id.tv_item_hisdeadline);
			holder.tv_item_unuseend = (TextView) convertView.findViewById(R.id.tv_item_unuseend);
			holder.tv_item_unuestart = (TextView) convertView.findViewById(R.id.tv_item_unuestart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_item_unuser.setText(mList.get(position).getPrice());
		holder.tv_item_hisdeadline.setText(mList.get(position).getDescription());
		holder.tv_item_unuestart.setText(mList.get(position).getStart_time());
		holder.tv_item_unuseend.setText(mList.get(position).getEnd_time());
		String status = mList.get(position).getStatus();
		
		// Visibility is set in both branches, so a recycled row never keeps a stale state from
		// another sign.
		if ("personalCenter".equals(sign)) 
		{
			holder.tv_item_immediately_use.setVisibility(View.GONE);
		} else {
			holder.tv_item_immediately_use.setVisibility(View.VISIBLE);
		}
		holder.tv_item_immediately_use.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The current time is taken as a formatted string and turned into milliseconds
				// with the same toTimeMillis used for the start time, so both values are compared
				// on one scale.
				String strCoupon = StringUtil.refFormatNowDate();
				Long currentLong = StringUtil.toTimeMillis(strCoupon);
				Long startLong = StringUtil.toTimeMillis(mList.get(position).getStart_time());
				
				// Because the check is >=, a coupon whose start equals the current time counts as
				// usable. Both Longs are unboxed for the comparison.
				if (currentLong >= startLong ) 
				{
					// The four values are written before finish(), so the choice is stored by the
					// time this activity closes.
					spCoupon.putValue("id", mList.get(position).getId());
					spCoupon.putValue("price", mList.get(position).getPrice());
					spCoupon.putValue("full", mList.get(position).getFull());
					spCoupon.putValue("description", mList.get(position).getDescription());
					activity.finish();
				} else {
					// A coupon that has not started yet only shows a long toast, and the activity
					// stays open.
					Toast.makeText(activity, "您的优惠券没有到使用期限，不能使用！", Toast.LENGTH_LONG).show();
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder 
	{
		public TextView tv_item_unuser;
		public TextView tv_item_hisdeadline;
		public TextView tv_item_unuestart;
		public TextView tv_item_unuseend;
		public TextView tv_item_immediately_use;
	}
}
