/*
 * Gson model of the reply to a ringtone upload, mapping the JSON keys UploadState and upload_no to
 * two strings with getters, setters and a toString for logging.
 */
package com.jalsator.cailing.realperson.model;

import com.google.gson.annotations.SerializedName;

/**
 * 上传铃声的 返回结果
 */
public class UpCailingResp {
    @SerializedName("UploadState")
    private String UploadState;
    /**
     * The JSON key is lower case while the field starts with a capital, so this annotation is what
     * links them.
     */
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

    public void setUploadState(String UploadState) {
        this.UploadState = UploadState;
    }


    @Override
    public String toString() {
        return "UpCailingResp{" +
                "UploadState='" + UploadState + '\'' +
                ", Upload_no='" + Upload_no + '\'' +

                '}';
    }
}
