/*
 * Inflates each layout file in the module's own res/layout through a themed inflater and collects
 * every failure, so one run lists all broken layouts instead of stopping at the first.
 */
package com.jalsator.cailing;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout of src/main/res inflates with the app theme: each view class it names exists and takes its attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The app theme is applied so that theme attributes used in the layouts can resolve.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        int count = 0;
        // The public static int fields of R.layout are the layout ids; getInt(null) reads each
        // one.
        for (Field field : R.layout.class.getFields()) {
            // R.layout also lists the libraries' layouts; those are the libraries' own
            if (!new File("src/main/res/layout", field.getName() + ".xml").exists()) {
                continue;
            }
            count++;
            try {
                // A throwaway FrameLayout parent lets the root's layout_ attributes be read, while
                // attachToRoot false keeps the view detached.
                inflater.inflate(field.getInt(null), new FrameLayout(context), false);
            } catch (Exception | Error e) {
                // Inflation wraps the real failure, often in several layers; the innermost cause
                // names the missing class or attribute.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + " (" + cause + ")");
            }
        }
        // Makes sure the test checked something, for example when it runs from a directory where
        // src/main/res/layout is not found.
        assertTrue("no layouts found", count > 0);
        assertTrue("layouts that do not inflate: " + failed, failed.isEmpty());
    }
}
