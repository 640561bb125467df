package com.netcompss.ffmpeg4android;

/**
 * Stand-in for ffmpeg4android's CommandValidationException; the LoadJNI stand-in also throws it
 * when ffmpeg fails.
 */
public class CommandValidationException extends Exception {
    public CommandValidationException(String message) {
        super(message);
    }
}
