package com.jalsator.cailing.realperson.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays a frame animation on a surface from a drawing thread. Each frame is decoded just before it
 * is drawn and recycled right after, so only one bitmap is held at a time.
 */
public class RecycleSurfaceView1 extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final long FRAME_DURATION = 40;

    private volatile int[] mBitmapResourceIds;
    private volatile boolean mRunning;
    private Thread mThread;

    public RecycleSurfaceView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    public void setmBitmapResourceIds(int[] bitmapResourceIds) {
        mBitmapResourceIds = bitmapResourceIds;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mRunning = true;
        mThread = new Thread(this);
        mThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The drawing thread must be done with the surface before it goes away.
        mRunning = false;
        try {
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        int index = 0;
        while (mRunning) {
            int[] ids = mBitmapResourceIds;
            if (ids != null && ids.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ids[index++ % ids.length]);
                Canvas canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                bitmap.recycle();
            }
            SystemClock.sleep(FRAME_DURATION);
        }
    }
}
