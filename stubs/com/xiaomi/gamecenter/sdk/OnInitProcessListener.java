// Stand-in for the Mi game-center SDK (not served by any registry): the result of MiCommplatform.Init.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int gameConfig);

    void onMiSplashEnd();
}
