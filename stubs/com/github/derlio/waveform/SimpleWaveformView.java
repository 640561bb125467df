// Stand-in for derlio's audio-waveform com.github.derlio.waveform.SimpleWaveformView (JitPack only, not on
// Maven Central): draws the frame levels of a SoundFile across the view's width, mirrored about the middle.
package com.github.derlio.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.derlio.waveform.soundfile.SoundFile;

public class SimpleWaveformView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SoundFile soundFile;

    public SimpleWaveformView(Context context) {
        this(context, null);
    }

    public SimpleWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xFF, 0x8F, 0x00));
    }

    public void setAudioFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null || soundFile.getNumFrames() == 0) {
            return;
        }
        int[] gains = soundFile.getFrameGains();
        int max = 1;
        for (int gain : gains) {
            max = Math.max(max, gain);
        }
        int width = getWidth();
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle, width, middle, paint);
        for (int x = 0; x < width; x++) {
            // The loudest frame among those this pixel column covers.
            int from = (int) ((long) x * gains.length / width);
            int to = Math.max(from + 1, (int) ((long) (x + 1) * gains.length / width));
            int gain = 0;
            for (int i = from; i < to && i < gains.length; i++) {
                gain = Math.max(gain, gains[i]);
            }
            float half = middle * gain / max;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
