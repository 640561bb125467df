package com.jalsator.cailing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): boots the app as Android would, from the manifest's application and launcher
 * activity, against the local server, taps through the first-run guide to MainActivity, prints which screen
 * shows and saves a screenshot to target/start-screenshot.png. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    /** Lets the main looper and the server's answers run for the given time. */
    public static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens the last launch() went through, in order. */
    public static final java.util.List<String> visited = new java.util.ArrayList<>();

    /** Launches the manifest's launcher activity and follows the screens the app opens until MainActivity. */
    public static MainActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        visited.clear();
        // a new process starts with an empty event bus; tests share one JVM
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        while (!(activity instanceof MainActivity)) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            visited.add(cls.getSimpleName());
            System.out.println("start: " + cls.getSimpleName());
            if (activity instanceof GuideActivity) {
                activity.findViewById(R.id.guide_start_btn).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && !(activity instanceof MainActivity)) {
                throw new IllegalStateException(cls.getSimpleName() + " opened no screen");
            }
        }
        runFor(1500);
        return (MainActivity) activity;
    }

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        Fragment shown = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        System.out.println("Showing: " + main.getClass().getName() + " / "
                + (shown == null ? "no fragment" : shown.getClass().getSimpleName()));
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
