/*
 * Gson fills price from the "price" key; it stays a string and is not parsed here.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

/**
 * api/APPMessage/GetPrice 的返回，如 {"price":"19.8"}：每个号码的彩铃上传价格（元）。
 */
public class PriceEntry {
    @SerializedName("price")
    private String price;

    public String getPrice() {
        return price;
    }
}
