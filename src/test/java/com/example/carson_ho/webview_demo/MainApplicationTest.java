package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startRegistersTheGameSdkAndSkipsX5FromApi23() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertNotNull(MiCommplatform.getInstance());
        assertSame(app, MainApplication.application);
        assertTrue(MainApplication.x5Load);
        // Below API 23 X5 reports through cb; a successful load sets x5Load. (A failed one starts
        // X5's own download, which no test runs.)
        MainApplication.x5Load = false;
        app.cb.onViewInitFinished(true);
        assertTrue(MainApplication.x5Load);
    }
}
