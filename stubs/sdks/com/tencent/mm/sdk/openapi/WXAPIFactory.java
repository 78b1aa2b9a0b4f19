// Stand-in for the WeChat open SDK: WeChat is installed and answers every request by starting the app's entry screen.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static boolean payAnswersPaid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInAPI(context.getApplicationContext());
    }

    // Only tests call this: payments are answered as paid until it is set back to false.
    public static void setPayAnswersPaid(boolean paid) {
        payAnswersPaid = paid;
    }

    private static class StandInAPI implements IWXAPI {
        private final Context context;

        StandInAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            BaseResp resp;
            String screen;
            if (req.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.errCode = BaseResp.ErrCode.ERR_OK;
                // Every sign-in gets this same code, while WeChat issues a fresh one-time code
                // each time.
                auth.code = "wx-code-0001";
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
                screen = ".wxapi.WXEntryActivity";
            } else if (req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                PayResp pay = new PayResp();
                // Unless setPayAnswersPaid(true) was called, every payment comes back as cancelled
                // by the user, while WeChat itself reports how the user's payment really ended.
                pay.errCode = payAnswersPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                resp = pay;
                screen = ".wxapi.WXPayEntryActivity";
            } else {
                return false;
            }
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + screen);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle bundle = intent.getExtras();
            if (bundle == null || !bundle.containsKey("wx_type")) {
                return false;
            }
            BaseResp resp = bundle.getInt("wx_type") == ConstantsAPI.COMMAND_SENDAUTH
                    ? new SendAuth.Resp() : new PayResp();
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
    }
}
