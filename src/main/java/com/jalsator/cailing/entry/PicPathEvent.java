/*
 * Carries one picture path that is fixed at construction. It is a separate type from
 * OnePicPathEvent even though the shape is identical.
 */
package com.jalsator.cailing.entry;

public class PicPathEvent {
    private String picPath;

    public String getPicPath() {
        return picPath;
    }

    public PicPathEvent(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public String toString() {
        return "PicPathEvent{" +
                "picPath='" + picPath + '\'' +
                '}';
    }
}
