/*
 * Lets the user type text with pause markers, hear it read aloud by one of two TTS engines picked
 * by the chosen speaker, and synthesize it to an audio file before opening VideoDisplayFragment.
 * charsEdit turns the typed text into two forms: `chars`, with [pNNN] pause tags for the 讯飞
 * engine, and `textContent`, with the markers removed, for the 百度 engine. Engine callbacks arrive
 * as messages on the static mainHandler. handlerMsg uses them to update the play button, seek bar
 * and dialogs, and on the 百度 path it starts an FFmpeg PCM-to-WAV conversion before navigating.
 * Sticky EventBus events bring in the image/subtitle list and the chosen speaker, and both are
 * posted on with the character count. ttsPlayStatus (1 playing, 2 paused, 3 stopped) is shared by
 * the play toggle, the speed/volume dialog and stopPlay.
 */
package com.jalsator.cailing.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.iflytek.sunflower.FlowerCollector;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.ImageAndSubtitleEntry;
import com.jalsator.cailing.entry.ImagePathEvent;
import com.jalsator.cailing.entry.ImagePathsEvent;
import com.jalsator.cailing.entry.PageSkipEvent;
import com.jalsator.cailing.entry.SpeechInfoEvent;
import com.jalsator.cailing.entry.VoiceInfoResp;
import com.jalsator.cailing.listener.OnCmdFinishedListener;
import com.jalsator.cailing.media.MediaManager;
import com.jalsator.cailing.service.RunFFmpegCmdTask;
import com.jalsator.cailing.tool.cmd.FFmpegCommand;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.tts.BaiduTtsSpeakerUtils;
import com.jalsator.cailing.tts.IflyTtsSpeakerUtils;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.DensityUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;
import com.jalsator.cailing.view.GlideCircleTransform;
import com.jalsator.cailing.widget.CustomProgressDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state lives in instance fields that several callbacks read and write, all on the main
 * thread through the handlers, EventBus MAIN subscribers and view listeners.
 */
public class VideoDubFragment extends BaseFragment {

    public String TAG = VideoDubFragment.class.getSimpleName();
    private View view;
    @BindView(R.id.speakers)
    TextView speakersText;
    @BindView(R.id.head_iv)
    ImageView headIv;
    @BindView(R.id.iv_right)
    ImageView titleRight;
    @BindView(R.id.edit_character)
    EditText characterEdit;
    @BindView(R.id.char_num)    //字数
            TextView charNumText;
    @BindView(R.id.play_or_stop)
    ImageView playOrStop;
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.play_dub_sb)
    SeekBar seekBar;
    @BindView(R.id.popup_layout)
    LinearLayout popupLayout;

    //1-播放中，2-暂停，3-停止
    private int ttsPlayStatus = 3;
    /**
     * Length of the text with the three pause markers removed; it is sent to the next screen
     * inside PageSkipEvent.
     */
    private int charNum;   //输入字数
    private MediaManager manager;
    private BaiduTtsSpeakerUtils mBaiduTtsSpeakerUtils;
    private IflyTtsSpeakerUtils mIflyTtsSpeakUtils;
    private Dialog audioFormatTranDialog;
    /**
     * Filled from the sticky ImagePathEvent and posted again as ImagePathsEvent on navigation; it
     * stays null if no such event arrived.
     */
    private List<ImageAndSubtitleEntry> imageAndSubtitleList;
    private Unbinder unbinder;
    private CustomProgressDialog dialog;
    /**
     * Voice code passed to the engine's setParams; set to a default in initViews and replaced by
     * onSpeechEvent.
     */
    private String voiceParameter;
    /**
     * Static so it can be given to the TTS helper factories; created in initData and set to null
     * in onDestroy.
     */
    private static Handler mainHandler;
    private String textContent;
    private String speakerName = "小萍";
    /**
     * Dialog seek-bar positions. 讯飞 receives them as they are, as strings; 百度 receives them scaled
     * to 0-9.
     */
    private int speedValue = 50, volumeValue = 100;
    /**
     * Selects the engine. Only "讯飞" and "百度" have branches, so any other value from onSpeechEvent
     * makes play and synthesize do nothing.
     */
    private String ttsType = "讯飞";
    /**
     * 接收处理消息
     */
    private Handler handler = new Handler() {
        // Message 1 recounts characters after each edit; message 2 runs the same play/pause toggle
        // as the play button.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:  //输入文字
                    if (GeneralUtils.isNotNull(characterEdit)) {
                        String text = characterEdit.getText().toString();
                        if (GeneralUtils.isNotNullOrZeroLenght(text)) {
                            // Example: "ab<1秒>c" becomes "abc", which shows as 3字. When the field
                            // is empty the label is left as it was.
                            charNum = text.replaceAll("<0.5秒>|<1秒>|<2秒>", "").length();
                            charNumText.setText(charNum + "字");
                        }
                    }
                    break;
                case 2:    //当前播放操作
                    controlPlay();
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_make_dub, container, false);
        // Binding happens before the super call, so the @BindView fields are already filled while
        // the base class runs.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        characterEdit.setHint(getResources().getString(R.string.hint_vedio_speech));
        backLayout.setVisibility(View.VISIBLE);
        seekBar.setEnabled(false);
        speakersText.setText("小萍");
        // Default voice code that goes with the default speaker label set just above; it changes
        // when a SpeechInfoEvent arrives.
        voiceParameter = "aisxping";
        RequestOptions options = new RequestOptions()
                .transform(new GlideCircleTransform(getContext()))
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext()).load(Host.url("http://203.0.113.1:8054/Images/xiaoping.png")).apply(options).into(headIv);
    }

    @Override
    public void initData() {
        // Starts in the stopped state, so the first press on play begins a fresh utterance instead
        // of resuming.
        ttsPlayStatus = 3;
        manager = MediaManager.getInstance();
        titleRight.setVisibility(View.VISIBLE);

        // Messages with a null obj are dropped here, so an engine message must carry an object to
        // reach handlerMsg, even for codes such as 202 whose branch never reads it.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    handlerMsg(msg);
                }
            }
        };
    }

    /**
     * Dispatches engine and player messages by code: 202 and 203 reset playback, 301 moves the
     * progress bar, 300 and 302 finish synthesis, and 400 reports a synthesis failure.
     */
    private void handlerMsg(Message msg) {
        switch (msg.what) {
            case 201:
                ((Integer) msg.obj).intValue();
                break;
            // Returns the button, seek bar and player to the stopped state so the next press
            // starts from the beginning.
            case 202://上次音频播放完毕
                seekBar.setProgress(0);
                ttsPlayStatus = 3;
                playOrStop.setImageResource(R.mipmap.icon_play);
                manager.stopPlayer();
                break;
            // 讯飞 synthesis has already written its file, so this branch hands the image list and
            // character count to VideoDisplayFragment. It hides this fragment and adds the new one
            // to the back stack, so Back returns here with the text intact.
            case 300: //合成完成，页面跳转
                dialog.dismiss();
                EventBus.getDefault().postSticky(new ImagePathsEvent(imageAndSubtitleList));
                EventBus.getDefault().postSticky(new PageSkipEvent(TAG, charNum));
                getFragmentManager().beginTransaction().hide(this).add(R.id.main_fragment_layout, new VideoDisplayFragment()).addToBackStack(null).commit();
                break;
            case 203://音频播放失败
                MyLog.i(TAG, "handlerMsg: UI_CHANGE_PALY_FAILD");
                //提示播放出错，并且还原播放按钮状态和进度
                try {
                    seekBar.setProgress(0);
                    ttsPlayStatus = 3;
                    playOrStop.setImageResource(R.mipmap.icon_play);
                    manager.stopPlayer();
                    Toast.makeText(getContext(), "播放出错，请重试", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 301://播放进度，0-100
                // obj must be an Integer from 0 to 100; any other type throws a ClassCastException
                // when it is cast here.
                int percent = (int) msg.obj;
                seekBar.setProgress(percent);
                break;
            case 302: //百度合成完成，转换为wav
                dialog.dismiss();
                // The 百度 output at DEST_BAIDU_TTS is converted with VOICE_DUB_TEMP as the other
                // argument, the same path the 讯飞 branch synthesizes into.
                runPcmToWavCmd(Constants.DEST_BAIDU_TTS);
                break;
            case 400: //合成失败
                MyLog.i(TAG, "handlerMsg: UI_CHANGE_COMP_FAILD");
                try {
                    Toast.makeText(getContext(), "合成出错了，请重试", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the progress dialog opened by the synthesize click; without this the
                // dialog would stay up after a failure.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Because the subscription is sticky, a list posted before this fragment subscribed is still
     * delivered. Removing the sticky copy after reading keeps a later registration from receiving
     * the same list again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onImgPathsEvent(ImagePathEvent event) {
        MyLog.i(TAG, "onImgPathsEvent: ");
        imageAndSubtitleList = event.getImageAndSubtitleList();
        ImagePathEvent stickyEvent = EventBus.getDefault().getStickyEvent(ImagePathEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * Shows a non-cancellable loading dialog, runs the FFmpeg conversion as a task, and on success
     * navigates the same way as message 300.
     */
    private void runPcmToWavCmd(String destPath) {
        audioFormatTranDialog = DialogUIUtils.showLoading(getContext(), "加载中...", true, false, false, false).show();
        RunFFmpegCmdTask runFFmpegCmdTask = new RunFFmpegCmdTask(getActivity(), FFmpegCommand.getPcmToWav(destPath, Constants.VOICE_DUB_TEMP));
        runFFmpegCmdTask.setOnListener(new OnCmdFinishedListener() {
            @Override
            public void onSuccessfully() {
                audioFormatTranDialog.dismiss();
                //先出栈一次
                getFragmentManager().popBackStack();

                EventBus.getDefault().postSticky(new ImagePathsEvent(imageAndSubtitleList));

                EventBus.getDefault().postSticky(new PageSkipEvent(TAG, charNum));
                getFragmentManager().beginTransaction().hide(VideoDubFragment.this).add(R.id.main_fragment_layout, new VideoDisplayFragment()).addToBackStack(null).commit();

            }

            @Override
            public void onFailed() {
                audioFormatTranDialog.dismiss();
                MyLog.i(TAG, "onFailed: pcm to wav");
                // The loading dialog is already dismissed, so this toast is the only sign of
                // failure.
                Toast.makeText(getActivity(), "合成失败", Toast.LENGTH_LONG).show();
            }
        });
        runFFmpegCmdTask.execute();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        characterEdit.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit; afterTextChanged uses it to see which marker
            // was just broken.
            private String temp;
            private boolean isDel;

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int before, int count) {
                temp = cs.toString();
                // Only a single-character removal of the last character counts as a delete.
                // Replacements, multi-character cuts and removals elsewhere leave markers as
                // they are.
                if (before == 1 && start == cs.length() - 1) {
                    isDel = true;
                } else {
                    isDel = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                //前一位置是<??秒>,当前位置是删除状态时触发，删除整个停顿标记
                if (isDel && temp.length() > 0 && temp.charAt(temp.length() - 1) == '>') {
                    if (temp.equals("<1秒>") || temp.equals("<2秒>") || temp.endsWith("<1秒>") || temp.endsWith("<2秒>")) {
                        edit.delete(temp.length() - 4, temp.length() - 1);
                    } else if (temp.equals("<0.5秒>") || temp.endsWith("<0.5秒>")) {
                        edit.delete(temp.length() - 6, temp.length() - 1);
                    }
                }
                // Sent after every change, including the marker cleanup, so the count follows the
                // final text.
                handler.sendEmptyMessage(1);
            }
        });

        // The pause-marker popup appears only for the 讯飞 engine while the keyboard is up. It is
        // pinned just above the keyboard and hidden otherwise.
        addOnSoftKeyBoardVisibleListener(getActivity(), new IKeyBoardVisibleListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean isVisible, int windowBottom) {
                try {
                    if (isVisible && ttsType.equals("讯飞")) {
                        popupLayout.setVisibility(View.VISIBLE);
                        // Example: a visible height of 1200 px at density 3 gives 1200 − 93 = 1107
                        // px as the popup's top margin.
                        int offset = windowBottom - DensityUtil.dip2px(getContext(), 31);//减去31dp
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, offset, 0, 0);
                        popupLayout.setLayoutParams(lp);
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
        title.setText("制作配音");
    }

    @OnClick(
            {R.id.speakers_layout, R.id.volume, R.id.speed, R.id.pause, R.id.pause_1s, R.id.pause_2s, R.id.pause_half, R.id.play_or_stop, R.id.iv_right, R.id.ll_back})
    @Optional
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.iv_right: //合成
                // Synthesis needs non-empty text. If hideKeyboard reports that it acted, this
                // click only dismisses the keyboard and the user has to tap again.
                if (charsEdit()) {
                    if (!hideKeyboard()) {
                        // Playback is stopped before synthesis so the preview engine and the
                        // synthesizer do not run at the same time.
                        stopPlay();
                        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
                            ToastUtil.makeText(getContext(), "网络连接异常~");
                            break;
                        }
                        // This dialog is dismissed by handlerMsg on codes 300, 302 or 400.
                        dialog = new CustomProgressDialog(getContext());
                        dialog.show();
                        compSpeechFile();
                    }
                }
                break;
            case R.id.play_or_stop:
                if (charsEdit())
                    controlPlay();
                break;
            case R.id.pause://停顿设置
                // The markers are inserted from the popup, which appears only for 讯飞, so 百度 is
                // refused. For 讯飞 this button just focuses the field and forces the keyboard, and
                // the layout listener then shows the popup.
                if (ttsType.equals("百度")) {
                    ToastUtil.makeText(getContext(), "该主播暂不支持语句停顿功能~");
                    break;
                }
                characterEdit.requestFocus();//让其获取焦点，否则光标不显示
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(characterEdit, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.speakers_layout:  //主播设置
                // Stopping here means the current engine is stopped under its own ttsType, before
                // onSpeechEvent can switch ttsType to another engine.
                stopPlay();
                getFragmentManager().beginTransaction().hide(this).add(R.id.main_fragment_layout, SpeakersFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.speed:    //语速
                show(1);
                break;
            case R.id.volume:   //音量
                show(2);
                break;
            case R.id.pause_half:   // 0.5秒停顿
                // The marker text must match the strings removed in charsEdit, the count regex and
                // the TextWatcher deletion lengths.
                textEdit("<0.5秒>");
                break;
            case R.id.pause_1s:     //1秒停顿
                textEdit("<1秒>");
                break;
            case R.id.pause_2s:     //2秒停顿
                textEdit("<2秒>");
                break;
        }
    }


    /**
     * Text for the 讯飞 engine with [pNNN] pause tags; charsEdit rebuilds it before every play or
     * synthesis.
     */
    String chars;

    /**
     * Depends on charsEdit having just refreshed chars and textContent. 讯飞 writes straight to
     * VOICE_DUB_TEMP, while 百度's output is converted afterwards in the 302 branch.
     */
    private void compSpeechFile() {
        switch (ttsType) {
            case "讯飞": //语音合成部分
                if (mIflyTtsSpeakUtils == null)
                    mIflyTtsSpeakUtils = IflyTtsSpeakerUtils.getIflyTtsSpeak(getContext(), mainHandler);

                mIflyTtsSpeakUtils.setParams(voiceParameter, volumeValue + "", speedValue + "");
                mIflyTtsSpeakUtils.synthesize(chars, Constants.VOICE_DUB_TEMP);
                break;
            case "百度":
                if (mBaiduTtsSpeakerUtils == null)
                    mBaiduTtsSpeakerUtils = BaiduTtsSpeakerUtils.getBaiduTtsSpeakerUtils(getContext(), mainHandler);

                // Example: volume 100 → 10 → 9 and speed 50 → 5. Both values fall in 0-9, and
                // 90-100 both map to 9.
                int volume = (int) (volumeValue / 10.0);
                int speed = (int) (speedValue / 10.0);
                if (volume > 9) {
                    volume = volume - 1;
                }
                if (speed > 9) {
                    speed = speed - 1;
                }
                mBaiduTtsSpeakerUtils.setParams(voiceParameter, volume + "", speed + "");

                mBaiduTtsSpeakerUtils.synthesize(textContent);
                break;
        }
    }

    /**
     * Resets the status, player, engine, button and seek bar to stopped. Nothing happens before
     * initData has set manager.
     */
    private void stopPlay() {
        if (GeneralUtils.isNotNull(manager)) {
            ttsPlayStatus = 3;
            manager.stopPlayer();
            ttsStop();
            playOrStop.setImageResource(R.mipmap.icon_play);
            seekBar.setProgress(0);
        }
    }

    private void ttsStop() {
        if ("讯飞".equals(ttsType)) {
            if (mIflyTtsSpeakUtils != null) {
                mIflyTtsSpeakUtils.stop();
            }
        } else if ("百度".equals(ttsType)) {
            if (mBaiduTtsSpeakerUtils != null) {
                mBaiduTtsSpeakerUtils.stop();
            }
        }
    }

    int index;
    Editable editable;

    /**
     * getSelectionStart is -1 when the field has no cursor, and that case appends. A cursor at the
     * end also appends, which gives the same result as inserting there.
     */
    private void textEdit(String time) {
        index = characterEdit.getSelectionStart();
        editable = characterEdit.getText();
        if (index >= 0 && index < editable.length()) {
            editable.insert(index, time);
        } else {
            editable.append(time);
        }
    }

    /**
     * 对播放字符进行校验
     *
     * @return 是否输入了文字
     */
    private boolean charsEdit() {
        // Example: "你好<1秒>世界" becomes chars "你好[p1000]世界" and textContent "你好世界". An empty field
        // shows a toast and returns false, so callers stop.
        if (GeneralUtils.isNullOrZeroLenght(characterEdit.getText().toString())) {
            ToastUtil.makeText(getContext(), "请输入文字");
            return false;
        } else {
            chars = characterEdit.getText().toString();

            //讯飞使用 [pxxx] 停顿标记，百度使用去掉停顿标记的 textContent
            chars = chars.replaceAll("<0.5秒>", "[p500]");
            chars = chars.replaceAll("<1秒>", "[p1000]");
            chars = chars.replaceAll("<2秒>", "[p2000]");

            textContent = characterEdit.getText().toString();
            textContent = textContent.replaceAll("<0.5秒>", "");
            textContent = textContent.replaceAll("<1秒>", "");
            textContent = textContent.replaceAll("<2秒>", "");
            return true;
        }
    }

    /**
     * 朗读播放
     */
    private void controlPlay() {
        // Each engine method advances the same three-state machine: playing → paused, paused →
        // resumed, stopped → fresh speak.
        switch (ttsType) {
            case "讯飞":
                speakIfly();
                break;
            case "百度":
                speakBaidu();
                break;
        }
    }

    /**
     * 执行讯飞播放
     */
    private void speakIfly() {
        if (ttsPlayStatus == 1) {
            ttsPlayStatus = 2;
            playOrStop.setImageResource(R.mipmap.icon_play);
            if (manager.isPlaying()) {
                manager.pausePlayer();
            }
            // In state 1 the helper was set by the state-3 branch or by compSpeechFile, so it is
            // not null here.
            mIflyTtsSpeakUtils.pause();
        } else if (ttsPlayStatus == 2) {
            ttsPlayStatus = 1;
            playOrStop.setImageResource(R.mipmap.icon_play_pause);
            mIflyTtsSpeakUtils.resume();
        } else if (ttsPlayStatus == 3) {
            ttsPlayStatus = 1;
            playOrStop.setImageResource(R.mipmap.icon_play_pause);
            // A fresh start obtains the helper again and applies the current voice, volume and
            // speed, so changes made while stopped take effect.
            mIflyTtsSpeakUtils = IflyTtsSpeakerUtils.getIflyTtsSpeak(getContext(), mainHandler);
            mIflyTtsSpeakUtils.setParams(voiceParameter, volumeValue + "", speedValue + "");

            mIflyTtsSpeakUtils.speak(chars);
        }
    }

    /**
     * 执行百度播放
     */
    private void speakBaidu() {
        MyLog.i(TAG, "speakBaidu: " + ttsPlayStatus + ", " + 3);
        if (ttsPlayStatus == 1) {
            ttsPlayStatus = 2;
            playOrStop.setImageResource(R.mipmap.icon_play);
            if (manager.isPlaying()) {
                manager.pausePlayer();
            }
            mBaiduTtsSpeakerUtils.pause();
        } else if (ttsPlayStatus == 2) {
            ttsPlayStatus = 1;
            playOrStop.setImageResource(R.mipmap.icon_play_pause);
            mBaiduTtsSpeakerUtils.resume();
        } else if (ttsPlayStatus == 3) {
            ttsPlayStatus = 1;
            playOrStop.setImageResource(R.mipmap.icon_play_pause);
            mBaiduTtsSpeakerUtils = BaiduTtsSpeakerUtils.getBaiduTtsSpeakerUtils(getContext(), mainHandler);

            //语速：0-9,   音量：0-9
            int volume = (int) (volumeValue / 10.0);
            int speed = (int) (speedValue / 10.0);
            if (volume > 9) {
                volume = volume - 1;
            }
            if (speed > 9) {
                speed = speed - 1;
            }
            mBaiduTtsSpeakerUtils.setParams(voiceParameter, volume + "", speed + "");

            // 百度 is given the marker-free text, so pauses are not spoken on this engine.
            mBaiduTtsSpeakerUtils.speak(textContent);
        }
    }


    /**
     * A blank voice name keeps the previous label, but the voice code, engine type and avatar are
     * replaced every time. The avatar URL is the Host base with the response's image path
     * appended.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSpeechEvent(SpeechInfoEvent event) {
        MyLog.i(TAG, "onSpeechEvent ");
        VoiceInfoResp voiceInfoResp = event.getVoiceInfoResp();
        if (GeneralUtils.isNotNullOrZeroLenght(voiceInfoResp.getVoiceName())) {
            speakerName = voiceInfoResp.getVoiceName();
            speakersText.setText(speakerName);
        }
        voiceParameter = voiceInfoResp.getVoiceShort();
        ttsType = voiceInfoResp.getType();

        String speakerImg = voiceInfoResp.getVoiceImages();
        String voiceImgUrl = Host.url("http://203.0.113.1:8054/") + speakerImg;
        RequestOptions options = new RequestOptions()
                .transform(new GlideCircleTransform(getContext()))
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext()).load(voiceImgUrl).apply(options).into(headIv);

        SpeechInfoEvent stickyEvent = EventBus.getDefault().getStickyEvent(SpeechInfoEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }


    public void show(int type) {
        // Builds a bottom sheet with a seek bar. Its local seekBar hides the field of the same
        // name, so the screen's playback bar is not changed here.
        View rootView = View.inflate(getContext(), R.layout.make_dialog, null);
        final Dialog bottomAlert = DialogUIUtils.showCustomBottomAlert(getActivity(), rootView).show();
        final SeekBar seekBar = ButterKnife.findById(rootView, R.id.seek_bar);
        TextView title = ButterKnife.findById(rootView, R.id.title);
        TextView text1 = ButterKnife.findById(rootView, R.id.text01);
        TextView text2 = ButterKnife.findById(rootView, R.id.text02);
        TextView text3 = ButterKnife.findById(rootView, R.id.text03);
        if (type == 1) {
            title.setText("朗读语速");
            text1.setText("慢速");
            text2.setText("常速");
            text3.setText("快速");
            seekBar.setProgress(speedValue);

        } else if (type == 2) {
            title.setText("朗读音量");
            text1.setText("0");
            text2.setText("50");
            text3.setText("100");
            seekBar.setProgress(volumeValue);
        }
        TextView confirm = ButterKnife.findById(rootView, R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    speedValue = seekBar.getProgress();
                    if (charsEdit()) {
                        // Forcing the stopped state makes controlPlay start a fresh utterance with
                        // the new value instead of toggling pause, so the user hears the change
                        // right away.
                        ttsPlayStatus = 3;
                        controlPlay();
                    }
                } else if (type == 2) {
                    volumeValue = seekBar.getProgress();
                    if (charsEdit()) {
                        ttsPlayStatus = 3;
                        controlPlay();
                    }
                }
                // The sheet closes whether or not there was text to play.
                bottomAlert.dismiss();
            }
        });
    }

    /**
     * Visibility reported on the last layout pass, so the listener fires only when it changes.
     */
    boolean isVisibleForLast = false;
    /**
     * Added to the activity's window in addOnSoftKeyBoardVisibleListener, removed in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyBoardLayoutListener;

    /**
     * Runs on every global layout of the activity window. The keyboard counts as shown when less
     * than 80% of the decor height is visible; for example, 1200 of 2000 px gives 0.6, which means
     * shown.
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity, final IKeyBoardVisibleListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyBoardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    boolean isVisible = false;
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    int windowVisibleDisplayFrameHeight = rect.bottom - rect.top;
                    int totalHeight = decorView.getHeight();
                    double visibleRatio = (double) windowVisibleDisplayFrameHeight / totalHeight;
                    if (visibleRatio < 0.8) {
                        isVisible = true; //visible soft keyboard
                    } else {
                        isVisible = false;
                    }
                    if (isVisible != isVisibleForLast) {
                        listener.onSoftKeyBoardVisible(isVisible, windowVisibleDisplayFrameHeight);
                        // Set on any visibility change and cleared whenever the text field lacks
                        // focus; hideKeyboard reads it to decide whether a synthesize tap only
                        // closes the keyboard.
                        isShowKeyBoard = true;
                    }
                    if (!characterEdit.isFocused()) {
                        isShowKeyBoard = false;
                    }
                    isVisibleForLast = isVisible;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callback for keyboard visibility changes; the second argument is the visible frame height in
     * pixels.
     */
    interface IKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean visible, int windowBottom);
    }

    @Override
    public void onResume() {
        //页面统计相关
        FlowerCollector.onPageStart(TAG);
        FlowerCollector.onResume(getContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        //页面统计相关
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(getContext());
        super.onPause();
        // Dropping queued engine messages and stopping playback keeps callbacks from updating the
        // UI while the fragment is not in front.
        mainHandler.removeCallbacksAndMessages(null);
        stopPlay();
    }

    boolean isShowKeyBoard = false;

    /**
     * Returns true only when isShowKeyBoard was set. In that case it clears the flag and sets the
     * window's soft input mode to hidden.
     */
    private boolean hideKeyboard() {
        boolean isHide = false;
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        MyLog.i(TAG, "hideKeyboard:  " + isShowKeyBoard);
        if (isShowKeyBoard) {
            isShowKeyBoard = false;
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            attrs.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            isHide = true;
        }
        return isHide;
    }

    @Override
    public void onDestroy() {
        // Releases the player and both engine helpers, clears both handlers, and removes the
        // layout listener from the activity's decor view, which outlives this fragment.
        super.onDestroy();
        MyLog.i(TAG, "onDestroy");
        if (GeneralUtils.isNotNull(manager)) { // 退出播放模式
            manager.release();
            manager = null;
        }
        if (mBaiduTtsSpeakerUtils != null) {
            mBaiduTtsSpeakerUtils.release();
        }
        if (mIflyTtsSpeakUtils != null) {
            mIflyTtsSpeakUtils.release();
        }
        // This runs before unbind because characterEdit is a bound view.
        characterEdit.setText("");
        handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyBoardLayoutListener);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
