/*
 * UI, time and media helpers: inflating layouts, caching list item child views, dp conversion,
 * mm:ss formatting, killing other apps' background processes, registering a file as ringtone,
 * notification or alarm sound, and finding an initial letter. getPinYinFirst turns a Chinese
 * character into its two-byte GB2312 code and looks it up in the parallel arrays GB_STARTS and
 * GB_LETTERS.
 */
package com.jalsator.cailing.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

/**
 * 界面、时间和铃声工具；backDouble、getScreenWidth 来自 realperson.util.Utils。
 */
public class Utils extends com.jalsator.cailing.realperson.util.Utils {

    public static View LoadXmlView(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /** 列表项里按 id 取子 View，缓存在 convertView 的 tag 中 */
    @SuppressWarnings("unchecked")
    public static View getListViewHolder(View convertView, int id) {
        // The tag of convertView belongs to this helper; a view whose tag already holds another
        // type throws ClassCastException here.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A child missing from the layout is stored as null and read back as a miss, so it is
        // looked up again on every call.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return childView;
    }

    public static int diptopx(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /** 毫秒转 "mm:ss" */
    public static String convertSecondsToTime(int millis) {
        // Fractional seconds are dropped and minutes are not capped: 125999 ms gives 02:05,
        // 3600000 ms gives 60:00.
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 结束后台进程并回收内存 */
    public static void cleanMemory(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Larger importance values mean less important processes, so only those ranked
                // below visible are considered; the app's own package is skipped.
                if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    for (String pkg : info.pkgList) {
                        if (!pkg.equals(activity.getPackageName())) {
                            am.killBackgroundProcesses(pkg);
                        }
                    }
                }
            }
        }
        System.gc();
    }

    /**
     * 把 path 设为系统铃声。type 为 RingtoneManager.TYPE_RINGTONE(1)/TYPE_NOTIFICATION(2)/TYPE_ALARM(4)。
     * 文件已在媒体库中时更新该条，否则插入新条目。
     */
    public static void setRing(Context context, int type, String path, String title) {
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // Each flag is true only for its own type; IS_MUSIC false keeps the entry out of
        // FileUtil.getLocalAudios, which asks for IS_MUSIC != 0.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        Uri uri;
        // Matching on DATA finds an earlier row for the same path, so calling setRing again
        // updates that row instead of adding a second one.
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            uri = Uri.withAppendedPath(contentUri, cursor.getString(0));
            context.getContentResolver().update(uri, values, null, null);
        } else {
            uri = context.getContentResolver().insert(contentUri, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
    }

    /**
     * 取首字的拼音首字母（大写）：英文字母取本身，常用汉字按 GB2312 一级字库的拼音顺序查区间，其余为 "#"。
     */
    public static String getPinYinFirst(String str) {
        if (str == null || str.length() == 0) {
            return "#";
        }
        char c = str.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            // Locale.US keeps the uppercasing independent of the device locale.
            return String.valueOf(c).toUpperCase(Locale.US);
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // Bytes are masked to 0 to 255 and joined high byte first, so 0xB0 and 0xC6 give
                // code 0xB0C6.
                int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
                // Scanning from the last start downward returns the first letter whose start is at
                // or below code: 0xB0C6 is below 0xB2C1 but not below 0xB0C5, so it gives B. Codes
                // below 0xB0A1, or at or above 0xD7FA, match nothing and give #.
                for (int i = GB_LETTERS.length - 1; i >= 0; i--) {
                    if (code >= GB_STARTS[i] && code < 0xD7FA) {
                        return GB_LETTERS[i];
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "#";
    }

    /** GB2312 一级汉字（按拼音排序）中各首字母的起始编码 */
    private static final int[] GB_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    /**
     * Index-aligned with GB_STARTS, both 23 entries long, with I, U and V absent, so those letters
     * never result; the lookup needs both arrays in step and GB_STARTS ascending.
     */
    private static final String[] GB_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
}
