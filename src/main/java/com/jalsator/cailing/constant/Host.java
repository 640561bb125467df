/*
 * Rewrites a base URL's host from a system property; the anchored pattern with a lookahead leaves
 * the port and path untouched.
 */
package com.jalsator.cailing.constant;

/**
 * 服务器地址：设置了系统属性 cailing.host 时，它替换固定地址 203.0.113.1 和 203.0.113.10 的主机（端口不变）；
 * 没设置时地址保持原样。
 */
public class Host {

    public static String url(String url) {
        String host = System.getProperty("cailing.host");
        return host == null ? url : url.replaceFirst("^http://203\\.0\\.113\\.10?(?=[:/])", "http://" + host);
    }
}
