/*
 * Receives WeChat's payment result: onCreate passes the launching intent to the shared WeChat API,
 * which calls back onResp, and onResp forwards the response to SmApi before closing the screen.
 * ApiManager.initApi must have run earlier, since getInstance only returns what initApi stored.
 */
package com.jalsator.cailing.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import sm.suming.sdk.SmApi;
import sm.suming.sdk.plateform.ApiManager;

/**
 * 微信支付结果回调：微信按 <包名>.wxapi.WXPayEntryActivity 把支付结果交回，转给 SmApi.WXPayBack 后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiManager.getInstance().getWxapi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        SmApi.WXPayBack(resp);
        finish();
    }
}
