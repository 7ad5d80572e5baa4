package com.example.carson_ho.webview_demo.SDK;

import android.app.Activity;
import android.content.Context;

/**
 * The home page's ads: the icon ad is requested as soon as the page starts, the native ad when the
 * page asks for it.
 */
public class ADManager {
    private NativeAD nativeAD;
    private iconAD iconAD;

    public ADManager(Activity activity, Context context) {
        nativeAD = new NativeAD(activity);
        nativeAD.initAD();
        iconAD = new iconAD(activity);
        iconAD.initAD();
        iconAD.requestAd();
    }

    public void showNative() {
        nativeAD.requestAd();
    }
}
