/*
 * Shows an order passed in the extras and pays it through the WeChat SDK. initView copies ordersn,
 * payid, pay_type, content, type and type_id from the extras and fills the fixed labels. initData
 * then posts those fields with the user id to the PAYINFO endpoint. A successful reply fills in
 * the title and price and builds the PayReq that the pay button sends. Until that reply has
 * arrived, the button only shows a warning.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.ApiConstant;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.db.SharedPreferenceHelper;
import com.telbelia.utils.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页: shows the order (payinfo) and pays it with WeChat; the answer goes to
 * wxapi.WXPayEntryActivity, which reads the order back from the "payment" preferences.
 */
public class PaymentStyleActivity extends BaseActivity {
    private TextView tv_order_num, tv_order_combo, tv_pay_content, tv_payment, tv_imm_payment;
    /**
     * Copied from the launch extras. Any extra that is missing stays null, and a null put leaves
     * that key out of the request body.
     */
    private String ordersn, payid, pay_type, content, type, type_id;
    private IWXAPI mWeixinAPI;
    /**
     * Built only from a successful payinfo reply and null until then; the pay button checks it
     * before doing anything.
     */
    private PayReq payReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_style);
        addActivity(this);
        SesApplication.getInstance().addActivity(this);
        initView();
        initonClick();
        initData();
    }

    @Override
    public void initView() {
        mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_combo = (TextView) findViewById(R.id.tv_order_combo);
        tv_pay_content = (TextView) findViewById(R.id.tv_pay_content);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_imm_payment = (TextView) findViewById(R.id.tv_imm_payment);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ordersn = bundle.getString("ordersn");
            payid = bundle.getString("payid");
            pay_type = bundle.getString("pay_type");
            content = bundle.getString("content");
            type = bundle.getString("type");
            type_id = bundle.getString("type_id");
        }
        // With no extras, ordersn is null and the label shows the text null after the prefix.
        tv_order_num.setText("订单编号：" + ordersn);
        // Content is rendered as HTML, and the view is made visible only when there is some.
        if (StringUtil.isNotEmpty(content)) {
            tv_pay_content.setText(Html.fromHtml(content));
            tv_pay_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initonClick() {
        tv_imm_payment.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getPayinfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_imm_payment:
            if (payReq == null) {
                toast("没有获取到支付信息！");
                return;
            }
            // Saved before sendReq so the order is already stored when the payment result arrives
            // on another screen. The key here is paytype, not pay_type, and readers must use the
            // same key.
            SharedPreferenceHelper sp = new SharedPreferenceHelper(this, "payment");
            sp.putValue("ordersn", ordersn);
            sp.putValue("payid", payid);
            sp.putValue("paytype", pay_type);
            // Registers the appid taken from the payinfo reply before sending the signed request.
            mWeixinAPI.registerApp(payReq.appId);
            mWeixinAPI.sendReq(payReq);
            break;
        }
    }

    // 支付信息
    public void getPayinfo() {
        RequestParams params = new RequestParams();
        // The request body is a JSON string sent as the single form field postData.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", getCustId(this));
            jsonObject.put("ordersn", ordersn);
            jsonObject.put("payid", payid);
            jsonObject.put("pay_type", pay_type);
            jsonObject.put("type", type);
            jsonObject.put("type_id", type_id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The dialog opens only after the JSON is built; onFailure or onFinish dismisses it.
        initProgressDialog();
        params.put("postData", jsonObject.toString());
        HttpUtil.post(ApiConstant.PAYINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAG", "支付信息：" + response);
                try {
                    JSONObject jObj = new JSONObject(response.trim());
                    // ReturnCode "0" marks success. Any other code shows ReturnInfo and leaves
                    // payReq null, so paying stays blocked.
                    if (jObj.getString("ReturnCode").equals("0")) {
                        JSONObject jsonObj = jObj.getJSONObject("Data");
                        tv_order_combo.setText(jsonObj.getString("title"));
                        tv_payment.setText("应付金额：￥" + jsonObj.getString("price"));
                        // All seven signing fields must be present. A missing one throws
                        // JSONException before payReq is assigned, while the title and price set
                        // above stay on screen.
                        PayReq req = new PayReq();
                        req.appId = jsonObj.getString("appid");
                        req.partnerId = jsonObj.getString("partnerid");
                        req.prepayId = jsonObj.getString("prepayid");
                        req.packageValue = jsonObj.getString("package");
                        req.nonceStr = jsonObj.getString("noncestr");
                        req.timeStamp = jsonObj.getString("timestamp");
                        req.sign = jsonObj.getString("sign");
                        payReq = req;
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
                close();
            }

            @Override
            public void onFinish() {
                close();
            }
        });
    }
}
