/*
 * Logs a user in by phone and password and opens the register and password-reset screens. The
 * phone field starts with the username saved in preferences; a login click passes both fields to
 * requestLogin, which checks network and input, shows a loading dialog and posts the phone with an
 * MD5 of the password as JSON. On SUCCESS it saves the login flag and username, posts a sticky
 * login Event and pops itself off the back stack. A LoginEvent, such as the one
 * FindPasswordFragment posts after a reset, fills both fields and runs the same login.
 */
package com.jalsator.cailing.fragment.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Event;
import com.jalsator.cailing.entry.LoginEvent;
import com.jalsator.cailing.entry.NewLoginResp;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends BaseFragment {
    @BindView(R.id.login_back)
    LinearLayout login_back;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.psd_edit)
    EditText psdEdit;
    @BindView(R.id.login_right)
    TextView login_right;
    private Unbinder unbinder;
    private String TAG = LoginFragment.class.getSimpleName();
    /**
     * Kept so onDestroy can cancel a login still in flight.
     */
    private Call<NewLoginResp> loginCall;
    /**
     * Shown by requestLogin and dismissed in either callback.
     */
    private Dialog loginDialog;

    private static Fragment mLoginFragment;

    /**
     * Double-checked creation: the synchronized inner check keeps two threads from each making an
     * instance.
     */
    public static Fragment getInstance() {
        if (GeneralUtils.isNull(mLoginFragment)) {
            synchronized (LoginFragment.class) {
                if (GeneralUtils.isNull(mLoginFragment)) {
                    mLoginFragment = new LoginFragment();
                }
            }
        }
        return mLoginFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // If binding throws, unbinder stays null; onDestroy checks it before unbinding.
        try {
            unbinder = ButterKnife.bind(this, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing username yields null, which setText shows as an empty field.
        BaseSharedPreference sharedPreference = new BaseSharedPreference(getContext(), "username");
        String username = sharedPreference.getString("username", null);
        phoneEdit.setText(username);

    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    @OnClick({R.id.login_back, R.id.login_right, R.id.login_btn, R.id.forget_pwd, R.id.tv_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.login_right:
                // The new screen is added over the hidden login screen with a back-stack entry, so
                // popping the back stack shows this screen again.
                getFragmentManager().beginTransaction()
                        .hide(LoginFragment.getInstance())
                        .add(R.id.main_fragment_layout, new RegisterFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.login_btn:
                String phone = phoneEdit.getText().toString();
                String password = psdEdit.getText().toString();
                requestLogin(phone, password);

                break;
            case R.id.forget_pwd:
                getFragmentManager().beginTransaction()
                        .hide(LoginFragment.getInstance())
                        .add(R.id.main_fragment_layout, new FindPasswordFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            default:
                break;
        }
    }

    public void requestLogin(final String phone, final String password) {
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            ToastUtil.makeText(getContext(), "当前网络不可用");
        } else if (GeneralUtils.isTel(phone) && !GeneralUtils.isNullOrZeroLenght(password)) {
            loginDialog = DialogUIUtils.showLoading(getContext(), "正在加载", true, false, false, false).show();
            MyLog.i(TAG, "phone: " + phone);
            // The password is sent as its MD5 digest, not as typed.
            String json = GeneralUtils.getJson(new String[]{"User_Phone", "User_Pwd"}, new String[]{phone, GeneralUtils.toMd5(password)});
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
            loginCall = NetUtils.createService(ApiService.class, "http://203.0.113.1:1011/")
                    .loginAccount("配音彩铃秀", body);
            loginCall.enqueue(new Callback<NewLoginResp>() {
                @Override
                public void onResponse(Call<NewLoginResp> call, Response<NewLoginResp> response) {
                    NewLoginResp loginResp = response.body();
                    MyLog.i(TAG, String.valueOf(loginResp));
                    // Dismissed before the body is read so the dialog closes on both outcomes.
                    loginDialog.dismiss();
                    // Success needs a non-null body with createState exactly SUCCESS; a non-2xx
                    // status gives a null body and falls to the error toast.
                    if (GeneralUtils.isNotNull(loginResp) && "SUCCESS".equals(loginResp.getCreateState())) {
                        BaseSharedPreference isLoginPreference = new BaseSharedPreference(getContext(), "isLogin");
                        isLoginPreference.saveBoolean("isLogin", true);
                        BaseSharedPreference userPreference = new BaseSharedPreference(getContext(), "username");
                        userPreference.saveString("username", phone);
                        // Posted sticky so a subscriber that registers later still receives the
                        // login Event.
                        EventBus.getDefault().postSticky(new Event("login"));
                        getFragmentManager().popBackStack();
                    } else {
                        ToastUtil.makeText(getContext(), "用户名或密码错误");
                    }
                }

                @Override
                public void onFailure(Call<NewLoginResp> call, Throwable t) {
                    loginDialog.dismiss();
                    // Network failures show the same toast as wrong credentials.
                    ToastUtil.makeText(getContext(), "用户名或密码错误");
                    MyLog.i(TAG, t.getMessage());
                }
            });
        } else {
            ToastUtil.makeText(getContext(), "用户名或密码错误");
        }
    }

    @Override
    public void setHeader() {
        super.setHeader();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        MyLog.i(TAG, event.getUsername());
        final String password = event.getPassword();
        final String username = event.getUsername();
        // Login runs only when both values are non-empty; the sticky copy is removed either way.
        if (GeneralUtils.isNotNullOrZeroLenght(username) && GeneralUtils.isNotNullOrZeroLenght(password)) {
            phoneEdit.setText(username);
            psdEdit.setText(password);
            requestLogin(username, password);
        }
        // Removing the sticky LoginEvent keeps a later registration from receiving it again and
        // logging in once more.
        LoginEvent stickyEvent = EventBus.getDefault().getStickyEvent(LoginEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loginCall is null if no login was attempted, hence the check before cancel.
        if (GeneralUtils.isNotNull(loginCall))
            loginCall.cancel();
        if (GeneralUtils.isNotNull(unbinder))
            unbinder.unbind();
    }
}
