/*
 * Model of a JSON response read by Gson. Price, dates and IDs are all kept as raw strings, so
 * callers must parse or format them themselves.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class CodeBean {
    @SerializedName("Timer")
    private String timer;
    @SerializedName("SVIP_ID")
    private String svipId;
    @SerializedName("Price")
    private String price;
    @SerializedName("RE_Price")
    private String rePrice;

    public String getRePrice() {
        return rePrice;
    }

    public String getSvipId() {
        return svipId;
    }

    public String getCreDatetime() {
        return creDatetime;
    }

    public String getDueDatetime() {
        return dueDatetime;
    }

    /**
     * Gson binds these fields the same way whether they are declared before or after the getters.
     */
    @SerializedName("Cre_Datetime")
    private String creDatetime;
    @SerializedName("Due_Datetime")
    private String dueDatetime;

    public String getTimer() {
        return timer;
    }

    public String getPrice() {
        return price;
    }

    /**
     * rePrice is not included in the printed text.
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
