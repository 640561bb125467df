package com.jalsator.cailing.component;

import android.view.LayoutInflater;
import android.view.View;

import com.blog.www.guideview.Component;

/**
 * One guide overlay layer: the layout shown next to the highlighted view, where it sits (anchor
 * and fit position) and by how many pixels it is shifted.
 */
public class SimpleComponent implements Component {
    private int layoutRes;
    private int anchor;
    private int fitPosition;
    private int xOffset;
    private int yOffset;

    public SimpleComponent(int layoutRes, int anchor, int fitPosition, int xOffset, int yOffset) {
        this.layoutRes = layoutRes;
        this.anchor = anchor;
        this.fitPosition = fitPosition;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getFitPosition() {
        return fitPosition;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}
