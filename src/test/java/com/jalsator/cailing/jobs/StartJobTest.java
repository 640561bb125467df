/*
 * Robolectric tests that start the app from its launcher and check the path to the main activity,
 * the first-run guide, the activation request, the stored price, the start-up folders, tab
 * switching and leaving with back. Each test starts through AppStart.launch(), which returns the
 * MainActivity and fills AppStart.visited with the activity names in the order shown. A local
 * server held by a class rule answers the app's requests. The last test changes two of its answers
 * and puts them back in a finally block.
 */
package com.jalsator.cailing.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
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
import com.jalsator.cailing.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J1 (app start) and J2 (main shell), from the launcher activity on. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * As a class rule it wraps the whole class once, so answers changed by one test reach the
     * later tests unless they are reset.
     */
    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    /**
     * The activation counts as answered when any log line under the tag contains "onResponse";
     * with no log lines for the tag, it is false.
     */
    private static boolean activationAnswered(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains("onResponse")) return true;
        }
        return false;
    }

    @Test
    public void firstRunShowsTheGuideAndSendsTheActivation() throws Exception {
        AppStart.launch();
        // On a first run the guide sits between the splash and the main activity.
        assertEquals(Arrays.asList("WelcomeActivity", "GuideActivity", "MainActivity"), AppStart.visited);
        // The default is true, so this passes only if the guide wrote false under "isFalse".
        assertFalse(new BaseSharedPreference(MyApplication.getContext(), "isFalse").getBoolean("isFalse", true));
        assertTrue(activationAnswered("GuideActivity"));
    }

    @Test
    public void laterRunSendsTheActivationFromTheSplash() throws Exception {
        // Writing false before the launch makes the run look like a later one, so the splash goes
        // straight to MainActivity.
        new BaseSharedPreference(MyApplication.getContext(), "isFalse").saveBoolean("isFalse", false);
        AppStart.launch();
        assertEquals(Arrays.asList("WelcomeActivity", "MainActivity"), AppStart.visited);
        // The answer is still logged under the GuideActivity tag, even though no guide screen was
        // visited.
        assertTrue(activationAnswered("GuideActivity"));
    }

    private static Fragment shown(MainActivity main) {
        // The fragment now in the main shell's frame_layout container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void mainShellMakesItsFoldersStoresThePriceAndSwitchesTabs() throws Exception {
        MainActivity main = AppStart.launch();
        assertTrue(new File(Constants.WORK_PATH).isDirectory());
        assertTrue(new File(Constants.WORK_VIDEO_PATH).isDirectory());
        // "19.8" is the price from the local server's default answer, stored as a string.
        assertEquals("19.8", new BaseSharedPreference(main, "upprice_cailing").getString("upprice_cailing", null));
        assertTrue(shown(main) instanceof HomeFragment);

        // The arrays run in parallel: tapping tabs[i] must show fragments[i]. Home comes last, so
        // every tab is left and then revisited.
        int[] tabs = {R.id.rb_voice_teach, R.id.rb_welfare, R.id.rb_mine, R.id.rb_home};
        Class<?>[] fragments = {AnchorFragment.class, CommunityFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            RadioButton tab = main.findViewById(tabs[i]);
            tab.performClick();
            // Lets the work posted by the click run before the fragment is read.
            AppStart.runFor(300);
            assertEquals(fragments[i], shown(main).getClass());
            // The tab just chosen turns home_yellow.
            assertEquals(main.getResources().getColor(R.color.home_yellow), tab.getCurrentTextColor());
        }
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = AppStart.launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No time passes between the two presses, so the second one finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /**
     * The price answer lacks its field and the activation answers a server error: the start goes on. Storage is
     * granted only after the start-up folders were due: they are made then, and the waiting audio is imported.
     */
    @Test
    public void startOutlivesServerErrorsAndMakesItsFoldersOnceStorageIsGranted() throws Exception {
        // "{}" has no price field, so no price is stored (see the assertion below).
        AccountJobTest.serverAnswers(8055, "APPMessage/GetPrice", 200, "{}");
        // A 500 with an empty body: the start must still reach MainActivity.
        AccountJobTest.serverAnswers(1013, "Insert_Activation.aspx", 500, "");
        try {
            new BaseSharedPreference(MyApplication.getContext(), "isFalse").saveBoolean("isFalse", false);
            MainActivity main = AppStart.launch();
            assertEquals(Arrays.asList("WelcomeActivity", "MainActivity"), AppStart.visited);
            assertNull(new BaseSharedPreference(main, "upprice_cailing").getString("upprice_cailing", null));

            // as on a device before the grant: the folder could not be made, the audio waits to be imported
            assertTrue(new File(Constants.WORK_VIDEO_PATH).delete());
            // The audio waits under TTSSample/audioWork on the SD path and is moved into WORK_PATH
            // on the grant.
            File waiting = new File(FileUtil.getSDPath(main) + "/TTSSample/audioWork/问候.mp3");
            waiting.getParentFile().mkdirs();
            Files.write(waiting.toPath(), new byte[]{1, 2, 3});
            // Takes the app's last permission request and grants every permission it asked for, in
            // the same order.
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Calls the result callback directly, as the system would after the user grants.
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            assertTrue(new File(Constants.WORK_VIDEO_PATH).isDirectory());
            assertTrue(new File(Constants.WORK_PATH, "问候.mp3").isFile());
            // The file is moved, not copied: it is gone from the waiting folder.
            assertFalse(waiting.exists());
        } finally {
            // Passing null resets each port's answer to the default, even if an assertion failed,
            // because the server is shared by the later tests.
            AccountJobTest.serverAnswers(8055, null, 0, null);
            AccountJobTest.serverAnswers(1013, null, 0, null);
        }
    }
}
