/*
 * Gson model of an SMS send reply that maps the lowercase keys status, returnmsg, taskid,
 * expenses, remaining and sendtime onto camel-case fields. Every value is a String, including
 * expenses and remaining, so numeric use needs parsing by the caller. No setters exist, and
 * toString prints all six fields.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class SendSmsResp {
    @SerializedName("status")
    private String status;
    @SerializedName("returnmsg")
    private String returnMsg;
    @SerializedName("taskid")
    private String taskId;
    @SerializedName("expenses")
    private String expenses;
    /**
     * Held as text like expenses. A null here means the key was absent.
     */
    @SerializedName("remaining")
    private String remaining;
    @SerializedName("sendtime")
    private String sendTime;

    public String getStatus() {
        return status;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getExpenses() {
        return expenses;
    }

    public String getRemaining() {
        return remaining;
    }

    public String getSendTime() {
        return sendTime;
    }

    @Override
    public String toString() {
        return "SendSmsResp{" +
                "status='" + status + '\'' +
                ", returnMsg='" + returnMsg + '\'' +
                ", taskId='" + taskId + '\'' +
                ", expenses='" + expenses + '\'' +
                ", remaining='" + remaining + '\'' +
                ", sendTime='" + sendTime + '\'' +
                '}';
    }
}
