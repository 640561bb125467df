package sm.suming.sdk.json;

/**
 * alipay_signature.aspx 返回：codeState 为 SUCCESS 时 resultCode 是签好名的支付宝订单信息
 */
public class AliPayInfo {
    private String codeState;
    private String resultCode;

    public String getCodeState() {
        return codeState;
    }

    public String getResultCode() {
        return resultCode;
    }
}
