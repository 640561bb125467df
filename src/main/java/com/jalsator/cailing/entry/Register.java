/*
 * Holds one CreateState string with a getter and a setter. It has no SerializedName, so Gson would
 * match the field name CreateState exactly.
 */
package com.jalsator.cailing.entry;

public class Register {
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
