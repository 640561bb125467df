/*
 * Runs the system's ffmpeg behind the FFmpegAndroid calls. loadBinary blocks on "ffmpeg -version"
 * and reports its exit code at once. execute refuses a second command until the stored task is
 * FINISHED, adds a leading "ffmpeg" when it is absent, and streams each output line to onProgress.
 * It then gives the collected output to onSuccess or onFailure.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.AsyncTask;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for FFmpegAndroid's FFmpeg (com.github.hiteshsondhi88.libffmpeg), whose ffmpeg binaries
 * are built for Android only. loadBinary checks that Debian's ffmpeg starts; execute runs it with
 * the given arguments (a leading "ffmpeg" names the program) in an AsyncTask, one command at a time, and
 * reports each output line through onProgress and the exit code through onSuccess / onFailure
 * (with the whole output), then onFinish.
 */
public class FFmpeg {
    private static FFmpeg instance;
    private AsyncTask<Void, String, Boolean> task;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        int exit;
        try {
            Process p = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true).start();
            exit = p.waitFor();
        } catch (Exception e) {
            throw new FFmpegNotSupportedException(e.toString());
        }
        handler.onStart();
        if (exit == 0) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        task = new AsyncTask<Void, String, Boolean>() {
            private final StringBuilder output = new StringBuilder();

            @Override
            protected void onPreExecute() {
                handler.onStart();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                List<String> args = new ArrayList<>(Arrays.asList(cmd));
                if (args.isEmpty() || !args.get(0).equals("ffmpeg")) {
                    args.add(0, "ffmpeg");
                }
                try {
                    Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                    p.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
                    for (String line; (line = reader.readLine()) != null; ) {
                        output.append(line).append('\n');
                        publishProgress(line);
                    }
                    return p.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e);
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(String... lines) {
                handler.onProgress(lines[0]);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (ok) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            }
        };
        task.execute();
    }
}
