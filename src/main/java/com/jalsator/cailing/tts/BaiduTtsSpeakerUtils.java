/*
 * Drives Baidu's SpeechSynthesizer in mixed mode, either speaking text aloud (speak) or
 * synthesizing it into a file (synthesize), and reports progress to a Handler through message
 * codes. The constructor first copies three offline model files from assets to
 * Constants.TEMP_PATH, then configures the engine with those paths, the keys, the speaker, the
 * volume and the speed. The isComp flag, set by speak or synthesize, decides whether MyListener
 * writes arriving audio to Constants.DEST_BAIDU_TTS and sends 201 and 302, and whether an error is
 * reported as 400 or 202. The speech callbacks report 200, 301 and 202 in either mode. len, the
 * text length, is the divisor for both progress percentages.
 */
package com.jalsator.cailing.tts;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.tool.log.MyLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BaiduTtsSpeakerUtils {
    private static BaiduTtsSpeakerUtils mBaiduTtsSpeakerUtils;
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private final Handler mainHandler;
    private Context context;
    private static final String TAG = BaiduTtsSpeakerUtils.class.getSimpleName();
    private SpeechSynthesizer mSpeechSynthesizer;
    private String APPID = "YOUR_APP_ID";
    private String APIKEY = "YOUR_API_KEY";
    private String SECRETKEY = "YOUR_SECRET_KEY";
    private File ttsFile;
    private BufferedOutputStream ttsFileBufferedOutputStream;
    /**
     * Defaults passed to the engine as strings at start-up; setParams replaces them on the engine
     * but not in these fields.
     */
    private String volume = "9";
    private String speek = "5";
    /**
     * Text length of the last speak or synthesize call, used as the divisor for both progress
     * percentages.
     */
    private int len = 0;
    /**
     * True during synthesize and false during speak; decides whether MyListener writes audio to a
     * file and how errors are reported.
     */
    private boolean isComp = false;
    // 发音人
    private static String voiceParameter = "0";

    public BaiduTtsSpeakerUtils(Context context, Handler mainHandler) {
        this.context = context;
        this.mainHandler = mainHandler;
        initialEnv();
        initialTts();
    }

    /**
     * Builds a new helper on every call, so each call copies any missing model files and
     * initializes the engine again; the static field keeps only the latest helper.
     */
    public static BaiduTtsSpeakerUtils getBaiduTtsSpeakerUtils(Context context, Handler mainHandler) {
        mBaiduTtsSpeakerUtils = new BaiduTtsSpeakerUtils(context, mainHandler);
        return mBaiduTtsSpeakerUtils;
    }

    /**
     * @param voiceParameter 发音人
     * @param volume         音频音量
     * @param speek          合成音频语速
     */

    public void setParams(String voiceParameter, String volume, String speek) {
        // After release the synthesizer is null, and the call only reports 400; the message obj is
        // the R.string.percent resource id, an int, not its text.
        if (null == mSpeechSynthesizer) {
            mainHandler.sendMessage(mainHandler.obtainMessage(400, R.string.percent));
            return;
        } else {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "" + speek);
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "" + volume);
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voiceParameter);
        }
    }

    private void initialEnv() {
        // Copies with isCover false, so model files already at Constants.TEMP_PATH are kept and
        // only missing ones are copied. This must run before initialTts, which points the engine
        // at these paths.
        String destFileFemale = Constants.TEMP_PATH + SPEECH_FEMALE_MODEL_NAME;
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, destFileFemale);
        String destFileMale = Constants.TEMP_PATH + SPEECH_MALE_MODEL_NAME;
        copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, destFileMale);
        String destFileText = Constants.TEMP_PATH + TEXT_MODEL_NAME;
        copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, destFileText);
    }

    /**
     * Sets every path, key and parameter before initTts, so the engine starts in mixed mode with
     * the female speech model, speaker 0, volume 9 and speed 5.
     */
    private void initialTts() {
        // 获取语音合成对象实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // 设置context
        mSpeechSynthesizer.setContext(context);
        // 注册监听器
        mSpeechSynthesizer.setSpeechSynthesizerListener(new MyListener());
        // 文本模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, Constants.TEMP_PATH + TEXT_MODEL_NAME);
        // 声学模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, Constants.TEMP_PATH + SPEECH_FEMALE_MODEL_NAME);
        // 设置appId, appKey.secretKey
        mSpeechSynthesizer.setAppId(APPID);
        mSpeechSynthesizer.setApiKey(APIKEY, SECRETKEY);

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voiceParameter);
        // 设置混合模式
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        //音频音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, this.volume);
        //合成音频语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, this.speek);
        mSpeechSynthesizer.initTts(TtsMode.MIX);
    }

    /***
     * 将assets目录下的离线资源文件拷贝到指定目录下
     *
     * @param isCover  如果文件已存在，是否强制覆盖
     * @param source   assets目录下的源文件
     * @param dest     拷贝的目标文件
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        // Copies when forced or when the target is missing. A failed copy is logged, and a partial
        // target is deleted so the next run copies it again.
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at the end of the asset, which ends the loop; each chunk of up
                // to 1024 bytes is written as it is read.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads the outer isComp, len and stream fields, so the latest speak or synthesize call
     * decides how each callback behaves.
     */
    public class MyListener implements SpeechSynthesizerListener {
        @Override
        public void onSynthesizeStart(String utteranceId) {
            MyLog.i(TAG, ">>>onSynthesizeStart()<<< s: " + utteranceId);
            // In file mode each synthesis replaces Constants.DEST_BAIDU_TTS with an empty file and
            // opens a new buffered stream for the data callbacks.
            if (isComp) {
                ttsFile = new File(Constants.DEST_BAIDU_TTS);
                MyLog.i(TAG, "try to write audio file to " + ttsFile.getAbsolutePath());
                try {
                    if (ttsFile.exists()) {
                        ttsFile.delete();
                    }
                    ttsFile.createNewFile();
                    FileOutputStream ttsFileOutputStream = new FileOutputStream(ttsFile);
                    ttsFileBufferedOutputStream = new BufferedOutputStream(ttsFileOutputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    mainHandler.sendMessage(mainHandler.obtainMessage(400, R.string.percent));
                    // Sends 400 first, then stops the synthesis so no callback continues without
                    // a stream.
                    stop();
                }
            }

        }

        @Override
        public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {
            if (isComp) {
                try {
                    ttsFileBufferedOutputStream.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A short file is no result: stop writing and report 400 instead of 302.
                    isComp = false;
                    close();
                    stop();
                    mainHandler.sendMessage(mainHandler.obtainMessage(400, R.string.percent));
                    return;
                }
                // Progress as a share of the text length: len 200 and progress 99 give 50. With len 0
                // the division yields Infinity, and the cast gives Integer.MAX_VALUE.
                int percent = (int) (100 * ((progress + 1) / (len * 1.0)));
                mainHandler.sendMessage(mainHandler.obtainMessage(201, percent));
            }

        }

        @Override
        public void onSynthesizeFinish(String utteranceId) {
            MyLog.i(TAG, ">>>onSynthesizeFinish()<<< s: " + utteranceId);
            // Closes the file before sending 302, so the receiver finds it complete.
            if (isComp) {
                close();
                mainHandler.sendMessage(mainHandler.obtainMessage(302, 1));
            }

        }

        @Override
        public void onSpeechStart(String utteranceId) {
            mainHandler.sendMessage(mainHandler.obtainMessage(200, 0));
            MyLog.i(TAG, ">>>onSpeechStart()<<< s: " + utteranceId);
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
            // Same formula as the synthesis percent, but sent as 301 in either mode: len 10 and
            // progress 4 give 100*5/10 = 50.
            int percent = (int) (100 * ((progress + 1) / (len * 1.0)));
            mainHandler.sendMessage(mainHandler.obtainMessage(301, percent));

        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            MyLog.i(TAG, "播放完成 " + utteranceId);
            mainHandler.sendMessage(mainHandler.obtainMessage(202, R.string.percent));
        }

        @Override
        public void onError(String utteranceId, SpeechError speechError) {
            MyLog.i(TAG, ">>>onError()<<< s: " + speechError.toString());
            // In file mode an error closes the partial file and reports 400; in speak mode it is
            // reported as 202, like a finished playback.
            if (isComp) {
                close();
                mainHandler.sendMessage(mainHandler.obtainMessage(400, R.string.percent));
            } else {
                mainHandler.sendMessage(mainHandler.obtainMessage(202, R.string.percent));
            }

        }
    }

    public void speak(String text) {
        // Clearing isComp makes the data callbacks skip file writing; len holds the full text
        // length even when the text is sent in batches.
        isComp = false;
        len = text.length();
        // 超过512字时按句号分批播放
        if (text.length() > 512) {
            int result = mSpeechSynthesizer.batchSpeak(getTextBatchs(text));
            if (result < 0) {
                Log.e(TAG, result + "=====");
            }
            return;
        } else {
            int result = mSpeechSynthesizer.speak(text);
            if (result < 0) {
                Log.e(TAG, result + "=====");
            }

        }
    }

    public int synthesize(String text) {
        len = text.length();
        isComp = true;
        // isComp is set before the call so that onSynthesizeStart opens the output file; the
        // engine's result code is returned unchanged.
        return mSpeechSynthesizer.synthesize(text);
    }

    /**
     * 构造合成文本包
     */
    private SpeechSynthesizeBag getSpeechSynthesizeBag(String text, String utteranceId) {
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(text);
        speechSynthesizeBag.setUtteranceId(utteranceId);
        return speechSynthesizeBag;
    }

    public ArrayList<SpeechSynthesizeBag> getTextBatchs(String text) {
        // Times the split for the log below, in milliseconds.
        long time = System.currentTimeMillis();
        ArrayList<SpeechSynthesizeBag> speechSynthesizeBags = new ArrayList<>();
        // Splitting on 。 removes the marks and drops trailing empty pieces: 甲。乙。 gives bags 甲 and
        // 乙 with ids 0 and 1, and text without 。 gives one bag.
        String[] split = text.split("。");
        for (int start = 0; start < split.length; start++) {
            SpeechSynthesizeBag speechSynthesizeBag = getSpeechSynthesizeBag(split[start], String.valueOf(start));
            speechSynthesizeBags.add(speechSynthesizeBag);
        }
        Log.e("mainactivity", "" + (System.currentTimeMillis() - time));
        return speechSynthesizeBags;
    }

    public void pause() {
        mSpeechSynthesizer.pause();
    }

    public void resume() {
        mSpeechSynthesizer.resume();
    }

    public void stop() {
        mSpeechSynthesizer.stop();
    }


    public void release() {
        if (null != mSpeechSynthesizer) {
            // Clears the field so that setParams sees a released engine and reports 400.
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
    }

    /**
     * Flushes, closes and clears the stream; called on finish, on error and on a failed write, and
     * does nothing when no stream is open.
     */
    private void close() {
        if (ttsFileBufferedOutputStream != null) {
            try {
                ttsFileBufferedOutputStream.flush();
                ttsFileBufferedOutputStream.close();
                ttsFileBufferedOutputStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
