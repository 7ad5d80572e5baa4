// Stand-in for the Mi game-center SDK (not served by any registry): a logged-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String sessionId;

    public MiAccountInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
