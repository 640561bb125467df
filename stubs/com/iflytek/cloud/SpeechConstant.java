package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's SpeechConstant: the synthesizer parameter keys used.
 */
public class SpeechConstant {
    public static final String VOICE_NAME = "voice_name";
    /** "0"-"100", default "50" */
    public static final String SPEED = "speed";
    /** "0"-"100", default "50" */
    public static final String VOLUME = "volume";
    /** "pcm" (16 kHz, 16 bit, mono; the default) or "wav": the file synthesizeToUri writes */
    public static final String AUDIO_FORMAT = "audio_format";
}
