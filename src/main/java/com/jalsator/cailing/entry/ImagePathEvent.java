/*
 * Message that hands a list of ImageAndSubtitleEntry to its receiver.
 */
package com.jalsator.cailing.entry;

import java.util.List;

public class ImagePathEvent {

  /**
   * Keeps the caller's list reference, so later changes to that list show up through the getter.
   */
  public ImagePathEvent(List<ImageAndSubtitleEntry> imageAndSubtitleList){
    this.imageAndSubtitleList = imageAndSubtitleList;
  }

  private List<ImageAndSubtitleEntry> imageAndSubtitleList;

  public List<ImageAndSubtitleEntry> getImageAndSubtitleList() {
    return imageAndSubtitleList;
  }
}
