/*
 * Application subclass that exposes a static context and sets up the third-party SDKs once per
 * process. attachBaseContext installs MultiDex first. onCreate stores mContext and then runs
 * initData, which reads a speech app id from shared preferences and starts the speech utility, the
 * crash/upgrade SDK with a 3000 ms check delay, push, analytics, share platform ids and the NLS
 * client. getContext returns mContext, so it is null until onCreate has run.
 */
package com.jalsator.cailing;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.idst.nls.NlsClient;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tsy.sdk.social.PlatformConfig;
import com.umeng.analytics.MobclickAgent;
import com.jalsator.cailing.realperson.base.MyApplication1;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.util.ToastUtil;

public class MyApplication extends MyApplication1 {

    public static Context getContext() {
        return mContext;
    }

    public static Context mContext;
    public static MyApplication myApplication = null;
    public static String currentActivityName = "";
    public static String appKey_id;
    private final String TAG = "MyApplication";

    public MyApplication() {
    }

    @Override
    public String getPackageName() {
        return super.getPackageName();
    }

    private void initData() {
        myApplication = this;

        BaseSharedPreference isFirstShareData_shared = new BaseSharedPreference(myApplication, "s_utility");
        // The preference file and the key are both s_utility; a stored value replaces the default
        // id passed to SpeechUtility.
        appKey_id = isFirstShareData_shared.getString("s_utility", "YOUR_IFLYTEK_APP_ID");

        SpeechUtility.createUtility(this, "appid=" + appKey_id);
        Log.i(TAG,"initData: "+appKey_id);
        /**
         * 自动检查更新，开启启动延时，单位毫秒。3000，即表示3秒之后开启检查，并检查升级信息弹窗。
         * 【bugly升级模块】
         */
        Beta.initDelay = 3000;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


        //【极光】
        JPushInterface.init(myApplication);

//        初始化友盟统计
        MobclickAgent.setScenarioType(getContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        //分享
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID");
        PlatformConfig.setQQ("YOUR_QQ_APP_ID");

        //Sdk日志
        NlsClient.openLog(true);
        NlsClient.configure(MyApplication.mContext);
    }

    /**
     * 解决Android 5.0以下的65536限制问题
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext has to be set before initData, since getContext() and NlsClient.configure read
        // it.
        mContext = this;
        initData();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the toast helper through the private onDestroy.
        onDestroy();
    }

    private void onDestroy() {
        ToastUtil.destory();

    }


}
