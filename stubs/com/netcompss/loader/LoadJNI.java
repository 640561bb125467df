package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.CommandValidationException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for ffmpeg4android's LoadJNI (ffmpeg built into the app as a JNI library). run executes
 * Debian's ffmpeg with the same arguments (the library's leading "ffmpeg" names the program),
 * writes its output to workFolder/vk.log as the library does, and throws CommandValidationException when
 * ffmpeg cannot run or exits non-zero, which is how the caller learns of a failure.
 */
public class LoadJNI {
    public void run(String[] args, String workFolder, Context ctx) throws CommandValidationException {
        List<String> cmd = new ArrayList<>(Arrays.asList(args));
        if (cmd.isEmpty() || !cmd.get(0).equals("ffmpeg")) {
            cmd.add(0, "ffmpeg");
        }
        int exit;
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                    .redirectOutput(new File(workFolder, "vk.log")).start();
            // no answer to ffmpeg's questions, e.g. whether to overwrite an output
            p.getOutputStream().close();
            exit = p.waitFor();
        } catch (Exception e) {
            throw new CommandValidationException(e.toString());
        }
        if (exit != 0) {
            throw new CommandValidationException("ffmpeg exit " + exit + ", see " + workFolder + "vk.log");
        }
    }
}
