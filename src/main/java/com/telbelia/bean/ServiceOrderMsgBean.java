/*
 * Serializable read-only summary of a service order: order number, type, status, service info,
 * creation time, title, price, total price, payment id and payment type. It shares most fields
 * with ServiceOrderDetailMsgBean and adds status and create_time, all as strings.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class ServiceOrderMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ordersn;
	private String type;
	private String status;
	private String serviceinfo;
	private String create_time;
	private String title;
	private String price;
	private String totalprice;
	private String payid;
	private String pay_type;

	public String getOrdersn() {
		return ordersn;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getServiceinfo() {
		return serviceinfo;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public String getPayid() {
		return payid;
	}

	public String getPay_type() {
		return pay_type;
	}
}
