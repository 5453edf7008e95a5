/*
 * Opens an ad unit's deeplink with an ACTION_VIEW intent and reports the outcome through the
 * unit's SessionManager. If the launch throws, it falls back to a WeChat mini program or the
 * landing page. After a launch that throws nothing, checkRunning polls on a Timer whether this
 * app's process is still in the foreground: leaving it counts as success, and staying there for
 * about five seconds counts as failure. The static flags checking and runned are shared by all
 * calls: checking stops a second poll from starting until the first finishes, and runned stops the
 * early success event from being tracked again. openBrowser shows the landing page either through
 * a system view intent or through BaseAdActivity.
 */
package com.milavex.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.milavex.sdk.base.activity.BaseAdActivity;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeeplinkOpener {

    /**
     * Request code passed to startActivityForResult when an Activity is given, so that activity
     * can recognise the result.
     */
    public static int REQUEST_CODE = 1001;
    /**
     * Set to true once a poll sees the app leave the foreground; this class never sets it back to
     * false, so only an outside setRunned(false) lets that early success be tracked again.
     */
    private static volatile boolean runned ;
    /**
     * True while a poll Timer is running; checkRunning reads it to drop overlapping polls, and the
     * task clears it when it finishes.
     */
    private static volatile boolean checking ;

    public static void  openBrowser(MilavexAdUnit unit, String reason){
        try {
            int isInnerWeb = AdParamUtils.getExtInt(unit.getSettingMap(), "isOpenInApp");

            // Any isOpenInApp value other than 1 is treated as 0.
            isInnerWeb = isInnerWeb == 1 ? 1 : 0;

            Logger2.debug("-------openBrowser: portal: " +reason);

            // The "systemH5" reason or isOpenInApp == 1 hands the landing page to whatever app
            // handles the view intent; in every other case the page is copied into the unit's land
            // URL and shown in BaseAdActivity.
            if ("systemH5".equals(reason) || isInnerWeb == 1) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(unit.getLanding_page()));
                IntentLauncher.startActivity(MilaVexSdk.getInstance().getContext(), intent);

            } else {
                unit.setLandUrl(unit.getLanding_page());
                BaseAdActivity.launch(false, unit);
            }
        }catch (Throwable t){
        }
    }

    /**
     * Returns an empty string when the unit has no deeplink or the launch did not throw, otherwise
     * the thrown message; a Throwable whose message is null or empty therefore takes the success
     * path.
     */
    public static String openDeeplink(final Activity act, final MilavexAdUnit unit) {
        String msg = "";
        if (unit == null || TextUtils.isEmpty(unit.getDeeplinkUrl())) {
            return msg;
        }
        final SessionManager sessionManager = unit.getSessionManager();
        if (sessionManager!= null){
            sessionManager.trackEvent(unit, "open_deeplink_start");
        }
        try {


             try {
                Intent intent = new Intent();
                 intent.setAction(Intent.ACTION_VIEW);
                 // FLAG_ACTIVITY_NEW_TASK lets the same intent start from the SDK's Context when
                 // no Activity is given.
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 intent.setData(Uri.parse(unit.getDeeplinkUrl()));
                if (act!=null){
                    act.startActivityForResult(intent, REQUEST_CODE);
                }else{
                    MilaVexSdk.getInstance().getContext().startActivity(intent);
                }
            } catch (Throwable t) {
                msg = t.getMessage();
            }
            // Polling only starts when a SessionManager exists, because its results are only
            // reported through it.
            if (TextUtils.isEmpty(msg)) {
                if (sessionManager!= null){
                    checkRunning(unit);
                }
            }else{
                if (sessionManager!= null){
                    sessionManager.trackEvent(unit, "open_deeplink_fail");
                }
            }

            // When the launch failed and an Activity is present, and the WeChat route does not
            // apply, the message is only returned and no fallback is shown.
            if (!TextUtils.isEmpty(msg)) {
                Logger2.error("open dlink error: " + msg + (act == null));

                //回退方案是微信小程序打开
                if (unit.getInteractionType() == 4 && WxMiniProgramLauncher.isWeChatInstalled()) {
                    WxMiniProgramLauncher.launchMiniProgram(unit);
                    return msg;
                }
                //回退方案是打开h5
                if (act == null) {
                    openBrowser(unit,"openDeeplink");
                    return msg;
                }
            }

        } catch (Throwable t) {
            Logger2.error("open dlink error: ", t);

        }

        return msg;
    }

    public static boolean isRunned() {
        return runned;
    }

    /**
     * Walks the running processes and returns true only on finding one named after this package
     * whose importance is 100 (RunningAppProcessInfo.IMPORTANCE_FOREGROUND); a missing
     * ActivityManager, a null list or no match gives false.
     */
    private static boolean isAppInForeground() {
        Context context = MilaVexSdk.getInstance().getContext();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am != null) {
            List processInfos = am.getRunningAppProcesses();
            if(processInfos != null) {
                Iterator iterator = processInfos.iterator();

                ActivityManager.RunningAppProcessInfo info;
                do {
                    if(!iterator.hasNext()) {
                        return false;
                    }

                    info = (ActivityManager.RunningAppProcessInfo)iterator.next();
                } while(!info.processName.equals(context.getPackageName()) || info.importance != 100);

                return true;
            }
        }

        return false;
    }

    /**
     * The task first runs after 100 ms and then every 50 ms. While the app stays in the
     * foreground, each tick only increments i[0]; the tick that finds i[0] above 100 is the 102nd,
     * at about 100 + 101 × 50 = 5150 ms, and it tracks success or failure from the current state.
     * A tick that sees the app in the background before then tracks success once (guarded by
     * runned) and stops.
     */
    private static void checkRunning(final MilavexAdUnit unit) {
        Logger2.debug("-------isRunned: isChecking: " + checking);
        if (checking) {
            return;
        }
        checking = true;
        // One-element array so the anonymous TimerTask can change the tick count.
        final int[] i = {0};
        final Timer checkTimer = new Timer();
        final SessionManager sessionManager = unit.getSessionManager();
        checkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    boolean run = isAppForeground();
                    if (i[0] > 100) {
                        if (!run) {
                            if (sessionManager != null) {
                                sessionManager.trackEvent(unit,"open_deeplink_success");
                            }
                        }else{
                            if (sessionManager != null) {
                                sessionManager.trackEvent(unit,"open_deeplink_fail");
                            }
                        }
                        if (checkTimer != null) {
                            checkTimer.cancel();
                        }
                    } else {
                        i[0]++;
                        if (run) {
                            //前台 等待
                            return;
                        }
                        // Only this early branch checks runned; the branch above tracks its event
                        // regardless.
                        if (!isRunned()) {
                            setRunned(true);
                            //后台运行 点击成功
                            sessionManager.trackEvent(unit,"open_deeplink_success");
                        }
                        if (checkTimer != null) {
                            checkTimer.cancel();
                        }
                    }
                    // Reached only on a tick that ends polling: it clears checking so the next
                    // deeplink can poll again, and cancels this task as well as the Timer.
                    setChecking(false);
                    cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100, 50);

    }

    /**
     * Returns the value it was given.
     */
    public static boolean setRunned(boolean runned) {
        DeeplinkOpener.runned = runned;
        return runned;
    }

    public static boolean isAppForeground() {
        return isAppInForeground();
    }

    public static boolean setChecking(boolean checking) {
        DeeplinkOpener.checking = checking;
        return checking;
    }

}
