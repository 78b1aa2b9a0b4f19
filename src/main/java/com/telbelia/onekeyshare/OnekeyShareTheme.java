/*
 * Names the two visual themes a share panel can be drawn with.
 */
package com.telbelia.onekeyshare;

/**
 * 分享面板的主题
 * 
 */
public enum OnekeyShareTheme {
	CLASSIC, SKYBLUE
}
