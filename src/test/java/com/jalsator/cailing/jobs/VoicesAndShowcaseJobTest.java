/*
 * Drives the app under Robolectric from a freshly launched MainActivity. Each test taps tabs, rows
 * and buttons, then advances the main looper with run. It finds the visible screen with shown and
 * reads its views through text and iconOf. Lists, names and template texts come from the local
 * server held by the class rule. Around every test, start launches the activity and leave tears it
 * down like a new process would start: it drains pending looper work, empties the back stack,
 * pauses, stops and destroys the activity, and clears sticky EventBus events and three static
 * fragment fields.
 */
package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.MainActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.AdInfoResp;
import com.jalsator.cailing.fragment.AnchorFragment;
import com.jalsator.cailing.fragment.CommunityFragment;
import com.jalsator.cailing.fragment.MakeFragment;
import com.jalsator.cailing.fragment.home.ClassFragment;
import com.jalsator.cailing.fragment.voice.VoiceDetailFragment;

import java.io.File;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * J5 (配音师: voices by tone → detail with a spoken sample → "use this voice" fills MakeFragment) and
 * J6 (福利: showcase grid with playback → category → templates → MakeFragment filled in), from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoicesAndShowcaseJobTest {

    /**
     * A class rule is applied once around the whole class rather than around each test; the counts
     * and texts asserted below are what this server serves.
     */
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    /**
     * The activity of the current test, set in start and torn down in leave.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // A new activity for each test, so no screen state carries over except the statics that
        // leave resets by hand.
        main = AppStart.launch();
    }

    @After
    public void leave() throws Exception {
        run(100); // pending main-looper work, e.g. ButterKnife's click debounce re-enabling clicks
        // the next test starts its own MainActivity: this one goes away as Android would end it
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStackImmediate pops at once, so the count drops on each pass and the loop
            // ends when the stack is empty.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The order Android follows when an activity ends: pause, then stop, then destroy.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnDestroy(main);
        // the next test is a new process: no sticky events, the screens' static instances not yet made
        EventBus.getDefault().removeAllStickyEvents();
        // ReflectionHelpers looks these private statics up by name, so renaming a field in those
        // classes makes teardown throw at run time.
        ReflectionHelpers.setStaticField(MakeFragment.class, "fragment", null);
        ReflectionHelpers.setStaticField(ClassFragment.class, "mClassFragment", null);
        ReflectionHelpers.setStaticField(AnchorFragment.class, "mVoiceFragment", null);
    }

    @Test
    public void voiceActorSpeaksItsSampleAndFillsMakeFragment() throws Exception {
        // Opens the voices tab; the 1500 ms run gives the list request time to come back before
        // the lists are read.
        main.findViewById(R.id.rb_voice_teach).performClick();
        run(1500);
        View anchor = shown(AnchorFragment.class).getView();
        // The women's list is the one shown first, and it holds three voices.
        assertEquals(3, ((ListView) anchor.findViewById(R.id.anchor_list_woman)).getCount());
        RadioGroup tones = anchor.findViewById(R.id.anchor_group);
        // Child 1 of the tone group is the men's button and child 0 the women's.
        tones.getChildAt(1).performClick();
        ListView men = anchor.findViewById(R.id.anchor_list_man);
        assertEquals(View.VISIBLE, men.getVisibility());
        // 女声 can be chosen again: 男声 is unchecked and the women's list comes back
        tones.getChildAt(0).performClick();
        assertFalse(((RadioButton) tones.getChildAt(1)).isChecked());
        assertEquals(View.VISIBLE, anchor.findViewById(R.id.anchor_list_woman).getVisibility());
        tones.getChildAt(1).performClick();
        // With a null view, performItemClick only calls the list's item listener for position 0,
        // so no row view has to exist.
        men.performItemClick(null, 0, 0);
        run(1000);

        View detail = shown(VoiceDetailFragment.class).getView();
        assertEquals("许久", text(detail, R.id.name));
        assertEquals("男声", text(detail, R.id.type));
        assertEquals("您好，我是许久，声音沉稳大气，适合商务场合。", text(detail, R.id.voice_intro_tv));
        ImageView play = detail.findViewById(R.id.play_iv);
        play.performClick();
        // Right after the tap, before any audio plays, the icon is already the pause picture.
        assertEquals(R.mipmap.bgvoice_play_pause_nor, shadowOf(play.getDrawable()).getCreatedFromResId());
        // the sample is spoken to its end (202 puts the icon back)
        for (int i = 0; i < 200 && shadowOf(play.getDrawable()).getCreatedFromResId() != R.mipmap.bgmusic_play_start_nor; i++) {
            run(100);
        }
        assertEquals(R.mipmap.bgmusic_play_start_nor, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Using the voice opens MakeFragment with the voice's name in the speakers field.
        detail.findViewById(R.id.choice_voice_btn).performClick();
        run(1000);
        assertEquals("许久", text(shown(MakeFragment.class).getView(), R.id.speakers));
    }

    @Test
    public void showcasePlaysARingAndATemplateFillsMakeFragment() throws Exception {
        String ring = "http://" + System.getProperty("cailing.host") + ":8054/Bell/demo_1.mp3";
        // The media player shadow only plays a source it was told about: 2000 ms long with a 200
        // ms prepare delay. So 500 ms after the tap it is playing (stop icon), and by 3000 ms it
        // has ended at 2200 ms (play icon).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring), new ShadowMediaPlayer.MediaInfo(2000, 200));
        main.findViewById(R.id.rb_welfare).performClick();
        run(1500);
        RecyclerView grid = shown(CommunityFragment.class).getView().findViewById(R.id.community_rv);
        // Position 0 is the cell holding the category buttons, and ring cells start at position 1.
        assertEquals(5, grid.getAdapter().getItemCount());
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        // The cell shows the title shortened, wrapped in 《》 and ending in an ellipsis.
        assertEquals("《您好，欢迎致电阳光科...》", text(cell, R.id.community_title));
        cell.performClick();
        run(500);
        assertEquals(R.mipmap.community_stop, iconOf(grid, 1));
        run(2500);
        assertEquals(R.mipmap.play2, iconOf(grid, 1));

        // The company button in the first cell opens ClassFragment for the 企业彩铃 category.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.company_layout).performClick();
        run(1500);
        View classes = shown(ClassFragment.class).getView();
        assertEquals("企业彩铃", text(classes, R.id.tv_title));
        ListView templates = classes.findViewById(R.id.list);
        assertEquals(2, templates.getCount());
        // Picks the second of the two templates; 3000 ms leaves time for the template to load
        // before MakeFragment appears.
        templates.performItemClick(null, 1, 1);
        run(3000);

        View make = shown(MakeFragment.class).getView();
        // Text, speaker and music all come from the chosen template.
        assertEquals("感谢您的来电，电话正在接通中，请稍候。", text(make, R.id.edit_character));
        assertEquals("许久", text(make, R.id.speakers));
        assertEquals("梦中的婚礼", text(make, R.id.music));
    }

    @Test
    public void voiceSampleNeedsTheNetwork() throws Exception {
        main.findViewById(R.id.rb_voice_teach).performClick();
        run(1500);
        ((ListView) shown(AnchorFragment.class).getView().findViewById(R.id.anchor_list_woman)).performItemClick(null, 0, 0);
        run(1000);
        View detail = shown(VoiceDetailFragment.class).getView();
        // With no active network, the tap only shows the toast, and the icon stays on start
        // instead of switching to pause.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ImageView play = detail.findViewById(R.id.play_iv);
        play.performClick();
        assertEquals("网络连接异常~", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.bgmusic_play_start_nor, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /**
     * In one flow, a sticky event left by a voice detail must not change which category
     * ClassFragment lists. A second template tap during loading must be refused.
     */
    @Test
    public void categoryKeepsItsClassAfterAVoiceWasViewedAndRefusesASecondTapWhileLoading() throws Exception {
        // a voice's detail seen and left leaves its sticky VoiceInfoResp (a constant.Event) behind
        main.findViewById(R.id.rb_voice_teach).performClick();
        run(1500);
        ((ListView) shown(AnchorFragment.class).getView().findViewById(R.id.anchor_list_woman)).performItemClick(null, 0, 0);
        run(1000);
        shown(VoiceDetailFragment.class).getView().findViewById(R.id.ll_back).performClick();
        run(500);

        main.findViewById(R.id.rb_welfare).performClick();
        run(1500);
        RecyclerView grid = shown(CommunityFragment.class).getView().findViewById(R.id.community_rv);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.product_layout).performClick();
        run(1500);
        View classes = shown(ClassFragment.class).getView();
        assertEquals("金融彩铃", text(classes, R.id.tv_title));
        ListView templates = classes.findViewById(R.id.list);
        assertEquals(2, templates.getCount());
        // getItemAtPosition returns the adapter's AdInfoResp, so the list data is checked directly
        // rather than row views.
        assertEquals("理财顾问", ((AdInfoResp) templates.getItemAtPosition(0)).getCompleteName());

        // There is no looper run between the two taps, so the second arrives while the first still
        // loads. It gets the loading toast, and the first template's text is the one checked
        // below.
        templates.performItemClick(null, 0, 0);
        templates.performItemClick(null, 1, 1);
        assertEquals("正在拼命加载中...", ShadowToast.getTextOfLatestToast());
        run(3000);
        View make = shown(MakeFragment.class).getView();
        assertEquals("您好，这里是您的专属理财顾问，稍后为您接通。", text(make, R.id.edit_character));

        // back to the showcase, another category lists its own templates
        make.findViewById(R.id.ll_back).performClick();
        run(500);
        grid = shown(CommunityFragment.class).getView().findViewById(R.id.community_rv);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edu_layout).performClick();
        run(1500);
        classes = shown(ClassFragment.class).getView();
        assertEquals("搞怪彩铃", text(classes, R.id.tv_title));
        templates = classes.findViewById(R.id.list);
        assertEquals("搞怪来电", ((AdInfoResp) templates.getItemAtPosition(0)).getCompleteName());
        // its template fills the shared MakeFragment with its own text, not the one typed in before
        templates.performItemClick(null, 0, 0);
        run(3000);
        make = shown(MakeFragment.class).getView();
        assertEquals("别着急，主人正在赶来接电话的路上。", text(make, R.id.edit_character));
        // The speaker also comes from this template, not from the earlier template or the voice
        // viewed before.
        assertEquals("小奎", text(make, R.id.speakers));
    }

    /**
     * Advances the main looper 50 ms at a time and sleeps as much real time, so delayed posts run
     * and work on other threads can finish. Millis round up to a multiple of 50, e.g. 120 gives
     * three steps (150 ms), and 0 does nothing.
     */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Returns the first of the activity's own fragments that is of this type and visible, so
     * hidden ones still in the manager are skipped; nested child fragments are not searched.
     */
    private <T extends Fragment> T shown(Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return cls.cast(f);
            }
        }
        // fail throws, so the return null below is never reached.
        fail(cls.getSimpleName() + " is not shown");
        return null;
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is absent under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the cell icon's drawable was made from, after asserting the icon is
     * visible so a hidden icon cannot pass.
     */
    private static int iconOf(RecyclerView grid, int position) {
        ImageView icon = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.community_iv);
        assertTrue(icon.getVisibility() == View.VISIBLE);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void voiceListHidesUnderItsDetailRingStopsWhileLoadingFailedTemplateDownloadStays() throws Exception {
        main.findViewById(R.id.rb_voice_teach).performClick();
        run(1500);
        AnchorFragment anchor = shown(AnchorFragment.class);
        ((ListView) anchor.getView().findViewById(R.id.anchor_list_woman)).performItemClick(null, 0, 0);
        run(1000);
        // Opening a detail hides the list fragment rather than removing it, and going back shows
        // the same instance again.
        assertTrue(anchor.isHidden());
        shown(VoiceDetailFragment.class).getView().findViewById(R.id.ll_back).performClick();
        run(500);
        assertTrue(anchor.isVisible());

        // a ring tapped again while it still loads stops
        String ring = "http://" + System.getProperty("cailing.host") + ":8054/Bell/demo_1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring), new ShadowMediaPlayer.MediaInfo(2000, 200));
        main.findViewById(R.id.rb_welfare).performClick();
        run(1500);
        RecyclerView grid = shown(CommunityFragment.class).getView().findViewById(R.id.community_rv);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second tap comes 50 ms in, inside the 200 ms prepare delay, so it stops the ring
        // while it loads and the icon ends as play2.
        run(50);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        run(500);
        assertEquals(R.mipmap.play2, iconOf(grid, 1));

        // a template whose music the server lacks stays on the list; the row can be tapped again
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.company_layout).performClick();
        run(1500);
        ClassFragment classes = shown(ClassFragment.class);
        ListView templates = classes.getView().findViewById(R.id.list);
        AdInfoResp template = (AdInfoResp) templates.getItemAtPosition(0);
        String music = template.getBackMusicURL();
        // Points the template's music at a file the server lacks; the real value is kept in music
        // and restored afterwards.
        ReflectionHelpers.setField(template, "backMusicURL", "BackMusic/missing.mp3");
        templates.performItemClick(null, 0, 0);
        run(2000);
        assertEquals("请检查网络~", ShadowToast.getTextOfLatestToast());
        assertTrue(classes.isVisible());
        // The failed download leaves no partial file in the music cache.
        assertFalse(new File(Constants.BG_MUSIC_PATH, "missing.mp3").exists());
        ReflectionHelpers.setField(template, "backMusicURL", music);
        // With its music restored, the same row works again, so the failure left the list usable.
        templates.performItemClick(null, 0, 0);
        run(3000);
        assertEquals("您好，欢迎致电阳光科技有限公司，我们将竭诚为您服务。", text(shown(MakeFragment.class).getView(), R.id.edit_character));
    }
}
