package com.jalsator.cailing.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局共用一个 Toast，新消息替换正在显示的消息；应用退出时 destory。
 */
public class ToastUtil {

    /**
     * Kept across calls so a new message replaces the showing text instead of queuing another
     * toast; built from the application context, so no Activity is held.
     */
    private static Toast toast;

    public static void makeText(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void destory() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
