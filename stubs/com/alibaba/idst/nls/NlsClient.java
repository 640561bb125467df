package com.alibaba.idst.nls;

import android.content.Context;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import espeak.EspeakNg;

/**
 * Stand-in for the Alibaba NLS SDK 2.x NlsClient (cloud speech), whose service needs an Alibaba
 * AccessKey and network. PostTtsRequest synthesises with Debian's espeak-ng (espeak.EspeakNg) on
 * a worker thread and hands the WAV bytes to NlsListener.onTtsResult in chunks (status 6 first,
 * 7 then, 8 at the end, 530 on failure), after StageListener.onStartRecognizing. Volume (0-100),
 * speech rate (-500..500) and voice (xiaogang male, the others female) of the request are applied;
 * the keys are not checked.
 */
public class NlsClient {
    private final NlsListener listener;
    private final StageListener stageListener;
    private final NlsRequest request;
    /** one thread, first in first out, ended when idle */
    private final ExecutorService worker = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private NlsClient(NlsListener listener, StageListener stageListener, NlsRequest request) {
        this.listener = listener;
        this.stageListener = stageListener;
        this.request = request;
    }

    public static void openLog(boolean open) {
    }

    public static void configure(Context context) {
    }

    public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener, NlsRequest request) {
        return new NlsClient(listener, stageListener, request);
    }

    public boolean PostTtsRequest(final String text) {
        final int wpm = 175 * (1000 + request.getTtsSpeechRate()) / 1000;
        final int amplitude = 2 * request.getTtsVolume();
        final String voice = "xiaogang".equals(request.getTtsVoice()) ? "cmn" : "cmn+f3";
        worker.execute(new Runnable() {
            @Override
            public void run() {
                stageListener.onStartRecognizing(NlsClient.this);
                byte[] wav;
                try {
                    wav = EspeakNg.wav(voice, EspeakNg.escape(text), wpm, amplitude);
                } catch (Exception e) {
                    listener.onTtsResult(530, null);
                    return;
                }
                for (int off = 0; off < wav.length; off += 8192) {
                    byte[] chunk = new byte[Math.min(8192, wav.length - off)];
                    System.arraycopy(wav, off, chunk, 0, chunk.length);
                    listener.onTtsResult(off == 0 ? 6 : 7, chunk);
                }
                listener.onTtsResult(8, null);
            }
        });
        return true;
    }
}
