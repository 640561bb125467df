package com.iflytek.sunflower;

import android.content.Context;

/**
 * Stand-in for iFlytek's FlowerCollector usage statistics (page and session events sent to
 * iFlytek). The stand-in sends and keeps nothing.
 */
public class FlowerCollector {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
