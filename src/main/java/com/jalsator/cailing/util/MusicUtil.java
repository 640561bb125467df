/*
 * Cuts a time range out of an audio file with ffmpeg, run in-process through LoadJNI with the
 * app's files directory as its working folder.
 */
package com.jalsator.cailing.util;

import com.jalsator.cailing.MyApplication;
import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.loader.LoadJNI;

/**
 * 音频剪切：用 ffmpeg（ffmpeg4android 的 LoadJNI）截取一段并编码成 dst 的格式（按扩展名，如 mp3）。
 */
public class MusicUtil {

    /**
     * 把 src 中 [startMs, endMs) 毫秒的音频写到 dst，覆盖旧文件。区间为空或 ffmpeg 失败时返回 false。
     */
    public static boolean clip(String src, String dst, int startMs, int endMs) {
        if (endMs <= startMs) {
            return false;
        }
        try {
            // Times are passed as seconds: startMs 1500 and endMs 4000 give -ss 1.5 and -t 2.5.
            // -ss before -i seeks the input, and -vn drops any picture or video stream.
            new LoadJNI().run(new String[]{"ffmpeg", "-y", "-ss", String.valueOf(startMs / 1000.0),
                    "-t", String.valueOf((endMs - startMs) / 1000.0), "-i", src, "-vn", dst},
                    MyApplication.mContext.getFilesDir() + "/", MyApplication.mContext);
            return true;
        } catch (CommandValidationException e) {
            e.printStackTrace();
            return false;
        }
    }
}
