/*
 * Holds a status, return code, return text and a list of MyOrderMsgBean records behind getters and
 * setters with no checks.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	/**
	 * This is a list of records, unlike OrderDetailBean, whose Data is a single
	 * OrderDetailMsgBean. It stays null until setData is called.
	 */
	private ArrayList<MyOrderMsgBean> Data; // 订单信息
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

	public ArrayList<MyOrderMsgBean> getData() {
		return Data;
	}

	public void setData(ArrayList<MyOrderMsgBean> data) {
		Data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
