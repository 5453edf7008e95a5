// Stand-in for the NetEase Yidun one-click login SDK (com.netease.nis.quicklogin), which no registry here serves: privacy callback of the login page; never called.
package com.netease.nis.quicklogin.listener;

import android.widget.Button;
import android.widget.TextView;

public abstract class LoginListener {
    /** The user pressed login without agreeing; true when the app handles it. */
    public abstract boolean onDisagreePrivacy(TextView privacyText, Button loginButton);
}
