/*
 * Carries one order's payment parameters. The constructors chain, each calling a shorter one and
 * adding more fields, so any field a constructor doesn't take stays null, or false for isReal.
 * Only type and sign can change after construction; everything else is read through getters.
 */
package sm.suming.sdk.json;

/**
 * 支付参数对象，goodPrice 单位：分
 */
public class Good {
    private String goodName;
    /**
     * Example: 990 stands for 9.90 yuan.
     */
    private int goodPrice;
    private String body;
    private String ip;
    private String pid;
    private String clientId;
    private String username;
    private String taskName;
    private String type;
    private String uploadNo;
    /**
     * Not taken by any constructor; stays null until setSign is called.
     */
    private String sign;
    //真人彩铃订单
    private boolean isReal;
    private String contents;
    private String dubbing_id;
    private String userId;
    private String order_no;
    private String payment;
    private String payType;

    /**
     * Minimal form with only name and price; every other field keeps its default.
     */
    public Good(String goodName, int goodPrice) {
        this.goodName = goodName;
        this.goodPrice = goodPrice;
    }

    /**
     * Name and price plus an upload number, with body, ip and the other request fields left null.
     */
    public Good(String goodName, int goodPrice, String uploadNo) {
        this(goodName, goodPrice);
        this.uploadNo = uploadNo;
    }

    /**
     * The full request fields, without an upload number.
     */
    public Good(String goodName, int goodPrice, String body, String ip, String pid, String clientId,
                String username, String taskName, String type) {
        this(goodName, goodPrice);
        this.body = body;
        this.ip = ip;
        this.pid = pid;
        this.clientId = clientId;
        this.username = username;
        this.taskName = taskName;
        this.type = type;
    }

    /**
     * Same as the nine-argument form, plus uploadNo.
     */
    public Good(String goodName, int goodPrice, String body, String ip, String pid, String clientId,
                String username, String taskName, String type, String uploadNo) {
        this(goodName, goodPrice, body, ip, pid, clientId, username, taskName, type);
        this.uploadNo = uploadNo;
    }

    /**
     * Adds the real-person order fields on top of the ten-argument form.
     */
    public Good(String goodName, int goodPrice, String body, String ip, String pid, String clientId,
                String username, String taskName, String type, String uploadNo, boolean isReal,
                String contents, String dubbing_id, String userId, String order_no, String payment, String payType) {
        this(goodName, goodPrice, body, ip, pid, clientId, username, taskName, type, uploadNo);
        this.isReal = isReal;
        this.contents = contents;
        this.dubbing_id = dubbing_id;
        this.userId = userId;
        this.order_no = order_no;
        this.payment = payment;
        this.payType = payType;
    }

    public String getGoodName() {
        return goodName;
    }

    public int getGoodPrice() {
        return goodPrice;
    }

    public String getBody() {
        return body;
    }

    public String getIp() {
        return ip;
    }

    public String getPid() {
        return pid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUsername() {
        return username;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUploadNo() {
        return uploadNo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isReal() {
        return isReal;
    }

    public String getContents() {
        return contents;
    }

    public String getDubbing_id() {
        return dubbing_id;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPayment() {
        return payment;
    }

    public String getPayType() {
        return payType;
    }
}
