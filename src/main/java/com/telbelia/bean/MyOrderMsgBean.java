/*
 * Serializable read-only order record. It holds identifiers and state (ordersn, type_id, status,
 * pay_type, payid, create_time), descriptive fields (name, photo, province, age, schooling, label,
 * ys_level, salary, ysid) and price fields (totaoprice, packages, packagetitle, originalprice,
 * packageprice). All are strings with getters and no setters, so numbers such as age or prices
 * must be parsed by the caller.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class MyOrderMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * ordersn, payid and pay_type correspond to the extras of the same names that
	 * PaymentStyleActivity reads.
	 */
	private String ordersn;
	private String type_id;
	private String status;
	private String pay_type;
	private String payid;
	private String create_time;
	private String name;
	private String photo;
	private String province;
	private String age;
	private String schooling;
	private String label;
	private String ys_level;
	private String salary;
	private String totaoprice;
	private String packages;
	private String packagetitle;
	private String originalprice;
	private String packageprice;
	private String ysid;

	public String getOrdersn() {
		return ordersn;
	}

	public String getType_id() {
		return type_id;
	}

	public String getStatus() {
		return status;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getPayid() {
		return payid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getProvince() {
		return province;
	}

	public String getAge() {
		return age;
	}

	public String getSchooling() {
		return schooling;
	}

	public String getLabel() {
		return label;
	}

	public String getYs_level() {
		return ys_level;
	}

	public String getSalary() {
		return salary;
	}

	public String getTotaoprice() {
		return totaoprice;
	}

	public String getPackages() {
		return packages;
	}

	public String getPackagetitle() {
		return packagetitle;
	}

	public String getOriginalprice() {
		return originalprice;
	}

	public String getPackageprice() {
		return packageprice;
	}

	public String getYsid() {
		return ysid;
	}
}
