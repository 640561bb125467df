/*
 * Event subclass bundling an audio URL with its name and duration, a file URL, a title, a speaker
 * and a character count, and optionally a content string. The two constructors differ only in that
 * last argument. There are no setters, so every field is read-only after construction.
 */
package com.jalsator.cailing.entry;

import com.jalsator.cailing.constant.Event;

public class SettingEvent extends Event {
    //音频地址，缩略图(保存路径)，名称，文件路径，标题，发音人，字符数，Json
    private String musicUrl, fileUrl, musicName, title, speaker, content;
    private int charNum, duration;

    /**
     * Arguments go in the order musicUrl, musicName, duration, fileUrl, title, speaker, charNum,
     * content, which differs from the field order. Because duration and charNum are both int,
     * passing them in swapped positions still compiles.
     */
    public SettingEvent(String musicUrl,
                        String musicName,
                        int duration,
                        String fileUrl,
                        String title,
                        String speaker,
                        int charNum,
                        String content) {
        this.musicUrl = musicUrl;
        this.fileUrl = fileUrl;
        this.musicName = musicName;
        this.title = title;
        this.speaker = speaker;
        this.charNum = charNum;
        this.duration = duration;
        this.content = content;
    }

    /**
     * content is never assigned here, so getContent returns null for events built with this
     * constructor.
     */
    public SettingEvent(String musicUrl,
                        String musicName,
                        int duration,
                        String fileUrl,
                        String title,
                        String speaker,
                        int charNum) {
        this.musicUrl = musicUrl;
        this.fileUrl = fileUrl;
        this.musicName = musicName;
        this.title = title;
        this.speaker = speaker;
        this.charNum = charNum;
        this.duration = duration;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getSpeaker() {
        return speaker;
    }

    public int getCharNum() {
        return charNum;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMusicName() {
        return musicName;
    }
}
