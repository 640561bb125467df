/*
 * Message that carries one int type; the constructor always replaces the default 0.
 */
package com.jalsator.cailing.entry;

public class CommunityEvent {
    private int type = 0;

    public int getType() {
        return type;
    }

    public CommunityEvent(int type) {
        this.type = type;
    }
}
