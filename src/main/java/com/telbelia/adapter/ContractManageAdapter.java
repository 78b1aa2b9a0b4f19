/*
 * Lists contracts, each row showing order number, creation date, customer name twice (labelled as
 * user and as name), service address and phone, all with Chinese labels. Tapping a row whose URL
 * is non-empty opens BannerWebActivity with that URL plus a "contractManage" marker in the extras.
 * Rows without a URL ignore the tap. Views are reused through a ViewHolder kept as the row's tag,
 * and every text and the listener are set again on each bind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.activity.BannerWebActivity;
import com.telbelia.bean.ContractMsgBean;
import com.telbelia.utils.StringUtil;

import java.util.ArrayList;

public class ContractManageAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater mInflater = null;
	private ArrayList<ContractMsgBean> mList;

	public ContractManageAdapter(Activity activity,
			ArrayList<ContractMsgBean> mList) {
		this.activity = activity;
		this.mList = mList;
		if (activity != null)
			mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = (RelativeLayout) mInflater.inflate(
					R.layout.item_contract_manager_adapter, null);
			holder = new ViewHolder();
			holder.relative_lay1=(RelativeLayout) convertView.findViewById(R.id.relative_lay1);
			holder.tv_my_contract=(TextView) convertView.findViewById(R.id.tv_my_contract);
			holder.tv_mcontract_time=(TextView) convertView.findViewById(R.id.tv_mcontract_time);
			holder.tv_pact_user = (TextView) convertView.findViewById(R.id.tv_pact_user);
			holder.tv_pact_name = (TextView) convertView.findViewById(R.id.tv_pact_name);
			holder.tv_service_address = (TextView) convertView.findViewById(R.id.tv_item_service_address);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, so the row is shown whatever its layout default is.
		holder.relative_lay1.setVisibility(View.VISIBLE);
		holder.tv_my_contract.setText("订单号：" +mList.get(position).getOrdersn());
		holder.tv_mcontract_time.setText(mList.get(position).getCreate_date());
		holder.tv_pact_user.setText("用户（甲方）：" + mList.get(position).getCustomer_name());
		holder.tv_pact_name.setText("姓名：" + mList.get(position).getCustomer_name());
		holder.tv_service_address.setText("服务地址：" + mList.get(position).getCustomer_address());
		holder.tv_phone.setText("联系电话：" + mList.get(position).getCustomer_tel());
		// The URL goes into a final local so the listener captures this row's value. A new
		// listener replaces the old one on each bind, so a reused row opens its current contract,
		// not the previous one.
		final String url = mList.get(position).getUrl();

		holder.relative_lay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When StringUtil.isNotEmpty rejects the URL, the tap does nothing.
				if (StringUtil.isNotEmpty(url)) {
					Intent intent = new Intent(activity, BannerWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					// This extra uses its own name as the value and marks the launch as coming
					// from this contract list.
					bundle.putString("contractManage", "contractManage");
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_pact_user;
		public TextView tv_pact_name;
		public TextView tv_phone;
		public TextView tv_service_address;
		public RelativeLayout relative_lay1;
		public TextView tv_my_contract;
		public TextView tv_mcontract_time;
	}
	
}
