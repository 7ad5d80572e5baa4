/*
 * Full-screen privacy-consent dialog that ignores the Back key and taps outside its window. Accept
 * saves "yssm" = true in the "person" preferences, closes the dialog and calls the callback with
 * true. Refuse closes it and ends the process. SplashActivity reads the same key to skip this
 * dialog on later launches.
 */
package com.example.carson_ho.webview_demo;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.njky.mnklmnq.mi.R;

public class Yssm extends Dialog {
    private Context mContext;
    String TAG = "adsdk-open-";
    SharedPreferences person;
    public Yssm(@NonNull Context context, authCallback authcallback) {
        super(context,  R.style.App_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        setContentView(R.layout.dialog_yssm);
        person = mContext.getSharedPreferences("person",Context.MODE_PRIVATE);
        authCallback = authcallback;
        initView();
    }

    public void initView(){
        setCanceledOnTouchOutside(false);
        // Together with the line above this blocks every way of closing the dialog other than its
        // two buttons.
        setCancelable(false);
        View confirmBtn = findViewById(R.id.confirm);
        View refuseBtn = findViewById(R.id.refuse);

        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
               System.exit(0);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = person.edit();
                editor.putBoolean("yssm",true);
                // commit writes synchronously, so the flag is stored before the callback continues
                // startup.
                editor.commit();
                dismiss();
                authCallback.callback(true);
            }
        });
    }
    //鉴权
    interface authCallback{
        //点击确定
        void callback(boolean state);
    }
    /**
     * Set once in the constructor and invoked only on accept, always with true.
     */
    private Yssm.authCallback authCallback;


    @Override
    public void show() {
        super.show();
        //显示，设置宽高
        final Window mWindow = getWindow();
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(layoutParams);
    }
}
