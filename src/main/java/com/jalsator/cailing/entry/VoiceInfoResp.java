/*
 * Voice description that Gson fills from keys such as VoiceID, VoiceName and Tone. It extends
 * Event, so it can also be used wherever an Event is expected. Every field has a getter and a
 * setter, so instances can be built by hand as well as parsed.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;
import com.jalsator.cailing.constant.Event;

public class VoiceInfoResp extends Event {
    /**
     * voiceId is an int, so Gson fails the parse if VoiceID holds non-numeric text.
     */
    @SerializedName("VoiceID")
    private int voiceId;                      //语音ID
    @SerializedName("VoiceName")
    private String voiceName;               //语音名称
    @SerializedName("introduce")
    private String introduce;                       //语音简介
    @SerializedName("VoiceImages")
    private String voiceImages;                     //语音图片
    /**
     * Kept as a string even though it holds a character count, so numeric checks must parse it
     * first.
     */
    @SerializedName("VoiceShort")
    private String voiceShort;                      //最短语音字符数
    @SerializedName("Tone")
    private String tone;                      //试听链接
    /**
     * Bound to the key Massage exactly as spelled here. A reply that uses any other spelling
     * leaves msg null.
     */
    @SerializedName("Massage")
    private String msg;
    @SerializedName("Type")
    private String type;

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceImages(String voiceImages) {
        this.voiceImages = voiceImages;
    }

    public void setVoiceShort(String voiceShort) {
        this.voiceShort = voiceShort;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getVoiceImages() {
        return voiceImages;
    }

    public String getVoiceShort() {
        return voiceShort;
    }

    public String getTone() {
        return tone;
    }

    /**
     * Overrides getMsg from Event, so code holding an Event reference gets this parsed message.
     */
    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * Leaves out introduce and type.
     */
    @Override
    public String toString() {
        return "VoiceInfoResp{" +
                "voiceId=" + voiceId +
                ", voiceName='" + voiceName + '\'' +
                ", voiceImages='" + voiceImages + '\'' +
                ", voiceShort='" + voiceShort + '\'' +
                ", tone='" + tone + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
