package com.jalsator.cailing.tool.log;

import android.util.Log;

/**
 * 日志工具
 */
public class MyLog {

    /** msg 可以为 null（如 Throwable.getMessage()），Log.i 不接受 null */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
