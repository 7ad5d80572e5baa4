// Stand-in for the Mi ad mediation SDK (not served by any registry): what an ad request asks for.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int splashAdTimeOut;
    public int sloganColor;
    private Activity splashActivity;
    private ViewGroup splashContainer;

    public void setSplashActivity(Activity splashActivity) {
        this.splashActivity = splashActivity;
    }

    public void setSplashContainer(ViewGroup splashContainer) {
        this.splashContainer = splashContainer;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }
}
