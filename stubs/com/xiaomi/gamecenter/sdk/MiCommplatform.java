// Stand-in for the Mi game-center SDK (not served by any registry). No sign-in service is
// contacted: online, a login succeeds with a session id made here; offline, it fails. The exit
// prompt is a plain AlertDialog.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.stub.Device;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Init stores the single instance before it posts its callbacks, so getInstance stays null until
 * Init runs; the posted init reports an empty login-method list and game config 0. While a login's
 * posted result is pending, another miLogin gets LOGIN_PENDING at once.
 */
public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = -102;
    public static final int LOGIN_PENDING = -18006;
    public static final int EXIT_CONFIRMED = 10001;
    public static final int EXIT_CANCELED = 10002;

    private static MiCommplatform instance;
    private final MiAppInfo appInfo;
    private boolean loginPending;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        instance = new MiCommplatform(appInfo);
        Device.post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess(new ArrayList<String>(), 0);
                listener.onMiSplashEnd();
            }
        });
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void requestPermission(Activity activity) {
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(final Activity activity, final OnLoginProcessListener listener) {
        if (loginPending) {
            listener.finishLoginProcess(LOGIN_PENDING, null);
            return;
        }
        loginPending = true;
        Device.post(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the result is reported, so a listener may start a new
                // login from its callback.
                loginPending = false;
                if (Device.online(activity)) {
                    listener.finishLoginProcess(LOGIN_SUCCESS, new MiAccountInfo(UUID.randomUUID().toString()));
                } else {
                    listener.finishLoginProcess(LOGIN_FAILED, null);
                }
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CONFIRMED);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CANCELED);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onExit(EXIT_CANCELED);
                    }
                })
                .show();
    }
}
