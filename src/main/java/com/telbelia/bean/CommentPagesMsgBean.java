/*
 * Holds four paging values, CountNow, PageNum, PageLine and CountAll, as Strings with plain
 * accessors. No arithmetic or consistency check between them is done here.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class CommentPagesMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CountNow;
	private String PageNum;
	private String PageLine;
	/**
	 * Stored as text, so a caller comparing it with CountNow must parse both first. As Strings,
	 * "10".compareTo("9") is negative, so "10" sorts before "9".
	 */
	private String CountAll;

	public String getCountNow() {
		return CountNow;
	}

	public void setCountNow(String countNow) {
		CountNow = countNow;
	}

	public String getPageNum() {
		return PageNum;
	}

	public void setPageNum(String pageNum) {
		PageNum = pageNum;
	}

	public String getPageLine() {
		return PageLine;
	}

	public void setPageLine(String pageLine) {
		PageLine = pageLine;
	}

	public String getCountAll() {
		return CountAll;
	}

	public void setCountAll(String countAll) {
		CountAll = countAll;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
