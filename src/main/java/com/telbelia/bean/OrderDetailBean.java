/*
 * Holds a status, return code and return text, with one OrderDetailMsgBean in Data rather than a
 * list as in the other wrapper beans here.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	private OrderDetailMsgBean Data; // 订单信息

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(String returnCode) {
		ReturnCode = returnCode;
	}

	public String getReturnInfo() {
		return ReturnInfo;
	}

	public void setReturnInfo(String returnInfo) {
		ReturnInfo = returnInfo;
	}

	public OrderDetailMsgBean getData() {
		return Data;
	}

	/**
	 * Replaces the single object reference. The getter returns that same object, so its fields can
	 * be changed through it.
	 */
	public void setData(OrderDetailMsgBean data) {
		Data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
