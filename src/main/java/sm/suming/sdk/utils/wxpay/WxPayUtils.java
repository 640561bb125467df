/*
 * Prepares and reads WeChat Pay API messages. genProductArgs and genQueryOrderArgs add their
 * parameters by hand in ascending key order. toSignedXml then appends an MD5 sign from genAppSign,
 * computed over that list, and wraps every pair in <xml> elements. decodeXml turns a flat reply
 * back into a map.
 */
package sm.suming.sdk.utils.wxpay;

import android.util.Xml;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sm.suming.sdk.Constants.WXConstants;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.utils.OrderUtils;
import sm.suming.sdk.utils.SDKLog;

/**
 * 微信支付参数：签名、统一下单/查询订单xml、xml解析
 */
public class WxPayUtils {

    //参数按key的ASCII顺序传入：MD5(k=v&...&key=商户密钥) 大写
    public static String genAppSign(List<NameValuePair> params, StringBuffer sb) {
        // The list is used in the order given, so callers must add the parameters sorted by key; a
        // different order gives a different signature.
        StringBuilder content = new StringBuilder();
        for (NameValuePair param : params) {
            // Each pair ends with "&", so the key pair appended next needs no separator; a=1 and
            // b=2 give "a=1&b=2&key=" followed by the merchant key.
            content.append(param.getName()).append('=').append(param.getValue()).append('&');
        }
        content.append("key=").append(WXConstants.API_KEY);
        // The exact string that was signed is also written into the caller's buffer.
        sb.append("sign str\n").append(content).append("\n\n");
        // The digest comes out as 32 hex characters in upper case.
        return md5(content.toString()).toUpperCase(Locale.US);
    }

    //统一下单参数
    public static String genProductArgs(Good good, String tranId) {
        // Keys are added in ascending ASCII order, which genAppSign requires.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("appid", WXConstants.APP_ID));
        params.add(new BasicNameValuePair("body", good.getBody()));
        params.add(new BasicNameValuePair("mch_id", WXConstants.MCH_ID));
        // Each call makes a fresh nonce, so two calls for the same order give different
        // signatures.
        params.add(new BasicNameValuePair("nonce_str", OrderUtils.genNonceStr()));
        params.add(new BasicNameValuePair("notify_url", WXConstants.NOTIFY_URL));
        params.add(new BasicNameValuePair("out_trade_no", tranId));
        params.add(new BasicNameValuePair("spbill_create_ip", good.getIp()));
        // total_fee is the integer price in hundredths, unlike Alipay's two-decimal amount; 1999
        // is sent as "1999".
        params.add(new BasicNameValuePair("total_fee", String.valueOf(good.getGoodPrice())));
        params.add(new BasicNameValuePair("trade_type", "APP"));
        return toSignedXml(params);
    }

    //查询订单参数
    public static String genQueryOrderArgs(String tranId) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("appid", WXConstants.APP_ID));
        params.add(new BasicNameValuePair("mch_id", WXConstants.MCH_ID));
        params.add(new BasicNameValuePair("nonce_str", OrderUtils.genNonceStr()));
        params.add(new BasicNameValuePair("out_trade_no", tranId));
        return toSignedXml(params);
    }

    //<xml><key>value</key>...</xml> -> map，解析失败返回null
    public static Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // The root <xml> element is skipped. nextText reads a child's text, CDATA
                // included, and moves to its end tag. A child with nested elements makes it throw,
                // so the whole result becomes null, and a repeated tag keeps its last value.
                if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                    xml.put(parser.getName(), parser.nextText());
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            SDKLog.i("xml解析失败" + e.toString());
            return null;
        }
    }

    private static String toSignedXml(List<NameValuePair> params) {
        // The sign is computed before it is added to the list, so it is not part of its own input;
        // it is written last.
        params.add(new BasicNameValuePair("sign", genAppSign(params, new StringBuffer())));
        StringBuilder sb = new StringBuilder("<xml>");
        for (NameValuePair param : params) {
            // Values are written without escaping, so they must not contain "<" or "&".
            sb.append('<').append(param.getName()).append('>').append(param.getValue())
                    .append("</").append(param.getName()).append('>');
        }
        return sb.append("</xml>").toString();
    }

    private static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            // Signum 1 keeps the number positive and %032x pads leading zeros, so a digest that
            // starts with 0x0a still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // MD5 and UTF-8 are standard on the platform, so this only turns the checked
            // exceptions into an unchecked one.
            throw new RuntimeException(e);
        }
    }
}
