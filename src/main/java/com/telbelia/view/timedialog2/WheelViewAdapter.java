package com.telbelia.view.timedialog2;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口
 */
public interface WheelViewAdapter {

	/**
	 * 获取选择元素项的数目
	 * 
	 * @return 所有元素的数量
	 */
	public int getItemsCount();

	/**
	 * 获取wheelView项
	 * 
	 * @param index
	 *            元素索引
	 * @param cachedView
	 *            如果没有被重用的话，什么属性都没有填充的缓存视图
	 * @param parent
	 *            父视图
	 * @return wheelView项
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 获取支持空元素
	 * 
	 * @param cachedView
	 *            如果没有被重用的话，什么属性都没有填充的缓存视图
	 * @param parent
	 *            父视图
	 * @return 空元素
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * 注册观察者
	 * 
	 * @param observer
	 *            观察者通知的数据集改变
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册观察者
	 * 
	 * @param observer
	 *            之前是由注册观察
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
