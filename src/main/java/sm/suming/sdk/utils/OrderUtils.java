/*
 * Generates the per-order values a payment request needs: a 32-character nonce from a random UUID,
 * a Unix time in seconds, and a merchant order number.
 */
package sm.suming.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * 订单参数工具
 */
public class OrderUtils {

    //32位随机串
    public static String genNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    //秒级时间戳
    public static long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    //商户订单号：时间 + 4位随机数
    public static String getOutTradeNo() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        // nextInt(9000) gives 0..8999, so the suffix is 1000..9999 and the order number is the 14
        // time digits plus 4 more, 18 in all.
        return time + (1000 + new Random().nextInt(9000));
    }
}
