// Stand-in helper shared by the stand-ins for the Mi ad mediation SDK and the Mi game-center SDK,
// which no registry serves: the network state and the main thread that their results are reported on.
package com.xiaomi.stub;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class Device {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Whether the device has a connected active network, which the real services would need. */
    public static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void post(Runnable result) {
        MAIN.post(result);
    }

    public static void postDelayed(Runnable result, long delayMillis) {
        MAIN.postDelayed(result, delayMillis);
    }

    public static void cancel(Runnable result) {
        MAIN.removeCallbacks(result);
    }
}
