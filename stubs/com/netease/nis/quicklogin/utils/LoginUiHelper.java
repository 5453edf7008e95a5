// Stand-in for the NetEase Yidun one-click login SDK (com.netease.nis.quicklogin), which no registry here serves: callbacks of custom views on the login page.
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;

public class LoginUiHelper {
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }
}
