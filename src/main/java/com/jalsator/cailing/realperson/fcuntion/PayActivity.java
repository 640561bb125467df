/*
 * Shows a checkout screen for an order covering the phone numbers passed in the launching Intent,
 * and starts payment through SmApi. initView fills in the order id, the count and the totals from
 * the cached unit price, then getPrice refreshes that price from the server. The pay button takes
 * one of two paths. For WeChat it builds a Good and calls requestWx directly. For Alipay it calls
 * requestData, which posts the order to get a merchant number and then calls requestAliPay. The
 * fields orderNum, result and pointMoney keep that first response so a later tap can pay again
 * without posting. On success, both SDK callbacks show a NoticeDialog holding an OrderModel and
 * open WorkActivity.
 */
package com.jalsator.cailing.realperson.fcuntion;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.NewPayResp;
import com.jalsator.cailing.fragment.mine.WorkActivity;
import com.jalsator.cailing.realperson.base.BaseActivity;
import com.jalsator.cailing.realperson.model.AnchorModel;
import com.jalsator.cailing.realperson.model.OrderModel;
import com.jalsator.cailing.realperson.model.PayResult;
import com.jalsator.cailing.realperson.network.OkhttpManager;
import com.jalsator.cailing.realperson.network.ReqCallBack;
import com.jalsator.cailing.realperson.util.ConfigurationVariable;
import com.jalsator.cailing.realperson.util.Utils;
import com.jalsator.cailing.realperson.widget.MyToast;
import com.jalsator.cailing.realperson.widget.dialog.NoticeDialog;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.util.PaySignUtil;
import com.jalsator.cailing.util.ToastUtil;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sm.suming.sdk.SmApi;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.pay.SdkPay;

public class PayActivity extends BaseActivity {
    LinearLayout pay_ll;
    RelativeLayout pay_title_layout;
    TextView title_text;
    TextView title_right_text;
    RelativeLayout wxLayout;
    RelativeLayout zfbLayout;
    RadioButton wxRb;
    RadioButton zfbRb;
    ImageView title_return;

    TextView pay_order;
    TextView pay_count;
    TextView pay_amount;
    TextView pay_amounts;
    TextView pay_button;
    TextView pay_text;

    private AnchorModel anchorModel;
    /**
     * Order id shown on screen, sent as order_no to the server and passed to SmApi in the WeChat
     * path. It is set once in initView from System.currentTimeMillis().
     */
    private String order;
    /**
     * Unit price in yuan. Every total multiplies it by phones.size().
     */
    private double price = 0;
    private List<String> phones;
    /**
     * Starts false, so the Alipay path is used until the user selects WeChat.
     */
    private boolean isWx = false;
    /**
     * Empty until requestData gets its first HTTP response. Once non-empty, requestData skips the
     * server post and pays with the stored result and pointMoney.
     */
    private String orderNum = "";
    /**
     * Written only by requestData's posting branch, so the reuse branch depends on that earlier
     * call.
     */
    private int pointMoney;//支付金额，单位：分
    /**
     * Merchant number from the order response, or "ERROR" when the body was null or carried that
     * value.
     */
    private String result;
    /**
     * Static reference set in initContentView. It points at the most recently created PayActivity.
     */
    public static PayActivity instance = null;
    /**
     * Comma-joined phone list built by requestData and passed to requestWx from its response
     * callback.
     */
    private String UserName = "";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        instance = this;
    }

    @Override
    protected void initView() {
        pay_ll = (LinearLayout) findViewById(R.id.pay_ll);
        pay_title_layout = (RelativeLayout) findViewById(R.id.pay_title_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        wxLayout = (RelativeLayout) findViewById(R.id.wx_pay_layout);
        zfbLayout = (RelativeLayout) findViewById(R.id.ali_pay_layout);
        wxRb = (RadioButton) findViewById(R.id.wx_pay);
        zfbRb = (RadioButton) findViewById(R.id.ali_pay);
        title_return = (ImageView) findViewById(R.id.title_return);

        pay_order = (TextView) findViewById(R.id.pay_order);
        pay_count = (TextView) findViewById(R.id.pay_count);
        pay_amount = (TextView) findViewById(R.id.pay_amount);
        pay_amounts = (TextView) findViewById(R.id.pay_amounts);
        pay_button = (TextView) findViewById(R.id.pay_button);
        pay_text = (TextView) findViewById(R.id.pay_text);
        // The two radio buttons and their row layouts act as one exclusive pair. A tap changes
        // state only when the other option is checked, and isWx follows the selection.
        zfbRb.setOnClickListener(v -> {
            if (wxRb.isChecked()) {
                wxRb.setChecked(false);
                zfbRb.setChecked(true);
                isWx = false;
            }
        });
        wxRb.setOnClickListener(v -> {
            if (zfbRb.isChecked()) {
                wxRb.setChecked(true);
                zfbRb.setChecked(false);
                isWx = true;
            }
        });
        zfbLayout.setOnClickListener(v -> {
            if (wxRb.isChecked()) {
                wxRb.setChecked(false);
                zfbRb.setChecked(true);
                isWx = false;
            }
        });
        wxLayout.setOnClickListener(v -> {
            if (zfbRb.isChecked()) {
                wxRb.setChecked(true);
                zfbRb.setChecked(false);
                isWx = true;
            }
        });
        try {
            // The status bar height becomes the title's top padding and the navigation bar height
            // becomes the content's bottom margin, so neither is drawn under a system bar.
            int barHeight = Utils.getStatusBarHeight(this);
            int navigationBarHeight = Utils.getNavigationBarHeight(this);
            RelativeLayout.LayoutParams bglp = (RelativeLayout.LayoutParams) pay_ll.getLayoutParams();
            bglp.setMargins(0, 0, 0, navigationBarHeight);
            pay_ll.setLayoutParams(bglp);
            pay_title_layout.setPadding(0, barHeight, 0, 0);
            title_text.setText("支付");
            title_right_text.setText("须知");
            title_right_text.setVisibility(View.VISIBLE);

            anchorModel = (AnchorModel) this.getIntent().getSerializableExtra("anchorModel");
            order = System.currentTimeMillis() + "";
            phones = this.getIntent().getStringArrayListExtra("phones");
            // Uses the cached price before the network refresh. A non-numeric value throws here
            // and skips the remaining setup through the catch below.
            price = Double.parseDouble(ConfigurationVariable.getPrice());
            pay_order.setText(order);
            pay_count.setText(phones.size() + "");
            pay_amount.setText(price + "元");
            // BigDecimal keeps the displayed total exact. For example, 9.9 × 3 phones shows 29.7元,
            // where the double product would be 29.700000000000003.
            pay_amounts.setText(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(phones.size())) + "元");
            pay_text.setText("彩铃制作单价：优惠期" + ConfigurationVariable.getPrice() + "元/个");
            // Asynchronous. It overwrites price and both amount labels when the response arrives.
            getPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                MyToast.makeText("支付成功！");
                OrderModel orderModel = new OrderModel();
                orderModel.setDubbing_state("已接单");
                orderModel.setName(anchorModel.getName());
                orderModel.setImg_url(anchorModel.getImg_url());
                String UserName = "";
                for (int i = 0; i < phones.size(); i++) {
                    UserName = UserName + phones.get(i) + ",";
                }
                orderModel.setUsername(UserName);
                orderModel.setCredatetime(Utils.getDateToString(System.currentTimeMillis()));
                NoticeDialog.Builder noticeDialog = new NoticeDialog.Builder(PayActivity.this);
                noticeDialog.create().show();
                noticeDialog.setFinish(true);
                noticeDialog.setOrderModel(orderModel);
            } else {
                MyToast.makeText("支付失败！");
            }
        }
    };

    @Override
    protected void initData() {
        try {
            title_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            pay_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is acted on only when Utils.backDouble(1000L) returns false.
                    if (!Utils.backDouble(1000L)) {
                        if (isWx) {
                            //微信支付
                            String UserName = "";
                            for (int i = 0; i < phones.size(); i++) {
                                UserName = UserName + phones.get(i) + ",";
                            }
                            // Drops the trailing comma, so ["138","139"] becomes "138,139". The
                            // phones list must be non-empty, because an empty string makes
                            // substring(0, -1) throw.
                            UserName = UserName.substring(0, UserName.length() - 1);
                            // Converts yuan to fen with half-up rounding. For example, 9.9 × 3
                            // gives the double 29.700000000000003, ×100 gives about
                            // 2970.0000000000005, which rounds to 2970. This local value shadows
                            // the pointMoney field, which this path leaves unchanged.
                            double d = Double.parseDouble(price * phones.size() + "") * 100;//单位：分
                            BigDecimal bigDecimal = new BigDecimal(d).setScale(0, BigDecimal.ROUND_HALF_UP);
                            int pointMoney = bigDecimal.intValue();
                            requestWx(pointMoney, UserName, "上传彩铃");
                        } else {
                            //支付宝支付
                            requestData(order);
                        }
                    }
                }
            });
            title_right_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeDialog.Builder noticeDialog = new NoticeDialog.Builder(PayActivity.this);
                    noticeDialog.create().show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void requestWx(int pointMoney, String username, String makeType) {
        String UserId = ConfigurationVariable.getUser_phont();
        String pid = Build.BRAND;//获得手机品牌的方式Build.BRAND;
        String ANDROID_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String UserName = "";
        for (int i = 0; i < phones.size(); i++) {
            UserName = UserName + phones.get(i) + ",";
        }
        UserName.substring(0, UserName.length() - 1);
        // The Good takes its user name from the username parameter. order fills both of its
        // order-number slots, and the payment string is the double product's toString.
        Good good = new Good("配音彩铃秀", pointMoney, "配音彩铃秀", "127.0.0.1", pid, ANDROID_ID, username, "彩铃定制", makeType, order, true, anchorModel.getMessage(), anchorModel.getId() + "", UserId, order, (price * phones.size() + ""), isWx == true ? "微信官方支付" : "支付宝官方支付");
        // The signature is computed from the Good, so it is set only after the constructor has
        // filled every field.
        good.setSign(PaySignUtil.getWxpaySign(good));
        // SmApi is initialised with this activity right before each Pay call.
        SmApi.init(this);
        // In the callback, code 0 is success. Code 3 asks the user to install WeChat, code 4
        // reports no network, code -1 shows nothing, and any other code shows a generic failure
        // toast.
        SmApi.Pay(1, order, good, new SdkPay() {
            @Override
            public void payResult(int code, int platform) {
                if (code == 0) {
                    // The OrderModel's user name keeps its trailing comma here, unlike the name
                    // sent in the Good.
                    OrderModel orderModel = new OrderModel();
                    orderModel.setDubbing_state("已接单");
                    orderModel.setName(anchorModel.getName());
                    orderModel.setImg_url(anchorModel.getImg_url());
                    String UserName = "";
                    for (int i = 0; i < phones.size(); i++) {
                        UserName = UserName + phones.get(i) + ",";
                    }
                    orderModel.setUsername(UserName);
                    orderModel.setCredatetime(Utils.getDateToString(System.currentTimeMillis()));
                    NoticeDialog.Builder noticeDialog = new NoticeDialog.Builder(PayActivity.this);
                    noticeDialog.create().show();
                    noticeDialog.setFinish(true);
                    noticeDialog.setOrderModel(orderModel);
                    // WorkActivity is started right after the dialog is shown, and this activity
                    // is not finished here.
                    startActivity(new Intent(PayActivity.this, WorkActivity.class));
                } else {
                    if (code == 3) {
                        ToastUtil.makeText(PayActivity.this, "请先安装微信");
                    } else if (4 == code) {
                        ToastUtil.makeText(PayActivity.this, "当前网络不可用~");
                    } else if (-1 != code) {
                        ToastUtil.makeText(PayActivity.this, "支付失败~");
                    }
                }
            }
        });
    }

    /**
     * Reads the first element of the response's "list" array and takes its "price" string. It
     * stores that string in ConfigurationVariable and recomputes both amount labels. A parse
     * error, a missing key or an empty array shows the "数据异常" toast and leaves the old price.
     */
    private void getPrice() {
        OkhttpManager.getInstance(PayActivity.this).getHttp(Host.url("http://203.0.113.10:8055/api/Anchor/getprice?appname=彩铃定制"), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    ConfigurationVariable.setPrice(jsonArray.getJSONObject(0).getString("price"));
                    price = Double.parseDouble(ConfigurationVariable.getPrice());
                    pay_amount.setText(price + "元");
                    pay_amounts.setText(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(phones.size())) + "元");
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.makeText("数据异常！");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                MyToast.makeText(errorMsg);
            }
        });
    }


    public void requestData(String order_no) {
        // A non-empty orderNum means a response was already received, so this branch pays again
        // with the stored merchant number and amount and does not post the order again.
        if (!orderNum.equals("")) {
            // Order already placed: pay again with the stored merchant number
            Good good = new Good("配音彩铃秀", pointMoney);
            good.setSign(PaySignUtil.getAlipaySign(result, good));
            requestAliPay(result, good);
        } else {
            String UserId = ConfigurationVariable.getUser_phont();
            String pid = Build.BRAND;//获得手机品牌的方式Build.BRAND;
            String ANDROID_ID = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Appends to the UserName field rather than a local, so requestWx can later read the
            // joined list from the response callback.
            for (int i = 0; i < phones.size(); i++) {
                UserName = UserName + phones.get(i) + ",";
            }
            UserName = UserName.substring(0, UserName.length() - 1);
            // LinkedHashMap keeps insertion order, so the JSON keys are sent in the order they are
            // put.
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("APP_Name", "配音彩铃秀");
            linkedHashMap.put("Contents", anchorModel.getMessage());
            linkedHashMap.put("Dubbing_Id", anchorModel.getId() + "");
            linkedHashMap.put("UserId", UserId);
            linkedHashMap.put("order_no", order_no);
            linkedHashMap.put("pid", pid);
            linkedHashMap.put("client_id", ANDROID_ID);
            linkedHashMap.put("Payment", (price * phones.size() + ""));
            linkedHashMap.put("UserName", UserName);
            linkedHashMap.put("TaskName", "彩铃定制");
            linkedHashMap.put("type", "上传彩铃");
            // payType records which method was selected at the time the order was posted.
            linkedHashMap.put("payType", isWx == true ? "微信官方支付" : "支付宝官方支付");// 微信官方支付  支付宝官方支付
            Gson gson = new Gson();
            String json = gson.toJson(linkedHashMap, Map.class);
            // Same yuan-to-fen rounding as the pay button. The result is stored in the field so a
            // repeat payment reuses it.
            double d = Double.parseDouble(price * phones.size() + "") * 100;//单位：分
            BigDecimal bigDecimal = new BigDecimal(d).setScale(0, BigDecimal.ROUND_HALF_UP);
            pointMoney = bigDecimal.intValue();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            ApiService apiService = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/");
            Call<NewPayResp> payOrderInfoCall = apiService.postPayOrderInfo(body);
            payOrderInfoCall.enqueue(new Callback<NewPayResp>() {
                @Override
                public void onResponse(Call<NewPayResp> call, Response<NewPayResp> response) {
                    // Set on every HTTP response, including one that yields "ERROR", so later taps
                    // go through the reuse branch.
                    orderNum = order_no;
                    NewPayResp payResp = response.body();
                    // A null body (for example, a non-2xx response) is treated the same as an
                    // "ERROR" merchant number.
                    result = payResp == null ? "ERROR" : payResp.getMerNo();
                    if ("ERROR".equals(result)) {
                        ToastUtil.makeText(PayActivity.this, "支付失败,请重试~");
                    } else {
                        // isWx is read again when the response arrives, so the branch follows the
                        // selection current at that moment.
                        if (isWx == true) {
                            requestWx(pointMoney, UserName, "上传彩铃");
                        } else {
                            //支付宝
                            Good good = new Good("配音彩铃秀", pointMoney);
                            good.setSign(PaySignUtil.getAlipaySign(result, good));
                            requestAliPay(result, good);
                        }
                    }
                }

                @Override
                public void onFailure(Call<NewPayResp> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Pays with the server's merchant number as the trade number. An exception thrown
     * synchronously by SmApi.Pay is caught and shown as a failure toast.
     */
    private void requestAliPay(String outTradeNo, Good good) {
        SmApi.init(this);
        try {
            SmApi.Pay(4, outTradeNo, good, new SdkPay() {
                @Override
                public void payResult(int code, int platform) {
                    if (code == 0) {
                        OrderModel orderModel = new OrderModel();
                        orderModel.setDubbing_state("已接单");
                        orderModel.setName(anchorModel.getName());
                        orderModel.setImg_url(anchorModel.getImg_url());
                        String UserName = "";
                        for (int i = 0; i < phones.size(); i++) {
                            UserName = UserName + phones.get(i) + ",";
                        }
                        orderModel.setUsername(UserName);
                        orderModel.setCredatetime(Utils.getDateToString(System.currentTimeMillis()));
                        NoticeDialog.Builder noticeDialog = new NoticeDialog.Builder(PayActivity.this);
                        noticeDialog.create().show();
                        noticeDialog.setFinish(true);
                        noticeDialog.setOrderModel(orderModel);
                        startActivity(new Intent(PayActivity.this, WorkActivity.class));
                    } else {
                        // Only code 4 produces a message. Every other non-zero code ends silently.
                        if (4 == code)
                            ToastUtil.makeText(PayActivity.this, "当前网络不可用~");
                    }
                }
            });
        } catch (Exception e1) {
            ToastUtil.makeText(PayActivity.this, "支付失败");
        }
    }

    @Override
    public void releaseMemory() {

    }
}
