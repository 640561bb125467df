package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's SynthesizerListener (the callbacks the stand-in gives):
 * onSpeakBegin and onSpeakProgress only while speaking; onCompleted with null on success.
 */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);
}
