package sm.suming.sdk.pay;

/**
 * 支付回调
 */
public interface SdkPay {
    /**
     * @param code     0 成功 1 失败 -1 取消 3 未安装微信 4 网络不可用
     * @param platform 1 微信 4 支付宝
     */
    void payResult(int code, int platform);
}
