/*
 * Holds a status, return code, return text and a list of MessageMsgBean records, storing and
 * returning each value exactly as given.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	private ArrayList<MessageMsgBean> Data; // 消息信息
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
	
	/**
	 * Returns the stored list itself rather than a copy, so a caller that clears it also empties
	 * this bean's data.
	 */
	public ArrayList<MessageMsgBean> getData() {
		return Data;
	}
	
	public void setData(ArrayList<MessageMsgBean> data) {
		Data = data;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
