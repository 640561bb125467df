/*
 * Event subclass with two forms: one wraps a VoiceInfoResp, the other holds speaker, parameter and
 * speakerImg strings. Whatever the chosen constructor skips stays null, so a null getVoiceInfoResp
 * marks the string form.
 */
package com.jalsator.cailing.entry;

import com.jalsator.cailing.constant.Event;

public class SpeechInfoEvent extends Event {
    private VoiceInfoResp voiceInfoResp;
    private String speaker, parameter, speakerImg;

    public SpeechInfoEvent(VoiceInfoResp voiceInfoResp) {
        this.voiceInfoResp = voiceInfoResp;
    }

    /**
     * Leaves voiceInfoResp null.
     */
    public SpeechInfoEvent(String speaker,
                           String parameter,
                           String speakerImg) {
        this.speaker = speaker;
        this.parameter = parameter;
        this.speakerImg = speakerImg;
    }

    public VoiceInfoResp getVoiceInfoResp() {
        return voiceInfoResp;
    }

    public String getSpeakerImg() {
        return speakerImg;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getParameter() {
        return parameter;
    }
}
