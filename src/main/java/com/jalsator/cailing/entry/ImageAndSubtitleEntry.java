/*
 * Holds one image path, plus subtitle text and crop data. Only imgPath is set by code: the
 * constructor assigns it, and no setters exist. The other fields keep their defaults (null and
 * false) unless filled reflectively.
 */
package com.jalsator.cailing.entry;

public class ImageAndSubtitleEntry {

  private String imgPath;
  private String subStr;
  private boolean isSubtitle;
  private boolean crop;

  public ImageAndSubtitleEntry(String path) {
    this.imgPath = path;
  }

  public boolean isCrop() {
    return crop;
  }

  public String getCropImgPath() {
    return cropImgPath;
  }

  private String cropImgPath;

  public boolean isSubtitle() {
    return isSubtitle;
  }

  public String getImgPath() {
    return imgPath;
  }

  /**
   * cropImgPath and crop are not printed.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("ImageAndSubtitleEntry{");
    sb.append("imgPath='").append(imgPath).append('\'');
    sb.append(", subStr='").append(subStr).append('\'');
    sb.append(", isSubtitle=").append(isSubtitle);
    sb.append('}');
    return sb.toString();
  }
}
