/*
 * Reads and writes single string, boolean and int values in one private preferences file per
 * instance; instances built with the same fileName share one store. Each save writes one key in
 * its own synchronous commit.
 */
package com.jalsator.cailing.tool.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装：每个实例对应一个以 fileName 命名的文件。
 * 写入用 commit，保存后立即结束进程（MainActivity 双击退出）也不会丢失。
 */
public class BaseSharedPreference {

    private SharedPreferences sp;

    public BaseSharedPreference(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key saved under another type, such as getString on a key written by saveInt, makes
     * SharedPreferences throw ClassCastException.
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
