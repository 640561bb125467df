/*
 * Stand-in for the WeChat SDK (old com.tencent.mm.sdk) answer handler, which is not served here: the app's
 * wxapi entry activity implements it and hands the intent to IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
