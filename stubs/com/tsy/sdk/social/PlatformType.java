package com.tsy.sdk.social;

/**
 * Stand-in for tsy SocialSDK's PlatformType: the share targets used.
 */
public enum PlatformType {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
