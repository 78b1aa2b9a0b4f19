/*
 * Holds a post with an id, title and content. The id can be set but has no getter, while title and
 * content can be both read and written.
 */
package com.telbelia.bean;

public class PhysicalBean {
	private String id;
	private String post_title;
	private String post_content;

	public void setId(String id) {
		this.id = id;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public String getPost_content() {
		return post_content;
	}

	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}
}
