/*
 * Binds order records to rows that have two alternative blocks. A type_id of "1" fills the first
 * block with a photo, a tags grid, a profile line and a monthly salary; any other type fills the
 * second block with a grade badge and a price, and the unused block is hidden. Both branches then
 * follow the same pattern: a total price line built from HTML, a status label whose tap opens
 * payment for status "3" or commenting for status "4", an optional package section, and a row tap
 * that opens the order detail screen. The adapter holds the caller's list itself and one
 * ImageLoaderDown shared by all rows.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.activity.CommentActivity;
import com.telbelia.activity.OrderdetailActivity;
import com.telbelia.activity.PaymentStyleActivity;
import com.telbelia.bean.MyOrderMsgBean;
import com.telbelia.imagedownload.ImageLoaderDown;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.GridHeightUtil;
import com.telbelia.view.view.RoundImageView;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<MyOrderMsgBean> mList;
	private LayoutInflater mInflater = null;
	/**
	 * A single loader instance serves every row this adapter binds.
	 */
	private ImageLoaderDown imageLoaderDown;

	/** 构造方法 */
	public MyOrderAdapter(Activity activity, ArrayList<MyOrderMsgBean> mList) {
		this.activity = activity;
		this.mList = mList;
		// The inflater is fetched only when an activity is given, and getView needs it to inflate
		// new rows.
		if (activity != null) {
			mInflater = (LayoutInflater) activity
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		}
		imageLoaderDown = new ImageLoaderDown();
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
		ViewHolder holder;
		// A new row is inflated and all views of both blocks are looked up once, then cached in
		// the tag. Recycled rows reuse that holder, so every view is set again for the current
		// position.
		if (convertView == null) {
			// 获取组件布局
			convertView = (RelativeLayout) mInflater.inflate(
					R.layout.item_myorder_adapter, null);
			holder = new ViewHolder();
			holder.iv_mycollect = (RoundImageView) convertView
					.findViewById(R.id.iv_mycollect);
			holder.tv_my_order = (TextView) convertView
					.findViewById(R.id.tv_my_order);
			holder.tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.tv_appreciation_combo = (TextView) convertView
					.findViewById(R.id.tv_appreciation_combo);
			holder.relative3 = (RelativeLayout) convertView
					.findViewById(R.id.relative3);
			holder.tv_combo = (TextView) convertView.findViewById(R.id.tv_combo);
			holder.tv_item_ordercombo = (TextView) convertView
					.findViewById(R.id.tv_item_ordercombo);
			holder.tv_privilege1 = (TextView) convertView
					.findViewById(R.id.tv_privilege1);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_item_address = (TextView) convertView
					.findViewById(R.id.tv_item_address);
			holder.iv_myorder_msg = (ImageView) convertView
					.findViewById(R.id.iv_myorder_msg);
			holder.tv_item_money = (TextView) convertView
					.findViewById(R.id.tv_item_myorder_money);
			holder.myorder_all_price = (TextView) convertView
					.findViewById(R.id.tv_myorder_all_price);
			holder.tv_stay_payment = (TextView) convertView
					.findViewById(R.id.tv_stay_payment);

			holder.tv_my_order2 = (TextView) convertView
					.findViewById(R.id.tv_my_order2);
			holder.tv_order_time2 = (TextView) convertView
					.findViewById(R.id.tv_order_time2);
			holder.iv_grade = (ImageView) convertView.findViewById(R.id.iv_grade);
			holder.tv_item_money2 = (TextView) convertView
					.findViewById(R.id.tv_item_money2);
			holder.tv_all_price2 = (TextView) convertView
					.findViewById(R.id.tv_all_price2);
			holder.tv_stay_payment2 = (TextView) convertView
					.findViewById(R.id.tv_stay_payment2);
			holder.tv_appreciation_combo2 = (TextView) convertView
					.findViewById(R.id.tv_appreciation_combo2);

			holder.tv_combo2 = (TextView) convertView
					.findViewById(R.id.tv_combo2);
			holder.tv_item_combo2 = (TextView) convertView
					.findViewById(R.id.tv_item_combo2);
			holder.tv_privilege2 = (TextView) convertView
					.findViewById(R.id.tv_privilege2);
			holder.relative_lay1 = (RelativeLayout) convertView
			.findViewById(R.id.relative_lay1);
			holder.relative_lay2 = (RelativeLayout) convertView
					.findViewById(R.id.relative_lay2);
			holder.ll_order_container = (LinearLayout) convertView
					.findViewById(R.id.ll_order_container);
			holder.relative_evaluate3=(RelativeLayout) convertView.findViewById(R.id.relative_evaluate3);
			holder.gv_item_order = (GridView) convertView.findViewById(R.id.gv_item_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// type_id chooses which block this row shows, and both blocks are toggled on every bind
		// because a recycled row may have shown the other one. Only the exact string "1" selects
		// the first block, so null or any other value, including "3", falls to the second.
		final String type_id = mList.get(position).getType_id();
		if("1".equals(type_id)){
			holder.relative_lay1.setVisibility(View.VISIBLE);
			holder.relative_lay2.setVisibility(View.GONE);
			holder.tv_my_order.setText("订单号："
					+ mList.get(position).getOrdersn());
			holder.tv_order_time.setText(mList.get(position).getCreate_time());

			holder.tv_name.setText(mList.get(position).getName());
			// Without a photo URL the default avatar is set explicitly, so a recycled row does not
			// keep another order's photo.
			if(StringUtil.isNotEmpty(mList.get(position).getPhoto())){
				imageLoaderDown.imgdown(activity, mList.get(position).getPhoto(), holder.iv_mycollect);
			}else{
				holder.iv_mycollect.setImageResource(R.drawable.default_avatar);
			}
			
			String province = mList.get(position).getProvince();
			String age = mList.get(position).getAge();
			String schooling = mList.get(position).getSchooling();
			// The profile line joins the three fields with slashes and an age suffix. For example,
			// province "P", age "25" and schooling "S" give "P/25岁/S". The line is shown when at
			// least one field is non-empty and blanked otherwise.
			String pas = mList.get(position).getProvince()+"/"+mList.get(position).getAge()+"岁/"+mList.get(position).getSchooling();
			if(StringUtil.isNotEmpty(province)||StringUtil.isNotEmpty(age)||StringUtil.isNotEmpty(schooling)){
				holder.tv_item_address.setText(pas);
			}else{
				holder.tv_item_address.setText("");
			}
			//标签
			String label = mList.get(position).getLabel();
			if(StringUtil.isNotEmpty(label)){
				// Tags come as one comma-separated string, so "a,b,c" gives three grid cells. The
				// grid is passed to GridHeightUtil only after the new adapter is set.
				String[] strLab = label.split(",");
				// A label made only of commas, such as ",,", splits into zero parts because split
				// drops trailing empty strings, and then no adapter is built.
				if(strLab.length!=0){
					LableAdapter lableAdapter = new LableAdapter(activity, strLab);
					holder.gv_item_order.setAdapter(lableAdapter);
					GridHeightUtil.setGridViewHeightBasedOnChildren(holder.gv_item_order);
				}
			}else{
				// Clearing the adapter empties a grid that a recycled row may still fill with
				// another order's tags.
				holder.gv_item_order.setAdapter(null);
			}
			// Levels "1" to "3" each pick a badge. Any other value shows none.
			if("1".equals(mList.get(position).getYs_level())){
				holder.iv_myorder_msg.setImageResource(R.drawable.grade_leftbox_1);
			}else if("2".equals(mList.get(position).getYs_level())){
				holder.iv_myorder_msg.setImageResource(R.drawable.grade_leftbox_2);
			}else if("3".equals(mList.get(position).getYs_level())){
				holder.iv_myorder_msg.setImageResource(R.drawable.grade_leftbox_3);
			}else{
				holder.iv_myorder_msg.setImageDrawable(null);
			}
			// A salary of "5000" shows as "5000元/月". An empty salary blanks the view instead of
			// leaving recycled text.
			if(StringUtil.isNotEmpty(mList.get(position).getSalary())){
				holder.tv_item_money.setText(mList.get(position).getSalary()+"元/月");
			}else{
				holder.tv_item_money.setText("");
			}
			// Only the "总价：" prefix is wrapped in a black font tag. Html.fromHtml turns it into
			// styled text, so a total of "99" reads "总价：￥99" with the amount in the view's own
			// color.
			StringBuffer hintMsg=new StringBuffer();
			hintMsg.append("<font color='black'>"
					+ "总价：" + "</font>" + "￥"
					+ mList.get(position).getTotaoprice());
			holder.myorder_all_price.setText(Html.fromHtml(hintMsg + ""));
			
			// Statuses "3" and "4" get their own selector backgrounds, while "5", "-1" and "6"
			// share one plain background.
			final String status = mList.get(position).getStatus();
			if("3".equals(status)){//待付款
				holder.tv_stay_payment.setText("待付款");
				holder.tv_stay_payment.setBackgroundResource(R.drawable.btn_click_selector9);
			}else if("4".equals(status)){//待评论
				holder.tv_stay_payment.setText("待评论");
				holder.tv_stay_payment.setBackgroundResource(R.drawable.btn_click_selector10);
			}else if("5".equals(status)){//待回复
				holder.tv_stay_payment.setText("待回复");
				holder.tv_stay_payment.setBackgroundResource(R.drawable.buttom_205x76_a1_b);
			}else if("-1".equals(status)){//订单关闭
				holder.tv_stay_payment.setText("订单关闭");
				holder.tv_stay_payment.setBackgroundResource(R.drawable.buttom_205x76_a1_b);
			}else if("6".equals(status)){//已完成
				holder.tv_stay_payment.setText("已完成");
				holder.tv_stay_payment.setBackgroundResource(R.drawable.buttom_205x76_a1_b);
			}
			// The listener is attached on every bind. When tapped, it reads the status from mList
			// again rather than using the status captured for the label, so it acts on the list's
			// contents at click time.
			holder.tv_stay_payment.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String ordersn = mList.get(position).getOrdersn();
					String status = mList.get(position).getStatus();
					String type_id = mList.get(position).getType_id();
					String pay_type = mList.get(position).getPay_type();
					String payid = mList.get(position).getPayid();
					// This bundle is used only on the payment path. Its "payorder" entry is a
					// fixed marker whose key and value are the same string.
					Bundle bundle=new Bundle();
					bundle.putString("ordersn", ordersn);
					bundle.putString("status", status);
					bundle.putString("type_id", type_id);
					bundle.putString("pay_type", pay_type);
					bundle.putString("payid", payid);
					bundle.putString("payorder", "payorder");
					// Only statuses "3" and "4" start a screen. The "5" and "-1" branches are
					// empty, and "6" or any other code does nothing on tap.
					if("3".equals(status)){//待付款
						Intent intent1=new Intent(activity,PaymentStyleActivity.class);
						intent1.putExtras(bundle);
						activity.startActivity(intent1);
					}else if("4".equals(status)){//待评论
						Bundle  bundle1=new Bundle();
						Intent intent=new Intent(activity,CommentActivity.class);
						// The comment screen gets only the bean and the "myorder" flag, not the
						// bundle built above.
						bundle1.putSerializable("MyOrderMsgBean", mList.get(position));
						bundle1.putString("myorder", "myorder");
						intent.putExtras(bundle1);
						activity.startActivity(intent);
					}else if("5".equals(status)){//待回复
						
					}else if("-1".equals(status)){//订单关闭
						
					}
				}
			});
			
			//判断是否有套餐
			if(StringUtil.isEmpty(mList.get(position).getPackages())){
				holder.tv_appreciation_combo.setVisibility(View.GONE);
				holder.relative3.setVisibility(View.GONE);
				
			}else{
				holder.tv_appreciation_combo.setVisibility(View.VISIBLE);
				holder.relative3.setVisibility(View.VISIBLE);
				holder.tv_appreciation_combo.setText("\t"+mList.get(position).getPackagetitle());
				holder.tv_combo.setText("￥"+mList.get(position).getOriginalprice());
				holder.tv_item_ordercombo.setText("\t￥"+mList.get(position).getOriginalprice()+"\t");
				holder.tv_privilege1.setText("优惠价：￥"+mList.get(position).getPackageprice());
			}
			
			// A tap on the first block opens the order detail with ordersn, status and type_id.
			// Unlike the second block's tap, it sends no ysid.
			holder.relative_lay1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String ordersn = mList.get(position).getOrdersn();
					String status = mList.get(position).getStatus();
					String type_id = mList.get(position).getType_id();
					Bundle bundle=new Bundle();
					bundle.putString("ordersn", ordersn);
					bundle.putString("status", status);
					bundle.putString("type_id", type_id);
					Intent intent=new Intent(activity,OrderdetailActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			});
		}else{
			holder.relative_lay1.setVisibility(View.GONE);
			holder.relative_lay2.setVisibility(View.VISIBLE);
			holder.tv_my_order2.setText("订单号："
					+ mList.get(position).getOrdersn());
			holder.tv_order_time2.setText(mList.get(position).getCreate_time());
			// Within the second block, type_id "3" picks the grade_net badge set and every other
			// type picks the plain grade set, in each case by ys_level "1" to "3".
			if("3".equals(type_id)){
				if("1".equals(mList.get(position).getYs_level())){
					holder.iv_grade.setImageResource(R.drawable.grade_net_1);
				}else if("2".equals(mList.get(position).getYs_level())){
					holder.iv_grade.setImageResource(R.drawable.grade_net_2);
				}else if("3".equals(mList.get(position).getYs_level())){
					holder.iv_grade.setImageResource(R.drawable.graden_net_3);
				}
			}else {
				if("1".equals(mList.get(position).getYs_level())){
					holder.iv_grade.setImageResource(R.drawable.grade_1);
				}else if("2".equals(mList.get(position).getYs_level())){
					holder.iv_grade.setImageResource(R.drawable.grade_2);
				}else if("3".equals(mList.get(position).getYs_level())){
					holder.iv_grade.setImageResource(R.drawable.grade_3);
				}
			}
			
			// Here the salary is shown as a price rather than a monthly figure, so "200" gives
			// "价格：￥200".
			if(StringUtil.isNotEmpty(mList.get(position).getSalary())){
				holder.tv_item_money2.setText("价格：￥"+mList.get(position).getSalary());
			}else{
				holder.tv_item_money2.setText("");
			}
			StringBuffer hintMsg=new StringBuffer();
			hintMsg.append("<font color='black'>"
					+ "总价：" + "</font>" + "￥"
					+ mList.get(position).getTotaoprice());
			holder.tv_all_price2.setText(Html.fromHtml(hintMsg + ""));
			
			
			final String status = mList.get(position).getStatus();
			if("3".equals(status)){//待付款
				holder.tv_stay_payment2.setText("待付款");
				holder.tv_stay_payment2.setBackgroundResource(R.drawable.btn_click_selector9);
			}else if("4".equals(status)){//待评论
				holder.tv_stay_payment2.setText("待评论");
				holder.tv_stay_payment2.setBackgroundResource(R.drawable.btn_click_selector10);
			}else if("5".equals(status)){//待回复
				holder.tv_stay_payment2.setText("待回复");
				holder.tv_stay_payment2.setBackgroundResource(R.drawable.buttom_205x76_a1_b);
			}else if("-1".equals(status)){//订单关闭
				holder.tv_stay_payment2.setText("订单关闭");
				holder.tv_stay_payment2.setBackgroundResource(R.drawable.buttom_205x76_a1_b);
			}else if("6".equals(status)){//已完成
				holder.tv_stay_payment2.setText("已完成");
				holder.tv_stay_payment2.setBackgroundResource(R.drawable.buttom_205x76_a1_b);
			}
			// This follows the same flow as the first block's status tap, except that status "4"
			// marks the comment screen with a "package" entry instead of "myorder".
			holder.tv_stay_payment2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String ordersn = mList.get(position).getOrdersn();
					String status = mList.get(position).getStatus();
					String type_id = mList.get(position).getType_id();
					String pay_type = mList.get(position).getPay_type();
					String payid = mList.get(position).getPayid();
					Bundle bundle=new Bundle();
					bundle.putString("ordersn", ordersn);
					bundle.putString("status", status);
					bundle.putString("type_id", type_id);
					bundle.putString("pay_type", pay_type);
					bundle.putString("payid", payid);
					bundle.putString("payorder", "payorder");
					if("3".equals(status)){//待付款
						Intent intent1=new Intent(activity,PaymentStyleActivity.class);
						intent1.putExtras(bundle);
						activity.startActivity(intent1);
					}else if("4".equals(status)){//待评论
						Intent intent=new Intent(activity,CommentActivity.class);
						Bundle  bundle1=new  Bundle();
						bundle1.putSerializable("MyOrderMsgBean", mList.get(position));
						bundle1.putString("package", "package");
						intent.putExtras(bundle1);
						activity.startActivity(intent);
					}else if("5".equals(status)){//待回复
						
					}else if("-1".equals(status)){//订单关闭
						
					}
				}
			});
			
			//判断是否有套餐
			if(StringUtil.isEmpty(mList.get(position).getPackages())){
				holder.tv_appreciation_combo2.setVisibility(View.GONE);
				holder.relative_evaluate3.setVisibility(View.GONE);
			}else{
				holder.tv_appreciation_combo2.setVisibility(View.VISIBLE);
				holder.relative_evaluate3.setVisibility(View.VISIBLE);
				holder.tv_appreciation_combo2.setText("\t"+mList.get(position).getPackagetitle());
				holder.tv_combo2.setText("￥"+mList.get(position).getOriginalprice());
				holder.tv_item_combo2.setText("\t￥"+mList.get(position).getOriginalprice()+"\t");
				holder.tv_privilege2.setText("优惠价：￥"+mList.get(position).getPackageprice());
			}
			
			// The detail screen for this block also receives the order's ysid alongside ordersn,
			// status and type_id.
			holder.relative_lay2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String ordersn = mList.get(position).getOrdersn();
					String status = mList.get(position).getStatus();
					String type_id = mList.get(position).getType_id();
					String ysid = mList.get(position).getYsid();
					Bundle bundle=new Bundle();
					bundle.putString("ordersn", ordersn);
					bundle.putString("status", status);
					bundle.putString("type_id", type_id);
					bundle.putString("ysid", ysid);
					Intent intent=new Intent(activity,OrderdetailActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	// 组件布局类
	private static class ViewHolder {
		public RoundImageView iv_mycollect;
		public TextView tv_my_order, tv_order_time, tv_name, tv_item_address,
				tv_item_money, myorder_all_price, tv_stay_payment, tv_my_order2,
				tv_order_time2, tv_item_money2, tv_all_price2,
				tv_stay_payment2;
		public ImageView iv_grade;
		public RelativeLayout relative_lay1, relative_lay2,relative_evaluate3;
		public TextView tv_appreciation_combo, tv_combo,
				tv_item_ordercombo, tv_privilege1, tv_appreciation_combo2,
				tv_combo2, tv_item_combo2, tv_privilege2;
		public ImageView iv_myorder_msg;
		public RelativeLayout relative3;
		private GridView gv_item_order;
		public LinearLayout ll_order_container;
	}
}
