/*
 * Static holders for WeChat settings: fixed app and merchant parameters, plus login results that
 * last only as long as the process.
 */
package sm.suming.sdk;

import sm.suming.sdk.json.AccessToken;
import sm.suming.sdk.json.WXUserInfo;

/**
 * 第三方平台常量
 */
public class Constants {

    /**
     * 微信：登陆状态及商户参数
     */
    public static class WXConstants {
        public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
        public static final String MCH_ID = "WX_MCH_ID_PLACEHOLDER";//商户号
        public static final String API_KEY = "WX_API_KEY_PLACEHOLDER";//商户密钥
        public static final String NOTIFY_URL = "WX_NOTIFY_URL_PLACEHOLDER";//支付结果通知地址
        /**
         * These are mutable and static, so one value is shared by the whole process and stays null
         * until assigned.
         */
        public static AccessToken token;
        public static WXUserInfo user;
        public static String code;
        public static String state;
    }
}
