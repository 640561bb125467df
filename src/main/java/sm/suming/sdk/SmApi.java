/*
 * Routes payment, share and login requests from the host app to the WeChat and Alipay SDKs, and
 * reports each outcome through a callback the caller supplies. init must run first: it creates the
 * single instance, keeps the context weakly and initializes ApiManager. Pay, Share and Login store
 * their callback and request details on that instance before dispatching, so later asynchronous
 * results can find them. WXBack, WXPayBack, Resume and the Alipay worker thread deliver those
 * results, and donePay clears the pending payment state. Callbacks get a status code (0 success,
 * -1 cancel, 1 failure, 3 WeChat not installed, 4 network failure) and a platform code (1 WeChat,
 * 4 Alipay).
 */
package sm.suming.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalsator.cailing.constant.Host;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sm.suming.sdk.Constants.WXConstants;
import sm.suming.sdk.json.AliPayInfo;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.json.Order;
import sm.suming.sdk.json.WxPayInfo;
import sm.suming.sdk.login.SdkLogin;
import sm.suming.sdk.pay.SdkPay;
import sm.suming.sdk.plateform.ApiManager;
import sm.suming.sdk.share.SdkShare;
import sm.suming.sdk.share.WXShare;
import sm.suming.sdk.utils.AccessTokenKeeper;
import sm.suming.sdk.utils.HttpUtils;
import sm.suming.sdk.utils.OrderUtils;
import sm.suming.sdk.utils.ParseJson;
import sm.suming.sdk.utils.SDKLog;
import sm.suming.sdk.utils.ShareUtils;
import sm.suming.sdk.utils.alipay.OrderInfoUtil2_0;
import sm.suming.sdk.utils.alipay.PayResult;
import sm.suming.sdk.utils.wxpay.Util;
import sm.suming.sdk.utils.wxpay.WxPayUtils;
import sm.suming.sdk.view.PayDialog;

/**
 * Init SmApi 初始化支付
 * <p/>
 * Pay 暴露统一支付接口  wx 1 ,ali 4
 */
public class SmApi {
    private static final String TAG = "SmApi";
    /**
     * Holds the instance that init creates, and init replaces it on every call. Pay, Share, Login,
     * WXBack and WXPayBack dereference it without a check, so they assume init has already run;
     * only Resume tests it for null.
     */
    private static SmApi instance;
    /**
     * Held weakly so the SDK does not keep an Activity alive, which means getContext can return
     * null once the context is collected. AliPay casts this context to Activity, so Alipay
     * payments need init to be called with an Activity.
     */
    private WeakReference<Context> contextWeakReference;//上下文
    /**
     * Set by Pay and cleared by donePay. While it is non-null a payment counts as pending, and
     * onResume and wxPayBack report results only in that case.
     */
    private SdkPay sdkPay;//支付回调
    private SdkShare sdkShare;//分享回调
    private SdkLogin sdkLogin;//登陆回调
    private PayDialog payDialog;//支付弹窗
    /**
     * Bound to the main looper so that SDK calls and callbacks started on network threads can be
     * posted back to the UI thread.
     */
    private static final Handler gUiHandler = new Handler(Looper.getMainLooper());//主线程handler
    /**
     * Order number stored by Pay. AliPay sends it as merNo, and onResume uses it to query the
     * WeChat order status.
     */
    private String tran_id;//订单号
    /**
     * Nothing in this class assigns true to it, so checkWxLogin takes the full authorization path
     * through wxLogin.
     */
    private boolean isNeadFastLogin = false;//是否开启微信快速登陆
    /**
     * Stays 0 while no payment is pending. onResume runs its order query only when the value is 1,
     * meaning a WeChat payment.
     */
    private int payPlatform=0;//当前支付平台，根据不同平台支付状态处理不同业务
    private int loginType;
    /**
     * The constructor is private, so init is the only way an instance is created.
     */
    private SmApi() {//初始化支付环境
        SDKLog.i("支付初始化");

    }

    /**
     * Returns null when setContext has never been called or when the referenced context has been
     * garbage-collected.
     */
    private Context getContext() {
        return contextWeakReference != null ? contextWeakReference.get() : null;
    }

    public void setContext(Context context) {
        this.contextWeakReference = new WeakReference<Context>(context);
    }

    /**
     * Returns null until init has run at least once.
     */
    public static SmApi getInstance() {
        return instance;
    }

    //sdk api初始化
    public static void init(Context context) {
        // A new instance drops any callbacks, order number and platform that the previous instance
        // still held.
        instance = new SmApi();
        instance.setContext(context);
        // Must run before any WeChat call, because every WeChat path reaches the SDK through
        // ApiManager.getInstance().getWxapi().
        ApiManager.initApi(instance.getContext());
    }

    /**
     * @param platform   平台 1 微信 4 支付宝
     * @param outTradeNo 订单号
     * @param good       参数对象
     * @param sdkPay     支付回调
     */
    public static void Pay(int platform, String outTradeNo, Good good, SdkPay sdkPay) {
        // The callback, order number and platform are stored before dispatch so the asynchronous
        // result paths can read them. A platform other than 1 or 4 starts nothing, but these
        // fields stay set until donePay runs.
        SmApi.getInstance().sdkPay = sdkPay;//获取回调对象的引用
        SmApi.getInstance().tran_id = outTradeNo;//获取订单号
        SmApi.getInstance().payPlatform = platform;//获取支付平台标示
        switch (platform) {
            case 1:
                SmApi.getInstance().WXPay(good);
                break;
            case 4:
                SmApi.getInstance().AliPay(good);
                break;
        }
    }

    /**
     * @param platform 平台 1 微信
     * @param wxShare  分享数据
     * @param sdkShare 分享回调
     */
    public static void Share(int platform, WXShare wxShare, SdkShare sdkShare) {
        // Only platform 1 (WeChat) is handled; any other value just stores the callback.
        SmApi.getInstance().sdkShare = sdkShare;
        switch (platform) {
            case 1:
                SmApi.getInstance().wxShare(wxShare);
                break;
        }
    }

    /**
     * @param platform 平台 1 微信 2 qq 3 微博
     * @param sdkLogin 登陆回调
     */
    public static void Login(int platform, SdkLogin sdkLogin) {
        // Codes 2 and 3 call qqLogin and wbLogin, which have empty bodies, so only code 1 starts a
        // login.
        SmApi.getInstance().sdkLogin = sdkLogin;
        SmApi.getInstance().loginType=platform;
        switch (platform) {
            case 1:
                SmApi.getInstance().checkWxLogin();
                break;
            case 2:
                SmApi.getInstance().qqLogin();
                break;
            case 3:
                SmApi.getInstance().wbLogin();
                break;
        }
    }

    private void checkWxLogin() {
        // Loads the saved token into the shared WXConstants.token. A refresh-token login is tried
        // only when a token exists and fast login is enabled; otherwise a new authorization
        // request is sent.
        WXConstants.token = AccessTokenKeeper.readWXAccessToken(instance.getContext());
        if (WXConstants.token != null&&isNeadFastLogin) {
            SDKLog.i("开始快速登陆");
            wxFastLogin(WXConstants.token.getRefresh_token());
        } else {
            wxLogin();
        }
    }


    /**
     * Asks the backend to create a WeChat order, then signs and sends a PayReq built from the
     * prepay data the backend returns. The result comes back later through WXPayBack or Resume.
     */
    private void WXPay(Good good) {
        // A LinkedHashMap keeps insertion order, so the fields appear in the JSON body in exactly
        // this order.
        LinkedHashMap<String, String> sParaTemp = new LinkedHashMap<String, String>();
        String APPName = "配音彩铃秀";
        String body = "配音彩铃秀";
        sParaTemp.put("APPName", APPName);
        // The price is sent as the raw getGoodPrice value, while AliPay divides the same value by
        // 100 first.
        sParaTemp.put("price", "" + good.getGoodPrice());
        sParaTemp.put("body", body);
        sParaTemp.put("pid", good.getPid());
        sParaTemp.put("client_id", good.getClientId());
        sParaTemp.put("UserName", good.getUsername());
        sParaTemp.put("TaskName", good.getTaskName());
        sParaTemp.put("type", good.getType());
        sParaTemp.put("apiversion", "1.1");
        sParaTemp.put("Sign", good.getSign());
        // Fields such as content, dubbing id, user, order_no and payment are added only for goods
        // that report isReal.
        if (good.isReal()) {
            sParaTemp.put("Contents", good.getContents());
            sParaTemp.put("Dubbing_Id", good.getDubbing_id());
            sParaTemp.put("UserId", good.getUserId());
            sParaTemp.put("order_no", good.getOrder_no());
            sParaTemp.put("Payment", good.getPayment());
            sParaTemp.put("payType", good.getPayType());
        }
        Gson gson = new Gson();
        String json = gson.toJson(sParaTemp, Map.class);
        String url = Host.url("http://203.0.113.10:8055/pay/WeChat_order.aspx");
        // When the good has a non-empty upload number, it is appended after Host.url has built the
        // base address, as the upload_no query value.
        if (good.getUploadNo()!=null&&good.getUploadNo().length()>0){
            url = Host.url("http://203.0.113.10:8055/pay/WeChat_order.aspx?upload_no=")+good.getUploadNo();
        }
        Log.i(TAG, "WXPay: "+url+", "+json);
        HttpUtils.doPostWeChatAsyn(url,
                json,
                new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        Log.i(TAG, "onRequestComplete: "+result);
                        Gson gson = new Gson();
                        WxPayInfo payInfo;
                        try {
                            // A body that is not valid JSON throws JsonParseException and is
                            // caught. An empty body yields null, and both cases fall through to an
                            // empty WxPayInfo below.
                            payInfo = gson.fromJson(result, WxPayInfo.class);
                        } catch (JsonParseException e) {
                            payInfo = null;
                        }
                        if (payInfo == null) {
                            payInfo = new WxPayInfo();//空的或不是JSON的应答：没有codeState，按下单失败处理
                        }
                        final Order order = payInfo.getOrder();
                        // Only the exact string "SUCCESS" counts as a created order. A success
                        // reply with no order or an empty xml field ends the payment through
                        // donePay without calling the callback.
                        if ("SUCCESS".equals(payInfo.getCodeState())) {
                            if (order == null || TextUtils.isEmpty(order.getXml())) {
                                donePay();
                            } else {
                                Log.i(TAG, "onRequestComplete: 2");
                                SDKLog.i("呵呵哈哈哈，获取订单成功了" + order.toString());
                                if (payDialog != null) {
                                    payDialog.dismiss();
                                }
                                // If WeChat is not installed, the caller gets status 3 for
                                // platform 1 before the pending state is cleared.
                                if (!ApiManager.getInstance().getWxapi().isWXAppInstalled()) {
                                    if (sdkPay != null) {
                                        sdkPay.payResult(3, 1);
                                    }
                                    donePay();
                                } else {
                                    // The PayReq is built and sent on the main thread because this
                                    // callback may run on HttpUtils' worker thread.
                                    gUiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // mch_id and prepay_id come from the XML returned by
                                            // the server, not from local constants as in wxPay.
                                            Map<String, String> xml = Xml.decodeXml(order.getXml());
                                            Log.i(TAG, "run: "+xml);

                                            PayReq req = new PayReq();
                                            StringBuffer sb = new StringBuffer();
                                            req.appId ="WX_APP_ID_PLACEHOLDER";
                                            req.partnerId = xml.get("mch_id");
                                            req.prepayId = xml.get("prepay_id");
                                            req.packageValue = "Sign=WXPay";
                                            req.nonceStr = OrderUtils.genNonceStr();
                                            req.timeStamp = String.valueOf(OrderUtils.genTimeStamp());
                                            // The six parameters are listed in ascending key order
                                            // and signed together by genAppSign, so the signature
                                            // covers exactly the values set on req.
                                            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                                            signParams.add(new BasicNameValuePair("appid", req.appId));
                                            signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                                            signParams.add(new BasicNameValuePair("package", req.packageValue));
                                            signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                                            signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                                            signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
                                            req.sign = WxPayUtils.genAppSign(signParams, sb);
                                            sb.append("sign\n" + req.sign + "\n\n");
                                            SDKLog.i("微信支付签名参数" + signParams.toString());


                                            // The app is registered with the WeChat API just
                                            // before sendReq, on every payment.
                                            ApiManager.getInstance().getWxapi().registerApp("WX_APP_ID_PLACEHOLDER");
                                            // The "Pay" tag is set on the request so the response
                                            // can be told apart from share and login responses.
                                            req.transaction = "Pay";
                                            ApiManager.getInstance().getWxapi().sendReq(req);


                                        }
                                    });
                                }
                            }
                        } else {
                            Log.i(TAG, "onRequestComplete: 1");
                            // A reply whose codeState is not "SUCCESS" is reported as failure (1)
                            // for WeChat, and then the pending state is cleared.
                            sdkPay.payResult(1, 1);
                            donePay();
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        // A transport error clears the pending state without notifying the
                        // callback.
                        donePay();
                    }
                }
        );
    }

    //直接向微信统一下单接口请求预支付订单，再调起微信支付
    private void wxPay(final Good good) {
        // Runs on a new thread because Util.httpPost blocks. The request body comes from
        // WxPayUtils.genProductArgs using the good and the stored tran_id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
                String entity = WxPayUtils.genProductArgs(good, tran_id);
                SDKLog.i("生成prepayid参数" + entity);
                byte[] buf = Util.httpPost(url, entity);

                if (payDialog != null) {
                    payDialog.dismiss();
                }
                if (buf != null && buf.length != 0) {
                    String content = new String(buf);
                    SDKLog.i("prepayid返回结果" + content);
                    final Map<String, String> xml = WxPayUtils.decodeXml(content);
                    // A missing context or unparseable XML ends the payment silently through
                    // donePay.
                    if (getContext() == null || xml == null) {
                        donePay();
                    } else if (!ApiManager.getInstance().getWxapi().isWXAppInstalled()) {
                        if (sdkPay != null) {
                            sdkPay.payResult(3, 1);
                        }
                        donePay();
                    } else {
                        gUiHandler.post(new Runnable() {
                            public void run() {
                                PayReq req = new PayReq();
                                StringBuffer sb = new StringBuffer();
                                req.appId ="WX_APP_ID_PLACEHOLDER";
                                // The partner id is taken from WXConstants.MCH_ID here, whereas
                                // WXPay reads mch_id from the server's XML.
                                req.partnerId = WXConstants.MCH_ID;
                                req.prepayId = xml.get("prepay_id");
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = OrderUtils.genNonceStr();
                                req.timeStamp = String.valueOf(OrderUtils.genTimeStamp());
                                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                                signParams.add(new BasicNameValuePair("appid", req.appId));
                                signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                                signParams.add(new BasicNameValuePair("package", req.packageValue));
                                signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                                signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                                signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
                                req.sign = WxPayUtils.genAppSign(signParams, sb);
                                sb.append("sign\n" + req.sign + "\n\n");
                                SDKLog.i("微信支付签名参数" + signParams.toString());
                                ApiManager.getInstance().getWxapi().registerApp("WX_APP_ID_PLACEHOLDER");
                                req.transaction = "Pay";//判定回调是什么类型的
                                ApiManager.getInstance().getWxapi().sendReq(req);

                            }
                        });
                    }
                } else {
                    SDKLog.i("网络请求失败");
                    // A null or empty response is reported as network failure (4).
                    sdkPay.payResult(4, 1);
                    donePay();
                }
            }
        }).start();
    }

    /**
     * Asks the backend for a signed Alipay order string, then runs PayTask.payV2 on a worker
     * thread and posts the outcome to the main thread.
     */
    private void AliPay(Good good) {
        LinkedHashMap<String, String> sParaTemp = new LinkedHashMap<String, String>();
        // Converts the stored price by dividing by 100. For example, 1990 becomes 19.9, which the
        // string concatenation below sends as "19.9"; 100 becomes 1.0 and is sent as "1.0".
        double price = good.getGoodPrice() / 100d;
        String body = "配音彩铃秀";
        String goodsTitle = "配音彩铃秀";
        sParaTemp.put("apiversion", "1.1");
        sParaTemp.put("APPName", "配音彩铃秀");
        sParaTemp.put("body", body);
        // Relies on Pay having stored tran_id before calling AliPay.
        sParaTemp.put("merNo", tran_id);
        sParaTemp.put("price", price + "");
        sParaTemp.put("subject", goodsTitle);
        sParaTemp.put("Sign", good.getSign());
        Gson gson = new Gson();
        String json = gson.toJson(sParaTemp, Map.class);
        SDKLog.i("支付宝json: " + json);
        String url = Host.url("http://203.0.113.10:8055/pay/alipay_signature.aspx");
        if (good.getUploadNo()!=null&&good.getUploadNo().length()>0){
            url = Host.url("http://203.0.113.10:8055/pay/alipay_signature.aspx?upload_no=")+good.getUploadNo();
        }
        Log.i(TAG, "AliPay: "+url+", "+json);
        HttpUtils.doPostAsyn(url, json, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                Gson gson = new Gson();
                AliPayInfo payInfo;
                try {
                    payInfo = gson.fromJson(result, AliPayInfo.class);
                } catch (JsonParseException e) {
                    payInfo = null;
                }
                if (payInfo == null) {
                    payInfo = new AliPayInfo();//空的或不是JSON的应答：没有codeState，按下单失败处理
                }
                // The resultCode field carries the order string that payV2 consumes.
                final String orderInfo = payInfo.getResultCode();
                if ("SUCCESS".equals(payInfo.getCodeState())) {
                    // payV2 blocks while the Alipay UI is shown, so it runs on its own thread
                    // rather than on the caller's thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Log.i("PayFragment", "2run: "+orderInfo);
                            Context context = getInstance().getContext();
                            try {
                                // The cast requires the stored context to be an Activity. Any
                                // exception here skips the callback and goes to the catch below,
                                // which ends the payment.
                                PayTask alipay = new PayTask((Activity) context);
                                Map<String, String> result = null;
                                // 调起支付失败时result保持为空，按取消处理
                                try {
                                    // Any Throwable from payV2 is swallowed, which leaves result
                                    // null. The posted runnable then reports it as cancel (-1).
                                    result = alipay.payV2(orderInfo, true);
                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                } finally {
                                    Log.i("PayFragment", "-----run: " + result);
                                }
                                final Map<String, String> payed = result;
                                // 支付结果回到主线程：调用方在回调里弹窗、跳转
                                gUiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (sdkPay != null && payed != null) {
                                                SDKLog.i("支付宝订单信息" + payed.toString());
                                                PayResult payResult = new PayResult(payed);
                                                String resultStatus = payResult.getResultStatus();
                                                // 判断resultStatus 为9000则代表支付成功
                                                if (TextUtils.equals(resultStatus, "9000")) {
                                                    sdkPay.payResult(0, 4);
                                                } else {
                                                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                                    sdkPay.payResult(1, 4);
                                                }
                                            } else if (sdkPay != null) {
                                                sdkPay.payResult(-1, 4);
                                            }
                                        } finally {
                                            // donePay runs in finally, so the pending state is
                                            // cleared even if the caller's callback throws.
                                            donePay();
                                        }
                                    }
                                });
                            } catch (Exception e) {

                                // Reached when building PayTask or posting fails; the payment ends
                                // without any callback.
                                SDKLog.i(e.toString());
                                donePay();
                            }
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else{
                    Log.i(TAG, "onRequestComplete: "+payInfo.getCodeState());
                    // A reply whose codeState is not "SUCCESS" is reported to the caller as
                    // failure (1) for platform 4.
                    sdkPay.payResult(1, 4);
                }

            }

            @Override
            public void onRequestError(String msg) {
                // A request error is only logged; the caller's callback is not invoked here.
                SDKLog.i("支付宝订单信息" + msg.toString());
            }
        });
    }

    /**
     * Builds and signs the Alipay order locally through OrderInfoUtil2_0 instead of asking the
     * backend, and joins the parameters and the signature with "&". Unlike AliPay, the callback is
     * called directly from the worker thread, and donePay runs in finally once payV2 returns or
     * throws.
     */
    private void aliPay(Good good) {
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("ALIPAY_APP_ID_PLACEHOLDER", good,tran_id);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, "");
        final String orderInfo = orderParam + "&" + sign;
        if (payDialog != null) {
            payDialog.dismiss();
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                Context context = getInstance().getContext();
                try {
                    PayTask alipay = new PayTask((Activity) context);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    if (sdkPay != null && result != null) {
                        SDKLog.i("支付宝订单信息" + result.toString());
                        PayResult payResult = new PayResult(result);
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            sdkPay.payResult(0, 4);
                        } else {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            sdkPay.payResult(1, 4);
                        }
                    } else if (sdkPay != null) {
                        sdkPay.payResult(-1, 4);
                    }
                } catch (Exception e) {

                    SDKLog.i(e.toString());
                } finally {
                    donePay();
                }

            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    private void wxShare(WXShare shareWx) {
        // Status 3 is reported only when a share callback exists. Without a callback, the request
        // is built and sent even if WeChat is not installed.
        if (!ApiManager.getInstance().getWxapi().isWXAppInstalled() && sdkShare != null) {
            sdkShare.shareResult(3, 1);
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The "Share" tag is what wxBack checks to route the response to the share callback.
            req.transaction = "Share";//判定回调是什么类型的
            req.scene = 1;
            // Type 1 sends a webpage with a thumbnail, and type 3 sends the bitmap itself with a
            // thumbnail. Any other type sends the request with no message set.
            if (shareWx.getShareType() == 1) {
                String url = shareWx.getLink();

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareWx.getTitle();
                msg.description = shareWx.getContent();
                // The thumbnail is 100 pixels high, and its width keeps the aspect ratio. For
                // example, a 400x200 bitmap gives a scale of 2.0 and a 200x100 thumbnail; a
                // portrait 200x400 bitmap gives 50x100.
                float scale = (float) shareWx.getBitmap().getWidth() / shareWx.getBitmap().getHeight();
                Bitmap thumb = Bitmap.createScaledBitmap(shareWx.getBitmap(), (int) (100 * scale), 100, true);
                msg.thumbData = ShareUtils.getBitmapBytes(thumb, false);
                req.message = msg;
            } else if (shareWx.getShareType() == 3) {
                WXImageObject imgObj = new WXImageObject(shareWx.getBitmap());//不宜过大
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                float scale = (float) shareWx.getBitmap().getWidth() / shareWx.getBitmap().getHeight();
                Bitmap thumbBmp = Bitmap.createScaledBitmap(shareWx.getBitmap(), (int) (100 * scale), 100, true);
                msg.thumbData = ShareUtils.getBitmapBytes(thumbBmp, true);
                req.message = msg;
            }

            ApiManager.getInstance().getWxapi().sendReq(req);
        }
    }

    /**
     * Sends a WeChat authorization request with the snsapi_userinfo scope. The answer arrives
     * later through WXBack and is routed by the "Login" tag.
     */
    private void wxLogin() {
        if (!ApiManager.getInstance().getWxapi().isWXAppInstalled()) {
            // Reports status 3 to the login callback when WeChat is not installed.
            sdkLogin.loginResult(3, 1, null,"");
        }
        SendAuth.Req req = new SendAuth.Req();
        req.transaction = "Login";//判定回调是什么类型的
        req.scope = "snsapi_userinfo";
        req.state = "testLogin";
        ApiManager.getInstance().getWxapi().sendReq(req);
        SDKLog.i("开始尝试登陆");
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getInstance() == null) {

        }
    }

    private void qqLogin() {

    }

    private void wbLogin() {

    }

    /**
     * Runs on a new thread because HttpUtils.doGet is called synchronously. It exchanges the
     * refresh token for a new token, then fetches user info with its access_token and openid. The
     * login callback is invoked from this background thread. If the token cannot be parsed, it
     * falls back to a full authorization through wxLogin.
     */
    private void wxFastLogin(final String refresh_token) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String getToken = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=WX_APP_ID_PLACEHOLDER&grant_type=refresh_token&refresh_token=" + refresh_token;
                String result = HttpUtils.doGet(getToken);
                WXConstants.token = ParseJson.getAccessToken(result);
                if (WXConstants.token != null) {
                    String getUser_info = "https://api.weixin.qq.com/sns/userinfo?" +
                            "access_token=" + WXConstants.token.getAccess_token() + "" +
                            "&openid=" + WXConstants.token.getOpenid();
                    String loginResult = HttpUtils.doGet(getUser_info);
                    SDKLog.i(loginResult);
                    WXConstants.user = ParseJson.getWXUserINfo(loginResult);
                    if (WXConstants.user != null) {
                        // On success the new refresh token is passed to the caller, whereas the
                        // authorization-code path in wxBack passes null.
                        sdkLogin.loginResult(0, 1, WXConstants.user,WXConstants.token.getRefresh_token());
                    } else {
                        sdkLogin.loginResult(1, 1, null,WXConstants.token.getRefresh_token());
                    }
                } else {
                    wxLogin();

                }
            }
        }).start();
    }

    /**
     * 回到前台时查询微信支付订单状态
     */
    public static void Resume() {
        // Meant to be called when the host returns to the foreground. It is the only static entry
        // point that tolerates a missing init.
        if (getInstance() != null) {
            getInstance().onResume();
        }
    }

    /**
     * Only a pending WeChat payment triggers a query. An Alipay payment or an idle instance does
     * nothing here.
     */
    private void onResume() {
        if (sdkPay != null) {
            switch (payPlatform) {
                case 1:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url = String.format("https://api.mch.weixin.qq.com/pay/orderquery");
                            // The query is built from the stored tran_id, so it checks the order
                            // that Pay recorded.
                            String entity = WxPayUtils.genQueryOrderArgs(tran_id);
                            byte[] buf = Util.httpPost(url, entity);
                            if (buf != null && buf.length != 0) {
                                String content = new String(buf);
                                SDKLog.i("查询订单返回结果" + content);
                                Map<String, String> xml = WxPayUtils.decodeXml(content);
                                // trade_state "SUCCESS" maps to 0, "NOTPAY" to -1 and any other
                                // state to 1. A reply without trade_state counts as failure (1),
                                // and an empty response as network failure (4).
                                if (xml != null && xml.get("trade_state") != null) {
                                    if (xml.get("trade_state").equals("SUCCESS")) {
                                        sdkPay.payResult(0, 1);
                                    } else if (xml.get("trade_state").equals("NOTPAY")) {
                                        sdkPay.payResult(-1, 1);
                                    } else {
                                        sdkPay.payResult(1, 1);
                                    }
                                } else {
                                    sdkPay.payResult(1, 1);
                                }
                            } else {
                                SDKLog.i("网络请求失败");
                                sdkPay.payResult(4, 1);
                            }
                            // Runs in every branch, so after one query the pending state is
                            // cleared and a later Resume does nothing.
                            donePay();
                        }
                    }).start();
                    break;
            }
        }
    }

    public static void WXBack(BaseResp resp) {
        // Forwards share and login responses from the WeChat entry activity. This assumes init has
        // already run.
        SmApi.getInstance().wxBack(resp);
    }

    public static void WXPayBack(BaseResp resp) {
        // Forwards WeChat payment responses. Like WXBack, it assumes init has run.
        getInstance().wxPayBack(resp);
    }

    public void wxBack(BaseResp resp) {
        // Routes by the transaction tag set on the outgoing request. Share errCodes 0, -2 and -4
        // map to 0, -1 and 1, and any other share errCode produces no callback.
        if (resp.transaction.equals("Share")) {
            switch (resp.errCode) {
                case 0:
                    SDKLog.i("分享成功");
                    sdkShare.shareResult(0, 1);//参数为状态码及平台
                    break;
                case -2:
                    SDKLog.i("分享取消");
                    sdkShare.shareResult(-1, 1);
                    break;
                case -4:
                    SDKLog.i("分享错误-4");
                    sdkShare.shareResult(1, 1);//参数为状态码及平台
                    break;
            }
        } else if (resp.transaction.equals("Login")) {
            // A SendMessageToWX.Resp carrying the "Login" tag is reported as cancel; every other
            // login response is cast to SendAuth.Resp.
            if (resp instanceof SendMessageToWX.Resp) {
                sdkLogin.loginResult(-1, 1, null,"");
            } else {
                final SendAuth.Resp loginResp = (SendAuth.Resp) resp;
                switch (resp.errCode) {
                    case 0:
                        // The authorization code and state are kept in the shared WXConstants
                        // fields, next to the token and user set below.
                        WXConstants.code = loginResp.code;
                        WXConstants.state = loginResp.state;


                        // The token exchange and user-info fetch block on HttpUtils.doGet, so they
                        // run on a new thread, and the login callback is called from that thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String getToken = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=WX_APP_ID_PLACEHOLDER&secret=WX_APP_SECRET_PLACEHOLDER&code=" + loginResp.code + "&grant_type=authorization_code";
                                String result = HttpUtils.doGet(getToken);
                                WXConstants.token = ParseJson.getAccessToken(result);
                                if (WXConstants.token != null) {
                                    // Saves the new token so that a later checkWxLogin can find it
                                    // through AccessTokenKeeper.readWXAccessToken.
                                    AccessTokenKeeper.writeWXAccessToken(getContext(), WXConstants.token);
                                    String getUser_info = "https://api.weixin.qq.com/sns/userinfo?" +
                                            "access_token=" + WXConstants.token.getAccess_token() + "" +
                                            "&openid=" + WXConstants.token.getOpenid();
                                    String loginResult = HttpUtils.doGet(getUser_info);
                                    WXConstants.user = ParseJson.getWXUserINfo(loginResult);
                                    if (WXConstants.user != null) {
                                        sdkLogin.loginResult(0, 1, WXConstants.user,null);
                                    } else {
                                        sdkLogin.loginResult(1, 1, null,null);
                                    }
                                } else {
                                    sdkLogin.loginResult(1, 1, null,null);

                                }
                            }
                        }).start();
                        break;
                    case -2:
                        // A user cancel (-2) maps to -1 and an error (-4) maps to 1. Any other
                        // errCode produces no callback.
                        sdkLogin.loginResult(-1, 1, null,null);
                        break;
                    case -4:
                        sdkLogin.loginResult(1, 1, null,null);
                        break;
                }
            }
        }
    }

    /**
     * Maps errCode 0 to success, -2 to cancel and any other value to failure. If onResume or
     * another path has already cleared sdkPay, the response is ignored.
     */
    public void wxPayBack(BaseResp resp) {
        SDKLog.i("SmApi: " + (sdkPay == null));

        if (sdkPay != null) {
            if (resp.errCode == 0) {
                sdkPay.payResult(0, 1);
            } else if (resp.errCode == -2) {
                sdkPay.payResult(-1, 1);
            } else {
                sdkPay.payResult(1, 1);
            }
            donePay();
        }
    }

    /**
     * Closes the dialog if it is showing and resets payPlatform and sdkPay. After this, onResume
     * and wxPayBack do nothing until the next Pay.
     */
    private void donePay() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payPlatform=0;
        sdkPay = null;
    }


}
