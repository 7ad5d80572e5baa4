/*
 * Launch screen that obtains privacy consent, then shows a splash ad and opens MainActivityWebkit.
 * onCreate checks the "yssm" flag in the "person" preferences, which Yssm writes on acceptance. If
 * the flag is set it starts the ad SDK and tells the game-center SDK that the user agreed;
 * otherwise it shows Yssm and does the same steps in its callback. Either way the ad is requested
 * one second later from a Timer thread. The canJump flag coordinates the ad's end with the
 * activity lifecycle, so the home page opens only while this activity is in the foreground.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.njky.mnklmnq.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 开屏demo
 */
public class SplashActivity extends Activity {

    public static Activity activity;
    public static  Context context;
    private boolean canJump = false;
    private static String AD_TAG_ID = "YOUR_SPLASH_AD_TAG_ID";
    private MMAdSplash mAdSplash;
    /**
     * Overwritten in onCreate by the intent's "timeout" extra (3000 when absent) and passed to the
     * ad as splashAdTimeOut.
     */
    private int timeout = 1000;
    SharedPreferences person;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(R.layout.activity_splash);
        timeout = getIntent().getIntExtra("timeout",3000);
        mAdSplash = new MMAdSplash(SplashActivity.this, AD_TAG_ID);
        // The splash object's onCreate is called here, before requestAd calls load on it.
        mAdSplash.onCreate();
        person =  this.getSharedPreferences("person",Context.MODE_PRIVATE);

        boolean yssm = person.getBoolean("yssm",false);
        MainApplication mainApplication = new MainApplication();
        if(yssm){
            mainApplication.startYM();
            MiCommplatform.getInstance().onUserAgreed(SplashActivity.this);
            // The Timer thread runs the task once, and timer.cancel inside run lets that thread
            // end after the single ad request.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestAd();
                    timer.cancel();
                }
            }, 1000);
        }else {
            Log.e("小米","用户未同意隐私声明");
            Yssm yssmDialog = new Yssm(SplashActivity.this, new Yssm.authCallback() {
                @Override
                public void callback(boolean state) {
                    mainApplication.startYM();
                    MiCommplatform.getInstance().onUserAgreed(SplashActivity.this);
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            requestAd();
                            timer.cancel();
                        }
                    }, 1000);
                }
            });
            yssmDialog.show();
        }



    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, an ad dismissal only sets canJump to true instead of navigating.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the ad ends while paused, so the listener sets canJump to true; on return this
        // branch opens the home page. On the first resume canJump is false, and it only becomes
        // true afterwards.
        if (canJump) {
            goHomePage();
        }
        canJump = true;
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * The ad is requested with a fixed 1080×1920 image and view size. The slogan color comes from
     * the slogan view group's background, which must be a ColorDrawable for the cast to succeed.
     */
    private void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.splashAdTimeOut = timeout;
        adConfig.setSplashActivity(SplashActivity.this);
        adConfig.setSplashContainer(findViewById(R.id.splash_container));
        adConfig.sloganColor = ((ColorDrawable) findViewById(R.id.slogan_view_group).getBackground()).getColor();
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdDismissed() {
                if (canJump) {
                    goHomePage();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onAdSkip() {
                if (canJump) {
                    goHomePage();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onError(MMAdError mmAdError) {
                Log.e("小米", "开屏加载失败：" + mmAdError);
                Toast.makeText(SplashActivity.this, getString(R.string.ad_load_error, mmAdError.errorMessage), Toast.LENGTH_SHORT).show();
                goHomePage();
            }

            @Override
            public void onAdShow() {
                Toast.makeText(SplashActivity.this, R.string.ad_loaded, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClicked() {
                Toast.makeText(SplashActivity.this, R.string.ad_click, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * finish() removes the splash screen from the back stack, so Back in the main screen does not
     * return here.
     */
    private void goHomePage() {
        startActivity(new Intent(SplashActivity.this, MainActivityWebkit.class));
        finish();
    }
}
