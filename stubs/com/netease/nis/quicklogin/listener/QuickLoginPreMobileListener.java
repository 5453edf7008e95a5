// Stand-in for the NetEase Yidun one-click login SDK (com.netease.nis.quicklogin), which no registry here serves: number prefetch callback.
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginPreMobileListener {
    public abstract void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    public abstract void onGetMobileNumberError(String YDToken, String msg);
}
