/*
 * Speaks text with espeak-ng: speak, batchSpeak and synthesize each queue one task on a single
 * worker thread. That task turns each text into 16 kHz PCM, hands it to the listener in 6400-byte
 * chunks and, when speaking, plays it through an EspeakNg.Player. The listener, voice, rate and
 * volume are taken when a request is queued; speed "9" gives 175 * 14 / 10 = 245 words a minute,
 * and the default gives 175. stop raises a generation counter and stops the current player, so
 * every request queued before it quits at its next check.
 */
package com.baidu.tts.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import espeak.EspeakNg;

/**
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer (com.baidu.tts.client, 2.x API), which needs
 * Baidu's cloud and native engine. It synthesises with Debian's espeak-ng (espeak.EspeakNg) into
 * PCM like Baidu's (16 kHz, 16 bit, mono), handed out in chunks through onSynthesizeDataArrived;
 * speak also plays it through AudioTrack with the speech callbacks. Requests run one after another
 * on a worker thread, as in the SDK's queue; stop drops the current and queued ones. App id
 * and keys are accepted and not checked; model files are not read.
 */
public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    /** "0" female, "1" "2" "3" male, "4" child: espeak-ng's cmn voice, female variant but for 1-3 */
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "HIGH_SPEED_NETWORK";
    /** "0"-"9", default "5" */
    public static final String PARAM_VOLUME = "vol";
    /** "0"-"9", default "5" */
    public static final String PARAM_SPEED = "spd";
    private static final int RATE = 16000;

    private static SpeechSynthesizer instance;
    private final HashMap<String, String> params = new HashMap<>();
    /** one thread, first in first out, ended when idle */
    private final ExecutorService worker = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private SpeechSynthesizerListener listener;
    private volatile int generation;
    private volatile EspeakNg.Player player;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    public int speak(String text) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(text);
        bag.setUtteranceId("0");
        ArrayList<SpeechSynthesizeBag> bags = new ArrayList<>();
        bags.add(bag);
        return batchSpeak(bags);
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        return start(bags, true);
    }

    public int synthesize(String text) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(text);
        bag.setUtteranceId("0");
        ArrayList<SpeechSynthesizeBag> bags = new ArrayList<>();
        bags.add(bag);
        return start(bags, false);
    }

    public synchronized int pause() {
        if (player != null) player.pause();
        return 0;
    }

    public synchronized int resume() {
        if (player != null) player.resume();
        return 0;
    }

    public synchronized int stop() {
        generation++;
        if (player != null) player.stop();
        return 0;
    }

    public void release() {
        stop();
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) instance = null;
        }
    }

    private int start(final List<SpeechSynthesizeBag> bags, final boolean speak) {
        final int gen = generation;
        final SpeechSynthesizerListener l = listener;
        final String speaker = params.get(PARAM_SPEAKER);
        final String voice = "1".equals(speaker) || "2".equals(speaker) || "3".equals(speaker) ? "cmn" : "cmn+f3";
        final int wpm = 175 * (5 + number(PARAM_SPEED)) / 10;
        final int amplitude = 20 * number(PARAM_VOLUME);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                for (SpeechSynthesizeBag bag : bags) {
                    if (gen != generation || !utterance(l, bag.getUtteranceId(), bag.getText(), voice, wpm, amplitude, speak, gen)) {
                        return;
                    }
                }
            }
        });
        return 0;
    }

    /** Returns false when stopped or failed. */
    private boolean utterance(final SpeechSynthesizerListener l, final String id, final String text, String voice,
                              int wpm, int amplitude, boolean speak, int gen) {
        try {
            l.onSynthesizeStart(id);
            byte[] pcm = EspeakNg.pcm(EspeakNg.wav(voice, EspeakNg.escape(text), wpm, amplitude), RATE);
            for (int off = 0; off < pcm.length; off += 6400) {
                if (gen != generation) return false;
                int end = Math.min(off + 6400, pcm.length);
                byte[] chunk = new byte[end - off];
                System.arraycopy(pcm, off, chunk, 0, chunk.length);
                l.onSynthesizeDataArrived(id, chunk, Math.max(0, (int) ((long) text.length() * end / pcm.length) - 1));
            }
            l.onSynthesizeFinish(id);
            if (!speak) return true;
            EspeakNg.Player p;
            synchronized (this) {
                if (gen != generation) return false;
                p = player = new EspeakNg.Player(RATE);
            }
            l.onSpeechStart(id);
            boolean played = p.play(pcm, new EspeakNg.Player.Progress() {
                @Override
                public void onProgress(int done, int total) {
                    l.onSpeechProgressChanged(id, Math.max(0, (int) ((long) text.length() * done / total) - 1));
                }
            });
            player = null;
            if (played) l.onSpeechFinish(id);
            return played;
        } catch (Exception e) {
            // Every failure reaches onError with code -1, where the SDK reports distinct error
            // codes.
            l.onError(id, new SpeechError(-1, e.toString()));
            return false;
        }
    }

    private int number(String key) {
        String value = params.get(key);
        return value == null ? 5 : Integer.parseInt(value);
    }
}
