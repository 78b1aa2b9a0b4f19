/*
 * Holds the label, enabled and disabled icons and click handler of one custom share button.
 */
package com.telbelia.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义按钮的图标和文字 */
public class CustomerLogo {
	public String label;							// 文字
	public Bitmap enableLogo;				// 有效的图标
	public Bitmap disableLogo;				// 无效的图标
	public View.OnClickListener listener;		// 点击处理事件
}
