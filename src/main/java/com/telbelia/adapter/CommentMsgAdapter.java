/*
 * Binds a list of comments to rows that show the user name, creation time, star rating and
 * HTML-formatted contents. Rows are reused through a ViewHolder kept as the view's tag, so the
 * findViewById lookups run only when a row is first inflated.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.bean.CommentDetailMsgBean;

import java.util.ArrayList;

/**
 * 详情Adapter
 */
public class CommentMsgAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater mInflater = null;
	private ArrayList<CommentDetailMsgBean> mList;

	public CommentMsgAdapter(Activity activity,
			ArrayList<CommentDetailMsgBean> mList) {
		this.activity = activity;
		this.mList = mList;
		// When activity is null, mInflater stays null and the first newly inflated row would fail
		// in getView.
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
			// Inflating against parent with attachToRoot false keeps the layout's own LayoutParams
			// without adding the row to the list yet.
			convertView = (RelativeLayout) mInflater.inflate(
					R.layout.item_detail_adapter, parent, false);
			holder = new ViewHolder();

			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.tv_info_introduce = (TextView) convertView.findViewById(R.id.tv_info_introduce);
			holder.rb_ratingbar_comment=(RatingBar) convertView.findViewById(R.id.rb_ratingbar_comment);
			holder.rl_mycomment = (RelativeLayout) convertView.findViewById(R.id.rl_mycom_mycomment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_username.setText("用户名："+ mList.get(position).getUsername());
		holder.tv_item_time.setText(mList.get(position).getCreate_time());
		String star = mList.get(position).getStar();
		// A star value that is null or not a number lands in the catch, and the bar keeps its
		// earlier rating, which on a reused row belongs to the previous comment. For example "4.5"
		// shows four and a half stars.
		try {
			float floatStar=Float.valueOf(star);
			holder.rb_ratingbar_comment.setRating(floatStar);
		} catch (Exception e) {
			
		}
		// Contents are parsed as HTML, so markup in the text is rendered as formatting rather than
		// shown literally.
		holder.tv_info_introduce.setText(Html.fromHtml(mList.get(position).getContents()));
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_username;//用户
		public TextView tv_item_time;//时间
		public TextView tv_info_introduce;//详情
		public RelativeLayout rl_mycomment;
		public RatingBar rb_ratingbar_comment;
	}

}
