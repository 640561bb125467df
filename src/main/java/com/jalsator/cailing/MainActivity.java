/*
 * Hosts the main screen. A RadioGroup of tabs swaps one fragment at a time into frame_layout, and
 * each fragment is created on first selection and kept in a field for reuse. On create, initData
 * asks for runtime permissions, prepares the working directories (emptying the temp and video-edit
 * ones), moves new audio files from the speech sample folder into the work folder, and fetches a
 * price that is cached in shared preferences. initData runs a second time once every requested
 * permission is granted. The activity also hides the soft keyboard on taps outside a focused
 * EditText, needs two back presses within 2000 ms to exit, and forwards result code 101 as a
 * sticky EventBus event.
 */
package com.jalsator.cailing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.Event;
import com.jalsator.cailing.entry.PriceEntry;
import com.jalsator.cailing.fragment.AnchorFragment;
import com.jalsator.cailing.fragment.CommunityFragment;
import com.jalsator.cailing.fragment.HomeFragment;
import com.jalsator.cailing.fragment.MineFragment;
import com.jalsator.cailing.fragment.home.ClassFragment;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements ClassFragment.FClassBtnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.main_group)
    RadioGroup radioGroup;
    @BindView(R.id.rb_mine)
    RadioButton mineRdoBtn;

    /**
     * Time in ms of the last back press that showed the exit prompt. At 0 the first press always
     * prompts, since currentTimeMillis() - 0 is far above 2000.
     */
    private long exitTime = 0;

    private Dialog exitDialog;//退出判断Dialog

    //Fragment
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private AnchorFragment voiceFragment;
    private CommunityFragment welfareFragment;

    private List<String> imgNameList;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to checkPermission's request.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private Unbinder unbinder;

    /**
     * Holds the asynchronous price request started by requestPrice.
     */
    private Call<PriceEntry> mCaiLingPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The Unbinder is kept so onDestroy can release the ButterKnife bindings.
        unbinder = ButterKnife.bind(this);

        // initData must run before setTabSelection because it assigns fragmentManager, and
        // initListeners needs radioGroup to be bound already.
        initData();
        initListeners();

        int defaultTab = 0;
        // Shows the home fragment directly at start without going through the radio listener.
        setTabSelection(defaultTab);

        MyLog.i(TAG, "BuildConfig.VERSION_NAME: 3.2.0, BuildConfig.VERSION_CODE: 25");

    }

    /**
     * On every check change, walks all children of the group: the checked one turns yellow and its
     * id picks the tab index, the others turn white. The cast assumes every child is a
     * RadioButton.
     */
    public void initListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton childRb = (RadioButton) group.getChildAt(i);
                    boolean checked = childRb.isChecked();
                    if (checked) {
                        childRb.setTextColor(getResources().getColor(R.color.home_yellow));

                        switch (childRb.getId()) {
                            case R.id.rb_home:
                                setTabSelection(0);
                                break;
                            case R.id.rb_voice_teach:
                                setTabSelection(1);
                                break;
                            case R.id.rb_welfare:
                                setTabSelection(3);
                                break;
                            case R.id.rb_mine:
                                setTabSelection(4);
                                break;
                        }
                    } else {
                        childRb.setTextColor(getResources().getColor(R.color.color_text_white));
                    }
                }
            }
        });
    }

    /**
     * Replaces the content of frame_layout with the fragment for the index and creates it on first
     * use. The transaction is never added to the back stack, so back presses don't step through
     * earlier tabs.
     */
    private void setTabSelection(int index) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                transaction.replace(R.id.frame_layout, homeFragment);
                break;
            case 1:
                if (voiceFragment == null) {
                    voiceFragment = new AnchorFragment();
                }
                transaction.replace(R.id.frame_layout, voiceFragment);
                break;
            case 3:
                if (welfareFragment == null) {
                    welfareFragment = new CommunityFragment();
                }
                transaction.replace(R.id.frame_layout, welfareFragment);
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                transaction.replace(R.id.frame_layout, mineFragment);
                break;
        }
        transaction.commit();
    }


    /**
     * Runs from onCreate and again after all permissions are granted, so each step here must be
     * harmless to repeat. TEMP_PATH and VIDEO_EDIT_PATH are deleted and recreated, so both start
     * empty on every run.
     */
    private void initData() {
        imgNameList = new ArrayList<>();

        fragmentManager = getSupportFragmentManager();

        // The request only shows the system dialog; the directory work below continues without
        // waiting for the user's answer.
        checkPermission();
        FileUtil.createNewDir(Constants.WORK_PATH);
        FileUtil.createNewDir(Constants.CROP_PATH);
        FileUtil.createNewDir(Constants.BG_MUSIC_PATH);
        FileUtil.deleteDir(Constants.TEMP_PATH);
        FileUtil.createNewDir(Constants.TEMP_PATH);
        FileUtil.createNewDir(Constants.VIDEO_IMG_PATH);
        FileUtil.createNewDir(Constants.IMG_CROP_PATH);
        FileUtil.createNewDir(Constants.WATERMARK_PATH);
        FileUtil.createNewDir(Constants.WORK_VIDEO_PATH);
        FileUtil.createNewDir(Constants.VIDEO_SUBTITLE_PATH);

        //复制音频
        ArrayList<String> voiceFilesList = FileUtil.getFilePath(FileUtil.getSDPath(MyApplication.getContext()) + File.separator + "TTSSample" + File.separator + "audioWork");
        //已经导入的音频文件名
        ArrayList<String> newFilesList = FileUtil.getVoiceFilesName(com.jalsator.cailing.constant.Constants.WORK_PATH, ".mp3");
        // Each source file whose name is not yet among the work folder's mp3 names is copied there
        // and then deleted from the source. A file whose name is already present stays where it
        // is.
        if (voiceFilesList != null && voiceFilesList.size() > 0) {
            for (int i = 0; i < voiceFilesList.size(); i++) {
                File file = new File(voiceFilesList.get(i));
                if (!newFilesList.contains(file.getName())) {
                    String destAudioPath = com.jalsator.cailing.constant.Constants.WORK_PATH + File.separator + file.getName();
                    FileUtil.copyFile(voiceFilesList.get(i), destAudioPath);
                    file.delete();
                }
            }
        }
        FileUtil.deleteDir(Constants.VIDEO_EDIT_PATH);
        FileUtil.createNewDir(Constants.VIDEO_EDIT_PATH);
        FileUtil.createNewDir(Constants.TEMP_VIDEO_CUP_PATH);
        FileUtil.createNewDir(Constants.TEMP_VIDEO_COMPRESS_PATH);
        FileUtil.createNewDir(Constants.TEMP_VIDEO_SUBTITLE_PATH);
        FileUtil.createNewDir(Constants.TEMP_VIDEO_VTT_PATH);
        FileUtil.createNewDir(Constants.VIDEO_RECORD_PATH);

        // The price is fetched again every time initData runs.
        requestPrice();
    }

    /**
     * Without a network it shows a toast and makes no request. Otherwise the call runs
     * asynchronously and a usable price is stored under the key upprice_cailing, in a preference
     * file of the same name.
     */
    private void requestPrice() {
        if (!NetworkUtils.isNetworkEnabled(this)) {
            ToastUtil.makeText(this, "网络不畅通~");
            return;
        }
        ApiService apiService = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/");
        mCaiLingPrice = apiService.getCaiLingPrice();
        mCaiLingPrice.enqueue(new Callback<PriceEntry>() {
            @Override
            public void onResponse(Call<PriceEntry> call, Response<PriceEntry> response) {
                PriceEntry mPriceEntry = response.body();
                // Retrofit's body() is null for an unsuccessful HTTP status, so it is checked
                // before getPrice.
                String price = mPriceEntry == null ? null : mPriceEntry.getPrice();
                // A null or empty price, or "0", is ignored, which keeps any earlier cached price.
                if (price == null || price.equals("") || price.equals("0"))
                    return;
                BaseSharedPreference priceSharedPreference = new BaseSharedPreference(MainActivity.this, "upprice_cailing");
                priceSharedPreference.saveString("upprice_cailing", price);
            }

            @Override
            public void onFailure(Call<PriceEntry> call, Throwable t) {

            }
        });
    }

    /**
     * 6.0 声明式权限运行时申请（android 6.0以上版本）情况下：
     */
    public void checkPermission() {
        // Below API 23 permissions are granted at install, so nothing is asked. Otherwise only the
        // permissions not yet granted among write storage, phone state and record audio are
        // requested, in one dialog. When all three are already held, no request is made and no
        // result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionStrs = new ArrayList<>();
            int writePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                permissionStrs.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            int readPhoneStatePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
            if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                permissionStrs.add(android.Manifest.permission.READ_PHONE_STATE);
            }

            int recordaudioPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
            if (recordaudioPermission != PackageManager.PERMISSION_GRANTED) {
                permissionStrs.add(android.Manifest.permission.RECORD_AUDIO);
            }

            String[] strArr = permissionStrs.toArray(new String[0]);
            if (permissionStrs.size() > 0) {
                requestPermissions(strArr, REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // 请求被中断时结果数组为空
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Only the first entry is checked, so a denial of a later permission shows no
                    // toast.
                    ToastUtil.makeText(MainActivity.this, "权限没有开启");
                }
                // 首次启动时 initData 在授权之前已执行：全部授予后再执行一次，建目录并导入音频
                boolean allGranted = grantResults.length > 0;
                // The flag starts true only when there are results, then ANDs in each one. For
                // example, {granted, denied} gives false, so initData is not rerun.
                for (int result : grantResults) {
                    allGranted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (allGranted) {
                    initData();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onFClassBtnClick() {
        MyLog.i(TAG, "onFClassBtnClick");
        setTabSelection(2);
    }

    @Override
    protected void onDestroy() {
        // The temp and video-edit folders are removed on exit; initData recreates them empty on
        // the next start.
        super.onDestroy();
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
        FileUtil.deleteDir(Constants.TEMP_PATH);
        FileUtil.deleteDir(Constants.VIDEO_EDIT_PATH);
    }


    /**
     * 收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks on each ACTION_DOWN before dispatching, then always passes the event on so the
        // touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideSoftKeyBoard(v, ev)) {
                hideSoftKeyBoard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its window bounds.
     * With left=100 and width=200, right is 300; a touch at x=300 is not < 300, so it counts as
     * outside and the keyboard hides.
     */
    private boolean isShouldHideSoftKeyBoard(View v, MotionEvent event) {
        boolean shouldHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            shouldHide = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return shouldHide;
    }

    private void hideSoftKeyBoard(IBinder token) {
        // getWindowToken is null for a view that is not attached, and then there is nothing to
        // hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 点击两次退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // With fragments on the back stack, pops one and returns false. Otherwise a press more
        // than 2000 ms after the last prompt shows the prompt again, resets isFalseHome to false
        // and records the time. A press within 2000 ms finishes and ends the process: a prompt at
        // 10000 followed by a press at 11500 exits, while a press at 12500 prompts again.
        // Returning true consumes the key, so the default back handling doesn't run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
//               判断Fragment栈内的Fragment的实例个数，大于0，说明还有Fragment
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                return false;
            } else {
                //如果在两秒大于2秒
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtil.makeText(MyApplication.getContext(), "再按一次退出应用");

                    BaseSharedPreference isFalseHome = new BaseSharedPreference(MyApplication.getContext(), "isFalseHome");
                    isFalseHome.saveBoolean("isFalseHome", false);
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        //友盟统计
        super.onResume();
        // Page tracking opened here is closed by onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(MyApplication.mContext);
    }

    @Override
    public void onPause() {
        //友盟统计
        super.onPause();
        // imgNameList is emptied on every pause.
        imgNameList.clear();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(MyApplication.mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 101 is forwarded. It is posted sticky, so a subscriber
        // that registers later still receives it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    EventBus.getDefault().postSticky(new Event(resultCode, data));
                    break;
            }
        }
    }

}
