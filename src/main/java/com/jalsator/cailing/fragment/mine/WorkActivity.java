/*
 * Hosts the "my works" screen, a three-tab pager of audio, real-person and video work lists. Its
 * custom tab views change colour on selection, the right icon opens a hint dialog, and back
 * navigation is handled here. onResume registers with EventBus and onPause unregisters. onPause
 * also releases the media manager that arrived with a sticky WorkEntry and stops all JC video
 * players. A sticky ClassEvent sets className, which decides whether back opens MainActivity or
 * only finishes. Every creation also empties the temp folder.
 */
package com.jalsator.cailing.fragment.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.cailing.MainActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.ClassEvent;
import com.jalsator.cailing.entry.SpeechInfoEvent;
import com.jalsator.cailing.entry.WorkEntry;
import com.jalsator.cailing.media.MediaManager;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作品页面
 */
public class WorkActivity extends AppCompatActivity {

    @BindView(R.id.view_pager)
    ViewPager viewpager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.iv_right)
    ImageView rightIv;
    private Unbinder unbinder;
    private MediaManager mediaManager;
    /**
     * Static, and shared with MyPagerAdapter, which reads it directly. initViews rebuilds it each
     * time it runs.
     */
    private static ArrayList<Fragment> mFragmentList;
    /**
     * Serves as the index of the first tab and as the start of the tab-styling loop.
     */
    public static final int ONE = 0;
    public static final int TWO = 1;
    /**
     * These titles are indexed in the same order that initViews adds the fragments: audio, real,
     * video.
     */
    private static String[] mFragmentTitle = new String[]{"智能彩铃", "真人彩铃", "视频"};
    private String className;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_work);
        // Binding has to come before setHeader and initViews, since both of them touch bound
        // views.
        unbinder = ButterKnife.bind(this);
        setHeader();
        initViews();
        initListeners();
    }

    public void setHeader() {
        title.setText("我的作品");
    }

    public void initViews() {
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.hint);
        rightIv.setScaleType(ImageView.ScaleType.CENTER);
        mFragmentList = new ArrayList<>();
        mFragmentList.add(AudioWorkListFragment.newInstance());
        mFragmentList.add(RealWorkListFragment.newInstance());
        mFragmentList.add(VideoWorkListFragment.newInstance());
        WorkActivity.MyPagerAdapter adapter = new WorkActivity.MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        viewpager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(viewpager);
        // With the indicator height at zero, the selected tab is shown only through its custom
        // background and text colours.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        // A limit of 3 exceeds the two neighbours that three pages can have, so all three list
        // fragments stay created, and each runs initData once when its view is created.
        viewpager.setOffscreenPageLimit(3);
        // setupWithViewPager has already created one tab per page, three in all, so getTabAt(i)
        // returns a tab for every title index.
        for (int i = ONE; i < mFragmentTitle.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View inflate = View.inflate(this, R.layout.item_tab, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tab_tv);
            textView.setText(mFragmentTitle[i]);
            tab.setCustomView(inflate);
        }
        // The first tab is styled by hand because the selection listener below is attached only
        // after the initial selection, so it never reports that tab.
        TabLayout.Tab tab = mTabLayout.getTabAt(ONE);
        tab.getCustomView().setBackgroundColor(Color.parseColor("#3360F8"));
        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_tv);
        tv.setSelected(true);
        tv.setTextColor(Color.parseColor("#ffffff"));

        // 在tab被选中、未选中时改变背景和字体颜色
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().setBackgroundColor(Color.parseColor("#3360F8"));
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_tv);
                tv.setSelected(true);
                tv.setTextColor(Color.parseColor("#ffffff"));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // This is the reverse of the selected style: the tabsingle background and blue
                // text instead of solid blue with white text.
                tab.getCustomView().setBackgroundResource(R.mipmap.tabsingle);
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_tv);
                tv.setSelected(false);
                tv.setTextColor(Color.parseColor("#3360F8"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //删除缓存文件夹内的文件
        FileUtil.deleteDir(Constants.TEMP_PATH);
    }

    public void initListeners() {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * getItem and getCount read the static mFragmentList instead of the fragments field, so
     * initViews has to fill that list before the pager asks for pages.
     */
    public static class MyPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> fragments;
        private FragmentManager fm;


        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {

            super(fm);
            this.fm = fm;
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as changed whenever
         * notifyDataSetChanged is called, so it destroys and recreates the fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitle[position];
        }


    }

    /**
     * Because the subscription is sticky, a WorkEntry posted before onResume registers is still
     * delivered. The media manager it carries is kept so onPause can release it. The sticky event
     * removed here is a SpeechInfoEvent, not the WorkEntry.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWorkEvent(WorkEntry workEntry) {
        MyLog.i("WorkFragment", "workEntry");
        mediaManager = workEntry.getMediaManager();
        SpeechInfoEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(SpeechInfoEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * Removing the sticky ClassEvent after reading it keeps a later registration from receiving it
     * again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClassEvent(ClassEvent classEvent) {
        className = classEvent.getAdType();
        ClassEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(ClassEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * For back, the four listed class names lead to starting MainActivity, and anything else,
     * including a null className, calls finish. In both cases the key still goes on to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ("AudioPayFragment".equals(className) || "VipPayVideoFragment".equals(className)
                    || "PreviewFragment".equals(className) || "VideoDisplayFragment".equals(className)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ll_back, R.id.iv_right})
    @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                showHintDialog();
                break;
            case R.id.ll_back:
                if ("AudioPayFragment".equals(className) || "VipPayVideoFragment".equals(className)
                        || "PreviewFragment".equals(className) || "VideoDisplayFragment".equals(className)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
        }

    }

    /**
     * 操作提示
     */
    private void showHintDialog() {
        View dialogRoot = View.inflate(this, R.layout.dialog_operate_hint, null);
        // The dialog is shown first, and its views are then looked up on the same inflated root,
        // so the OK listener can dismiss this exact instance.
        final Dialog hintDialog = DialogUIUtils.showCustomAlert(this, dialogRoot).show();
        TextView hintContentTv = ButterKnife.findById(dialogRoot, R.id.hint_content);
        TextView okTv = ButterKnife.findById(dialogRoot, R.id.ok_tv);
        hintContentTv.setText(R.string.work_operate_hint);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume to pair with the unregister in onPause, and any
        // sticky events still present are delivered at that point.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (GeneralUtils.isNotNull(mediaManager)) {
            mediaManager.release();
        }
        // Leaving the screen stops any video started from the pages.
        JCVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreate did not reach ButterKnife.bind.
        if (null != unbinder) {
            unbinder.unbind();
        }

    }

}
