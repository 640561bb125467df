package com.jalsator.cailing.tts;

import android.content.Context;
import android.os.Handler;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.jalsator.cailing.tool.log.MyLog;

/**
 * Wraps the iFlytek SpeechSynthesizer (set up by SpeechUtility in MyApplication). speak plays the
 * text and synthesize writes it as WAV to outPath, reporting to mainHandler: 200 play start, 301
 * play %, 202 play end, 203 play error, 300 file ready, 400 synthesis error. Every message carries
 * an obj, since the callers drop those without one. The text may hold [pN] pauses of N ms.
 */
public class IflyTtsSpeakerUtils {
    private static final String TAG = IflyTtsSpeakerUtils.class.getSimpleName();
    private final Handler mainHandler;
    private final SpeechSynthesizer mTts;

    public IflyTtsSpeakerUtils(Context context, Handler mainHandler) {
        this.mainHandler = mainHandler;
        mTts = SpeechSynthesizer.createSynthesizer(context, null);
        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
    }

    /**
     * Every call builds a new instance bound to the given handler; the engine underneath is shared.
     */
    public static IflyTtsSpeakerUtils getIflyTtsSpeak(Context context, Handler mainHandler) {
        return new IflyTtsSpeakerUtils(context, mainHandler);
    }

    /**
     * @param voiceParameter 发音人
     * @param volume         音量 0-100
     * @param speed          语速 0-100
     */
    public void setParams(String voiceParameter, String volume, String speed) {
        mTts.setParameter(SpeechConstant.VOICE_NAME, voiceParameter);
        mTts.setParameter(SpeechConstant.VOLUME, volume);
        mTts.setParameter(SpeechConstant.SPEED, speed);
    }

    public void speak(String text) {
        mTts.startSpeaking(text, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
                mainHandler.sendMessage(mainHandler.obtainMessage(200, 0));
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                mainHandler.sendMessage(mainHandler.obtainMessage(301, percent));
            }

            @Override
            public void onCompleted(SpeechError error) {
                if (error == null) {
                    mainHandler.sendMessage(mainHandler.obtainMessage(202, 100));
                } else {
                    MyLog.i(TAG, "speak onCompleted: " + error.getPlainDescription(true));
                    mainHandler.sendMessage(mainHandler.obtainMessage(203, 0));
                }
            }
        });
    }

    public void synthesize(String text, final String outPath) {
        mTts.synthesizeToUri(text, outPath, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            @Override
            public void onCompleted(SpeechError error) {
                if (error == null) {
                    mainHandler.sendMessage(mainHandler.obtainMessage(300, outPath));
                } else {
                    MyLog.i(TAG, "synthesize onCompleted: " + error.getPlainDescription(true));
                    mainHandler.sendMessage(mainHandler.obtainMessage(400, 0));
                }
            }
        });
    }

    public void pause() {
        mTts.pauseSpeaking();
    }

    public void resume() {
        mTts.resumeSpeaking();
    }

    public void stop() {
        mTts.stopSpeaking();
    }

    public void release() {
        mTts.destroy();
    }
}
