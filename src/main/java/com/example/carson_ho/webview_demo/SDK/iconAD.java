/*
 * Shows one feed ad as an overlay added straight into the activity's content rather than a dialog.
 * The layout is inflated once and wrapped in a FrameLayout that is reused for every ad. initAD
 * must run before requestAd. A successful load logs the ad, binds it to the inflated view and
 * attaches the frame. Constants.isShowIcon gates loading: a successful load sets it, and a click
 * or close clears it, empties the frame and destroys the ad.
 */
package com.example.carson_ho.webview_demo.SDK;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.MainApplication;
import com.njky.mnklmnq.mi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class iconAD {
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private MMAdFeed mmAdFeed;
    private ViewGroup mAdViewContainer;
    private ViewGroup mAdContent;
    private TextView mCTAView;
    public Activity activity;
    public static final String TAG = "小米";

    /**
     * The frame is created once in the constructor and stays attached to the activity after the
     * first render. Only its child changes between ads.
     */
    private FrameLayout frameLayout = null;
    private View iconView;

    public iconAD(Activity activity) {
        // The layout is inflated without a parent so it can be added to frameLayout later.
        iconView = activity.getLayoutInflater().inflate(R.layout.activity_native_text_icon_512_512, null);
        this.activity = activity;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));

        mAdViewContainer = iconView.findViewById(R.id.native_ad_container);
        // Both fields refer to the same container view, which registerView receives as both the
        // container and the content.
        mAdContent = iconView.findViewById(R.id.native_ad_container);
        frameLayout = new FrameLayout(activity);
    }

    public void initAD() {
        // mmAdFeed stays null until this runs, so initAD has to be called before requestAd reaches
        // load.
        mmAdFeed = new MMAdFeed(MainApplication.application, "YOUR_ICON_AD_PLACEMENT_ID");
        mmAdFeed.onCreate();
    }

    public void requestAd() {
        if(Constants.isShowIcon){
            Log.e(TAG ,"原生广告正在展示");
            return;
        }
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                // A null or empty list is reported with code -100 and leaves isShowIcon false, so
                // another request is allowed.
                if (ads == null || ads.size() == 0) {
                    mAdError.setValue(new MMAdError(-100));
                    return;
                } else {
                    mAd.setValue(ads.get(0));
                }

                // isShowIcon becomes true only after renderAd has attached the frame.
                onAdLoaded(ads.get(0));
                Log.e(TAG ,"原生广告成功");
                Constants.isShowIcon = true;
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                // A failed load leaves isShowIcon unchanged, so a retry can go ahead.
                mAdError.setValue(error);
                Log.e(TAG ,"原生广告报错：     " + error.toString());
            }
        });
    }

    private void onAdLoaded(MMFeedAd ad) {
        updateContent(ad);
        renderAd(ad);
    }

    /**
     * The ad's fields are only logged here. No view is changed.
     */
    private void updateContent(MMFeedAd ad) {
        String title = ad.getTitle();
        String description = ad.getDescription();
        String imageUrls = getImageUrl(ad);
        String brand = ad.getBrand();
        String ctaTexts = ad.getCTAText();
        String icons = ad.getIcon() == null ? "" : ad.getIcon().getUrl();
        String template_types = ad.getPatternType() + " ";
        String name = getAdStyleName(ad.getPatternType());
        String type = getInteractType(ad.getInteractionType());
        String info = "广告标题:" + title +
                "\n广告描述:" + description +
                "\n广告主图:" + imageUrls +
                "广告标识:" + brand +
                "\n操作按钮文案:" + ctaTexts +
                "\n广告图标:" + icons +
                "\n广告类别:" + template_types + name +
                "\n广告类型:" + type + "\n";
        Log.d(TAG , info);
    }

    /**
     * Each URL ends with a newline, so two images give "a\nb\n". The following label in
     * updateContent therefore has no leading newline.
     */
    private String getImageUrl(MMFeedAd ad) {
        StringBuilder stringBuilder = new StringBuilder();
        for (MMAdImage image : ad.getImageList()) {
            stringBuilder.append(image.getUrl() + "\n");
        }
        return stringBuilder.toString();
    }

    private void showImage(String imageUrl, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }

    /**
     * Types 1 and 2 have their own labels, 3 and 4 share one, and any other value gets the
     * fallback label.
     */
    private String getAdStyleName(int type) {
        if (1 == type) {
            return "大图";
        } else if (2 == type) {
            return "小图";
        } else if (4 == type || 3 == type) {
            return "组图";
        } else {
            return "未知";
        }
    }

    /**
     * Values outside 0 to 4 keep the initial "unknown".
     */
    private String getInteractType(int type) {
        String name = "unknown";
        switch (type) {
            case 0:
                name = "unknown";
                break;
            case 1:
                name = "download";
                break;
            case 2:
                name = "webpage";
                break;
            case 3:
                name = "deeplink";
                break;
            case 4:
                name = "makecall";
                break;
        }
        return name;
    }

    private void renderAd(final MMFeedAd ad) {

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mAdContent);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(0, 0);

        // Only the first image of the list is displayed. If the list is empty, the icon view stays
        // empty.
        if (!ad.getImageList().isEmpty()) showImage(ad.getImageList().get(0).getUrl(), iconView.findViewById(R.id.icon_iv));

        ad.registerView(activity, mAdViewContainer, mAdContent, clickableViews, null, contentParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd ad) {
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                Log.e(TAG ,"点击原生广告！！！！！");
                // Emptying the frame detaches iconView so the next render can add it again. Adding
                // a view that already has a parent throws IllegalStateException.
                frameLayout.removeAllViews();
                Constants.isShowIcon = false;
                if (ad != null) ad.destroy();
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError error) {
            }
        }, null);

        View closeView = iconView.findViewById(R.id.close_iv2);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does the same cleanup as a click, so either path lets requestAd load again.
                frameLayout.removeAllViews();
                Constants.isShowIcon = false;
                if (ad != null) ad.destroy();
            }
        });

        // These params give the frame content width and full height, and are used only when it is
        // first attached.
        FrameLayout.LayoutParams mFrameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        // On the first render the frame has no parent yet, so this call has no effect. On later
        // renders it lifts the attached frame above the other content views.
        frameLayout.bringToFront();
        frameLayout.addView(iconView);
        // After a click or close frameLayout stays attached, empty, and the next load refills it.
        if (frameLayout.getParent() == null) activity.addContentView(frameLayout, mFrameLayoutParams);
    }

}
