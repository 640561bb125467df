/*
 * Stand-in for the WeChat SDK (old com.tencent.mm.sdk, libammsdk) API handle, which is not served here.
 * Made by WXAPIFactory; without a WeChat app it sends nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
