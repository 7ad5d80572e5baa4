// Stand-in for the Mi game-center SDK (not served by any registry): the answer to the exit prompt.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
