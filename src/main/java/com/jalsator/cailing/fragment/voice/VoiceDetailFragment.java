/*
 * Shows one voice's details and lets the user hear its introduction read aloud or pick the voice.
 * The voice arrives as a sticky VoiceInfoResp event. onMessageEvent fills the name, tone,
 * introduction and circular avatar, and stores the voice short name and TTS type that controlPlay
 * later uses. Tapping play toggles ttsPlayStatus and starts or halts one of two TTS helpers, which
 * report back through mainHandler. Both helpers are released in onPause and onDestroy, and
 * choosing the voice re-posts the event before MakeFragment is shown.
 */
package com.jalsator.cailing.fragment.voice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.VoiceInfoResp;
import com.jalsator.cailing.fragment.MakeFragment;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.tts.BaiduTtsSpeakerUtils;
import com.jalsator.cailing.tts.IflyTtsSpeakerUtils;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;
import com.jalsator.cailing.view.GlideCircleTransform;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceDetailFragment extends BaseFragment {
    private static String TAG = VoiceDetailFragment.class.getSimpleName();
    private View view;
    private Unbinder unbinder;
    private Handler mainHandler;
    /**
     * Both helpers stay null until playback first starts with that engine, which is why ttsRelease
     * checks each one.
     */
    private BaiduTtsSpeakerUtils mBaiduTtsSpeakerUtils;
    private IflyTtsSpeakerUtils mIflyTtsSpeakUtils;

    @BindView(R.id.play_iv)
    ImageView playImg;
    @BindView(R.id.voice_intro_tv)
    TextView voiceIntroTv;
    @BindView(R.id.name)
    TextView nameTv;
    @BindView(R.id.type)
    TextView typeTv;
    @BindView(R.id.choice_voice_btn)
    Button choiceVoiceBtn;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    /**
     * Only STATE_PALYING and STATE_STOP are ever assigned here, and a play tap in any other state
     * does nothing.
     */
    private int ttsPlayStatus = Constants.STATE_STOP;//1正在播放，3没有播放
    private VoiceInfoResp voiceInfo;
    /**
     * Refilled from voiceIntroTv on each play tap, so the engines speak the displayed text after
     * onMessageEvent's replacement, not the raw event field.
     */
    private String intro = "";
    /**
     * These are the defaults until an event arrives; onMessageEvent overwrites both, and a type
     * matching neither case in controlPlay makes play taps silent.
     */
    private String ttsType = "讯飞";
    private String voiceShort = "aisxping";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_voice_detail, container, false);
        // Views are bound before super.onCreateView runs, and this fragment's own inflated view is
        // returned rather than the base result.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @OnClick({R.id.ll_back, R.id.play_iv, R.id.choice_voice_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.play_iv:
                // Play is refused when offline or when the introduction is empty, so neither
                // engine is handed empty text.
                if (!NetworkUtils.isNetworkEnabled(getActivity())) {
                    ToastUtil.makeText(getContext(), "网络连接异常~");
                    return;
                }

                intro = voiceIntroTv.getText().toString();
                if (GeneralUtils.isNullOrZeroLenght(intro)) {
                    ToastUtil.makeText(getContext(), "暂无该主播介绍");
                    return;
                }

                MyLog.i(TAG, intro);

                controlPlay();
                break;
            case R.id.choice_voice_btn:
                // The event is posted sticky, so EventBus keeps it for subscribers that register
                // later. This fragment is popped first, then hidden while MakeFragment is added on
                // top and put on the back stack.
                getFragmentManager().popBackStack();
                EventBus.getDefault().postSticky(voiceInfo);
                getActivity().getSupportFragmentManager().beginTransaction().hide(this).add(R.id.main_fragment_layout, MakeFragment.getInstance()).addToBackStack(null).commit();
            default:
                break;
        }
    }

    /**
     * Dispatches on the exact type string. Each branch is a toggle, so a tap while speaking halts
     * playback instead of restarting it.
     */
    private void controlPlay() {
        switch (ttsType) {
            case "讯飞":
                speakIfly();
                break;
            case "百度":
                speakBaidu();
                break;
            default:
                break;
        }
    }


    /**
     * 科大讯飞
     */
    private void speakIfly() {
        // Pausing only resets the button and state; the next tap fetches the helper again and
        // calls speak with the whole text rather than resuming.
        if (ttsPlayStatus == Constants.STATE_PALYING) {//正在播放时点击为暂停
            ttsPlayStatus = Constants.STATE_STOP;
            playImg.setImageResource(R.mipmap.bgmusic_play_start_nor);
            mIflyTtsSpeakUtils.pause();
        } else if (ttsPlayStatus == Constants.STATE_STOP) {//未播放时点击为开始
            ttsPlayStatus = Constants.STATE_PALYING;
            playImg.setImageResource(R.mipmap.bgvoice_play_pause_nor);
            // The helper is fetched again on each start with the current mainHandler, and gets the
            // voice short name plus two numeric strings ("100" and "50" here, "9" and "5" for the
            // other engine).
            mIflyTtsSpeakUtils = IflyTtsSpeakerUtils.getIflyTtsSpeak(getContext(), mainHandler);
            mIflyTtsSpeakUtils.setParams(voiceShort, "100", "50");
            mIflyTtsSpeakUtils.speak(intro);
        }
    }

    /**
     * 百度
     */
    private void speakBaidu() {
        if (ttsPlayStatus == Constants.STATE_PALYING) {//正在播放时点击为暂停
            ttsPlayStatus = Constants.STATE_STOP;
            playImg.setImageResource(R.mipmap.bgmusic_play_start_nor);
            // This engine is stopped rather than paused. Either way the next tap begins a fresh
            // speak call.
            mBaiduTtsSpeakerUtils.stop();
        } else if (ttsPlayStatus == Constants.STATE_STOP) {//未播放时点击为开始
            ttsPlayStatus = Constants.STATE_PALYING;
            playImg.setImageResource(R.mipmap.bgvoice_play_pause_nor);
            mBaiduTtsSpeakerUtils = BaiduTtsSpeakerUtils.getBaiduTtsSpeakerUtils(getContext(), mainHandler);
            mBaiduTtsSpeakerUtils.setParams(voiceShort, "9", "5");
            mBaiduTtsSpeakerUtils.speak(intro);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // title comes from BaseFragment and is shown here with this screen's heading.
        title.setVisibility(View.VISIBLE);
        title.setText("主播详情");
    }

    @Override
    public void initData() {
        super.initData();
        MyLog.i(TAG, "initData");
        // The helpers receive this handler when playback starts, so initData must have run before
        // the first play tap. Messages whose obj is null are dropped before handlerMsg.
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

    private void handlerMsg(Message msg) {
        switch (msg.what) {
            // Codes 202 and 203 both restore the play image and set the state to stopped, so the
            // next tap starts speech again. Code 203 also shows a retry toast, and other codes are
            // ignored.
            case 202:
                // Any exception here is swallowed, so a late message cannot crash the fragment.
                try {
                    playImg.setImageResource(R.mipmap.bgmusic_play_start_nor);
                    ttsPlayStatus = Constants.STATE_STOP;
                } catch (Exception e) {

                }
                break;
            case 203:
                playImg.setImageResource(R.mipmap.bgmusic_play_start_nor);
                ttsPlayStatus = Constants.STATE_STOP;
                try {
                    ToastUtil.makeText(getContext(), "播放出错，请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceInfoResp event) {
        MyLog.i(TAG, "onMessageEvent" + event.toString());
        // The event is kept whole so the choose button can post it on to MakeFragment.
        voiceInfo = event;
        voiceShort = event.getVoiceShort();

        backLayout.setVisibility(View.VISIBLE);
        nameTv.setText(event.getVoiceName());
        typeTv.setText(event.getTone());
        // Every occurrence of 配音师 becomes 配音彩铃秀. The play tap reads this altered text back from
        // the view.
        String intro = event.getIntroduce().replace("配音师", "配音彩铃秀");
        voiceIntroTv.setText(intro);
        // The type must equal one of controlPlay's two case strings, or play taps do nothing.
        ttsType = event.getType();

        // The avatar URL is Host.url's result for a fixed base with the event's relative image
        // path appended.
        String voiceImgUrl = Host.url("http://203.0.113.10:8054/") + event.getVoiceImages();
        // The man image covers both loading and failure, and the transform crops the result to a
        // circle.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)// 占位图
                .error(R.mipmap.man)// 加载错误图
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext()).load(voiceImgUrl).apply(options).into(headImg);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Releasing here silences speech as soon as the fragment leaves the foreground.
        ttsRelease();

        MyLog.i(TAG, "onPause: ");
    }

    /**
     * 释放资源
     */
    private void ttsRelease() {
        if (mBaiduTtsSpeakerUtils != null) {
            mBaiduTtsSpeakerUtils.release();
        }
        if (mIflyTtsSpeakUtils != null) {
            mIflyTtsSpeakUtils.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ttsRelease();
        // unbinder is null if onCreateView never ran, so unbinding is skipped then.
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
        MyLog.i(TAG, "onDestroy: ");
    }
}
