/*
 * Application subclass that initialises the game-center SDK when the process starts and tracks
 * loading of the X5 web kernel in the static x5Load flag. From API 23 upward the flag is set to
 * true at once and X5 is not initialised. Below that, loadX5(false) starts X5 initialisation, and
 * the PreInitCallback feeds each outcome back into loadX5, which starts initialisation again after
 * a failure. startSDK (reached through startYM) initialises the ad mediation SDK only when a
 * caller invokes it.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.statistics.common.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MainApplication extends Application{
    private static String TAG = "小米";
    public static boolean x5Load = false;
    QbSdk.PreInitCallback cb;
    public static Application application;
    public static Activity activity;
    public static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        context=this;
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> arg0, int arg1) {
                Log.i(TAG, "Init success");
            }

            @Override
            public void onMiSplashEnd() {
                Log.i(TAG, "onMiSplashEnd");
            }
        });

        // The callback must be created before the version check below, because loadX5(false)
        // passes cb to initX5Environment.
        cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app"," onViewInitFinished is " + arg0);
                loadX5(arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            x5Load = true;
        }else{
            loadX5(false);
        }

    }


    public void startYM(){

        startSDK();

    }



    /**
     * Uses the static context set in onCreate, not this instance, so the call depends on the
     * running Application's onCreate having completed.
     */
    public void startSDK(){
        //去调用小米广告sdk
        MiMoNewSdk.init(context, "YOUR_MI_APP_ID", "迷你恐龙模拟器",
                new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(),
                new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                MLog.d(TAG, "mediation config init success");
            }

            @Override
            public void onFailed(int i) {
                MLog.d(TAG, "mediation config init failed");
            }
        });
    }

    /**
     * true only records success in x5Load; false starts X5 initialisation, and its outcome
     * re-enters here through cb.
     */
    public void loadX5(boolean finished){

        if(finished){
            //表示x5内核加载成功
            x5Load = true;
            Log.d("ryw1","+++++++++++ load true");

        }else{

            Log.d("ryw1","+++++++++++ load false");
            QbSdk.initX5Environment(getApplicationContext(),cb);

        }


    }


}
