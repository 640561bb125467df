package com.tsy.sdk.social;

import android.app.Activity;
import android.content.Context;

import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;

/**
 * Stand-in for tsy SocialSDK's SocialApi, which shares through the WeChat and QQ apps. Those apps
 * and their SDKs are not here, so doShare reports through the listener's onError that the share
 * could not be done, as the SDK does when the app is missing.
 */
public class SocialApi {
    private static SocialApi socialApi;

    public static synchronized SocialApi get(Context context) {
        if (socialApi == null) {
            socialApi = new SocialApi();
        }
        return socialApi;
    }

    public void doShare(Activity activity, PlatformType platformType, ShareWebMedia shareMedia, ShareListener listener) {
        listener.onError(platformType, platformType + " client is not installed");
    }
}
