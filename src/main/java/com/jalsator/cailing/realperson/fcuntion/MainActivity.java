/*
 * Home screen of the feature. It pads the background and scroll view away from the status and
 * navigation bars, asks for permissions through Utils, fetches the price into
 * ConfigurationVariable, and makes sure a user value is stored, using a timestamp when none
 * exists. Each of the three category images opens CaseActivity with status 1, 2 or 3. Once every
 * requested permission is granted, FileUtil.createNewDir is called.
 */
package com.jalsator.cailing.realperson.fcuntion;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.realperson.base.BaseActivity;
import com.jalsator.cailing.realperson.network.OkhttpManager;
import com.jalsator.cailing.realperson.network.ReqCallBack;
import com.jalsator.cailing.realperson.util.ConfigurationVariable;
import com.jalsator.cailing.realperson.util.FileUtil;
import com.jalsator.cailing.realperson.util.Utils;
import com.jalsator.cailing.realperson.widget.MyToast;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    ImageView main_bg;
    ScrollView main_sv;

    /**
     * Never reset, so every tap on main_text01 from the fifth onward toasts the stored user value.
     */
    private int clickCount = 0;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main1);

    }

    @Override
    protected void initView() {
        main_bg = findViewById(R.id.main_bg);
        main_sv = findViewById(R.id.main_sv);

        findViewById(R.id.main_img01).setOnClickListener(this);
        findViewById(R.id.main_img02).setOnClickListener(this);
        findViewById(R.id.main_img03).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        try {
            //获取通知栏高度
            int barHeight = Utils.getStatusBarHeight(this);
            //获取底部导航栏高度
            int navigationBarHeight = Utils.getNavigationBarHeight(this);
            RelativeLayout.LayoutParams bglp = (RelativeLayout.LayoutParams) main_bg.getLayoutParams();
            //离底部导航栏
            bglp.setMargins(0, 0, 0, navigationBarHeight);
            main_bg.setLayoutParams(bglp);

            RelativeLayout.LayoutParams svlp = (RelativeLayout.LayoutParams) main_sv.getLayoutParams();
            //离通知栏
            svlp.setMargins(0, barHeight, 0, navigationBarHeight);
            main_sv.setLayoutParams(svlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

        try {
            //权限申请
            Utils.isPermission(this);

            getPrice();

            String user_phont = ConfigurationVariable.getUser_phont();

            if (TextUtils.isEmpty(user_phont)) {
                // When nothing is stored yet, the current millisecond clock value becomes the user
                // value as a string.
                ConfigurationVariable.setUser_phont(System.currentTimeMillis() + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        try {
            int id = v.getId();
            if (id == R.id.main_order) {
                //订单记录
                openActivity(OrderListActivity.class);

            } else if (id == R.id.main_img01) {

                Bundle bundle01 = new Bundle();
                // CaseActivity reads this number for its title and sends it as the anchor category
                // id.
                bundle01.putInt("status", 1);
                openActivity(CaseActivity.class, bundle01);

            } else if (id == R.id.main_img02) {
                Bundle bundle02 = new Bundle();
                bundle02.putInt("status", 2);
                openActivity(CaseActivity.class, bundle02);

            } else if (id == R.id.main_img03) {

                Bundle bundle03 = new Bundle();
                bundle03.putInt("status", 3);
                openActivity(CaseActivity.class, bundle03);

            } else if (id == R.id.main_text01) {
                clickCount++;
                if (clickCount >= 5) {
                    MyToast.makeText(ConfigurationVariable.getUser_phont());
                }

            } else if (id == R.id.back) {
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean isResults = true;
        // Any single denial blocks directory creation. An empty result array runs no iterations
        // and still counts as granted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isResults = false;
            }
        }

        if (isResults) {

            FileUtil.createNewDir();
        }
    }

    @Override
    public void releaseMemory() {

    }

    private void getPrice() {
        OkhttpManager.getInstance(this).getHttp(Host.url("http://203.0.113.1:8055/api/Anchor/getprice?appname=彩铃定制"), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");

                    // Only the first entry's "price" is stored. An empty array or a missing key
                    // throws into the catch, leaving the stored price as it was.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                    String price = jsonObject1.getString("price");

                    ConfigurationVariable.setPrice(price);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {

                MyToast.makeText(errorMsg);
            }
        });
    }
}
