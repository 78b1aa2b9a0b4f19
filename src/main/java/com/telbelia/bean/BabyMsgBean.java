/*
 * Serializable holder for a baby's order number, id, name, sex, birth date and message text, so it
 * can be passed inside an Intent or Bundle.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class BabyMsgBean implements Serializable {
	/**
	 * A fixed value, so deserialization does not depend on a class hash computed from the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String ordersn;
	private String babyid;
	private String name;
	private String sex;
	private String birth_date;
	private String babyMsg;

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public String getBabyid() {
		return babyid;
	}

	public void setBabyid(String babyid) {
		this.babyid = babyid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * sex, birth_date and babyMsg can be set here, but this class provides no getters for them.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}

	public void setBabyMsg(String babyMsg) {
		this.babyMsg = babyMsg;
	}
}
