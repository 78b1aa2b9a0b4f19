/*
 * The setters collect share content as keyed entries in one map. show() then looks up the platform
 * named by setPlatform and passes that map, keyed by the platform, to doShare. doShare builds
 * share parameters from each map, lets the customize callback adjust them for that platform,
 * attaches the action listener and starts the share. Setters must run before show(), because the
 * map is read only there. The silent, dialog and SSO setters store nothing.
 */
package com.telbelia.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;
import java.util.Map;

/** 快速分享：把内容交给选定的平台，结果回调给 callback */
public class OnekeyShare implements ThemeShareCallback {
    /**
     * Every setter writes into this one map, and show() passes the same map object to doShare.
     * Setting a key again replaces its earlier value, and the map is never cleared, so one
     * instance carries its content into later shares.
     */
    private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    /**
     * Left null when setCallback is never called; it is attached to each platform in doShare.
     */
    private PlatformActionListener callback;

    public void setTitle(String title) {
        shareParamsMap.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParamsMap.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        shareParamsMap.put("text", text);
    }

    public void setImagePath(String imagePath) {
        shareParamsMap.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        shareParamsMap.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        shareParamsMap.put("url", url);
    }

    public void setSite(String site) {
        shareParamsMap.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        shareParamsMap.put("siteUrl", siteUrl);
    }

    public void setComment(String comment) {
        shareParamsMap.put("comment", comment);
    }

    public void setVenueName(String venueName) {
        shareParamsMap.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        shareParamsMap.put("venueDescription", venueDescription);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    // No share panel, edit page or SSO sign-in is shown: show() shares straight to the chosen platform.
    public void setSilent(boolean silent) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform plat = ShareSDK.getPlatform(context, platform);
        // When the lookup yields null, show() returns without sharing and without calling the
        // callback.
        if (plat == null) {
            return;
        }
        // Puts the single platform into the same platform-to-content map form that doShare takes,
        // so both entry points follow one path.
        HashMap<Platform, HashMap<String, Object>> serviceParams = new HashMap<Platform, HashMap<String, Object>>();
        serviceParams.put(plat, shareParamsMap);
        doShare(serviceParams);
    }

    /**
     * Can also be called directly with several platforms; each share is built from its own map,
     * and the same listener is set on all of them.
     */
    @Override
    public void doShare(HashMap<Platform, HashMap<String, Object>> serviceParams) {
        for (Map.Entry<Platform, HashMap<String, Object>> entry : serviceParams.entrySet()) {
            Platform plat = entry.getKey();
            Platform.ShareParams sp = new Platform.ShareParams(entry.getValue());
            // The customizer sees the finished parameters and may change them before the share; it
            // runs once per platform.
            if (customizeCallback != null) {
                customizeCallback.onShare(plat, sp);
            }
            // The listener is attached before share() so that the results of this share reach it.
            plat.setPlatformActionListener(callback);
            plat.share(sp);
        }
    }
}
