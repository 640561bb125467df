/*
 * Stand-in for the Alipay SDK's PayTask (alipaySdk jar), which is not served here. There is no Alipay
 * wallet on this device, so payV2 answers as the SDK does when the user leaves the pay page unpaid:
 * resultStatus 6001 (用户中途取消). Only test code sets testResultStatus (e.g. "9000" = paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set only by tests: the resultStatus payV2 answers ("9000" = paid). Null: not paid (6001). */
    public static String testResultStatus;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        String status = testResultStatus != null ? testResultStatus : "6001";
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
