/*
 * Tests the my-works flow, where the my-works row on the 我的 tab opens WorkActivity with three
 * tabs: audio works, real-person orders and video works. It covers listing, playing, sharing,
 * deleting, setting rings and the back button. Media are made once per class by the ffmpeg command
 * line into a temp folder, and each test copies what it needs into the app's work folders, which
 * start() empties first. Every copy is also registered with ShadowMediaPlayer, so the players the
 * app creates report its duration. Robolectric only records started activities, so openWorks
 * builds WorkActivity from the recorded intent, and closeWorks finishes and destroys it before
 * another is opened.
 */
package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.MainActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.ClassEvent;
import com.jalsator.cailing.fragment.mine.AudioWorkListFragment;
import com.jalsator.cailing.fragment.mine.ClippingMusicActivity;
import com.jalsator.cailing.fragment.mine.RealWorkListFragment;
import com.jalsator.cailing.fragment.mine.SetCailingActivity;
import com.jalsator.cailing.fragment.mine.VideoWorkListFragment;
import com.jalsator.cailing.fragment.mine.WorkActivity;
import com.jalsator.cailing.realperson.fcuntion.OrderDetailsActivity;
import com.jalsator.cailing.realperson.util.ConfigurationVariable;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.kennyc.view.MultiStateView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * J12 my works: 我的 → my-works row (login gated) → WorkActivity's three tabs (audio works, real-person orders,
 * video works), and back as WorkActivity's code says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyWorksJobTest {

    /**
     * The class-wide local server, used by the real-person order list.
     */
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    /**
     * The temp folder filled by makeMedia. Tests only copy from it.
     */
    private static File media;
    private MainActivity main;
    /**
     * Controller of the WorkActivity built by openWorks, kept so closeWorks can take it through
     * destroy. It is null when no works screen is open.
     */
    private ActivityController<WorkActivity> shown;
    /**
     * Every MediaPlayer created during the test, in creation order, collected by the listener set
     * in start().
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** ffmpeg makes the works once: audio of 5 s, 58 s and 59 s, and a 2 s video. */
    @BeforeClass
    public static void makeMedia() throws Exception {
        // Needs an ffmpeg executable on the PATH. The 58 s and 59 s files sit on either side of
        // the length that audioWorkAsRingbackByLength checks.
        media = Files.createTempDirectory("works").toFile();
        for (int seconds : new int[]{5, 58, 59}) {
            ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-q:a", "9", seconds + ".mp3");
        }
        // A 2 s solid-colour 160x120 video with the yuv420p pixel format.
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=160x120:d=2", "-pix_fmt", "yuv420p", "clip.mp4");
    }

    private static void ffmpeg(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        // Adds -y, so files are overwritten, and error-only logging before the given arguments.
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-loglevel");
        cmd.add("error");
        for (String arg : args) {
            cmd.add(arg);
        }
        // The last argument is the output name, replaced by its path in the media folder. For
        // example, "5.mp3" becomes the media folder plus /5.mp3.
        cmd.set(cmd.size() - 1, new File(media, args[args.length - 1]).getPath());
        // inheritIO sends ffmpeg's errors to the test output, and any exit code other than 0 fails
        // the class setup.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    @Before
    public void start() throws Exception {
        // Sticky events stay on the default bus between tests. Clearing them keeps the ClassEvent
        // posted in backAfterNamedScreensGoesHome from changing how back behaves in another test.
        EventBus.getDefault().removeAllStickyEvents();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (String dir : new String[]{Constants.WORK_PATH, Constants.WORK_VIDEO_PATH}) {
            File[] old = new File(dir).listFiles();
            // listFiles returns null for a folder that doesn't exist yet, and the loop condition
            // covers that case. Only entries directly in the folder are deleted.
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
            // Created after the cleanup, so the copies in addWork always have a folder to go into.
            new File(dir).mkdirs();
        }
        main = AppStart.launch();
    }

    /** Puts a work made above into the app's work folder under the given name, known to the media player. */
    private File addWork(String made, String dir, String name, int millis) throws Exception {
        File work = new File(dir, name);
        // REPLACE_EXISTING lets a test copy over a file of the same name.
        Files.copy(new File(media, made).toPath(), work.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Registers the duration in ms with no preparation delay. This duration, not the real file
        // length, is what the shadow player reports for that path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(work.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return work;
    }

    /** Logs in the way LoginFragment saves a login. */
    private void login() {
        // Sets isLogin to true and a username in their own preference files, with no server call
        // or Login screen.
        new BaseSharedPreference(main, "isLogin").saveBoolean("isLogin", true);
        new BaseSharedPreference(main, "username").saveString("username", "13800138000");
    }

    /** The works screen opened last goes away, as it does on a device after finish. */
    private void closeWorks() {
        if (shown != null) {
            // finish() first, so the activity reports that it is finishing. The controller then
            // runs pause, stop and destroy.
            shown.get().finish();
            shown.pause().stop().destroy();
            // Cleared, so a second call does nothing.
            shown = null;
        }
    }

    /** 我的 tab → my-works row; returns the screen it opens, or null. A screen opened before goes away first. */
    private WorkActivity openWorks() throws Exception {
        closeWorks();
        main.findViewById(R.id.rb_mine).performClick();
        AppStart.runFor(300);
        main.findViewById(R.id.my_work_tv).performClick();
        // Lets the click debounce end, so a later tap on a button is not dropped.
        AppStart.runFor(100); // lets ButterKnife's click debounce end
        // Robolectric records the intent instead of starting the activity. null means no screen
        // was started, as happens when not logged in.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and the 500 ms that follow
        // let the tabs load their lists.
        shown = Robolectric.buildActivity(WorkActivity.class, next).setup();
        AppStart.runFor(500);
        return shown.get();
    }

    private static ListView list(WorkActivity work, Class<? extends Fragment> tab) {
        // Finds the tab's fragment among the fragments the activity holds. If it isn't attached,
        // the test fails with the tab's name.
        for (Fragment f : work.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static int state(ListView list) {
        // The MultiStateView is found through the list's parent rather than the fragment.
        return ((MultiStateView) ((View) list.getParent()).findViewById(R.id.multiStateView)).getViewState();
    }

    private static View row(ListView list, int position) {
        // Measures and lays out the list at a fixed 720x2000 px, so its children exist without a
        // real window. The child index is the position minus the first visible position.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
    }

    private static int icon(View row) {
        // The resource id the play icon's drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.play_iv)).getDrawable()).getCreatedFromResId();
    }

    /** Confirms the delete dialog the row opened. */
    private static void confirmDelete() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is the delete confirmation, and its confirm button has the id
        // exit_login_btn.
        dialog.findViewById(R.id.exit_login_btn).performClick();
    }

    private static Intent shared(Activity activity) {
        // Sharing goes through a chooser. The ACTION_SEND intent wrapped in EXTRA_INTENT is
        // returned.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        // Polls up to 100 times, 50 ms each and about 5 s in all, for starts that come after
        // background work. It returns null if none happens.
        for (int i = 0; i < 100; i++) {
            AppStart.runFor(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void myWorksNeedLogin() throws Exception {
        // Without login() the row starts nothing and only the toast remains.
        assertNull(openWorks());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioWorksPlayShareDelete() throws Exception {
        File song = addWork("5.mp3", Constants.WORK_PATH, "生日 1.mp3", 5000);
        // An mp4 placed in the audio folder is not listed, which is why the count below is 1.
        addWork("clip.mp4", Constants.WORK_PATH, "not-audio.mp4", 2000);
        login();
        WorkActivity work = openWorks();
        ListView list = list(work, AudioWorkListFragment.class);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state(list));
        assertEquals(1, list.getAdapter().getCount());
        // For the file "生日 1.mp3" the row is expected to show "生日".
        assertEquals("生日", title(row(list, 0)));

        row(list, 0).findViewById(R.id.play_iv).performClick();
        AppStart.runFor(200);
        // The most recently created player is the one the play tap made.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // The player's data source must be the copied file's path.
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(player).getDataSource());
        assertEquals(R.mipmap.community_stop, icon(row(list, 0)));
        row(list, 0).findViewById(R.id.play_iv).performClick();
        AppStart.runFor(200);
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.play2, icon(row(list, 0)));

        row(list, 0).findViewById(R.id.derive_iv).performClick();
        Intent send = shared(work);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream shared is the file URI of the work itself.
        assertEquals(Uri.fromFile(song), send.getParcelableExtra(Intent.EXTRA_STREAM));

        row(list, 0).findViewById(R.id.del_iv).performClick();
        confirmDelete();
        assertFalse(song.exists());
        // After the confirmed delete, both the file and the adapter's entry are gone.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A work SetCailingActivity accepts (up to 58 s) goes there; a longer one goes to be cut first. */
    @Test
    public void audioWorkAsRingbackByLength() throws Exception {
        // 58 900 ms must still be accepted and 59 000 ms must not. These registered durations, not
        // the ffmpeg lengths, are what the player reports.
        File fits = addWork("58.mp3", Constants.WORK_PATH, "a.mp3", 58900);
        File tooLong = addWork("59.mp3", Constants.WORK_PATH, "b.mp3", 59000);
        login();
        WorkActivity work = openWorks();
        ListView list = list(work, AudioWorkListFragment.class);
        // Row order isn't assumed: the titles are collected, and each file's row is then found by
        // its name.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(title(row(list, i)));
        }

        row(list, titles.indexOf("a.mp3")).findViewById(R.id.ring_iv).performClick();
        // Polled, because the start may only come after the duration has been read.
        Intent next = nextStarted(work);
        assertEquals(SetCailingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fits.getPath(), next.getStringExtra("ring_path"));

        row(list, titles.indexOf("b.mp3")).findViewById(R.id.ring_iv).performClick();
        next = nextStarted(work);
        assertEquals(ClippingMusicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tooLong.getPath(), next.getStringExtra("ring_path"));
        // The duration is passed in whole seconds, so 59 000 ms gives 59.
        assertEquals(59, next.getIntExtra("duration", 0));
    }

    /** An order made the way the real-person PayActivity makes it is listed, and its row opens the details. */
    @Test
    public void realPersonOrdersOpenDetails() throws Exception {
        login();
        // the realperson MainActivity seeds this id; none yet lists nothing
        WorkActivity empty = openWorks();
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state(list(empty, RealWorkListFragment.class)));

        // A user id taken from the current time, so the order list for this id holds only the
        // order placed below.
        ConfigurationVariable.setUser_phont(String.valueOf(System.currentTimeMillis()));
        LinkedHashMap<String, String> order = new LinkedHashMap<>();
        order.put("APP_Name", "配音彩铃秀");
        order.put("Dubbing_Id", "2");
        order.put("UserId", ConfigurationVariable.getUser_phont());
        order.put("order_no", "R" + System.currentTimeMillis());
        order.put("Payment", "20.0");
        // Two phone numbers in one field, separated by a comma.
        order.put("UserName", "13800138000,13900139000");
        order.put("TaskName", "彩铃定制");
        order.put("type", "上传彩铃");
        order.put("payType", "支付宝官方支付");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(order));
        // Places the order through the app's own API service and blocks on execute(). The only
        // check is that the server answers with a body.
        assertNotNull(NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").postPayOrderInfo(body).execute().body());

        // Opening the works screen again closes the first one and reloads the order list.
        WorkActivity work = openWorks();
        ListView list = list(work, RealWorkListFragment.class);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state(list));
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("小雨", ((TextView) row.findViewById(R.id.orderlist_item_name)).getText().toString());

        row.findViewById(R.id.orderlist_item_layout).performClick();
        Intent next = shadowOf(work).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen is built from the intent the row tap recorded.
        Activity details = Robolectric.buildActivity(OrderDetailsActivity.class, next).setup().get();
        assertEquals("小雨", ((TextView) details.findViewById(R.id.orderdetails_name)).getText().toString());
    }

    @Test
    public void videoWorksPlayShareDelete() throws Exception {
        login();
        // Lists are read when the screen opens, so after the work is added the screen is opened
        // again.
        WorkActivity empty = openWorks();
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state(list(empty, VideoWorkListFragment.class)));

        File video = addWork("clip.mp4", Constants.WORK_VIDEO_PATH, "我的相册.mp4", 2000);
        WorkActivity work = openWorks();
        ListView list = list(work, VideoWorkListFragment.class);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state(list));
        assertEquals("我的相册.mp4", title(row(list, 0)));

        JCVideoPlayer player = (JCVideoPlayer) row(list, 0).findViewById(R.id.jc_video);
        player.startButton.performClick();
        AppStart.runFor(200);
        // After the start tap, the player is expected to be in the preparing state once 200 ms
        // have run.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        row(list, 0).findViewById(R.id.share_tv).performClick();
        Intent send = shared(work);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));

        row(list, 0).findViewById(R.id.del_tv).performClick();
        confirmDelete();
        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Back finishes the screen, except after the screens WorkActivity names, where it goes to MainActivity. */
    @Test
    public void backAfterNamedScreensGoesHome() throws Exception {
        login();
        WorkActivity work = openWorks();
        work.findViewById(R.id.ll_back).performClick();
        AppStart.runFor(100);
        assertTrue(work.isFinishing());
        // With no screen named, back only finishes and starts nothing.
        assertNull(shadowOf(work).getNextStartedActivity());
        closeWorks();

        // as VideoDisplayFragment does when it saves a video to the works
        EventBus.getDefault().postSticky(new ClassEvent("VideoDisplayFragment"));
        work = openWorks();
        // Both the hardware back key and the ll_back button must start MainActivity.
        work.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
        work.findViewById(R.id.ll_back).performClick();
        AppStart.runFor(100);
        assertEquals(MainActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
    }

    /** 设为来电铃声 waits for the system's write-settings grant (asked for on the settings screen), then sets and plays it. */
    @Test
    public void audioWorkAsCallRingtoneOnceSettingsMayBeWritten() throws Exception {
        File song = addWork("5.mp3", Constants.WORK_PATH, "来电.mp3", 5000);
        // Registers the Media provider under the media store's authority, so the app's lookup for
        // the file gets id 7.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The content URI the ringtone should be set to, built from the audio URI for the path
        // plus the id 7 that Media returns.
        Uri stored = Uri.parse(MediaStore.Audio.Media.getContentUriForPath(song.getPath()) + "/7");
        // Lets the shadow player play the content URI as a 5 s sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, stored), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE));
        // With the write-settings op denied, the tap must open the manage-write-settings screen
        // and leave RINGTONE unset.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        login();
        WorkActivity work = openWorks();
        View row = row(list(work, AudioWorkListFragment.class), 0);
        row.findViewById(R.id.call_iv).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(work).getNextStartedActivity().getAction());
        assertNull(Settings.System.getString(work.getContentResolver(), Settings.System.RINGTONE));

        // Once the op is allowed, the same tap sets RINGTONE to the stored URI and starts no other
        // screen.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        row.findViewById(R.id.call_iv).performClick();
        assertNull(shadowOf(work).getNextStartedActivity());
        assertEquals(stored.toString(), Settings.System.getString(work.getContentResolver(), Settings.System.RINGTONE));
    }

    /** The device's media store: every audio file asked for is row 7. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One column with one row whose _id is 7, whatever the uri, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{"7"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is inserted, so an insert returns null.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Every update reports one row changed.
            return 1;
        }
    }
}
