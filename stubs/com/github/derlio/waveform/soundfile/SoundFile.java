// Stand-in for derlio's audio-waveform com.github.derlio.waveform.soundfile.SoundFile (JitPack only, not
// on Maven Central): decodes an audio file with Debian's ffmpeg to 8 kHz mono 16-bit PCM and keeps the
// peak level of each frame of 256 samples (32 ms), for SimpleWaveformView to draw.
package com.github.derlio.waveform.soundfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class SoundFile {
    private static final int SAMPLE_RATE = 8000;
    private static final int SAMPLES_PER_FRAME = 256;

    public interface ProgressListener {
        /** fractionComplete goes from 0 to 1 while decoding; returning false stops it (create gives null). */
        boolean reportProgress(double fractionComplete);
    }

    private final int[] frameGains;

    private SoundFile(int[] frameGains) {
        this.frameGains = frameGains;
    }

    public static SoundFile create(String fileName, ProgressListener progressListener) throws IOException {
        double seconds = duration(fileName);
        Process process = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-i", fileName,
                "-f", "s16le", "-ac", "1", "-ar", String.valueOf(SAMPLE_RATE), "-")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        int[] gains = new int[1024];
        byte[] frame = new byte[SAMPLES_PER_FRAME * 2];
        int frames = 0;
        try (InputStream in = process.getInputStream()) {
            int filled;
            do {
                filled = 0;
                int n;
                while (filled < frame.length && (n = in.read(frame, filled, frame.length - filled)) > 0) {
                    filled += n;
                }
                if (filled > 1) {
                    int peak = 0;
                    for (int i = 0; i + 1 < filled; i += 2) {
                        peak = Math.max(peak, Math.abs((short) ((frame[i] & 0xff) | (frame[i + 1] << 8))));
                    }
                    if (frames == gains.length) {
                        gains = Arrays.copyOf(gains, frames * 2);
                    }
                    gains[frames++] = peak;
                    double done = seconds > 0 ? (double) frames * SAMPLES_PER_FRAME / (SAMPLE_RATE * seconds) : 0;
                    if (!progressListener.reportProgress(Math.min(done, 1.0))) {
                        process.destroy();
                        return null;
                    }
                }
            } while (filled == frame.length);
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException("ffmpeg could not decode " + fileName);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        progressListener.reportProgress(1.0);
        return new SoundFile(Arrays.copyOf(gains, frames));
    }

    /** Length in seconds as ffprobe reads it from the container, 0 when it cannot tell. */
    private static double duration(String fileName) throws IOException {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", fileName).redirectErrorStream(true).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(probe.getInputStream()))) {
            return Double.parseDouble(out.readLine().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getNumFrames() {
        return frameGains.length;
    }

    /** Peak level (0-32768) of each frame. */
    public int[] getFrameGains() {
        return frameGains;
    }
}
