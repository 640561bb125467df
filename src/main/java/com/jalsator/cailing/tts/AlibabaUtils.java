/*
 * Turns text into a WAV file through the Alibaba NLS client and plays that file through
 * AliMediaManager, reporting to a Handler by message code. setParameter applies volume, rate and
 * voice and then posts the text. When the client starts, mStageListener recreates the file at
 * tempWhere and opens a stream on it. mNlsListener appends audio for status 6 and 7, and closes
 * the stream at status 8 (sending 555 or 556 by isComp) or at 530 (sending 400). setPlayPath then
 * plays the file at tempWhere, and the player listeners report completion (202) and errors (203);
 * getAlibabaUtils keeps one shared instance until releaseSpeak clears it.
 */
package com.jalsator.cailing.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.media.AliMediaManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 阿里tts语音合成工具类
 */

public class AlibabaUtils {
    private Context mContext;
    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;
    private NlsRequestProto mProto;
    /**
     * Open only between the start of a synthesis and its end or failure; closeOutputStream sets it
     * back to null.
     */
    private BufferedOutputStream mBufferedOutputStream;
    private AliMediaManager mInstance;
    private static AlibabaUtils alibabaUtils;
    /**
     * Chooses the finish code: true sends 555, false sends 556. Every setParameter call replaces
     * it, even one that returns early.
     */
    private boolean isComp = true;
    /**
     * Path of the file being written and later played; starts at Constants.TTS_AUDIO_TEMP and is
     * replaced only by a setParameter call with non-empty text.
     */
    private String tempWhere = Constants.TTS_AUDIO_TEMP;
    private Handler mHandler;

    public AlibabaUtils(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        initTts();
    }

    /**
     * Lazy singleton: only the first call's context is kept; each call's handler (the screen asking)
     * gets the reports.
     */
    public static AlibabaUtils getAlibabaUtils(Context context, Handler handler) {
        if (alibabaUtils == null) {
            synchronized (AlibabaUtils.class) {
                if (alibabaUtils == null) {
                    alibabaUtils = new AlibabaUtils(context, handler);
                }
            }
        }
        alibabaUtils.mHandler = handler;
        return alibabaUtils;
    }

    /**
     * Creates the proto, request and client only when missing, and builds the request before the
     * client because the client is made with it. It then sets the defaults WAV output, volume 50,
     * rate 0 and voice xiaoyun, which setParameter overrides per request.
     */
    private void initTts() {
        if (mProto == null)
            mProto = new NlsRequestProto(mContext);

        if (mNlsRequest == null)
            mNlsRequest = new NlsRequest(mProto);

        String appKey = "nls-service";
        mNlsRequest.setApp_key(appKey);
        mNlsRequest.initTts();

        if (mNlsClient == null)
            mNlsClient = NlsClient.newInstance(mContext, mNlsListener, mStageListener, mNlsRequest);

        //设置Authorize
        String id = "YOUR_ACCESS_KEY_ID";
        String secret = "YOUR_ACCESS_KEY_SECRET";
        mNlsRequest.authorize(id, secret);
        //设置音频编码格式
        mNlsRequest.setTtsEncodeType("wav");
        //设置音频音量
        int volume = 50;
        mNlsRequest.setTtsVolume(volume);
        //设置音频语速
        int speed = 0;
        mNlsRequest.setTtsSpeechRate(speed);
        //设置发音人
        String voiceParameter = "xiaoyun";
        mNlsRequest.setTtsVoice(voiceParameter);
        // Kept once; the stop, pause, start, release, reset, duration and setPlayPath methods all
        // delegate to it.
        if (mInstance == null)
            mInstance = AliMediaManager.getInstance();

    }

    public void setParameter(int volume, int speed, String voiceParameter, String text, boolean isComp, String outputPath) {
        this.isComp = isComp;
        // Runs after isComp is stored but before any parameter is set, so a missing client leaves
        // the request settings unchanged.
        if (mNlsClient == null || mNlsRequest == null) {
            Toast.makeText(mContext, "请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        mNlsRequest.setTtsVolume(volume);
        // Rate is derived as speed*10-500: speed 50 gives 0, speed 0 gives -500 and speed 100
        // gives 500.
        mNlsRequest.setTtsSpeechRate(speed * 10 - 500);
        mNlsRequest.setTtsVoice(voiceParameter);
        // Empty text (e.g. only pause marks) shows a toast and reports 400, as a failed synthesis
        // does; volume, rate and voice have already been applied.
        if (text.length() == 0) {
            Toast.makeText(mContext, "请输入文字", Toast.LENGTH_SHORT).show();
            mHandler.sendMessage(mHandler.obtainMessage(400, "0%"));
            return;
        }
        // Stored before posting, so the stage callback for this request writes to the new path and
        // setPlayPath later plays it.
        tempWhere = outputPath;
        mNlsClient.PostTtsRequest(text);
    }

    private StageListener mStageListener = new StageListener() {
        @Override
        public void onStartRecognizing(NlsClient recognizer) {
            super.onStartRecognizing(recognizer);
            // Deleting and recreating the file makes each synthesis start from an empty file
            // instead of appending to the previous one.
            File file = new File(tempWhere);
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream ttsFileOutputStream = new FileOutputStream(file);

                // Wraps the new stream only when none is open; after status 8 or 530,
                // closeOutputStream has reset the field to null.
                if (mBufferedOutputStream == null) {
                    mBufferedOutputStream = new BufferedOutputStream(ttsFileOutputStream);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    private NlsListener mNlsListener = new NlsListener() {
        /**
         * 合成结果回调
         */
        @Override
        public void onTtsResult(int status, byte[] result) {
            super.onTtsResult(status, result);
            // Statuses 6 and 7 carry audio chunks, 8 marks the end and 530 a failure; any other
            // status is ignored.
            switch (status) {
                case 530:
                    //合成失败
                    mHandler.sendMessage(mHandler.obtainMessage(400, "0%"));
                    //关闭文件流
                    closeOutputStream();
                    break;

                case 6:
                    //写入音频数据
                    try {
                        mBufferedOutputStream.write(result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    //写入音频数据
                    try {
                        mBufferedOutputStream.write(result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case 8:

                    //关闭文件流 before reporting, so the file is complete when 555 or 556 is handled
                    closeOutputStream();
                    //已经合成音频文件
                    if (isComp) {
                        mHandler.sendMessage(mHandler.obtainMessage(555, "100%"));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(556, "100%"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 停止播放
     */
    public void stopSpeak() {
        mInstance.stopPlayer();
    }

    /**
     * 暂停
     */
    public void pauseSpeak() {
        mInstance.pausePlayer();

    }

    /**
     * 播放; reports 200 (playback start) as the Baidu and iFlytek helpers do
     */
    public void startSpeak() {
        mInstance.startPlayer();
        // Reported as soon as startPlayer returns.
        mHandler.sendMessage(mHandler.obtainMessage(200, "0%"));
    }

    /**
     * 释放播放器; the next getAlibabaUtils builds a new helper with a new player
     */
    public void releaseSpeak() {
        mInstance.release();
        alibabaUtils = null;
    }

    /**
     * 播放器重置
     */
    public void resetSpeak() {
        mInstance.reset();
    }


    /**
     * 获取音频时长
     */
    public int getDuration() {
        // Returns 0 when no manager exists, so callers can poll before setup.
        return mInstance != null ? mInstance.getDuration() : 0;
    }

    /**
     * 获取当前播放位置
     */
    public int getCurrentDuration() {
        return mInstance != null ? mInstance.getCurrentDuration() : 0;
    }

    /**
     * 播放完成监听
     */
    public void setPlayerListener() {
        // Attaches the listeners to the player AliMediaManager.getPlayer returns at this moment;
        // when that is null nothing is attached, so this call has effect only once a player
        // exists.
        MediaPlayer player = AliMediaManager.getPlayer();
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mHandler.sendMessage(mHandler.obtainMessage(202, "0%"));

                    // Reset returns the player to its idle state, so it needs a new data source
                    // before it can play again.
                    mediaPlayer.reset();
                }
            });
            //播放出错监听
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Log.i("socialsdk", "onError: " + what + ".." + extra);
                    mediaPlayer.reset();
                    mHandler.sendMessage(mHandler.obtainMessage(203, "0%"));
                    // Returning false marks the error as unhandled, which MediaPlayer answers by
                    // also calling the completion listener, so a 202 can follow this 203.
                    return false;
                }
            });
        }
    }

    //获取播放路径选择播放音频文件
    public void setPlayPath() {
        // Plays whatever tempWhere holds: the output path of the last request with non-empty text,
        // or Constants.TTS_AUDIO_TEMP before any such request.
        if (mInstance != null)
            mInstance.playerMusic(tempWhere);

    }

    //tts文件输出流关闭
    private void closeOutputStream() {
        // Flushes, closes and clears the stream; if flush or close throws, the field keeps the old
        // stream.
        if (mBufferedOutputStream != null) {
            try {
                mBufferedOutputStream.flush();
                mBufferedOutputStream.close();
                mBufferedOutputStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
