/*
 * Account tab screen: it shows the stored username, routes taps on its menu rows to other screens,
 * clears two cache directories, and shares an app download page through a bottom sheet. Each login
 * check reads the "isLogin" flag from a shared preference store, and the rows for works, uploads,
 * pay records and feedback open only when that flag is true; otherwise a toast asks the user to
 * log in. Most sub-screens are added into the main_fragment_layout container while this fragment
 * is hidden, with the transaction put on the back stack. shareDialog builds the sheet, each
 * platform option calls startShare, and that call needs mSocialApi from initData. A sticky Event
 * refreshes the username label.
 */
package com.jalsator.cailing.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.constant.Event;
import com.jalsator.cailing.fragment.mine.AboutFragment;
import com.jalsator.cailing.fragment.mine.FeedbackFragment;
import com.jalsator.cailing.fragment.mine.LoginFragment;
import com.jalsator.cailing.fragment.mine.MyProfileFragment;
import com.jalsator.cailing.fragment.mine.PayRecordFragment;
import com.jalsator.cailing.fragment.mine.UploadedWorkFragment;
import com.jalsator.cailing.fragment.mine.UseGuideFragment;
import com.jalsator.cailing.fragment.mine.WorkActivity;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    private String TAG = MineFragment.class.getSimpleName();
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.mine_login)
    LinearLayout mine_login;
    @BindView(R.id.my_work_tv)
    LinearLayout myWorkTv;
    @BindView(R.id.upload_video_tv)
    LinearLayout uploadVideoTv;
    @BindView(R.id.pay_record_layout)
    LinearLayout payRecordLayout;
    @BindView(R.id.use_guide_layout)
    LinearLayout useGuideLayout;
    @BindView(R.id.clear_cache_layout)
    LinearLayout clearCacheLayout;
    @BindView(R.id.feedback_layout)
    LinearLayout feedbackLayout;
    @BindView(R.id.share_app_layout)
    LinearLayout shareAppLayout;
    @BindView(R.id.username_tv)
    TextView usernameTv;
    private Unbinder unbinder;
    private String username;
    private boolean isLogin;
    /**
     * Assigned in initData and used by startShare; sharing relies on initData having run first.
     */
    private SocialApi mSocialApi;
    /**
     * Holds the sheet most recently opened by shareDialog, so every option listener on it can
     * dismiss it.
     */
    private Dialog shareDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding comes before the base call, so the @BindView fields are already set when the
        // base class's onCreateView runs.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void setHeader() {
        super.setHeader();
        // title is a view owned by the base class, and only its text is changed here.
        title.setText("我的");
    }

    @Override
    public void initViews() {
        super.initViews();
        // The back row is hidden because this is a top-level tab with nothing to go back to.
        backLayout.setVisibility(View.GONE);
        // A local that shadows the isLogin field; the flag is read from storage again on each
        // call. If it is false, the name label keeps whatever text the layout gives it.
        boolean isLogin = new BaseSharedPreference(getContext(), "isLogin").getBoolean("isLogin", false);
        if (isLogin) {
            String username = new BaseSharedPreference(getContext(), "username").getString("username", null);
            // If no username is stored, the default is null, and TextView shows null text as
            // empty.
            usernameTv.setText(username);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Gets the social SDK entry point for this context; startShare uses it for every platform.
        mSocialApi = SocialApi.get(getContext());
    }

    /**
     * One handler serves all nine rows, including about_layout, which has no bound field. Each
     * case picks the action from the tapped view's id.
     */
    @OnClick({R.id.mine_login, R.id.my_work_tv, R.id.upload_video_tv,
            R.id.pay_record_layout, R.id.use_guide_layout, R.id.clear_cache_layout,
            R.id.feedback_layout, R.id.share_app_layout, R.id.about_layout})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_login:
                boolean isLogin = new BaseSharedPreference(getContext(), "isLogin").getBoolean("isLogin", false);
                if (!isLogin) {
                    // With hide plus add, this fragment stays alive under the new one. Because of
                    // addToBackStack, pressing Back pops the added fragment and shows this one
                    // again. A logged-out user gets LoginFragment and a logged-in user gets the
                    // profile screen.
                    getFragmentManager().beginTransaction().hide(MineFragment.this).
                            add(R.id.main_fragment_layout, LoginFragment.getInstance()).addToBackStack(null).commit();
                } else {
                    getFragmentManager().beginTransaction().hide(MineFragment.this).
                            add(R.id.main_fragment_layout, MyProfileFragment.getInstance()).addToBackStack(null).commit();
                }
                break;
            case R.id.my_work_tv:
                boolean isLogin1 = new BaseSharedPreference(getContext(), "isLogin").getBoolean("isLogin", false);
                if (!isLogin1) {
                    ToastUtil.makeText(getContext(), "请先登录");
                } else {
                    // My works opens a separate activity rather than a fragment in the shared
                    // container.
                    Intent intent = new Intent(getActivity(), WorkActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.upload_video_tv:
                boolean isLogin2 = new BaseSharedPreference(getContext(), "isLogin").getBoolean("isLogin", false);
                if (!isLogin2) {
                    ToastUtil.makeText(getContext(), "请先登录");
                } else {
                    getFragmentManager().beginTransaction().hide(MineFragment.this).
                            add(R.id.main_fragment_layout, new UploadedWorkFragment()).addToBackStack(null).commit();
                }
                break;
            case R.id.pay_record_layout:
                boolean isLogin3 = new BaseSharedPreference(getContext(), "isLogin").getBoolean("isLogin", false);
                if (!isLogin3) {
                    ToastUtil.makeText(getContext(), "请先登录");
                } else {
                    getFragmentManager().beginTransaction().hide(MineFragment.this).
                            add(R.id.main_fragment_layout, new PayRecordFragment()).addToBackStack(null).commit();
                }
                break;
            case R.id.use_guide_layout:
                // The use guide and about rows skip the login check, so they open for anyone.
                getFragmentManager().beginTransaction().hide(MineFragment.this).
                        add(R.id.main_fragment_layout, new UseGuideFragment()).addToBackStack(null).commit();
                break;
            case R.id.clear_cache_layout:
                new AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setMessage("是否清除缓存")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The Handler is created on the dialog's click thread, the main
                                // thread, so the deletion runs there about 1000 ms later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both directories are emptied; the directories themselves are kept.
                                        FileUtil.deleteDir(Constants.TEMP_PATH);
                                        FileUtil.deleteDir(Constants.BG_MUSIC_PATH);
                                    }
                                }, 1000);
                                // This toast is shown right away, before the delayed deletion has
                                // run.
                                ToastUtil.makeText(MineFragment.this.getContext(), "清除成功");
                            }
                        }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;
            case R.id.feedback_layout:
                boolean isLogin4 = new BaseSharedPreference(getContext(), "isLogin").getBoolean("isLogin", false);
                if (!isLogin4) {
                    ToastUtil.makeText(getContext(), "请先登录");
                } else {
                    getFragmentManager().beginTransaction().hide(MineFragment.this).
                            add(R.id.main_fragment_layout, new FeedbackFragment()).addToBackStack(null).commit();
                }
                break;
            case R.id.share_app_layout:
                // Shares a fixed title and download page link, not any user content.
                shareDialog("配音师官网下载","http://www.app-site.example/dubbing/");
                break;
            case R.id.about_layout:
                getFragmentManager().beginTransaction().hide(MineFragment.this).
                        add(R.id.main_fragment_layout, new AboutFragment()).addToBackStack(null).commit();
                break;
        }
    }

    /**
     * Inflates the share layout, shows it as a bottom alert, and then wires up its five controls.
     * The show call must come first, because the listeners dismiss the dialog stored in
     * shareDialog.
     */
    private void shareDialog(final String voiceName, final String link) {
        View rootView = View.inflate(getContext(), R.layout.dialog_share, null);
        shareDialog = DialogUIUtils.showCustomBottomAlert(getContext(), rootView).show();
        LinearLayout qqLayout = ButterKnife.findById(rootView, R.id.qq_layout);
        LinearLayout qzoneLayout = ButterKnife.findById(rootView, R.id.qzone_layout);
        LinearLayout wxLayout = ButterKnife.findById(rootView, R.id.wx_layout);
        LinearLayout wxCLayout = ButterKnife.findById(rootView, R.id.wx_c_layout);
        TextView cancelTv = ButterKnife.findById(rootView, R.id.cancel_tv);

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                startShare(voiceName, link, PlatformType.QQ);
            }
        });
        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                startShare(voiceName, link, PlatformType.QZONE);
            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                startShare(voiceName, link, PlatformType.WEIXIN);
            }
        });
        wxCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                startShare(voiceName, link, PlatformType.WEIXIN_CIRCLE);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Sends a web-page share with voiceName as the title and fileUrl as the link. The description
     * is "来自" followed by the app name, and the side_logo resource is the thumbnail. The toasts
     * report success or failure, and a cancel is only logged.
     */
    private void startShare(String voiceName, String fileUrl, PlatformType platformType) {
        ShareWebMedia shareMedia = new ShareWebMedia();
        shareMedia.setTitle(voiceName);
        shareMedia.setDescription("来自" + getActivity().getResources().getString(R.string.app_name));
        shareMedia.setWebPageUrl(fileUrl);
        // The thumbnail is decoded from resources again on every share.
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.side_logo);
        shareMedia.setThumb(bitmap);
        mSocialApi.doShare(getActivity(), platformType, shareMedia, new ShareListener() {
            @Override
            public void onComplete(PlatformType platform_type) {
                ToastUtil.makeText(getContext(), "分享成功");
            }

            @Override
            public void onError(PlatformType platform_type, String err_msg) {
                ToastUtil.makeText(getContext(), "分享失败");
            }

            @Override
            public void onCancel(PlatformType platform_type) {
                MyLog.i(TAG, "share onCancel");
            }
        });
    }

    /**
     * Sticky, so the last posted Event is delivered even if it was posted before this subscriber
     * registered. The event object is ignored, and the label is rebuilt from the stored login flag
     * and username.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        boolean isLogin = new BaseSharedPreference(getContext(), "isLogin").getBoolean("isLogin", false);
        if (isLogin) {
            // Unlike initViews, a missing username falls back to the logged-in placeholder text
            // rather than null.
            String username = new BaseSharedPreference(getContext(), "username").getString("username", "已登录");
            usernameTv.setText(username);
        } else {
            this.isLogin = false;
            usernameTv.setText("未登录");
        }
        // The sticky copy is removed after handling so it is not redelivered to subscribers that
        // register later.
        Event stickyEvent = EventBus.getDefault().getStickyEvent(Event.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreateView never ran, so the unbind is skipped in that case.
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
