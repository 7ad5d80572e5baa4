/*
 * Hosts a web game in a full-screen WebView loaded from the bundled assets and bridges it to
 * native code. onCreate configures the WebView and exposes a JavaScript object named "android"
 * whose methods open the privacy or e-mail screens or show a native ad. It then starts the
 * game-center login, whose result arrives in finishLoginProcess and is posted to DemoHandler for a
 * toast or, on failure, a retry dialog. Native code reaches back into the page by calling SDK.*
 * functions through evaluateJavascript, from the public ad handlers and from loginCallBack. The
 * public static fields expose this instance's Activity and WebView, so those handlers depend on
 * onCreate having run first.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.example.carson_ho.webview_demo.SDK.ADManager;
import com.example.carson_ho.webview_demo.SDK.E_mail;
import com.example.carson_ho.webview_demo.SDK.Yssm_main;
import com.lemuellabs.h5box.H5BoxWebkit;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/****
 * @discription app主窗口
 */
public class MainActivityWebkit extends Activity implements OnLoginProcessListener{

    /**
     * Message codes posted to handler by finishLoginProcess and matched in
     * DemoHandler.handleMessage; any other value falls to its default branch and does nothing.
     */
    public static final int MSG_DO_NOT_REPEAT_OPERATION = 70000;
    public static final int MSG_LOGIN_SUCCESS = 30000;
    public static final int MSG_LOGIN_FAILED = 40000;

    WebView mWebview;
    WebSettings mWebSettings;
    AudioMngHelper audio;
    TextView tishi;
    ViewGroup vg;
    String TAG = "adsdk-open-";
    /**
     * Assigned only near the end of onCreate; the three ad handlers below dereference it, so a
     * message they receive before then ends in a NullPointerException.
     */
    private static WebView mW;
    private static  MiAccountInfo accountInfo ;
    private String session;
    /**
     * Set in onCreate and used by the JavaScript bridge and loginCallBack to post work to the UI
     * thread.
     */
    public static Activity activity;
    public  static  Context context;
    ADManager adManager;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * that thread's looper, which is what lets the login callback show toasts and dialogs.
     */
    private Handler handler = new DemoHandler();
    /**
     * Ignores msg.what: any message replaces tishi's text with the weak-network notice.
     */
    Handler handlertishi = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
           tishi.setText("网络不给力，请检查网络后重试");
        };
    };
    /**
     * Each of these three handlers ignores msg.what and calls one SDK function in the page
     * (AdSuccess, AdFail or ReSetFlag); the JavaScript return value is discarded.
     */
    public Handler adSuccessHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
           mW.evaluateJavascript("SDK.AdSuccess();", new ValueCallback<String>() {
               @Override
               public void onReceiveValue(String value) {

               }
           });
        };
    };
    public Handler adFailHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK.AdFail();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        };
    };
    public Handler resetFlagHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK.ReSetFlag();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        };
    };

    public Handler handlerinit = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        };
    };

    @Override
    public void finishLoginProcess(int code, MiAccountInfo arg1) {
        switch (code) {
            case 0:
                accountInfo = arg1;
                session = arg1.getSessionId();
                handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                break;
            case -18006:
                // 登录操作正在进行中
                handler.sendEmptyMessage(MSG_DO_NOT_REPEAT_OPERATION);
                break;
            default:
                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        context = this;
        mWebview = new WebView(this);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);
        //我们设置的存储到手机上的路径
        //getCacheDir() 方法用于获取 /data/data//cache目录
        String appCachePath = this.getApplication().getCacheDir().getAbsolutePath();
        this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();

        // The application cache is stored under the app's own cache directory computed above.
        mWebview.getSettings().setAppCachePath(appCachePath);
        mWebview.getSettings().setDatabaseEnabled(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//默认
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        mWebview.getSettings().setAllowFileAccess(true);// 可以读取文件缓存(manifest生效)
        mWebSettings = mWebview.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm. SINGLE_COLUMN);//使用自适应布局
        // The page is loaded from the APK's assets folder, so the first load needs no network.
        mWebview.loadUrl("file:///android_asset/web/index.html");
        setContentView(mWebview);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The object is exposed to the page as window.android. @JavascriptInterface methods are
        // called on a WebView background thread, so each one switches to the UI thread through
        // activity.runOnUiThread before starting an activity or touching adManager.
        mWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showYSSM() {
                System.out.println("JS调Java显示隐私");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivityWebkit.this,Yssm_main.class);
                        startActivity(intent);

                    }
                });
            }

            @JavascriptInterface
            public void showEmail() {
                System.out.println("JS调Java显示邮箱");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivityWebkit.this,E_mail.class);
                        startActivity(intent);

                    }
                });
            }

            @JavascriptInterface
            public void showNative() {
                System.out.println("JS调Java原生广告");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // adManager is created only at the end of onCreate.
                        adManager.showNative();
                    }
                });
            }
        }
                ,"android");


        mWebview.setWebChromeClient(new WebChromeClient() {
            // 获取网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
            }

            // 获取加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; only the final value also logs the vg field.
                if (newProgress < 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);
                } else if (newProgress == 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);
                    Log.i("qygad",vg+"");
                }
            }
        });

        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了");
            }

        });

        //获取H5盒子实例，初始化h5盒子
       new H5BoxWebkit(activity,mWebview);
        // Used by onKeyDown to change the volume when a volume key is pressed.
        audio = new AudioMngHelper(this);

        /*把主窗口W丢给共享变量*/
        mW = mWebview;
        // The permission request, the user-agreement notice and the login are sent to the SDK in
        // this order. Because this activity is passed as the listener, the login result comes back
        // through finishLoginProcess.
        MiCommplatform.getInstance().requestPermission(MainActivityWebkit.this);
        MiCommplatform.getInstance().onUserAgreed(MainActivityWebkit.this);
        MiCommplatform.getInstance().miLogin(this,this);
        adManager = new ADManager(activity,context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------keyCode" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回
            Log.d(TAG, "用户点击返回按钮");
            MiCommplatform.getInstance().miAppExit(MainActivityWebkit.this, new OnExitListner() {
                @Override
                public void onExit(int errorcode) {
                    // 10001：用户确认退出
                    if(errorcode== 10001){
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Each volume key sets the level to the value returned by AudioMngHelper's matching
            // step method.
            audio.setVoice100(audio.subVoice100());
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.setVoice100(audio.addVoice100());
        }

        return false;
    }

    /**
     * 处理Activity状态
     */
    @Override
    protected void onPause() {
        // Pauses the WebView's page activity along with the activity, then hides the navigation
        // bar again.
        mWebview.onPause();
        super.onPause();
        /*隐藏导航栏*/
        SDKDemoUtils.hideBottomUIMenu(MainActivityWebkit.this);
    }

    @Override
    protected void onResume() {
        mWebview.onResume();
        // WebView timers are process-wide, so resumeTimers restarts JavaScript timers for every
        // WebView, not just this one.
        mWebview.resumeTimers();
        super.onResume();
        SDKDemoUtils.hideBottomUIMenu(MainActivityWebkit.this);
    }

    @Override
    protected void onDestroy() {
        // Blanks the page and clears history, then detaches the view from its parent before
        // destroy() and drops the reference; the null check covers a repeated call.
        if (mWebview != null) {
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    /**
     * 检查 网络是否可用
     */
    public static boolean isNetworkAvailable(Context paramContext) {
        // Returns true only when an active network exists and reports both isConnected and the
        // CONNECTED state; a missing ConnectivityManager or no active network yields false.
        ConnectivityManager cm = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            return  (netWorkInfo != null) && (netWorkInfo.isConnected()) && (netWorkInfo.getState() == NetworkInfo.State.CONNECTED); //（WIFI || mobile data)
        }
        return false;
    }

    /**
     * Runs the system ping binary (3 packets, 100-second deadline) and blocks the caller until it
     * ends, so it must not run on the UI thread. All output is read before waitFor so the child
     * cannot stall on a full pipe. It returns true only on exit status 0; an IOException, an
     * interrupt or a non-zero status gives false, and the result string is only logged.
     */
    public static final boolean ping() {

        String result = null;
        Process p = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping 网址3次
            // 读取ping的内容，可以不加
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            System.out.println("------ping-----result content : "+stringBuffer.toString());
            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            // destroy also closes the process's streams.
            if (p != null) p.destroy();
            System.out.println("------result-----result =  "+ result);
        }
        return false;
    }
    public static String getAndroidId(Context context) {
         // Can return null, which loginCallBack treats the same as an empty id.
         return     Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    //判断登录完成
    public boolean isCallback = false;
    //是否进入游戏
    public boolean isLoadGame = false;
    public String loginUID = "";

    /**
     * Sends SDK.LoginFinish with the id at most once per activity instance. It returns early while
     * isLoadGame is false or the id is null or empty, and isCallback latches on the first call
     * that gets past both checks. For example, a call made while isLoadGame is false leaves
     * isCallback unset, so a later call after isLoadGame becomes true still fires.
     */
    public void loginCallBack(){

        loginUID = MainActivityWebkit.getAndroidId(activity);
        Log.d("qygad","loadgame" + isLoadGame+ "   loginuid = "+loginUID+"   isCallback ==" +isCallback);
        //首次在游戏里面才调用登陆成功的js方法
        if(!isLoadGame)  return;

        if(loginUID == null || loginUID.isEmpty()) return;

        if(isCallback) return;
        else {
            isCallback = true;
        }
        Log.d("qygad","callback js login == " + loginUID);

        Log.d("qygad","SDK.LoginFinish(" + loginUID+ ");");
        //调用游戏的登陆完成回调
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebview.evaluateJavascript("SDK.LoginFinish(\"" + loginUID+ "\");", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
    }



    /**
     * On failure it shows a MiLogin dialog whose confirm button calls miLogin again with this
     * activity as listener; a failed retry comes back into this case and shows another dialog.
     */
    private class DemoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    Toast.makeText(MainActivityWebkit.this, "登录成功", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DO_NOT_REPEAT_OPERATION:
                    Toast.makeText(MainActivityWebkit.this, "正在登录", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_LOGIN_FAILED:
                    MiLogin authDialog_hx=new MiLogin(MainActivityWebkit.activity, new MiLogin.authCallback() {
                        @Override
                        public void callback() {
                            MiCommplatform.getInstance().miLogin(MainActivityWebkit.this,MainActivityWebkit.this);
                        }
                    });
                    authDialog_hx.show();
                    Toast.makeText(MainActivityWebkit.this, "登录失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
}
