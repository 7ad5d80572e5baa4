/*
 * Drives SplashActivity under Robolectric through consent, the splash ad and the hand-off to
 * MainActivityWebkit. Consent is stored as the "yssm" boolean in the "person" preferences, so
 * agreedBefore makes the dialog skip. Each test then waits for the ad's answer with awaitAd. It
 * advances the main looper's clock to run out the display time, then checks that the home page was
 * started and the splash is finishing.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.njky.mnklmnq.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private ActivityController<SplashActivity> start(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private void agreedBefore() {
        // commit writes the value synchronously, so it is stored before the activity reads it.
        app.getSharedPreferences("person", Context.MODE_PRIVATE).edit().putBoolean("yssm", true).commit();
    }

    /** The ad is requested from a Timer thread 1 s after consent; waits for its answer. */
    private ViewGroup awaitAd(SplashActivity activity) throws InterruptedException {
        ViewGroup container = activity.findViewById(R.id.splash_container);
        // Up to 50 polls of 100 ms each. It exits early once the ad has added views, or once the
        // activity finishes after an error.
        for (int i = 0; i < 50 && container.getChildCount() == 0 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return container;
    }

    private void assertOpenedHomePage(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityWebkit.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartAsksConsentThenShowsTheSplashAdAndOpensTheHomePage() throws Exception {
        SplashActivity activity = start(new Intent()).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Yssm && dialog.isShowing());
        // Neither back nor a touch outside can dismiss the consent dialog; only confirm closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("person", Context.MODE_PRIVATE).getBoolean("yssm", false));

        // A loaded ad puts two views in the container; the click test treats child 0 as the ad and
        // child 1 as the skip control.
        assertEquals(2, awaitAd(activity).getChildCount());
        assertEquals(app.getString(R.string.ad_loaded), ShadowToast.getTextOfLatestToast());
        // After 2999 ms the home page has not opened, and one more millisecond opens it, which
        // pins the default display time at exactly 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertOpenedHomePage(activity);
    }

    @Test
    public void laterStartSkipsConsentAndTakesTheTimeoutFromTheIntent() throws Exception {
        agreedBefore();
        // A "timeout" extra of 500 replaces the default, so 500 ms of looper time is enough to end
        // the ad.
        SplashActivity activity = start(new Intent().putExtra("timeout", 500)).get();
        assertNull(ShadowDialog.getLatestDialog());
        awaitAd(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertOpenedHomePage(activity);
    }

    @Test
    public void adEndingWhilePausedOpensTheHomePageOnResume() throws Exception {
        agreedBefore();
        ActivityController<SplashActivity> controller = start(new Intent());
        awaitAd(controller.get());
        // While the activity is paused, the end of the display time does not start the home page
        // even after 3000 ms; resuming starts it.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        assertOpenedHomePage(controller.get());
    }

    @Test
    public void adClickToastsBackIsIgnoredAndSkipOpensTheHomePage() throws Exception {
        agreedBefore();
        SplashActivity activity = start(new Intent()).get();
        ViewGroup container = awaitAd(activity);
        container.getChildAt(0).performClick();
        assertEquals(app.getString(R.string.ad_click), ShadowToast.getTextOfLatestToast());
        // Back is ignored while the ad shows, so the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        container.getChildAt(1).performClick();
        assertOpenedHomePage(activity);
    }

    @Test
    public void adErrorToastsItsMessageAndOpensTheHomePageAtOnce() throws Exception {
        agreedBefore();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request fails. The toast carries the error's message, and the
        // home page opens without waiting for any timer.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity activity = start(new Intent()).get();
        awaitAd(activity);
        assertEquals(app.getString(R.string.ad_load_error, "网络不可用"), ShadowToast.getTextOfLatestToast());
        assertOpenedHomePage(activity);
    }
}
