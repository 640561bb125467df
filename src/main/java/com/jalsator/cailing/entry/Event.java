/*
 * Message that carries either a text or an activity-result pair of result code and Intent. The
 * constructor used decides which fields are filled; the others stay null or 0. It shares its
 * simple name with com.jalsator.cailing.constant.Event, so imports must pick the intended class.
 */
package com.jalsator.cailing.entry;

import android.content.Intent;

public class Event {
    private String msg;
    private int resultCode;
    private Intent data;

    public Event() {
    }

    public Event(String msg) {
        this.msg = msg;
    }

    public Event(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
