package com.tsy.sdk.social.share_media;

import android.graphics.Bitmap;

/**
 * Stand-in for tsy SocialSDK's ShareWebMedia: a web page to share (title, description, url,
 * thumbnail). The SocialApi stand-in does not read it.
 */
public class ShareWebMedia {
    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setWebPageUrl(String webPageUrl) {
    }

    public void setThumb(Bitmap thumb) {
    }
}
