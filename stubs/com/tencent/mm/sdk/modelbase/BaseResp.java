/*
 * Stand-in for the WeChat SDK (old com.tencent.mm.sdk, libammsdk) response base, which is not served here.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;
}
