/*
 * Receives the WeChat SDK's authorization reply and turns it into a login or an account binding.
 * onResp takes the auth code, and getAccessToken exchanges it for an openid. The state string
 * returned with the reply then selects getOtherlogin or getOtherregistered, each of which posts to
 * the app's API. The activity has no layout and ends itself on every path: right away on failure,
 * otherwise in onFinish of the last request.
 */
package com.telbelia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.activity.LoginActivity;
import com.telbelia.activity.RegisterActivity;
import com.telbelia.activity.SettingActivity;
import com.telbelia.api.ApiConstant;
import com.telbelia.api.HttpUtil;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.view.KeepLogMsg;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录结果: the code is exchanged for the openid, which logs in (state "123456", LoginActivity)
 * or binds WeChat to the signed-in account (state "500", SettingActivity).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // handleIntent reads the SDK result from the launching intent and calls back onResp on
        // this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest reply when this activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth reply continues; a cancel, a denial or any other response
        // type shows a toast and closes.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            getAccessToken(auth.code, auth.state);
        } else {
            toast("微信授权失败");
            finish();
        }
    }

    private void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    // 用code换取openid
    public void getAccessToken(String code, final String state) {
        // Query parameters are appended to ApiConstant.WEIXIN by plain concatenation, and the code
        // goes in exactly as the SDK returned it.
        String url = ApiConstant.WEIXIN + "appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        HttpUtil.getFullUrl(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAG", "微信：" + response);
                try {
                    // A reply without openid, such as an error object, throws JSONException and
                    // ends in the failure toast.
                    String openid = new JSONObject(response.trim()).getString("openid");
                    // An unknown state closes silently. On a match, the activity stays open until
                    // the next request finishes.
                    if ("123456".equals(state)) {
                        getOtherlogin(openid);
                    } else if ("500".equals(state)) {
                        getOtherregistered(openid);
                    } else {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("微信授权失败");
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("hck", " onFailure" + error.toString());
                toast("微信授权失败");
                finish();
            }
        });
    }

    // 微信登录: 已注册则保存用户信息, 未注册则去绑定手机号
    public void getOtherlogin(final String otherid) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds type "1" and the openid, sent as the postData form field.
            jsonObject.put("type", "1");
            jsonObject.put("otherid", otherid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.put("postData", jsonObject.toString());
        HttpUtil.post(ApiConstant.OTHERLOGIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAG", "登陆：" + response);
                try {
                    JSONObject jObj = new JSONObject(response.trim());
                    // ReturnCode "0": KeepLogMsg stores Data in the "loginMsg" preferences and
                    // LoginActivity is closed. ReturnCode "1": RegisterActivity opens with the
                    // otherid and weixin extras, and LoginActivity is closed as well. Any other
                    // code shows ReturnInfo.
                    if (jObj.getString("ReturnCode").equals("0")) {
                        KeepLogMsg.getKeepLogMsg(WXEntryActivity.this, jObj.getJSONObject("Data"),
                                new SharedPreferenceHelper(WXEntryActivity.this, "loginMsg"));
                        closeLogin();
                    } else if (jObj.getString("ReturnCode").equals("1")) {
                        Intent intent = new Intent(WXEntryActivity.this, RegisterActivity.class);
                        intent.putExtra("otherid", otherid);
                        intent.putExtra("weixin", "weixin");
                        startActivity(intent);
                        closeLogin();
                    } else {
                        toast(jObj.getString("ReturnInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("hck", " onFailure" + error.toString());
            }

            @Override
            public void onFinish() {
                // onFinish runs after either onSuccess or onFailure, so the activity ends whatever
                // the outcome; a network failure is only logged.
                finish();
            }
        });
    }

    private void closeLogin() {
        // LoginActivity.cont is a static reference; when it is null, nothing is closed.
        if (LoginActivity.cont != null) {
            LoginActivity.cont.finish();
        }
    }

    // 设置页绑定微信
    public void getOtherregistered(String otherid) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
            jsonObject.put("code", "1");
            jsonObject.put("otherid", otherid);
            // Binding uses the tel stored in the "loginMsg" preferences; the password is sent
            // empty.
            jsonObject.put("tel", new SharedPreferenceHelper(this, "loginMsg").getValue("tel"));
            jsonObject.put("password", "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.put("postData", jsonObject.toString());
        HttpUtil.post(ApiConstant.OTHERREGISTERED, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAG", "绑定：" + response);
                try {
                    JSONObject jObj = new JSONObject(response.trim());
                    if (jObj.getString("ReturnCode").equals("0")) {
                        KeepLogMsg.getKeepLogMsg(WXEntryActivity.this, jObj.getJSONObject("Data"),
                                new SharedPreferenceHelper(WXEntryActivity.this, "loginMsg"));
                        // If a settings screen is held in SettingActivity.cont, it is told through
                        // getSetBackground after the new data is stored.
                        if (SettingActivity.cont != null) {
                            ((SettingActivity) SettingActivity.cont).getSetBackground();
                        }
                    } else {
                        toast(jObj.getString("ReturnInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("hck", " onFailure" + error.toString());
            }

            @Override
            public void onFinish() {
                // As in getOtherlogin, the activity ends once the reply is handled, whether it
                // succeeded or not.
                finish();
            }
        });
    }
}
