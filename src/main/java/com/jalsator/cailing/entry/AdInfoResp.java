/*
 * Model of an item in a JSON response. Gson fills each annotated field from the key named in
 * @SerializedName, and callers can only read those fields through getters. isLoading is the only
 * field that can be changed after parsing.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class AdInfoResp {
    /**
     * Unlike the other keys, this one starts with a lowercase letter; the key must match the JSON
     * exactly or the field stays 0.
     */
    @SerializedName("completeID")
    private int completeID;
    @SerializedName("CompleteName")
    private String completeName;
    @SerializedName("BackMusicURL")
    private String backMusicURL;
    @SerializedName("CompleteText")
    private String completeText;
    @SerializedName("VoiceValues")
    private String voiceValues;
    @SerializedName("VoiceShort")
    private String voiceShort;
    @SerializedName("VoiceImages")
    private String voiceImages;
    @SerializedName("Clicks")
    private int clicks;
    @SerializedName("CompleteClass")
    private String completeClass;
    /**
     * The JSON key "Musictitle" maps to musicName, not to a field spelled the same way.
     */
    @SerializedName("Musictitle")
    private String musicName;
    private boolean isLoading;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getVoiceImages() {
        return voiceImages;
    }

    public String getVoiceShort() {
        return voiceShort;
    }

    public String getCompleteName() {
        return completeName;
    }

    public String getVoiceValues(){
        return voiceValues;
    }

    public String getCompleteText() {
        return completeText;
    }

    public int getClicks() {
        return clicks;
    }

    public String getCompleteClass() {
        return completeClass;
    }

    public String getBackMusicURL() {
        return backMusicURL;
    }

    @Override
    public String toString() {
        // Only completeName and backMusicURL are printed.
        return "AdInfoResp{" +
                ", completeName='" + completeName + '\'' +
                ", backMusicURL='" + backMusicURL + '\'' +
                '}';
    }
}
