/*
 * Carries a class name plus an int dubCharNum. The one-argument constructor leaves dubCharNum at
 * 0, so a receiver cannot tell an omitted count from an explicit zero. toString prints the class
 * name only.
 */
package com.jalsator.cailing.entry;

public class PageSkipEvent {
    private String className;
    private int dubCharNum;

    public PageSkipEvent(String className) {
        this.className = className;
    }

    public PageSkipEvent(String className, int dubCharNum) {
        this.className = className;
        this.dubCharNum = dubCharNum;
    }

    public String getClassName() {
        return className;
    }

    public int getDubCharNum() {
        return dubCharNum;
    }

    @Override
    public String toString() {
        return "PageSkipEvent{" +
                "className='" + className + '\'' +
                '}';
    }
}
