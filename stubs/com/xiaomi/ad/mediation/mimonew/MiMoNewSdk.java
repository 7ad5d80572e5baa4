// Stand-in for the Mi ad mediation SDK (not served by any registry). It contacts no server: the
// mediation config counts as fetched while the device is online and as failed while it is not.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.stub.Device;

public class MiMoNewSdk {
    public static void init(final Context context, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        Device.post(new Runnable() {
            @Override
            public void run() {
                if (Device.online(context)) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(MMAdError.ERROR_NO_NETWORK);
                }
            }
        });
    }
}
