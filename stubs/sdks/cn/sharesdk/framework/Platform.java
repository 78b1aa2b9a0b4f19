// Stand-in for the ShareSDK social share service: a share is reported back to the listener as done.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public Platform(Context context) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The listener gets a copy of the share's own parameters as the result, while
                    // ShareSDK passes back the platform's response.
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(params.map));
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> map;

        public ShareParams(HashMap<String, Object> map) {
            this.map = map;
        }
    }
}
