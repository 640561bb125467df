/*
 * Message that passes a list of ImageAndSubtitleEntry, with the same structure as ImagePathEvent
 * but a separate type.
 */
package com.jalsator.cailing.entry;

import java.util.List;

public class ImagePathsEvent {
    /**
     * Stores the given list reference as is, without copying it.
     */
    public ImagePathsEvent(List<ImageAndSubtitleEntry> imageAndSubtitleList) {
        this.imageAndSubtitleList = imageAndSubtitleList;
    }

    private List<ImageAndSubtitleEntry> imageAndSubtitleList;

    public List<ImageAndSubtitleEntry> getImageAndSubtitleList() {
        return imageAndSubtitleList;
    }
}
