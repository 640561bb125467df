/*
 * Holds UI and time helpers: a shared double-click guard, screen and system-bar sizes read from
 * system resources, a storage-permission request and millisecond-to-date formatting.
 */
package com.jalsator.cailing.realperson.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 界面与时间工具（util.Utils 继承它）
 */
public class Utils {

    private static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * This one timestamp is shared by every caller, so a tap on one button soon after a tap on
     * another also counts as a repeat.
     */
    private static long lastClickTime;

    /** 距上一次调用不足 ms 毫秒时返回 true（重复点击，忽略） */
    public static boolean backDouble(long ms) {
        long time = System.currentTimeMillis();
        // For example, with ms = 500, a last click at 1000 and a new click at 1300 gives 300 <
        // 500, so it is a repeat; the time is updated either way, so steady tapping keeps
        // returning true.
        boolean isDouble = time - lastClickTime < ms;
        lastClickTime = time;
        return isDouble;
    }

    public static int getScreenWidth() {
        // System resources give the full display width in pixels, not the width of the current
        // window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** 状态栏高度（px） */
    public static int getStatusBarHeight(Context context) {
        return getDimen(context, "status_bar_height");
    }

    /** 底部导航栏高度（px） */
    public static int getNavigationBarHeight(Context context) {
        return getDimen(context, "navigation_bar_height");
    }

    private static int getDimen(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and then 0 is returned
        // as the height.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 申请存储权限。已授予时系统也会回调 onRequestPermissionsResult，调用方在那里创建目录。
     */
    public static void isPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
    }

    /** 毫秒时间转 "yyyy-MM-dd HH:mm:ss" */
    public static String getDateToString(long milliseconds) {
        // The CHINA locale only affects text symbols; the time zone is the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(milliseconds));
    }
}
