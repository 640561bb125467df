/*
 * Holds one image URL read by Gson from the "pngurl" key.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class BannerEntry {
    @SerializedName("pngurl")
    private String pngurl;

    public String getPngurl() {
        return pngurl;
    }

    @Override
    public String toString() {
        return "BannerEntry{" +
                "pngurl='" + pngurl + '\'' +
                '}';
    }
}
