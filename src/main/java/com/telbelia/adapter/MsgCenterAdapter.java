/*
 * Shows message beans as rows with a date, the post content and either its reply or a reply
 * prompt. Post and reply text are parsed as HTML before display. A row with a non-empty reply
 * shows the reply text and its title and hides the prompt. A row without one shows the prompt, and
 * tapping the prompt opens ReplyMessageActivity with the message id.
 */
package com.telbelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.activity.ReplyMessageActivity;
import com.telbelia.bean.MessageMsgBean;
import com.telbelia.utils.StringUtil;

import java.util.ArrayList;

public class MsgCenterAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Activity activity;
	private ArrayList<MessageMsgBean> mList;
	public MsgCenterAdapter(Activity activity,ArrayList<MessageMsgBean> mList) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params of the row layout's root are not
			// applied.
			convertView =(RelativeLayout) mInflater.inflate(R.layout.item_msgcenter_adapter, null);
			holder = new ViewHolder();
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.tv_item_reply = (TextView) convertView.findViewById(R.id.tv_item_reply);
			holder.tv_item_ordermsg = (TextView) convertView.findViewById(R.id.tv_item_ordermsg);
			holder.iv_item_reply = (ImageView) convertView.findViewById(R.id.iv_item_reply);
			holder.et_item_reply_content=(TextView) convertView.findViewById(R.id.et_item_reply_content);
			holder.tv_reply_content=(TextView) convertView.findViewById(R.id.tv_reply_content);
			holder.relative_reply=(RelativeLayout) convertView.findViewById(R.id.relative_reply);
			holder.tv_item_msg=(TextView) convertView.findViewById(R.id.tv_item_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_time.setText(mList.get(position).getCreate_date());
		// Html.fromHtml turns tags in the post into styled text instead of showing them literally.
		holder.tv_item_ordermsg.setText(Html.fromHtml(mList.get(position).getPost_content()));
		String reply = mList.get(position).getPost_reply();
		if(StringUtil.isNotEmpty(reply)){
		 // The reply is copied into a buffer, and the + "" turns it back into a String before
		 // parsing, so the parsed text matches the reply itself.
		 StringBuffer strHint = new StringBuffer();
		 strHint.append(mList.get(position).getPost_reply());
		 holder.et_item_reply_content.setText(Html.fromHtml(strHint+""));
		 holder.tv_item_msg.setVisibility(View.VISIBLE);
		}else{
			// Hiding the title matters for recycled rows that last showed a reply.
			holder.tv_item_msg.setVisibility(View.GONE);
		}
		// Uses the same emptiness test as above to switch between the reply text and the reply
		// prompt; focusability follows the text's visibility.
		if(StringUtil.isNotEmpty(mList.get(position).getPost_reply())){
		 holder.et_item_reply_content.setVisibility(View.VISIBLE);
		 holder.relative_reply.setVisibility(View.GONE);
		 holder.et_item_reply_content.setFocusable(false);
		}else{
		 holder.relative_reply.setVisibility(View.VISIBLE);
		 holder.et_item_reply_content.setVisibility(View.GONE);
		 holder.et_item_reply_content.setFocusable(true);
		}
		// Captured as a final local so each listener opens the reply screen for its own message; a
		// new listener replaces the old one on every bind.
		final String id=mList.get(position).getId();
		holder.relative_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, ReplyMessageActivity.class);
				intent.putExtra("id", id);
				activity.startActivity(intent);
			}
		});
		// Setting even an empty listener makes the view clickable, so taps on it are taken by this
		// view and do nothing.
		holder.tv_reply_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	
	/**
	 * 项目重复的View
	 * 
	 */
	private static class ViewHolder {
		public TextView tv_item_time;
		public TextView tv_item_reply;
		public TextView tv_item_ordermsg;
		public TextView et_item_reply_content; //回复内容
		public TextView tv_reply_content;//回复内容
		public TextView tv_item_msg;//回复标题
		public RelativeLayout relative_reply;//回复布局
		public ImageView iv_item_reply;//标志符
	}

}
