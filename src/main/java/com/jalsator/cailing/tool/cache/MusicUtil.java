package com.jalsator.cailing.tool.cache;

import android.content.Context;

import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.util.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 背景音乐缓存：exists(url) 查缓存并记下该 url 的缓存路径，随后 saveFile 把下载流存到这个路径。
 * 缓存位置与 FileUtil.exists 相同：BG_MUSIC_PATH/url 文件名（SettingFragment 从这里混音）。
 */
public class MusicUtil {

    private String cachePath;

    /** 已缓存时返回本地路径，否则 null */
    public String exists(String url) throws IOException {
        cachePath = FileUtil.getMusicCachePath(url);
        return FileUtil.exists(url);
    }

    /** 保存到上一次 exists 的 url 对应的缓存路径 */
    public void saveFile(InputStream in) throws IOException {
        FileUtil.saveFile(in, cachePath);
    }

    public static ArrayList<AudioEntry> getLocalAudios(Context context) {
        return FileUtil.getLocalAudios(context);
    }
}
