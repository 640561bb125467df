/*
 * Shows a splash image raised above the navigation bar, then after two seconds opens MainActivity
 * and closes itself; below Android 5.0 it only shows a toast and stays on this screen. initData
 * separately sends an activation request carrying the device brand and Android ID. On a launch
 * where ConfigurationVariable's guide flag is still false, the timer task sets the flag and calls
 * tonji. tonji sends a second request carrying the channel name that getQudao reads from this
 * activity's manifest meta-data. Neither request's response or failure is acted on.
 */
package com.jalsator.cailing.realperson.fcuntion;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.realperson.base.BaseActivity;
import com.jalsator.cailing.realperson.network.OkhttpManager;
import com.jalsator.cailing.realperson.network.ReqCallBack;
import com.jalsator.cailing.realperson.util.ConfigurationVariable;
import com.jalsator.cailing.realperson.util.Utils;
import com.jalsator.cailing.realperson.widget.MyToast;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {

    ImageView welcome_img1;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome1);
    }

    @Override
    protected void initView() {
        welcome_img1 = findViewById(R.id.welcome_img1);
        try {
            // The bottom margin equals the navigation bar height, so the bottom of the image is
            // not drawn under the bar.
            int navigationBarHeight = Utils.getNavigationBarHeight(WelcomeActivity.this);
            RelativeLayout.LayoutParams bglp = (RelativeLayout.LayoutParams) welcome_img1.getLayoutParams();
            bglp.setMargins(0, 0, 0, navigationBarHeight);    //4个参数按顺序分别是左上右下
            welcome_img1.setLayoutParams(bglp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Timer timer = new Timer();
                // The task runs once, after a 2000 ms delay, on the Timer's own thread rather than
                // the main thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        boolean IsGuide = ConfigurationVariable.isIsGuide();
                        // The flag is set just before reporting, so later launches that read it as
                        // true skip tonji.
                        if (!IsGuide) {
                            ConfigurationVariable.setIsGuide(true);
                            tonji();
                        }
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing takes the splash off the back stack, so pressing Back in
                        // MainActivity does not return here.
                        finish();
                    }
                }, 2000);
            } else {
                MyToast.makeText("当前软件仅支持Android5.0（包含5.0）以上系统运行");
            }
        } catch (Exception e) {
            // Any failure above, such as the image's layout params not being RelativeLayout
            // params, is only printed, and no navigation is scheduled in that case.
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

        try {
            String brand = Build.BRAND;//厂商
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            // Both callbacks are empty, so the response and any failure are ignored.
            OkhttpManager.getInstance(WelcomeActivity.this).getHttp(Host.url("http://203.0.113.1:1013") + "/API/Insert_Activation" + ".aspx?APPName=" + "彩铃定制" + "&Client_type=" + brand + "&pid=" + androidId, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String result) {

                }

                @Override
                public void onReqFailed(String errorMsg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseMemory() {

    }

    private void tonji() {
        try {
            OkhttpManager.getInstance(WelcomeActivity.this).getHttp(Host.url("http://203.0.113.1:1013") + "/API/DownLoad_Open" + ".aspx?APPName=" + "彩铃定制" + "&StoreName=" + getQudao(), new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String result) {

                }

                @Override
                public void onReqFailed(String errorMsg) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getQudao() {
        ActivityInfo info = null;
        try {
            // GET_META_DATA makes the returned ActivityInfo carry the activity's meta-data bundle,
            // which the return line reads.
            info = WelcomeActivity.this.getPackageManager().getActivityInfo(WelcomeActivity.this.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.metaData.getString("UMENG_CHANNEL");
    }
}
