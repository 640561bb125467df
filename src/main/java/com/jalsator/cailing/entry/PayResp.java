/*
 * Gson model of a payment reply. Each field is filled from the JSON key in its SerializedName, so
 * a Java name can differ from its key, as result does by reading zy. There are only getters.
 * Missing keys leave strings null and numbers at 0 or 0.0. toString prints merNo alone.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class PayResp {
    @SerializedName("merNo")
    private String merNo;                               //商户号
    @SerializedName("zy")
    private String result;                               //支付结果
    @SerializedName("OrderId")
    private int orderId;                                //订单编号
    /**
     * This is a textual order number, separate from the int orderId that is read from OrderId.
     */
    @SerializedName("OrderNo")
    private String orderNo;
    @SerializedName("TaskId")
    private String taskId;                              //任务ID
    /**
     * Both timestamps arrive as unparsed strings, so callers must parse them.
     */
    @SerializedName("CreDatetime")
    private String creDatetime;                         //创建时间
    @SerializedName("Duedatetime")
    private String duedatetime;                         //过期时间
    @SerializedName("UserName")
    private String userName;                            //用户名
    /**
     * payment and amount come from the separate keys Payment and Amount, and nothing here relates
     * one to the other.
     */
    @SerializedName("Payment")
    private double payment;
    @SerializedName("Amount")
    private double amount;                              //支付金额
    @SerializedName("PayType")
    private String payType;                             //支付类型
    /**
     * state is an int code while result is a string, and this class interprets neither of them.
     */
    @SerializedName("state")
    private int state;                                  //支付状态
    @SerializedName("TaskName")
    private String taskName;

    public String getMerNo() {
        return merNo;
    }

    public String getResult() {
        return result;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getCreDatetime() {
        return creDatetime;
    }

    public String getDuedatetime() {
        return duedatetime;
    }

    public String getUserName() {
        return userName;
    }

    public double getPayment() {
        return payment;
    }

    public double getAmount() {
        return amount;
    }

    public String getPayType() {
        return payType;
    }

    public int getState() {
        return state;
    }

    public String getTaskName() {
        return taskName;
    }

    @Override
    public String toString() {
        return "PayResp{" +
                "merNo='" + merNo + '\'' +
                '}';
    }
}
