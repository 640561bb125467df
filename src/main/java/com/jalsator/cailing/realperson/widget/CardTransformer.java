/*
 * Scales ViewPager pages so the page at the centre is drawn 1.2 times larger and each neighbour
 * shrinks back toward normal size as it moves away, with a small horizontal nudge toward the
 * centre.
 */
package com.jalsator.cailing.realperson.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 1.2f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 1f) {
            // The scale grows linearly as the page nears the centre: position 0 gives 1.2,
            // position ±0.5 gives 1.1, and ±1 gives 1.0.
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scaleFactor);
            if (position > 0) {
                page.setTranslationX(-scaleFactor * 2f);
            } else if (position < 0) {
                page.setTranslationX(scaleFactor * 2f);
            }
            page.setScaleY(scaleFactor);

        } else {
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }
}
