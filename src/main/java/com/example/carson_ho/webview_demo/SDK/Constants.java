package com.example.carson_ho.webview_demo.SDK;

public class Constants {
    /** Set while a native ad dialog shows; NativeAD refuses new requests until it is cleared. */
    public static boolean isShowNative = false;
    /** Set while the icon ad shows; iconAD refuses new requests until it is cleared. */
    public static boolean isShowIcon = false;
}
