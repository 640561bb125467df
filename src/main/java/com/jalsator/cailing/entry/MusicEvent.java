/*
 * Music-selection message that reuses the constant Event type. Its constructor implicitly calls
 * the parent's no-argument constructor, so the inherited msg, path, position and localAudios stay
 * null or 0.
 */
package com.jalsator.cailing.entry;

public class MusicEvent extends com.jalsator.cailing.constant.Event {
  private String musicUrl;
  private String musicName;
  /**
   * Never assigned anywhere here, so getId returns 0.
   */
  private int id;
  private int duration;
  private String fileUrl;

  public int getDuration() {
    return duration;
  }

  public MusicEvent(String musicUrl, String musicName, int duration, String fileUrl) {
    this.musicUrl = musicUrl;
    this.musicName = musicName;
    this.duration = duration;
    this.fileUrl = fileUrl;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public String getMusicUrl() {
    return musicUrl;
  }

  public int getId() {
    return id;
  }

  public String getMusicName() {
    return musicName;
  }
}
