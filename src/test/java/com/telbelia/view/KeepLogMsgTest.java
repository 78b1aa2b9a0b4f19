/*
 * Checks KeepLogMsg.getKeepLogMsg, which copies a login profile JSON into the "loginMsg"
 * preferences. Each key is stored under its own name, "useraddress" becomes city followed by
 * address, and "messagecount" keeps its old value when the reply lacks it. The writing stops at
 * the first missing key, so keys after it stay empty. Each test builds a bare Activity only to
 * have a Context.
 */
package com.telbelia.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telbelia.db.SharedPreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeepLogMsgTest {

    /**
     * Twelve profile keys without messagecount, so each test adds it or checks what its absence
     * does; qqid is deliberately empty.
     */
    private static JSONObject profile() throws Exception {
        JSONObject data = new JSONObject();
        data.put("userid", "12");
        data.put("tel", "13800000000");
        data.put("name", "张三");
        data.put("nickname", "小张");
        data.put("photo", "http://m.sample.example/p.jpg");
        data.put("email", "a@b.cn");
        data.put("duedate", "2015-08-01");
        data.put("address", "光谷大道1号");
        data.put("city", "武汉");
        data.put("create_time", "2015-01-02");
        data.put("wechatid", "wx1");
        data.put("qqid", "");
        return data;
    }

    @Test
    public void theProfileIsKeptUnderItsOwnKeysAndTheAddressIsCityPlusStreet() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        SharedPreferenceHelper sp = new SharedPreferenceHelper(activity, "loginMsg");
        JSONObject data = profile();
        // Added here so that the first test sees the count copied too.
        data.put("messagecount", "3");

        KeepLogMsg.getKeepLogMsg(activity, data, sp);

        // A second helper on the same file reads back what was written through sp.
        SharedPreferenceHelper loginMsg = new SharedPreferenceHelper(activity, "loginMsg");
        for (String key : new String[] {"userid", "tel", "name", "nickname", "photo", "email", "duedate", "address",
                "city", "create_time", "messagecount", "wechatid", "qqid"}) {
            assertEquals(key, data.getString(key), loginMsg.getValue(key));
        }
        // 武汉 plus 光谷大道1号, joined with no separator.
        assertEquals("武汉光谷大道1号", loginMsg.getValue("useraddress"));
    }

    @Test
    public void aReplyWithoutMessageCountKeepsTheOldCount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        SharedPreferenceHelper sp = new SharedPreferenceHelper(activity, "loginMsg");
        sp.putValue("messagecount", "5");

        KeepLogMsg.getKeepLogMsg(activity, profile(), sp);

        // The stored 5 survives because the reply had no count to write.
        assertEquals("5", sp.getValue("messagecount"));
        assertEquals("12", sp.getValue("userid"));
    }

    @Test
    public void aMissingKeyStopsTheWritingThere() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        SharedPreferenceHelper sp = new SharedPreferenceHelper(activity, "loginMsg");
        JSONObject data = profile();
        // email comes after photo in the writing order, so what precedes it is stored and what
        // follows is not.
        data.remove("email");

        KeepLogMsg.getKeepLogMsg(activity, data, sp);

        assertEquals("13800000000", sp.getValue("tel"));
        assertEquals("http://m.sample.example/p.jpg", sp.getValue("photo"));
        // Keys never written read back as an empty string through getValue.
        assertEquals("", sp.getValue("email"));
        assertEquals("", sp.getValue("city"));
        // city and wechatid come later than email, so they stay empty too.
        assertEquals("", sp.getValue("wechatid"));
    }
}
