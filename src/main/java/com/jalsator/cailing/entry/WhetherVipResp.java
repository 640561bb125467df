/*
 * Gson model of a reply with a status from apistate, a Message, and a Code object parsed into the
 * nested CodeBean. If Code is missing, getVipPrice returns null, so callers must check it before
 * reading its fields. toString includes the nested bean through the bean's own toString.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class WhetherVipResp {
    @SerializedName("apistate")
    private String apiState;                    //接口状态
    @SerializedName("Message")
    private String message;
    /**
     * Code must be a JSON object here, because Gson cannot parse an array under Code into this
     * single bean.
     */
    @SerializedName("Code")
    private CodeBean vipPrice;

    public String getApiState() {
        return apiState;
    }

    public String getMessage() {
        return message;
    }

    public CodeBean getVipPrice() {
        return vipPrice;
    }

    @Override
    public String toString() {
        return "WhetherVipResp{" +
                "apiState='" + apiState + '\'' +
                ", message='" + message + '\'' +
                ", vipPrice=" + vipPrice +
                '}';
    }

    /**
     * All values, including price and both dates, are strings, so callers must parse them; absent
     * keys stay null.
     */
    public static class CodeBean {
        /**
         * The duration is held as text, and this class fixes no unit for it.
         */
        @SerializedName("Timer")
        private String timer;                   //时长
        @SerializedName("Price")
        private String price;                   //价格
        @SerializedName("SVIP_ID")
        private String svipId;                  //会员ID
        @SerializedName("Cre_Datetime")
        private String creDatetime;             //创建时间
        @SerializedName("Due_Datetime")
        private String dueDatetime;             //过期时间

        public String getSvipId() {
            return svipId;
        }

        public String getCreDatetime() {
            return creDatetime;
        }

        public String getDueDatetime() {
            return dueDatetime;
        }

        public String getTimer() {
            return timer;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Prints all five values, so a logged response shows every field.
         */
        @Override
        public String toString() {
            return "CodeBean{" +
                    "timer='" + timer + '\'' +
                    ", price='" + price + '\'' +
                    ", svipId='" + svipId + '\'' +
                    ", creDatetime='" + creDatetime + '\'' +
                    ", dueDatetime='" + dueDatetime + '\'' +
                    '}';
        }
    }
}
