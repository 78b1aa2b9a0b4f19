/*
 * Serializable type with no fields of its own, holding only its fixed version id.
 */
package com.telbelia.bean;

import java.io.Serializable;

public class CommentsPackageMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
