/*
 * Exercises the home page's native dialog ad and its icon overlay ad under Robolectric. The tests
 * drive them through the page's JavaScript bridge, their own requestAd calls and clicks on their
 * views. Each test starts a fresh MainActivityWebkit after clearing the Constants flags, because
 * those static flags outlive an activity. Results are read from the latest dialog, the activity's
 * view tree and the log lines written under the ad code's tag.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.SDK.Constants;
import com.example.carson_ho.webview_demo.SDK.NativeAD;
import com.example.carson_ho.webview_demo.SDK.iconAD;
import com.njky.mnklmnq.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private MainActivityWebkit activity;

    @Before
    public void startHomePage() {
        // Static flags persist between tests in one JVM; if a previous test left one set, every
        // request of that kind here would be refused.
        Constants.isShowNative = false;
        Constants.isShowIcon = false;
        activity = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        // Runs work posted during setup, so the icon ad requested at startup is already on screen
        // when a test begins.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String message) {
        // Matches by prefix, so a logged line still counts when more text follows the message.
        return ShadowLog.getLogsForTag("小米").stream().anyMatch(item -> item.msg.startsWith(message));
    }

    /** The page's android.showNative(); returns the native ad dialog if one shows. */
    private NativeAD showNative() throws Exception {
        MainActivityWebkitTest.callBridge(activity.mWebview, "showNative");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null covers three cases: no dialog at all, a dialog of another kind, or one already
        // dismissed. A refused request therefore reads as null.
        return dialog instanceof NativeAD && dialog.isShowing() ? (NativeAD) dialog : null;
    }

    @Test
    public void nativeAdShowsOneFeedAdAndIsRefusedUntilClosed() throws Exception {
        NativeAD ad = showNative();
        assertTrue(Constants.isShowNative);
        assertFalse(((TextView) ad.findViewById(R.id.desc_tv)).getText().toString().isEmpty());
        ImageView image = ad.findViewById(R.id.img_iv);
        // Polls up to 50 times at 100 ms, about 5 s in all, idling the main looper each time so
        // the decoded image can reach the ImageView.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100); // the image loader decodes on its own thread
            idle();
        }
        assertNotNull(image.getDrawable());

        // Drops earlier log lines, so the check below sees only what the second, refused request
        // logged.
        ShadowLog.clear();
        showNative();
        assertTrue(logged("原生广告正在展示"));

        // Close, a background tap and an ad click each dismiss it and allow the next.
        for (int closer : new int[] {R.id.close_iv, R.id.background, R.id.top_rl}) {
            // Each pass closes the dialog through one view and then reopens it, so ad is always
            // the live dialog for the next closer and for the back-key check.
            ad.findViewById(closer).performClick();
            assertFalse(ad.isShowing());
            assertFalse(Constants.isShowNative);
            assertNotNull(ad = showNative());
        }

        // Back cancels it as well as opening the exit prompt, and the next one can show.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is handled as a tracked key press, so the down event must come before the up event.
        ad.dispatchKeyEvent(back);
        ad.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(ad.isShowing());
        assertNotNull(showNative());
    }

    @Test
    public void nativeAdLoadErrorIsLoggedAndShowsNothing() throws Exception {
        // With no active network the feed's load reports an error instead of ads.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(showNative());
        assertTrue(logged("原生广告报错"));
        assertFalse(Constants.isShowNative);
    }

    /** Gives an ad a feed that loads this one ad. */
    private void feed(Object ad, final MMFeedAd loaded) throws Exception {
        // Swaps the private mmAdFeed field by reflection, so requestAd loads exactly the given ad
        // with no network check.
        Field field = ad.getClass().getDeclaredField("mmAdFeed");
        field.setAccessible(true);
        field.set(ad, new MMAdFeed(activity, "test") {
            @Override
            public void load(MMAdConfig config, FeedAdListener listener) {
                // Answers at once on the calling thread, so the asserts right after requestAd need
                // no looper idle.
                listener.onFeedAdLoaded(Collections.singletonList(loaded));
            }
        });
    }

    @Test
    public void adsWithoutAnIconOrImagesStillShow() throws Exception {
        // The two ads check that the ad views cope with a null icon and with an empty image list.
        MMFeedAd noIcon = new MMFeedAd("test") {
            @Override
            public MMAdImage getIcon() {
                return null;
            }
        };
        MMFeedAd noImages = new MMFeedAd("test") {
            @Override
            public List<MMAdImage> getImageList() {
                return Collections.emptyList();
            }
        };
        for (MMFeedAd loaded : new MMFeedAd[] {noIcon, noImages}) {
            // Closes the icon overlay left by startup or by the previous pass; this clears
            // isShowIcon so the new iconAD is not refused.
            activity.findViewById(R.id.close_iv2).performClick();
            iconAD icon = new iconAD(activity);
            feed(icon, loaded);
            icon.requestAd();
            assertNotNull(activity.findViewById(R.id.icon_iv));
            NativeAD nativeAd = new NativeAD(activity);
            feed(nativeAd, loaded);
            nativeAd.requestAd();
            assertTrue(nativeAd.isShowing());
            // Closing clears isShowNative, so the next pass's NativeAD can show.
            nativeAd.findViewById(R.id.close_iv).performClick();
        }
    }

    @Test
    public void iconAdOverlaysTheHomePageAndIsRefusedUntilClosed() {
        assertNotNull(activity.findViewById(R.id.icon_iv));
        assertTrue(Constants.isShowIcon);
        // A second iconAD finds isShowIcon already set by the startup ad, so it logs the refusal
        // and adds no second overlay.
        iconAD icon = new iconAD(activity);
        icon.initAD();
        icon.requestAd();
        idle();
        assertTrue(logged("原生广告正在展示"));

        activity.findViewById(R.id.close_iv2).performClick();
        assertNull(activity.findViewById(R.id.icon_iv));
        assertFalse(Constants.isShowIcon);

        // A click removes it too, and the same iconAD can show again.
        icon.requestAd();
        idle();
        // A click on the ad container removes the overlay, just as the close view does.
        activity.findViewById(R.id.native_ad_container).performClick();
        assertNull(activity.findViewById(R.id.icon_iv));
        // Requesting again on the same instance shows that closing leaves an iconAD reusable.
        icon.requestAd();
        idle();
        assertNotNull(activity.findViewById(R.id.icon_iv));
    }
}
