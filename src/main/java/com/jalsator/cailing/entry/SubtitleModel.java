/*
 * Subtitle segment with an int start and end, a text called context, an int node, and float left
 * and right values. Each constructor fills more of these, and the rest stay at 0, 0.0 or null.
 * compareTo orders segments by start, so lists can be sorted with Collections.sort. Only node can
 * change after construction.
 */
package com.jalsator.cailing.entry;

import android.support.annotation.NonNull;

/**
 * Implements the raw Comparable, so the compiler does not check the argument type.
 */
public class SubtitleModel implements Comparable{
    private int start, end, node;
    private String context;

    private float left, right;

    /**
     * Leaves every number at zero and context null.
     */
    public SubtitleModel() {

    }

    public SubtitleModel(int start, int end, String context) {
        this.start = start;
        this.end = end;
        this.context = context;
    }

    public SubtitleModel(int node, int start, int end, String context) {
        this.node = node;
        this.start = start;
        this.end = end;
        this.context = context;
    }

    public SubtitleModel(int node, int start, int end, String context, float left, float right) {
        this.node = node;
        this.start = start;
        this.end = end;
        this.context = context;
        this.left = left;
        this.right = right;
    }

    public float getRight() {
        return right;
    }

    public float getLeft() {
        return left;
    }

    public int getNode() {
        return node;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getContext() {
        return context;
    }

    public void setNode(int node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return "SubtitleModel{" +
                "node=" + node +
                ", start=" + start +
                ", end=" + end +
                ", context='" + context + '\'' +
                '}';
    }

    /**
     * Orders segments by start, earliest first; segments with the same start compare equal. The
     * cast throws ClassCastException if o is not a SubtitleModel.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if (this == o) {
            return 0;
        } else {
            SubtitleModel sm = (SubtitleModel) o;
            // Integer.compare cannot overflow the way subtracting could. For example, start 2000
            // against 500 gives a positive result, so the 500 segment sorts first.
            return Integer.compare(getStart(), sm.getStart());
        }
    }
}
