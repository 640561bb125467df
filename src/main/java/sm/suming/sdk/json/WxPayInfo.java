package sm.suming.sdk.json;

/**
 * WeChat_order.aspx 返回：codeState 为 SUCCESS 时 order 带统一下单xml
 */
public class WxPayInfo {
    private String codeState;
    private Order order;

    public String getCodeState() {
        return codeState;
    }

    public Order getOrder() {
        return order;
    }
}
