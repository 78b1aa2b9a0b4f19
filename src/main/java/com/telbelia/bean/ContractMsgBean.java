/*
 * Read-only serializable contract record: type id, order number, creation date, the customer's
 * name, address and phone, and a url. Every value is a string and is read through getters, with no
 * setters.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class ContractMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type_id;
	private String ordersn;
	private String create_date;
	private String customer_name;
	private String customer_address;
	private String customer_tel;
	private String url;

	public String getType_id() {
		return type_id;
	}

	public String getOrdersn() {
		return ordersn;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public String getCustomer_address() {
		return customer_address;
	}

	public String getCustomer_tel() {
		return customer_tel;
	}

	public String getUrl() {
		return url;
	}
}
