/*
 * Message that carries one adType string, set only through its constructor.
 */
package com.jalsator.cailing.entry;

public class ClassEvent {
    public ClassEvent(String adType){
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }

    private String adType;

}
