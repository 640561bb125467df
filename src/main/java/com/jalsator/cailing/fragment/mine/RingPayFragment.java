/*
 * Runs the payment screen for uploading a ringtone for a list of users and paying for it. A sticky
 * PayRingEvent arrives on the main thread and triggers a price request. Its answer fills the order
 * views and the shared fields userList, ringPath, ringName, yuanMoney and pointMoney. Tapping the
 * pay button uploads the ring file as a multipart form, and the returned upload number feeds
 * requestData, which builds the Good order and posts a message to handler. Depending on payType,
 * the handler signs the Good and passes it to the payment SDK with either the locally generated or
 * the server-issued trade number.
 */
package com.jalsator.cailing.fragment.mine;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.NewPayResp;
import com.jalsator.cailing.entry.PayAudioEvent;
import com.jalsator.cailing.entry.PayRingEvent;
import com.jalsator.cailing.entry.PriceEntry;
import com.jalsator.cailing.entry.RingUser;
import com.jalsator.cailing.entry.UpCailingResp;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.DialogUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.PaySignUtil;
import com.jalsator.cailing.util.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import sm.suming.sdk.SmApi;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.pay.SdkPay;
import sm.suming.sdk.utils.OrderUtils;

public class RingPayFragment extends BaseFragment {

    private static final String TAG = RingPayFragment.class.getSimpleName();
    @BindView(R.id.ll_back)
    LinearLayout back;

    @BindView(R.id.order_money)
    TextView moneyTv;
    @Nullable
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.order_id)
    TextView orderIdTv;
    @BindView(R.id.wx_pay)
    RadioButton wxPay;
    @BindView(R.id.hint_money_tv)
    TextView unitPriceTv;
    @BindView(R.id.ali_pay)
    RadioButton aliPay;

    @BindView(R.id.tv_right)
    TextView rightTv;

    @BindView(R.id.speaker_layout)
    LinearLayout speakerLayout;

    private View view;
    private Call<PriceEntry> mCaiLingPrice;
    @BindView(R.id.order_number)
    TextView order_number;
    @BindView(R.id.speaker_tv)
    TextView speaker_tv;
    /**
     * Total in the smallest currency unit (100 per yuan), kept in step with yuanMoney:
     * requestPrice sets it to Math.round(yuanMoney * 100), so the default 9.8 pairs with 980.
     */
    private int pointMoney = 980;//总金额 分
    private Unbinder unbinder;

    /**
     * Selected payment branch: 101 follows the aliPay radio button and 102 the wxPay one, and the
     * same numbers are reused as handler message codes. It starts at 101, so the aliPay path runs
     * unless choiceWx is called.
     */
    private int payType = 101;
    private Call<NewPayResp> payOrderInfoCall;
    @BindView(R.id.ring_hint_tv)
    TextView ringHintTv;
    @BindView(R.id.text03)
    TextView text03;
    @BindView(R.id.hint_text)
    TextView hintTv;
    @BindView(R.id.order_number_layout)
    LinearLayout order_number_layout;
    @BindView(R.id.ring_hint_tv02)
    TextView ring_hint_tv02;
    private Dialog dialog;
    /**
     * Set only after an upload response with state SUCCESS, then passed into each Good that
     * requestData builds.
     */
    private String uploadNo;
    private String ringPath;
    private ArrayList<RingUser> userList;
    private double yuanMoney = 9.8;
    /**
     * Trade number given to the SDK's Pay call. It is generated locally in initData and replaced
     * by the server's merNo on the 101 path.
     */
    private String outTradeNo;
    private String ringName;

    private Good good;

    /**
     * Unit price per user as the server's text, trimmed to at most two decimals in requestPrice
     * and shown in unitPriceTv.
     */
    private String morenYunaMoney = "9.8";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_pay, container, false);
            unbinder = ButterKnife.bind(this, view);

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        back.setVisibility(View.VISIBLE);
        text03.setText("制作配音单价: ");
        hintTv.setText("彩铃单价: ");

        order_number_layout.setVisibility(View.VISIBLE);
        ringHintTv.setVisibility(View.VISIBLE);
        ring_hint_tv02.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();

        // A fresh trade number is shown as soon as the screen loads, and the 102 path pays with it
        // unchanged.
        outTradeNo = OrderUtils.getOutTradeNo();
        orderIdTv.setText(outTradeNo);
    }


    /**
     * Fetches the per-user price and computes the order total from the event. It must finish
     * before uploadRing, which reads ringPath and userList set here. An empty or "0" price returns
     * early and leaves the view state and the totals untouched.
     */
    private void requestPrice(PayRingEvent event) {
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            ToastUtil.makeText(getContext(), "网络不畅通~");
            return;
        }
        mCaiLingPrice = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/")
                .getCaiLingPrice();
        mCaiLingPrice.enqueue(new retrofit2.Callback<PriceEntry>() {
            @Override
            public void onResponse(Call<PriceEntry> call, Response<PriceEntry> response) {
                PriceEntry body = response.body();
                //HTTP错误状态时body为空，与请求失败一样显示错误页
                if (GeneralUtils.isNull(body)) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    return;
                }
                String price = body.getPrice();
                if (price.equals("") || price.equals("0")) {
                    return;
                }
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                morenYunaMoney = price;
                //取小数点数据
                if (morenYunaMoney.contains(".")
                        && (morenYunaMoney.length() - morenYunaMoney.lastIndexOf(".")) > 3) {
                    morenYunaMoney = morenYunaMoney.substring(0, morenYunaMoney.lastIndexOf(".") + 3);
                }
                Log.i(TAG, "onResponse: " + morenYunaMoney);
                Double aDouble = Double.valueOf(morenYunaMoney);
                //是否是配音彩铃
                boolean booleanExtra = event.isBooleanExtra();
                if (booleanExtra) {
                    speakerLayout.setVisibility(View.VISIBLE);
                    userList = event.getRingUserList();
                    order_number.setText(userList.size() + "");
                    double danJia = event.getDanJia();
                    int word = event.getWord();
                    speaker_tv.setText(danJia + "元/字");
                    unitPriceTv.setText(morenYunaMoney + "元/位");
                    // The dubbed total adds the per-word charge: 2 users × 9.8 + 10 words × 0.5
                    // gives 24.6, so pointMoney becomes 2460.
                    double yuanMoney1 = userList.size() * aDouble + word * danJia;
                    // Going through the double's string form with scale 2 HALF_UP removes binary
                    // noise. For example, 3 × 9.8 is 29.400000000000002, which becomes 29.40,
                    // shows as 29.4 and gives pointMoney 2940.
                    BigDecimal b = new BigDecimal(yuanMoney1 + "");
                    yuanMoney = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
                    pointMoney = (int) Math.round(yuanMoney * 100);
                    moneyTv.setText(yuanMoney + "元");
                    ringPath = event.getRingPath();
                    File cailingFile = new File(ringPath);
                    String fileName = cailingFile.getName();
                    // The ring name is the file name without its last extension, so "song.mp3"
                    // becomes "song". It is later sent as TaskName and placed in the Good.
                    ringName = fileName.substring(0, fileName.lastIndexOf("."));
                } else {
                    speakerLayout.setVisibility(View.GONE);
                    unitPriceTv.setText(morenYunaMoney + "元/位");
                    userList = event.getRingUserList();
                    order_number.setText(userList.size() + "");
                    // Without dubbing, the total is just the user count times the unit price,
                    // rounded the same way as the dubbed branch.
                    double yuanMoney1 = userList.size() * aDouble;
                    BigDecimal b = new BigDecimal(yuanMoney1 + "");
                    yuanMoney = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
                    pointMoney = (int) Math.round(yuanMoney * 100);
                    moneyTv.setText(yuanMoney + "元");
                    ringPath = event.getRingPath();
                    File cailingFile = new File(ringPath);
                    String fileName = cailingFile.getName();
                    ringName = fileName.substring(0, fileName.lastIndexOf("."));
                }

                // Any leftover sticky PayAudioEvent is removed once the order is priced, so it is
                // not redelivered to later subscribers.
                PayAudioEvent stickyEvent = EventBus.getDefault().getStickyEvent(PayAudioEvent.class);
                if (stickyEvent != null) {
                    EventBus.getDefault().removeStickyEvent(stickyEvent);
                }
            }

            @Override
            public void onFailure(Call<PriceEntry> call, Throwable t) {
                // 页面销毁时取消的请求也走这里，此时控件已解绑
                if (call.isCanceled()) {
                    return;
                }
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        });
    }

    /**
     * Creates the order after a successful upload. It relies on dialog from uploadRing and on
     * uploadNo and ringName already being set. The 102 branch builds the full Good locally and
     * posts message 102 at once, while the 101 branch first asks the server for a trade number.
     */
    public void requestData() {
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            ToastUtil.makeText(getContext(), "网络异常~");
            return;
        }

        //获取登录用户名
        BaseSharedPreference baseSharedPreference = new BaseSharedPreference(getContext(), "username");
        String username = baseSharedPreference.getString("username", null);

        String brand = Build.BRAND;
        // Brand and ANDROID_ID identify the device to the order: as pid and client_id in the 101
        // JSON, and as the matching Good arguments in the 102 branch.
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        if (payType == 102) {
            good = new Good("配音彩铃秀", pointMoney, "", "127.0.0.1", brand, androidId, username, ringName, "上传彩铃-配音彩铃秀", uploadNo);
            dialog.dismiss();
            handler.sendEmptyMessage(102);
        } else {
            // The server order carries the amount in yuan as text (e.g. "29.4"), while each Good
            // carries pointMoney in cents.
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            //添加APP_Name
            linkedHashMap.put("APP_Name", "配音彩铃秀");
            linkedHashMap.put("pid", brand);
            linkedHashMap.put("client_id", androidId);
            //添加金额
            linkedHashMap.put("Payment", yuanMoney + "");
            //添加用户名
            linkedHashMap.put("UserName", username);
            //添加铃声名称
            linkedHashMap.put("TaskName", ringName);
            //添加支付方式
            linkedHashMap.put("PayType", "1");
            //添加备注
            linkedHashMap.put("type", "上传彩铃");

            // Gson walks the LinkedHashMap in insertion order, so the JSON fields appear in the
            // order they were put.
            String json = new Gson().toJson(linkedHashMap, Map.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            payOrderInfoCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").postPayOrderInfo(body);
            payOrderInfoCall.enqueue(new retrofit2.Callback<NewPayResp>() {
                @Override
                public void onResponse(Call<NewPayResp> call, Response<NewPayResp> response) {
                    NewPayResp payResp = response.body();
                    //HTTP错误状态时body为空，按下单失败处理
                    String result = GeneralUtils.isNull(payResp) ? "ERROR" : payResp.getMerNo();
                    dialog.dismiss();
                    // A body whose merNo is literally "ERROR" is handled the same as a missing
                    // body.
                    if ("ERROR".equals(result)) {
                        ToastUtil.makeText(getContext(), "支付失败,请重试~");
                    } else {
                        // This shorter Good carries only the name, the cents and the upload
                        // number. The trade number travels separately as outTradeNo, which the
                        // handler's 101 branch signs with.
                        good = new Good("配音彩铃秀", pointMoney, uploadNo);
                        outTradeNo = result;
                        orderIdTv.setText(outTradeNo);
                        handler.sendEmptyMessage(101);
                    }
                }

                @Override
                public void onFailure(Call<NewPayResp> call, Throwable t) {
                    MyLog.i(TAG, t.getMessage());
                    ToastUtil.makeText(getContext(), "支付请求出错,请重试");
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Each radio button and its surrounding layout map to the same choice, so tapping either
     * selects the method. pay_btn starts the upload-then-order-then-pay chain.
     */
    @OnClick({R.id.ll_back, R.id.tv_right, R.id.ali_pay_layout, R.id.ali_pay, R.id.wx_pay_layout, R.id.wx_pay, R.id.pay_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ali_pay_layout:
                //选择支付宝支付
                choiceAli();
                break;
            case R.id.ali_pay:
                //选择支付宝支付
                choiceAli();
                break;
            case R.id.wx_pay_layout:
                //选择微信支付
                choiceWx();
                break;
            case R.id.wx_pay:
                //选择微信支付
                choiceWx();
                break;
            case R.id.pay_btn:
                //上传彩铃
                uploadRing();
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_right:
                DialogUtil.showPop(getActivity(), view, R.layout.popup_menu);
                break;
        }
    }

    /**
     * Runs the SDK payment for the message code that requestData posts. Both branches initialise
     * the SDK, sign the current good and call Pay. On result 0 they toast, pop the back stack and
     * finish the activity, and on -1 they show nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    SmApi.init(getContext());
                    //设置签名
                    good.setSign(PaySignUtil.getWxpaySign(good));
                    SmApi.Pay(1, outTradeNo, good, new SdkPay() {
                        @Override
                        public void payResult(int code, int platform) {
                            MyLog.i(TAG, "WX code= " + code + ", platform= " + platform);
                            // Code 3 has its own message only in this branch. Any code other than
                            // 0, 3, 4 and -1 shows the generic failure toast.
                            if (code == 0) {
                                ToastUtil.makeText(getContext(), "彩铃上传成功，将在3个工作日内为您设置");
                                getFragmentManager().popBackStack();
                                getActivity().finish();
                            } else if (code == 3) {
                                ToastUtil.makeText(getContext(), "请先安装微信");
                            } else if (code == 4) {
                                ToastUtil.makeText(getContext(), "当前网络不可用~");
                            } else if (code != -1) {
                                ToastUtil.makeText(getContext(), "支付失败~");
                            }
                        }
                    });
                    break;
                case 101:
                    SmApi.init(getContext());
                    // Only this branch wraps signing and Pay in a try, turning any exception into
                    // a failure toast.
                    try {
                        good.setSign(PaySignUtil.getAlipaySign(outTradeNo, good));
                        MyLog.i(TAG, "handleMessage: " + outTradeNo);
                        SmApi.Pay(4, outTradeNo, good, new SdkPay() {
                            @Override
                            public void payResult(int code, int platform) {
                                MyLog.i(TAG, "ALI code=" + code + ", platform=" + platform);
                                if (code == 0) {
                                    ToastUtil.makeText(getContext(), "彩铃上传成功，将在3个工作日内为您设置");
                                    getFragmentManager().popBackStack();
                                    getActivity().finish();
                                } else if (code == 4) {
                                    ToastUtil.makeText(getContext(), "当前网络不可用~");
                                } else if (code != -1) {
                                    ToastUtil.makeText(getContext(), "支付失败~");
                                }
                            }
                        });
                    } catch (Exception e) {
                        ToastUtil.makeText(getContext(), "支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * Keeps the two radio buttons mutually exclusive by hand. A repeated tap on the method already
     * chosen changes nothing.
     */
    private void choiceWx() {
        if (payType != 102) {
            payType = 102;
            wxPay.setChecked(true);
            aliPay.setChecked(false);
        }
    }

    private void choiceAli() {
        if (payType != 101) {
            payType = 101;
            aliPay.setChecked(true);
            wxPay.setChecked(false);
        }
    }

    /**
     * Because the subscription is sticky, a PayRingEvent posted before this fragment registered is
     * still delivered once it registers. Delivery is on the main thread, so requestPrice can touch
     * views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PayRingEvent event) {
        requestPrice(event);
    }

    /**
     * Shows a progress dialog, then uploads the phone list, the ring file name, the stored ring
     * text, a fixed industry label and the file itself. Only an answer with uploadState SUCCESS
     * continues to requestData; every other outcome dismisses the dialog with an error toast.
     */
    public void uploadRing() {
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            ToastUtil.makeText(getActivity(), "当前网络不可用");
            return;
        }
        View rootView = View.inflate(getContext(), R.layout.custom_dialog_layout, null);
        dialog = DialogUIUtils.showCustomAlert(getActivity(), rootView, Gravity.CENTER, false, false).show();

        File cailingFile = new File(ringPath);
        String fileName = cailingFile.getName();
        // This local ringName shadows the field. It names both the shared-preference file and the
        // key the ring's text is read from, and the text defaults to an empty string.
        String ringName = fileName.substring(0, fileName.lastIndexOf("."));

        String ringContent = new BaseSharedPreference(getActivity(), ringName).getString(ringName, "");
        MyLog.i(TAG, "requestData: " + fileName + ", " + ringContent + ", " + phoneNumberToStr() + ", " + cailingFile);

        RequestBody Mobile_Phone = RequestBody.create(MediaType.parse("multipart/form-data"), phoneNumberToStr());
        RequestBody bellName = RequestBody.create(MediaType.parse("multipart/form-data"), fileName);
        RequestBody bellText = RequestBody.create(MediaType.parse("multipart/form-data"), ringContent);
        RequestBody BellIndustry = RequestBody.create(MediaType.parse("multipart/form-data"), "普通行业");
        RequestBody requestCailingFile = RequestBody.create(MediaType.parse("multipart/form-data"), cailingFile);
        // The file goes in the part named data_file under its own file name.
        MultipartBody.Part requestCailingPart = MultipartBody.Part.createFormData("data_file", fileName, requestCailingFile);

        Call<UpCailingResp> upCailingRespCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").uploadCailing(Mobile_Phone,
                bellName, bellText, BellIndustry, requestCailingPart);
        upCailingRespCall.enqueue(new retrofit2.Callback<UpCailingResp>() {
            @Override
            public void onResponse(Call<UpCailingResp> call, Response<UpCailingResp> response) {
                UpCailingResp resp = response.body();
                //HTTP错误状态时body为空，按上传失败处理
                if (GeneralUtils.isNotNull(resp) && "SUCCESS".equals(resp.getUploadState())) {
                    MyLog.i(TAG, "彩铃上传成功 --> " + resp.toString());
                    uploadNo = resp.getUpload_no();
                    requestData();
                } else {
                    ToastUtil.makeText(getActivity(), "支付请求出错,请重试");
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<UpCailingResp> call, Throwable t) {
                ToastUtil.makeText(getActivity(), "支付请求出错,请重试");
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a JSON array by hand with one Mobile object per user. All entries but the last are
     * appended with a separator, and the last one closes the array, so users with numbers A and B
     * give [{"Mobile":"A"},{"Mobile":"B"}].
     */
    private String phoneNumberToStr() {
        StringBuilder sb = new StringBuilder("[{\"");
        for (int i = 0; i < userList.size() - 1; i++) {
            sb.append("Mobile\":\"" + userList.get(i).getPhoneNum() + "\"},{\"");
        }
        sb.append("Mobile\":\"" + userList.get(userList.size() - 1).getPhoneNum() + "\"}]");
        MyLog.i(TAG, "phoneNumberToStr: " + sb.toString());
        return sb.toString();
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("支付");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除message
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Only the price and order calls are held in fields and cancelled here; the upload call is
        // not stored.
        if (GeneralUtils.isNotNull(payOrderInfoCall)) {
            payOrderInfoCall.cancel();
        }
        if (GeneralUtils.isNotNull(mCaiLingPrice)) {
            mCaiLingPrice.cancel();
        }
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The payment SDK is notified on each resume of the fragment.
        SmApi.Resume();
    }
}
