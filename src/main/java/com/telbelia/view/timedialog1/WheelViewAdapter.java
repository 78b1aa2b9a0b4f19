package com.telbelia.view.timedialog1;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮控制的适配器接口
 * 
 */
public interface WheelViewAdapter {
	/**
	 * 获取国家项的数目
	 * 
	 * @return 产品的数量
	 */
	public int getItemsCount();

	/**
	 * 根据每个国家获取 wheel view项
	 * 
	 * @param index
	 *            国家项目索引
	 * @param cachedView
	 *            缓存 view, 什么属性都没有填充, 如果没有重用view
	 * @param parent
	 *            view的父类
	 * @return wheel view项
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 检索空项目视图
	 * 
	 * @param cachedView
	 *            缓存的view, 什么属性都没有填充, 如果没有重用的view
	 * @param parent
	 *            view父类
	 * @return 空的 wheel view项目
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * 注册数据集观察者
	 * 
	 * @param observer
	 *            观察者通知的数据集改变
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册数据集观察者
	 * 
	 * @param observer
	 *            之前是由注册观察员
	 *            {@link #registerDataSetObserver(DataSetObserver)}
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
