// Stand-in for the Mi ad mediation SDK (not served by any registry): a failed ad request.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int ERROR_NO_NETWORK = -1;

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode) {
        this(errorCode, "错误码 " + errorCode);
    }

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
