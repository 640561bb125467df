/*
 * Gson model of a video upload reply holding three strings from the keys Video_File, FileURl and
 * Video_File_Name. The key FileURl must match exactly, including the capital R. toString prints
 * fileUrl alone.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class UploadVideoResp {
    @SerializedName("Video_File")
    private String VideoFile;//文件网址
    @SerializedName("FileURl")
    private String fileUrl;                         //根网址（无拼接）
    @SerializedName("Video_File_Name")
    private String VideoFileName;           //文件名

    public String getVideoFileName() {
        return VideoFileName;
    }

    public String getVideoFile() {
        return VideoFile;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public String toString() {
        return "UploadVideoResp{" +
               ", fileUrl='" + fileUrl + '\'' +
                '}';
    }
}
