/*
 * Bundles a title, a target work, a speaker, a character count and a content string. All five are
 * set by the constructor, and because there are no setters they are read-only afterwards.
 */
package com.jalsator.cailing.entry;

public class PayAudioEvent {
    //内容，目标任务，发音人，字符数，标题
    private String content, speaker, title;
    private int charNum, targetWork;

    /**
     * Arguments go in the order title, targetWork, speaker, charNum, content.
     */
    public PayAudioEvent(String title, int targetWork, String speaker, int charNum, String content) {
        this.title = title;
        this.content = content;
        this.targetWork = targetWork;
        this.speaker = speaker;
        this.charNum = charNum;
    }

    public String getContent() {
        return content;
    }

    public String getSpeaker() {
        return speaker;
    }

    public int getCharNum() {
        return charNum;
    }

    public String getTitle() {
        return title;
    }

    public int getTargetWork() {
        return targetWork;
    }
}
