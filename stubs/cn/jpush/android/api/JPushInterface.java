package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface (push messages from JiGuang's servers; the Android SDK is
 * not served by Maven Central). The app registers no receiver for pushes, and the stand-in
 * starts nothing.
 */
public class JPushInterface {
    public static void init(Context context) {
    }
}
