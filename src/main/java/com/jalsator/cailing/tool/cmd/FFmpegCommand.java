package com.jalsator.cailing.tool.cmd;

/**
 * ffmpeg argument lists for RunFFmpegCmdTask; the first element is "ffmpeg", as LoadJNI takes it.
 */
public class FFmpegCommand {

    /**
     * Baidu TTS writes raw PCM (16 kHz, 16 bit, mono) to pcmPath; this makes a WAV of it at wavPath,
     * overwriting an older one.
     */
    public static String[] getPcmToWav(String pcmPath, String wavPath) {
        return new String[]{"ffmpeg", "-y", "-f", "s16le", "-ar", "16000", "-ac", "1", "-i", pcmPath, wavPath};
    }
}
