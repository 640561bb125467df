/*
 * Runs a screen where the user types text, picks a voice and background music, previews the
 * speech, and then moves on to SettingFragment. The typed text is kept in two forms, built by
 * charsEdit: chars, with pause markers rewritten as pause tags, and textContent, with the markers
 * removed. Synthesis and playback branch on ttsType across three helper classes, whose results
 * come back as Messages on mainHandler; handlerMsg's what codes then drive the play icon, seek
 * bar, duration label and dialogs. The field dialog decides where a finished synthesis goes: when
 * it is non-null the code posts a sticky SettingEvent and opens SettingFragment, otherwise it
 * previews the audio. Subscriber methods take sticky events carrying music, voice or template
 * data, and each removes its sticky event after applying it.
 */
package com.jalsator.cailing.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.iflytek.sunflower.FlowerCollector;
import com.jalsator.cailing.MyApplication;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.AdInfoResp;
import com.jalsator.cailing.entry.MusicEvent;
import com.jalsator.cailing.entry.SettingEvent;
import com.jalsator.cailing.entry.SpeechInfoEvent;
import com.jalsator.cailing.entry.VoiceInfoResp;
import com.jalsator.cailing.fragment.home.MusicFragment;
import com.jalsator.cailing.fragment.home.SettingFragment;
import com.jalsator.cailing.fragment.home.SpeakersFragment;
import com.jalsator.cailing.listener.OnCmdFinishedListener;
import com.jalsator.cailing.media.MediaManager;
import com.jalsator.cailing.service.RunFFmpegCmdTask;
import com.jalsator.cailing.tool.cmd.FFmpegCommand;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.tts.AlibabaUtils;
import com.jalsator.cailing.tts.BaiduTtsSpeakerUtils;
import com.jalsator.cailing.tts.IflyTtsSpeakerUtils;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.DensityUtil;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;
import com.jalsator.cailing.util.Utils;
import com.jalsator.cailing.view.GlideCircleTransform;
import com.jalsator.cailing.widget.CustomProgressDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The UI state (ttsPlayStatus, isComplex, dialog, dialogs, audioFormatTranDialog) is shared
 * between click handlers and the message handlers, so changes to one path must keep the others'
 * checks on these fields consistent.
 */
public class MakeFragment extends BaseFragment
{

    /**
     * Used both as the log tag and as the page name given to FlowerCollector in onResume and
     * onPause, so the start and end calls match.
     */
    private String TAG = MakeFragment.class.getSimpleName();

    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.head_iv)
    ImageView headIv;
    @BindView(R.id.music)
    TextView musicText;
    @BindView(R.id.char_num)
    TextView charNumText;
    @BindView(R.id.speakers)
    TextView speakersText;
    @BindView(R.id.play_or_stop)
    ImageView playOrStop;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.edit_character)
    EditText characterEdit;
    @BindView(R.id.popup_layout)
    LinearLayout popupLayout;
    @BindView(R.id.speakers_layout)
    LinearLayout speakersLayout;

    /**
     * Holds the single instance handed out by getInstance; nothing shown here clears it.
     */
    private static MakeFragment fragment;
    private View view;
    private TextView mTimeTv;

    private BaiduTtsSpeakerUtils mBaiduTtsSpeakerUtils;
    private IflyTtsSpeakerUtils mIflyTtsSpeakUtils;
    private AlibabaUtils mAlibabaUtils;

    private Unbinder unbinder;
    //默认tts播放状态：1 播放中，2 暂停，3 停止
    private int ttsPlayStatus = Constants.STATE_STOP;
    //默认音色为小梅

    private MediaManager manager;
    /**
     * Shown in the speaker label and sent on in SettingEvent; replaced by the voice events and by
     * onAdInfoEvent.
     */
    private String speakerName = "小梅";
    private String playTime;
    private int charNum;
    /**
     * Kept on the 0 to 100 scale of the bottom dialog's seek bar. The "讯飞" engine gets it as is,
     * and the "百度" path scales it to 0..9 first.
     */
    private int speedValue = 50;
    /**
     * Same scale and conversion as speedValue; starts at full volume, which the "百度" path sends as
     * 9.
     */
    private int volumeValue = 100;
    private int musicDuration;

    private String videoTitle;
    private String fileUrl;
    private String musicUrl;
    private String musicName;
    private String textContent;

    /**
     * True when a background track or file is set. Playback starts, pauses or restarts
     * MediaManager alongside the speech only while this is true.
     */
    private boolean havBgm = false;

    private Dialog audioFormatTranDialog;

    /**
     * Picks the engine in compSpeechFile, controlPlay, ttsStop and the play button; the values
     * used are "百度", "讯飞" and "阿里", and any other value makes those switches do nothing.
     */
    private String ttsType = "百度";

    /**
     * Mirrors ttsType equal to "百度"; when true, the pause-marker popup stays hidden and the pause
     * button only shows a toast.
     */
    private boolean isBaidu = true;
    /**
     * Non-null only while a "next step" synthesis is pending. Handlers for 300, 302, 556 and the
     * FFmpeg callback test it to choose between opening SettingFragment and previewing.
     */
    private CustomProgressDialog dialog;
    /**
     * Set when the play button starts a synthesis; while it is true, further play taps that reach
     * synthesis return early.
     */
    private boolean isComplex = false;

    private Dialog dialogs;
    private BuildBean dialogBean;
    /**
     * Creates the instance lazily under a class lock and returns the same object on every later
     * call.
     */
    public static Fragment getInstance() {
        if (null == fragment) {
            synchronized (MakeFragment.class) {
                if (null == fragment) {
                    fragment = new MakeFragment();
                }
            }
        }

        return fragment;
    }

    /**
     * Runs on the main looper. Message 1 recounts the text and message 2 toggles playback through
     * controlPlay.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:{
                    if (GeneralUtils.isNotNull(characterEdit)){
                        String str = characterEdit.getText().toString();
                        if (GeneralUtils.isNotNullOrZeroLenght(str)){
                            // Pause markers are not counted as characters; for "你好<1秒>世界" the
                            // stripped text is "你好世界" and the label becomes "4字".
                            String withoutMarkers = str.replaceAll("<0.5秒>|<1秒>|<2秒>", "");
                            charNumText.setText(withoutMarkers.length() + "字");
                        }
                    }
                }
                    break;
                case 2:{
                    controlPlay();
                }
                break;
            }
        }
    };

    /**
     * Created in initData and handed to each TTS helper, so engine callbacks reach handlerMsg on
     * the main thread.
     */
    private static Handler mainHandler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are bound right after inflation, so the @BindView fields are set before the rest
        // of setup touches them.
        view = inflater.inflate(R.layout.fragment_make, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        // time_tv has no @BindView field, so it is looked up by hand and then shows the "总时长"
        // duration.
        mTimeTv = view.findViewById(R.id.time_tv);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Sets up the default "小梅" voice: label, circular avatar with a placeholder on load or
        // error, and the "下一步" action text.
        backLayout.setVisibility(View.VISIBLE);
        speakersText.setText("小梅");
        String voiceImgUrl = Host.url("http://203.0.113.10:8054/Images/xm_x.png");
        RequestOptions options = new RequestOptions()
                .transform(new GlideCircleTransform(getContext()))
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext())
                .load(voiceImgUrl)
                .apply(options)
                .into(headIv);
        tv_right.setText("下一步");
        // Voice code for the default speaker; it is passed to every engine's parameters until a
        // voice event replaces it.
        voiceParameter = "0";
        // Built once here. The play button shows it and message 200 or 400 dismisses it.
        dialogBean = DialogUIUtils.showLoading(getContext(), "加载中...", true, false, false, false);
    }

    int index;
    Editable editable;
    @Override
    public void initData() {
        // Resets playback to stopped and takes the shared MediaManager before any click can start
        // playback.
        ttsPlayStatus = Constants.STATE_STOP;
        manager = MediaManager.getInstance();

        // The bar only shows progress. It is moved by messages 204 and 301 and reset to 0 on stop,
        // never by the user.
        seekBar.setEnabled(false);

        // Every engine writes to this one path, the FFmpeg conversion reads and rewrites it, and
        // the preview MediaPlayer reads it for its duration.
        FileUtil.createNewFile(Constants.TTS_AUDIO_TEMP);
        // Messages whose obj is null are dropped here, so every sender must attach an object; that
        // is why message 204 carries "0%". Exceptions from handlerMsg are caught so that one bad
        // message does not crash the screen.
        mainHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.obj != null){
                    try{
                        handlerMsg(msg);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Dispatches engine and playback messages by what code. The codes 200 (started), 202
     * (finished), 203 (failed), 204 (progress), 300 and 556 (synthesis ready), 302 (needs
     * conversion) and 400 (error) each reset or advance the shared UI state.
     */
    private void handlerMsg(Message msg)
    {

        Log.i(TAG, "handlerMsg: " + msg.what);
        switch (msg.what) {
            // Polls the "阿里" helper every 50 ms. With a bar max of 100, a position of 1500 ms out
            // of 6000 ms gives 1500 * 100 / 6000 = 25; a zero duration shows 0 rather than
            // dividing by zero.
            case 204://更新进度条
                if (mAlibabaUtils != null) {
                    int currentDuration = mAlibabaUtils.getCurrentDuration();
                    int duration = mAlibabaUtils.getDuration();
                    seekBar.setProgress(duration > 0 ? currentDuration * seekBar.getMax() / duration : 0);
                    mainHandler.sendMessageDelayed(mainHandler.obtainMessage(204, "0%"), 50);
                } else {
                    // Once messages 202 or 203 set mAlibabaUtils to null, the next poll clears
                    // every pending message and the loop ends.
                    mainHandler.removeCallbacksAndMessages(null);
                }
                break;
            case 201:
                ((Integer) msg.obj).intValue();
                break;

            // Synthesis has started, so the play button may start another one, and the loading
            // dialog shown by the play tap is closed.
            case 200:
                MyLog.i(TAG, "handlerMsg: UI_CHANGE_PLAY_START");
                isComplex = false;
                dialogs.dismiss();
                break;

            // Failure while playing: drops the "阿里" helper, which stops 204 polling, returns to
            // the stopped state and tells the user to retry.
            case 203:
                mAlibabaUtils = null;
                MyLog.i(TAG, "handlerMsg: UI_CHANGE_PALY_FAILD");
                try{
                    seekBar.setProgress(0);
                    ttsPlayStatus = Constants.STATE_STOP;
                    playOrStop.setImageResource(R.mipmap.icon_play);
                    manager.stopPlayer();
                    Toast.makeText(getContext(), "播放出错，请重试", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Playback finished normally; same reset as a failure, but with no toast and a null
            // check on manager.
            case 202:
                mAlibabaUtils = null;
                seekBar.setProgress(0);
                ttsPlayStatus = Constants.STATE_STOP;
                playOrStop.setImageResource(R.mipmap.icon_play);
                if (manager != null)
                    manager.stopPlayer();
                break;
            case 300:
                // Next-step path: the character count and title are taken from the current text
                // before the sticky SettingEvent is built, so SettingFragment receives them.
                if (dialog != null){
                    dialog.dismiss();
                    setCharNumAndTile();
                    EventBus.getDefault().postSticky(new SettingEvent(musicUrl, musicName, musicDuration,
                            fileUrl, videoTitle, speakerName, charNum, textContent));
                    getFragmentManager()
                            .beginTransaction()
                            .hide(MakeFragment.this)
                            .add(R.id.main_fragment_layout, new SettingFragment())
                            .addToBackStack(null)
                            .commit();
                    // Clearing dialog makes later synthesis results preview again instead of
                    // navigating a second time.
                    dialog = null;
                }else{
                    // Preview path: the finished file's length is read for the label. Durations
                    // under 1000 ms show as "00:01", and 83500 ms formats as "01:23".
                    final MediaPlayer mediaPlayer = new MediaPlayer();
                    final SimpleDateFormat df = new SimpleDateFormat("mm:ss");
                    try
                    {
                        mediaPlayer.setDataSource(Constants.TTS_AUDIO_TEMP);
                        mediaPlayer.prepare();
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }

                    long duration1 = mediaPlayer.getDuration();//获取音频总时长
                    if (duration1 < 1000) {
                        duration1 = 1000;
                    }
                    playTime = df.format(new Date(duration1));
                    mTimeTv.setText("总时长:" + playTime);
                    // ttsPlayStatus is STOP here, so controlPlay starts playback of the engine in
                    // use.
                    controlPlay();
                }
                break;
            case 400:
                try{
                    Toast.makeText(getContext(), "出错了，请重试", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A failed synthesis ends like a started one (200): the play button takes taps
                // again, and the next finished synthesis previews instead of going to
                // SettingFragment.
                isComplex = false;
                if (dialogs != null){
                    dialogs.dismiss();
                }
                if (audioFormatTranDialog != null){
                    audioFormatTranDialog.dismiss();
                }
                // Nulling dialog means an abandoned next-step request cannot navigate when a later
                // synthesis finishes.
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                break;
            case 301:
                // obj is an Integer progress value, unboxed and set directly on the bar.
                int value = (int) msg.obj;
                seekBar.setProgress(value);
                break;
            case 555:
                controlPlay();
                break;
            // Like the next-step branch of 300, but when dialog is null the message is ignored and
            // nothing is previewed.
            case 556:
                if (dialog != null){
                    dialog.dismiss();
                    setCharNumAndTile();

                    EventBus.getDefault().postSticky(new SettingEvent(musicUrl, musicName, musicDuration,
                            fileUrl, videoTitle, speakerName, charNum, textContent));
                    getFragmentManager()
                            .beginTransaction()
                            .hide(MakeFragment.this)
                            .add(R.id.main_fragment_layout, new SettingFragment())
                            .addToBackStack(null)
                            .commit();
                    dialog = null;
                }
                break;

            // The engine produced audio that first needs converting. dialog is dismissed but left
            // non-null, so the FFmpeg success callback still takes the next-step branch.
            case 302:
                if(dialog != null){
                    dialog.dismiss();
                }
                runFFmpegTask(Constants.DEST_BAIDU_TTS);
                break;
        }
    }

    /**
     * Reads charNum back from the label: "12字" minus its last character is "12", which parses to
     * 12. parseInt throws NumberFormatException when the label does not start with digits.
     */
    private void setCharNumAndTile() {
        String title  = characterEdit.getText().toString();
        String welfareCharNum = charNumText.getText().toString();
        title = title.replaceAll("<0.5秒>", "");
        title = title.replaceAll("<1秒>", "");
        title = title.replaceAll("<2秒>", "");
        MyLog.i(TAG, title);
        charNum = Integer.parseInt(welfareCharNum.substring(0, welfareCharNum.length() - 1));
        // Only text longer than 10 characters sets videoTitle, to its first 10 characters; shorter
        // text leaves the earlier value in place.
        if (title.length() > 10){
            videoTitle = title.substring(0, 10);
        }
    }

    /**
     * Builds an FFmpeg command that turns the PCM at TTS_AUDIO_TEMP into WAV and runs it as a
     * task. Its callbacks repeat message 300's choice between going to the next step and
     * previewing.
     */
    private void runFFmpegTask(String type) {
        String[] command = FFmpegCommand.getPcmToWav(type, Constants.TTS_AUDIO_TEMP);
        RunFFmpegCmdTask task = new RunFFmpegCmdTask(getActivity(), command);
        task.setOnListener(new OnCmdFinishedListener() {
            @Override
            public void onSuccessfully() {
                MyLog.i(TAG, "onSuccessfully: pcm to wav");
                if(audioFormatTranDialog != null){
                    audioFormatTranDialog.dismiss();
                }

                // Reached with dialog still set after message 302, so this opens SettingFragment
                // with the same sticky SettingEvent as message 300.
                if(dialog != null){
                    setCharNumAndTile();
                    EventBus.getDefault().postSticky(new SettingEvent(musicUrl, musicName, musicDuration,
                            fileUrl, videoTitle, speakerName, charNum, textContent));

                    getFragmentManager()
                            .beginTransaction()
                            .hide(MakeFragment.this)
                            .add(R.id.main_fragment_layout, new SettingFragment())
                            .addToBackStack(null)
                            .commit();
                    dialog = null;
                }else{
                    // Same duration read and one-second floor as the preview branch of message
                    // 300, then controlPlay starts playback.
                    final MediaPlayer mediaPlayer = new MediaPlayer();
                    final SimpleDateFormat df = new SimpleDateFormat("mm:ss");
                    try
                    {
                        mediaPlayer.setDataSource(Constants.TTS_AUDIO_TEMP);
                        mediaPlayer.prepare();
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }

                    long duration = mediaPlayer.getDuration();//获取音频总时长
                    if (duration < 1000) {
                        duration = 1000;
                    }
                    playTime = df.format(new Date(duration));
                    mTimeTv.setText("总时长:" + playTime);
                    controlPlay();
                }
            }

            @Override
            public void onFailed() {
                if(audioFormatTranDialog != null){
                    audioFormatTranDialog.dismiss();
                }
                MyLog.i(TAG, "onFailed: pcm to wav");
                Toast.makeText(getActivity(), "合成失败,请稍候重试！", Toast.LENGTH_LONG).show();
                Utils.cleanMemory(getActivity());
            }
        });
        task.execute();
    }

    /**
     * Adds the text watcher that guards pause markers and refreshes the count, then the keyboard
     * listener that places the pause popup.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        // Deletion guard that keeps pause markers whole. In beforeTextChanged, before == 1 at the
        // last position means the last character is being removed, and temp keeps the text as it
        // was. If that old text ended with '>', the rest of the marker is cut as well.
        characterEdit.addTextChangedListener(new TextWatcher() {
            private String temp;
            private boolean isDel;
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int before, int count) {
                // before == 1 with start at the last index means one character is removed from the
                // end; typing or edits elsewhere clear isDel.
                temp = cs.toString();
                if (before == 1 && start == cs.length() - 1){
                    isDel = true;//判断是删除
                }else{
                    isDel = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isDel){

                    if (temp.length()>0){
                        char charAt = temp.charAt(temp.length()-1);
                        if (charAt == '>') {

                            // temp is the text before the deletion, so for "你好<1秒>" (length 6) the
                            // editable is now "你好<1秒", and delete(2, 5) removes "<1秒", leaving
                            // "你好".
                            if (temp.equals("<1秒>") || temp.equals("<2秒>") || temp.endsWith("<1秒>")
                                    || temp.endsWith("<2秒>")) {
                                editable.delete(temp.length() - 4, temp.length() - 1);
                            } else if (temp.equals("<0.5秒>") || temp.endsWith("<0.5秒>")) {
                                editable.delete(temp.length() - 6, temp.length() - 1);
                            }
                        }
                    }
                }
                // Sent after every change, including the marker cleanup above, so the count label
                // follows each edit.
                handler.sendEmptyMessage(1);
            }
        });

        // Shows the pause-marker popup above the keyboard only for non-"百度" voices. With a visible
        // height of 1200 px and 31 dp worth 93 px, the top margin is 1107 px.
        addOnSoftKeyBoardVisibleListener(getActivity(), new IKeyBoardVisibleListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
                try {
                    if (visible && !isBaidu) {
                        popupLayout.setVisibility(View.VISIBLE);
                        int top = windowBottom - DensityUtil.dip2px(getContext(), 31.0F);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, top, 0, 0);
                        popupLayout.setLayoutParams(layoutParams);
                    } else {
                        popupLayout.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void setHeader() {
        // title is inherited from BaseFragment and set to the screen's heading.
        title.setText("自己制作");
    }

    /**
     * Last visibility the layout listener computed, so onSoftKeyBoardVisible fires only when the
     * state flips.
     */
    boolean isVisibleForLast = false;



    //软键盘出现的监听器
    interface IKeyBoardVisibleListener {
        /**
         * windowBottom receives the visible frame's height (bottom minus top), not an absolute
         * screen coordinate.
         */
        void onSoftKeyBoardVisible(boolean visible, int windowBottom);
    }

    @Override
    @Optional
    @OnClick({R.id.speakers_layout, R.id.speed_layout, R.id.volume, R.id.pause
            , R.id.pause_half, R.id.pause_1s, R.id.pause_2s
            , R.id.play_or_stop, R.id.ll_back, R.id.tv_right
    , R.id.music_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves the screen by popping the back stack.
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            //下一步
            case R.id.tv_right:
                //判断点击间隔
                if (Utils.backDouble(1500)) {
                    return;
                }
                if (!charsEdit()) {
                    return;
                }
                // When the keyboard is showing, the first tap only hides it, and the user has to
                // tap "下一步" again to continue.
                if (hideKeyboard()){
                    return;
                }
                // Stops any preview first, so synthesis for the next step does not overlap
                // playback.
                stopPlay();
                if(!NetworkUtils.isNetworkEnabled(getActivity())){
                    ToastUtil.makeText(getContext(), "网络连接异常~");
                    return;
                }
                try {
                    // Setting dialog marks this as the next-step path; message 300, 302 or 556
                    // later opens SettingFragment instead of previewing.
                    dialog = new CustomProgressDialog(getContext());
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                compSpeechFile();



                break;
            // Opening the music picker needs non-empty text; it stops speech and background music,
            // then hides this fragment and adds MusicFragment.
            case R.id.music_layout:
                if (charsEdit()) {
                    stopPlay();
                    if (GeneralUtils.isNotNull(manager) && manager.isPlaying()) {
                        manager.stopPlayer();
                    }

                    getFragmentManager()
                            .beginTransaction()
                            .hide(this)
                            .add(R.id.main_fragment_layout, new MusicFragment())
                            .addToBackStack(null)
                            .commit();
                }
                break;
            case R.id.play_or_stop:
                //先判断语句
                if (!charsEdit()) {
                    return;
                }
                // For "百度" and "讯飞", pause and resume are handled here directly. "阿里", and the
                // stopped state of any engine, fall through to a new synthesis.
                if (ttsType.equals("百度")){
                    if (ttsPlayStatus == Constants.STATE_PALYING) {
                        ttsPlayStatus = Constants.STATE_PAUSE;
                        playOrStop.setImageResource(R.mipmap.icon_play);
                        if (manager.isPlaying()) {
                            manager.pausePlayer();
                        }
                        mBaiduTtsSpeakerUtils.pause();
                        return;
                    } else if (ttsPlayStatus == Constants.STATE_PAUSE) {
                        ttsPlayStatus = Constants.STATE_PALYING;
                        playOrStop.setImageResource(R.mipmap.icon_play_pause);
                        mBaiduTtsSpeakerUtils.resume();
                        if (havBgm) {
                            manager.startPlayer();
                        }
                        return;
                    }
                }else if (ttsType.equals("讯飞")){
                    if (ttsPlayStatus == Constants.STATE_PALYING) {
                        ttsPlayStatus = Constants.STATE_PAUSE;
                        playOrStop.setImageResource(R.mipmap.icon_play);
                        if (manager.isPlaying()) {
                            manager.pausePlayer();
                        }
                        mIflyTtsSpeakUtils.pause();
                        return;
                    } else if (ttsPlayStatus == Constants.STATE_PAUSE) {
                        ttsPlayStatus = Constants.STATE_PALYING;
                        playOrStop.setImageResource(R.mipmap.icon_play_pause);
                        mIflyTtsSpeakUtils.resume();
                        if (havBgm) {
                            manager.startPlayer();
                        }
                        return;
                    }
                }

                if (Utils.backDouble(1500)) {
                    return;
                }
                if (!charsEdit()) {
                    return;
                }
                // isComplex blocks a second synthesis while one is pending. Message 200 or 400
                // clears it.
                if (!isComplex){
                    isComplex = true;
                }else{
                    return;
                }
                // Two loading dialogs are shown. dialogs is dismissed on message 200, and
                // audioFormatTranDialog is dismissed in controlPlay or in the FFmpeg callbacks;
                // message 400 dismisses both.
                dialogs = dialogBean.show();
                audioFormatTranDialog = DialogUIUtils.showLoading(getContext(), "加载中...", true, false, false, false).show();
                // onClick already runs on the UI thread, so the Runnable runs at once and
                // synthesis starts inside this tap.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compSpeechFile();
                    }
                });
                break;
            case R.id.speakers_layout://跳转音色库
                // Playback is stopped before the voice library opens; the choice returns as a
                // sticky voice event.
                stopPlay();
                getFragmentManager()
                        .beginTransaction()
                        .hide(this)
                        .add(R.id.main_fragment_layout, SpeakersFragment.getInstance())
                        .addToBackStack(null)
                        .commit();
                break;

            case R.id.speed_layout:
                /**
                 * 防止连续点击造成的播放错误
                 */
                if (Utils.backDouble(1000)) {
                    return;
                }
                show(Constants.SPEED);
                break;

            case R.id.volume:
                show(Constants.VOLUME);
                break;

            case R.id.pause:
                // "百度" voices get no pause markers; for other voices, focusing the editor and
                // forcing the keyboard makes the layout listener show the pause popup.
                if (isBaidu){
                    ToastUtil.makeText(getContext(), "该主播暂不支持语句停顿功能~");
                    return;
                }
                characterEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(characterEdit, InputMethodManager.SHOW_FORCED);
                break;

            case R.id.pause_half:
                // Each pause button inserts its marker at the cursor; charsEdit later rewrites the
                // marker to a pause tag for "讯飞" and drops it for other engines.
                textEdit("<0.5秒>");
                break;
            case R.id.pause_1s:
                textEdit("<1秒>");
                break;
            case R.id.pause_2s:
                textEdit("<2秒>");
                break;
        }
    }

    /**
     * Returns true only when the layout listener last recorded the keyboard as shown, after asking
     * the window to hide it; clearing the flag lets the next tap continue.
     */
    private boolean hideKeyboard() {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        MyLog.i(TAG, "hideKeyboard:  " + isShowKeyBoard);
        if (isShowKeyBoard){
            isShowKeyBoard = false;
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            params.softInputMode =WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            return true;
        }else{
            return false;
        }
    }

    /**
     * Starts synthesis to a file. "讯飞" gets chars, with pause tags, and raw 0 to 100 values, while
     * "百度" and "阿里" get textContent, with markers removed.
     */
    private void compSpeechFile() {
        switch (ttsType){
            case "讯飞":
                Log.i(TAG, "compSpeechFile: " + ttsType);
                if (mIflyTtsSpeakUtils == null) {
                    mIflyTtsSpeakUtils = IflyTtsSpeakerUtils.getIflyTtsSpeak(getContext(), mainHandler);
                }
                mIflyTtsSpeakUtils.setParams(voiceParameter, volumeValue + "", speedValue + "");
                mIflyTtsSpeakUtils.synthesize(chars, Constants.TTS_AUDIO_TEMP);
                break;
            case "百度":
                if (mBaiduTtsSpeakerUtils == null) {
                    mBaiduTtsSpeakerUtils = BaiduTtsSpeakerUtils.getBaiduTtsSpeakerUtils(getContext(), mainHandler);
                }
                // Scales 0 to 100 down to 0 to 9: 50 gives 5, 95 truncates to 9, and 100 gives 10,
                // which is lowered to 9.
                int volume = (int) (volumeValue / 10.0);
                int speed = (int) (speedValue / 10.0);
                if (volume > 9){
                    volume = volume - 1;
                }
                if (speed > 9){
                    speed = speed - 1;
                }
                mBaiduTtsSpeakerUtils.setParams(voiceParameter, volume + "", speed + "");
                mBaiduTtsSpeakerUtils.synthesize(textContent);
                break;
            case "阿里":
                // A fresh helper is fetched on each call using the application context. The
                // boolean argument is true for a preview and false for the next-step path.
                mAlibabaUtils = AlibabaUtils.getAlibabaUtils(MyApplication.getContext(), mainHandler);
                if(dialog == null){
                    mAlibabaUtils.setParameter(volumeValue, speedValue, voiceParameter, textContent, true, Constants.TTS_AUDIO_TEMP);
                }else{
                    mAlibabaUtils.setParameter(volumeValue, speedValue, voiceParameter, textContent, false, Constants.TTS_AUDIO_TEMP);
                }

                break;
        }
    }

    /**
     * Does nothing when already stopped or when no MediaManager is held; otherwise it halts music
     * and speech and resets the icon and bar.
     */
    private void stopPlay() {
        if (GeneralUtils.isNotNull(manager) && ttsPlayStatus != Constants.STATE_STOP) {
            ttsPlayStatus = Constants.STATE_STOP;
            manager.stopPlayer();
            ttsStop();
            playOrStop.setImageResource(R.mipmap.icon_play);
            seekBar.setProgress(0);
        }
    }

    /**
     * Stops only the helper for the current ttsType, skipping any that has not been created.
     */
    private void ttsStop() {
        if("讯飞".equals(ttsType)){
            if(mIflyTtsSpeakUtils != null){
                mIflyTtsSpeakUtils.stop();
            }
        }else if("百度".equals(ttsType)){
            if(mBaiduTtsSpeakerUtils != null){
                mBaiduTtsSpeakerUtils.stop();
            }
        }else if("阿里".equals(ttsType)){
            if(mAlibabaUtils != null){
                mAlibabaUtils.stopSpeak();
            }
        }

    }

    /**
     * A cursor at the end, where index equals the length, or an invalid cursor of -1, appends the
     * marker. Any other position inserts it there, so "你|好" becomes "你<1秒>好".
     */
    private void textEdit(String time){
    /*获取Edittext光标所在位置*/
        index = characterEdit.getSelectionStart();
        editable = characterEdit.getText();
        if (index < 0 || index >= editable.length() ){
            editable.append(time);
        }else{
            editable.insert(index, time);//插入光标所在位置
        }

    }

    //语句判空
    String chars;
    /**
     * Returns false with a toast on empty text. Otherwise "你好<0.5秒>世界" gives chars = "你好[p500]世界"
     * and textContent = "你好世界".
     */
    private boolean charsEdit(){
        if (GeneralUtils.isNullOrZeroLenght(characterEdit.getText().toString())) {
            ToastUtil.makeText(getContext(), "请输入文字");
            return false;
        }
        chars = characterEdit.getText().toString();
        chars = chars.replaceAll("<0.5秒>", "[p500]");
        chars = chars.replaceAll("<1秒>", "[p1000]");
        chars = chars.replaceAll("<2秒>", "[p2000]");
        textContent = characterEdit.getText().toString();
        textContent = textContent.replaceAll("<0.5秒>", "");
        textContent = textContent.replaceAll("<1秒>", "");
        textContent = textContent.replaceAll("<2秒>", "");
        return true;
    }

    /**
     * Closes the conversion loading dialog, then toggles playback of the engine in ttsType:
     * playing to paused, paused to playing, or stopped to a fresh start.
     */
    private void controlPlay() {
        if(audioFormatTranDialog != null){
            audioFormatTranDialog.dismiss();
        }
        if (ttsPlayStatus == Constants.STATE_STOP) {
        }
        switch (ttsType){
            case "讯飞":
                speakIfly();
                break;
            case "百度":
                speakBaidu();
                break;
            case "阿里":
                speakAli();
                break;
        }

    }

    /**
     * From stopped with a helper already synthesized, it plays the file, shows its duration with a
     * one-second floor, and starts 204 polling. Without a helper it creates one and starts a
     * preview synthesis instead.
     */
    private void speakAli() {
        if (ttsPlayStatus == Constants.STATE_PALYING) {
            ttsPlayStatus = Constants.STATE_PAUSE;
            playOrStop.setImageResource(R.mipmap.icon_play);
            if (manager.isPlaying()) {
                manager.pausePlayer();
            }
            mAlibabaUtils.pauseSpeak();
        } else if (ttsPlayStatus == Constants.STATE_PAUSE) {
            ttsPlayStatus = Constants.STATE_PALYING;
            playOrStop.setImageResource(R.mipmap.icon_play_pause);
            mAlibabaUtils.startSpeak();
            if (havBgm) { //如果有背景音乐
                manager.startPlayer();
            }
        } else if (ttsPlayStatus == Constants.STATE_STOP) {
            ttsPlayStatus = Constants.STATE_PALYING;
            playOrStop.setImageResource(R.mipmap.icon_play_pause);
            if (havBgm) { //如果有背景音乐
                // Background music restarts from a freshly obtained MediaManager, using musicUrl
                // and fileUrl as they stand.
                manager.release();
                manager = MediaManager.getInstance();
                manager.player(musicUrl, fileUrl);
            }
            if(mAlibabaUtils == null){
                mAlibabaUtils = AlibabaUtils.getAlibabaUtils(MyApplication.mContext, mainHandler);
                mAlibabaUtils.setParameter(volumeValue, speedValue, voiceParameter, textContent, true, Constants.TTS_AUDIO_TEMP);
            }else{
                mAlibabaUtils.setPlayPath();
                SimpleDateFormat df = new SimpleDateFormat("mm:ss");
                long duration = mAlibabaUtils.getDuration();
                if (duration < 1000) {
                    duration = 1000;
                }
                playTime = df.format(new Date(duration));
                mTimeTv.setText("总时长:" + playTime);
                mAlibabaUtils.startSpeak();
                mAlibabaUtils.setPlayerListener();
                mainHandler.sendMessage(mainHandler.obtainMessage(204, "0%"));    //更新进度条
            }
        }
    }

    /**
     * Pauses or resumes the "讯飞" helper together with the background music. From stopped it speaks
     * chars, so pause tags take effect.
     */
    private void speakIfly() {
        if (ttsPlayStatus == Constants.STATE_PALYING) {
            ttsPlayStatus = Constants.STATE_PAUSE;
            playOrStop.setImageResource(R.mipmap.icon_play);
            if (manager.isPlaying()) {
                manager.pausePlayer();
            }
            //讯飞暂停播放
            mIflyTtsSpeakUtils.pause();
        } else if (ttsPlayStatus == Constants.STATE_PAUSE) {
            ttsPlayStatus = Constants.STATE_PALYING;
            playOrStop.setImageResource(R.mipmap.icon_play_pause);

            //讯飞恢复播放
            mIflyTtsSpeakUtils.resume();
            if (havBgm) { //如果有背景音乐
                manager.startPlayer();
            }
        } else if (ttsPlayStatus == Constants.STATE_STOP) {

            ttsPlayStatus = Constants.STATE_PALYING;
            playOrStop.setImageResource(R.mipmap.icon_play_pause);

            if (havBgm) { //如果有背景音乐
                manager.release();
                manager = MediaManager.getInstance();
                manager.player(musicUrl, fileUrl);
            }

            MyLog.i(TAG, "speakIfly: " + voiceParameter + ", " + volumeValue + ", " + speedValue + ", " + chars + ", " + (mIflyTtsSpeakUtils == null));
            // The helper is created on first use and reused afterwards; parameters are set again
            // before each speak.
            if (mIflyTtsSpeakUtils == null) {
                mIflyTtsSpeakUtils = IflyTtsSpeakerUtils.getIflyTtsSpeak(getContext(), mainHandler);
            }
            mIflyTtsSpeakUtils.setParams(voiceParameter, volumeValue + "", speedValue + "");
            mIflyTtsSpeakUtils.speak(chars);
        }
    }
    /**
     * Same three-state toggle for "百度", but from stopped the helper is fetched again each time and
     * speaks textContent with the 0 to 9 scaled parameters.
     */
    private void speakBaidu() {
        MyLog.i(TAG, "speakBaidu: " + ttsPlayStatus + ", 3");
        if (ttsPlayStatus == Constants.STATE_PALYING) {
            ttsPlayStatus = Constants.STATE_PAUSE;
            playOrStop.setImageResource(R.mipmap.icon_play);
            if (manager.isPlaying()) {
                manager.pausePlayer();
            }
            //百度暂停播放
            mBaiduTtsSpeakerUtils.pause();
        } else if (ttsPlayStatus == Constants.STATE_PAUSE) {
            ttsPlayStatus = Constants.STATE_PALYING;
            playOrStop.setImageResource(R.mipmap.icon_play_pause);
            mBaiduTtsSpeakerUtils.resume();
            if (havBgm) {
                manager.startPlayer();
            }
        } else if (ttsPlayStatus == Constants.STATE_STOP) {
            ttsPlayStatus = Constants.STATE_PALYING;
            playOrStop.setImageResource(R.mipmap.icon_play_pause);

            if (havBgm) { //如果有背景音乐
                manager.release();
                manager = MediaManager.getInstance();
                manager.player(musicUrl, fileUrl);
            }

            mBaiduTtsSpeakerUtils = BaiduTtsSpeakerUtils.getBaiduTtsSpeakerUtils(getContext(), mainHandler);
            int volume = (int) (volumeValue / 10.0);
            int speed = (int) (speedValue / 10.0);
            if (volume > 9){
                volume = volume - 1;
            }
            if (speed > 9){
                speed = speed - 1;
            }
            MyLog.i(TAG, "speakBaidu: " + volume + ", " + speed);
            mBaiduTtsSpeakerUtils.setParams(voiceParameter, volume + "", speed + "");
            mBaiduTtsSpeakerUtils.speak(textContent);

        }
    }

    /**
     * Voice code passed to every engine; "0" is set by initViews and replaced by the voice and
     * template events.
     */
    private String voiceParameter;

    /**
     * havBgm becomes true when either a URL or a local file is present; with both empty, the label
     * goes back to "背景音乐". The sticky event is then removed so it is applied only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent event) {
        musicUrl = event.getMusicUrl();
        musicName = event.getMusicName();
        fileUrl = event.getFileUrl();
        musicDuration = event.getDuration();

        MyLog.i(TAG, "onMusicEvent musicUrl: " + musicUrl + ", fileUrl: " + fileUrl +
                ", musicName:" + musicName);
        if (GeneralUtils.isNotNullOrZeroLenght(musicUrl) || GeneralUtils.isNotNullOrZeroLenght(fileUrl)) {
            musicText.setText(musicName);
            havBgm = true;
        } else {
            havBgm = false;
            musicText.setText("背景音乐");
        }

        MusicEvent stickyEvent = EventBus.getDefault().getStickyEvent(MusicEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }
    /**
     * Updates the speaker label only for a non-empty name, but always takes the voice code and
     * engine type from the event and reloads the avatar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSpeechEvent(SpeechInfoEvent event) {
        MyLog.i(TAG, "onSpeechEvent");
        VoiceInfoResp voiceInfoResp = event.getVoiceInfoResp();
        if (GeneralUtils.isNotNullOrZeroLenght(voiceInfoResp.getVoiceName())) {
            speakerName = voiceInfoResp.getVoiceName();
            speakersText.setText(speakerName);
        }
        voiceParameter = voiceInfoResp.getVoiceShort();
        ttsType = voiceInfoResp.getType();
        if (ttsType.equals("百度")){
            isBaidu = true;
        }else{
            isBaidu = false;
        }
        String speakerImg = voiceInfoResp.getVoiceImages();
        String voiceImgUrl = Host.url("http://203.0.113.10:8054/") + speakerImg;
        RequestOptions options = new RequestOptions()
                .transform(new GlideCircleTransform(getContext()))
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext())
                .load(voiceImgUrl)
                .apply(options)
                .into(headIv);
        SpeechInfoEvent stickyEvent = EventBus.getDefault().getStickyEvent(SpeechInfoEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }
    /**
     * Same effect as onSpeechEvent for a bare VoiceInfoResp, except that the name is set even when
     * empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceInfoResp event) {
        MyLog.i(TAG, "onMessageEvent");
        speakerName = event.getVoiceName();
        voiceParameter = event.getVoiceShort();
        speakersText.setText(speakerName);
        ttsType = event.getType();
        if (ttsType.equals("百度")){
            isBaidu = true;
        }else{
            isBaidu = false;
        }
        String voiceImgUrl = Host.url("http://203.0.113.10:8054/") + event.getVoiceImages();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext())
                .load(voiceImgUrl)
                .apply(options)
                .into(headIv);

        VoiceInfoResp stickyEvent = EventBus.getDefault().getStickyEvent(VoiceInfoResp.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }
    /**
     * The TTS type is chosen from the template's speaker name (getCompleteText()) by a substring
     * match on tp: "小梅" selects "百度", and any name not found there selects "讯飞".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAdInfoEvent(AdInfoResp event) {
        // A plain substring test, so "小奎" and "小鹏" also choose "百度", as does any fragment of the
        // list such as "小".
        String tp = "小奎, 小鹏, 小梅";
        if (tp.contains(event.getCompleteText())){
            ttsType = "百度";
        }else{
            ttsType = "讯飞";
        }
        if (ttsType.equals("百度")){
            isBaidu = true;
        }else{
            isBaidu = false;
        }
        String content = event.getVoiceValues();
        speakerName = event.getCompleteText();
        musicName = event.getMusicName();
        voiceParameter = event.getVoiceShort();
        // Template music is always a remote URL, so havBgm is forced on; fileUrl is left as it
        // was.
        musicUrl = Host.url("http://203.0.113.10:8054/") + event.getBackMusicURL();
        havBgm = true;
        speakersText.setText(speakerName);
        musicText.setText(musicName);
        // Setting the text fires the watcher, which refreshes the character count through message
        // 1.
        characterEdit.setText(content);
        MyLog.i(TAG, musicUrl);
        Log.i(TAG, "onAdInfoEvent: " + event.toString());
        String speakerImg = event.getVoiceImages();
        String voiceImgUrl = Host.url("http://203.0.113.10:8054/") + speakerImg;
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext())
                .load(voiceImgUrl)
                .apply(options)
                .into(headIv);
        AdInfoResp stickyEvent = EventBus.getDefault().getStickyEvent(AdInfoResp.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * Opens a bottom dialog whose own seek bar hides the field of the same name. It starts at the
     * current speed or volume and stores the new value only on confirm.
     */
    public  void show(final int type) {
        View reSet = View.inflate(getContext(), R.layout.make_dialog, null);

        final Dialog bottomAlert = DialogUIUtils.showCustomBottomAlert(getActivity(), reSet).show();
        final SeekBar seekBar = ButterKnife.findById(reSet, R.id.seek_bar);
        TextView title = ButterKnife.findById(reSet, R.id.title);
        TextView text1 = ButterKnife.findById(reSet, R.id.text01);
        TextView text2 = ButterKnife.findById(reSet, R.id.text02);
        TextView text3 = ButterKnife.findById(reSet, R.id.text03);

        if (type == Constants.SPEED){
            title.setText("朗读语速");
            text1.setText("慢速");
            text2.setText("常速");
            text3.setText("快速");
            seekBar.setProgress(speedValue);
        }else if (type == Constants.VOLUME){
            title.setText("朗读音量");
            text1.setText("0");
            text2.setText("50");
            text3.setText("100");
            seekBar.setProgress(volumeValue);
        }

        TextView confirm = ButterKnife.findById(reSet, R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped so the next play starts a new synthesis with the changed
                // value.
                stopPlay();
                if (GeneralUtils.isNotNull(manager) && manager.isPlaying()) {
                    manager.stopPlayer();
                }
                if (type == Constants.SPEED){
                    speedValue = seekBar.getProgress();
                    // charsEdit refreshes chars and textContent from the editor, and shows its
                    // toast when the text is empty.
                    if (charsEdit()){
                    }
                }else if (type == Constants.VOLUME){
                    volumeValue = seekBar.getProgress();
                    if (charsEdit()){
                    }
                }

                bottomAlert.dismiss();

            }
        });

    }

    /**
     * Set true on any keyboard visibility change and cleared whenever the editor is not focused;
     * hideKeyboard reads and clears it.
     */
    private boolean isShowKeyBoard = false;

    /**
     * Added to the activity's window in addOnSoftKeyBoardVisibleListener, removed in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyBoardLayoutListener;

    // 动态注册软键盘的显示监听器
    public void addOnSoftKeyBoardVisibleListener(Activity activity, final IKeyBoardVisibleListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyBoardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                try{
                    Rect outRect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(outRect);
                    int displayHeight = outRect.bottom - outRect.top;
                    int height = decorView.getHeight();

                    boolean visible = (double) displayHeight / height < 0.8;
                    if (visible != isVisibleForLast) {
                        listener.onSoftKeyBoardVisible(visible,  displayHeight);
                        // Set true even when the change is to hidden; the focus check below then
                        // clears it whenever the editor is not focused.
                        isShowKeyBoard = true;
                    }

                    if (characterEdit != null && !characterEdit.isFocused()) {
                        isShowKeyBoard = false;
                    }
                    isVisibleForLast = visible;
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onResume() {
        // Starts FlowerCollector page tracking under TAG; onPause ends it with the same name.
        FlowerCollector.onPageStart(TAG);
        FlowerCollector.onResume(getContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(getContext());
        super.onPause();
        Log.i(TAG, "onPause: ");
        // Clears pending engine and progress messages, which ends 204 polling, forgets the chosen
        // background music and stops any playback on each pause.
        mainHandler.removeCallbacksAndMessages(null);
        fileUrl = null;
        havBgm = false;
        musicUrl = null;
        musicName = null;
        stopPlay();
    }

    private void ttsRelease(){
        //百度的释放
        if(mBaiduTtsSpeakerUtils != null){
            mBaiduTtsSpeakerUtils.release();
            mBaiduTtsSpeakerUtils = null;
        }
        //讯飞的释放
        if(mIflyTtsSpeakUtils != null){
            mIflyTtsSpeakUtils.release();
            mIflyTtsSpeakUtils = null;
        }
        //阿里
        if (mAlibabaUtils != null){
            mAlibabaUtils.releaseSpeak();
        }
    }

    @Override
    public void onDestroy() {
        // Tears down in order: the media player, the engine helpers, pending handler messages, the
        // keyboard layout listener and finally the view bindings.
        super.onDestroy();
        MyLog.i(TAG, "onDestroy");
        if (GeneralUtils.isNotNull(manager)) {
            manager.release();
            manager = null;
        }
        ttsRelease();
        handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacks(null);
        // Needs the activity still attached, since the listener was added to its decor view.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyBoardLayoutListener);
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

}
