package espeak;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in helper, not part of any SDK: the speech engine behind the cloud TTS stand-ins
 * (com.baidu.tts.client, com.alibaba.idst.nls, com.iflytek.cloud). It hands the text to Debian's
 * espeak-ng (voice cmn) and plays 16-bit mono PCM through AudioTrack.
 */
public final class EspeakNg {
    /** Sample rate of espeak-ng's WAV output. */
    public static final int RATE = 22050;

    /**
     * WAV (44-byte header, 16 bit mono, RATE) of ssml, text with SSML marks (plain text goes through
     * escape first). wpm: words a minute (espeak-ng's default 175); amplitude 0-200 (default 100).
     */
    public static byte[] wav(String voice, String ssml, int wpm, int amplitude) throws IOException {
        File out = File.createTempFile("espeak", ".wav");
        try {
            Process p = new ProcessBuilder("espeak-ng", "-v", voice, "-m", "-s", "" + wpm, "-a", "" + amplitude,
                    "--stdin", "-w", out.getPath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            try (OutputStream in = p.getOutputStream()) {
                in.write(ssml.getBytes("UTF-8"));
            }
            if (p.waitFor() != 0) {
                throw new IOException("espeak-ng exit " + p.exitValue());
            }
            return Files.readAllBytes(out.toPath());
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            out.delete();
        }
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The samples of a wav() result at rate (linear interpolation), as 16-bit little-endian PCM. */
    public static byte[] pcm(byte[] wav, int rate) {
        int n = (wav.length - 44) / 2;
        int m = (int) ((long) n * rate / RATE);
        byte[] out = new byte[m * 2];
        for (int i = 0; i < m; i++) {
            double pos = (double) i * RATE / rate;
            int j = (int) pos;
            int s = (int) (sample(wav, j) * (1 - (pos - j)) + sample(wav, Math.min(j + 1, n - 1)) * (pos - j));
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return out;
    }

    private static int sample(byte[] wav, int i) {
        return (short) ((wav[44 + 2 * i] & 0xff) | (wav[45 + 2 * i] << 8));
    }

    /** Plays PCM on the calling thread; pause, resume and stop may come from other threads. */
    public static class Player {
        public interface Progress {
            void onProgress(int played, int total);
        }

        private final AudioTrack track;
        private volatile boolean stopped;
        private boolean done;

        public Player(int rate) {
            int size = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        }

        /** Returns false when stop() ended it early. */
        public boolean play(byte[] pcm, Progress progress) {
            track.play();
            for (int off = 0; off < pcm.length && !stopped; off += 3200) {
                int len = Math.min(3200, pcm.length - off);
                track.write(pcm, off, len);
                progress.onProgress(off + len, pcm.length);
            }
            synchronized (this) {
                done = true;
                track.stop();
                track.release();
            }
            return !stopped;
        }

        public synchronized void pause() {
            if (!done) track.pause();
        }

        public synchronized void resume() {
            if (!done) track.play();
        }

        public synchronized void stop() {
            stopped = true;
            if (!done) {
                track.pause();
                track.flush();
            }
        }
    }
}
