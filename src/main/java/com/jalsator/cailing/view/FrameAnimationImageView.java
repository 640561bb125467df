package com.jalsator.cailing.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jalsator.cailing.R;

/**
 * Loading indicator for list rows: plays the loading frames in a loop while it is shown. Rows
 * switch it on and off with setVisibility only.
 */
public class FrameAnimationImageView extends AppCompatImageView {
    private static final int FRAME_DURATION = 40;
    // The same frames as the real-person progress dialog.
    private static final int[] FRAMES = {R.mipmap.loading3_00000, R.mipmap.loading3_00001,
            R.mipmap.loading3_00003, R.mipmap.loading3_00004, R.mipmap.loading3_00005, R.mipmap.loading3_00006,
            R.mipmap.loading3_00007, R.mipmap.loading3_00008, R.mipmap.loading3_00009, R.mipmap.loading3_00010,
            R.mipmap.loading3_00011, R.mipmap.loading3_00012, R.mipmap.loading3_00013, R.mipmap.loading3_00014,
            R.mipmap.loading3_00015, R.mipmap.loading3_00016, R.mipmap.loading3_00017, R.mipmap.loading3_00018,
            R.mipmap.loading3_00019, R.mipmap.loading3_00020, R.mipmap.loading3_00021, R.mipmap.loading3_00022,
            R.mipmap.loading3_00023, R.mipmap.loading3_00024, R.mipmap.loading3_00025, R.mipmap.loading3_00026,
            R.mipmap.loading3_00027, R.mipmap.loading3_00028, R.mipmap.loading3_00029, R.mipmap.loading3_00030,
            R.mipmap.loading3_00031, R.mipmap.loading3_00032, R.mipmap.loading3_00033, R.mipmap.loading3_00034,
            R.mipmap.loading3_00035};

    private final AnimationDrawable animation = new AnimationDrawable();

    public FrameAnimationImageView(Context context) {
        this(context, null);
    }

    public FrameAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int frame : FRAMES) {
            animation.addFrame(ContextCompat.getDrawable(context, frame), FRAME_DURATION);
        }
        animation.setOneShot(false);
        setImageDrawable(animation);
    }

    /**
     * Started once attached; while the view is hidden the image view keeps the drawable invisible,
     * which pauses the frames until it is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animation.stop();
        super.onDetachedFromWindow();
    }
}
