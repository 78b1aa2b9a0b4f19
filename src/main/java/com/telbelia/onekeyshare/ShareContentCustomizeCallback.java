/*
 * Receives a platform and its ShareParams so the caller can adjust them.
 */
package com.telbelia.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 设置分享内容的回调。
 * 
 */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams shareParams);
}
