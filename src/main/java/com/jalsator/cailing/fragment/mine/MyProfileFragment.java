/*
 * Shows the signed-in user's name and offers logout behind a confirmation dialog. initData fills
 * the phone field from the stored username. onClick either pops the back stack or opens the
 * dialog. The dialog's confirm button clears the stored login state, posts a sticky login event on
 * the default EventBus, and pops back. getInstance hands out one shared instance kept in a static
 * field.
 */
package com.jalsator.cailing.fragment.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Event;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于实现退出登录功能操作，根据提示间接跳转到登录界面。
 */

public class MyProfileFragment extends BaseFragment{
    @BindView(R.id.muprofile_back)
    Button muprofile_back;
    private Dialog exitLoginDialog;
    @BindView(R.id.muprofile_phone)
    TextView muprofile_phone;
    /**
     * Shared instance created lazily by getInstance. It is never reset in this class, so every
     * call after the first returns the same fragment object.
     */
    private static Fragment mMyProfileFragment;
    private String TAG = MyProfileFragment.class.getSimpleName();
    private Unbinder unbinder;

    public static Fragment getInstance() {
        // The check is repeated inside the lock, so a thread that waited on the lock does not
        // create a second instance.
        if (GeneralUtils.isNull(mMyProfileFragment)){
            synchronized (MyProfileFragment.class){
                if (GeneralUtils.isNull(mMyProfileFragment)){
                    mMyProfileFragment = new MyProfileFragment();
                }
            }
        }
        return mMyProfileFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myprofile, container, false);
        // Binding comes before the super call, so the @BindView fields are already assigned when
        // the superclass code runs.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }
    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("我的资料");

    }

    @Override
    public void initViews() {
        super.initViews();

    }

    @Override
    public void initData() {
        super.initData();
        // This yields null when no username has been saved, which includes the state after logout,
        // since logout stores null.
        String user_name = new BaseSharedPreference(getContext(), "username").getString("username", null);
        muprofile_phone.setText(user_name);
    }

    @Override
    @OnClick({R.id.muprofile_back, R.id.ll_back})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.muprofile_back:
                //退出登录
                View rootView = View.inflate(getContext(), R.layout.dialog_exit_login, null);
                // The dialog is kept in a field so that both button listeners below can dismiss
                // it.
                exitLoginDialog = DialogUIUtils.showCustomAlert(getActivity(), rootView, Gravity.CENTER).show();
                TextView exitBtn = ButterKnife.findById(rootView, R.id.exit_login_btn);
                TextView cancelExitBtn = ButterKnife.findById(rootView, R.id.cancel_exit_btn);
                exitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitLoginDialog.dismiss();
                        // The login flag and username are cleared before the event is posted, so a
                        // subscriber that reads these preferences when it handles the event sees
                        // the logged-out state.
                        new BaseSharedPreference(getContext(), "isLogin").saveBoolean("isLogin", false);
                        new BaseSharedPreference(getContext(), "username").saveString("username", null);
                        // Posting it sticky keeps the event for subscribers that register later,
                        // such as a screen that becomes visible after this fragment is popped.
                        EventBus.getDefault().postSticky(new Event("login"));
                        getFragmentManager().popBackStack();
                    }
                });
                cancelExitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitLoginDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is only assigned once onCreateView runs, and this guard covers a fragment
        // destroyed before that.
        if (GeneralUtils.isNotNull(unbinder)){
            unbinder.unbind();
        }
    }
}
