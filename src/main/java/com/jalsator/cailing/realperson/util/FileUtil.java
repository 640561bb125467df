/*
 * Holds file helpers for the real-person module: choosing a storage root, creating its working
 * directories from Constants paths, and taking a file name from a URL.
 */
package com.jalsator.cailing.realperson.util;

import android.content.Context;
import android.os.Environment;

import com.jalsator.cailing.realperson.constants.Constants;

import java.io.File;

/**
 * 文件工具（util.FileUtil 继承它）
 */
public class FileUtil {

    /** 外部存储根目录；未挂载时用应用私有目录 */
    public static String getSDPath(Context context) {
        File sdDir;
        // External storage is used only while it is mounted; otherwise the app's internal files
        // directory is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = context.getFilesDir();
        }
        return sdDir.getPath();
    }

    /** 创建真人彩铃的工作目录 */
    public static void createNewDir() {
        String[] dirs = {Constants.PROJECT_PATH, Constants.CACHE_PATH, Constants.CASE_PATH,
                Constants.BACKDROP_PATH, Constants.WORKS_PATH, Constants.TEMP_PATH};
        for (String dir : dirs) {
            // mkdirs also creates missing parents, and its result is ignored, so calling this
            // again when the directories exist is harmless.
            new File(dir).mkdirs();
        }
    }

    /** url 最后一个 "/" 之后的文件名 */
    public static String getFileName(String url) {
        // Takes the text after the last slash, for example "a/b/c.mp3" gives "c.mp3"; with no
        // slash, lastIndexOf is -1 and the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
