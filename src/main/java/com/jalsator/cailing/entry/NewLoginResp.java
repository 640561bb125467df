/*
 * Gson reads the JSON key CreateState into the single string field, which stays null when the key
 * is absent. toString labels the object LoginResp.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class NewLoginResp {
    @SerializedName("CreateState")
    private String CreateState;                                        //登录状态

    public String getCreateState() {
        return CreateState;
    }

    public void setCreateState(String createState) {
        CreateState = createState;
    }

    @Override
    public String toString() {
        return "LoginResp{" +
                "CreateState='" + CreateState + '\'' +
                '}';
    }
}
