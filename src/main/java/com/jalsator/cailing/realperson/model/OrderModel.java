/*
 * Holds one real-person dubbing order parsed from JSON. All fields are plain strings, with
 * setters, so the order can also be built or edited locally and passed around as Serializable.
 */
package com.jalsator.cailing.realperson.model;

import java.io.Serializable;

/**
 * 真人配音订单（GetAllDubbing 的 list 元素），Json 键与字段同名。
 */
public class OrderModel implements Serializable {

    private String name;
    private String img_url;
    /**
     * Several numbers share this one string, so callers split on the comma to get each of them.
     */
    private String username;        //号码，逗号分隔
    private String credatetime;     //yyyy-MM-dd HH:mm:ss
    /**
     * The state is a text label, so compare it with equals and not by number.
     */
    private String dubbing_state;   //已接单/配音中/上传中/已完成

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCredatetime() {
        return credatetime;
    }

    public void setCredatetime(String credatetime) {
        this.credatetime = credatetime;
    }

    public String getDubbing_state() {
        return dubbing_state;
    }

    public void setDubbing_state(String dubbing_state) {
        this.dubbing_state = dubbing_state;
    }
}
