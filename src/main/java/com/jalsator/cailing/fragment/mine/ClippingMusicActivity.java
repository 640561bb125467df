/*
 * Lets the user pick a range of an audio file, preview it, and use it as a ring. initView reads
 * the file path, the length in seconds and the name from the intent, and shows a progress dialog.
 * It also maps the SeekRangeBar's percent positions to millisecond bounds. initData attaches
 * listeners to the MediaPlayer and posts a delayed message; the handler decodes the file off the
 * UI thread into the waveform view, then closes the dialog. The play, setting and
 * clippingmusic_ling buttons each cut the selected range with MusicUtil.clip into one output path
 * under Constants.CROP_PATH, and then play it, open SetCailingActivity with it, or hand it to
 * Utils.setRing.
 */
package com.jalsator.cailing.fragment.mine;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.derlio.waveform.SimpleWaveformView;
import com.github.derlio.waveform.soundfile.SoundFile;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.MusicUtil;
import com.jalsator.cailing.util.ToastUtil;
import com.jalsator.cailing.util.Utils;
import com.jalsator.cailing.widget.CustomProgressDialog;
import com.jalsator.cailing.widget.SeekRangeBar;

import java.io.File;

/**
 * 剪切音频
 *
 */
public class ClippingMusicActivity extends AppCompatActivity {

    @BindView(R.id.clippingmusic_intercepttime)
    TextView clippingmusic_intercepttime;

    @BindView(R.id.clippingmusic_name)
    TextView clippingmusic_name;

    @BindView(R.id.clippingmusic_play)
    TextView clippingmusic_play;

    @BindView(R.id.clippingmusic_setting)
    TextView clippingmusic_setting;

    @BindView(R.id.clippingmusic_srb)
    SeekRangeBar clippingmusic_srb;

    @BindView(R.id.clippingmusic_swv)
    SimpleWaveformView clippingmusic_swv;

    @BindView(R.id.clippingmusic_totaltime)
    TextView clippingmusic_totaltime;

    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Shown at the start of initView and dismissed on the UI thread once the decoded waveform has
     * been set on the view.
     */
    private CustomProgressDialog dialog;
    /**
     * Created by initData, and set to null after release in three places: before each new playback
     * clip, by the setting button and in onDestroy. Code that needs it after a release must call
     * initData first.
     */
    private MediaPlayer mMediaPlayer;

    private String ringPath = "";
    /**
     * Seconds of audio per percent of the range bar: duration * 0.01, so a bar position from 0 to
     * 100 times scale_time gives seconds. For a 200 second file it is 2.0.
     */
    private double scale_time = 0;
    /**
     * Length of the selected range in milliseconds, shown in clippingmusic_intercepttime.
     */
    private int intercept_time = 0;
    /**
     * Total length in seconds from the "duration" extra; a missing extra gives 0, which makes
     * scale_time 0 and every bound 0.
     */
    private int duration = 0;
    /**
     * Selection bounds in milliseconds, passed to MusicUtil.clip; set by the bar's listener, first
     * with the default range.
     */
    private int progress_low = 0;
    private int progress_high = 0;

    private boolean isPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clippingmusic);
        ButterKnife.bind(this);
        // initView runs first because it sets ringPath, which the decode thread started from
        // initData's message reads.
        initView();
        initData();
    }

    private void initView() {
        try {
            dialog = new CustomProgressDialog(this);
            dialog.show();
            dialog.setContent("正在解析音频文件，请稍后...");

            ringPath = getIntent().getStringExtra("ring_path");
            // Utils.convertSecondsToTime is passed milliseconds both here and for the selected
            // length, so the duration in seconds is multiplied by 1000 on the next line.
            duration = getIntent().getIntExtra("duration", 0);

            //显示时间
            clippingmusic_totaltime.setText(Utils.convertSecondsToTime(duration * 1000));
            scale_time = (double) duration * 0.01;

            tvTitle.setText("裁剪铃声");
            // A missing "voiceName" extra throws a NullPointerException here. The outer catch then
            // logs it, and the range listener and default range below are never set up.
            String name = getIntent().getStringExtra("voiceName").replace(".mp3", "");
            clippingmusic_name.setText("《" + name + "》");

            // The listener turns the bar's percent positions into millisecond bounds, which all
            // three MusicUtil.clip calls in onClick read.
            clippingmusic_srb.setOnSeekBarChangeListener(new SeekRangeBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekRangeBar seekBar, double progressLow, double progressHigh) {
                    try {
                        isPlaying = false;
                        // Example with duration 200 (scale_time 2.0) and the bar at 10 and 37.5:
                        // intercept_time = 27.5 * 2.0 * 1000 = 55000, progress_low = 20000 and
                        // progress_high = 75000.
                        intercept_time = (int) ((progressHigh - progressLow) * scale_time * 1000);
                        clippingmusic_intercepttime.setText(Utils.convertSecondsToTime(intercept_time));

                        progress_low = (int) (progressLow * scale_time * 1000);
                        progress_high = (int) (progressHigh * scale_time * 1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            //设置默认选择区域: after the listener, so progress_low/high hold the default range
            if (duration > 55) {
                // For files longer than 55 seconds, the high bound starts at 55 seconds' worth of
                // percent. With duration 200 that is 55.0 / 200 * 100 = 27.5.
                clippingmusic_srb.setProgressHigh((55.0 / duration) * 100);
                // setMaxiGap takes an int, so the percent is truncated: 27.5 becomes 27.
                clippingmusic_srb.setMaxiGap((int) ((55.0 / duration) * 100));
            } else {
                // Files of 55 seconds or less, a 0 duration included, start with the high bound at
                // 100 percent.
                clippingmusic_srb.setProgressHigh(100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initData() {
        try {
            // A player is created only when none exists. Calling initData after a release
            // therefore yields a fresh player with both listeners attached.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends, the button returns to its play icon and text, and reset
                    // puts the player back in its idle state.
                    clippingmusic_play.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.mipmap.icon_clipping_start, 0, 0);
                    clippingmusic_play.setText("播放");
                    mp.reset();
                    isPlaying = false;
                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    clippingmusic_play.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.mipmap.icon_clipping_start, 0, 0);
                    clippingmusic_play.setText("播放");
                    isPlaying = false;
                    mp.reset();
                    // Returning false tells MediaPlayer the error was not handled, so it goes on
                    // to call the completion listener as well.
                    return false;
                }
            });

            // The decode does not start during this call; handler receives the message about 100
            // ms later and starts it from there.
            handler.sendEmptyMessageDelayed(0, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The handler is created on the main thread, so handleMessage runs there. SoundFile.create
     * reads the whole file, so it decodes on a thread of its own, and runOnUiThread hands the
     * waveform back to the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the decode runs on this new thread; views are touched only inside the
            // runOnUiThread block below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File mFile = new File(ringPath);
                        final SoundFile soundFile = SoundFile.create(mFile.getPath(),
                                new SoundFile.ProgressListener() {
                                    int lastProgress = 0;

                                    @Override
                                    public boolean reportProgress(double fractionComplete) {
                                        // fractionComplete becomes a whole percent, e.g. 0.437
                                        // gives 43, and is stored in lastProgress only when it
                                        // changes.
                                        final int progress = (int) (100 * fractionComplete);
                                        if (lastProgress != progress) {
                                            lastProgress = progress;
                                        }

                                        return true;
                                    }
                                });
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // setAudioFile and invalidate run on the UI thread, and
                                    // dismissing the dialog here ends the wait that began in
                                    // initView.
                                    clippingmusic_swv.setAudioFile(soundFile);
                                    clippingmusic_swv.invalidate();
                                    dialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        // An exception from SoundFile.create or the File is only logged, and the
                        // UI update above is skipped.
                        ex.printStackTrace();
                    }
                }
            }).start();
        }
    };

    @OnClick({R.id.ll_back,
            R.id.clippingmusic_play,
            R.id.clippingmusic_setting,
            R.id.clippingmusic_ling})
    public void onClick(View v) {
        // Clicks for which Utils.backDouble(800) returns true are ignored entirely.
        if (Utils.backDouble(800)) {
            return;
        }
        try {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.clippingmusic_play:
                    // isPlaying can throw IllegalStateException when the player is in an error
                    // state. A new player then replaces it, and the click is treated as not
                    // playing.
                    boolean isplaying = false;
                    if (mMediaPlayer != null) {
                        try {
                            isplaying = mMediaPlayer.isPlaying();
                        } catch (IllegalStateException ex) {
                            mMediaPlayer = null;
                            mMediaPlayer = new MediaPlayer();
                        }
                    }
                    // A playing clip is paused and the button shows play. In every other state the
                    // range is cut again and played from the start of the selection.
                    if (isplaying) {
                        mMediaPlayer.pause();
                        clippingmusic_play.setText("播放");
                        clippingmusic_play.setCompoundDrawablesWithIntrinsicBounds(
                                0, R.mipmap.icon_clipping_start, 0, 0);
                    } else {
                        if (isplaying) {
                            mMediaPlayer.start();
                            clippingmusic_play.setCompoundDrawablesWithIntrinsicBounds(
                                    0, R.mipmap.icon_clipping_stop, 0, 0);
                            clippingmusic_play.setText("暂停");
                        } else {
                            // The old player is stopped and released here, and initData below
                            // creates the replacement that receives the new clip.
                            if (mMediaPlayer != null) {
                                mMediaPlayer.stop();
                                mMediaPlayer.release();
                                mMediaPlayer = null;
                            }

                            // clip the selected range into a temp file and play it
                            boolean r = MusicUtil.clip(ringPath, Constants.CROP_PATH + File.separator + "caijian.mp3",
                                    progress_low, progress_high);
                            // MusicUtil.clip reports whether the cut succeeded; on false only a
                            // toast appears, and the player stays null until initData runs again.
                            if (r) {
                                // initData must run before setDataSource because the player was
                                // released and set to null above.
                                initData();
                                mMediaPlayer.setDataSource(Constants.CROP_PATH + File.separator + "caijian.mp3");
                                // prepare is synchronous, so the clip is fully ready on the UI
                                // thread before start is called.
                                mMediaPlayer.prepare();
                                mMediaPlayer.start();

                                clippingmusic_play.setText("暂停");
                                clippingmusic_play.setCompoundDrawablesWithIntrinsicBounds(
                                        0, R.mipmap.icon_clipping_stop, 0, 0);
                            } else {
                                ToastUtil.makeText(ClippingMusicActivity.this, "裁剪失败");
                            }


                        }
                    }

                    break;
                case R.id.clippingmusic_setting:
                    // Stops and releases any player and resets the button before leaving, so
                    // nothing keeps playing behind SetCailingActivity.
                    if (GeneralUtils.isNotNull(mMediaPlayer)) {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    clippingmusic_play.setText("播放");
                    clippingmusic_play.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.mipmap.icon_clipping_start, 0, 0);

                    // All three clip calls in this method write to the same caijian.mp3 path under
                    // Constants.CROP_PATH, with the current progress_low and progress_high.
                    boolean r = MusicUtil.clip(ringPath, Constants.CROP_PATH + File.separator + "caijian.mp3",
                            progress_low, progress_high);
                    if (r) {
                        SetCailingActivity.start(this, Constants.CROP_PATH + File.separator + "caijian.mp3", false);
                    } else {
                        ToastUtil.makeText(this, "裁剪失败");
                    }
                    break;
                case R.id.clippingmusic_ling:
                    // This button clips without touching the player, then passes the file, the
                    // value 1 and the title "caijian" to Utils.setRing.
                    boolean rc = MusicUtil.clip(ringPath, Constants.CROP_PATH + File.separator + "caijian.mp3",
                            progress_low, progress_high);
                    if (rc) {
                        Utils.setRing(this, 1,
                                Constants.CROP_PATH + File.separator + "caijian.mp3", "caijian");
                    } else {
                        ToastUtil.makeText(this, "裁剪失败");
                    }
                    break;
            }
        } catch (Exception ex) {
            // Exceptions from the player, the clip or the next screen are only logged; the click
            // has no further effect.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed, stopping it first if it is still
        // playing.
        if (GeneralUtils.isNotNull(mMediaPlayer)) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
