package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alipay.sdk.app.PayTask;
import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.MainActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.fragment.MakeFragment;
import com.jalsator.cailing.fragment.home.AudioPayFragment;
import com.jalsator.cailing.fragment.home.ClassFragment;
import com.jalsator.cailing.fragment.home.MusicFragment;
import com.jalsator.cailing.fragment.home.SettingFragment;
import com.jalsator.cailing.fragment.home.SpeakersFragment;
import com.jalsator.cailing.fragment.mine.LoginFragment;
import com.jalsator.cailing.fragment.mine.SetCailingActivity;
import com.jalsator.cailing.media.AliMediaManager;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tts.AlibabaUtils;
import com.jalsator.cailing.util.FileUtil;
import com.kennyc.view.MultiStateView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * J4: home tile 文字转语音 → MakeFragment (text, pause marks, voice, music, preview) → SettingFragment (name, mix)
 * → login gate → AudioPayFragment (price, order, pay) → SetCailingActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechJobTest {

    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    private MainActivity main;

    @Before
    public void openMakeScreen() throws Exception {
        // Robolectric's MediaPlayer reads no files: each file it is given plays as a 2 s clip
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        main = AppStart.launch();
        main.findViewById(R.id.make_audio_rl).performClick();
        AppStart.runFor(300);
        assertTrue(top() instanceof MakeFragment);
    }

    @After
    public void notPaid() {
        PayTask.testResultStatus = null;
        // the next test is a new process: this activity and its screens (EventBus subscribers) go away,
        // no sticky events, the shared screens not yet made
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnDestroy(main);
        EventBus.getDefault().removeAllStickyEvents();
        ReflectionHelpers.setStaticField(MakeFragment.class, "fragment", null);
        ReflectionHelpers.setStaticField(ClassFragment.class, "mClassFragment", null);
    }

    @Test
    public void textBecomesARingThroughLoginAndPayment() throws Exception {
        chooseVoice(0, 0);
        assertEquals("小燕", text(R.id.speakers));
        type("您好，欢迎致电");
        click(R.id.pause);
        click(R.id.pause_1s);
        assertEquals("您好，欢迎致电<1秒>", text(R.id.edit_character));
        assertEquals("7字", text(R.id.char_num));

        click(R.id.music_layout);
        useMusic(0);
        waitFor(MakeFragment.class, 5000);
        assertEquals("爱德琳的诗 (最热) ", text(R.id.music));

        // preview: iFlytek (espeak-ng) writes the WAV, then speaks it over the music
        click(R.id.play_or_stop);
        waitUntil(15000, "总时长:00:02", R.id.time_tv);
        assertTrue(new File(Constants.TTS_AUDIO_TEMP).length() > 10000);

        // 下一步 takes no tap within 1.5 s of the last play tap
        AppStart.runFor(1500);
        click(R.id.tv_right);
        waitFor(SettingFragment.class, 15000);
        assertEquals("爱德琳的诗 (最热) ", text(R.id.music_name_tv));
        ((EditText) view(R.id.nameEt)).setText("欢迎致电");
        click(R.id.tv_right);
        waitFor(LoginFragment.class, 15000);
        File mix = new File(Constants.TTS_DUB_BGM_TEMP);
        assertTrue(mix.length() > 5000);

        // back on the naming screen another track is chosen, and that one is mixed in
        main.onBackPressed();
        byte[] firstMix = Files.readAllBytes(mix.toPath());
        click(R.id.choice_music_layout);
        useMusic(1);
        waitFor(SettingFragment.class, 5000);
        assertEquals("纪念 (最热) ", text(R.id.music_name_tv));

        // logged in as LoginFragment records it
        new BaseSharedPreference(main, "isLogin").saveBoolean("isLogin", true);
        new BaseSharedPreference(main, "username").saveString("username", "13900000004");
        click(R.id.tv_right);
        waitFor(AudioPayFragment.class, 3000);
        AppStart.runFor(1000);
        assertEquals("小燕 | 朗读7字", text(R.id.speaker_tv));
        assertEquals("0.70元", text(R.id.order_money));
        assertFalse(Arrays.equals(firstMix, Files.readAllBytes(mix.toPath())));

        // not paid (Alipay's answer: left unpaid): no work, no next screen; the order is on the server
        File work = new File(Constants.WORK_PATH, "欢迎致电.mp3");
        click(R.id.pay_btn);
        AppStart.runFor(2000);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(work.exists());
        assertTrue(orders("13900000004").contains("\"TaskName\":\"欢迎致电\""));
        // WeChat: there is no WeChat app
        click(R.id.wx_pay);
        click(R.id.pay_btn);
        waitUntil(3000, "请先安装微信", null);
        assertNull(shadowOf(main).getNextStartedActivity());

        click(R.id.ali_pay);
        PayTask.testResultStatus = "9000";
        click(R.id.pay_btn);
        AppStart.runFor(2000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetCailingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(work.getPath(), next.getStringExtra("ring_path"));
        assertEquals(mix.length(), work.length());
    }

    @Test
    public void pauseMarksNeedAnIflytekVoiceAndGoWhole() throws Exception {
        click(R.id.play_or_stop);
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        // the default voice 小梅 is Baidu's, which reads no pause marks
        click(R.id.pause);
        assertEquals("该主播暂不支持语句停顿功能~", ShadowToast.getTextOfLatestToast());

        chooseVoice(0, 0);
        type("您好");
        click(R.id.pause_half);
        type("请稍候");
        click(R.id.pause_2s);
        assertEquals("您好<0.5秒>请稍候<2秒>", text(R.id.edit_character));
        assertEquals("5字", text(R.id.char_num));
        // a typo mended before the last mark leaves the mark alone; at the end a mark goes whole
        EditText edit = (EditText) view(R.id.edit_character);
        edit.getText().delete(10, 11);
        assertEquals("您好<0.5秒>请稍<2秒>", text(R.id.edit_character));
        edit.getText().delete(edit.length() - 1, edit.length());
        assertEquals("您好<0.5秒>请稍", text(R.id.edit_character));
        edit.getText().delete(edit.length() - 2, edit.length());
        edit.getText().delete(edit.length() - 1, edit.length());
        AppStart.runFor(100);
        assertEquals("您好", text(R.id.edit_character));
        assertEquals("2字", text(R.id.char_num));
    }

    @Test
    public void baiduVoicePreviewsAndTheNameIsChecked() throws Exception {
        type("您好");
        click(R.id.play_or_stop);
        // Baidu's PCM becomes the WAV through ffmpeg
        waitUntil(15000, "总时长:00:02", R.id.time_tv);
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(Constants.TTS_AUDIO_TEMP)) {
            in.read(head);
        }
        assertEquals("RIFF", new String(head, "US-ASCII"));

        // fastest speed: the next preview is shorter
        long normal = new File(Constants.TTS_AUDIO_TEMP).length();
        // the speed sheet takes no tap within 1 s of the last play tap
        AppStart.runFor(1000);
        click(R.id.speed_layout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((SeekBar) sheet.findViewById(R.id.seek_bar)).setProgress(100);
        sheet.findViewById(R.id.confirm).performClick();
        AppStart.runFor(1500);
        click(R.id.play_or_stop);
        long end = System.currentTimeMillis() + 15000;
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
            AppStart.runFor(200);
        }
        assertTrue(new File(Constants.TTS_AUDIO_TEMP).length() < normal * 3 / 4);

        AppStart.runFor(1500);
        click(R.id.tv_right);
        waitFor(SettingFragment.class, 15000);
        assertEquals("无音乐", text(R.id.music_name_tv));
        new BaseSharedPreference(main, "isLogin").saveBoolean("isLogin", true);
        click(R.id.tv_right);
        waitUntil(15000, "命名不能为空", null);
        new File(Constants.WORK_PATH).mkdirs();
        new File(Constants.WORK_PATH, "已有.mp3").createNewFile();
        ((EditText) view(R.id.nameEt)).setText("已 有");
        click(R.id.tv_right);
        waitUntil(15000, "命名重复，请重命名~", null);
        assertTrue(top() instanceof SettingFragment);
    }

    @Test
    public void alibabaVoicePreviewsWithItsSpeakerOnEachNewMakeScreen() throws Exception {
        int[] layoutListeners = new int[3];
        for (int open = 0; open < 3; open++) {
            if (open > 0) {
                main.onBackPressed();
                main.findViewById(R.id.make_audio_rl).performClick();
                AppStart.runFor(300);
            }
            // a closed make screen leaves no keyboard watcher on the window
            layoutListeners[open] = PhotoVideoJobTest.layoutListeners(main.getWindow().getDecorView().getViewTreeObserver());
            assertEquals(layoutListeners[0], layoutListeners[open]);
            chooseVoice(1, 2);
            type("您好");
            click(R.id.play_or_stop);
            waitUntil(15000, "总时长:00:02", R.id.time_tv);
            loadingCloses();
            assertTrue(AliMediaManager.getPlayer().isPlaying());
            // the first preview plays to its end, the second is left while it plays
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(open == 0 ? 3 : 0));
        }
        assertEquals("小刚", text(R.id.speakers));
        Object request = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AlibabaUtils.class, "alibabaUtils"), "mNlsRequest");
        assertEquals("xiaogang", ((NlsRequest) request).getTtsVoice());
    }

    @Test
    public void templatesReopenTheSharedMakeScreenWithTheirOwnEngine() throws Exception {
        main.onBackPressed();
        main.findViewById(R.id.rb_welfare).performClick();
        AppStart.runFor(1500);
        // 搞怪彩铃: 小奎 (Baidu) previewed, then 许小宝 (iFlytek), then 小奎 again, each in the one MakeFragment
        openTemplate(0);
        click(R.id.play_or_stop);
        loadingCloses();
        click(R.id.ll_back);
        openTemplate(1);
        assertEquals("许小宝", text(R.id.speakers));
        click(R.id.ll_back);
        openTemplate(0);
        click(R.id.pause);
        assertEquals("该主播暂不支持语句停顿功能~", ShadowToast.getTextOfLatestToast());
        click(R.id.play_or_stop);
        waitUntil(15000, "总时长:00:02", R.id.time_tv);
        loadingCloses();
    }

    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_layout);
    }

    private View view(int id) {
        return top().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) throws InterruptedException {
        view(id).performClick();
        AppStart.runFor(300);
    }

    /** Types at the end of the field, as the keyboard does. */
    private void type(String text) {
        EditText edit = (EditText) view(R.id.edit_character);
        edit.append(text);
        edit.setSelection(edit.length());
    }

    private void chooseVoice(int tone, int position) throws InterruptedException {
        click(R.id.speakers_layout);
        waitFor(SpeakersFragment.class, 1000);
        AppStart.runFor(1000);
        ((AdapterView<?>) view(R.id.speaker_type_list)).performItemClick(null, tone, tone);
        AdapterView<?> grid = (AdapterView<?>) view(R.id.speakers_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        waitFor(MakeFragment.class, 1000);
    }

    private void useMusic(int position) throws InterruptedException {
        waitFor(MusicFragment.class, 1000);
        AppStart.runFor(1000);
        AdapterView<?> music = (AdapterView<?>) view(R.id.music_list);
        music.getAdapter().getView(position, null, music).findViewById(R.id.use_tv).performClick();
    }

    private void openTemplate(int position) throws InterruptedException {
        RecyclerView grid = main.findViewById(R.id.community_rv);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edu_layout).performClick();
        waitFor(ClassFragment.class, 3000);
        AppStart.runFor(1000);
        ((AdapterView<?>) view(R.id.list)).performItemClick(null, position, position);
        waitFor(MakeFragment.class, 15000);
        AppStart.runFor(300);
    }

    /** The preview's loading dialogs close (message 200: playback started). */
    private void loadingCloses() throws InterruptedException {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            for (int i = 0; i < 50 && shown.isShowing(); i++) {
                AppStart.runFor(200);
            }
            assertFalse(shown.isShowing());
        }
    }

    private void waitFor(Class<?> screen, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!screen.isInstance(top()) && System.currentTimeMillis() < end) {
            AppStart.runFor(200);
        }
        assertTrue("showing " + top(), screen.isInstance(top()));
    }

    /** Waits until the view (null: the latest toast) shows the text. */
    private void waitUntil(long millis, String expected, Integer id) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!expected.equals(shown(id)) && System.currentTimeMillis() < end) {
            AppStart.runFor(200);
        }
        assertEquals(expected, shown(id));
    }

    private String shown(Integer id) {
        return id == null ? ShadowToast.getTextOfLatestToast() : text(id);
    }

    private static String orders(String user) throws Exception {
        URL url = new URL("http://" + System.getProperty("cailing.host") + ":8055/OredSelect.aspx?UserName=" + user);
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void alibabaPreviewAfterAFailureAStopAndAClearedMusicCache() throws Exception {
        // players meet a call in the wrong state as Android's do; a file plays as long as its WAV (22050 Hz, 16 bit)
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) (new File(Constants.TTS_AUDIO_TEMP).length() / 44), 0));
        chooseVoice(1, 2);
        click(R.id.pause_1s);
        // music chosen, then 清除缓存 empties its folder
        click(R.id.music_layout);
        useMusic(0);
        waitFor(MakeFragment.class, 5000);
        FileUtil.deleteDir(Constants.BG_MUSIC_PATH);

        // a pause mark alone reads as nothing: 下一步 and play fail, their loading closes, play works again
        AppStart.runFor(1500);
        click(R.id.tv_right);
        AppStart.runFor(1500);
        click(R.id.play_or_stop);
        loadingCloses();
        type("您好，欢迎致电阳光科技有限公司，我们将竭诚为您服务");
        AppStart.runFor(1500);
        click(R.id.play_or_stop);
        loadingCloses();
        assertTrue(top() instanceof MakeFragment);
        String slow = text(R.id.time_tv);
        // one second into the preview the bar is partly on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SeekBar bar = (SeekBar) view(R.id.seek_bar);
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < bar.getMax());

        // the fastest speed stops the preview; the next one plays the new, shorter file
        AppStart.runFor(1000);
        click(R.id.speed_layout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((SeekBar) sheet.findViewById(R.id.seek_bar)).setProgress(100);
        sheet.findViewById(R.id.confirm).performClick();
        AppStart.runFor(1500);
        click(R.id.play_or_stop);
        loadingCloses();
        assertTrue(text(R.id.time_tv) + " after " + slow, text(R.id.time_tv).compareTo(slow) < 0);
    }

    @Test
    public void musicListCopesWithShortOrEmptyListsAndFailedDownloads() throws Exception {
        type("您好");
        Object music = serverMusic("[]");
        try {
            // no music on the server: the error state, whose button loads again
            click(R.id.music_layout);
            waitFor(MusicFragment.class, 1000);
            AppStart.runFor(1000);
            assertEquals(MultiStateView.VIEW_STATE_ERROR, ((MultiStateView) view(R.id.multiStateView)).getViewState());
            // a first class of two tracks, the second missing from the file server
            serverMusic("[{\"BackMusicName\":\"爱德琳的诗\",\"BackMusicClass\":\"彩铃专属\",\"BackMusicURL\":\"BackMusic/music_1.mp3\"},"
                    + "{\"BackMusicName\":\"安妮的仙境\",\"BackMusicClass\":\"彩铃专属\",\"BackMusicURL\":\"BackMusic/none.mp3\"}]");
            click(R.id.again_load);
            AppStart.runFor(1000);
        } finally {
            serverMusic(music);
        }
        AdapterView<?> list = (AdapterView<?>) view(R.id.music_list);
        assertEquals(2, list.getCount());
        assertEquals("安妮的仙境 (最热) ", ((AudioEntry) list.getItemAtPosition(1)).getBackMusicName());

        // no network: the loading closes, and a row view bound again shows its use button
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        new File(Constants.BG_MUSIC_PATH, "music_1.mp3").delete();
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.use_tv).performClick();
        AppStart.runFor(300);
        assertEquals("请检查网络~", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.use_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.load_iv).getVisibility());

        // a track the server can't send is not taken; one it sends is
        shadowOf(cm).setActiveNetworkInfo(network);
        useMusic(1);
        waitUntil(5000, "音乐下载失败，请重试~", null);
        assertTrue(top() instanceof MusicFragment);
        useMusic(0);
        waitFor(MakeFragment.class, 5000);
        assertEquals("爱德琳的诗 (最热) ", text(R.id.music));
    }

    @Test
    public void namingScreenKeepsTheSameMusicMixesAgainWithoutItAndFollowsALongMix() throws Exception {
        // the mix plays as a 60 s clip, anything else as 2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(Constants.TTS_DUB_BGM_TEMP)) ? 60000 : 2000, 0));
        type("您好");
        AppStart.runFor(1500);
        click(R.id.tv_right);
        waitFor(SettingFragment.class, 15000);
        // the second track has no file: choosing it means no music
        Object music = serverMusic("[{\"BackMusicName\":\"爱德琳的诗\",\"BackMusicClass\":\"彩铃专属\",\"BackMusicURL\":\"BackMusic/music_1.mp3\"},"
                + "{\"BackMusicName\":\"静音\",\"BackMusicClass\":\"彩铃专属\"}]");
        try {
            click(R.id.choice_music_layout);
            useMusic(0);
            waitFor(SettingFragment.class, 5000);
            click(R.id.play_or_stop);
            waitUntil(15000, "01:00", R.id.time_end);
            // 50 s into the mix the bar is 50 s along
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
            AppStart.runFor(1500);
            assertTrue(((SeekBar) view(R.id.seek_bar)).getProgress() >= 50000);

            // the same track chosen again stays chosen
            click(R.id.choice_music_layout);
            useMusic(0);
            waitFor(SettingFragment.class, 5000);
            assertEquals("爱德琳的诗 (最热) ", text(R.id.music_name_tv));
            // without music the voice alone plays, not the earlier mix
            click(R.id.choice_music_layout);
            useMusic(1);
            waitFor(SettingFragment.class, 5000);
            assertEquals("无音乐", text(R.id.music_name_tv));
            click(R.id.play_or_stop);
            waitUntil(15000, "00:02", R.id.time_end);
        } finally {
            serverMusic(music);
        }
    }

    /** Puts a JSON list (or an element it returned) in place of the local server's music; returns the one it held. */
    private static Object serverMusic(Object music) throws Exception {
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("server.LocalServer");
        Field field = server.getDeclaredField("catalogue");
        field.setAccessible(true);
        Object catalogue = field.get(null);
        ClassLoader gson = catalogue.getClass().getClassLoader();
        if (music instanceof String) {
            music = gson.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class).invoke(null, music);
        }
        synchronized (server) {
            Object held = catalogue.getClass().getMethod("get", String.class).invoke(catalogue, "music");
            catalogue.getClass().getMethod("add", String.class, gson.loadClass("com.google.gson.JsonElement")).invoke(catalogue, "music", music);
            return held;
        }
    }
}
