// Stand-in for the Mi ad mediation SDK's splash ad (not served by any registry). It fetches
// nothing: online, a plain placeholder fills the config's splash container until the timeout;
// offline, the request fails.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.stub.Device;

/**
 * load posts to the main thread. When online, show puts a centered text view and a top-end skip
 * button into the config's splash container and reports onAdShow. Then either the timeout clears
 * the container and reports onAdDismissed, or skip cancels that timeout, clears the container and
 * reports onAdSkip.
 */
public class MMAdSplash {
    private final Activity activity;
    private final String tagId;

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /** May be called from any thread; the listener hears on the main thread. */
    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        Device.post(new Runnable() {
            @Override
            public void run() {
                if (!Device.online(activity)) {
                    listener.onError(new MMAdError(MMAdError.ERROR_NO_NETWORK, "网络不可用"));
                    return;
                }
                show(config, listener);
            }
        });
    }

    private void show(MMAdConfig config, final SplashAdInteractionListener listener) {
        final ViewGroup container = config.getSplashContainer();
        TextView ad = new TextView(activity);
        ad.setText("广告 " + tagId);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        Button skip = new Button(activity);
        skip.setText("跳过");
        container.addView(ad);
        container.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                listener.onAdDismissed();
            }
        };
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending dismiss keeps the listener from hearing onAdDismissed after
                // onAdSkip.
                Device.cancel(dismiss);
                container.removeAllViews();
                listener.onAdSkip();
            }
        });
        listener.onAdShow();
        Device.postDelayed(dismiss, config.splashAdTimeOut);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
