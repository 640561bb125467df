package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blog.www.guideview.Guide;
import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.MainActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.MusicModel;
import com.jalsator.cailing.fragment.ChoiceImageFragment;
import com.jalsator.cailing.fragment.HomeFragment;
import com.jalsator.cailing.fragment.MakeFragment;
import com.jalsator.cailing.fragment.home.CropFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * J3, the home tab, from the app's start against the local server: banner, the four ring lists through
 * both tab bars, row preview, download and set as ring, the first-run guide and the tiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobTest {

    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    private MainActivity main;
    private ListView list;
    private RadioGroup headBar;
    private final List<MediaPlayer> players = new ArrayList<>();

    /** The device's media store as this targetSdk-28 app sees it (legacy storage: rows keep their _data path). */
    public static class LegacyMedia extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE); }
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return ContentUris.withAppendedId(uri, rows.size()); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        ContentValues row(Uri uri) { return rows.get((int) ContentUris.parseId(uri) - 1); }
    }

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        main = AppStart.launch();
        list = home().getView().findViewById(R.id.home_list);
        headBar = list.findViewById(R.id.home_group);
    }

    private HomeFragment home() {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Lets server answers, players and timers run for ms (the looper's clock moves along). */
    private static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private MusicModel item(int i) {
        return (MusicModel) list.getItemAtPosition(i + 1);
    }

    /** The row of ring i, scrolled into view. */
    private View row(int i) throws InterruptedException {
        list.setSelection(i + 1);
        pass(100);
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    private void tab(RadioGroup bar, int i) throws InterruptedException {
        bar.getChildAt(i).performClick();
        pass(1500);
    }

    @Test
    public void bannerShowsServerImagesAndTurns() throws Exception {
        ViewPager pager = (ViewPager) ((ViewGroup) list.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        pass(500);
        assertTrue(((ImageView) pager.getChildAt(0)).getDrawable() != null);
        int first = pager.getCurrentItem();
        pass(3600);
        assertEquals(first + 1, pager.getCurrentItem());
        // without a network the banner is not asked for; a toast says so
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.rb_mine).performClick();
        pass(300);
        main.findViewById(R.id.rb_home).performClick();
        pass(500);
        assertEquals("网络不畅通~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourListsLoadThroughBothBarsAndStayCached() throws Exception {
        assertEquals("春天的问候", item(0).getFilename());
        MusicModel featured = item(0);
        RadioGroup pinned = home().getView().findViewById(R.id.home_rg);
        tab(headBar, 1);
        assertEquals("请接电话", item(0).getFilename());
        // the pinned bar still had 推荐 checked when the header bar moved away from it
        tab(pinned, 0);
        assertSame(featured, item(0));
        tab(pinned, 2);
        assertEquals("您有新短信", item(0).getFilename());
        tab(headBar, 3);
        assertEquals("起床啦", item(0).getFilename());
        tab(headBar, 0);
        assertSame(featured, item(0));
    }

    /** Taps the play icon of ring i, the player knowing its file at <host>:8054/<filepath> as the server names it. */
    private void play(int i) throws InterruptedException {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + System.getProperty("cailing.host") + ":8054/"
                + item(i).getFilepath()), new ShadowMediaPlayer.MediaInfo(3000, 500));
        row(i).findViewById(R.id.item_home_play).performClick();
    }

    @Test
    public void rowPlayStreamsShowsStatesAndReleases() throws Exception {
        play(0);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.load_iv).getVisibility());
        pass(600);
        assertTrue(players.get(0).isPlaying());
        assertIcon(R.mipmap.icon_home_stop, row(0));
        play(0);
        assertFalse(players.get(0).isPlaying());
        assertIcon(R.mipmap.icon_home_paly, row(0));
        // a second tap while loading stops it
        play(1);
        play(1);
        pass(600);
        assertFalse(players.get(0).isPlaying());
        assertIcon(R.mipmap.icon_home_paly, row(1));
        // played to the end
        play(2);
        pass(3700);
        assertIcon(R.mipmap.icon_home_paly, row(2));
        // switching tab releases the player, leaving the screen the next one
        play(0);
        pass(600);
        tab(headBar, 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        play(0);
        pass(600);
        assertTrue(players.get(1).isPlaying());
        main.findViewById(R.id.rb_mine).performClick();
        pass(300);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    private static void assertIcon(int icon, View row) {
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.item_home_play)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadSavesTheRingAndSetsItsKind() throws Exception {
        LegacyMedia media = Robolectric.setupContentProvider(LegacyMedia.class, "media");
        // RingtoneManager looks the chosen entry up under the user's authority
        ShadowContentResolver.registerProviderInternal("0@media", media);
        assertEquals(View.GONE, row(0).findViewById(R.id.item_home_ling).getVisibility());
        row(0).findViewById(R.id.item_home_other).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        setAs(pop.getContentView().findViewById(R.id.pop_call_tv), RingtoneManager.TYPE_RINGTONE);
        assertRing(media, RingtoneManager.TYPE_RINGTONE, "春天的问候");
        tab(headBar, 2);
        setAs(row(0).findViewById(R.id.item_home_ling), RingtoneManager.TYPE_NOTIFICATION);
        assertRing(media, RingtoneManager.TYPE_NOTIFICATION, "您有新短信");
        tab(headBar, 3);
        setAs(row(1).findViewById(R.id.item_home_ling), RingtoneManager.TYPE_ALARM);
        assertRing(media, RingtoneManager.TYPE_ALARM, "该上班了");
        // a name leading out of the crop folder is refused
        item(0).setFilename("../起床啦");
        row(0).findViewById(R.id.item_home_ling).performClick();
        pass(1000);
        assertFalse(new File(Constants.CROP_PATH, "../起床啦.mp3").exists());
        assertEquals(3, media.rows.size());
    }

    /** Taps a set-as button and waits until that kind of ring is set (the server makes the mp3 the first time). */
    private void setAs(View button, int kind) throws InterruptedException {
        button.performClick();
        for (int t = 0; t < 20000 && RingtoneManager.getActualDefaultRingtoneUri(main, kind) == null; t += 200) {
            pass(200);
        }
    }

    private void assertRing(LegacyMedia media, int kind, String name) {
        File file = new File(Constants.CROP_PATH, name + ".mp3");
        assertTrue(file.length() > 1000);
        ContentValues row = media.row(RingtoneManager.getActualDefaultRingtoneUri(main, kind));
        assertEquals(file.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(name, row.getAsString(MediaStore.MediaColumns.TITLE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a hint's width is real
    public void firstRunShowsTheThreeGuidesInTurnOnce() throws Exception {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int layer : new int[]{R.layout.layer_home_one, R.layout.layer_home_two, R.layout.layer_home_crop}) {
            ViewGroup mask = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
            assertEquals(Guide.class, mask.getClass().getEnclosingClass());
            View shown = mask.getChildAt(0);
            View expected = LayoutInflater.from(main).inflate(layer, null);
            assertEquals(text(expected), text(shown));
            // the hint stays inside the screen, its text wrapped where the room beside the tile is short
            assertTrue(shown.getLeft() >= 0 && shown.getRight() <= mask.getWidth());
            mask.performClick();
            pass(500);
        }
        assertNotEquals(Guide.class, decor.getChildAt(decor.getChildCount() - 1).getClass().getEnclosingClass());
        // back on the home tab: no guide again, the tab left is shown and both bars still switch
        tab(headBar, 1);
        main.findViewById(R.id.rb_mine).performClick();
        pass(300);
        main.findViewById(R.id.rb_home).performClick();
        pass(1500);
        assertNotEquals(Guide.class, decor.getChildAt(decor.getChildCount() - 1).getClass().getEnclosingClass());
        list = home().getView().findViewById(R.id.home_list);
        assertEquals("请接电话", item(0).getFilename());
        tab((RadioGroup) list.findViewById(R.id.home_group), 0);
        assertEquals("春天的问候", item(0).getFilename());
        tab((RadioGroup) home().getView().findViewById(R.id.home_rg), 1);
        assertEquals("请接电话", item(0).getFilename());
    }

    private static String text(View layer) {
        return ((TextView) ((ViewGroup) layer).getChildAt(0)).getText().toString();
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        Object[][] tiles = {{R.id.make_audio_rl, MakeFragment.class}, {R.id.make_crop_rl, CropFragment.class},
                {R.id.make_video_rl, ChoiceImageFragment.class}};
        for (Object[] tile : tiles) {
            list.findViewById((Integer) tile[0]).performClick();
            pass(500);
            Fragment open = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_layout);
            assertEquals(tile[1], open.getClass());
            assertTrue(home().isHidden());
            main.onBackPressed();
            pass(300);
            assertFalse(home().isHidden());
        }
        list.findViewById(R.id.realperson_layout).performClick();
        assertEquals(com.jalsator.cailing.realperson.fcuntion.MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h240dp-xhdpi") // a short window: a row scrolled off lends its view to the next
    public void aRowReusingALoadingRowShowsItsPlayButtonAndALateListKeepsToItsTab() throws Exception {
        play(0);
        // scrolled down row by row while ring 0 still loads
        row(0);
        row(1);
        View reused = row(2);
        assertEquals(0, item(2).getPlayStatus());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.item_home_play).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.load_iv).getVisibility());
        // 铃声 chosen and 推荐 chosen back before the 铃声 list arrives: 推荐 keeps its own rings
        MusicModel featured = item(0);
        headBar.getChildAt(1).performClick();
        headBar.getChildAt(0).performClick();
        pass(1500);
        assertSame(featured, item(0));
        tab(headBar, 1);
        assertEquals("请接电话", item(0).getFilename());
    }
}
