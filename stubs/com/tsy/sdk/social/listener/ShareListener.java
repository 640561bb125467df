package com.tsy.sdk.social.listener;

import com.tsy.sdk.social.PlatformType;

/**
 * Stand-in for tsy SocialSDK's ShareListener: the outcome of SocialApi.doShare.
 */
public interface ShareListener {
    void onComplete(PlatformType platform_type);

    void onError(PlatformType platform_type, String err_msg);

    void onCancel(PlatformType platform_type);
}
