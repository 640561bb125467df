/*
 * Lets the user name a synthesized voice clip, optionally mixed with background music, preview it,
 * and go on to payment or login. A sticky SettingEvent fills in the text, voice and music fields.
 * A press on play or on the finish button first runs an FFmpeg job: a plain mp3 conversion, or a
 * two-input mix when music is set. The job's success comes back as a message to the Handler, which
 * then either plays the result or calls changePage. Playback uses a MediaPlayer plus a one-second
 * Timer whose ticks post messages that update the seek bar and time labels, while the flags
 * voicePlayStatus, isComplete, isFirstComplete and havBgm, shared by the click handler, the event
 * subscriber and the Handler, decide which step runs next.
 */
package com.jalsator.cailing.fragment.home;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.kennyc.view.MultiStateView;
import com.netcompss.loader.LoadJNI;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.constant.Event;
import com.jalsator.cailing.entry.PayAudioEvent;
import com.jalsator.cailing.entry.PriceResp;
import com.jalsator.cailing.entry.SettingEvent;
import com.jalsator.cailing.fragment.mine.LoginFragment;
import com.jalsator.cailing.fragment.mine.SetCailingActivity;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;
import com.jalsator.cailing.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends BaseFragment implements MediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = SettingFragment.class.getSimpleName();


    @BindView(R.id.ll_back)
    LinearLayout back;
    @BindView(R.id.tv_right)
    TextView rightText;

    @BindView(R.id.play_or_stop)
    ImageView playIv;
    @BindView(R.id.nameEt)
    EditText nameEt;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.seek_bar)
    SeekBar playSeekBar;
    @BindView(R.id.time_end)
    TextView time_end; //总时间
    @BindView(R.id.music_name_tv)
    TextView musicNameTv;


    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    private View view;
    private Unbinder unbinder;
    /**
     * Replaced by a new instance each time playback starts from the stopped state in controlPlay,
     * and released and set to null in onDestroy; timer ticks check it for null before use.
     */
    private MediaPlayer mediaPlayer;
    private String titleStr;
    FFmpeg ffmpeg;

    private int targetWork;
    private String speakerName;  //配音用的音色
    private String content;  //配音的文案
    /**
     * Kept from the last SettingEvent that carried a nonzero count, then passed on to the pay
     * event and the ringtone screen.
     */
    private int charNum;

    /**
     * Only controlPlay, pauseMediaPlayer and mediaPlayerReset change this value.
     */
    private int voicePlayStatus = 3; //1播放中 2暂停 3停止
    private Timer mTimer;
    private boolean isChanging = false;

    private SimpleDateFormat df;

    /**
     * Set only when a mix job succeeds. A plain mp3 conversion leaves it false, so without music
     * each press runs the conversion again. onSettingEvent clears it when the music changes or is
     * removed.
     */
    private boolean isComplete = false;
    /**
     * True when the play button started the job and false when the finish button did; the Handler
     * reads it after a job succeeds to choose between playing and changePage.
     */
    private boolean isFirstComplete = false;

    private boolean havBgm = false;
    /**
     * File that is played and, without music, converted to mp3. It starts at the raw TTS output,
     * points to the mix output after a successful mix, and goes back to the raw output when the
     * music is removed.
     */
    private String audioDestPath = Constants.TTS_AUDIO_TEMP;

    private String musicUrl;
    private String fileUrl;
    private String musicName;
    private String playTime;

    /**
     * Second FFmpeg input for the mix. For example, a musicUrl ending in "/songs/a.mp3" gives
     * BG_MUSIC_PATH/a.mp3; otherwise the local fileUrl is used.
     */
    private String input2;
    private String delayVoiceCmd;
    private String concatCmd;

    private Call<List<PriceResp>> priceCallback;

    /**
     * Codes 101 and 102 are posted by execFFmpeg on success and lie apart from codes 0, 1 and 2,
     * so one switch can serve both sources.
     */
    private static final int MUSIC_COMP = 101;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; timer ticks and FFmpeg results pass through it so that view and player work
     * happens there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();

                    if (duration > 0) {
                        // The seek bar's max is set to the duration in milliseconds in
                        // controlPlay, so this scaling usually gives the position itself. For
                        // example, max 30000, position 12000 and duration 30000 give 12000. The
                        // product is taken in long, as it passes the int range past 46 s.
                        long pos = (long) playSeekBar.getMax() * position / duration;
                        playSeekBar.setProgress((int) pos);

                    }
                    // The elapsed label counts ticks rather than reading the player position: it
                    // shows timer_long and then adds 1000, so successive ticks show 00:00, 00:01,
                    // 00:02.
                    timeTv.setText(df.format(new Date(timer_long)));
                    timer_long = timer_long + 1000;

                    // playTime is set in controlPlay, and this overwrites the label that
                    // controlPlay first filled in from Utils.
                    time_end.setText(playTime);

                    break;
                case 1:
                    // Mixes the looped voice file with the music; the output goes to the BGM temp
                    // file and success returns here as MUSIC_COMP.
                    execFFmpeg(getCompoundVoiceCmd(Constants.TTS_DUB_WAV_CIRC_TEMP), MUSIC_COMP);
                    break;
                case 2:
                    // Posted by the timer once the player has stopped playing. The bar is filled
                    // to the duration, then mediaPlayerReset sets it back to 0 and the label to
                    // 00:00.
                    int duration2 = mediaPlayer.getDuration();
                    playSeekBar.setProgress(duration2);
                    timeTv.setText(df.format(new Date(duration2)));
                    mediaPlayerReset();

                    break;
                case MUSIC_COMP:
                    isComplete = true;
                    if (havBgm) {
                        // The mix writes to the BGM temp file, so with music that file becomes the
                        // source for playback.
                        audioDestPath = Constants.TTS_DUB_BGM_TEMP;
                    } else {
                        audioDestPath = Constants.TTS_DUB_WAV_CIRC_TEMP;
                    }
                    MyLog.i(TAG, "handler 音频合并完成");
                    dialog.dismiss();
                    isChanging = true;
                    // isFirstComplete records which button started the job.
                    if (isFirstComplete) {
                        controlPlay();
                    } else {
                        changePage();
                    }
                    break;
                // Conversion finished; isComplete is left unchanged here.
                case WAV_TO_MP3:
                    dialog.dismiss();
                    if (isFirstComplete) {
                        controlPlay();
                    } else {
                        changePage();
                    }
                    break;
            }
        }
    };
    private static final int WAV_TO_MP3 = 102;
    private String vkLogPath;
    private String workFolder;
    private LoadJNI vk;
    private Dialog dialog;
    private long timer_long = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater,container,savedInstanceState);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        // Assigns ffmpeg, which execFFmpeg needs, so initData must run before any job is started.
        loadFFmpeg();
        playSeekBar.setEnabled(false);
        // This first player only receives reset calls until controlPlay replaces it;
        // mediaPlayerReset needs a non-null player.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayerReset();
            }
        });

        // Formats milliseconds as minutes and seconds; 75000 ms gives 01:15.
        df = new SimpleDateFormat("mm:ss");

        vk = new LoadJNI();
        workFolder = getActivity().getApplicationContext().getFilesDir() + "/";
        vkLogPath = workFolder + "vk.log";

    }

    /**
     * Returns the UI and state to stopped (status 3) and resets the player, which then has no data
     * source; the next start builds a new player in controlPlay.
     */
    private void mediaPlayerReset() {
        playSeekBar.setProgress(0);
        playIv.setImageResource(R.mipmap.icon_play);
        voicePlayStatus = 3;
        timeTv.setText("00:00");
        mediaPlayer.reset();
    }

    @Override
    public void initViews() {
        super.initViews();
        back.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
    }



    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Passes the buffered percentage straight to the secondary progress.
        playSeekBar.setSecondaryProgress(percent);
    }

    @OnClick({R.id.play_or_stop, R.id.choice_music_layout, R.id.ll_back, R.id.tv_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_or_stop:
                // Recorded before either branch so that the Handler plays the file once the job
                // finishes.
                isFirstComplete = true;
                if (isComplete) {
                    controlPlay();
                } else {
                    runWavToMp3Cmd();
                }
                break;
            case R.id.choice_music_layout:
                // Pauses the preview before the music picker opens; the sticky Event stays
                // available to subscribers that register after it is posted.
                pauseMediaPlayer();
                EventBus.getDefault().postSticky(new Event(TAG));
                // Using hide plus addToBackStack keeps this fragment's fields and player, and a
                // back press shows it again.
                getFragmentManager().beginTransaction().hide(SettingFragment.this).add(R.id.main_fragment_layout,new MusicFragment())
                        .addToBackStack(null).commit();
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_right:
                // False makes the Handler call changePage after the job instead of playing.
                isFirstComplete = false;
                if (isComplete) {
                    //切换到支付页面
                    changePage();
                } else {
                    runWavToMp3Cmd();
                }

                break;
        }
    }

    private void changePage() {
        // Stops playback so the preview does not continue on the next screen.
        if (GeneralUtils.isNotNull(mediaPlayer) && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // The login flag is read from the "isLogin" preferences file, defaulting to false, which
        // sends the user to LoginFragment.
        BaseSharedPreference baseSharedPreference = new BaseSharedPreference(getContext(), "isLogin");
        boolean isLogin = baseSharedPreference.getBoolean("isLogin", false);
        if (isLogin) {
            MyLog.i(TAG,"" + titleStr);
            if (!GeneralUtils.isNullOrZeroLenght(nameEt.getText().toString())) {
                // Spaces are stripped, so "my song" is saved and compared as "mysong".
                String lastTitle = nameEt.getText().toString().replaceAll(" ", "");

                //本地音频命名不能重复
                ArrayList<String> voiceFilesList = FileUtil.getVoiceFilesName(Constants.WORK_PATH, ".mp3");
                for (int i = 0; i < voiceFilesList.size(); i++) {
                    // Each name loses its extension from the last dot, so "mysong.mp3" matches
                    // "mysong"; the first match aborts with a toast and changes nothing.
                    String localTitle = voiceFilesList.get(i).substring(0, voiceFilesList.get(i).lastIndexOf('.'));
                    if (localTitle.equals(lastTitle)) {
                        ToastUtil.makeText(getContext(),"命名重复，请重命名~");
                        return;
                    }
                }
                dialog.dismiss();
                getFragmentManager().beginTransaction().hide(SettingFragment.this).add(R.id.main_fragment_layout,new AudioPayFragment())
                        .addToBackStack(null).commit();
                // The pay fragment is added before the event is posted; because the event is
                // sticky, it still reaches a subscriber that registers later.
                EventBus.getDefault().postSticky(new PayAudioEvent(lastTitle,targetWork,speakerName,charNum,content));


            } else {
                ToastUtil.makeText(getContext(),"命名不能为空");
            }

        } else {
            // A user who is not logged in goes to the login screen, and the entered name is not
            // checked.
            getFragmentManager().beginTransaction().hide(SettingFragment.this).add(R.id.main_fragment_layout, LoginFragment.getInstance())
                    .addToBackStack(null).commit();
        }
    }

    /**
     * wav 转 mp3
     */
    private void runWavToMp3Cmd() {
        // Kept in a field so that the Handler, changePage and the failure callback can dismiss it.
        dialog = DialogUIUtils.showLoading(getContext(), "加载中...", true, false, false, false).show();
        // Old output is deleted first; the -y flag would also overwrite it.
        FileUtil.isDel(Constants.TTS_DUB_TO_MP3_TEMP);
        // Built as one string and split on spaces, so audioDestPath and the output path must
        // contain no spaces or they become extra arguments.
        String cmd = "-i " + audioDestPath + " -f mp3 -acodec libmp3lame -y " + Constants.TTS_DUB_TO_MP3_TEMP;
        // Without music only the conversion runs; with music the mix writes mp3 itself, and this
        // command is not run.
        if (!havBgm) {
            execFFmpeg(cmd.split(" "), WAV_TO_MP3);
            return;
        }

        // musicUrl takes precedence over fileUrl; if both are empty, input2 keeps its previous
        // value.
        if (GeneralUtils.isNotNullOrZeroLenght(musicUrl)) {
            String fileName = musicUrl.substring(musicUrl.lastIndexOf("/") + 1);
            input2 = Constants.BG_MUSIC_PATH + File.separator + fileName;
        } else if (GeneralUtils.isNotNullOrZeroLenght(fileUrl)) {
            input2 = fileUrl;
        }
        // The mix always starts from the raw TTS file, whatever audioDestPath holds.
        execFFmpeg(getCompoundVoiceCmd(Constants.TTS_AUDIO_TEMP), MUSIC_COMP);
    }


    private void pauseMediaPlayer() {
        // Acts only in state 1. The next timer tick then finds the player stopped, posts code 2
        // and cancels itself, and the resulting reset moves the state on to 3.
        if (voicePlayStatus == 1) {
            voicePlayStatus = 2;
            playIv.setImageResource(R.mipmap.icon_play);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * On success, type is posted to the Handler, which continues the flow; on failure, the dialog
     * is dismissed and a toast is shown. If a command is already running, the exception is printed
     * and no message is posted.
     */
    private void execFFmpeg(String[] cmd, int type) {
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    MyLog.i(TAG, "onStart: ");
                }

                @Override
                public void onProgress(String message) {
                    MyLog.i(TAG, "onProgress: " + message);
                }

                @Override
                public void onFailure(String message) {
                    dialog.dismiss();
                    ToastUtil.makeText(getContext(), "合成失败，请重试");
                    MyLog.i(TAG, "onFailure: " + message);
                }

                @Override
                public void onSuccess(String message) {
                    handler.sendEmptyMessage(type);
                    MyLog.i(TAG, "onSuccess: " + message);
                }

                @Override
                public void onFinish() {
                    MyLog.i(TAG, "onFinish: ");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the previous mix output and returns the arguments as an array, so each path stays
     * one argument even with spaces. amix mixes input1 with input2: duration=first ends the output
     * with the first input, and dropout_transition=2 renormalizes volume over two seconds when an
     * input ends. input2 must be set first, as runWavToMp3Cmd does.
     */
    public String[] getCompoundVoiceCmd(String input1) {
        FileUtil.isDel(Constants.TTS_DUB_BGM_TEMP);
        String[] complexCommand = {"-i", input1, "-i", input2, "-filter_complex",
                "amix=inputs=2:duration=first:dropout_transition=2", "-f",
                "mp3", Constants.TTS_DUB_BGM_TEMP};
        //拼接复杂滤镜命令，打印日志用
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < complexCommand.length; i++) {
            sb.append(complexCommand[i] + " ");
        }
        Log.i(TAG, "getCompoundVoiceCmd: " + sb.toString());
        return complexCommand;
    }


    private void controlPlay() {
        if (voicePlayStatus == 3) { //点击开始播放
            voicePlayStatus = 1;
            playIv.setImageResource(R.mipmap.icon_play_pause);
            // A new player is built on each start, so a reset or finished instance is never
            // reused; the completion listener must therefore be set again on it.
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        mediaPlayerReset();
                    }
                });
                mediaPlayer.setDataSource(audioDestPath);
                // prepare blocks until the file is ready, so the duration read on the next lines
                // is valid.
                mediaPlayer.prepare();
                time_end.setText(""+ Utils.convertSecondsToTime(mediaPlayer.getDuration()));
                playTime = df.format(new Date(mediaPlayer.getDuration()));

                mediaPlayer.seekTo(0); //开始播放的时候，调到最初处
                mediaPlayer.start();

                // The timer's first tick reaches the Handler only after this method returns on the
                // same thread, so timer_long and the seek bar max are already set when that tick
                // is handled.
                startTimer();
                timer_long = 0;

                // A max in milliseconds lets case 0 map the position directly onto the bar.
                playSeekBar.setMax(mediaPlayer.getDuration());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (voicePlayStatus == 1) { //正在播放点击暂停
            pauseMediaPlayer();
        } else if (voicePlayStatus == 2) { //点击继续播放
            voicePlayStatus = 1;
            playIv.setImageResource(R.mipmap.icon_play_pause);
            // Resuming restarts from 0 rather than from the paused point.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    /**
     * Being sticky, an event posted before this fragment registers is still delivered; MAIN mode
     * lets the method touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSettingEvent(SettingEvent event) {
        MyLog.i(TAG, "onSettingEvent " + event.getMusicUrl() + ", " + event.getMusicName() + ", " +
                event.getFileUrl() + ", " + event.getSpeaker() + ", " + event.getContent());
        // Empty values and a zero count leave the earlier values in place, so an event updates
        // only the fields it carries.
        if (GeneralUtils.isNotNullOrZeroLenght(event.getContent())) {
            content = event.getContent();
        }
        if (GeneralUtils.isNotNullOrZeroLenght(event.getSpeaker())) {
            speakerName = event.getSpeaker();
        }
        if (event.getCharNum() != 0) {
            charNum = event.getCharNum();
        }
        if (GeneralUtils.isNotNullOrZeroLenght(event.getTitle())) {
            titleStr = event.getTitle();
        }

        /**
         * 加载背景音乐
         */
        if ((GeneralUtils.isNotNullOrZeroLenght(event.getMusicUrl()) &&
                (musicUrl == null || !musicUrl.equals(event.getMusicUrl()))) || (GeneralUtils.isNotNullOrZeroLenght(event.getFileUrl()) &&
                (fileUrl == null || !fileUrl.equals(event.getFileUrl())))) {
            musicNameTv.setText(event.getMusicName());
            havBgm = true;
            isChanging = false;
            // 换了音乐，要重新合成
            isComplete = false;
            mediaPlayerReset();
        } else if (GeneralUtils.isNotNullOrZeroLenght(event.getMusicUrl()) || GeneralUtils.isNotNullOrZeroLenght(event.getFileUrl())) {
            // 同一首音乐，已合成的可以继续用
            musicNameTv.setText(event.getMusicName());
        } else {
            musicNameTv.setText("无音乐");
            havBgm = false;
            isChanging = false;
            // 去掉了音乐，不再用混音，要重新合成
            isComplete = false;
            audioDestPath = Constants.TTS_AUDIO_TEMP;
            mediaPlayerReset();
        }
        // Stored after the comparison, so the next event is compared against these values.
        musicUrl = event.getMusicUrl();
        fileUrl = event.getFileUrl();


        //清除粘性事件
        SettingEvent stickyEvent = EventBus.getDefault().getStickyEvent(SettingEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }


    @Override
    public void initListeners() {
        super.initListeners();
    }

    private void requestAudioPriceData() {
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

            String url = "http://203.0.113.1:8055/";
            ApiService homeApi = NetUtils.createService(ApiService.class, url);
            // Requests the price list for the platform and version passed here.
            priceCallback = homeApi.getVideoPrice("Android", "1.1");
            priceCallback.enqueue(new Callback<List<PriceResp>>() {
                @Override
                public void onResponse(Call<List<PriceResp>> call, Response<List<PriceResp>> response) {
                    List<PriceResp> body = response.body();
                    if (GeneralUtils.isNotNullOrZeroSize(body)) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                        // Only the first entry is used.
                        PriceResp priceResp = body.get(0);

                        BaseSharedPreference baseSharedPreference = new BaseSharedPreference(getContext(), "price");
                        // The price is saved as text in the "price" preferences file.
                        baseSharedPreference.saveString("price", "" + priceResp.getPropsPrice());

                        double propsPrice = priceResp.getPropsPrice();
                        // The target path is WORK_PATH/title.mp3, the folder that changePage scans
                        // for duplicate names.
                        String destAudioPath = Constants.WORK_PATH + File.separator + titleStr + ".mp3";

                        //titleStr 可能为null
                        BaseSharedPreference sharedPreference = new BaseSharedPreference(getContext(), titleStr);
                        // The text is stored under the title so it can later be looked up by name.
                        sharedPreference.saveString(titleStr, content);

                        // Copies the converted mp3 temp file into the work folder;
                        // SetCailingActivity opens only if the copy succeeds.
                        boolean copied = FileUtil.copyFile(Constants.TTS_DUB_TO_MP3_TEMP, destAudioPath);
                        if (copied) {
                            SetCailingActivity.start(getActivity(), destAudioPath, true, charNum, propsPrice);
                        } else {
                            ToastUtil.makeText(getActivity(), "请稍后再试");
                        }

                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                }

                @Override
                public void onFailure(Call<List<PriceResp>> call, Throwable t) {
                    t.printStackTrace();
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            });
        }
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("设置名称");
    }

    /**
     * Load results are only logged, and FFmpegNotSupportedException is caught with no action, so
     * later calls to execFFmpeg are not prevented.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(getContext());
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {
                    MyLog.i(TAG, "onStart: ");
                }

                @Override
                public void onFailure() {
                    MyLog.i(TAG, "onFailure: ");
                }

                @Override
                public void onSuccess() {
                    MyLog.i(TAG, "onSuccess: ");
                }

                @Override
                public void onFinish() {
                    MyLog.i(TAG, "onFinish: ");
                }

            });
        } catch (FFmpegNotSupportedException e) {
        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the player is released, so no later tick touches a
        // released player.
        cancelTimer();
        if (GeneralUtils.isNotNull(mediaPlayer)) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }


    /**
     * Cancels any earlier timer first, so that only one runs. It ticks every 1000 ms on the
     * Timer's own thread and reaches views only through Handler messages, and it skips ticks while
     * the seek bar is pressed.
     */
    private void startTimer() {
        cancelTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() && !playSeekBar.isPressed()) { //mediaPlayer.isPlaying()表示播放器正在播放，没停止，也没有被拖动进度条
                        handler.sendEmptyMessage(0);
                    } else if (!mediaPlayer.isPlaying()) {
                        handler.sendEmptyMessage(2);
                        cancelTimer(); //手动停止了，要取消定时器

                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * Does nothing when no timer exists; it is also called from inside the timer's own task.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
