/*
 * Gson model for a login-related response. Several JSON keys differ from the field names: "Accont"
 * maps to account, "yzm" to findPsd, "zt" to registerStatus and "ReTxt" to resultContent. All
 * fields are read-only once parsed. Missing keys leave userId at 0, state false and the strings
 * null.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class LoginResp {
    public String getResultContent() {
        return resultContent;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public String getFindPsd() {
        return findPsd;
    }

    public boolean isState() {
        return state;
    }

    @SerializedName("UserId")
    private int userId;
    @SerializedName("Accont")
    private String account;
    @SerializedName("Password")
    private String password;
    @SerializedName("CreDateTime")
    private String createDateTime;
    /**
     * A primitive boolean, so an absent or null "state" key reads as false.
     */
    @SerializedName("state")
    private boolean state;
    @SerializedName("yzm")
    private String findPsd;
    @SerializedName("zt")
    private String registerStatus;
    @SerializedName("ReTxt")
    private String resultContent;

    public int getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    /**
     * Prints every field, including password.
     */
    @Override
    public String toString() {
        return "LoginResp{" +
                "userId=" + userId +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", createDateTime='" + createDateTime + '\'' +
                ", state=" + state +
                ", findPsd='" + findPsd + '\'' +
                ", registerStatus='" + registerStatus + '\'' +
                ", resultContent='" + resultContent + '\'' +
                '}';
    }
}
