/*
 * Model of an item in a response, with public playback state in playStatus. It has no
 * @SerializedName annotations and no setters or constructor for the data fields. So those fields
 * can only be filled reflectively, for example by a JSON binder that matches field names exactly,
 * including the capitalized Tone, VoiceImages, VoiceShor and VoiceName.
 */
package com.jalsator.cailing.entry;

public class CommunityResp {
    /**
     * Codes follow the STATE_ values in Constants: 1 playing, 2 paused, 3 stopped; it stays 0
     * until set.
     */
    private int playStatus;  //1播放中 2暂停 3停止
    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    private int musicid;
    private String musicname;
    private String musicurl;
    private String Tone;
    private String VoiceImages;
    private String VoiceShor;
    private String VoiceName;

    public int getMusicid() {
        return musicid;
    }

    public String getMusicname() {
        return musicname;
    }

    public String getMusicurl() {
        return musicurl;
    }

    public String getTone() {
        return Tone;
    }

    public String getVoiceImages() {
        return VoiceImages;
    }

    public String getVoiceShor() {
        return VoiceShor;
    }

    public String getVoiceName() {
        return VoiceName;
    }

    /**
     * playStatus is local state and is not printed.
     */
    @Override
    public String toString() {
        return "CommunityResp{" +
                "musicid=" + musicid +
                ", musicname='" + musicname + '\'' +
                ", musicurl='" + musicurl + '\'' +
                ", Tone='" + Tone + '\'' +
                ", VoiceImages='" + VoiceImages + '\'' +
                ", VoiceShor='" + VoiceShor + '\'' +
                ", VoiceName='" + VoiceName + '\'' +
                '}';
    }
}
