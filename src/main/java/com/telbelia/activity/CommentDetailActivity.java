/*
 * Shows one saved review read from the launching intent: order number, user name, time, five star
 * ratings, attached pictures and two reply texts. All of this happens in initData, and without
 * extras the screen stays empty. Star values arrive as strings and are parsed to floats for the
 * rating bars. The picture field is a comma-separated list, and each entry is joined to a root URL
 * before the list goes to a grid adapter.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.R;
import com.telbelia.adapter.ImageAdapter;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.CommentMsgBean;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.GridHeightUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends BaseActivity {
	private TextView tv_my_comment, tv_mycomment_time, tv_username,
			tv_item_time, tv_info_introduce,tv_detail_repley;
	/**
	 * rb_ratingbar_comment shows professional_star, and each of the other four bars shows the
	 * rating its name matches.
	 */
	private RatingBar rb_ratingbar_comment, rb_ratingbar_clean_star,
			rb_ratingbar_harmony_star, rb_ratingbar_care_star,
			rb_ratingbar_month_meal_star;/*
										 * the number of star from "我的点评"
										 */
	private GridView comment_detail;
	private ImageAdapter imageAdapter;
	/**
	 * width2 is the full display width, used to widen the picture area.
	 */
	private int width, width2;
	private LinearLayout ll_comment_detail;

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_detail);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		initView();
		initonClick();
		initData();
	}

	/**
	 * 获取布局
	 */
	@Override
	public void initView() {
		tv_my_comment = (TextView) findViewById(R.id.tv_detail_comment);// 我的点评
		tv_mycomment_time = (TextView) findViewById(R.id.tv_detaildetail_time);// 点评时间
		tv_username = (TextView) findViewById(R.id.tv_detail_username);// 用户名
		tv_item_time = (TextView) findViewById(R.id.tv_detail_time);// 时间
		tv_info_introduce = (TextView) findViewById(R.id.tv_detail_infoIntroduce);// 评论内容
		tv_detail_repley = (TextView) findViewById(R.id.tv_detail_repley);
		rb_ratingbar_comment = (RatingBar) findViewById(R.id.rb_ratingbar_detail);
		rb_ratingbar_clean_star = (RatingBar) findViewById(R.id.rb_ratingbar_clean_star);
		rb_ratingbar_harmony_star = (RatingBar) findViewById(R.id.rb_ratingbar_harmony_star);
		rb_ratingbar_care_star = (RatingBar) findViewById(R.id.rb_ratingbar_care_star);
		rb_ratingbar_month_meal_star = (RatingBar) findViewById(R.id.rb_ratingbar_month_meal_star);
		comment_detail = (GridView) findViewById(R.id.gv_comment_detail);
		ll_comment_detail = (LinearLayout) findViewById(R.id.ll_comment_detail);
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth() / 4;
		width2 = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public void initonClick() {

	}

	/**
	 * 数据初始化
	 */
	@Override
	public void initData() {
		// 获取数据
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			final CommentMsgBean commentMsgBean = (CommentMsgBean) bundle
					.getSerializable("commentMsgBean");
			tv_my_comment.setText("订单号：" + commentMsgBean.getOrdersn());
			tv_mycomment_time.setText(commentMsgBean.getCreate_time());
			tv_username.setText("用户名：" + commentMsgBean.getUsername());
			tv_item_time.setText(commentMsgBean.getCreate_time());
			String professional_star = commentMsgBean.getProfessional_star();
			String clean_star = commentMsgBean.getClean_star();
			String harmony_star = commentMsgBean.getHarmony_star();
			String care_star = commentMsgBean.getCare_star();
			String month_meal_star = commentMsgBean.getMonth_meal_star();
			// All five parses share one try block, so the first value that is null or not a number
			// stops the rest; e.g. with clean_star "x" the professional bar is set and the other
			// four are left unset.
			try {
				float professionalStar = Float
						.valueOf(professional_star);
				rb_ratingbar_comment.setRating(professionalStar);
				float cleanStar = Float.valueOf(clean_star);
				rb_ratingbar_clean_star.setRating(cleanStar);
				float harmonyStar = Float.valueOf(harmony_star);
				rb_ratingbar_harmony_star.setRating(harmonyStar);
				float careStar = Float.valueOf(care_star);
				rb_ratingbar_care_star.setRating(careStar);
				float monthMealStar = Float
						.valueOf(month_meal_star);
				rb_ratingbar_month_meal_star.setRating(monthMealStar);
			} catch (Exception e) {
				
			}
			if (StringUtil.isNotEmpty(commentMsgBean.getImages())) {
				// For example, images "a.jpg,b.jpg" with root URL "r/" gives "r/a.jpg" and
				// "r/b.jpg"; the root is prepended as it is, with no separator added.
				String[] picImg = commentMsgBean.getImages().split(",");
				List<String> imgList = new ArrayList<String>();
				for (int i = 0; i < picImg.length; i++) {
					String comImage = commentMsgBean.getRoot_url()
							+ picImg[i];
					imgList.add(comImage);
				}
				// The adapter is built only once; at that point the area is widened to full screen
				// width and GridHeightUtil sizes the grid from its items.
				if (imageAdapter == null) {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width2,RelativeLayout.LayoutParams.WRAP_CONTENT);
					ll_comment_detail.setLayoutParams(layoutParams);
					imageAdapter = new ImageAdapter(imgList, CommentDetailActivity.this);
					comment_detail.setAdapter(imageAdapter);
					GridHeightUtil.setGridViewHeightBasedOnChildren(comment_detail);
				}
			}
			tv_info_introduce.setText(commentMsgBean.getContents());
			// Both replies are shown in one view, separated by a newline, whatever their contents.
			tv_detail_repley.setText("[e婚回复]："
					+ commentMsgBean.getHercontents() + "\n[客户回复]："
					+ commentMsgBean.getCccontents());
		}
	}

	/**
	 * 监控触发
	 */
	@Override
	public void onClick(View v) {
		// No click targets are registered in initonClick, so any view falls to the default case.
		switch (v.getId()) {
		default:
			break;
		}
	}

}
