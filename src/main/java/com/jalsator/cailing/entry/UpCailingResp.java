/*
 * Gson model of an upload reply filled from the keys UploadState and upload_no. The capitalized
 * field names differ from those keys, so the SerializedName annotations are what bind them.
 * Setters let the values change after parsing.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class UpCailingResp {
    @SerializedName("UploadState")
    private String UploadState;                                        //上传状态
    @SerializedName("upload_no")
    private String Upload_no;

    public String getUpload_no() {
        return Upload_no;
    }

    public void setUpload_no(String upload_no) {
        Upload_no = upload_no;
    }

    public String getUploadState() {
        return UploadState;
    }

    public void setUploadState(String uploadState) {
        UploadState = uploadState;
    }

    @Override
    public String toString() {
        return "UpCailingResp{" +
                "UploadState='" + UploadState + '\'' +
                ", Upload_no='" + Upload_no + '\'' +
                '}';
    }
}
