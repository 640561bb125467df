package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly's Bugly (crash reports and upgrade checks, crashreport_upgrade
 * 1.4.2). The real AAR from Maven Central cannot run here: its obfuscated classes (class file 51)
 * have invalid stack maps, so the JVM under Robolectric rejects them with a VerifyError; with the
 * verifier switched off it starts, and then sends reports to Tencent's servers. The stand-in
 * reports and checks nothing.
 */
public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
