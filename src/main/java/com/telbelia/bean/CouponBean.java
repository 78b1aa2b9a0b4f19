/*
 * Holds a status, return code, return text and a list of CouponMsgBean records. The setters store
 * what they are given, and the getters return it without copying.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	private ArrayList<CouponMsgBean> Data; // 优惠卷信息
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
	
	public ArrayList<CouponMsgBean> getData() {
		return Data;
	}
	
	/**
	 * Replaces the list reference outright. Passing null makes getData return null.
	 */
	public void setData(ArrayList<CouponMsgBean> data) {
		Data = data;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
