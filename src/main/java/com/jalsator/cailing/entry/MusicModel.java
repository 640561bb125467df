/*
 * Serializable model of a file entry bound by Gson from "type", "filename" and "filepath". It also
 * has setters, so entries can be built by hand. playStatus holds local playback state and is not
 * part of the JSON.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MusicModel implements Serializable {

  /**
   * No explicit serialVersionUID is declared, so the runtime computes one from the class shape.
   */
  private int playStatus;  //1播放中 2暂停 3停止

  public int getPlayStatus() {
    return playStatus;
  }

  public void setPlayStatus(int playStatus) {
    this.playStatus = playStatus;
  }

  @SerializedName("type")
  private String type;
  @SerializedName("filename")
  private String filename;
  @SerializedName("filepath")
  private String filepath;

  public void setFilepath(String filepath) {
    this.filepath = filepath;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getFilepath() {
    return filepath;
  }

  public String getFilename() {
    return filename;
  }

  public String getType() {
    return type;
  }
}
