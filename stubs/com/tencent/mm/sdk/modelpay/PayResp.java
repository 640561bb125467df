/*
 * Stand-in for the WeChat SDK (old com.tencent.mm.sdk) pay answer, which is not served here. Only made by
 * the stand-in IWXAPI.handleIntent when a test has set WXAPIFactory.testPayErrCode.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
