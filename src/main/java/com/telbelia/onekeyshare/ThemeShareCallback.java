/*
 * Receives a map from each Platform to its own map of named share values.
 */
package com.telbelia.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 快速分享的回调。
 * 
 */
public interface ThemeShareCallback {
	void doShare(HashMap<Platform, HashMap<String, Object>> serviceParams);
}
