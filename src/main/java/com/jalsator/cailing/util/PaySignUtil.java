/*
 * Builds payment signatures: each getter picks the app name and the Good fields for WeChat or
 * Alipay, and sign joins them into one MD5 hex string.
 */
package com.jalsator.cailing.util;

import sm.suming.sdk.json.Good;

/**
 * 支付下单的 Sign：把 SmApi 发给支付服务器的字段按发送顺序用 "&" 连起来，末尾接 SIGN_KEY，取 MD5（32 位小写）。
 * 微信单：APPName&price(分)&pid&client_id&UserName&TaskName&type&key；
 * 支付宝单：APPName&merNo&price(元)&key。VIP 单的 APPName 为 "配音师"，其余为 "配音彩铃秀"。
 */
public class PaySignUtil {

    private static final String SIGN_KEY = "YOUR_PAY_SIGN_KEY";

    public static String getWxpaySign(Good good) {
        return wxSign("配音彩铃秀", good);
    }

    public static String geVipWxpaySign(Good good) {
        return wxSign("配音师", good);
    }

    public static String getAlipaySign(String merNo, Good good) {
        // Price goes from fen through double division and string concatenation, so 1990 becomes
        // 19.9 and 100 becomes 1.0, not 1.
        return sign("配音彩铃秀", merNo, good.getGoodPrice() / 100d + "");
    }

    public static String getVipAlipaySign(String merNo, Good good) {
        return sign("配音师", merNo, good.getGoodPrice() / 100d + "");
    }

    private static String wxSign(String appName, Good good) {
        return sign(appName, good.getGoodPrice() + "", good.getPid(), good.getClientId(), good.getUsername(),
                good.getTaskName(), good.getType());
    }

    private static String sign(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            // Every value, the last included, is followed by '&', so sign("a", "b") hashes a&b&
            // followed by SIGN_KEY.
            sb.append(value).append('&');
        }
        return GeneralUtils.toMd5(sb.append(SIGN_KEY).toString());
    }
}
