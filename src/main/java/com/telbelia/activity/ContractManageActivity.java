/*
 * Fetches the current customer's contracts from the server and shows them in a list. onCreate sets
 * the layout and registers the activity. initView then finds the list and sends the contract
 * request with the customer id from getCustId. getContract posts that id and, on a success code,
 * parses the reply into ContractMsgBean items. It appends them to dateList, which backs the
 * adapter. The refresh listener only updates isRefresh and pageIndex, which the response handler
 * reads through isRefresh.
 */
package com.telbelia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.adapter.ContractManageAdapter;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.ContractBean;
import com.telbelia.bean.ContractMsgBean;
import com.telbelia.view.pullrefresh.PullToRefreshBase;
import com.telbelia.view.pullrefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同管理
 */
public class ContractManageActivity extends BaseActivity {

    /**
     * 下拉刷新
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    /**
     * 加载更多
     */
    public static final int MODE_DEFAULT_LOAD = 0x2;
    /**
     * Pull-to-refresh wrapper; mListView is its inner ListView and is the view that gets the
     * adapter.
     */
    private PullToRefreshListView mPullListView = null;
    private ListView mListView = null;
    /**
     * When true, the success handler clears dateList before adding new items, so a reload replaces
     * the rows instead of adding to them. It starts false, so the first load appends to an empty
     * list.
     */
    private boolean isRefresh;
    /**
     * Reset to 0 on pull-down and increased by one on each load-more.
     */
    private int pageIndex = 0;
    /**
     * The same instance is handed to the adapter, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ContractMsgBean> dateList = new ArrayList<ContractMsgBean>();
    private ContractManageAdapter msgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contractmanage);
        addActivity(this);
        SesApplication.getInstance().addActivity(this);
        // initView must run before initonClick, because the listener is set on mPullListView,
        // which initView looks up.
        initView();
        initonClick();
        initData();
    }

    @Override
    public void initView() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_manage);
        mListView = mPullListView.getRefreshableView();
        // Pull gestures are disabled, so the list is filled only by the request sent on the next
        // line.
        mPullListView.setPullToRefreshEnabled(false);
        getContract(getCustId(ContractManageActivity.this));
    }

    @Override
    public void initonClick() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(int mode) {

                // The mode values match the MODE_ constants above: 1 for pull-down, 2 for
                // load-more.
                switch (mode) {

                    case MODE_PULL_DOWN_TO_REFRESH:

                        isRefresh = true;
                        pageIndex = 0;
                        break;
                    case MODE_DEFAULT_LOAD:

                        isRefresh = false;
                        pageIndex++;

                        break;

                }

            }

        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        v.getId();

    }


    /**
     * 获取合同管理信息
     *
     * @param userid
     */
    public void getContract(String userid) {
        // Holds only this response's contracts. It is final so the anonymous handler can fill it.
        final ArrayList<ContractMsgBean> list = new ArrayList<ContractMsgBean>();
        // The progress dialog opened here is closed by close() in onFinish or onFailure.
        initProgressDialog();

        String urlString = "index.php?g=Inter&m=Interface&a=contract";
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The id goes as a JSON string in the form field postData, for example {"userid":"42"}.
        params.put("postData", jsonObject.toString());
        HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

            public void onSuccess(String response) {

                Log.i("TAG", "合同管理：" + response);
                try {
                    JSONObject jObj = new JSONObject(response.toString().trim());
                    // ReturnCode is compared as the string "0". If the key is missing, getString
                    // throws JSONException, which is caught below, so nothing is added and
                    // onRefreshComplete is skipped.
                    if (jObj.getString("ReturnCode").equals("0")) {
                        Type type = new TypeToken<ContractBean>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Gson parses the whole response a second time into ContractBean. Its Data
                        // list may be null, which the next check guards.
                        ContractBean json = gson.fromJson(response, type);
                        ArrayList<ContractMsgBean> contracts = json.getData();
                        if (contracts != null) {
                            for (int i = 0; i < contracts.size(); i++) {
                                ContractMsgBean contract = contracts.get(i);
                                list.add(contract);
                            }
                        }
                    } else {
                        // For a non-zero code, the server's ReturnInfo text is toasted. list stays
                        // empty, but the adapter steps below still run.
                        toast(jObj.getString("ReturnInfo"));
                    }
                    if (isRefresh) {
                        dateList.clear();
                    }
                    if (list != null) {
                        for (ContractMsgBean contract : list) {
                            dateList.add(contract);
                        }
                    }
                    // The adapter is created on the first successful parse; later responses only
                    // notify it of the changed dateList.
                    if (msgAdapter == null) {
                        msgAdapter = new ContractManageAdapter(ContractManageActivity.this, dateList);
                        mListView.setAdapter(msgAdapter);
                    } else {
                        msgAdapter.notifyDataSetChanged();
                    }
                    if (isRefresh) {
                        msgAdapter.notifyDataSetChanged();
                    }
                    // Ends any refresh animation the wrapper may be showing.
                    mPullListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            public void onFailure(Throwable error) {
                Log.e("hck", " onFailure" + error.toString());
                // Closes the progress dialog opened before the request.
                close();
            }

            @Override
            public void onFinish() {
                close();
            }

        });
    }
}
