/*
 * Shows one feed ad from the Xiaomi mediation SDK inside a dialog. initAD builds the loader, and
 * requestAd then asks for one ad. On success, updateContent logs the ad's fields, and renderAd
 * fills the dialog's views, registers the ad and shows the dialog. The static
 * Constants.isShowNative flag is shared state that gates loading. Pressing back also opens the
 * platform's exit prompt.
 */
package com.example.carson_ho.webview_demo.SDK;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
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
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import java.util.ArrayList;
import java.util.List;

public class NativeAD extends Dialog {
    /**
     * These hold the last loaded ad and the last load error. LiveData.setValue may only be called
     * on the main thread, so the load callbacks that write these fields must run there.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private MMAdFeed mmAdFeed;
    private ViewGroup mAdViewContainer;
    private ViewGroup mAdContent;
    private TextView mCTAView;
    public Activity activity;
    public static final String TAG = "小米";


    public NativeAD(Activity activity) {
        // The layout is set once here, so every later ad is rendered into these same views.
        super(activity, R.style.app_dialog);
        this.activity = activity;
        // The shared image loader is initialised here, before showImage calls displayImage on it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        setContentView(R.layout.nativead);
        mAdViewContainer = findViewById(R.id.native_ad_container);
        mAdContent = findViewById(R.id.top_rl);
    }

    public void initAD() {
        // mmAdFeed stays null until this runs, so initAD has to be called before requestAd reaches
        // load.
        mmAdFeed = new MMAdFeed(MainApplication.application, "YOUR_NATIVE_AD_PLACEMENT_ID");
        mmAdFeed.onCreate();
    }

    public void requestAd() {
        // Constants.isShowNative is set only after an ad loads and is cleared only on click, close,
        // background tap or back. Until one of those happens, every later request is refused.
        if(Constants.isShowNative){
            Log.e(TAG ,"原生广告正在展示或者冷却");
            return;
        }
        // One ad is requested, with images sized 240 by 240.
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                // A null or empty result is published as an error with code -100, and isShowNative
                // stays false, so a later request may try again.
                if (ads == null || ads.size() == 0) {
                    mAdError.setValue(new MMAdError(-100));
                    return;
                } else {
                    mAd.setValue(ads.get(0));
                }

                // renderAd shows the dialog before the flag is set, so isShowNative turns true
                // only after the ad is on screen.
                onAdLoaded(ads.get(0));
                Log.e(TAG ,"原生广告成功");
                Constants.isShowNative = true;
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                // A failed load leaves isShowNative as it was, so retrying is allowed.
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
     * The ad's fields are gathered into one text block that is only logged at debug level. No view
     * is touched here.
     */
    private void updateContent(MMFeedAd ad) {
        String title = ad.getTitle();
        String description = ad.getDescription();
        String imageUrls = getImageUrl(ad);
        String brand = ad.getBrand();
        String ctaTexts = ad.getCTAText();
        // An ad without an icon logs an empty icon URL instead of failing on null.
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
     * Each URL is followed by a newline, so images a and b give "a\nb\n". That is why the next
     * label in updateContent starts without its own newline.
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
     * Pattern types 1 and 2 each get their own label, while 3 and 4 share one. Any other value,
     * such as 0 or 5, gets the fallback label.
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
     * Any value outside 0 to 4 keeps the initial "unknown", the same result as case 0.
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

        // The clickable list holds only mAdContent, which registerView also receives as the
        // content view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mAdContent);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(0, 0);
        TextView tv = findViewById(R.id.desc_tv);
        tv.setText(ad.getDescription());
        ImageView logoIv = findViewById(R.id.logo_iv);
        // Setting null clears a logo left by an earlier ad, because this dialog's views are reused
        // for each ad.
        if (ad.getAdLogo() != null) {
            logoIv.setImageBitmap(ad.getAdLogo());
        } else {
            logoIv.setImageBitmap(null);
        }

        // Only the first image is shown. An ad without images leaves the image view empty.
        if (!ad.getImageList().isEmpty()) showImage(ad.getImageList().get(0).getUrl(), findViewById(R.id.img_iv));

        // onAdClicked destroys the outer ad captured by renderAd, not its mmFeedAd parameter. The
        // same captured ad is destroyed by the close and background handlers.
        ad.registerView(activity, mAdViewContainer, mAdContent, clickableViews, null, contentParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd ad) {


            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {

                Log.e(TAG ,"点击原生广告！！！！！");
                dismiss();
                if (ad != null) ad.destroy();
                Constants.isShowNative = false;
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError error) {

            }
        }, null);

        // The close button and background tap repeat the click cleanup. These paths and back must
        // clear isShowNative, or no further native ad can ever load.
        View closeView = findViewById(R.id.close_iv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ad != null) ad.destroy();
                Constants.isShowNative = false;
            }
        });

        View backgroundView = findViewById(R.id.background);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ad != null) ad.destroy();
                Constants.isShowNative = false;
            }
        });
        // The dialog is shown last, after its views are filled and the ad is registered.
        show();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is routed through the platform exit prompt instead of only closing the dialog. The
        // super call still runs, so the dialog's default back handling also happens, and the
        // flag is cleared as on the other close paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Constants.isShowNative = false;
            Log.d(TAG ,"用户点击返回按钮");
            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    // 10001: the player confirmed leaving the game
                    if (code == 10001) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }

            });
        }
        // Returning super's result lets the dialog's usual back-key handling run as well.
        return super.onKeyDown(keyCode, event);
    }

}
