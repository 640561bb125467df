package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Same envelope as WhetherVipResp, but Code is a JSON array here, parsed into
 * entry.CodeBean entries (which also carry RE_Price); an absent key leaves the list null.
 */
public class VideoVipPriceResp {
    @SerializedName("apistate")
    private String apiState;                    //接口状态
    @SerializedName("Message")
    private String message;
    @SerializedName("Code")
    private List<CodeBean> vipPriceList;

    public String getApiState() {
        return apiState;
    }

    public String getMessage() {
        return message;
    }

    public List<CodeBean> getVipPriceList() {
        return vipPriceList;
    }
}
