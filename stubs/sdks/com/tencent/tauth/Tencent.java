// Stand-in for the QQ sign-in SDK: login succeeds at once and reports an "openid" to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String OPENID = "qq-openid-0001";

    private boolean sessionValid;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        sessionValid = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only an openid goes into the response, while the QQ SDK's login answer also
                // carries access_token and expires_in.
                JSONObject values = new JSONObject();
                try {
                    values.put("openid", OPENID);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                listener.onComplete(values);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        sessionValid = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
