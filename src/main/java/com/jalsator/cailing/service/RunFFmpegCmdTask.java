/*
 * Runs one FFmpeg command off the main thread and reports the outcome to a listener. A constructor
 * stores either a single command string or an argument array. doInBackground runs the command
 * under a partial wake lock in the app's files directory. onPostExecute then calls onFailed or
 * onSuccessfully on the main thread, depending on whether the run threw.
 */
package com.jalsator.cailing.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.loader.LoadJNI;
import com.jalsator.cailing.listener.OnCmdFinishedListener;
import com.jalsator.cailing.tool.log.MyLog;

public class RunFFmpegCmdTask extends AsyncTask<String, Integer, Integer> {
    public final String TAG = RunFFmpegCmdTask.class.getSimpleName();
    OnCmdFinishedListener onCmdFinishedListener;
    private LoadJNI vk;
    private String workFolder;
    String[] cmdArr;
    /**
     * Set only on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private boolean commandValidationFailedFlag = false;

    Activity activity;
    String cmd;

    public RunFFmpegCmdTask(Activity act, String cmd) {
        // The trailing slash lets file names be appended directly, so a folder F becomes F/.
        workFolder = act.getApplicationContext().getFilesDir()+ "/";
        activity = act;
        this.cmd = cmd;
    }

    public RunFFmpegCmdTask(Activity act, String[] cmdArr) {
        workFolder = act.getApplicationContext().getFilesDir()+ "/";
        this.cmdArr = cmdArr;
        activity = act;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Integer doInBackground(String... paths) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        // A partial wake lock keeps the CPU running while the screen may turn off, so a long run
        // is not suspended partway.
        wl.acquire();

        vk = new LoadJNI();
        try {
            // a command string takes precedence over the command array
            if (cmd != null && cmd.length() != 0) {
                MyLog.i(TAG, "doInBackground: cmd String ");
                // The string is passed through GeneralUtils.utilConvertToComplex before reaching
                // vk.run, together with the work folder and the application context.
                vk.run(GeneralUtils.utilConvertToComplex(cmd), workFolder, activity.getApplicationContext());
            } else {
                vk.run(cmdArr, workFolder, activity.getApplicationContext());
            }
        } catch (CommandValidationException e) {
            Log.e(TAG, "vk run exeption.", e);
            commandValidationFailedFlag = true;
        } catch (Throwable e) {
            Log.e(TAG, "vk run exeption.", e);
            commandValidationFailedFlag = true;
        } finally {
            // Release the wake lock only while it is still held, since releasing an unheld wake
            // lock throws an exception.
            if (wl.isHeld()) {
                wl.release();
            } else{
                Log.i(TAG, "Wake lock is already released, doing nothing");
            }
        }

        Log.i(TAG, "doInBackground finished");
        // The return value is always 0; success or failure is carried only by
        // commandValidationFailedFlag.
        return 0;
    }

    @Override
    protected void onCancelled() {
        // After cancellation, AsyncTask calls this instead of onPostExecute, so the listener is
        // never notified.
        Log.i(TAG, "onCancelled");
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Integer result) {
        Log.i(TAG, "onPostExecute");

        super.onPostExecute(result);

        // setOnListener must be called before the task finishes, because the listener is used here
        // without a null check.
        if(commandValidationFailedFlag){
            onCmdFinishedListener.onFailed();
        }else{
            onCmdFinishedListener.onSuccessfully();
        }
    }


    public void setOnListener(OnCmdFinishedListener onCmdFinishedListener) {
        this.onCmdFinishedListener = onCmdFinishedListener;
    }
}
