/*
 * Shows image paths as grid cells of a fixed size built in code, each stacking a main image and a
 * delete badge in one relative layout. A path is drawn from the downloader cache if it is there.
 * Otherwise it loads as a web URL through the downloader, as a drawable resource id when it has no
 * slash, or as a file scaled to the cell size. In delete mode the last cell shows a cancel image
 * instead of a badge, and getItemData leaves the last entry out, so both treat the last entry
 * apart from the images before it. The add, remove and clear methods change the shared list and
 * then refresh the grid.
 */
package com.telbelia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ab.bitmap.AbImageCache;
import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.telbelia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述:图片选择显示适配器
 */
public class ImageShowAdapter extends BaseAdapter {

	/**
	 * Public and held by reference, so code that changes it directly must call
	 * notifyDataSetChanged itself.
	 */
	public List<String> mImagePaths = null;

	private Context mContext;

	/**
	 * Used as the downloader's target size, the image views' layout size and the bounds for
	 * decoding files.
	 */
	private int mWidth;
	private int mHeight;

	private boolean isShowDelete;
	private View deleteView;

	private AbImageDownloader mAbImageDownloader = null;

	public ImageShowAdapter(Context context, List<String> imagePaths,
			int width, int height) {
		this.mContext = context;
		this.mImagePaths = imagePaths;

		mWidth = width;
		mHeight = height;

		// A single downloader serves every cell; its type is set to 2 just before each web load.
		mAbImageDownloader = new AbImageDownloader(mContext);
		mAbImageDownloader.setWidth(mWidth);
		mAbImageDownloader.setHeight(mHeight);
		mAbImageDownloader.setLoadingImage(R.drawable.default_avatar);
		mAbImageDownloader.setErrorImage(R.drawable.default_avatar);
		mAbImageDownloader.setNoImage(R.drawable.default_avatar);

	}

	/**
	 * The refresh makes every visible cell run getView again and pick up the new mode.
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mImagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mImagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// 布局层级太深，不利于优化
			LinearLayout mLinearLayout = new LinearLayout(mContext);

			RelativeLayout mRelativeLayout = new RelativeLayout(mContext);

			ImageView mImageView1 = new ImageView(mContext);
			mImageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);

			ImageView mImageView2 = new ImageView(mContext);
			mImageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageView mImageView3 = new ImageView(mContext);
			mImageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);

			holder.mImageView1 = mImageView1;
			holder.mImageView3 = mImageView3;
			
			// The badge starts hidden; getView sets its visibility again on every bind.
			holder.mImageView3.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			lp1.gravity = Gravity.CENTER;
			
			// All three image views share these params: cell size, centred both ways. They
			// therefore sit on top of each other in the order they are added.
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(mWidth,mHeight);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			lp2.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			mRelativeLayout.addView(mImageView1,lp2);
			mRelativeLayout.addView(mImageView3,lp2);
			mRelativeLayout.addView(mImageView2,lp2);
			
			mLinearLayout.addView(mRelativeLayout,lp1);

			convertView = mLinearLayout;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clearing both images first keeps a recycled cell from showing the previous path's image.
		holder.mImageView1.setImageBitmap(null);
		holder.mImageView3.setImageBitmap(null);
		
 
		String imagePath = mImagePaths.get(position);
		
		// An empty path falls through to the default avatar at the end.
		if (!AbStrUtil.isEmpty(imagePath)) {
			Bitmap bitmap = AbImageCache.getBitmapFromCache(imagePath);
			
			if (bitmap == null) {
				
				holder.mImageView1.setImageResource(R.drawable.default_avatar);
				// Matches the scheme anywhere in the string, not only at its start.
				if (imagePath.indexOf("http://") != -1 || imagePath.indexOf("https://") != -1) {
					mAbImageDownloader.setType(2);
					mAbImageDownloader.display(holder.mImageView1, imagePath);
				} else if (imagePath.indexOf("/") == -1) {
					try {
						int res = Integer.parseInt(imagePath);
						holder.mImageView1.setImageDrawable(mContext.getResources().getDrawable(res));
						holder.mImageView3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gv_delete));
					} catch (Exception e) {
						holder.mImageView1.setImageResource(R.drawable.default_avatar);
					}
				} else {
					// Decodes the file scaled to the cell bounds; a null result shows the avatar
					// and sets no badge image.
					Bitmap mBitmap = AbFileUtil.getBitmapFromSD(new File(imagePath), 1, mWidth, mHeight);
					if (mBitmap != null) {
						holder.mImageView1.setImageBitmap(mBitmap);
						holder.mImageView3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gv_delete));
					} else {
						holder.mImageView1.setImageResource(R.drawable.default_avatar);
					}
				}
			} else {
				holder.mImageView1.setImageBitmap(bitmap);
				holder.mImageView3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gv_delete));
			}
		} else {
			holder.mImageView1.setImageResource(R.drawable.default_avatar);
		}

		holder.mImageView1.setAdjustViewBounds(true);
		holder.mImageView3.setAdjustViewBounds(true);

		// In delete mode this overrides what was loaded above. For example, with three paths,
		// cells 0 and 1 show the badge and cell 2 shows photo_cancel with the badge hidden.
		if (isShowDelete) {
			
			if (position == mImagePaths.size() - 1) {
				holder.mImageView3.setVisibility(View.GONE);
				holder.mImageView1.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.photo_cancel));
			} else {
				holder.mImageView3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gv_delete));
				holder.mImageView3.setVisibility(View.VISIBLE);
			}
		} else {
			// Outside delete mode the badge stays hidden even when a branch above gave it an
			// image.
			holder.mImageView3.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * location must be within 0..size, or List.add throws IndexOutOfBoundsException.
	 */
	public void addItem(int location, String imagePaths) {
		mImagePaths.add(location, imagePaths);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns a new list of every path except the last. For example, [a, b, c] gives [a, b]; an
	 * empty or one-item list gives an empty result because the loop stops at size - 1.
	 */
	public ArrayList<String> getItemData() {
		ArrayList<String> listNum = new ArrayList<String>();
		for (int i = 0; i < mImagePaths.size() - 1; i++) {
			listNum.add(mImagePaths.get(i));
		}
		return listNum;
	}

	/**
	 * remove(int) removes by index, not by value; location must be within 0..size-1.
	 */
	public void removeItem(int location) {
		mImagePaths.remove(location);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends after the current last entry, so any entry that was last is no longer last.
	 */
	public void addItems(List<String> imagePaths) {
		mImagePaths.addAll(imagePaths);
		this.notifyDataSetChanged();
	}

	public void clearItems() {
		mImagePaths.clear();
		this.notifyDataSetChanged();
	}


	public static class ViewHolder {
		public ImageView mImageView1;

		public ImageView mImageView3;
	}

}
