// Stand-in for the Mi ad mediation SDK's feed ad (not served by any registry): a placeholder ad
// whose images are framework drawables, so that showing it needs no network.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

/**
 * Each getter returns a fixed value, the same for every ad except for the tag id in the
 * description, where the real SDK returns the served ad's own content; the logo is always null.
 */
public class MMFeedAd {
    private final String tagId;
    private List<View> clickableViews = Collections.emptyList();

    public MMFeedAd(String tagId) {
        this.tagId = tagId;
    }

    public String getTitle() {
        return "示例广告";
    }

    public String getDescription() {
        return "广告位 " + tagId;
    }

    public String getBrand() {
        return "广告";
    }

    public String getCTAText() {
        return "查看详情";
    }

    public MMAdImage getIcon() {
        return new MMAdImage("drawable://" + android.R.drawable.ic_menu_info_details);
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage("drawable://" + android.R.drawable.ic_menu_gallery));
    }

    /** 1: one large image. */
    public int getPatternType() {
        return 1;
    }

    /** 2: opens a web page. */
    public int getInteractionType() {
        return 2;
    }

    /** This ad has no logo. */
    public Bitmap getAdLogo() {
        return null;
    }

    public void registerView(Context context, ViewGroup container, View content, List<View> clickableViews,
                             List<View> creativeViews, FrameLayout.LayoutParams contentParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        this.clickableViews = clickableViews;
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            });
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews = Collections.emptyList();
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }
}
