/*
 * Shows a list of image URIs in rows, each loaded through Universal Image Loader's shared instance
 * with one set of display options. The constructor builds those options once: an icon for loading,
 * for an empty URI and for failure, with caching in memory and on disk. getView reuses a recycled
 * row or inflates one, finds its image view and passes the URI at that position to the loader.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbelia.R;

import java.util.List;

/**
 * 类描述:图片展示适配器
 */
public class ImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * Held by reference; its size gives the row count and each entry is the URI for one row.
	 */
	private List<String> picImg = null;
	public DisplayImageOptions mOptions;
	Activity scActivity;
	public ImageAdapter(List<String> picImg, Activity scActivity) {
		this.picImg = picImg;
		this.scActivity = scActivity;
		if (scActivity != null) {
			mInflater = (LayoutInflater) scActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		this.mOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory() // 设置下载的图片是否缓存在内存中
		.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
		.build();
	}
	
	@Override
	public int getCount() {
		return picImg.size();
	}

	@Override
	public Object getItem(int position) {
		return picImg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		RelativeLayout layout = null;
		// Inflating against the parent with attach set to false applies the layout's params
		// without adding the row to the parent.
		if (convertView == null) {
			layout = (RelativeLayout) mInflater.inflate(R.layout.image_case, viewGroup, false);
		}else {
			layout = (RelativeLayout) convertView;
		}
		ImageView iv_case = (ImageView) layout.findViewById(R.id.iv_case);
		// A recycled row's image view gets the new URI, so the image shown always comes from the
		// current position's entry.
		ImageLoader.getInstance().displayImage(picImg.get(position), iv_case, this.mOptions);
		return layout;
	}
}
