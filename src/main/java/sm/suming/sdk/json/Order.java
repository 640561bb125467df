/*
 * Wraps the XML string that the server returns; toString shows it in full.
 */
package sm.suming.sdk.json;

/**
 * 微信统一下单结果（服务端返回的xml）
 */
public class Order {
    private String xml;

    public String getXml() {
        return xml;
    }

    @Override
    public String toString() {
        return "Order{xml='" + xml + "'}";
    }
}
