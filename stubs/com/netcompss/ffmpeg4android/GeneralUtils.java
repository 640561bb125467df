package com.netcompss.ffmpeg4android;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for ffmpeg4android's GeneralUtils: utilConvertToComplex splits a command line into
 * arguments at spaces, a "double-quoted" part staying one argument without its quotes.
 */
public class GeneralUtils {
    public static String[] utilConvertToComplex(String command) {
        ArrayList<String> args = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return args.toArray(new String[0]);
    }
}
