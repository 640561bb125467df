package sm.suming.sdk;

import sm.suming.sdk.utils.wxpay.WxPayUtils;

/**
 * 微信xml解析：decodeXml 即 WxPayUtils.decodeXml
 */
public class Xml extends WxPayUtils {
}
