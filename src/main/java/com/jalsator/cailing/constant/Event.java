/*
 * Simple message object holding a text, a list position with a list of AudioEntry, or a path.
 * Which fields are set depends on the constructor used; the rest keep their default values.
 */
package com.jalsator.cailing.constant;

import com.jalsator.cailing.entry.AudioEntry;

import java.util.ArrayList;

public class Event {
    private String msg;
    private int position;
    private ArrayList<AudioEntry> localAudios;
    private String path;

    public Event() {

    }

    /**
     * The same string is stored as both msg and path, so getPath returns the message text.
     */
    public Event(String msg) {
        this.msg = msg;
        this.path= msg;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Leaves msg and path null.
     */
    public Event(int position, ArrayList<AudioEntry> localAudios) {
        this.position = position;
        this.localAudios = localAudios;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<AudioEntry> getLocalAudios() {
        return localAudios;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        // msg is left out here, but since the one-string constructor copies it into path, that
        // value still appears.
        return "Event{" +
                "localAudios=" + localAudios +
                ", position=" + position +
                ", path='" + path + '\'' +
                '}';
    }
}
