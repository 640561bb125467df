/*
 * Robolectric tests that start the app and run photo-to-video making end to end: pick device
 * photos, reorder, delete and edit them, choose with or without a dub, wait for the composed
 * video, then add music or a caption, or save it behind login and payment. The test methods must
 * call open first, since it sets the main and choice fields and seeds the fake media library
 * (Media) with three coloured photos that every other helper relies on. pick drives the real
 * picture selector and hands its result back to main; run advances the main looper together with
 * real time so background ffmpeg work and local server answers can finish. Results are checked on
 * the files themselves, through ffprobe and ffmpeg started by exec. tearDown takes this test's
 * fragments off the EventBus so the next launch starts clean.
 */
package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alipay.sdk.app.PayTask;
import com.jalsator.cailing.AlterCaptionActivity;
import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.MainActivity;
import com.jalsator.cailing.MusicActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.fragment.ChoiceImageFragment;
import com.jalsator.cailing.fragment.home.VideoDisplayFragment;
import com.jalsator.cailing.fragment.mine.WorkActivity;
import com.kennyc.view.MultiStateView;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * J7 photo video and J15 captions/pictures, from the app's start: 制作视频 (pick, reorder, delete, edit,
 * seconds per image) → with or without a dub → the video composed by ffmpeg, music, caption → save and pay.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoVideoJobTest {

    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    /**
     * Photo i on the device is filled with COLORS[i], so photo0 is red, photo1 green and photo2
     * blue; dominant can only answer one of these three.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /**
     * Set by open; top, pick and the drag checks all read screens through this activity.
     */
    private MainActivity main;
    private ChoiceImageFragment choice;

    @Test
    public void photosBecomeAVideo() throws Exception {
        open();
        // 下一步 needs two images
        pick(0);
        next();
        assertEquals("图片不能少于两张", ShadowToast.getTextOfLatestToast());
        // several at once, after those already there, each a 3:2 crop
        pick(1, 2);
        // Three images have been chosen (one, then two), so 27 is 30 minus three, the same limit
        // pick checks against the picker's maximum.
        assertEquals(27, choice.count);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(choice.imgAndSubtitleList.get(2).getImgPath(), bounds);
        // The source photos are 600x300 (2:1), so width:height = 3:2 here shows the picker cropped
        // them rather than keeping their shape.
        assertEquals(3 * bounds.outHeight, 2 * bounds.outWidth);

        // drag the first (red) below the second (green); the add row stays last, dragged onto the last image
        RecyclerView rv = choice.getView().findViewById(R.id.img_rv);
        // Position 3 is the add row, because three images sit at 0 to 2; dragging it onto image 2
        // must leave the order green, red, blue.
        drag(rv, 0, 1);
        drag(rv, 3, 2);
        assertEquals(Color.GREEN, dominant(choice.imgAndSubtitleList.get(0).getImgPath(), "0"));
        assertEquals(Color.BLUE, dominant(choice.imgAndSubtitleList.get(2).getImgPath(), "0"));
        // delete the last (blue), after confirming; the picker then offers 28 again
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.del_tv).performClick();
        // On this confirm dialog exit_login_btn is the accepting button; withoutDub uses
        // cancel_exit_btn of the same kind of dialog as the declining one.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_login_btn).performClick();
        run(300);
        assertEquals(2, choice.imgAndSubtitleList.size());
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.footer_layout).performClick();
        // Two images remain after the delete, so the picker now allows 30 - 2 = 28.
        assertEquals(28, shadowOf(main).getNextStartedActivity().getIntExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 0));

        // edit the first (green): a thick white frame, saved to the output path handed to the editor
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_tv).performClick();
        // The editor is built from the intent main started, so it sees the image and output path
        // extras the fragment passed it.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        run(300);
        RecyclerView frames = editor.findViewById(R.id.photo_frame_list);
        frames.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.icon).performClick();
        editor.findViewById(R.id.edit_save).performClick();
        run(300);
        String edited = choice.imgAndSubtitleList.get(0).getImgPath();
        assertTrue(edited.startsWith(Constants.WATERMARK_PATH));
        // Pixel (1,1) lies inside the frame, so white there shows the framed picture replaced the
        // green one in the list.
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(edited).getPixel(1, 1));

        // 3 seconds per image, no dub: green then red, 6 seconds
        ((SeekBar) choice.getView().findViewById(R.id.video_seekbar)).setProgress(2);
        VideoDisplayFragment display = withoutDub();
        String video = waitVideo(display);
        assertEquals(Constants.IMG_TO_VIDEO_PATH, video);
        assertEquals(6.0, duration(video), 0.2);
        // Green is shown from 0 to 3 s and red from 3 to 6 s, so seconds 1 and 4 each fall inside
        // one image.
        assertEquals(Color.GREEN, dominant(video, "1"));
        assertEquals(Color.RED, dominant(video, "4"));

        // 背景音乐 from the server's library: downloaded, laid under the whole video
        display.getView().findViewById(R.id.video_music_tv).performClick();
        // Gives the music page time to load the library from the local server before its list is
        // read.
        run(2000);
        ListView list = top().getView().findViewById(R.id.music_list);
        // getView builds a fresh row from the adapter rather than using one on screen; its use_tv
        // still acts on item 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.use_tv).performClick();
        video = waitVideo(display);
        assertEquals(Constants.VIDEO_ADD_MUSIC_PATH, video);
        assertEquals("video,audio", streams(video));
        assertEquals(6.0, duration(video), 0.2);
    }

    @Test
    public void dubbedVideo() throws Exception {
        open();
        pick(0, 1);
        next();
        // Accepting the dub prompt here (exit_login_btn) opens the dub page instead of going
        // straight to composition.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_login_btn).performClick();
        run(300);
        View dub = top().getView();
        // the text to read is needed
        dub.findViewById(R.id.iv_right).performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        run(100);
        ((EditText) dub.findViewById(R.id.edit_character)).setText("这是我们的照片<1秒>谢谢观看");
        run(100);
        // 这是我们的照片 is 7 characters and 谢谢观看 is 4, so 11 shows the <1秒> pause mark is not counted.
        assertEquals("11字", ((TextView) dub.findViewById(R.id.char_num)).getText().toString());
        dub.findViewById(R.id.iv_right).performClick();
        String video = waitVideo(waitFor(VideoDisplayFragment.class));
        assertEquals(Constants.VIDEO_ADD_DUB_PATH, video);
        assertEquals("video,audio", streams(video));
        // as long as the dub when that is longer than the 2 seconds of pictures
        assertEquals(Math.max(2.0, duration(Constants.VOICE_DUB_TEMP)), duration(video), 0.2);
    }

    @Test
    public void savingAVideoNeedsLoginANameAndPayment() throws Exception {
        // an account made earlier
        new URL("http://" + System.getProperty("cailing.host") + ":1011/usercreate/create.aspx?User_Phone=13800138000&User_Pwd=secret1")
                .openStream().close();
        open();
        pick(0, 1);
        VideoDisplayFragment display = withoutDub();
        String video = waitVideo(display);

        // not signed in: the login page first
        display.getView().findViewById(R.id.tv_right).performClick();
        run(300);
        Fragment login = top();
        ((EditText) login.getView().findViewById(R.id.phone_edit)).setText("13800138000");
        ((EditText) login.getView().findViewById(R.id.psd_edit)).setText("secret1");
        login.getView().findViewById(R.id.login_btn).performClick();
        run(1500);

        // a name is needed
        display.getView().findViewById(R.id.tv_right).performClick();
        assertEquals("命名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) display.getView().findViewById(R.id.video_name_et)).setText("毕业照");
        display.getView().findViewById(R.id.tv_right).performClick();
        run(1500);

        // not a member: monthly membership offers the server's prices and shows the status
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_exit_btn).performClick();
        run(1500);
        Fragment monthly = top();
        assertEquals("8.8元", ((TextView) monthly.getView().findViewById(R.id.om_price_tv)).getText().toString());
        assertEquals("当前暂未开通会员", ((TextView) monthly.getView().findViewById(R.id.remaining_day_tv)).getText().toString());
        monthly.getView().findViewById(R.id.ll_back).performClick();
        run(300);

        // or pay once; unpaid, no video is saved
        display.getView().findViewById(R.id.tv_right).performClick();
        run(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_login_btn).performClick();
        run(300);
        Fragment pay = top();
        // the amount shown is the 8.8 that 立即支付 charges
        assertEquals("8.8元", ((TextView) pay.getView().findViewById(R.id.order_money)).getText().toString());
        // The saved file is named after the text in video_name_et.
        File saved = new File(Constants.WORK_VIDEO_PATH, "毕业照.mp4");
        // PayTask.testResultStatus is still null, so this first payment comes back unpaid and
        // nothing may be saved or started.
        pay.getView().findViewById(R.id.pay_btn).performClick();
        run(2000);
        assertFalse(saved.exists());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The finally puts the status back to null even if the click throws, so later payments in
        // any test stay unpaid.
        try {
            PayTask.testResultStatus = "9000";
            pay.getView().findViewById(R.id.pay_btn).performClick();
            run(2000);
        } finally {
            PayTask.testResultStatus = null;
        }
        // Equal lengths show the saved file is the composed video copied as is.
        assertEquals(new File(video).length(), saved.length());
        assertEquals(WorkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void captionCardAndLocalMusic() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/sea.wav");
        song.getParentFile().mkdirs();
        // Makes a real 5-second 440 Hz tone with ffmpeg so the chosen song has a file that can be
        // laid under the video.
        exec(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=5", song.getPath()));
        open();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "海边");
        values.put(MediaStore.Audio.Media.DATA, song.getPath());
        // This insert must come after open, which registers the Media provider that MusicActivity
        // reads from.
        main.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        pick(0, 1);
        VideoDisplayFragment display = withoutDub();
        waitVideo(display);

        // 添加字幕: text, red style, 行楷, 20dp, rendered to a picture that leads the video
        display.getView().findViewById(R.id.add_caption_tv).performClick();
        Activity caption = Robolectric.buildActivity(AlterCaptionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        run(300);
        TextView captionTv = caption.findViewById(R.id.caption_tv);
        captionTv.performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_et)).setText("毕业快乐");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        ((RecyclerView) caption.findViewById(R.id.style_rv)).findViewHolderForAdapterPosition(3).itemView.performClick();
        ((RecyclerView) caption.findViewById(R.id.ttf_rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        SeekBar size = caption.findViewById(R.id.text_size_sb);
        size.setProgress(40);
        // setProgress alone does not call onStopTrackingTouch, which is where the size is applied,
        // so the listener is called by hand.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals("毕业快乐", captionTv.getText().toString());
        // The test runs at xhdpi, density 2.0, so 20dp is 40 pixels of text size.
        assertEquals(20 * caption.getResources().getDisplayMetrics().density, captionTv.getTextSize(), 0.5);
        run(100);
        caption.findViewById(R.id.tv_right).performClick();
        assertTrue(caption.isFinishing());
        String video = waitVideo(display);
        // The 2 seconds of pictures plus a leading caption picture give 3 seconds.
        assertEquals(3.0, duration(video), 0.2);
        // At 0.5 s the caption picture is showing, and the red style makes it mostly red.
        assertEquals(Color.RED, dominant(video, "0.5"));

        // 本地音乐: the device's songs; the one tapped is laid under the video
        display.getView().findViewById(R.id.local_music_tv).performClick();
        Activity music = Robolectric.buildActivity(MusicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        run(300);
        View row = ((RecyclerView) music.findViewById(R.id.music_rv)).findViewHolderForAdapterPosition(0).itemView;
        // The row's item view is itself the TextView with the song's title.
        assertEquals("海边", ((TextView) row).getText().toString());
        row.performClick();
        assertTrue(music.isFinishing());
        video = waitVideo(display);
        assertEquals(Constants.VIDEO_ADD_MUSIC_PATH, video);
        assertEquals("video,audio", streams(video));
        assertEquals(3.0, duration(video), 0.2);
    }

    @After
    public void tearDown() {
        // ButterKnife takes clicks again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        // the next test's app must not find this one's screens on the bus
        if (main != null) {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (EventBus.getDefault().isRegistered(f)) {
                    EventBus.getDefault().unregister(f);
                }
            }
        }
        // Sticky events are delivered again on registering, so leftovers would reach the next
        // test's new screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    // ---- helpers ----

    /** Waits for a screen of the given class to be on top. */
    private Fragment waitFor(Class<? extends Fragment> cls) throws Exception {
        // Tries up to 300 times at 100 ms, about 30 seconds, and returns whatever is on top even
        // if the wanted class never showed.
        for (int i = 0; i < 300 && !cls.isInstance(top()); i++) {
            run(100);
        }
        return top();
    }

    /** Starts the app and taps the 制作视频 tile; the device holds three photos (red, green, blue). */
    private void open() throws Exception {
        // Registered before launch so every MediaStore query of the app reaches Media; the photos
        // inserted below are found when the picker is built in pick.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        main = AppStart.launch();
        main.findViewById(R.id.make_video_rl).performClick();
        run(300);
        choice = (ChoiceImageFragment) top();
        for (int i = 0; i < COLORS.length; i++) {
            // 600x300 is 2:1, not 3:2, which makes the crop check in photosBecomeAVideo
            // meaningful.
            Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File png = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + i + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, png.getPath());
            main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** The add row, then the photos at these places in the picker, then 完成. */
    private void pick(int... photos) throws Exception {
        RecyclerView rv = choice.getView().findViewById(R.id.img_rv);
        // The add row is always the last adapter item, after the chosen images.
        rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.footer_layout).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The picker's maximum must be 30 minus the images already chosen.
        assertEquals(30 - choice.imgAndSubtitleList.size(), pick.getIntExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 0));
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        // The picker's layout is found by child index: child 0 is the title bar, whose child 1 is
        // 完成, and child 1 is the photo grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        for (int i : photos) {
            // Position and id are both i, the photo's place in the grid.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        // Hands the picker's result to main as if it returned from startActivityForResult, which
        // lets the fragment add the photos.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        run(300);
    }

    private void next() throws Exception {
        choice.getView().findViewById(R.id.tv_right).performClick();
        run(100);
    }

    /** 下一步, 否 (no dub): the display page. */
    private VideoDisplayFragment withoutDub() throws Exception {
        next();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_exit_btn).performClick();
        run(300);
        return (VideoDisplayFragment) top();
    }

    private void drag(RecyclerView rv, int from, int to) throws Exception {
        View fromView = rv.findViewHolderForAdapterPosition(from).itemView;
        View toView = rv.findViewHolderForAdapterPosition(to).itemView;
        // The touch starts at the centre of the dragged row.
        float x = fromView.getLeft() + fromView.getWidth() / 2f;
        float y = fromView.getTop() + fromView.getHeight() / 2f;
        // far enough to pass over the target row
        float toY = to > from ? toView.getTop() + toView.getHeight() / 2f + 1 : toView.getTop() - 1;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((ItemTouchHelper) rv.getItemDecorationAt(1)).startDrag(rv.findViewHolderForAdapterPosition(from));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each a tenth of the way; step 5 is halfway between y and toY.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10, 0));
            run(20);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, toY, 0));
        run(500);
    }

    /** Waits until the display page's 视频合成中 dialog closes (ffmpeg done) and returns the video it plays. */
    private String waitVideo(Fragment display) throws Exception {
        run(100);
        // The run(100) before this lets the composition dialog appear; the loop then waits up to
        // 600 times 100 ms, about 60 seconds, for it to close.
        for (int i = 0; i < 600 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            run(100);
        }
        return shadowOf((VideoView) display.getView().findViewById(R.id.display_video_view)).getVideoPath();
    }

    private static double duration(String path) throws Exception {
        // csv=p=0 prints just the number, e.g. 6.000000, which parseDouble reads after trim.
        return Double.parseDouble(new String(exec(Arrays.asList("ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "csv=p=0", path))).trim());
    }

    private static String streams(String path) throws Exception {
        // ffprobe prints one codec type per line; joined with commas this gives e.g.
        // "video,audio".
        return new String(exec(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", path))).trim().replace("\n", ",");
    }

    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_layout);
    }

    /** Lets the main looper, its clock, background tasks (ffmpeg) and server answers run for about ms. */
    private static void run(long ms) throws InterruptedException {
        // Goes in 50 ms steps, each moving the looper clock 50 ms and sleeping 50 ms of real time;
        // run(300) is 6 steps, and run(20) still takes one full step.
        for (long done = 0; done < ms; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Runs whatever became due during the last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Which of red, green and blue dominates the picture at that second (its 1x1 average, through ffmpeg). */
    private static int dominant(String path, String seconds) throws Exception {
        // scale=1:1 averages the frame at that second into one pixel, written as three raw bytes:
        // red, green, blue.
        byte[] rgb = exec(Arrays.asList("ffmpeg", "-v", "error", "-ss", seconds, "-i", path, "-frames:v", "1",
                "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-"));
        // & 0xff turns Java's signed bytes into 0 to 255.
        int r = rgb[0] & 0xff, g = rgb[1] & 0xff, b = rgb[2] & 0xff;
        // Red wins only when above both others; otherwise green wins when above blue, so a tie
        // such as pure white (255,255,255) counts as blue.
        return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
    }

    private static byte[] exec(List<String> cmd) throws Exception {
        // ffmpeg's errors go to the test's own output; only stdout is collected.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The output is read to its end before waitFor, so a full pipe never blocks the process.
        try (InputStream in = p.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        p.waitFor();
        return out.toByteArray();
    }

    /** The device's media library: rows inserted per table, queried back in the asked columns (no filter, no sort). */
    public static class Media extends ContentProvider {
        /**
         * Rows per content URI, kept in insertion order, which is the order queries return them.
         */
        private final Map<Uri, List<ContentValues>> tables = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = tables.computeIfAbsent(uri, k -> new ArrayList<>());
            // _ID is the 1-based row number, and the returned URI ends with the same number, e.g.
            // the second image gets _ID 2 and .../2.
            values.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : tables.getOrDefault(uri, new ArrayList<>())) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns never put in a row come back as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void dubMarksKeptAndMusicPageRecoversFromFailures() throws Exception {
        open();
        pick(0, 1);
        ViewTreeObserver observer = main.getWindow().getDecorView().getViewTreeObserver();
        // Counted before the dub page opens, to compare once it has closed.
        int layoutListeners = layoutListeners(observer);
        next();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_login_btn).performClick();
        run(300);
        View dub = top().getView();
        // a character deleted before a closing pause mark leaves the mark; a backspace at the end removes it whole
        EditText text = dub.findViewById(R.id.edit_character);
        text.setText("这是我们的照片<1秒>");
        // Removes the first character, which is not part of any pause mark.
        text.getText().delete(0, 1);
        assertEquals("是我们的照片<1秒>", text.getText().toString());
        // Removes only the final '>', yet the whole <1秒> mark must go.
        text.getText().delete(text.length() - 1, text.length());
        assertEquals("是我们的照片", text.getText().toString());
        // the closed dub page leaves no keyboard watcher on the window
        dub.findViewById(R.id.ll_back).performClick();
        run(300);
        assertEquals(layoutListeners, layoutListeners(observer));

        VideoDisplayFragment display = withoutDub();
        waitVideo(display);
        // the music library answers with an error status: the error view, whose button loads again
        AccountJobTest.serverAnswers(8055, "SelectMusic", 500, "");
        try {
            display.getView().findViewById(R.id.video_music_tv).performClick();
            run(1000);
        } finally {
            // Reset before again_load is clicked, so the retry gets the normal library.
            AccountJobTest.serverAnswers(8055, null, 0, null);
        }
        View music = top().getView();
        MultiStateView state = music.findViewById(R.id.multiStateView);
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());
        music.findViewById(R.id.again_load).performClick();
        run(1000);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state.getViewState());

        // a track that cannot be set as the source, or fails to prepare: no wait dialog is left open
        List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer created from here on, so the test can raise an error on one of
        // them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ListView list = music.findViewById(R.id.music_list);
        // Track URLs in the list are relative to the file server on port 8054.
        String files = "http://" + System.getProperty("cailing.host") + ":8054/";
        // setDataSource on this track's URL now throws IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(files + ((AudioEntry) list.getAdapter().getItem(0)).getBackMusicUrl()),
                new IOException("unreadable"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.play_iv).performClick();
        run(100);
        assertEquals("播放出错~", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files + ((AudioEntry) list.getAdapter().getItem(1)).getBackMusicUrl()),
                new ShadowMediaPlayer.MediaInfo(3000, -1));
        list.getAdapter().getView(1, null, list).findViewById(R.id.play_iv).performClick();
        run(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(players.get(0)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        run(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a track the file server does not have: the list stays, with a toast
        ReflectionHelpers.setField(list.getAdapter().getItem(2), "backMusicURL", "missing.mp3");
        list.getAdapter().getView(2, null, list).findViewById(R.id.use_tv).performClick();
        run(1500);
        assertEquals("音乐下载失败，请重试~", ShadowToast.getTextOfLatestToast());
        assertSame(music, top().getView());
    }

    /** How many global layout listeners the window's tree observer holds. */
    static int layoutListeners(ViewTreeObserver observer) {
        // The list is null while no layout listener has ever been added, which counts as 0.
        Object listeners = ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners");
        return listeners == null ? 0 : (int) ReflectionHelpers.callInstanceMethod(listeners, "size");
    }
}
