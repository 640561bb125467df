/*
 * Stores the application context in a static field at startup, so code that has no Context of its
 * own can reach one.
 */
package com.jalsator.cailing.realperson.base;

import android.app.Application;
import android.content.Context;

/**
 * 真人彩铃部分的 Application 基类，MyApplication 继承它。
 */
public class MyApplication1 extends Application {

    /** 应用级 Context，onCreate 之后可用 */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
