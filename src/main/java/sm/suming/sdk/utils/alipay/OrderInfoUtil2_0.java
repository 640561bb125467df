/*
 * Builds and signs the parameter set for an Alipay app-pay order. buildOrderParamMap puts the
 * public parameters in a key-sorted map and nests the order details as JSON under biz_content.
 * getSign signs the sorted, unencoded key=value string of a map with SHA256withRSA.
 * buildOrderParam gives the URL-encoded form of the same pairs, and getSign returns its result as
 * a "sign=" pair in that same encoded form. Both must use the same map, because the timestamp is
 * fixed when the map is built.
 */
package sm.suming.sdk.utils.alipay;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import sm.suming.sdk.json.Good;
import sm.suming.sdk.utils.SDKLog;

/**
 * 支付宝 app 支付订单信息（alipay.trade.app.pay，RSA2 签名）
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildOrderParamMap(String appId, Good good, String tranId) {
        // Insertion order keeps the biz_content JSON fields in this fixed order.
        Map<String, String> biz = new LinkedHashMap<String, String>();
        biz.put("timeout_express", "30m");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        // The price is stored in hundredths. Dividing by 100 and formatting with Locale.US gives
        // two decimals with a dot on any device, so 1999 becomes "19.99" and 5 becomes "0.05".
        biz.put("total_amount", String.format(Locale.US, "%.2f", good.getGoodPrice() / 100d));
        biz.put("subject", good.getGoodName());
        biz.put("body", good.getBody());
        biz.put("out_trade_no", tranId);

        // A TreeMap keeps the keys in sorted order, and the signing string depends on that order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_id", appId);
        params.put("biz_content", new Gson().toJson(biz));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        // Formatted in the device's default time zone.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    //key=urlencode(value)&...
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // The map is copied into a TreeMap so that any map passed in is written in key order, not
        // only the one built above.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only the values are URL-encoded; the keys are appended as they are.
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    //按key排序的 key=value&... 用商户私钥(PKCS8, base64) SHA256withRSA 签名，返回 sign=urlencode(签名)
    public static String getSign(Map<String, String> map, String privateKey) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            // Values are signed before encoding, so the signature covers the raw text; encoding is
            // applied only to the output.
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        String sign = "";
        try {
            // The key string must be Base64 of a PKCS#8 DER private key; a PKCS#1 key or bad
            // Base64 throws here.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            SDKLog.i("支付宝签名失败" + e.toString());
        }
        return "sign=" + encode(sign);
    }

    /**
     * The JVM must support UTF-8, so the fallback branch does not run in practice. URLEncoder
     * turns spaces into "+".
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
