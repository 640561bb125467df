/*
 * Drives a phone-number registration screen: the user asks for an SMS verification code, types it
 * with a password, and submits an account-creation request. onClick is the single entry for the
 * back link, the agreement link, the send-code button and the register button. The send-code
 * branch stores the expected code in the field code, and the register branch later compares the
 * typed code with it. The handler runs a 45-tick countdown on the send-code button while that
 * button is unclickable, and onDestroy stops the countdown, cancels the SMS call and releases the
 * view bindings. A successful registration leaves the screen and posts a LoginEvent on EventBus
 * carrying the phone and password.
 */
package com.jalsator.cailing.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalsator.cailing.entry.PhoneSms;
import com.jalsator.cailing.entry.Register;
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

//注册页
public class RegisterFragment extends BaseFragment {
    @BindView(R.id.code_edit)
    EditText codeEdit;
    private String TAG = RegisterFragment.class.getSimpleName();
    private Unbinder unbinder;
    /**
     * Seconds left in the resend countdown; each CODE_ING message lowers it by one and CODE_REPEAT
     * resets it to 45.
     */
    private int tempSecond =45;
    /**
     * Expected verification code: set from GeneralUtils.getRandom(6) on each send, then replaced
     * by the server's value if the SMS response has a body. Before any send it is null, so equals
     * in the register branch rejects every typed code.
     */
    private String code;
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.tv_user)
    TextView mTvUser;
    /**
     * Handler message kinds: CODE_ING advances the countdown one tick, CODE_REPEAT ends it and
     * makes the button clickable again.
     */
    private static final int CODE_ING = 1;
    private static final int CODE_REPEAT = 2;
    @BindView(R.id.login_back)
    LinearLayout login_back;
    @BindView(R.id.set_psd_edit)
    EditText setPsdEdit;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    private static Fragment mRegisterFragment;
    @BindView(R.id.send_code)
    TextView sendCodeText;
    /**
     * Kept so onDestroy can cancel an SMS request that is still in flight.
     */
    private Call<PhoneSms> sendSmsRespCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must come before the views are touched below, or mTvUser is still null.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        // Underlines the agreement link text.
        mTvUser.getPaint().setUnderlineText(true);
        return view;
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("注册");
    }

    @Override
    @OnClick({R.id.login_back, R.id.tv_user, R.id.send_code, R.id.register_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_user:
                Intent intent = new Intent(getActivity(), MoreAboutActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.send_code:
                final String phoneNum = phoneEdit.getText().toString();
                // A new code is stored before the request goes out, so a code from any earlier
                // send stops matching as soon as this click runs.
                code = GeneralUtils.getRandom(6);
                MyLog.i(TAG, phoneNum);
                if (!NetworkUtils.isNetworkEnabled(getActivity())) {
                    ToastUtil.makeText(getContext(), "当前网络不可用");
                } else {
                    if (GeneralUtils.isTel(phoneNum)) {
                        sendSmsRespCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").sendSms(phoneNum);
                        // enqueue returns at once and the reply arrives later; the countdown below
                        // starts without waiting, and a failed request leaves the code stored
                        // above in place.
                        sendSmsRespCall.enqueue(new Callback<PhoneSms>() {
                            @Override
                            public void onResponse(Call<PhoneSms> call, Response<PhoneSms> response) {
                                PhoneSms resps = response.body();
                                // body() is null for an HTTP error status: no code came back.
                                if (GeneralUtils.isNotNull(resps)) {
                                    code = resps.getYzm();
                                    Log.e(TAG, "sms code received");
                                }
                            }

                            @Override
                            public void onFailure(Call<PhoneSms> call, Throwable t) {
                                MyLog.i(TAG, t.getMessage());
                            }
                        });
                        handler.sendEmptyMessage(CODE_ING);
                        // Keeping the button unclickable until CODE_REPEAT prevents another send
                        // during the countdown.
                        sendCodeText.setClickable(false);
                    } else {
                        ToastUtil.makeText(getContext(), "手机号输入有误");
                    }
                }
                break;
            case R.id.register_btn:
                // The checks run in a fixed order, and the first one that fails shows its toast
                // and ends the click: agreement box, network, phone format, non-empty code, code
                // match, password rule.
                if (mCbAgree.isChecked()) {
                    if (!NetworkUtils.isNetworkEnabled(getActivity())) {
                        ToastUtil.makeText(getContext(), "当前网络不可用");
                    } else {
                        String inputCode = codeEdit.getText().toString();
                        final String phone = phoneEdit.getText().toString();
                        final String password = setPsdEdit.getText().toString();
                        if (!GeneralUtils.isTel(phone)) {
                            ToastUtil.makeText(getContext(), "请重新输入手机号");
                        } else {
                            if (GeneralUtils.isNullOrZeroLenght(inputCode)) {
                                ToastUtil.makeText(getContext(), "请输入验证码");
                            } else {
                                if (!inputCode.equals(code)) {
                                    ToastUtil.makeText(getContext(), "验证码有误");
                                } else {
                                    if (!GeneralUtils.IsPasswordDigit(password)) {
                                        ToastUtil.makeText(getContext(), "请输入6位以上的密码");
                                    } else {
                                        String userName = "null";
                                        // Parallel arrays: each key pairs with the value at the
                                        // same index, and the user name is sent as the literal
                                        // text "null".
                                        String[] keys = new String[]{"User_Name", "User_Phone", "User_Pwd"};
                                        String[] values = new String[]{userName, phone, password};
                                        String json = GeneralUtils.getJson(keys, values);
                                        MyLog.i(TAG, phone);
                                        // The JSON string becomes the request body with an
                                        // application/json content type.
                                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                                        NetUtils.createService(ApiService.class, "http://203.0.113.10:1011/")
                                                .registerAccount("配音彩铃秀", body)
                                                .enqueue(new Callback<Register>() {
                                                    @Override
                                                    public void onResponse(Call<Register> call, Response<Register> response) {
                                                        // The screen was left while the request was out.
                                                        if (!isAdded()) {
                                                            return;
                                                        }
                                                        Register resp = response.body();
                                                        // body() is null for an HTTP error status, which is a failed registration
                                                        String result = GeneralUtils.isNull(resp) ? null : resp.getCreateState();
                                                        MyLog.i(TAG, result);
                                                        // Putting the constant first means a null result
                                                        // falls through to the failure toast instead of
                                                        // throwing.
                                                        if ("SUCCESS".equals(result)) {
                                                            // Leaves this screen first, then posts the
                                                            // credentials so an EventBus subscriber can sign in
                                                            // with them.
                                                            getFragmentManager().popBackStack();
                                                            EventBus.getDefault().post(new LoginEvent(phone, password));
                                                        } else if ("Account Exist".equals(result)) {
                                                            ToastUtil.makeText(getContext(), "手机号已注册");
                                                        } else {
                                                            ToastUtil.makeText(getContext(), "注册失败，请重试");
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<Register> call, Throwable t) {
                                                        t.printStackTrace();
                                                        ToastUtil.makeText(getContext(), "请求服务器出错啦~");
                                                    }
                                                });
                                    }
                                }
                            }
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), "请先同意本用户协议", Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    /**
     * Countdown driver: each CODE_ING redraws the label and schedules the next tick one second
     * later.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_ING:
                    // The label shows the value before the decrement, so from 45 it reads 45, 44
                    // and on down to 1. After the tick that shows 1, tempSecond is 0, so
                    // CODE_REPEAT is sent at once instead of another delayed tick.
                    sendCodeText.setText("重新发送(" + (tempSecond--) + "s)");

                    if (tempSecond > 0) {
                        handler.sendEmptyMessageDelayed(CODE_ING, 1000);
                    } else {
                        handler.sendEmptyMessage(CODE_REPEAT);
                    }

                    break;

                case CODE_REPEAT:
                    sendCodeText.setText("重新获取验证码 ");
                    sendCodeText.setClickable(true);
                    // Reset so the next send counts down from 45 again.
                    tempSecond = 45;
                    break;

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped before unbinding, so no queued message touches sendCodeText
        // after its field is cleared.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (GeneralUtils.isNotNull(sendSmsRespCall)) {
            sendSmsRespCall.cancel();
        }
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
