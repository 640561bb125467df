package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.jalsator.cailing.AppStart;
import com.jalsator.cailing.LocalServerRule;
import com.jalsator.cailing.MainActivity;
import com.jalsator.cailing.MyApplication;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.fragment.AnchorFragment;
import com.jalsator.cailing.fragment.CommunityFragment;
import com.jalsator.cailing.fragment.HomeFragment;
import com.jalsator.cailing.fragment.MineFragment;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;

import java.io.File;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J1 (app start) and J2 (main shell), from the launcher activity on. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    private static boolean activationAnswered(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains("onResponse")) return true;
        }
        return false;
    }

    @Test
    public void firstRunShowsTheGuideAndSendsTheActivation() throws Exception {
        AppStart.launch();
        assertEquals(Arrays.asList("WelcomeActivity", "GuideActivity", "MainActivity"), AppStart.visited);
        assertFalse(new BaseSharedPreference(MyApplication.getContext(), "isFalse").getBoolean("isFalse", true));
        assertTrue(activationAnswered("GuideActivity"));
    }

    @Test
    public void laterRunSendsTheActivationFromTheSplash() throws Exception {
        new BaseSharedPreference(MyApplication.getContext(), "isFalse").saveBoolean("isFalse", false);
        AppStart.launch();
        assertEquals(Arrays.asList("WelcomeActivity", "MainActivity"), AppStart.visited);
        assertTrue(activationAnswered("GuideActivity"));
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void mainShellMakesItsFoldersStoresThePriceAndSwitchesTabs() throws Exception {
        MainActivity main = AppStart.launch();
        assertTrue(new File(Constants.WORK_PATH).isDirectory());
        assertTrue(new File(Constants.WORK_VIDEO_PATH).isDirectory());
        assertEquals("19.8", new BaseSharedPreference(main, "upprice_cailing").getString("upprice_cailing", null));
        assertTrue(shown(main) instanceof HomeFragment);

        int[] tabs = {R.id.rb_voice_teach, R.id.rb_welfare, R.id.rb_mine, R.id.rb_home};
        Class<?>[] fragments = {AnchorFragment.class, CommunityFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            RadioButton tab = main.findViewById(tabs[i]);
            tab.performClick();
            AppStart.runFor(300);
            assertEquals(fragments[i], shown(main).getClass());
            assertEquals(main.getResources().getColor(R.color.home_yellow), tab.getCurrentTextColor());
        }
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = AppStart.launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
