/*
 * Builds and previews a video from images passed in by the previous page, then lets the user save
 * it. Sticky events deliver the image list, the page it came from, the background music and a
 * caption image. makeVideo() turns the images into a silent clip, addAudio() mixes in the dub and
 * music with ffmpeg, and playVideo() shows the result and records it in videoPath. runCmd() chains
 * these steps: finishing the image clip triggers addAudio(), and any other output is played.
 * Saving checks login, the name, the network and VIP status, then copies the file into the works
 * folder or offers payment.
 */
package com.jalsator.cailing.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.cailing.AlterCaptionActivity;
import com.jalsator.cailing.MusicActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.constant.Event;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.entry.ClassEvent;
import com.jalsator.cailing.entry.ImageAndSubtitleEntry;
import com.jalsator.cailing.entry.ImagePathsEvent;
import com.jalsator.cailing.entry.MusicEvent;
import com.jalsator.cailing.entry.PageSkipEvent;
import com.jalsator.cailing.entry.PayEvent;
import com.jalsator.cailing.entry.PicPathEvent;
import com.jalsator.cailing.entry.WhetherVipResp;
import com.jalsator.cailing.fragment.mine.LoginFragment;
import com.jalsator.cailing.fragment.mine.MonthlyPaymentFragment;
import com.jalsator.cailing.fragment.mine.WorkActivity;
import com.jalsator.cailing.listener.OnCmdFinishedListener;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.service.RunFFmpegCmdTask;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 视频展示：把上一页的图片按停留时间合成视频，加上配音（来自配音页）和背景音乐、字幕图片，播放；
 * 保存时会员直接存入作品，非会员去单次支付或开通包月
 */
public class VideoDisplayFragment extends BaseFragment {
    private static final String TAG = VideoDisplayFragment.class.getSimpleName();
    private View view;
    private Unbinder unbinder;
    private VideoView videoView;
    private EditText nameEt;
    private TextView musicTv;
    /**
     * A single loading dialog spans the chained ffmpeg steps; it is dismissed only in playVideo()
     * or on failure.
     */
    private Dialog loadDialog;
    private Dialog payDialog;
    private Call<WhetherVipResp> whetherVipCall;

    /**
     * A copy of the list from ImagePathsEvent. It is null until that event arrives, and
     * makeVideo() treats null as no images.
     */
    private List<ImageAndSubtitleEntry> imageAndSubtitleList;
    /**
     * 从哪一页来："VideoDubFragment" 时带配音 VOICE_DUB_TEMP
     */
    private String className;
    private String captionPath;     //字幕图片，作为第一张
    private String musicPath;       //背景音乐文件，null 为无音乐
    private int videoSeconds;       //图片视频的时长
    private boolean imgVideoDone;   //IMG_TO_VIDEO_PATH 已合成
    /**
     * null until the first playVideo(); saveVideo() and onPicPathEvent() read null as nothing
     * built yet.
     */
    private String videoPath;       //当前播放、保存的视频

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_display, container, false);
        unbinder = ButterKnife.bind(this, view);
        videoView = view.findViewById(R.id.display_video_view);
        nameEt = view.findViewById(R.id.video_name_et);
        musicTv = view.findViewById(R.id.video_music_tv);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void setHeader() {
        title.setText("视频预览");
    }

    @Override
    public void initViews() {
        videoView.setMediaController(new MediaController(getContext()));
    }

    @Override
    public void initListeners() {
        // Each of these ids must exist in the layout, since findViewById's result is used without
        // a null check.
        for (int id : new int[]{R.id.ll_back, R.id.tv_right, R.id.video_music_tv, R.id.local_music_tv, R.id.add_caption_tv}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // makeVideo() depends on the sticky ImagePathsEvent having set imageAndSubtitleList by
        // now; if it is still null the user only gets a toast.
        super.onViewStateRestored(savedInstanceState);
        // 粘性事件在这里注册时已经收到
        makeVideo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_right:
                saveVideo();
                break;
            case R.id.video_music_tv:   //在线背景音乐，选好后发 MusicEvent
                // Hiding instead of replacing keeps this fragment and its view alive underneath,
                // so the built video and the chosen settings survive the detour.
                getFragmentManager().beginTransaction().hide(this).add(R.id.main_fragment_layout, new VideoMusicFragment())
                        .addToBackStack(null).commit();
                break;
            case R.id.local_music_tv:   //本地音乐，选好后发 Event(position, localAudios)
                startActivity(new Intent(getActivity(), MusicActivity.class));
                break;
            case R.id.add_caption_tv:   //字幕做成图片，发 PicPathEvent
                startActivity(new Intent(getActivity(), AlterCaptionActivity.class));
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onImagePathsEvent(ImagePathsEvent event) {
        // 复制一份，字幕图片不加进上一页的列表
        imageAndSubtitleList = new ArrayList<>(event.getImageAndSubtitleList());
        // Removing the sticky copy stops a later registration from receiving the same list again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPageSkipEvent(PageSkipEvent event) {
        MyLog.i(TAG, "onPageSkipEvent: " + event);
        // Only the value VideoDubFragment changes behaviour: addAudio() then includes the dub
        // file.
        className = event.getClassName();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent event) {
        String musicUrl = event.getMusicUrl();
        // A local file path wins. Otherwise the online URL's last segment names the cached file,
        // so .../music/song.mp3 becomes BG_MUSIC_PATH/song.mp3. With neither, music is turned off.
        if (GeneralUtils.isNotNullOrZeroLenght(event.getFileUrl())) {
            musicPath = event.getFileUrl();
        } else if (GeneralUtils.isNotNullOrZeroLenght(musicUrl)) {
            // VideoMusicFragment 把下载的音乐缓存在这里
            musicPath = Constants.BG_MUSIC_PATH + File.separator + musicUrl.substring(musicUrl.lastIndexOf("/") + 1);
        } else {
            musicPath = null;
        }
        musicTv.setText(musicPath == null ? "背景音乐" : event.getMusicName());
        EventBus.getDefault().removeStickyEvent(event);
        // The mix is rebuilt from the silent image clip each time, so a new choice replaces the
        // old track instead of stacking. Before that clip exists, addAudio() does nothing and the
        // music is applied once the clip is done.
        addAudio();
    }

    /**
     * MusicActivity 选的本地音乐。MusicEvent 等 Event 子类也会到这里，它们没有 localAudios
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(Event event) {
        // Events without local audios return before removeStickyEvent, so they stay sticky.
        if (event.getLocalAudios() == null) {
            return;
        }
        AudioEntry audioEntry = event.getLocalAudios().get(event.getPosition());
        musicPath = audioEntry.fileUrl;
        musicTv.setText(audioEntry.title);
        EventBus.getDefault().removeStickyEvent(event);
        addAudio();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPicPathEvent(PicPathEvent event) {
        captionPath = event.getPicPath();
        EventBus.getDefault().removeStickyEvent(event);
        // 注册时收到的由 onViewStateRestored 合成；已合成过视频时（字幕页返回）重新合成
        if (videoPath != null) {
            // makeVideo() clears imgVideoDone, so a music choice arriving during the rebuild is
            // applied only once the new image clip is ready.
            makeVideo();
        }
    }

    /**
     * 图片（字幕图片在前）按每张停留时间合成 IMG_TO_VIDEO_PATH，再加声音
     */
    private void makeVideo() {
        if (GeneralUtils.isNullOrZeroSize(imageAndSubtitleList)) {
            ToastUtil.makeText(getContext(), "请选择图片");
            return;
        }
        // The caption image goes first so the video opens on it; the page's images follow in list
        // order.
        List<String> imgs = new ArrayList<>();
        if (captionPath != null) {
            imgs.add(captionPath);
        }
        for (ImageAndSubtitleEntry entry : imageAndSubtitleList) {
            imgs.add(entry.getImgPath());
        }
        int stayTime = new BaseSharedPreference(getContext(), "imgStayTime").getInt("imgStayTime", 1);
        // Example: a caption plus three images at the default stay of 1 second give 4 images and
        // videoSeconds 4; with a stored stay of 3 the result is 12.
        videoSeconds = imgs.size() * stayTime;
        imgVideoDone = false;
        // Playback stops before ffmpeg starts rewriting output files the player may be reading.
        videoView.stopPlayback();
        runCmd(getImgToVideoCmd(imgs, stayTime), Constants.IMG_TO_VIDEO_PATH);
    }

    /**
     * 配音和背景音乐加到图片视频上；配音比视频长时视频循环，背景音乐循环到结束
     */
    private void addAudio() {
        if (!imgVideoDone) {
            return;
        }
        String img = Constants.IMG_TO_VIDEO_PATH;
        // The dub is added only when the page came from VideoDubFragment.
        boolean hasDub = "VideoDubFragment".equals(className);
        // apad pads the dub (input 1) with silence to at least videoSeconds, so a short dub still
        // spans every image; a longer dub keeps its full length.
        String pad = "[1:a]apad=whole_dur=" + videoSeconds;
        if (hasDub && musicPath != null) {
            // The video input loops, and -shortest ends the output with the padded dub, which amix
            // with duration=first also uses as the mix length; the looped music is cut there.
            // Example: an 8 second clip with a 12 second dub gives 12 seconds with the images
            // replayed; a 5 second dub gives 8 seconds, the last 3 silent apart from the music.
            runCmd(new String[]{"ffmpeg", "-y", "-stream_loop", "-1", "-i", img, "-i", Constants.VOICE_DUB_TEMP,
                    "-stream_loop", "-1", "-i", musicPath, "-filter_complex",
                    pad + "[d];[d][2:a]amix=inputs=2:duration=first:dropout_transition=2[a]",
                    "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac", "-shortest",
                    Constants.VIDEO_ADD_MUSIC_DUB_PATH}, Constants.VIDEO_ADD_MUSIC_DUB_PATH);
        } else if (hasDub) {
            // Same timing without music: the padded dub alone is the audio track, and the video
            // stream is copied without re-encoding.
            runCmd(new String[]{"ffmpeg", "-y", "-stream_loop", "-1", "-i", img, "-i", Constants.VOICE_DUB_TEMP,
                    "-filter_complex", pad + "[a]", "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac",
                    "-shortest", Constants.VIDEO_ADD_DUB_PATH}, Constants.VIDEO_ADD_DUB_PATH);
        } else if (musicPath != null) {
            // Music only: the clip is not looped, so -shortest stops at the clip's end and the
            // looped music is trimmed to videoSeconds.
            runCmd(new String[]{"ffmpeg", "-y", "-i", img, "-stream_loop", "-1", "-i", musicPath,
                    "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-c:a", "aac", "-shortest",
                    Constants.VIDEO_ADD_MUSIC_PATH}, Constants.VIDEO_ADD_MUSIC_PATH);
        } else {
            playVideo(img);
        }
    }

    /**
     * 每张图缩放补边到 720x480（图片按 3:2 裁剪）、停留 stayTime 秒，依次拼接
     */
    private String[] getImgToVideoCmd(List<String> imgs, int stayTime) {
        // Each image becomes one input, a still frame looped for stayTime seconds, and a
        // filter_complex normalises and concatenates them.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        StringBuilder filter = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        for (int i = 0; i < imgs.size(); i++) {
            cmd.addAll(Arrays.asList("-loop", "1", "-t", stayTime + "", "-i", imgs.get(i)));
            // Each image is scaled to fit inside 720x480 keeping its aspect ratio, then centred on
            // a padded 720x480 frame. Square pixels, 25 fps and yuv420p make every segment match
            // for concat.
            filter.append("[").append(i).append(":v]scale=720:480:force_original_aspect_ratio=decrease,")
                    .append("pad=720:480:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25,format=yuv420p[v").append(i).append("];");
            concat.append("[v").append(i).append("]");
        }
        // Example for two images: [0:v]...[v0];[1:v]...[v1];[v0][v1]concat=n=2:v=1:a=0[v], giving
        // one video stream and no audio.
        filter.append(concat).append("concat=n=").append(imgs.size()).append(":v=1:a=0[v]");
        cmd.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]",
                "-c:v", "libx264", "-preset", "ultrafast", Constants.IMG_TO_VIDEO_PATH));
        return cmd.toArray(new String[0]);
    }

    private void runCmd(String[] cmd, final String outPath) {
        // The dialog is reused while it is showing, so the second step of a chain does not open
        // another one on top.
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = DialogUIUtils.showLoading(getContext(), "视频合成中...", true, false, false, false).show();
        }
        RunFFmpegCmdTask runFFmpegCmdTask = new RunFFmpegCmdTask(getActivity(), cmd);
        runFFmpegCmdTask.setOnListener(new OnCmdFinishedListener() {
            @Override
            public void onSuccessfully() {
                // outPath tells the steps apart: the image clip leads into addAudio(), and any
                // mixed output is final and played.
                if (Constants.IMG_TO_VIDEO_PATH.equals(outPath)) {
                    imgVideoDone = true;
                    addAudio();
                } else {
                    playVideo(outPath);
                }
            }

            @Override
            public void onFailed() {
                // loadDialog is assigned above whenever it was null, so it is non-null here.
                loadDialog.dismiss();
                MyLog.i(TAG, "onFailed: " + outPath);
                ToastUtil.makeText(getContext(), "视频合成失败");
            }
        });
        runFFmpegCmdTask.execute();
    }

    private void playVideo(String path) {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        // Recording the path enables saving and makes a new caption image trigger a rebuild.
        videoPath = path;
        videoView.setVideoPath(path);
        videoView.start();
    }

    /**
     * 保存：需登录、命名不空不重复，再查会员
     */
    private void saveVideo() {
        if (videoPath == null) {
            ToastUtil.makeText(getContext(), "视频还未合成");
            return;
        }
        boolean isLogin = new BaseSharedPreference(getContext(), "isLogin").getBoolean("isLogin", false);
        if (!isLogin) {
            // When not logged in, the login page is shown over this one and this save attempt
            // ends.
            getFragmentManager().beginTransaction().hide(this).add(R.id.main_fragment_layout, LoginFragment.getInstance())
                    .addToBackStack(null).commit();
            return;
        }
        // All spaces are removed, so "my video" is checked and saved as myvideo.mp4.
        String videoTitle = nameEt.getText().toString().replaceAll(" ", "");
        // Checks run in order: an empty name, then an existing .mp4 of that name in
        // WORK_VIDEO_PATH (where saveToWork() copies to), then the network. VIP status is
        // requested only when all pass.
        if (GeneralUtils.isNullOrZeroLenght(videoTitle)) {
            ToastUtil.makeText(getContext(), "命名不能为空");
        } else if (FileUtil.getVoiceFilesName(Constants.WORK_VIDEO_PATH, ".mp4").contains(videoTitle + ".mp4")) {
            ToastUtil.makeText(getContext(), "命名重复，请重命名~");
        } else if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            ToastUtil.makeText(getContext(), "当前网络不可用~");
        } else {
            requestWhetherVip(videoTitle);
        }
    }

    private void requestWhetherVip(final String videoTitle) {
        String username = new BaseSharedPreference(getContext(), "username").getString("username", null);
        // The request body is a JSON object built from the parallel key and value arrays.
        String json = GeneralUtils.getJson(new String[]{"Apiversion", "APP_Name", "User_Phone"}, new String[]{"1.1", "配音师", username});
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        whetherVipCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").getWhetherVip(body);
        whetherVipCall.enqueue(new Callback<WhetherVipResp>() {
            @Override
            public void onResponse(Call<WhetherVipResp> call, Response<WhetherVipResp> response) {
                WhetherVipResp whetherVipResp = response.body();
                // A missing body or any ApiState other than SUCCESS shows the generic error and
                // saves nothing.
                if (whetherVipResp == null || !"SUCCESS".equals(whetherVipResp.getApiState())) {
                    ToastUtil.makeText(getContext(), Constants.ERROR_MESSAGE);
                    return;
                }
                // 会员：SVIP_ID 不为 "0"，且未过期
                WhetherVipResp.CodeBean vip = whetherVipResp.getVipPrice();
                // All four conditions must hold. A null vip, an SVIP id of "0", an empty due time
                // or a non-positive dateDiff against now sends the user to payment instead.
                if (vip != null && !"0".equals(vip.getSvipId()) && GeneralUtils.isNotNullOrZeroLenght(vip.getDueDatetime())
                        && GeneralUtils.dateDiff(vip.getDueDatetime(), GeneralUtils.getRightNowDateTime()) > 0) {
                    saveToWork(videoTitle);
                } else {
                    showPayDialog(videoTitle);
                }
            }

            @Override
            public void onFailure(Call<WhetherVipResp> call, Throwable t) {
                MyLog.i(TAG, "requestWhetherVip: " + t.getMessage());
                ToastUtil.makeText(getContext(), Constants.ERROR_MESSAGE);
            }
        });
    }

    private void saveToWork(String videoTitle) {
        // If the copy fails, nothing is posted and the works page is not opened.
        if (!FileUtil.copyFile(videoPath, Constants.WORK_VIDEO_PATH + File.separator + videoTitle + ".mp4")) {
            ToastUtil.makeText(getContext(), "保存失败");
            return;
        }
        // The sticky ClassEvent carries TAG, the simple name of this class, and stays available to
        // the next subscriber that registers.
        EventBus.getDefault().postSticky(new ClassEvent(TAG));
        startActivity(new Intent(getActivity(), WorkActivity.class));
    }

    /**
     * 非会员：单次支付（VipPayVideoFragment）或开通包月（MonthlyPaymentFragment）
     */
    private void showPayDialog(final String videoTitle) {
        // Reuses the exit-login dialog layout, relabelling its hint and two buttons for the
        // payment choice.
        View dialogView = View.inflate(getContext(), R.layout.dialog_exit_login, null);
        payDialog = DialogUIUtils.showCustomAlert(getContext(), dialogView, Gravity.CENTER).show();
        TextView hintTv = ButterKnife.findById(dialogView, R.id.exit_hint_tv);
        TextView singleBtn = ButterKnife.findById(dialogView, R.id.exit_login_btn);
        TextView monthlyBtn = ButterKnife.findById(dialogView, R.id.cancel_exit_btn);
        hintTv.setText("开通包月会员可免费保存视频");
        singleBtn.setText("单次支付");
        monthlyBtn.setText("开通包月");
        singleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                // The title and current video are posted sticky before VipPayVideoFragment is
                // added, so they are waiting when that page registers.
                EventBus.getDefault().postSticky(new PayEvent(videoTitle, videoPath));
                getFragmentManager().beginTransaction().hide(VideoDisplayFragment.this)
                        .add(R.id.main_fragment_layout, new VipPayVideoFragment()).addToBackStack(null).commit();
            }
        });
        monthlyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                // No event is passed for the monthly option; this fragment stays hidden
                // underneath, so saving can be tried again after returning.
                getFragmentManager().beginTransaction().hide(VideoDisplayFragment.this)
                        .add(R.id.main_fragment_layout, new MonthlyPaymentFragment()).addToBackStack(null).commit();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, cancels a pending VIP check and releases the ButterKnife bindings
        // made in onCreateView.
        videoView.stopPlayback();
        if (whetherVipCall != null) {
            whetherVipCall.cancel();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
