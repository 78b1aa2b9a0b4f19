/*
 * Binds a list of comment records to rows showing order number, time, user name, content and a
 * star rating, and opens CommentDetailActivity with the whole bean when a row is tapped. The
 * adapter keeps the caller's list itself, not a copy, so every method reads the list's current
 * contents. Each row caches its child views in a ViewHolder stored as the view tag.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.activity.CommentDetailActivity;
import com.telbelia.bean.CommentMsgBean;

import java.util.ArrayList;

/**
 * 我的评论
 */
public class MyCommentAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<CommentMsgBean> mList;
	private LayoutInflater mInflater = null;

	/** 构造方法 */
	public MyCommentAdapter(Activity activity, ArrayList<CommentMsgBean> mList) {
		this.activity = activity;
		this.mList = mList;
		// The inflater is fetched only when an activity is given, and getView needs it to build
		// new rows.
		if (activity != null) {
			mInflater = (LayoutInflater) activity
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated and its views looked up once, and later calls
		// reuse the holder from the tag, so every view below is set again for the current
		// position.
		if (convertView == null) {
			// 获取组件布局
			convertView = (RelativeLayout) mInflater.inflate(
					R.layout.item_mycomment_adapter, null);
			holder = new ViewHolder();
			holder.tv_my_comment = (TextView) convertView
					.findViewById(R.id.tv_my_comment);
			holder.tv_mycomment_time = (TextView) convertView
					.findViewById(R.id.tv_mycomment_time);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_item_time = (TextView) convertView
					.findViewById(R.id.tv_item_time);
			holder.tv_info_introduce = (TextView) convertView
					.findViewById(R.id.tv_info_introduce);
			holder.rb_ratingbar_comment = (RatingBar) convertView
					.findViewById(R.id.rb_ratingbar_comment);
			holder.rl_mycomment = (RelativeLayout) convertView
					.findViewById(R.id.rl_mycom_mycomment);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		holder.tv_my_comment.setText("订单号："+mList.get(position).getOrdersn());
		holder.tv_mycomment_time.setText(mList.get(position).getCreate_time());
		holder.tv_username.setText("用户名："+mList.get(position).getUsername());
		holder.tv_item_time.setText(mList.get(position).getCreate_time());
		// The star value arrives as text, so "4.5" becomes a rating of 4.5. Null or non-numeric
		// text makes Float.valueOf throw, and the bar then keeps the rating it already had.
		String star = mList.get(position).getProfessional_star();
		try {
			float floatStar = Float.valueOf(star);
			holder.rb_ratingbar_comment.setRating(floatStar);
		} catch (Exception e) {
		}
		
		holder.tv_info_introduce.setText(mList.get(position).getContents());
		// The listener is set again on each bind and reads mList when tapped, so it sends whatever
		// bean the list holds at that position at click time.
		holder.rl_mycomment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,CommentDetailActivity.class);
				CommentMsgBean commentMsgBean = mList.get(position);
				Bundle bundle=new Bundle();
				bundle.putSerializable("commentMsgBean", commentMsgBean);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
	
	// 组件布局类
	private static class ViewHolder {
		public TextView tv_my_comment, tv_mycomment_time, tv_username,
				tv_item_time, tv_info_introduce;
		public RelativeLayout rl_mycomment;
		public RatingBar rb_ratingbar_comment;
	}
}
