/*
 * Entry screen that chooses between the first-run guide and the main screen. A boolean under
 * isFalse, defaulting to true, marks the first launch: that launch clears the flag and goes
 * straight to GuideActivity. On later launches it shows the full-screen welcome layout and reports
 * an activation with the app name, device brand and ANDROID_ID. After 2800 ms the handler's
 * message 1 opens MainActivity and finishes. onDestroy removes pending messages, so a destroyed
 * welcome screen doesn't start MainActivity.
 */
package com.jalsator.cailing;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.jalsator.cailing.entry.Resp;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends AppCompatActivity {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is acted on; any other what value is ignored.
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        隐藏标题栏
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

//        保存一个Boolean值,true代表第一次进入,false不是第一次进入
        BaseSharedPreference shared_IsFirstOpen = new BaseSharedPreference(
                MyApplication.getContext(), "isFalse");
        // A missing key reads as true, so a fresh install counts as the first open.
        boolean isFirstOpen = shared_IsFirstOpen.getBoolean("isFalse", true);
        MyLog.i("WelcomeActivity", "isFirstOpen " + isFirstOpen);
        if (isFirstOpen) {
            /**
             * 第一次打开,跳转到引导页面
             */
           BaseSharedPreference shared_setOpen = new BaseSharedPreference(
                    MyApplication.getContext(), "isFalse");
            // The flag is written before the guide starts, so the guide is shown only once even if
            // the user leaves it early.
            shared_setOpen.saveBoolean("isFalse", false);

            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The activation report is sent only on launches after the first.
            setStatics();
            setContentView(R.layout.activity_welcome);
            handler.sendEmptyMessageDelayed(1, 2800);
        }

    }

    /**
     * Sends the report without waiting for it. Both callbacks only log, so a failed request never
     * changes navigation.
     */
    private void setStatics() {
        String Brand = Build.BRAND;/*手机品牌*/
        String ID = android.provider.Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String name = getString(R.string.app_name_new);

        MyLog.i("GuideActivity", "requestData: " + Brand + ", " + ID + ", " + name);
        ApiService apiService = NetUtils.createService(ApiService.class, "http://203.0.113.10:1013/");
        Call<Resp> call = apiService.getInsertActivation(name, Brand, ID);
        call.enqueue(new Callback<Resp>() {
            @Override
            public void onResponse(Call<Resp> call, Response<Resp> response) {
                MyLog.i("GuideActivity", "2 onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<Resp> call, Throwable t) {
                MyLog.i("GuideActivity", "2 onFailure: ");

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing messages before dropping the handler keeps the delayed message 1 from opening
        // MainActivity after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
