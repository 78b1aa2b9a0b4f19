/*
 * Serializable message record holding an id, creation date, post content and its reply, all read
 * through getters only.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class MessageMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String create_date;
	private String post_content;
	private String post_reply;

	public String getId() {
		return id;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getPost_content() {
		return post_content;
	}

	public String getPost_reply() {
		return post_reply;
	}
}
