/*
 * Holds one voice-actor entry parsed from JSON, with a sample text, image and sample audio. status
 * is local playback state that the screen toggles. Serializable lets an entry travel in a Bundle.
 */
package com.jalsator.cailing.realperson.model;

import java.io.Serializable;

/**
 * 配音师（GetAnchorInfo 的 list 元素），Json 键与字段同名。
 */
public class AnchorModel implements Serializable {

    private String id;
    private String name;
    private String message;         //示例文案
    private String img_url;
    private String content_url;     //示例音频
    /**
     * Starts at 0, which means stopped, until setStatus changes it.
     */
    private int status;             //播放状态 0 停止 1 播放（本地使用）

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
