/*
 * Carries a list of RingUser entries, a ring path and a boolean flag. The five-argument form also
 * sets an int word and a double danJia; the three-argument form leaves them at 0 and 0.0.
 */
package com.jalsator.cailing.entry;

import java.util.ArrayList;

public class PayRingEvent {
    private ArrayList<RingUser> ringUserList;
    private String ringPath;
    private boolean mBooleanExtra;
    private int word;
    private double danJia;

    public boolean isBooleanExtra() {
        return mBooleanExtra;
    }

    public int getWord() {
        return word;
    }

    public double getDanJia() {
        return danJia;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to it show through
     * getRingUserList.
     */
    public PayRingEvent(ArrayList<RingUser> ringUsersList, String ringPath, boolean booleanExtra) {
        this.ringPath = ringPath;
        this.ringUserList = ringUsersList;
        this.mBooleanExtra = booleanExtra;
    }

    public PayRingEvent(ArrayList<RingUser> ringUserList, String ringPath,
                        boolean booleanExtra, int word, double danJia) {
        this.ringUserList = ringUserList;
        this.ringPath = ringPath;
        this.mBooleanExtra = booleanExtra;
        this.word = word;
        this.danJia = danJia;
    }

    public ArrayList<RingUser> getRingUserList() {
        return ringUserList;
    }

    public String getRingPath() {
        return ringPath;
    }

    /**
     * Prints only the list and the path, leaving out the flag, word and danJia.
     */
    @Override
    public String toString() {
        return "PayRingEvent{" +
                "ringUserList=" + ringUserList +
                ", ringPath='" + ringPath + '\'' +
                '}';
    }
}
