/*
 * A payment screen for one finished dubbing video, which must be paid for before it is saved to
 * the user's works. onPayEvent supplies the video path and title. Tapping a row picks route 101 or
 * 102, and the pay button charges a fixed 8.8. Route 102 builds a signed Good and calls the
 * payment SDK at once. Route 101 first posts a JSON order to a server, takes the returned merchant
 * number as the trade number, signs it and then calls the SDK. On success, paySuc copies the video
 * into the works folder, posts a sticky ClassEvent and opens WorkActivity.
 */
package com.jalsator.cailing.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.ClassEvent;
import com.jalsator.cailing.entry.NewPayResp;
import com.jalsator.cailing.entry.PayEvent;
import com.jalsator.cailing.fragment.mine.WorkActivity;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.PaySignUtil;
import com.jalsator.cailing.util.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sm.suming.sdk.SmApi;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.pay.SdkPay;

public class VipPayVideoFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.wx_pay)
    RadioButton mWxPay;
    @BindView(R.id.wx_pay_layout)
    RelativeLayout mWxPayLayout;

    private View view;
    private Unbinder unbinder;
    /**
     * Selected payment route: 101, the initial value, orders through the server first and 102 goes
     * straight to the SDK. Only onClick changes it, and it keeps the two radio buttons in step.
     */
    public int payType = 101;
    private TextView mOrderId;
    private TextView mOrderMoney;
    private RadioButton mAliPay;
    private RelativeLayout mAliPayLayout;
    private Button mPayBtn;
    /**
     * Order handed to the SDK. It is rebuilt on every attempt, with a different constructor per
     * route, and signed before use.
     */
    private Good good;
    /**
     * Merchant number returned by the order server on route 101, passed to the SDK as the trade
     * number.
     */
    private String outTradeNo;
    private Call<NewPayResp> payOrderInfoCall;
    /**
     * Filled by onPayEvent; paySuc copies this file.
     */
    private String videoPath;
    private Dialog payLoadingDialog;
    private static final String TAG = VipPayVideoFragment.class.getSimpleName();
    private String titleStr;
    /**
     * Sent with both routes; initViews reads it, and it is null when nothing is stored.
     */
    private String username;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds mWxPay, mWxPayLayout and the @OnClick targets; the remaining views are
        // looked up by hand below.
        view = inflater.inflate(R.layout.fragment_video_pay, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);

        mPayBtn = view.findViewById(R.id.pay_btn);
        mAliPayLayout = view.findViewById(R.id.ali_pay_layout);
        mOrderId = view.findViewById(R.id.order_id);
        mOrderMoney = view.findViewById(R.id.order_money);
        mAliPay = view.findViewById(R.id.ali_pay);

        // These calls replace the listeners ButterKnife attached to the same two ids. Both lead to
        // onClick, so each tap still runs it once.
        mAliPayLayout.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        title.setText("支付");

        // Reads key "username" from the preference file of the same name, with null as the
        // default.
        username = new BaseSharedPreference(getContext(), "username").getString("username", null);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The guards make a tap on the already selected route a no-op. Choosing a route only unchecks
     * the other radio button, and the pay button ignores any amount shown on screen.
     */
    @OnClick({R.id.ll_back, R.id.ali_pay_layout, R.id.wx_pay_layout, R.id.pay_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.ali_pay_layout:
                if (payType != 101) {
                    payType = 101;
                    mAliPay.setChecked(true);
                    mWxPay.setChecked(false);
                }
                break;
            case R.id.wx_pay_layout:
                if (payType != 102) {
                    payType = 102;
                    mAliPay.setChecked(false);
                    mWxPay.setChecked(true);
                }
                break;

            case R.id.pay_btn:
                // The raw string is sent as Payment on route 101, while requestVipPay converts it
                // to fen for the Good.
                requestVipPay("8.8");
                break;

            default:
                break;
        }
    }

    /**
     * Sticky, so a PayEvent posted before this subscriber registered is still delivered, on the
     * main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        videoPath = event.getVideoPath();
        titleStr = event.getTitle();

        MyLog.i(TAG, "onPayEvent: " + videoPath + "," + titleStr);
        // Removing the stored event stops later registrations from receiving this video again.
        if (EventBus.getDefault().getStickyEvent(PayEvent.class) != null) {
            //移除保存的Event对象
            PayEvent stickyEvent = EventBus.getDefault().getStickyEvent(PayEvent.class);
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * Builds and starts one payment for the chosen route. Route 101 is asynchronous: the SDK is
     * called only after the order server answers.
     */
    private void requestVipPay(String price) {
        // price in yuan -> amount in fen, rounded half up
        BigDecimal pay_price = new BigDecimal(Double.parseDouble(price) * 100.0).setScale(0, BigDecimal.ROUND_HALF_UP);
        int pay_price1 = pay_price.intValue();
        // With no network the user gets a toast and no request is sent.
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            ToastUtil.makeText(getContext(), "当前网络不可用~");
        } else {
            String pid = Build.BRAND;
            String clientID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            String type = "制作视频-配音彩铃秀";

            // Route 102 needs no server order; the Good carries device, user and product details
            // and is signed locally.
            if (payType == 102) {
                good = new Good("配音彩铃秀", pay_price1, "配音彩铃秀", "127.0.0.1", pid, clientID,
                        username, "单次", type);
                String wxpaySign = PaySignUtil.getWxpaySign(good);
                good.setSign(wxpaySign);
                requestWxPay();
            } else {
                // LinkedHashMap keeps insertion order, so the JSON fields come out in exactly this
                // order.
                LinkedHashMap<String, String> payParamsMap = new LinkedHashMap<>();
                payParamsMap.put("APP_Name", "配音彩铃秀");
                payParamsMap.put("pid", pid);
                payParamsMap.put("client_id", clientID);
                payParamsMap.put("Payment", price);
                payParamsMap.put("UserName", username);
                payParamsMap.put("TaskName", titleStr);
                payParamsMap.put("PayType", "1");
                payParamsMap.put("type", "制作视频");
                Gson gson = new Gson();
                String json = gson.toJson(payParamsMap, Map.class);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

                View v = View.inflate(getContext(), R.layout.custom_dialog_layout, null);
                // Kept in a field so both Retrofit callbacks can dismiss it.
                payLoadingDialog = DialogUIUtils.showCustomAlert(getActivity(), v, Gravity.CENTER, false, false).show();
                payOrderInfoCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/")
                        .postPayOrderInfo(requestBody);

                MyLog.i(TAG, "requestVipPay: " + json);
                // On Android, Retrofit runs these callbacks on the main thread, so they may touch
                // views and toasts directly.
                payOrderInfoCall.enqueue(new Callback<NewPayResp>() {
                    @Override
                    public void onResponse(Call<NewPayResp> call, Response<NewPayResp> response) {
                        NewPayResp payResp = response.body();
                        String reslut = payResp.getMerNo();

                        MyLog.i(TAG, "requestVipPay: " + payResp + ", " + reslut);
                        payLoadingDialog.dismiss();
                        // The server reports failure by returning "ERROR" as the merchant number;
                        // any other value is taken as the trade number.
                        if ("ERROR".equals(reslut)) {
                            ToastUtil.makeText(getContext(), "支付失败,请重试~");
                        } else {
                            // The route-101 Good holds only the name and the amount in fen; the
                            // signature covers the trade number together with the Good.
                            good = new Good("配音彩铃秀", pay_price1);
                            outTradeNo = reslut;
                            Log.i(TAG, "onResponse: 456" + outTradeNo);
                            String alipaySign = PaySignUtil.getAlipaySign(outTradeNo, good);

                            good.setSign(alipaySign);
                            requestAliPay();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewPayResp> call, Throwable t) {
                        MyLog.i(TAG, t.getMessage());
                        ToastUtil.makeText(getContext(), "支付失败，请重试");
                        payLoadingDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Initialises the SDK and starts payment with the trade number and signed Good. Result 0
     * completes the purchase, 4 shows the network toast, and any other code is ignored. An
     * exception while starting shows a failure toast.
     */
    private void requestAliPay() {
        SmApi.init(getContext());
        try {
            MyLog.i(TAG, "handleMessage: " + outTradeNo);
            SmApi.Pay(4, outTradeNo, good, new SdkPay() {
                @Override
                public void payResult(int code, int platform) {
                    MyLog.i(TAG, "ALI code=" + code + ", platform=" + platform);

                    if (code == 0) {
                        paySuc();
                    } else if (code == 4) {
                        ToastUtil.makeText(getContext(), "当前网络不可用~");
                    }
                }
            });
        } catch (Exception e) {
            ToastUtil.makeText(getContext(), "支付失败");
        }
    }

    /**
     * Same SDK flow without a try block, using the Good signed in requestVipPay.
     */
    private void requestWxPay() {

        SmApi.init(getContext());
        SmApi.Pay(1, outTradeNo, good, new SdkPay() {
            @Override
            public void payResult(int code, int platform) {
                MyLog.i(TAG, "WX code= " + code + ", platform= " + platform);
                if (code == 0) {
                    paySuc();
                } else if (code == 3) {
                    ToastUtil.makeText(getContext(), "请先安装微信");
                } else if (code == 4) {
                    ToastUtil.makeText(getContext(), "当前网络不可用~");
                } else if (code != -1) {
                    ToastUtil.makeText(getContext(), "支付失败~");
                }
            }
        });
    }

    private void paySuc() {
        // The copy is named after the title, e.g. title "abc" becomes WORK_VIDEO_PATH/abc.mp4.
        String newPath = Constants.WORK_VIDEO_PATH + File.separator + titleStr + ".mp4";
        boolean success = FileUtil.copyFile(videoPath, newPath);
        // Retries the copy once when the first attempt returns false; the flow continues whatever
        // the second attempt returns.
        if (!success) {
            FileUtil.copyFile(videoPath, newPath);
        }
        // Sticky, so a subscriber that registers after this post still receives the event; it
        // carries this fragment's TAG.
        EventBus.getDefault().postSticky(new ClassEvent(TAG));
        final Intent intent = new Intent(getActivity(), WorkActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView.
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }

}
