package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.view.View;

public class SDKDemoUtils {
    /** Hides the navigation bar until the user swipes it back, and the status bar with it. */
    public static void hideBottomUIMenu(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
