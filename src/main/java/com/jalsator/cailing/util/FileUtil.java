/*
 * File system helpers for creating and clearing directories, listing and copying files, caching
 * background music under BG_MUSIC_PATH and reading the device's music from the media store.
 * saveFile is the one byte-copying routine: copyFile and the music cache in tool.cache.MusicUtil
 * both go through it. getMusicCachePath is shared by exists and that cache, so a file saved for a
 * url is the one later found for it. Failures are mostly swallowed: deletes and mkdirs ignore
 * their results, and createNewFile and copyFile only print stack traces.
 */
package com.jalsator.cailing.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.AudioEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 文件工具；getSDPath 来自 realperson.util.FileUtil。
 */
public class FileUtil extends com.jalsator.cailing.realperson.util.FileUtil {

    /** 创建目录（含上级目录） */
    public static void createNewDir(String dirPath) {
        new File(dirPath).mkdirs();
    }

    /**
     * 创建文件及其上级目录；已存在时不动。
     * 最后一段不含 "." 的路径（如 IMG_CROP_PATH 的 cropImg）是文件夹，按目录创建。
     */
    public static void createNewFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        // For example, a path ending in cropImg is created as a directory, one ending in head.png
        // as an empty file after its parent directories.
        if (!file.getName().contains(".")) {
            file.mkdirs();
            return;
        }
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除目录里的全部文件和子目录，目录本身保留（删完仍可直接往里写临时文件）。
     */
    public static void deleteDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles returns null when the path is missing or is not a directory, so nothing is
        // deleted then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete does not remove a directory
                // that still has entries.
                deleteDir(file.getPath());
            }
            file.delete();
        }
    }

    public static void delFile(String path) {
        new File(path).delete();
    }

    /** 文件存在则删除 */
    public static void isDel(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    /** 目录下所有文件的完整路径；目录不存在时为 null */
    public static ArrayList<String> getFilePath(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (File file : files) {
            // Only regular files are listed; subdirectories are skipped, and the order is whatever
            // listFiles returns.
            if (file.isFile()) {
                list.add(file.getPath());
            }
        }
        return list;
    }

    /** 目录下以 suffix 结尾的文件名（不含路径）；没有时为空列表 */
    public static ArrayList<String> getVoiceFilesName(String dirPath, String suffix) {
        ArrayList<String> list = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix match is case-sensitive, so .MP3 files are not found with .mp3.
                if (file.isFile() && file.getName().endsWith(suffix)) {
                    list.add(file.getName());
                }
            }
        }
        return list;
    }

    /** 复制文件，成功返回 true */
    public static boolean copyFile(String srcPath, String destPath) {
        try (InputStream in = new FileInputStream(srcPath)) {
            // saveFile closes in as well; the second close here has no further effect on a
            // FileInputStream.
            saveFile(in, destPath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 把流写到 path（自动创建上级目录），写完关闭流 */
    public static void saveFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // Naming in in the resource header closes it on every path, including read or write
        // failures, so callers hand over the stream. FileOutputStream truncates an existing file
        // first.
        try (InputStream is = in; FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 only at end of stream; each chunk of up to 8192 bytes is written
            // with its real length.
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * 已下载的背景音乐：url 的文件名在 BG_MUSIC_PATH 下存在时返回本地路径，否则 null。
     */
    public static String exists(String url) {
        String path = getMusicCachePath(url);
        return new File(path).exists() ? path : null;
    }

    /** 背景音乐的缓存路径：BG_MUSIC_PATH/url 最后一段 */
    public static String getMusicCachePath(String url) {
        return Constants.BG_MUSIC_PATH + File.separator + getFileName(url);
    }

    /** 手机里的音乐（媒体库）；没有时为空列表 */
    public static ArrayList<AudioEntry> getLocalAudios(Context context) {
        ArrayList<AudioEntry> list = new ArrayList<>();
        // Only rows with IS_MUSIC set are returned, so files that Utils.setRing registers with
        // IS_MUSIC false do not appear here.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            AudioEntry entry = new AudioEntry();
            // Indexes 0 to 9 follow the projection order above; adding or reordering a column
            // means updating these reads.
            entry.id = cursor.getLong(0);
            entry.title = cursor.getString(1);
            entry.year = cursor.getString(2);
            entry.album = cursor.getString(3);
            entry.artist = cursor.getString(4);
            entry.fileName = cursor.getString(5);
            entry.mime = cursor.getString(6);
            entry.size = cursor.getString(7);
            entry.duration = cursor.getInt(8);
            entry.fileUrl = cursor.getString(9);
            list.add(entry);
        }
        cursor.close();
        return list;
    }
}
