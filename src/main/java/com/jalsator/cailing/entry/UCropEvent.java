/*
 * Event with two forms: a list of image paths, or a success flag. The list form leaves isUCropSuc
 * false and the flag form leaves imgPath null, so a false flag alone does not mean the crop
 * failed.
 */
package com.jalsator.cailing.entry;

import java.util.List;

public class UCropEvent {
    private List<String> imgPath;
    private boolean isUCropSuc;

    public UCropEvent(List<String> imgPath) {
        this.imgPath = imgPath;
    }

    public UCropEvent(boolean isUCropSuc) {
        this.isUCropSuc = isUCropSuc;
    }

    public List<String> getImgPath() {
        return imgPath;
    }

    public boolean isUCropSuc() {
        return isUCropSuc;
    }

    @Override
    public String toString() {
        return "UCropEvent{" +
                "isUCropSuc=" + isUCropSuc +
                ", imgPath='" + imgPath + '\'' +
                '}';
    }
}
