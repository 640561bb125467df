/*
 * Static helpers for null and empty checks, building a JSON object string, MD5 hex digests, random
 * digit strings, the app version name and date-time strings. getRightNowDateTime and dateDiff
 * share DATE_TIME_FORMAT, so a string from the first can be fed to the second. Each call builds
 * its own SimpleDateFormat, since that class is not thread-safe.
 */
package com.jalsator.cailing.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 通用工具；isTel 来自 realperson.util.GeneralUtils。
 */
public class GeneralUtils extends com.jalsator.cailing.realperson.util.GeneralUtils {

    /** getRightNowDateTime 与 dateDiff 使用的时间格式，也是服务器返回到期时间的格式 */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static boolean isNullOrZeroLenght(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotNullOrZeroLenght(String str) {
        return !isNullOrZeroLenght(str);
    }

    public static boolean isNullOrZeroSize(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotNullOrZeroSize(Collection<?> collection) {
        return !isNullOrZeroSize(collection);
    }

    /** 密码至少 6 位 */
    public static boolean IsPasswordDigit(String password) {
        // Only the length is checked; any characters count, so abcdef passes.
        return password != null && password.length() >= 6;
    }

    /** 按顺序把 keys/values 拼成一个 Json 对象；值为 null 的键不写入 */
    public static String getJson(String[] keys, String[] values) {
        Map<String, String> map = new LinkedHashMap<>();
        // values must be at least as long as keys or values[i] throws; extra values are ignored. A
        // repeated key keeps its first position but takes the later value.
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return new Gson().toJson(map);
    }

    /** 32 位小写十六进制 MD5（UTF-8） */
    public static String toMd5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 prints as ff;
                // %02x pads 10 to 0a, giving 32 characters for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /** digits 位随机数字串 */
    public static String getRandom(int digits) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            // Each digit is drawn on its own, so the result may start with 0, as in 0427; digits
            // of 0 or less gives an empty string.
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getRightNowDateTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).format(new Date());
    }

    /** 当前时间 yyyyMMddHHmmssSSS，可作文件名 */
    public static String getRightNowDateString() {
        // Two calls in the same millisecond return the same string.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /** endTime 比 startTime 晚的天数（两者格式 yyyy-MM-dd HH:mm:ss），无法解析时为 0 */
    public static int dateDiff(String endTime, String startTime) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA);
        try {
            long diff = format.parse(endTime).getTime() - format.parse(startTime).getTime();
            // Integer division truncates toward zero: 47 hours apart gives 1, and an end 47 hours
            // before the start gives -1.
            return (int) (diff / (24 * 60 * 60 * 1000L));
        } catch (ParseException e) {
            return 0;
        }
    }
}
