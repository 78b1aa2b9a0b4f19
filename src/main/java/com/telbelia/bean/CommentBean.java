/*
 * Holds a status, return code and return text together with a CommentPagesMsgBean page block and a
 * list of CommentMsgBean records. The page block and the list are set separately, so nothing here
 * keeps the counts in Page in step with the size of Data.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	private CommentPagesMsgBean Page;
	/**
	 * getData returns this list by reference, so edits made through the returned list change this
	 * bean.
	 */
	private ArrayList<CommentMsgBean> Data;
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

	public ArrayList<CommentMsgBean> getData() {
		return Data;
	}

	public void setData(ArrayList<CommentMsgBean> data) {
		Data = data;
	}

	public CommentPagesMsgBean getPage() {
		return Page;
	}

	public void setPage(CommentPagesMsgBean page) {
		Page = page;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
