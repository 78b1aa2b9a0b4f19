/*
 * Read-only serializable record of one comment: author name, creation time, star rating and text,
 * all as strings with getters only.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class CommentDetailMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String username;
	private String create_time;
	private String star;
	private String contents;

	public String getUsername() {
		return username;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getStar() {
		return star;
	}

	public String getContents() {
		return contents;
	}
}
