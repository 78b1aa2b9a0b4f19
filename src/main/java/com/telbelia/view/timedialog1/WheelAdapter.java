package com.telbelia.view.timedialog1;

/**
 * WheelView国家适配器接口
 */

public interface WheelAdapter {

	/**
	 * 获取国家个数
	 * 
	 * @return 国家总数
	 */
	public int getItemsCount();

	/**
	 * 获取根据索引获取每个国家项
	 * 
	 * @param index
	 *            项索引号
	 * @return
	 */
	public String getItem(int index);

	/**
	 * 获取最大国家长度
	 * 
	 * @return 最大长度
	 */
	public int getMaximumLength();
}
