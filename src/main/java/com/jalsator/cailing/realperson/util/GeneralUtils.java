package com.jalsator.cailing.realperson.util;

/**
 * 通用工具（util.GeneralUtils 继承它）
 */
public class GeneralUtils {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字 */
    public static boolean isTel(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
