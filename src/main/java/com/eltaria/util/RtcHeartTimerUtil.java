/*
 * Sends a repeating analytics heartbeat: one event at once, then one every minute. A single static
 * Timer means that starting a new heartbeat cancels the previous one; endTimer stops it.
 */
package com.eltaria.util;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.eltaria.base.common.MobAgentUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳打点
 */
public class RtcHeartTimerUtil {
    private static final String TAG = "RtcHeartTimerUtil";
    private static Timer heartTimer;

    /**
     * 结束上报
     */
    public static void endTimer() {
        if (heartTimer != null) {
            heartTimer.cancel();
            // Nulling the field lets the next start create a fresh Timer, since a cancelled Timer
            // cannot schedule again.
            heartTimer = null;
        }
    }

    /**
     * 立即上报一次事件，之后每隔1分钟上报一次
     * @param eventName                         事件名称
     * @param pairs                             参数
     */

    public static void startHeartTimer(Context context, String eventName, Pair<String, String>... pairs) {
        // 清空已有的计时
        endTimer();
        // 创建一个新的计时器，每隔1分钟发送一次心跳
        if (heartTimer == null) {
            heartTimer = new Timer();
        }
        if (heartTimer != null) {
            // The task runs on the Timer's own background thread with delay 0 and period 60000 ms.
            // The context and pairs stay referenced until endTimer is called.
            heartTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.i(TAG, "startHeartTimer： " + eventName);
                    for (int i = 0; i < pairs.length; i++) {
                        Log.i(TAG, "startHeartTimer params： " + pairs[i]);
                    }
                    MobAgentUtils.addAgent(context, eventName, pairs);
                }
            }, 0, 60 * 1000);
        }
    }
}
