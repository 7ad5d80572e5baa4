// Stand-in for the Mi ad mediation SDK (not served by any registry): the result of MiMoNewSdk.init.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
