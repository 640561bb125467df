/*
 * Stand-in for the WeChat SDK (old com.tencent.mm.sdk, libammsdk) request base, which is not served here.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
