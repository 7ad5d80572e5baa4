package com.example.carson_ho.webview_demo.SDK;

import com.njky.mnklmnq.mi.R;

/** Shows the contact e-mail address, like Yssm_main shows the privacy statement; back closes it. */
public class E_mail extends Yssm_main {
    {
        text = R.string.contact_email;
    }
}
