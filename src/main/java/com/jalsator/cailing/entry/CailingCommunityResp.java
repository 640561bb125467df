/*
 * Model of an item in a JSON response: annotated fields are bound by Gson from keys that match the
 * field names exactly. All fields have setters, so an item can also be built or changed by hand.
 * playStatus is local playback state, not part of the JSON.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class CailingCommunityResp {
    /**
     * Codes match STATE_PALYING, STATE_PAUSE and STATE_STOP in Constants; the default 0 means none
     * has been set.
     */
    private int playStatus;  //1播放中 2暂停 3停止
    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    @SerializedName("Bell_Demo_ID")
    private int Bell_Demo_ID;
    @SerializedName("Bell_File_Name")
    private String Bell_File_Name;
    @SerializedName("Bell_Name")
    private String Bell_Name;
    /**
     * The click count is kept as a String, exactly as it comes from JSON, with no numeric parsing.
     */
    @SerializedName("Bell_Click")
    private String Bell_Click;
    @SerializedName("ClassName")
    private String ClassName;

    public int getBell_Demo_ID() {
        return Bell_Demo_ID;
    }

    public void setBell_Demo_ID(int Bell_Demo_ID) {
        this.Bell_Demo_ID = Bell_Demo_ID;
    }

    public String getBell_File_Name() {
        return Bell_File_Name;
    }

    public void setBell_File_Name(String Bell_File_Name) {
        this.Bell_File_Name = Bell_File_Name;
    }

    public String getBell_Name() {
        return Bell_Name;
    }

    public void setBell_Name(String Bell_Name) {
        this.Bell_Name = Bell_Name;
    }

    public String getBell_Click() {
        return Bell_Click;
    }

    public void setBell_Click(String Bell_Click) {
        this.Bell_Click = Bell_Click;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }
}
