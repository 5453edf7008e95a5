// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served by any registry): the SDK's common service base; no push service here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
