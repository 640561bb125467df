/*
 * Drives the app's ring-cutting and ring-back flows end to end under Robolectric, using real
 * ffmpeg/ffprobe processes, a local HTTP server and an in-memory content provider for media and
 * contacts. setUp builds three identical 70 s songs, registers them in the Store provider,
 * launches the app and taps the home tile, so each test starts on the crop screen. Shared helpers
 * advance the main looper and real time together (run, until, click), open the clipping and
 * number-entry screens, and read back what the server stored. The tests that change
 * PayTask.testResultStatus or server answers restore them in tearDown or finally blocks so later
 * steps and tests see normal behaviour.
 */
package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.MainActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.entry.MusicModel;
import com.jalsator.cailing.fragment.HomeFragment;
import com.jalsator.cailing.fragment.home.LekuFragment;
import com.jalsator.cailing.fragment.home.LocalMusicFragment;
import com.jalsator.cailing.fragment.mine.ClippingMusicActivity;
import com.jalsator.cailing.fragment.mine.RingPayFragment;
import com.jalsator.cailing.fragment.mine.SetCailingActivity;
import com.kennyc.view.MultiStateView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * J8: home tile 裁剪音乐 → CropFragment → device music (LocalMusicFragment) or the server's ring library
 * (LekuFragment) → ClippingMusicActivity (waveform, range, cut with ffmpeg, phone ringtone or →) J9:
 * SetCailingActivity (numbers typed or from contacts) → RingPayFragment (price, upload, order, Alipay).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CutMusicAndRingbackJobTest {

    /**
     * One server for the whole class; the tests reach it at the host in the cailing.host property,
     * with files on port 8054 and the endpoints whose answers are overridden on port 8055.
     */
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    /**
     * Path where the app writes the cut; assigned in setUp because it is built from
     * Constants.CROP_PATH.
     */
    private String CAIJIAN;
    private MainActivity main;
    /**
     * The external-storage Music folder holding the generated songs; addMusic builds each row's
     * _data from it.
     */
    private File music;

    @Before
    public void setUp() throws Exception {
        // Both authorities are served by Store, so MediaStore and contacts queries in the app read
        // rows these tests insert.
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Store.class, ContactsContract.AUTHORITY);
        // the device's music: 70 s whose loudness swells and falls, under three names
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File song = new File(music, "海浪.mp3");
        // Loudness is a 440 Hz tone times |sin(πt/10)|, which is zero at 0, 10, 20 s and loudest
        // at 5, 15, 25 s, so the waveform has bars of many heights.
        exec("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "aevalsrc=sin(440*2*PI*t)*abs(sin(PI*t/10)):d=70", song.getPath());
        Files.copy(song.toPath(), new File(music, "小河淌水.mp3").toPath());
        Files.copy(song.toPath(), new File(music, "Amazing.mp3").toPath());
        // Rows are inserted in a different order from the one the list is expected to show, so the
        // shown order comes from the app rather than from insertion.
        for (String name : new String[]{"小河淌水.mp3", "Amazing.mp3", "海浪.mp3"}) {
            addMusic(name);
        }
        // Granted before launch so picking a contact in SetCailingActivity can read the contacts
        // provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main = AppStart.launch();
        CAIJIAN = Constants.CROP_PATH + File.separator + "caijian.mp3";
        // Every test starts from the screen this home tile opens.
        click(fragment(HomeFragment.class).getView().findViewById(R.id.make_crop_rl));
    }

    @After
    public void tearDown() {
        // PayTask.testResultStatus is static and survives between tests, so it is cleared here or
        // a later payment would reuse the status set by an earlier test.
        PayTask.testResultStatus = null;
    }

    @Test
    public void localMusicIsCutAndSetAsPhoneRingtone() throws Exception {
        click(main.findViewById(R.id.crop_music));
        ListView list = fragment(LocalMusicFragment.class).getView().findViewById(R.id.make_local_list);
        // The list has one header row, skipped by names(); the "海" filter below leaves one row at
        // list position 1.
        assertEquals(Arrays.asList("Amazing.mp3", "海浪.mp3", "小河淌水.mp3"), names(list));
        ((EditText) fragment(LocalMusicFragment.class).getView().findViewById(R.id.list_leku_et)).setText("海");
        assertEquals(Arrays.asList("海浪.mp3"), names(list));

        ClippingMusicActivity clipping = openClipping(list, 1, new File(music, "海浪.mp3").getPath());
        // real levels: the swelling loudness gives bars of different heights
        until(() -> barHeights(clipping).stream().distinct().count() > 5);
        // a 70 s song is cut to at most 55 s, chosen by default
        assertEquals("01:10", text(clipping, R.id.clippingmusic_totaltime));
        // Default selection for a 70 s song is 55 s of it.
        assertEquals("00:55", text(clipping, R.id.clippingmusic_intercepttime));

        // The cut file only exists after the tap, so its 55 000 ms length is registered in advance
        // for the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CAIJIAN), new ShadowMediaPlayer.MediaInfo(55000, 0));
        click(clipping.findViewById(R.id.clippingmusic_play));
        // Tolerance 0.2 s allows for the slack in an encoded mp3's length.
        assertEquals(55.0, seconds(CAIJIAN), 0.2);
        assertEquals("暂停", text(clipping, R.id.clippingmusic_play));

        // Deleted so the next check proves the ringtone button writes the cut again rather than
        // reusing the one made for playing.
        new File(CAIJIAN).delete();
        click(clipping.findViewById(R.id.clippingmusic_ling));
        assertEquals(55.0, seconds(CAIJIAN), 0.2);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(clipping, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone URI points at a media row in Store; its _data and is_ringtone show
        // the app registered the cut file as a ringtone.
        try (Cursor c = clipping.getContentResolver().query(ringtone, new String[]{"_data", "is_ringtone"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(CAIJIAN, c.getString(0));
            assertEquals(1, c.getInt(1));
        }
    }

    @Test
    public void lekuRingIsPreviewedDownloadedAndHandedToRingback() throws Exception {
        click(main.findViewById(R.id.crop_leku));
        final ListView list = fragment(LekuFragment.class).getView().findViewById(R.id.make_leku_list);
        // Six entries: one header and five rings from the server.
        until(() -> list.getCount() == 6);
        ((EditText) fragment(LekuFragment.class).getView().findViewById(R.id.list_leku_et)).setText("早安");
        until(() -> names(list).equals(Arrays.asList("早安你好")));

        String url = "http://" + System.getProperty("cailing.host") + ":8054/Music/ring/ring_2.mp3";
        // Registers the URL's real length so the shadow player can stream the preview.
        probe(url); // the preview streams it
        // getWrappedAdapter skips the header, so row 0 here is list position 1, whose model is
        // checked next.
        click(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.leku_item_play));
        assertEquals(1, ((MusicModel) list.getItemAtPosition(1)).getPlayStatus());

        String ring = Constants.CROP_PATH + File.separator + "早安你好.mp3";
        // The downloaded ring is given the same media info as its URL, so the clipping screen sees
        // the same length the preview had.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring), ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(url)));
        ClippingMusicActivity clipping = openClipping(list, 1, ring);
        assertEquals(seconds(url), seconds(ring), 0.01);

        click(clipping.findViewById(R.id.clippingmusic_setting));
        Intent next = shadowOf(clipping).getNextStartedActivity();
        assertEquals(SetCailingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CAIJIAN, next.getStringExtra(SetCailingActivity.RING_PATH));
        // the whole ring, in the whole seconds the screen counts
        assertEquals(Math.floor(seconds(ring)), seconds(CAIJIAN), 0.1);
    }

    @Test
    public void ringbackIsUploadedOrderedAndPaidForTwoNumbers() throws Exception {
        SetCailingActivity set = openSetCailing();
        addNumber(set, "13800138000");
        // the second number comes from the contacts
        ContentValues contact = new ContentValues();
        contact.put("display_name", "张三");
        Uri contactUri = set.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        phone.put("contact_id", String.valueOf(ContentUris.parseId(contactUri)));
        phone.put("data1", "139 1234 5678");
        set.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        click(footer(set));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_cailing_choose));
        Intent pick = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contactUri));
        // The stored "139 1234 5678" reaches the dialog with its spaces removed.
        assertEquals("13912345678", ((TextView) dialog.findViewById(R.id.dialog_cailing_num)).getText().toString());
        click(dialog.findViewById(R.id.dialog_cailing_ok));
        // Three items: the two numbers plus the footer that adds another.
        assertEquals(3, numbers(set).getAdapter().getItemCount());

        click(set.findViewById(R.id.iv_right));
        final Fragment pay = set.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue(pay instanceof RingPayFragment);
        // 39.6 is two numbers at 19.8 each, the single-number price checked in the last test.
        until(() -> text(pay, R.id.order_money).equals("39.6元"));
        assertEquals("2", text(pay, R.id.order_number));

        // unpaid (the Alipay stand-in's answer): the failure is shown, the screen stays
        int bells = serverList("bells").size();
        click(pay.getView().findViewById(R.id.pay_btn));
        until(() -> "支付失败~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(set.isFinishing());
        Map<String, Object> bell = serverList("bells").get(bells);
        assertEquals("[{\"Mobile\":\"13800138000\"},{\"Mobile\":\"13912345678\"}]", bell.get("Mobile_Phone"));
        assertEquals("caijian.mp3", bell.get("Bell_Name"));
        // The uploaded file, fetched back from the file server at the path the server recorded,
        // must match the local cut byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(CAIJIAN).toPath()),
                read("http://" + System.getProperty("cailing.host") + ":8054/" + bell.get("path"))));
        List<Map<String, Object>> orders = serverList("orders");
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(39.6, (Double) order.get("Payment"), 0.001);
        assertEquals(bell.get("upload_no"), order.get("upload_no"));
        // The order number on screen is the merNo the server gave the order.
        assertEquals(order.get("merNo"), text(pay, R.id.order_id));

        PayTask.testResultStatus = "9000";
        click(pay.getView().findViewById(R.id.pay_btn));
        // With this result status the activity finishes once payment succeeds.
        until(set::isFinishing);
        assertEquals("彩铃上传成功，将在3个工作日内为您设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badInputIsRefused() throws Exception {
        // J8: a "song" that is no audio cannot be cut, and no ringtone is set
        File broken = new File(music, "坏.mp3");
        // Text bytes with an .mp3 name: openable and listed, but not decodable by ffmpeg.
        Files.write(broken.toPath(), "not audio".getBytes());
        addMusic("坏.mp3");
        click(main.findViewById(R.id.crop_music));
        ListView list = fragment(LocalMusicFragment.class).getView().findViewById(R.id.make_local_list);
        ((EditText) fragment(LocalMusicFragment.class).getView().findViewById(R.id.list_leku_et)).setText("坏");
        // Registered by hand so openClipping does not run ffprobe on it, which would fail exec's
        // exit-code check; 30 000 ms lets the clipping screen open.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ClippingMusicActivity clipping = openClipping(list, 1, broken.getPath());
        click(clipping.findViewById(R.id.clippingmusic_ling));
        assertEquals("裁剪失败", ShadowToast.getTextOfLatestToast());
        // No ringtone is set, so the default stays null.
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(clipping, RingtoneManager.TYPE_RINGTONE));

        // J9: no number yet, then a number that is no phone number
        SetCailingActivity set = openSetCailing();
        click(set.findViewById(R.id.iv_right));
        assertEquals("请至少添加一个号码", ShadowToast.getTextOfLatestToast());
        // Nothing in frame_content means the pay screen was not opened.
        assertEquals(null, set.getSupportFragmentManager().findFragmentById(R.id.frame_content));
        addNumber(set, "1380013");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Only the footer: the 7-digit number was not added.
        assertEquals(1, numbers(set).getAdapter().getItemCount());
        // a number given twice, also by editing another one into it, is kept once
        addNumber(set, "13800138000");
        addNumber(set, "13900139000");
        // Child 1 is the second number's row, edited here into a copy of the first.
        click(numbers(set).getChildAt(1).findViewById(R.id.item_cailing_edit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_cailing_num)).setText("13800138000");
        click(dialog.findViewById(R.id.dialog_cailing_ok));
        assertEquals("该手机号已添加", ShadowToast.getTextOfLatestToast());
        // The rejected edit leaves the row's old number in place.
        assertEquals("13900139000", ((TextView) numbers(set).getChildAt(1).findViewById(R.id.item_cailing_num)).getText().toString());
    }

    @Test
    public void ttsRingIsPricedPerNumberAndPerWord() throws Exception {
        // a dubbed ring paid together with its words: SettingFragment.requestAudioPriceData starts it so (not yet called)
        File tts = new File(Constants.WORK_PATH, "问候.mp3");
        // A 3 s tone written to the work folder, probed so the shadow player knows its length.
        exec("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=d=3", tts.getPath());
        probe(tts.getPath());
        // The expected 29.8 below is 19.8 for one number plus 20 × 0.5 for the two numbers passed
        // here.
        SetCailingActivity.start(main, tts.getPath(), true, 20, 0.5);
        SetCailingActivity set = Robolectric.buildActivity(SetCailingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        addNumber(set, "13800138000");
        click(set.findViewById(R.id.iv_right));
        final Fragment pay = set.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        until(() -> text(pay, R.id.order_money).equals("29.8元"));
        assertEquals("0.5元/字", text(pay, R.id.speaker_tv));
    }

    /** Local music → the first row's ClippingMusicActivity → 设为彩铃 → SetCailingActivity. */
    private SetCailingActivity openSetCailing() throws Exception {
        // Reuses the local-music screen when a test has already opened it, as badInputIsRefused
        // has.
        if (fragment(LocalMusicFragment.class) == null) {
            click(main.findViewById(R.id.crop_music));
        }
        ListView list = fragment(LocalMusicFragment.class).getView().findViewById(R.id.make_local_list);
        ((EditText) fragment(LocalMusicFragment.class).getView().findViewById(R.id.list_leku_et)).setText("Amazing");
        ClippingMusicActivity clipping = openClipping(list, 1, new File(music, "Amazing.mp3").getPath());
        click(clipping.findViewById(R.id.clippingmusic_setting));
        Intent next = shadowOf(clipping).getNextStartedActivity();
        // Probed only after the tap, since click has waited 1 s and the cut file now exists.
        probe(CAIJIAN);
        SetCailingActivity set = Robolectric.buildActivity(SetCailingActivity.class, next).setup().get();
        // Gives the new activity's startup work half a second of looper and real time.
        run(500);
        return set;
    }

    /** Taps a list row (registering the song with the test's MediaPlayer) and opens the clipping screen it starts. */
    private ClippingMusicActivity openClipping(ListView list, int position, String path) throws Exception {
        // Skipped when the file is missing (a ring not yet downloaded) or its length was
        // registered beforehand (a file ffprobe cannot read).
        if (new File(path).exists() && ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(path)) == null) {
            probe(path);
        }
        Activity host = (Activity) list.getContext();
        // Position counts the list's header, so 1 is the first real row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ClippingMusicActivity.class.getName(), intent.getComponent().getClassName());
        // The app hands over the song as the "ring_path" extra; it must be the tapped song's path.
        assertEquals(path, intent.getStringExtra("ring_path"));
        ClippingMusicActivity clipping = Robolectric.buildActivity(ClippingMusicActivity.class, intent).setup().get();
        // One second for the screen to decode the song and draw its waveform.
        run(1000);
        return clipping;
    }

    private void addNumber(SetCailingActivity set, String number) throws Exception {
        // The footer opens the number dialog; the number is typed and confirmed there.
        click(footer(set));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_cailing_num)).setText(number);
        click(dialog.findViewById(R.id.dialog_cailing_ok));
    }

    /** The list of numbers, laid out: a row per number, then the footer that adds one. */
    private static RecyclerView numbers(SetCailingActivity set) {
        RecyclerView rv = set.findViewById(R.id.ring_user_rv);
        // 720×1280 px is the configured 360dp×640dp screen at xhdpi; the explicit measure and
        // layout create the rows so getChildAt can reach them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    private static View footer(SetCailingActivity set) {
        RecyclerView rv = numbers(set);
        // The footer is always the last child, after one row per number.
        return rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.footer_layout);
    }

    /** Heights of the waveform's bars at 20 places across the view, as drawn. */
    private static List<Integer> barHeights(ClippingMusicActivity clipping) {
        View wave = clipping.findViewById(R.id.clippingmusic_swv);
        // The waveform is drawn into an off-screen bitmap so its pixels can be read.
        Bitmap bitmap = Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888);
        wave.draw(new Canvas(bitmap));
        List<Integer> heights = new ArrayList<>();
        // Samples 19 columns, x = width·i/20 for i = 1..19; for a 720 px view that is 36, 72, …,
        // 684.
        for (int i = 1; i < 20; i++) {
            int x = wave.getWidth() * i / 20, drawn = 0;
            for (int y = 0; y < wave.getHeight(); y++) {
                // A pixel counts as bar when its red channel exceeds 0x80, so a column's count is
                // its bar's height in pixels.
                drawn += (bitmap.getPixel(x, y) >> 16 & 0xFF) > 0x80 ? 1 : 0; // orange on the dark ground
            }
            heights.add(drawn);
        }
        return heights;
    }

    private void addMusic(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, new File(music, name).getPath());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        // The title is the file name without ".mp3", as the list search matches it.
        values.put(MediaStore.Audio.Media.TITLE, name.replace(".mp3", ""));
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns the first fragment of the class in main's manager, or null when none is attached.
     */
    private <T extends Fragment> T fragment(Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Starts after the header rows; items are AudioEntry in the local list and MusicModel in
        // the library list.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            names.add(item instanceof AudioEntry ? ((AudioEntry) item).fileName : ((MusicModel) item).getFilename());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Taps a view, then lets 1 s pass (the app ignores a second tap within 800 ms). */
    private static void click(View view) throws InterruptedException {
        view.performClick();
        run(1000);
    }

    /**
     * Lets ms pass for the main looper and its clock, and as much real time for the background work (server,
     * ffmpeg) and for the app's double-tap check, which reads the real clock.
     */
    private static void run(long ms) throws InterruptedException {
        // Advances in 100 ms steps, so a value that is not a multiple of 100 rounds up: run(150)
        // takes two steps.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Waits at most 200 × 100 ms, about 20 s, then asserts the condition one final time so a
        // timeout fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            run(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Length in seconds of a file or URL, as ffprobe reads it. */
    private static double seconds(String path) throws Exception {
        // With csv=p=0 ffprobe prints only the duration number, which is trimmed of its newline
        // and parsed.
        return Double.parseDouble(exec("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim());
    }

    /** Tells Robolectric's MediaPlayer the real length of a file or URL the app will play. */
    private static void probe(String path) throws Exception {
        // Seconds become whole milliseconds, 70.0 s giving 70 000; the second argument sets no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) (seconds(path) * 1000), 0));
    }

    private static String exec(String... command) throws Exception {
        // Error output is merged into the read stream so ffmpeg's messages appear in the failure
        // text.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        // All output is read before waitFor so a full pipe cannot stall the process.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        // A non-zero exit fails the test with the tool's output as the message.
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    private static byte[] read(String url) throws Exception {
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** What the local server keeps (uploads, orders), read from its class in the system class loader. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> serverList(String name) throws Exception {
        // Loaded through the system class loader because the test runs in Robolectric's own
        // loader, where the class would be a separate copy with its own static lists.
        Field field = ClassLoader.getSystemClassLoader().loadClass("server.LocalServer").getDeclaredField(name);
        field.setAccessible(true);
        // Copied under the class's lock so the returned list does not change as the server adds
        // entries.
        synchronized (field.getDeclaringClass()) {
            return new ArrayList<>((List<Map<String, Object>>) field.get(null));
        }
    }

    /**
     * The device's MediaStore and contacts for the test: rows kept in an in-memory SQLite table, one kind of row
     * per URI path (e.g. external/audio/media, contacts, data/phones); a row is opened as the file in its _data.
     */
    public static class Store extends ContentProvider {
        /**
         * In-memory database created in onCreate; all reads and writes go through the one rows
         * table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Columns cover both audio and contact rows; the kind column tells which URI path a
            // row belongs to.
            db.execSQL("CREATE TABLE rows (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, title TEXT, title_key TEXT,"
                    + " year TEXT, album TEXT, artist TEXT, _display_name TEXT, mime_type TEXT, _size TEXT, duration INTEGER,"
                    + " is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                    + " is_alarm INTEGER DEFAULT 0, display_name TEXT, contact_id TEXT, data1 TEXT)");
            return true;
        }

        private static List<String> where(Uri uri, String selection, String[] args, StringBuilder sql) {
            List<String> all = new ArrayList<>();
            sql.append("kind = ?");
            all.add(uri.getPath().replaceFirst("/\\d+$", ""));
            if (uri.getLastPathSegment().matches("\\d+")) {
                sql.append(" AND _id = ?");
                all.add(uri.getLastPathSegment());
            }
            if (selection != null) {
                // The caller's selection is bracketed so an OR inside it cannot escape the kind
                // filter; its args follow the kind and id args, matching the order of the ?s.
                sql.append(" AND (").append(selection).append(")");
                all.addAll(Arrays.asList(args == null ? new String[0] : args));
            }
            return all;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            StringBuilder sql = new StringBuilder();
            List<String> all = where(uri, selection, args, sql);
            return db.query("rows", projection, sql.toString(), all.toArray(new String[0]), null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts are keyed by the full path of the given URI, and the new row id is appended
            // to that URI.
            values.put("kind", uri.getPath());
            return ContentUris.withAppendedId(uri, db.insert("rows", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            StringBuilder sql = new StringBuilder();
            List<String> all = where(uri, selection, args, sql);
            return db.update("rows", values, sql.toString(), all.toArray(new String[0]));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getType(Uri uri) {
            // Gives the row's mime_type, or null when no row matches.
            try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file named in the row's _data read-only, whatever mode is asked for.
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
    }

    @Test
    public void lekuPreviewsAfterAFailedDownloadAndInASearchAndSurvivesErrorAnswers() throws Exception {
        // as on a device, a call that a player's state does not allow throws (a released player's reset, say)
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // the library answers an error status: the empty state, not endless loading
        AccountJobTest.serverAnswers(8055, "musicinfo", 500, "");
        // The finally call clears the error answer even if the tap throws, so the reopened list
        // below loads normally.
        try {
            click(main.findViewById(R.id.crop_leku));
        } finally {
            AccountJobTest.serverAnswers(8055, null, 0, null);
        }
        MultiStateView state = fragment(LekuFragment.class).getView().findViewById(R.id.multiStateView);
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, state.getViewState());
        // Back then tap again to load the library a second time, now with normal answers.
        main.onBackPressed();
        click(main.findViewById(R.id.crop_leku));
        final ListView list = fragment(LekuFragment.class).getView().findViewById(R.id.make_leku_list);
        until(() -> list.getCount() == 6);
        // Registers 60 s for each of the five rings so any preview can play.
        for (int i = 1; i <= 5; i++) {
            String url = "http://" + System.getProperty("cailing.host") + ":8054/Music/ring/ring_" + i + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // a row tapped while its preview plays, and its download fails: the next preview still plays
        playRow(list, 4);
        // The file server now fails, so tapping row 5 (wrapped row 4, whose preview is playing)
        // cannot finish its download.
        AccountJobTest.serverAnswers(8054, "", 500, "");
        try {
            list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
            run(1000);
        } finally {
            AccountJobTest.serverAnswers(8054, null, 0, null);
        }
        // No clipping screen was started for the failed download.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        playRow(list, 2);
        // Wrapped row 2 is list position 3, whose preview must now be playing.
        assertEquals(1, ((MusicModel) list.getItemAtPosition(3)).getPlayStatus());
        // searched while a row of the whole list plays: a found row plays
        ((EditText) fragment(LekuFragment.class).getView().findViewById(R.id.list_leku_et)).setText("早安");
        until(() -> names(list).equals(Arrays.asList("早安你好")));
        playRow(list, 0);
        assertEquals(1, ((MusicModel) list.getItemAtPosition(1)).getPlayStatus());
        // the search answers an error status: nothing found
        AccountJobTest.serverAnswers(8055, "getmusicbymusicname", 500, "");
        try {
            ((EditText) fragment(LekuFragment.class).getView().findViewById(R.id.list_leku_et)).setText("早安你");
            run(1000);
        } finally {
            AccountJobTest.serverAnswers(8055, null, 0, null);
        }
        // An error answer to the search leaves the list with no rows.
        assertEquals(Arrays.asList(), names(list));
    }

    @Test
    public void clippingDecodesOffTheMainThreadAndRingbackSurvivesOddAnswers() throws Exception {
        // J8: each row tapped reads its song's length with a player; the one before is released
        click(main.findViewById(R.id.crop_music));
        ListView list = fragment(LocalMusicFragment.class).getView().findViewById(R.id.make_local_list);
        probe(new File(music, "Amazing.mp3").getPath());
        probe(new File(music, "海浪.mp3").getPath());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The fragment's player is read right after the first tap, before the second tap replaces
        // it.
        MediaPlayer first = ReflectionHelpers.getField(fragment(LocalMusicFragment.class), "mMediaPlayer");
        run(1000);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // The second tap must have released the first player, putting it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        run(1000);
        // the song is decoded off the main thread: its dialog still shows once decoding has begun
        shadowOf(main).getNextStartedActivity();
        ClippingMusicActivity clipping = Robolectric.buildActivity(ClippingMusicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Advances only the looper, with no real sleep, so background decoding has not finished
        // and its dialog must still show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        final Dialog decoding = ShadowDialog.getLatestDialog();
        assertTrue(decoding.isShowing());
        until(() -> !decoding.isShowing());
        assertTrue(barHeights(clipping).stream().distinct().count() > 5);

        // J9: a contact picked from a provider that gives no cursor (the SIM card's) gives no number
        SetCailingActivity set = openSetCailing();
        click(footer(set));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_cailing_choose));
        // No provider is registered for this authority, so the app's query of the picked contact
        // has no cursor to read.
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://icc/adn/1")));
        assertEquals("请设置-应用权限开启读取联系人权限", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_cailing_num)).setText("13800138000");
        click(dialog.findViewById(R.id.dialog_cailing_ok));
        // the pay screen left before its price arrives
        set.findViewById(R.id.iv_right).performClick();
        set.getSupportFragmentManager().executePendingTransactions();
        set.onBackPressed();
        run(1000);
        assertEquals(null, set.getSupportFragmentManager().findFragmentById(R.id.frame_content));
        // error statuses: for the price the error page; for the upload and the order a failure
        AccountJobTest.serverAnswers(8055, "getprice", 500, "");
        try {
            click(set.findViewById(R.id.iv_right));
        } finally {
            AccountJobTest.serverAnswers(8055, null, 0, null);
        }
        Fragment pay = set.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertEquals(MultiStateView.VIEW_STATE_ERROR, ((MultiStateView) pay.getView().findViewById(R.id.multiStateView)).getViewState());
        set.onBackPressed();
        click(set.findViewById(R.id.iv_right));
        final Fragment payAgain = set.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // One number costs 19.8.
        until(() -> text(payAgain, R.id.order_money).equals("19.8元"));
        // Each pair names the endpoint made to fail and the toast the payment must then show; the
        // activity stays open after each failure.
        for (String[] failing : new String[][]{{"bell_upload", "支付请求出错,请重试"}, {"create_order", "支付失败,请重试~"}}) {
            AccountJobTest.serverAnswers(8055, failing[0], 500, "");
            try {
                click(payAgain.getView().findViewById(R.id.pay_btn));
                until(() -> failing[1].equals(ShadowToast.getTextOfLatestToast()));
            } finally {
                AccountJobTest.serverAnswers(8055, null, 0, null);
            }
            assertFalse(set.isFinishing());
        }
    }

    /** Taps a row's play button in the Leku list and lets its preview start. */
    private static void playRow(ListView list, int row) throws InterruptedException {
        // Row is an index in the wrapped adapter, one less than the list position because of the
        // header.
        click(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list).findViewById(R.id.leku_item_play));
    }
}
