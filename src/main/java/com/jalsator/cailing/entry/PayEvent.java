/*
 * Carries a title plus one of two shapes: a video path, or a video type with a dub character
 * count. Fields the chosen constructor skips keep their defaults.
 */
package com.jalsator.cailing.entry;

public class PayEvent {
    private String videoPath;

    private int videoType;

    private int dubCharNum;
    private String title;

    /**
     * videoType and dubCharNum stay 0 in this form.
     */
    public PayEvent(String lastTitle, String videoPath) {
        this.title = lastTitle;
        this.videoPath = videoPath;
    }

    /**
     * videoPath stays null in this form, which is how a receiver can tell the two forms apart.
     */
    public PayEvent(String lastTitle, int videoType, int dubCharNum) {
        this.title = lastTitle;
        this.videoType = videoType;
        this.dubCharNum = dubCharNum;
    }

    public int getDubCharNum() {
        return dubCharNum;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoType() {
        return videoType;
    }

    @Override
    public String toString() {
        return "PayEvent{" +
                ", title='" + title + '\'' +
                ", videoType=" + videoType +
                ", dubCharNum=" + dubCharNum +
                ", videoPath='" + videoPath + '\'' +
                '}';
    }
}
