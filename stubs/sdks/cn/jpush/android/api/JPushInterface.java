// Stand-in for the JPush push SDK: init and setAlias run, no push service is reached.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            // The callback runs at once on the caller's thread with code 0, while JPush answers
            // later, once its server has replied.
            callback.gotResult(0, alias, Collections.<String>emptySet());
        }
    }
}
