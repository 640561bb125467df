package com.baidu.tts.client;

/**
 * Stand-in for the Baidu TTS SDK's TtsMode (online/offline mix). The stand-in synthesises locally
 * in every mode.
 */
public enum TtsMode {
    MIX
}
