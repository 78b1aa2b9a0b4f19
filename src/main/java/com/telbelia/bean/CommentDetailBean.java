/*
 * Has the same shape as CommentBean, with a status, return code, return text, a
 * CommentPagesMsgBean page block and a list, but the list holds CommentDetailMsgBean records.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Status;
	private String ReturnCode;
	private String ReturnInfo;
	/**
	 * Uses the same CommentPagesMsgBean type as CommentBean and CommentsPackageBean, so a change
	 * to that class affects all three.
	 */
	private CommentPagesMsgBean Page;
	/**
	 * Null until setData runs. getData returns the stored list itself.
	 */
	private ArrayList<CommentDetailMsgBean> Data;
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

	public ArrayList<CommentDetailMsgBean> getData() {
		return Data;
	}

	public void setData(ArrayList<CommentDetailMsgBean> data) {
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
