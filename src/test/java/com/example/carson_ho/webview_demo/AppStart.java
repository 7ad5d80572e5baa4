/*
 * Follows the launch by resolving the launcher activity through the package manager rather than
 * naming a class. Each later activity is built from the intent the previous one started. It prints
 * what it sees at each stage and makes no asserts.
 */
package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.njky.mnklmnq.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The host's part of starting the app, as a phone does for a first-time user: the launcher
 * activity from the manifest, the privacy dialog agreed, the splash ad run out, the home page.
 * Not a test: run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * The toast count at the last print, so printToasts reports only a toast that appeared since
     * its previous call.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity matches the ACTION_MAIN/LAUNCHER intent against the manifest. Its
        // activityInfo.name is the class built below, so a change to the manifest's launcher is
        // followed without editing this code.
        launch.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("activity: " + activity.getClass().getSimpleName());

        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + dialog.getClass().getSimpleName() + " (" + dialog.isShowing() + ")");
        // Clicking the dialog's confirm view gives consent, which starts the delayed splash ad
        // request.
        dialog.findViewById(R.id.confirm).performClick();
        System.out.println("agreed; dialog showing: " + dialog.isShowing());

        ViewGroup splash = activity.findViewById(R.id.splash_container);
        // Stops early once the container has children, or once the activity is finishing as it
        // does after a failed request. Otherwise it gives up after about 5 s.
        for (int i = 0; i < 50 && splash.getChildCount() == 0 && !activity.isFinishing(); i++) {
            Thread.sleep(100); // the splash ad is requested from a Timer thread 1 s after consent
            shadowOf(Looper.getMainLooper()).idle();
        }
        printToasts();
        System.out.println("splash ad shown in splash_container: " + (splash.getChildCount() > 0));
        // Advances the main looper's clock by 3 s, so the splash ad's display time runs out
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        printToasts();

        // The splash activity's last started intent names the home activity; building that
        // activity from the intent repeats the hand-off.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("activity: " + home.getClass().getSimpleName());
        // Takes the WebView as the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
        printToasts();
    }

    private void printToasts() {
        // Only the latest toast's text can be read, so when several toasts appeared between calls,
        // only the last one is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        toasts = ShadowToast.shownToastCount();
    }
}
