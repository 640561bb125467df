/*
 * Synthesis requests run one at a time on the worker thread, and each start bumps the generation
 * counter so that an older queued or running request gives no further callbacks; pause, resume and
 * stop act on whichever player is current.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import espeak.EspeakNg;

/**
 * Stand-in for the iFlytek MSC SDK's SpeechSynthesizer (cloud TTS, needs an iFlytek app id and
 * network). It synthesises with Debian's espeak-ng (espeak.EspeakNg), one voice for every voice
 * name, and honours the [pN] pause marks (N ms). startSpeaking plays through AudioTrack and stops
 * a speech under way; synthesizeToUri writes the file (PCM, or WAV when AUDIO_FORMAT is "wav").
 * Listeners are called on the synthesizer's worker thread.
 */
public class SpeechSynthesizer {
    private static final int RATE = 16000;
    private static SpeechSynthesizer instance;
    private final HashMap<String, String> params = new HashMap<>();
    /** one thread, first in first out, ended when idle */
    private final ExecutorService worker = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private volatile int generation;
    private volatile EspeakNg.Player player;

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return instance;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        return start(text, null, listener);
    }

    public int synthesizeToUri(String text, String uri, SynthesizerListener listener) {
        return start(text, uri, listener);
    }

    public synchronized void pauseSpeaking() {
        if (player != null) player.pause();
    }

    public synchronized void resumeSpeaking() {
        if (player != null) player.resume();
    }

    public synchronized void stopSpeaking() {
        generation++;
        if (player != null) player.stop();
    }

    public boolean destroy() {
        stopSpeaking();
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) instance = null;
        }
        return true;
    }

    private int start(final String text, final String uri, final SynthesizerListener l) {
        stopSpeaking();
        final int gen = generation;
        final String ssml = EspeakNg.escape(text).replaceAll("\\[p(\\d+)\\]", "<break time=\"$1ms\"/>");
        final int wpm = 175 * (50 + number(SpeechConstant.SPEED)) / 100;
        final int amplitude = 2 * number(SpeechConstant.VOLUME);
        final boolean wavFile = "wav".equals(params.get(SpeechConstant.AUDIO_FORMAT));
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) return;
                try {
                    byte[] wav = EspeakNg.wav("cmn+f3", ssml, wpm, amplitude);
                    byte[] pcm = EspeakNg.pcm(wav, RATE);
                    if (uri != null) {
                        try (FileOutputStream out = new FileOutputStream(uri)) {
                            out.write(wavFile ? wav : pcm);
                        }
                        if (gen == generation) l.onCompleted(null);
                        return;
                    }
                    EspeakNg.Player p;
                    synchronized (SpeechSynthesizer.this) {
                        if (gen != generation) return;
                        p = player = new EspeakNg.Player(RATE);
                    }
                    l.onSpeakBegin();
                    boolean played = p.play(pcm, new EspeakNg.Player.Progress() {
                        @Override
                        public void onProgress(int done, int total) {
                            int end = (int) ((long) text.length() * done / total);
                            l.onSpeakProgress((int) (100L * done / total), 0, end);
                        }
                    });
                    player = null;
                    if (played) l.onCompleted(null);
                } catch (Exception e) {
                    if (gen == generation) l.onCompleted(new SpeechError(20999, e.toString()));
                }
            }
        });
        // Always 0 here, even for text whose synthesis later fails; a failure reaches the listener
        // only as onCompleted with code 20999.
        return 0;
    }

    private int number(String key) {
        String value = params.get(key);
        return value == null ? 50 : Integer.parseInt(value);
    }
}
