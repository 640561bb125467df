/*
 * Shows the membership purchase screen. It loads a price list and the user's membership status
 * from the server, fills four plan rows, and runs payment through the SmApi SDK. initData calls
 * requestVipPrice, and only a SUCCESS reply fills the prices and chains into requestWhetherVip,
 * whose own SUCCESS switches multiStateView to content. Each price is stored as the tag of its pay
 * button, and a click passes that tag to openPayDialog, which records payType and hands off to
 * requestVipPay. requestVipPay either builds a Good for requestWxPay or first posts an order to
 * the server and passes the returned number to requestAliPay. A successful SDK result re-runs
 * requestWhetherVip to refresh the remaining days.
 */
package com.jalsator.cailing.fragment.mine;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.kennyc.view.MultiStateView;
import com.youth.banner.Banner;
import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.CodeBean;
import com.jalsator.cailing.entry.NewPayResp;
import com.jalsator.cailing.entry.VideoVipPriceResp;
import com.jalsator.cailing.entry.WhetherVipResp;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.PaySignUtil;
import com.jalsator.cailing.util.ToastUtil;
import com.jalsator.cailing.view.GlideImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sm.suming.sdk.SmApi;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.pay.SdkPay;

public class MonthlyPaymentFragment extends BaseFragment {
    private static final String TAG = MonthlyPaymentFragment.class.getSimpleName();

    @Nullable
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    @BindView(R.id.remaining_day_tv)
    TextView remainingDayTv;
    @BindView(R.id.om_price_tv)
    TextView omPriceTv;
    @BindView(R.id.a_month_pay_btn)
    Button aMonthPayBtn;
    @BindView(R.id.hp_tv)
    TextView hpTv;
    @BindView(R.id.hcp_tv)
    TextView hayCastPriceTv;
    @BindView(R.id.hay_pay_btn)
    Button hayPayBtn;
    @BindView(R.id.ay_price_tv)
    TextView ayPriceTv;
    @BindView(R.id.ay_cast_tv)
    TextView ayCastPriceTv;
    @BindView(R.id.a_year_pay_btn)
    Button aYearPayBbtn;
    @BindView(R.id.lifelong_cast_tv)
    TextView lifelongCastTv;
    @BindView(R.id.lifelong_pay_btn)
    Button lifelongPayBtn;

    @BindView(R.id.username_tv)
    TextView usernameTv;

    Unbinder unbinder;
    @BindView(R.id.banner)
    Banner banner;
    private Call<VideoVipPriceResp> vipPriceCall;
    private String username;
    /**
     * Updated only in openPayDialog, where it sets the amount shown in the dialog; requestVipPay
     * works from the price string instead.
     */
    private double payPrice = 8.8;
    /**
     * 101 selects the ali branch and 102 the wx branch in requestVipPay; openPayDialog resets it
     * to 101 on every opening, so a choice made in an earlier dialog does not carry over.
     */
    private int payType = 101;
    private Dialog vipPayDialog;
    /**
     * Order object handed to the SDK; requestVipPay replaces it before each payment, and the
     * request methods attach its signature.
     */
    private Good good;
    private Call<WhetherVipResp> whetherVipCall;
    private Dialog payLoadingDialog;
    private Call<NewPayResp> payOrderInfoCall;
    /**
     * Set only from the server's MerNo reply in the ali branch; both SDK calls pass the field's
     * current value to SmApi.Pay.
     */
    private String outTradeNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_monthly_payment, container, false);
        // Views are bound before the base class's onCreateView runs, and unbinder keeps the handle
        // returned by the binding.
        unbinder = ButterKnife.bind(this, v);
        super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("开通包月服务");
    }

    @Override
    public void initViews() {
        super.initViews();
        // Strike-through marks these two views as original prices; setVipPriceVisible fills them
        // with rePrice.
        hayCastPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ayCastPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The login flag and the username live in separate preference files, each opened by its
        // own name.
        BaseSharedPreference preference = new BaseSharedPreference(getContext(),"isLogin");
        boolean isLogin = preference.getBoolean("isLogin",false);
        if(isLogin){
            BaseSharedPreference usernameP = new BaseSharedPreference(getContext(),"username");
            String  username = usernameP.getString("username",null);
            usernameTv.setText(username);
        }else {
            // onClick compares the label with this exact text to decide whether to open the login
            // screen, so the two strings must stay identical.
            usernameTv.setText("点击登录");
        }

        List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.card_banner);
        images.add(R.mipmap.card_banner2);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2000);

        //设置图片集合
        banner.setImages(images);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    public void initData() {
        super.initData();
        // Loading starts with the price list; membership status is requested only after the price
        // list succeeds.
        requestVipPrice();
    }

    private void requestVipPrice() {
        // Without a network the error view appears at once and no request is made; again_load can
        // retry later.
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            ApiService loadDelayMusicService = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/");
            vipPriceCall = loadDelayMusicService.getVipPrice("1.1", "配音师", "视频合成");
            vipPriceCall.enqueue(new Callback<VideoVipPriceResp>() {
                @Override
                public void onResponse(Call<VideoVipPriceResp> call, Response<VideoVipPriceResp> response) {
                    VideoVipPriceResp videoPriceResp = response.body();
                    MyLog.i(TAG, videoPriceResp.toString());
                    String apiState = videoPriceResp.getApiState();
                    // Only SUCCESS fills the prices and starts the status request. The content
                    // view is shown later by requestWhetherVip, so a failed status call leaves the
                    // loading view up.
                    if ("SUCCESS".equals(apiState)) {
                        requestWhetherVip();
                        List<CodeBean> vipPrices = videoPriceResp.getVipPriceList();
                        setVipPriceVisible(vipPrices);
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                }

                @Override
                public void onFailure(Call<VideoVipPriceResp> call, Throwable t) {
                    // multiStateView is marked @Nullable, so the failure path checks it before
                    // use.
                    if (GeneralUtils.isNotNull(multiStateView)) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                }
            });
        }

    }

    private void requestWhetherVip() {
        BaseSharedPreference usernameP = new BaseSharedPreference(getContext(), "username");
        String username = usernameP.getString("username", null);
        // Builds the JSON body from parallel key and value arrays. The username comes from the
        // same preference file that initViews reads, and it is null when none was stored.
        String json = GeneralUtils.getJson(new String[]{"Apiversion", "APP_Name", "User_Phone"}, new String[]{"1.1", "配音师", username});
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        ApiService service = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/");
        whetherVipCall = service.getWhetherVip(body);
        whetherVipCall.enqueue(new Callback<WhetherVipResp>() {
            @Override
            public void onResponse(Call<WhetherVipResp> call, Response<WhetherVipResp> response) {
                WhetherVipResp whetherVipResp = response.body();
                MyLog.i(TAG, whetherVipResp.toString());
                String apiState = whetherVipResp.getApiState();
                if ("SUCCESS".equals(apiState)) {
                    WhetherVipResp.CodeBean vipPrice = whetherVipResp.getVipPrice();
                    String svipId = vipPrice.getSvipId();
                    if ("0".equals(svipId)) {//还未开通vip
                        remainingDayTv.setText("当前暂未开通会员");
                    } else {
                        String dueDatetime = vipPrice.getDueDatetime();
                        MyLog.i(TAG, "onResponse: " + dueDatetime + ", " + GeneralUtils.getRightNowDateTime());
                        int day = GeneralUtils.dateDiff(dueDatetime, GeneralUtils.getRightNowDateTime());
                        // Any span over 1000 days is shown as a permanent membership instead of a
                        // count. For example, 1095 prints the permanent text and 30 prints the day
                        // count.
                        if (day > 1000) {
                            remainingDayTv.setText("您已开通永久会员");
                        } else {
                            remainingDayTv.setText("服务剩余天数  " + day + "天");
                        }
                    }
                    // Reached for both the member and non-member states, so the screen leaves
                    // loading only after both the price and status requests succeed.
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                }
            }

            @Override
            public void onFailure(Call<WhetherVipResp> call, Throwable t) {
                // Failure is only logged, and the view state is left as it was.
                MyLog.i(TAG, t.getMessage());
            }
        });
    }

    @OnClick({R.id.username_tv, R.id.again_load, R.id.a_month_pay_btn, R.id.hay_pay_btn, R.id.a_year_pay_btn, R.id.lifelong_pay_btn, R.id.ll_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.username_tv:
                String txt = usernameTv.getText().toString();
                // Navigation happens only while the label still shows the login prompt; tapping a
                // logged-in name does nothing.
                if ("点击登录".equals(txt)) {
                    getFragmentManager().beginTransaction().replace(R.id.main_fragment_layout, LoginFragment.getInstance()).addToBackStack(null).commit();
                }

                break;
            case R.id.again_load:
                // Skips the retry while a request is already loading, so repeated taps do not
                // start parallel price calls.
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
                    requestVipPrice();
                }
                break;
            case R.id.a_month_pay_btn:
                // The price comes from the button tag, which only setVipPriceVisible sets, so
                // these cases rely on the price list having been loaded.
                openPayDialog("一个月会员", aMonthPayBtn.getTag().toString());
                break;
            case R.id.hay_pay_btn:
                openPayDialog("半年会员", hayPayBtn.getTag().toString());
                break;
            case R.id.a_year_pay_btn:
                openPayDialog("一年会员", aYearPayBbtn.getTag().toString());
                break;
            case R.id.lifelong_pay_btn:
                openPayDialog("永久会员", lifelongPayBtn.getTag().toString());
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
        }
    }

    private void openPayDialog(final String vipType, final String payPriceStr) {
        this.payType = 101;
        final View vipPayView = View.inflate(getContext(), R.layout.dialog_pay, null);
        vipPayDialog = DialogUIUtils.showCustomBottomAlert(getContext(), vipPayView).show();
        // parseDouble throws on a non-numeric tag. The original string, not this double, is passed
        // on to requestVipPay for the order payload.
        this.payPrice = Double.parseDouble(payPriceStr);
        TextView orderPayTv = ButterKnife.findById(vipPayView, R.id.order_money_tv);
        final RadioButton aliPay = ButterKnife.findById(vipPayView, R.id.ali_pay);
        RelativeLayout aliRl = ButterKnife.findById(vipPayView, R.id.ali_pay_layout);
        RelativeLayout wxRl = ButterKnife.findById(vipPayView, R.id.wx_pay_layout);
        final RadioButton wxPay = ButterKnife.findById(vipPayView, R.id.wx_pay);
        TextView payTv = ButterKnife.findById(vipPayView, R.id.pay_tv);
        ImageView dialogCloseIv = ButterKnife.findById(vipPayView, R.id.dialog_close_iv);

        // Concatenating the double prints its Java text form: 8.8 shows as 8.8元 and 30 shows as
        // 30.0元.
        orderPayTv.setText(this.payPrice + "元");
        dialogCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipPayDialog.dismiss();
            }
        });
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts. At that point payType holds the
                // last row the user tapped, or 101 if none was tapped.
                vipPayDialog.dismiss();
                requestVipPay(vipType, payPriceStr);
            }
        });
        aliRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks set both radio buttons by hand, so exactly one stays checked and
                // payType matches it.
                payType = 101;
                aliPay.setChecked(true);
                wxPay.setChecked(false);
            }
        });
        wxRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 102;
                aliPay.setChecked(false);
                wxPay.setChecked(true);
            }
        });
    }

    private void requestVipPay(String vipType, final String priceStr) {
        // Converts yuan to fen by rounding rather than truncating. As a double, 19.9 * 100 is
        // 1989.9999999999998, which HALF_UP rounds to 1990 instead of 1989.
        BigDecimal payPriceBig = new BigDecimal(Double.parseDouble(priceStr) * 100).setScale(0, BigDecimal.ROUND_HALF_UP);
        final int pointMoney = payPriceBig.intValue();//分
        MyLog.i(TAG, "requestVipPay: " + priceStr + "," + pointMoney);
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            ToastUtil.makeText(getContext(), "当前网络不可用~");
        } else {
            String productName = "配音师";
            String brand = Build.BRAND;
            BaseSharedPreference usernameP = new BaseSharedPreference(getContext(), "username");
            String username = usernameP.getString("username", null);
            String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // The wx branch builds a detailed Good locally and pays at once, while the other
            // branch first asks the server for an order number.
            if (payType == 102) {//微信
                good = new Good(productName, pointMoney, "", "127.0.0.1", brand, androidId, username, vipType, "视频vip-配音师");
                requestWxPay();
            } else {//支付宝
                LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
                paramsMap.put("APPName", "配音师");
                paramsMap.put("pid", brand);
                paramsMap.put("client_id", androidId);
                // Payment is sent as the yuan string, while the Good handed to the SDK carries the
                // fen amount.
                paramsMap.put("Payment", priceStr);
                paramsMap.put("UserName", username);
                paramsMap.put("TaskName", vipType);
                paramsMap.put("PayType", "1");
                paramsMap.put("type", "视频vip-配音师");
                String params = new Gson().toJson(paramsMap, Map.class);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
                final View loadView = View.inflate(getContext(), R.layout.custom_dialog_layout, null);
                // The loading dialog cannot be cancelled by the user; it is dismissed on both
                // response and failure.
                payLoadingDialog = DialogUIUtils.showCustomAlert(getActivity(), loadView, Gravity.CENTER, false, false).show();
                ApiService service = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/");
                payOrderInfoCall = service.postPayOrderInfo(body);
                MyLog.i(TAG, "requestVipPay: " + params + ", " + username);
                payOrderInfoCall.enqueue(new Callback<NewPayResp>() {
                    @Override
                    public void onResponse(Call<NewPayResp> call, Response<NewPayResp> response) {
                        NewPayResp payResp = response.body();
                        String result = payResp.getMerNo();
                        payLoadingDialog.dismiss();
                        // The server signals a rejected order by returning ERROR in MerNo; any
                        // other value is taken as the order number.
                        if ("ERROR".equals(result)) {
                            ToastUtil.makeText(getContext(), "支付失败,请重试~");
                        } else {
                            // This Good holds only the name, fen amount and type, unlike the
                            // detailed one built in the wx branch.
                            good = new Good("配音师", pointMoney);
                            good.setType("视频vip-配音师");
                            outTradeNo = result;
                            MyLog.i(TAG, "requestVipPay: " + outTradeNo);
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

    private void setVipPriceVisible(List<CodeBean> vipPrices) {
        // Rows are matched by the timer label. Entries with other labels are ignored, and a
        // repeated label overwrites the earlier row. Only the six-month and one-year rows show a
        // struck rePrice.
        for (int i = 0; i < vipPrices.size(); i++) {
            String price = vipPrices.get(i).getPrice();
            String timer = vipPrices.get(i).getTimer();
            String rePrice = vipPrices.get(i).getRePrice();
            if ("1个月".equals(timer)) {
                omPriceTv.setText(price + "元");
                aMonthPayBtn.setText("￥" + price);
                // The click handler reads this tag back as the price, so the button text and the
                // amount paid come from the same string.
                aMonthPayBtn.setTag(price);
                MyLog.i(TAG, "setVipPriceVisible: " + price);
            } else if ("6个月".equals(timer)) {
                hpTv.setText(price + "元");
                hayPayBtn.setText("￥" + price);
                hayPayBtn.setTag(price);
                hayCastPriceTv.setText(rePrice + "元");
            } else if ("1年".equals(timer)) {
                ayPriceTv.setText(price + "元");
                aYearPayBbtn.setText("￥" + price);
                aYearPayBbtn.setTag(price);
                ayCastPriceTv.setText(rePrice + "元");
            } else if ("终生".equals(timer)) {
                lifelongCastTv.setText(price + "元");
                lifelongPayBtn.setText("￥" + price);
                lifelongPayBtn.setTag(price);
            }
        }
    }

    private void requestAliPay() {
        // init runs before each payment. The signature is computed from outTradeNo and the current
        // Good, and it must be set on the Good before Pay is called.
        SmApi.init(getContext());
        try {
            String str = PaySignUtil.getVipAlipaySign(outTradeNo, good);
            good.setSign(str);
            MyLog.i(TAG, "handleMessage: " + outTradeNo);
            SmApi.Pay(4, outTradeNo, good, new SdkPay() {
                @Override
                public void payResult(int code, int platform) {
                    MyLog.i(TAG, "ALI code=" + code + ", platform=" + platform);
                    // Code 0 refreshes membership status and code 4 shows the network toast; every
                    // other code is silent.
                    if (code == 0) {
                        //支付成功后刷新会员状态
                        requestWhetherVip();
                    } else {
                        if (code == 4) {
                            ToastUtil.makeText(getContext(), "当前网络不可用~");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from signing or Pay ends the flow with a failure toast and no status
            // refresh.
            ToastUtil.makeText(getContext(), "支付失败");
        }
    }

    private void requestWxPay() {
        SmApi.init(getContext());
        // Signing here is outside any try block, so an exception reaches the caller, which is the
        // pay click handler in the dialog.
        String str = PaySignUtil.geVipWxpaySign(good);
        good.setSign(str);
        SmApi.Pay(1, outTradeNo, good, new SdkPay() {
            @Override
            public void payResult(int code, int platform) {
                MyLog.i(TAG, "WX code= " + code + ", platform= " + platform);
                // Codes 0, 3 and 4 each get their own handling, and -1 is silent; any other code
                // shows a generic failure toast.
                switch (code) {
                    case 0:
                        //支付成功后刷新会员状态
                        requestWhetherVip();
                        break;
                    case 3:
                        ToastUtil.makeText(getContext(), "请先安装微信");
                        break;
                    case 4:
                        ToastUtil.makeText(getContext(), "当前网络不可用~");
                        break;
                    case -1:
                        break;
                    default:
                        ToastUtil.makeText(getContext(), "支付失败~");
                        break;
                }
            }
        });
    }
}
