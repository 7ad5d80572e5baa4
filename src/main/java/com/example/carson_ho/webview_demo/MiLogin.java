/*
 * Dialog shown after a failed login that offers a retry or quitting. The caller's authCallback
 * runs when the confirm button is tapped, and then the dialog closes; the quit button ends the
 * process with System.exit.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.njky.mnklmnq.mi.R;

public class MiLogin extends Dialog {
    private Activity activity;
    /**
     * The callback is stored before initView, and the click listeners read the field only when a
     * button is tapped.
     */
    public MiLogin(@NonNull Activity activityContext, authCallback authcallback) {
        super(activityContext, R.style.App_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_auth_heng);
        activity = activityContext;
        authCallback = authcallback;
        initView();
    }

    public void initView(){

        View login_btn = findViewById(R.id.auth_confirm_btn);
        View quit_btn = findViewById(R.id.auth_quit_btn);


        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                authCallback.callback();
                dismiss();
            }
        });

        quit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
                dismiss();
            }
        });
    }
    //鉴权
    interface authCallback{
        //点击确定
        void callback();
    }
    /**
     * Public, so it can be replaced after construction; the confirm listener reads whatever value
     * the field holds at tap time.
     */
    public authCallback authCallback;

}
