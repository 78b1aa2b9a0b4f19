/*
 * Holds seven String fields with getters and setters: lible, single, price, treatment,
 * treatment_price and two selection flags. Unlike the list wrapper beans here, it has no status
 * fields or list, and no field is parsed or checked.
 */
package com.telbelia.bean;

import java.io.Serializable;

/**项目基本信息bean*/
public class ItemPostpartumBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lible;//标签ID
	private String single;//标签
	/**
	 * price and treatment_price are separate Strings. Nothing here adds them or derives one from
	 * the other.
	 */
	private String price;//价格
	private String treatment;
	private String treatment_price;
	/**
	 * The two flags are independent and held as Strings. This class sets no default, so both are
	 * null until their setters run, and it defines no value that means selected.
	 */
	private String isSelectMsg1;//是否被选中
	private String isSelectMsg2;//是否被选中
	
	public String getLible() {
		return lible;
	}
	public void setLible(String lible) {
		this.lible = lible;
	}
	public String getSingle() {
		return single;
	}
	public void setSingle(String single) {
		this.single = single;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTreatment() {
		return treatment;
	}
	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}
	public String getTreatment_price() {
		return treatment_price;
	}
	public void setTreatment_price(String treatment_price) {
		this.treatment_price = treatment_price;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getIsSelectMsg1() {
		return isSelectMsg1;
	}
	public void setIsSelectMsg1(String isSelectMsg1) {
		this.isSelectMsg1 = isSelectMsg1;
	}
	public String getIsSelectMsg2() {
		return isSelectMsg2;
	}
	public void setIsSelectMsg2(String isSelectMsg2) {
		this.isSelectMsg2 = isSelectMsg2;
	}
	
	

}
