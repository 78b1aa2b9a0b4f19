/*
 * Shows one row per ServiceOrderMsgBean with order number, creation time, title, price, an
 * HTML-styled total and a status button. A type of "1" hides the extra service-info block. Tapping
 * the button on an order whose status is "0" opens PaymentStyleActivity with that order's ordersn,
 * payid and pay_type plus a payorder marker in a Bundle, and other statuses ignore the tap. A new
 * click listener is attached on every bind, capturing that row's position and status.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.activity.PaymentStyleActivity;
import com.telbelia.bean.ServiceOrderMsgBean;
import com.telbelia.imagedownload.ImageLoaderDown;

import java.util.ArrayList;

public class ServiceOrderAdapter extends BaseAdapter
{
	private ArrayList<ServiceOrderMsgBean> mList;
	private LayoutInflater mInflater = null;
	private Activity activity;
	private ImageLoaderDown imageLoaderDown;

	public ServiceOrderAdapter(Activity activity, ArrayList<ServiceOrderMsgBean> mList)
	{
		this.activity = activity;
		this.mList = mList;
		if (activity != null) {
			mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// One image loader is created per adapter instance.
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
		if (convertView == null) 
		{
			// The holder caches every text view and the relative3 block so that recycled rows skip
			// the lookups.
			convertView = (RelativeLayout) mInflater.inflate(R.layout.item_serviceorder_adapter, null);
			holder = new ViewHolder();
			holder.tv_service_order = (TextView) convertView.findViewById(R.id.tv_service_order);
			holder.tv_service_time = (TextView) convertView.findViewById(R.id.tv_service_time);
			holder.tv_servie_name = (TextView) convertView.findViewById(R.id.tv_servie_name);
			holder.tv_item_serviceorder_money = (TextView) convertView.findViewById(R.id.tv_item_serviceorder_money);
			holder.tv_appreciation_combo = (TextView) convertView.findViewById(R.id.tv_appreciation_combo);
			holder.tv_serviceorder_money = (TextView) convertView.findViewById(R.id.tv_serviceorder_money);
			holder.tv_serviceorder_all_price = (TextView) convertView.findViewById(R.id.tv_serviceorder_all_price);
			holder.tv_stay_servicepayment = (TextView) convertView.findViewById(R.id.tv_stay_servicepayment);
			holder.relative3 = (RelativeLayout) convertView.findViewById(R.id.relative3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_service_order.setText(mList.get(position).getOrdersn());

		String type = mList.get(position).getType();
		// Type "1" hides relative3. Any other value, null included, shows it with the service info
		// indented by a leading tab.
		if ("1".equals(type)) 
		{
			holder.relative3.setVisibility(View.GONE);
		} else { 
			holder.relative3.setVisibility(View.VISIBLE);
			holder.tv_appreciation_combo.setText("\t" +mList.get(position).getServiceinfo());
		}
		holder.tv_service_time.setText(mList.get(position).getCreate_time());
		holder.tv_servie_name.setText(mList.get(position).getTitle());
		// The price is prefixed with "价格：￥", so a price of "50" reads "价格：￥50".
		holder.tv_item_serviceorder_money.setText("价格：￥" + mList.get(position).getPrice());
		
		StringBuffer hintMsg = new StringBuffer();
		// Only the label is wrapped in a black font tag and passed through Html.fromHtml, so the
		// amount keeps the view's own colour. For example, a total of "99" shows a black 总价：
		// followed by ￥99.
		hintMsg.append("<font color='black'>总价：</font>").append("￥" + mList.get(position).getTotalprice());
		holder.tv_serviceorder_all_price.setText(Html.fromHtml("" + hintMsg));
		
		// Declared final so the listener below can read the status as it was at bind time. Only
		// "0", "1" and "2" set the button's label and background.
		final String status = mList.get(position).getStatus();
		if ("0".equals(status))
		{
			holder.tv_stay_servicepayment.setText("待支付");
			holder.tv_stay_servicepayment.setBackgroundResource(R.drawable.btn_click_selector9);
		} else if ("1".equals(status))
		{
			holder.tv_stay_servicepayment.setText("已付款");
			holder.tv_stay_servicepayment.setBackgroundResource(R.drawable.buttom_205x76_a1_b);
		} else if ("2".equals(status))
		{
			holder.tv_stay_servicepayment.setText("订单关闭");
			holder.tv_stay_servicepayment.setBackgroundResource(R.drawable.buttom_205x76_a1_b);
		}
		// The listener is replaced on each bind, so a click acts on the current row and not on the
		// row the recycled view first showed.
		holder.tv_stay_servicepayment.setOnClickListener(new View.OnClickListener()
		{

		
			@Override
			public void onClick(View arg0)
			{
				// Only a pending status of "0" launches payment. The bean is looked up again from
				// mList at click time, so its values are the ones the list holds at that moment.
				if ("0".equals(status))
				{
					Bundle bundle = new Bundle();
					bundle.putString("ordersn", mList.get(position).getOrdersn());
					bundle.putString("payid", mList.get(position).getPayid());
					bundle.putString("pay_type", mList.get(position).getPay_type());
					// The literal "payorder" is passed under the key of the same name next to the
					// order's identifiers.
					bundle.putString("payorder", "payorder");
					Intent intent = new Intent(activity, PaymentStyleActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					
				}
				
			}
		});
		return convertView;
	}

	private static class ViewHolder
	{
		public TextView tv_service_order;
		public TextView tv_service_time;
		public TextView tv_servie_name;
		public TextView tv_item_serviceorder_money;
		public TextView tv_appreciation_combo;
		public TextView tv_serviceorder_money;
		public TextView tv_serviceorder_all_price;
		public TextView tv_stay_servicepayment;
		public RelativeLayout relative3;
	}

}
