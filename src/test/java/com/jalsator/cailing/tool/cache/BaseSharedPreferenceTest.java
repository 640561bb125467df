/*
 * Writes values through BaseSharedPreference and reads them back through new instances built with
 * the same file name, so stored data is checked and not an in-memory copy. The second test writes
 * with SharedPreferencesSava and reads with BaseSharedPreference, showing both reach the same
 * named files. Robolectric's application context provides the storage.
 */
package com.jalsator.cailing.tool.cache;

import android.content.Context;

import com.jalsator.cailing.realperson.util.sp.SharedPreferencesSava;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Values saved through one wrapper instance are read back by a new one; files stay apart. */
@RunWith(RobolectricTestRunner.class)
public class BaseSharedPreferenceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedValuesAreReadBackByNewInstance() {
        new BaseSharedPreference(context, "isLogin").saveBoolean("isLogin", true);
        new BaseSharedPreference(context, "username").saveString("username", "13800138000");
        new BaseSharedPreference(context, "imgStayTime").saveInt("imgStayTime", 3);

        assertTrue(new BaseSharedPreference(context, "isLogin").getBoolean("isLogin", false));
        assertEquals("13800138000", new BaseSharedPreference(context, "username").getString("username", null));
        assertEquals(3, new BaseSharedPreference(context, "imgStayTime").getInt("imgStayTime", 1));
        // The isLogin file has no username key, so the default null comes back; each name selects
        // its own file.
        assertNull(new BaseSharedPreference(context, "isLogin").getString("username", null));

        // log out: MyProfileFragment saves null, MineFragment then gets its default
        new BaseSharedPreference(context, "username").saveString("username", null);
        assertEquals("已登录", new BaseSharedPreference(context, "username").getString("username", "已登录"));
    }

    @Test
    public void realpersonPreferencesShareTheSameFiles() {
        SharedPreferencesSava sava = SharedPreferencesSava.getInstance();
        // Keys that were never set give false and an empty string here, not null.
        assertFalse(sava.getBooleanValue(context, "isGuide", "isGuide"));
        assertEquals("", sava.getStringValue(context, "price", "price"));
        sava.savaStringValue(context, "price", "price", "9.9");
        sava.savaBooleanValue(context, "isGuide", "isGuide", true);
        // Read through the other wrapper with the same file and key, so both must use the same
        // preference files.
        assertEquals("9.9", new BaseSharedPreference(context, "price").getString("price", null));
        assertTrue(sava.getBooleanValue(context, "isGuide", "isGuide"));
    }
}
