package com.tsy.sdk.social;

/**
 * Stand-in for tsy SocialSDK's PlatformConfig (WeChat / QQ app ids for sharing). The stand-in
 * shares nothing, so the ids are not used.
 */
public class PlatformConfig {
    public static void setWeixin(String appId) {
    }

    public static void setQQ(String appId) {
    }
}
