/*
 * Holds three String fields, lible, price and isSelectMsg, with getters and setters and no
 * validation.
 */
package com.telbelia.bean;

import java.io.Serializable;

/**项目基本信息bean*/
public class ItemServicetypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lible;//标签名
	private String price;//标签价
	/**
	 * Null until setIsSelectMsg is called. The class gives no meaning to any particular value.
	 */
	private String isSelectMsg;//是否被选中
	
	public String getLible() {
		return lible;
	}
	public void setLible(String lible) {
		this.lible = lible;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getIsSelectMsg() {
		return isSelectMsg;
	}
	public void setIsSelectMsg(String isSelectMsg) {
		this.isSelectMsg = isSelectMsg;
	}
	

}
