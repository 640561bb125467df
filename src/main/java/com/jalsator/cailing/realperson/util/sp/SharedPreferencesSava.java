/*
 * Reads and writes booleans and strings in a named preference file through BaseSharedPreference.
 * Each call builds a new BaseSharedPreference for the given file name, so the singleton itself
 * holds no state.
 */
package com.jalsator.cailing.realperson.util.sp;

import android.content.Context;

import com.jalsator.cailing.tool.cache.BaseSharedPreference;

/**
 * 真人彩铃部分的偏好存取，按文件名和键读写，底层同 BaseSharedPreference。
 */
public class SharedPreferencesSava {

    /**
     * Created eagerly, and since it holds no fields one shared instance is enough.
     */
    private static SharedPreferencesSava instance = new SharedPreferencesSava();

    public static SharedPreferencesSava getInstance() {
        return instance;
    }

    public void savaBooleanValue(Context context, String fileName, String key, boolean value) {
        new BaseSharedPreference(context, fileName).saveBoolean(key, value);
    }

    /** 未保存过时为 false */
    public boolean getBooleanValue(Context context, String fileName, String key) {
        return new BaseSharedPreference(context, fileName).getBoolean(key, false);
    }

    public void savaStringValue(Context context, String fileName, String key, String value) {
        new BaseSharedPreference(context, fileName).saveString(key, value);
    }

    /** 未保存过时为 "" */
    public String getStringValue(Context context, String fileName, String key) {
        return new BaseSharedPreference(context, fileName).getString(key, "");
    }
}
