/*
 * Audio item that can be built from JSON by Gson (the four BackMusic fields) or filled through its
 * public fields. It also holds UI state in isPlaying and pinYin. Identity depends only on id:
 * equals and hashCode both use it, so hash-based collections treat two entries with the same id as
 * one. Sorting uses compareTo, which orders entries by the first-letter string that
 * Utils.getPinYinFirst returns for fileName, not by id.
 */
package com.jalsator.cailing.entry;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.jalsator.cailing.util.Utils;

import java.io.Serializable;

public class AudioEntry implements Serializable, Comparable<AudioEntry> {

    /**
     * A fixed UID keeps previously serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 2178420052691000209L;
    public long id;
    public String title;
    public String year;
    public String album;
    public String artist;
    public String fileName;
    public String mime;
    public String size;

    public int duration;
    @SerializedName("BackMusicID")
    private int backMusicId;
    @SerializedName("BackMusicURL")
    private String backMusicURL;
    @SerializedName("BackMusicName")
    private String backMusicName;
    @SerializedName("BackMusicClass")
    private String backMusicClass;

    public String fileUrl;

    /**
     * isPlaying and pinYin are not transient, so Java serialization writes them along with the
     * data fields.
     */
    private boolean isPlaying;

    private String pinYin;

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getPinYin() {
        return pinYin;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setBackMusicId(int backMusicId) {
        this.backMusicId = backMusicId;
    }

    public int getBackMusicId() {
        return backMusicId;
    }

    public String getBackMusicUrl() {
        return backMusicURL;
    }

    public String getBackMusicName() {
        return backMusicName;
    }

    public void setBackMusicName(String backMusicName){
        this.backMusicName = backMusicName;
    }

    public String getBackMusicClass() {
        return backMusicClass;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the 64-bit id into an int as (int)(id ^ (id >>> 32)); for example,
        // id 5 gives 5. This matches equals, which also compares only id.
        return Long.valueOf(this.id).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // && binds tighter than ||, so this reads as "same reference, or an AudioEntry with an
        // equal id"; instanceof is already false for null, so the earlier check only exits early.
        if (obj == this || obj instanceof AudioEntry
                && ((AudioEntry) obj).id == this.id) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AudioEntry{");
        sb.append("backMusicURL='").append(backMusicURL).append('\'');
        sb.append(", backMusicName='").append(backMusicName).append('\'');
        sb.append(", fileUrl='").append(fileUrl).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int compareTo(@NonNull AudioEntry o) {
        // The ordering ignores id, so two entries that are not equal can still compare as 0 when
        // their file names give the same first-letter string.
        String firstStr = Utils.getPinYinFirst(this.fileName);
        String firstStr2 = Utils.getPinYinFirst(o.fileName);
        return firstStr.compareTo(firstStr2);
    }
}
