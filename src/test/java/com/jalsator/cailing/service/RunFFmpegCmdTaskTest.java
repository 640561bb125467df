/*
 * Runs RunFFmpegCmdTask with a command from FFmpegCommand and waits on the main looper for its
 * listener. A one-second silent PCM file must become a WAV file bigger than its input. The same
 * command pointed at a missing file must end in onFailed. run builds a new activity for each call
 * and returns the word the listener appended.
 */
package com.jalsator.cailing.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalsator.cailing.listener.OnCmdFinishedListener;
import com.jalsator.cailing.tool.cmd.FFmpegCommand;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ffmpeg runner the TTS screens rest on: PCM to WAV succeeds, a bad command reports failure. */
@RunWith(RobolectricTestRunner.class)
public class RunFFmpegCmdTaskTest {

    /**
     * Polls up to 200 times, sleeping 50 ms and then idling the main looper so callbacks posted
     * there run. After about 10 s it gives up and returns an empty string, which fails the
     * asserts.
     */
    private String run(String[] cmd) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder outcome = new StringBuilder();
        RunFFmpegCmdTask task = new RunFFmpegCmdTask(activity, cmd);
        task.setOnListener(new OnCmdFinishedListener() {
            @Override
            public void onSuccessfully() {
                outcome.append("ok");
            }

            @Override
            public void onFailed() {
                outcome.append("failed");
            }
        });
        task.execute();
        for (int i = 0; i < 200 && outcome.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.toString();
    }

    @Test
    public void convertsPcmToWavAndReportsABadCommand() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "ffmpeg-task");
        dir.mkdirs();
        File pcm = new File(dir, "voice.pcm");
        File wav = new File(dir, "voice.wav");
        // Removed first so the size check below cannot pass on an output left from an earlier run.
        wav.delete();
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(new byte[32000]); // one second of 16 kHz mono s16le
        }
        assertEquals("ok", run(FFmpegCommand.getPcmToWav(pcm.getPath(), wav.getPath())));
        // WAV adds a header before the samples, so the file is longer than the 32000 PCM bytes.
        assertTrue(wav.length() > 32000);

        assertEquals("failed", run(FFmpegCommand.getPcmToWav(new File(dir, "missing.pcm").getPath(), wav.getPath())));
    }
}
