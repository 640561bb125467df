package com.alibaba.idst.nls.internal.protocol;

/**
 * Stand-in for the Alibaba NLS SDK 2.x NlsRequest: the TTS settings the NlsClient stand-in reads
 * (volume, speech rate, voice). App key and AccessKey are not checked, the stand-in always gives WAV.
 */
public class NlsRequest {
    private int volume = 50;
    private int speechRate = 0;
    private String voice;

    public NlsRequest(NlsRequestProto proto) {
    }

    public void setApp_key(String appKey) {
    }

    public void initTts() {
    }

    public void authorize(String accessKeyId, String accessKeySecret) {
    }

    public void setTtsEncodeType(String encodeType) {
    }

    public void setTtsVolume(int volume) {
        this.volume = volume;
    }

    public int getTtsVolume() {
        return volume;
    }

    public void setTtsSpeechRate(int speechRate) {
        this.speechRate = speechRate;
    }

    public int getTtsSpeechRate() {
        return speechRate;
    }

    public void setTtsVoice(String voice) {
        this.voice = voice;
    }

    public String getTtsVoice() {
        return voice;
    }
}
