// Stand-in for the H5 box library (not served by any registry): it only keeps the activity and
// the WebView that the game page runs in.
package com.lemuellabs.h5box;

import android.app.Activity;
import android.webkit.WebView;

public class H5BoxWebkit {
    private final Activity activity;
    private final WebView webView;

    public H5BoxWebkit(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
