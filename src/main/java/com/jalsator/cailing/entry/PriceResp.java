/*
 * Gson model of a price entry read from the keys PropsID, PropsClass and PropsPrice. There are
 * only getters, so values come only from deserialization. Absent keys leave 0, null and 0.0.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class PriceResp {
    @SerializedName("PropsID")
    private int propsID;
    @SerializedName("PropsClass")
    private String propsClass;
    @SerializedName("PropsPrice")
    private double propsPrice;

    public int getPropsID() {
        return propsID;
    }

    public String getPropsClass() {
        return propsClass;
    }

    public double getPropsPrice() {
        return propsPrice;
    }

    @Override
    public String toString() {
        return "PriceResp{" +
                "propsID=" + propsID +
                ", propsClass='" + propsClass + '\'' +
                ", propsPrice=" + propsPrice +
                '}';
    }
}
