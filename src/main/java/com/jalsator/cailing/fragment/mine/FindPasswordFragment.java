/*
 * Lets a user reset a password by phone. A send-code click checks the number, asks the SMS service
 * for a code and starts a 45-second countdown on the resend label, while the code in the SMS reply
 * is kept in getCode. The finish click checks the agreement box, network, phone, entered code and
 * password in turn, then posts the phone and new password as JSON. On a SUCCESS state it pops
 * itself off the back stack and posts a LoginEvent, which LoginFragment.onEvent uses to fill its
 * fields and log in. onDestroy stops the countdown, cancels the SMS call and releases the view
 * bindings.
 */
package com.jalsator.cailing.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalsator.cailing.MoreAboutActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.LoginEvent;
import com.jalsator.cailing.entry.NewLoginResp;
import com.jalsator.cailing.entry.PhoneSms;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindPasswordFragment extends BaseFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroy calls unbind on it to clear the
     * bound view fields.
     */
    private Unbinder unbinder;
    private String TAG = FindPasswordFragment.class.getSimpleName();
    /**
     * The bound views are package-private so FindPasswordFragment_ViewBinding can assign them;
     * they are null before binding and after unbind.
     */
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.tv_user)
    TextView mTvUser;
    @BindView(R.id.register_btn)
    Button findBtn;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.set_psd_edit)
    EditText setPsdEdit;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.send_code)
    TextView sendCodeText;
    @BindView(R.id.register_title)
    TextView register_title;
    @BindView(R.id.login_back)
    LinearLayout login_back;

    /**
     * Kept so onDestroy can cancel the SMS request if it is still out.
     */
    private Call<PhoneSms> sendSmsRespCall;
    /**
     * Message codes for handler: CODE_ING shows one countdown tick, CODE_REPEAT ends the
     * countdown.
     */
    private static final int CODE_ING = 1;


    private static final int CODE_REPEAT = 2;

    /**
     * Seconds left on the resend countdown; CODE_REPEAT puts it back to 45 so the next send starts
     * fresh.
     */
    private int tempSecond = 45;

    // Counts the resend button down once per second, then re-enables it
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_ING:
                    // The label shows the value before the post-decrement: from 45 the first tick
                    // shows 45s and leaves 44, so ticks show 45 down to 1 one second apart, and
                    // the tick showing 1s leaves 0 and switches to CODE_REPEAT.
                    sendCodeText.setText("重新发送(" + tempSecond-- + "s)");
                    if (tempSecond > 0) {
                        handler.sendEmptyMessageDelayed(CODE_ING, 1000);
                    } else {
                        // Sent without delay, so the retry text replaces the 1s label as soon as
                        // the queue reaches it.
                        handler.sendEmptyMessage(CODE_REPEAT);
                    }
                    break;
                case CODE_REPEAT:
                    sendCodeText.setText("重新获取验证码 ");
                    // Only here does the send label become clickable again after the send-code
                    // branch disabled it.
                    sendCodeText.setClickable(true);
                    tempSecond = 45;
                    break;
            }
        }
    };
    /**
     * Code from the SMS reply; it stays null until that reply arrives, and inputCode.equals(null)
     * is false, so an entry checked earlier fails the code match.
     */
    private String getCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before mTvUser is used below, since every bound field is null until bind
        // returns.
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        mTvUser.getPaint().setUnderlineText(true);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void setHeader() {
        super.setHeader();
        // The layout is the one inflated for registration, so the title and button text are
        // replaced for the reset screen.
        register_title.setText("找回密码");
        findBtn.setText("完成");
    }

    @Override
    @OnClick({R.id.login_back,R.id.send_code, R.id.register_btn, R.id.tv_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                // Pops the back-stack entry that added this fragment, returning to the screen
                // underneath.
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_user:
                Intent intent = new Intent(getActivity(), MoreAboutActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.send_code:
                String phoneNum = phoneEdit.getText().toString();
                MyLog.i(TAG, phoneNum);
                // The network check comes first, so no number is validated while offline.
                if (!NetworkUtils.isNetworkEnabled(getActivity())) {
                    ToastUtil.makeText(getContext(), "当前网络不可用");
                } else {
                    if (GeneralUtils.isTel(phoneNum)) {
                        //向对应的手机号发送验证码
                        sendSmsRespCall = NetUtils
                                .createService(ApiService.class, "http://203.0.113.1:8055/")
                                .sendSms(phoneNum);
                        // The reply only stores the code; a null body or a failure leaves getCode
                        // as it was, and the countdown below starts either way.
                        sendSmsRespCall.enqueue(new Callback<PhoneSms>() {
                            @Override
                            public void onResponse(Call<PhoneSms> call, Response<PhoneSms> response) {
                                PhoneSms resps = response.body();
                                if (GeneralUtils.isNotNull(resps)) {
                                    getCode = resps.getYzm();
                                }
                            }

                            @Override
                            public void onFailure(Call<PhoneSms> call, Throwable t) {
                                t.printStackTrace();
                            }
                        });
                        // Starts the countdown at once and makes the label unclickable, so taps on
                        // it are ignored until CODE_REPEAT re-enables it.
                        handler.sendEmptyMessage(CODE_ING);
                        sendCodeText.setClickable(false);
                    } else {
                        ToastUtil.makeText(getContext(), "手机号输入有误");
                    }
                }
                break;
            case R.id.register_btn:
                // Checks stop at the first failure, each with its own toast: agreement box,
                // network, phone format, non-empty code, code equal to getCode, then the password
                // rule.
                if (mCbAgree.isChecked()) {
                    if (!NetworkUtils.isNetworkEnabled(getActivity())) {
                        ToastUtil.makeText(getContext(), "网络连接异常~");
                    } else {
                        String inputCode = codeEdit.getText().toString();
                        final String phone = phoneEdit.getText().toString();
                        final String password = setPsdEdit.getText().toString();
                        if (!GeneralUtils.isTel(phone)) {
                            ToastUtil.makeText(getContext(), "请重新输入手机号");
                        } else if (GeneralUtils.isNullOrZeroLenght(inputCode)) {
                            ToastUtil.makeText(getContext(), "请输入验证码");
                        } else if (!inputCode.equals(getCode)) {
                            ToastUtil.makeText(getContext(), "验证码有误");
                        } else if (!GeneralUtils.IsPasswordDigit(password)) {
                            ToastUtil.makeText(getContext(), "请输入6位以上的密码");
                        } else {
                            // The JSON object pairs User_Phone and User_Pwd with the values at the
                            // same index of the two arrays.
                            String json = GeneralUtils.getJson(
                                    new String[]{"User_Phone", "User_Pwd"},
                                    new String[]{phone, password});
                            RequestBody body = RequestBody.create(
                                    MediaType.parse("application/json"), json);
                            NetUtils.createService(ApiService.class, "http://203.0.113.1:1011/")
                                    .findPsd("配音彩铃秀", body)
                                    .enqueue(new Callback<NewLoginResp>() {
                                        @Override
                                        public void onResponse(Call<NewLoginResp> call, Response<NewLoginResp> response) {
                                            // The screen was left while the request was out.
                                            if (!isAdded()) {
                                                return;
                                            }
                                            NewLoginResp resp = response.body();
                                            if (GeneralUtils.isNull(resp)) {
                                                ToastUtil.makeText(getContext(),"服务器请求异常~");
                                            } else {
                                                // Only the exact createState text picks the branch:
                                                // SUCCESS, the account-missing text, or anything
                                                // else as a generic failure.
                                                String result = resp.getCreateState();
                                                Log.i(TAG, "onResponse: " + result);
                                                if ("SUCCESS".equals(result)) {
                                                    // After the pop, the LoginEvent lets
                                                    // LoginFragment.onEvent fill in the phone and new
                                                    // password and call requestLogin.
                                                    getFragmentManager().popBackStack();
                                                    EventBus.getDefault().post(new LoginEvent(phone, password));
                                                } else if ("Account does not exist".equals(result)) {
                                                    ToastUtil.makeText(getContext(), "该手机号未注册~");
                                                } else {
                                                    ToastUtil.makeText(getContext(), "修改密码失败，请重试~");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<NewLoginResp> call, Throwable t) {
                                            ToastUtil.makeText(getContext(),"服务器请求异常~");
                                        }
                                    });
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "请先同意本用户协议", Toast.LENGTH_SHORT
                    ).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so no tick touches sendCodeText after unbind clears it.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // sendSmsRespCall is null when no code was ever requested, hence the check before cancel.
        if (GeneralUtils.isNotNull(sendSmsRespCall))
            sendSmsRespCall.cancel();
        if (GeneralUtils.isNotNull(unbinder))
            unbinder.unbind();
    }
}
