/*
 * Shows a string resource in a padded, scrollable TextView built in code with no layout file; a
 * subclass shows another string by assigning text in an instance initializer.
 */
package com.example.carson_ho.webview_demo.SDK;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.njky.mnklmnq.mi.R;

/** Shows the privacy statement; back closes it. */
public class Yssm_main extends Activity {
    protected int text = R.string.privacy_statement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setPadding(48, 48, 48, 48);
        // text is read here, in onCreate, after a subclass's initializer has already replaced it.
        textView.setText(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
