/*
 * Stand-in for the WeChat SDK (old com.tencent.mm.sdk, libammsdk) factory, which is not served here.
 * There is no WeChat app on this device: isWXAppInstalled() answers false and sendReq sends nothing, so
 * pay, sign-in and share are not done (the callers report "not installed").
 * Only test code sets testPayErrCode: then a WeChat app is taken as present and answers a PayReq as
 * WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent call hands
 * a PayResp with that errCode (0 paid, -2 cancelled) to its onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** Set only by tests: the errCode a present WeChat app answers a PayReq with. Null: no WeChat app. */
    public static Integer testPayErrCode;

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return testPayErrCode != null;
            }

            @Override
            public boolean registerApp(String appId) {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (testPayErrCode == null || !(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(ERR_CODE, testPayErrCode.intValue());
                intent.putExtra(TRANSACTION, req.transaction);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
