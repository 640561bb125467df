// Stand-in for binIoter GuideView's com.blog.www.guideview.Guide (not served by Maven Central): a mask laid
// over the activity's window that darkens all but the target view, places the components' views beside the
// target, and on a tap plays the exit animation, removes itself and tells the listener.
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Guide {
    private final GuideBuilder builder;
    private ViewGroup parent;
    private Mask mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /**
     * Kept for the callers: the mask lies in the activity's window, so the target is always located in
     * window coordinates.
     */
    public void setShouldCheckLocInWindow(boolean check) {
    }

    public void show(Activity activity) {
        parent = (ViewGroup) activity.getWindow().getDecorView();
        mask = new Mask(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            mask.addView(component.getView(inflater));
        }
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        parent.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        final View gone = mask;
        mask = null;
        gone.setClickable(false);
        long duration = 0;
        if (builder.exitAnimationId != 0) {
            Animation exit = AnimationUtils.loadAnimation(gone.getContext(), builder.exitAnimationId);
            exit.setFillAfter(true);
            gone.startAnimation(exit);
            duration = exit.getDuration();
        }
        gone.postDelayed(new Runnable() {
            @Override
            public void run() {
                gone.clearAnimation();
                parent.removeView(gone);
                if (builder.listener != null) {
                    builder.listener.onDismiss();
                }
            }
        }, duration);
    }

    /** The mask: draws the dark layer with a hole at the target and lays the components out around it. */
    private class Mask extends ViewGroup {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF target = new RectF();

        Mask(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int[] own = new int[2];
            int[] at = new int[2];
            getLocationInWindow(own);
            builder.targetView.getLocationInWindow(at);
            target.set(at[0] - own[0], at[1] - own[1], at[0] - own[0] + builder.targetView.getWidth(),
                    at[1] - own[1] + builder.targetView.getHeight());
            float dp = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                Component component = builder.components.get(i);
                View child = getChildAt(i);
                int anchor = component.getAnchor();
                int fitPosition = component.getFitPosition();
                float dx = component.getXOffset() * dp;
                // The width left between the child's fixed edge and the screen's edge: it wraps to stay inside.
                float room;
                if (anchor == Component.ANCHOR_RIGHT) {
                    room = getWidth() - target.right - dx;
                } else if (anchor == Component.ANCHOR_LEFT) {
                    room = target.left + dx;
                } else if (fitPosition == Component.FIT_START) {
                    room = getWidth() - target.left - dx;
                } else if (fitPosition == Component.FIT_END) {
                    room = target.right + dx;
                } else {
                    room = 2 * Math.min(target.centerX() + dx, getWidth() - target.centerX() - dx);
                }
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, Math.round(room)), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                boolean beside = anchor == Component.ANCHOR_LEFT || anchor == Component.ANCHOR_RIGHT;
                // Along the side: START lines up the leading edges, END the trailing ones, CENTER the middles.
                float along = beside ? fit(fitPosition, target.top, target.bottom, h)
                        : fit(fitPosition, target.left, target.right, w);
                float x;
                float y;
                if (anchor == Component.ANCHOR_LEFT) {
                    x = target.left - w;
                    y = along;
                } else if (anchor == Component.ANCHOR_RIGHT) {
                    x = target.right;
                    y = along;
                } else if (anchor == Component.ANCHOR_TOP) {
                    x = along;
                    y = target.top - h;
                } else if (anchor == Component.ANCHOR_BOTTOM) {
                    x = along;
                    y = target.bottom;
                } else {
                    x = along;
                    y = target.centerY() - h / 2f;
                }
                int left = Math.round(x + dx);
                int top = Math.round(y + component.getYOffset() * dp);
                child.layout(left, top, left + w, top + h);
            }
        }

        private float fit(int fitPosition, float start, float end, int size) {
            if (fitPosition == Component.FIT_START) {
                return start;
            }
            if (fitPosition == Component.FIT_END) {
                return end - size;
            }
            return (start + end - size) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!builder.overlayTarget) {
                if (builder.graphStyle == 1) {
                    path.addOval(target, Path.Direction.CW);
                } else {
                    path.addRect(target, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
