/*
 * Mutable holder pairing a work's name with a playing flag and an int play status. The constructor
 * sets only name and flag, so playStatus stays 0 until setPlayStatus is called.
 */
package com.jalsator.cailing.entry;

public class MyWorkEntry {
    private String workName;
    private boolean isPlaying;
    /**
     * Nothing here keeps this in step with isPlaying, and toString leaves it out.
     */
    private int playStatus;

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public MyWorkEntry(String name, boolean isPlaying) {
        this.workName = name;
        this.isPlaying = isPlaying;
    }

    public String getWorkName() {
        return workName;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    @Override
    public String toString() {
        return "MyWorkEntry{" +
                "workName='" + workName + '\'' +
                ", isPlaying=" + isPlaying +
                '}';
    }
}
