/*
 * Serializable read-only detail of a service order. It holds the order number, type, payment id
 * and type, title, price, service info, total price, due date, address, coupons, and a contact
 * name and phone. Every value is a string with only a getter.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class ServiceOrderDetailMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * ordersn, payid and pay_type match the extras that PaymentStyleActivity reads to start a
	 * payment.
	 */
	private String ordersn;
	private String type;
	private String payid;
	private String pay_type;
	private String title;
	private String price;
	private String serviceinfo;
	private String totalprice;
	private String duedate;
	private String address;
	private String coupons;
	private String name;
	private String tel;

	public String getOrdersn() {
		return ordersn;
	}

	public String getType() {
		return type;
	}

	public String getPayid() {
		return payid;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getServiceinfo() {
		return serviceinfo;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public String getDuedate() {
		return duedate;
	}

	public String getAddress() {
		return address;
	}

	public String getCoupons() {
		return coupons;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}
}
