/*
 * Pulls resultStatus out of the raw Alipay result map. The value is null when the key is missing,
 * so compare it as "9000".equals(...).
 */
package com.jalsator.cailing.realperson.model;

import java.util.Map;

/**
 * 支付宝支付结果（payV2 返回的 Map），resultStatus 为 "9000" 表示成功。
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
