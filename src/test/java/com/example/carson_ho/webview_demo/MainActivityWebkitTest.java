/*
 * Checks MainActivityWebkit under Robolectric: the game page load and its "android" JavaScript
 * bridge, login results, the exit prompt, volume keys, the WebView's lifecycle handling, and the
 * scripts the app evaluates in the page. A fresh activity is built before each test, with the
 * static ad flags cleared first. Tests observe the page side through the shadow WebView: the last
 * loaded URL, the last evaluated script and the registered bridge object. AdTest reuses
 * callBridge.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.SDK.Constants;
import com.example.carson_ho.webview_demo.SDK.E_mail;
import com.example.carson_ho.webview_demo.SDK.Yssm_main;
import com.njky.mnklmnq.mi.R;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWebkitTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivityWebkit> controller;
    private MainActivityWebkit activity;
    private WebView webView;

    @Before
    public void startHomePage() {
        // Cleared because these static flags survive from earlier tests and would stop the startup
        // ads from showing.
        Constants.isShowNative = false;
        Constants.isShowIcon = false;
        // The controller is kept so tests can drive pause, resume and destroy later.
        controller = Robolectric.buildActivity(MainActivityWebkit.class).setup();
        activity = controller.get();
        webView = activity.mWebview;
        // Runs posted work, such as the login toast that the first test checks.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastScript() {
        // Only the most recent script is kept, so each check must come right after the call
        // expected to produce it.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** Calls the bridge the way the page's android.NAME() does. */
    static void callBridge(WebView webView, String name) throws Exception {
        // Looks up the object registered under the name the page uses and invokes the named public
        // no-argument method on it by reflection, as the page's script would. It then idles so
        // that anything the method posted has run.
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        bridge.getClass().getMethod(name).invoke(bridge);
        idle();
    }

    @Test
    public void homePageLoadsTheGamePageWithItsBridgeAndLogsIn() throws Exception {
        assertEquals("file:///android_asset/web/index.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset proves that the loaded URL points at a file packaged with the app;
        // open throws if the file is absent.
        activity.getAssets().open("web/index.html").close();
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Pages loaded from file URLs must not be granted universal access to other origins.
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertNotNull(shadowOf(webView).getJavascriptInterface("android"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.adManager);
    }

    @Test
    public void loginResultsToastAndAFailureOffersARetry() throws Exception {
        Field session = MainActivityWebkit.class.getDeclaredField("session");
        session.setAccessible(true);
        // Result code 0 with account info stores that account's session, read here through the
        // private session field.
        activity.finishLoginProcess(0, new MiAccountInfo("s1"));
        idle();
        assertEquals("s1", session.get(activity));

        // -18006 only shows a toast and leaves the session alone. -102 shows a different toast,
        // keeps the old session and opens a MiLogin retry dialog.
        activity.finishLoginProcess(-18006, null);
        idle();
        assertEquals("正在登录", ShadowToast.getTextOfLatestToast());

        activity.finishLoginProcess(-102, null);
        idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("s1", session.get(activity));
        MiLogin retry = (MiLogin) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // Confirming closes the dialog and logs in again. That attempt succeeds here and stores a
        // session other than s1.
        retry.findViewById(R.id.auth_confirm_btn).performClick();
        assertFalse(retry.isShowing());
        idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(session.get(activity).equals("s1"));
    }

    @Test
    public void pageOpensThePrivacyStatementAndTheContactEmail() throws Exception {
        // showYSSM and showEmail each start an activity; building it from the started intent
        // confirms it displays the expected string.
        callBridge(webView, "showYSSM");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Yssm_main.class.getName(), intent.getComponent().getClassName());
        Yssm_main statement = Robolectric.buildActivity(Yssm_main.class, intent).setup().get();
        assertNotNull(findText(statement.getWindow().getDecorView(), app.getString(R.string.privacy_statement)));

        callBridge(webView, "showEmail");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(E_mail.class.getName(), intent.getComponent().getClassName());
        E_mail email = Robolectric.buildActivity(E_mail.class, intent).setup().get();
        assertNotNull(findText(email.getWindow().getDecorView(), app.getString(R.string.contact_email)));
    }

    private static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole view tree by text, so the check does not depend on how the screen
        // lays out its views.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void backOpensTheExitPromptWhichEndsTheProcessOnlyOnConfirm() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The negative button closes the exit prompt without killing the process; the positive
        // button kills this process, as ShadowProcess records.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void volumeKeysStepTheMediaVolumeWithinItsEnds() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: at volume 5, the presses expect 4, 3, 2, 1, 0, then Math.max(0, -1) = 0. That
        // last press checks that the volume stays at the floor.
        for (int expected = audio.getStreamVolume(AudioManager.STREAM_MUSIC) - 1; expected >= -1; expected--) {
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            assertEquals(Math.max(0, expected), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        // Starts at 1 because the loop above left the volume at 0. With a max of 15 there are 16
        // presses, and the last expects Math.min(15, 16) = 15.
        for (int expected = 1; expected <= max + 1; expected++) {
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertEquals(Math.min(max, expected), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void pauseAndResumePauseTheWebViewAndHideTheNavigationBar() {
        View decor = activity.getWindow().getDecorView();
        // The flags are cleared before each lifecycle step, so a set HIDE_NAVIGATION bit can only
        // come from that step, pause or resume.
        decor.setSystemUiVisibility(0);
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        decor.setSystemUiVisibility(0);
        controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void closeBlanksAndDestroysTheWebView() {
        // Runs the whole teardown a closing activity goes through, then checks each thing done to
        // the WebView.
        controller.pause().stop().destroy();
        assertEquals("", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void appCallsIntoThePageAndReportsTheLoginOnceInGameWithAnId() {
        // Each handler evaluates one fixed SDK function in the page, whatever message it receives.
        activity.adSuccessHandler.sendEmptyMessage(0);
        idle();
        assertEquals("SDK.AdSuccess();", lastScript());
        activity.adFailHandler.sendEmptyMessage(0);
        idle();
        assertEquals("SDK.AdFail();", lastScript());
        activity.resetFlagHandler.sendEmptyMessage(0);
        idle();
        assertEquals("SDK.ReSetFlag();", lastScript());

        // loginCallBack reports only when isLoadGame is true and an ANDROID_ID is set. When either
        // is missing, nothing is evaluated and the ReSetFlag script stays last.
        activity.isLoadGame = true;
        activity.loginCallBack();
        idle();
        assertEquals("no id yet", "SDK.ReSetFlag();", lastScript());
        // Sets the id that the report then carries.
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "uid1");
        activity.isLoadGame = false;
        activity.loginCallBack();
        idle();
        assertEquals("not in game", "SDK.ReSetFlag();", lastScript());
        activity.isLoadGame = true;
        activity.loginCallBack();
        idle();
        assertEquals("SDK.LoginFinish(\"uid1\");", lastScript());
        // After the report, a further loginCallBack evaluates nothing and AdSuccess stays the last
        // script, so the login is reported once.
        activity.adSuccessHandler.sendEmptyMessage(0);
        activity.loginCallBack();
        idle();
        assertEquals("only once", "SDK.AdSuccess();", lastScript());
    }

    @Test
    public void networkIsAvailableOnlyWithAConnectedActiveNetwork() {
        // The default shadow network counts as available.
        assertTrue(MainActivityWebkit.isNetworkAvailable(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active network that is not connected counts as unavailable, and so does having no
        // active network at all.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(MainActivityWebkit.isNetworkAvailable(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(MainActivityWebkit.isNetworkAvailable(app));
    }
}
