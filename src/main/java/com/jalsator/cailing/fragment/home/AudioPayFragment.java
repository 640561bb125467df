/*
 * Prices a dubbed audio clip and takes payment for it through SmApi, then saves the clip as a
 * work. A sticky PayAudioEvent supplies the text, character count, title and speaker. Handling it
 * fetches the per-character unit price, and setAudioPrice turns count times price into the yuan
 * and fen amounts shown on screen. The pay button builds a Good from those amounts and either pays
 * directly (payType 102) or first posts the order to the server to get a trade number (any other
 * type). A success code from either SmApi callback runs paySuc, which copies the temp audio into
 * the work folder and opens SetCailingActivity.
 */
package com.jalsator.cailing.fragment.home;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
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
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.ClassEvent;
import com.jalsator.cailing.entry.NewPayResp;
import com.jalsator.cailing.entry.PayAudioEvent;
import com.jalsator.cailing.entry.PriceResp;
import com.jalsator.cailing.fragment.mine.SetCailingActivity;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.DialogUtil;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.PaySignUtil;
import com.jalsator.cailing.util.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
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
import sm.suming.sdk.utils.OrderUtils;

public class AudioPayFragment extends BaseFragment {
    private static final String TAG = AudioPayFragment.class.getSimpleName();
    @BindView(R.id.ll_back)
    LinearLayout back;
    @BindView(R.id.tv_right)
    TextView rightTv;
    @BindView(R.id.order_money)
    TextView moneyTv;
    @BindView(R.id.wx_pay)
    RadioButton wxPay;
    @BindView(R.id.ali_pay)
    RadioButton aliPay;
    @Nullable
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.order_money_layout)
    LinearLayout orderMoneyLayout;
    @BindView(R.id.order_only_money_layout)
    LinearLayout orderOnlyMoneyLayout;
    @BindView(R.id.speaker_layout)
    LinearLayout speakerLayout;
    private View view;
    private Dialog dialog;
    /**
     * Starts at 101, so requestData takes the server-order branch unless choiceWx has switched it
     * to 102.
     */
    private int payType = 101;
    private Unbinder unbinder;
    /**
     * Total in yuan; pointMoney holds the same total in hundredths, truncated by an int cast.
     */
    private double yuanMoney;
    /**
     * Default used until setAudioPrice runs with a fetched price.
     */
    private int pointMoney = 1000;
    /**
     * Fallback unit price; replaced by the server value when the price request succeeds.
     */
    private double propsPrice = 10d;// 单价
    private Good good;
    private String titleStr;
    private int charNum;
    @BindView(R.id.speaker_tv)
    TextView spearkerTv;
    @BindView(R.id.hint_money_tv)
    TextView unitPriceTv;
    private String speakerName;
    private Call<NewPayResp> payOrderInfoCall;
    private Call<List<PriceResp>> priceCallback;
    /**
     * The random number from initData is used by the direct path; the server-order path overwrites
     * it with the returned MerNo.
     */
    private String outTradeNo;
    /**
     * Text from the event, stored under the title key by paySuc.
     */
    private String content;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pay, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // 生成随机订单号
        outTradeNo = OrderUtils.getOutTradeNo();

    }

    private void requestAudioPriceData() {

        // With no network the error state is shown and no request is made; the again_load button
        // retries.
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            priceCallback = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").getVideoPrice("Android", "1.1");
            priceCallback.enqueue(new Callback<List<PriceResp>>() {
                @Override
                public void onResponse(Call<List<PriceResp>> call, Response<List<PriceResp>> response) {
                    List<PriceResp> body = response.body();
                    // Only the first price entry is used; a null or empty list shows the error
                    // state. The price is also cached as a string in the "price" preferences.
                    if (GeneralUtils.isNotNullOrZeroSize(body)) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        PriceResp priceResp = body.get(0);
                        new BaseSharedPreference(getContext(), "price").saveString("price", "" + priceResp.getPropsPrice());
                        propsPrice = priceResp.getPropsPrice();
                        setAudioPrice();
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                }

                @Override
                public void onFailure(Call<List<PriceResp>> call, Throwable t) {
                    t.printStackTrace();
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            });

        }

    }

    /**
     * Example: charNum 5 and propsPrice 0.1 give yuanMoney 0.5 and pointMoney 50, and the label
     * reads "0.50元".
     */
    private void setAudioPrice() {
        unitPriceTv.setText(propsPrice + "元/字");
        yuanMoney = charNum * propsPrice;
        pointMoney = (int) (yuanMoney * 100);
        DecimalFormat df = new DecimalFormat("#.00");
        String format = df.format(yuanMoney);
        // The "#.00" pattern drops the integer zero for totals below 1, so 0.5 formats as ".50"; a
        // leading "0" is added back.
        if (format.indexOf(".") == 0) {
            format = "0" + format;
        }
        moneyTv.setText(format + "元");
    }

    @OnClick({R.id.ali_pay_layout, R.id.ali_pay, R.id.wx_pay_layout, R.id.wx_pay, R.id.pay_btn, R.id.again_load, R.id.ll_back, R.id.tv_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ali_pay_layout:
            case R.id.ali_pay:
                choiceAli();
                break;
            case R.id.wx_pay_layout:
            case R.id.wx_pay:
                choiceWx();
                break;
            case R.id.pay_btn:
                requestData();
                break;
            case R.id.again_load:
                // Skips the retry while a price request is loading, so a second call does not
                // overwrite priceCallback in mid-flight.
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
                    requestAudioPriceData();
                }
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
     * Sets both radio buttons by hand so only one appears checked; does nothing if this method is
     * already selected.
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
     * 接收事件的方法
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PayAudioEvent event) {
        // Runs on the main thread because it writes to views and then starts the price request.
        content = event.getContent();
        MyLog.i(TAG, "onSettingEvent" + content);
        // A zero count keeps the previous charNum, which starts at 0.
        if (event.getCharNum() != 0) {
            charNum = event.getCharNum();
        }
        // Trimmed because paySuc uses the title as both the file name and the preferences key.
        titleStr = event.getTitle().trim();
        speakerName = event.getSpeaker();
        spearkerTv.setText(speakerName + " | 朗读" + charNum + "字");
        // Called after charNum is set, so the price callback computes the total with the new
        // count.
        requestAudioPriceData();
        // 移除粘性事件
        PayAudioEvent stickyEvent = EventBus.getDefault().getStickyEvent(PayAudioEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    public void requestData() {
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            ToastUtil.makeText(getContext(), "网络异常~");
        } else {
            // Username is null if none was saved; it is passed on unchanged in both branches.
            String username = new BaseSharedPreference(getContext(), "username").getString("username", null);
            final String pid = Build.BRAND;
            final String clientId = Settings.Secure.getString(getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (payType == 102) { // 微信支付

                String typeStr = "制作配音-配音彩铃秀";

                // The direct path charges pointMoney, in hundredths, and sends device brand,
                // ANDROID_ID, username and title; the Good is signed before it is paid.
                good = new Good("配音彩铃秀", pointMoney, "配音彩铃秀", "127.0.0.1", pid, clientId, username, titleStr, typeStr);
                good.setSign(PaySignUtil.getWxpaySign(good));
                requestWxPay();
            } else { // 支付宝支付
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("APP_Name", "配音彩铃秀");
                params.put("pid", pid);
                params.put("client_id", clientId);
                // The amount goes to the server in yuan as the double's text, e.g. 0.5 becomes
                // "0.5".
                params.put("Payment", yuanMoney + "");  //  支付金额
                params.put("UserName", username);
                params.put("TaskName", titleStr);
                params.put("PayType", "1");
                params.put("type", "制作配音");
                // LinkedHashMap keeps the keys in insertion order in the JSON body.
                String paramsJson = new Gson().toJson(params, Map.class);

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
                // Wrap our text View into the dialog
                View customView = View.inflate(getContext(), R.layout.custom_dialog_layout, null);
                // The dialog stays up until either callback dismisses it.
                dialog = DialogUIUtils.showCustomAlert(getActivity(), customView, Gravity.CENTER, false, false).show();
                payOrderInfoCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").postPayOrderInfo(body);
                MyLog.i(TAG, "requestVipPay: " + paramsJson);
                payOrderInfoCall.enqueue(new Callback<NewPayResp>() {
                    @Override
                    public void onResponse(Call<NewPayResp> call, Response<NewPayResp> response) {

                        NewPayResp payResp = response.body();
                        // 无响应体时按失败处理
                        String result = payResp != null ? payResp.getMerNo() : "ERROR";

                        // Both outcomes dismiss the dialog before any toast is shown.
                        dialog.dismiss();
                        MyLog.i(TAG, "requestVipPay: " + payResp + ", " + result);
                        if ("ERROR".equals(result)) {
                            ToastUtil.makeText(getContext(), "支付失败,请重试~");
                        } else {
                            // The Good for this path carries only the name and the amount in
                            // hundredths; its signature is computed over the server-issued trade
                            // number.
                            good = new Good("配音彩铃秀", pointMoney);
                            outTradeNo = result;
                            good.setSign(PaySignUtil.getAlipaySign(outTradeNo, good));
                            requestAliPay();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewPayResp> call, Throwable t) {
                        MyLog.i(TAG, t.getMessage());
                        ToastUtil.makeText(getContext(), "支付失败，请重试");
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Initialises SmApi on each attempt. An exception thrown by Pay shows a generic failure toast;
     * result codes other than 0 and 4 show nothing.
     */
    private void requestAliPay() {
        SmApi.init(getContext());
        try {
            MyLog.i(TAG, "handleMessage: " + outTradeNo);
            SmApi.Pay(4, outTradeNo, good, new SdkPay() {
                @Override
                public void payResult(int code, int platform) {
                    MyLog.i(TAG, "ALI code=" + code + ", platform=" + platform);
                    if (code == 0) { // 支付宝支付成功
                        paySuc();
                    } else if (code == 4) {//网络不可用
                        ToastUtil.makeText(getContext(), "当前网络不可用~");
                    }
                }
            });

        } catch (Exception e) {
            ToastUtil.makeText(getContext(), "支付失败");
        }
    }

    /**
     * Builds the destination as WORK_PATH/<title>.mp3, so the title "abc" yields
     * WORK_PATH/abc.mp3. The event text is saved under the title, then the TTS MP3 temp file is
     * copied there, or the BGM temp file if that one does not exist.
     */
    private void paySuc() {

        String destAudioPath = Constants.WORK_PATH + File.separator + titleStr + ".mp3";
        new BaseSharedPreference(getContext(), titleStr).saveString(titleStr, content);
        // 复制文件
        String path = Constants.TTS_DUB_TO_MP3_TEMP;
        File file = new File(path);
        if (!file.exists()) {
            path = Constants.TTS_DUB_BGM_TEMP;
        }
        boolean isCopy = FileUtil.copyFile(path, destAudioPath);
        // 删除TTS生成的音频
        if (isCopy) {
            file.delete();
        }
        // The sticky ClassEvent carries this fragment's TAG and is posted before
        // SetCailingActivity opens with the new file path.
        EventBus.getDefault().postSticky(new ClassEvent(TAG));
        SetCailingActivity.start(getActivity(), destAudioPath, false);
    }

    /**
     * Unlike requestAliPay, the Pay call is not wrapped in try/catch. Code 3 and code 4 each get
     * their own toast, code -1 stays silent, and any other non-zero code shows a generic failure.
     */
    private void requestWxPay() {
        SmApi.init(getContext());

        SmApi.Pay(1, outTradeNo, good, new SdkPay() {
            @Override
            public void payResult(int code, int platform) {
                MyLog.i(TAG, "WX code= " + code + ", platform= " + platform);
                if (code == 0) {  // 微信支付成功
                    paySuc();
                } else if (code == 3) { // 当前无微信
                    ToastUtil.makeText(getContext(), "请先安装微信");
                } else if (code == 4) { //网络不可用
                    ToastUtil.makeText(getContext(), "当前网络不可用~");
                } else if (code != -1) { // -1 时不提示
                    ToastUtil.makeText(getContext(), "支付失败~");
                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        // title is inherited from BaseFragment.
        title.setText("支付");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling an enqueued Retrofit call still delivers onFailure, so the order callback
        // then dismisses its dialog and shows the failure toast.
        if (GeneralUtils.isNotNull(payOrderInfoCall)) {
            payOrderInfoCall.cancel();
        }
        if (GeneralUtils.isNotNull(priceCallback)) {
            priceCallback.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView.
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes every resume to SmApi, which the pay methods initialise before paying.
        SmApi.Resume();
    }
}
