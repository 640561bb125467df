/*
 * Checks that Robolectric starts the manifest's MyApplication and that its startup code stored the
 * instance in each static holder and read the app id setting.
 */
package com.jalsator.cailing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jalsator.cailing.realperson.base.MyApplication1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsUnderItsOwnManifestAndRunsItsInits() {
        // The cast works only if Robolectric created the application class named in the manifest.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getContext());
        assertSame(app, MyApplication.myApplication);
        // The holder in the realperson package must point to the same instance.
        assertSame(app, MyApplication1.context);
        // initData read the iFlytek app id through the preference wrapper (never written: the default)
        assertEquals("YOUR_IFLYTEK_APP_ID", MyApplication.appKey_id);
    }
}
