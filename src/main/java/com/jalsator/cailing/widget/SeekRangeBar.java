/*
 * Holds the two thumb positions as doubles from 0 to MAX and draws them by mapping progress to x
 * coordinates inset by the thumb radius. Touches are mapped back through the inverse formula. A
 * touch-down picks one thumb, then each down, move and up event moves that thumb and applies the
 * gap limit to the other. Each change, by touch or by setProgressHigh, redraws the view and
 * reports both values to the listener.
 */
package com.jalsator.cailing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsator.cailing.R;

/**
 * Two-thumb slider choosing a range between 0 and 100 (low, high). The range is never wider than
 * the maximum gap: dragging one thumb past it pulls the other one along.
 */
public class SeekRangeBar extends View {
    private static final double MAX = 100;

    private double progressLow = 0;
    private double progressHigh = MAX;
    /**
     * Starts at MAX, which sets no limit; setMaxiGap changes it without moving the thumbs, so a
     * new limit takes effect on the next drag.
     */
    private int maxiGap = (int) MAX;
    private boolean draggingLow;
    private final float thumbRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener onSeekBarChangeListener;

    public SeekRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels; the radius also sets the stroke width and the track inset at both ends.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(thumbRadius / 3);
    }

    public void setProgressHigh(double progressHigh) {
        // Clamped between progressLow and MAX, so the high thumb never crosses the low one.
        this.progressHigh = Math.max(progressLow, Math.min(progressHigh, MAX));
        invalidate();
        notifyChanged();
    }

    public void setMaxiGap(int maxiGap) {
        this.maxiGap = maxiGap;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float xOf(double progress) {
        // Example: on a 300 px wide view with a 20 px radius, progress 0 maps to x 20, 50 maps to
        // 150 and 100 maps to 280.
        return thumbRadius + (float) (progress / MAX) * (getWidth() - 2 * thumbRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float low = xOf(progressLow);
        float high = xOf(progressHigh);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.seek_range_bar_track));
        canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.seek_range_bar_range));
        canvas.drawLine(low, cy, high, cy, paint);
        canvas.drawCircle(low, cy, thumbRadius, paint);
        canvas.drawCircle(high, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Inverse of xOf, clamped so that touches beyond either end land on 0 or MAX.
        double progress = (x - thumbRadius) / (getWidth() - 2 * thumbRadius) * MAX;
        progress = Math.max(0, Math.min(progress, MAX));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is dragged; when both sit together, the side of the touch decides.
                float low = xOf(progressLow);
                float high = xOf(progressHigh);
                // A touch exactly midway between two separate thumbs picks the high one.
                draggingLow = Math.abs(x - low) < Math.abs(x - high) || (low == high && x < low);
                // Stops a scrolling parent from taking over the gesture while a thumb is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched point moves the thumb at once
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingLow) {
                    progressLow = Math.min(progress, progressHigh);
                    // Example with maxiGap 30: high at 80 and low dragged to 20 gives high 50,
                    // keeping the range 30 wide.
                    progressHigh = Math.min(progressHigh, progressLow + maxiGap);
                } else {
                    progressHigh = Math.max(progress, progressLow);
                    // Example with maxiGap 30: low at 10 and high dragged to 70 gives low 40.
                    progressLow = Math.max(progressLow, progressHigh - maxiGap);
                }
                invalidate();
                notifyChanged();
                return true;
        }
        // Other actions, such as cancel, leave both thumbs where they are.
        return super.onTouchEvent(event);
    }

    private void notifyChanged() {
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onProgressChanged(this, progressLow, progressHigh);
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekRangeBar seekBar, double progressLow, double progressHigh);
    }
}
