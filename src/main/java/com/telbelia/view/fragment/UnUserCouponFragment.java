/*
 * Lists the user's unused coupons. After the activity is created, it finds the list, turns pulling
 * off and reads submitOrder from its arguments, then posts the user id to the coupon endpoint. A
 * response with ReturnCode 0 is parsed into CouponBean and shown through UnUserCouponAdapter,
 * which also receives submitOrder; any other code shows ReturnInfo as a toast. The loading dialog
 * opened before the post closes when the request finishes or fails.
 */
package com.telbelia.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.UnUserCouponAdapter;
import com.telbelia.api.ApiConstant;
import com.telbelia.api.HttpUtil;
import com.telbelia.bean.CouponBean;
import com.telbelia.view.pullrefresh.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未使用优惠券
 */
public class UnUserCouponFragment extends BaseFragment {
    private View view;
    private Activity activity;
    private PullToRefreshListView mPullListView;
    /**
     * Passed unchanged to the adapter; null when the fragment has no arguments or no such key.
     */
    private String submitOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept in a field so initView can find its children later.
        view = inflater.inflate(R.layout.unusercoupon_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView sets activity and the list, which initData and the response
        // handler then use.
        initView();
        initonClick();
        initData();
    }

    @Override
    public void initView() {
        activity = getActivity();
        mPullListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_unuser);
        // Pulling is turned off; the list is filled once per load.
        mPullListView.setPullToRefreshEnabled(false);
        if (getArguments() != null) {
            submitOrder = getArguments().getString("submitOrder");
        }
    }

    @Override
    public void initonClick() {

    }

    @Override
    public void initData() {
        getNot_coupons(getCustId(activity));
    }

    @Override
    public void onClick(View v) {

    }

    // 查询未使用优惠券
    public void getNot_coupons(String userid) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The whole JSON object is sent as a single form field named postData.
        params.put("postData", jsonObject.toString());
        // Shown before the post; onFailure and onFinish both call close(), which does nothing the
        // second time.
        initProgressDialog();
        HttpUtil.post(ApiConstant.NOT_COUPONS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAG", "优惠券：" + response);
                try {
                    // Parsed first only to check ReturnCode; on success Gson reads the whole body
                    // again into the bean.
                    JSONObject jObj = new JSONObject(response.trim());
                    if (jObj.getString("ReturnCode").equals("0")) {
                        CouponBean couponBean = new Gson().fromJson(response, CouponBean.class);
                        // Sets a new adapter on each load instead of updating the old one.
                        mPullListView.getRefreshableView().setAdapter(
                                new UnUserCouponAdapter(activity, couponBean.getData(), submitOrder));
                    } else {
                        toast(jObj.getString("ReturnInfo"));
                    }
                } catch (JSONException e) {
                    // Reached when the body is malformed or ReturnCode or ReturnInfo is missing;
                    // the error is only logged and the list keeps its previous state.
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
