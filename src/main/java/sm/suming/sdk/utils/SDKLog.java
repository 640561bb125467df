/*
 * Writes info-level messages to logcat under one fixed tag, so all SDK logs can be filtered
 * together.
 */
package sm.suming.sdk.utils;

import android.util.Log;

/**
 * sdk 日志
 */
public class SDKLog {
    private static final String TAG = "SmSdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
