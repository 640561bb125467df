/*
 * Shows a full-screen pager of guide pages and reveals the start button only on the last page; a
 * tap on it opens MainActivity and finishes this activity. Each page is a plain TextView built in
 * code, and its background cycles through three colors. While the pages are being set up, onCreate
 * also fires one asynchronous activation request carrying the device brand, Android ID and app
 * name, and it only logs the reply or failure.
 */
package com.jalsator.cailing;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalsator.cailing.entry.Resp;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.log.MyLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 引导页：第一次打开时由WelcomeActivity进入，翻到最后一页点“立即体验”进入MainActivity。
 * The first run skips WelcomeActivity's activation call, so it is sent from here.
 */
public class GuideActivity extends AppCompatActivity {
    private static final String TAG = "GuideActivity";

    /**
     * Pages pick their background by index modulo three: with five texts, pages 0 to 4 use colors
     * 0, 1, 2, 0, 1.
     */
    private static final int[] PAGE_COLORS = {R.color.guide_page_one, R.color.guide_page_two, R.color.guide_page_three};

    private ViewPager viewPager;
    private Button startBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        隐藏标题栏
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.guide_pager);
        startBtn = (Button) findViewById(R.id.guide_start_btn);

        // The array's length sets both the page count and the last-page test, so adding a text
        // adds a page with no other change.
        final String[] pageTexts = getResources().getStringArray(R.array.guide_page_texts);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageTexts.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the TextView itself as the page key, so an identity
                // check is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                page.setTextColor(ContextCompat.getColor(GuideActivity.this, R.color.guide_page_text));
                page.setBackgroundColor(ContextCompat.getColor(GuideActivity.this, PAGE_COLORS[position % PAGE_COLORS.length]));
                page.setText(pageTexts[position]);
                // The page must be added to the container here, because destroyItem removes this
                // same object later.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This listener is added after the adapter and fires only when the page changes, so the
        // button's state before the first swipe comes from the layout.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只有最后一页显示进入按钮
                startBtn.setVisibility(position == pageTexts.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here takes the guide off the back stack, so Back from MainActivity
                // does not return to it.
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });

        setStatics();
    }

    /**
     * 激活统计，和WelcomeActivity以后每次启动发送的相同
     */
    private void setStatics() {
        // The values go to getInsertActivation in the order name, brand, Android ID.
        String Brand = Build.BRAND;/*手机品牌*/
        String ID = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String name = getString(R.string.app_name_new);

        MyLog.i(TAG, "requestData: " + Brand + ", " + ID + ", " + name);
        ApiService apiService = NetUtils.createService(ApiService.class, "http://203.0.113.10:1013/");
        Call<Resp> call = apiService.getInsertActivation(name, Brand, ID);
        // enqueue runs the request off the main thread and Retrofit delivers the callbacks later;
        // both callbacks only log, so the guide behaves the same whether or not the request
        // succeeds.
        call.enqueue(new Callback<Resp>() {
            @Override
            public void onResponse(Call<Resp> call, Response<Resp> response) {
                // body() is null for a non-2xx reply, so such replies are logged as null.
                MyLog.i(TAG, "onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<Resp> call, Throwable t) {
                MyLog.i(TAG, "onFailure: " + t.getMessage());
            }
        });
    }
}
