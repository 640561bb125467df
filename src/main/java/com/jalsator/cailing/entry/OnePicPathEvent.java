/*
 * Carries one picture path that is set at construction and has no setter. toString labels it
 * PicPathEvent.
 */
package com.jalsator.cailing.entry;

public class OnePicPathEvent {
    private String picPath;

    public String getPicPath() {
        return picPath;
    }

    public OnePicPathEvent(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public String toString() {
        return "PicPathEvent{" +
                "picPath='" + picPath + '\'' +
                '}';
    }
}
