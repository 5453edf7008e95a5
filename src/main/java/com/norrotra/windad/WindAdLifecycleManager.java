/*
 * Tracks app usage sessions by listening to the Application's activity lifecycle callbacks,
 * forwarding each event to registered LifecycleListener objects and reporting "session_start" and
 * "session_end" points through PointEntityActive. initialize must run first: it builds the single
 * instance, whose constructor opens the first session and registers the callbacks, and getInstance
 * returns null until then. A session ends when the current activity stops under the conditions in
 * onActivityStopped, or when the last tracked activity is destroyed. The next resume then starts a
 * fresh session with a new UUID. All session state lives in fields the callbacks share.
 */
package com.norrotra.windad;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowInsets;

import com.norrotra.logger.SigmobLog;
import com.norrotra.sdk.common.DeviceInfo;
import com.norrotra.sdk.common.mta.PointEntityActive;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class WindAdLifecycleManager {
    private static WindAdLifecycleManager instance;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it reads 0 once every
     * started activity has stopped.
     */
    private int activityCount = 0;
    /**
     * Starts true because the constructor already opened a session; set false by each session_end
     * so the next resume opens a new one.
     */
    private boolean sessionActive = true;
    /**
     * True when the last resume landed on a different activity class than the previous current
     * one; a stop of a non-current class clears it.
     */
    private boolean activityChanged = false;
    /**
     * Set when a destroy leaves no tracked names; forces the next resume to start a new session
     * and is cleared there.
     */
    private boolean sessionPending = false;
    /**
     * Simple class names of created, not yet destroyed activities, each keyed to itself; two live
     * instances of one class share one entry, so destroying either removes it.
     */
    private Map<String,String> activityNames = new HashMap<>();
    private long sessionStartTime = 0;
    private String sessionId;

    private final Set<LifecycleListener> listeners = new HashSet<>();

    /**
     * Any Throwable is logged and swallowed, so the instance can exist without registered
     * callbacks if a step before registerCallbacks fails.
     */
    public WindAdLifecycleManager(Application application) {
        super();
        try {
            sessionStartTime = System.currentTimeMillis();
            sessionId = UUID.randomUUID().toString();
            SigmobLog.i("session_start: " + sessionStartTime + ":" + sessionId);
            // The duration field is "0" because the session has just begun.
            PointEntityActive.ActiveTracking("session_start",sessionId,"0",String.valueOf(sessionStartTime));
            registerCallbacks(application);
        } catch (Throwable th) {
            SigmobLog.e(th.getMessage());
        }


    }

    /**
     * Set by each create and resume; onActivityStopped compares the stopped activity's name
     * against it.
     */
    private String currentActivityName;

    /**
     * Only the first call with a non-null Application creates the instance; later calls, and calls
     * with null, change nothing.
     */
    public static void initialize( Application context){
        if (instance == null) {
            synchronized (WindAdLifecycleManager.class) {
                if (instance == null && context!=null) {
                    instance = new WindAdLifecycleManager(context);
                }
            }
        }
    }

    public static WindAdLifecycleManager getInstance() {
        return instance;
    }

    public void addLifecycleListener(LifecycleListener listener) {
        if (listener != null && listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    public int getActivityCount() {
        return activityCount;
    }
    // 移除注销监听器
    public void removeLifecycleListener(LifecycleListener listener) {
        if (listener != null&& listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    private void dispatchCreated(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    private void dispatchStarted(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onStart(activity);
        }
    }

    private void dispatchStopped(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onStop(activity);
        }
    }

    private void dispatchPaused(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onPause(activity);
        }
    }

    private void dispatchResumed(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onResume(activity);
        }
    }

    private void dispatchDestroyed(Activity activity) {
        // Iterates over a copy so a listener may unregister from onDestroy without the HashSet
        // throwing ConcurrentModificationException; the other dispatch methods iterate the set
        // directly.
        CopyOnWriteArraySet<LifecycleListener> copyListeners = new CopyOnWriteArraySet<>(listeners);
        for (LifecycleListener listener : copyListeners) {
            listener.onDestroy(activity);
        }
    }

    /**
     * With a null Application no callbacks are registered, so nothing after the constructor's
     * session_start is ever reported.
     */
    private void registerCallbacks(Application application) {
        if (application == null) {
            SigmobLog.e("activityCallBack error, application is null");
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SigmobLog.d("onActivityCreated() called with: activity = [" + activity + "], savedInstanceState = [" + savedInstanceState + "]");
                dispatchCreated(activity);
                currentActivityName = activity.getClass().getSimpleName();
                activityNames.put(currentActivityName,currentActivityName);
                // A newly created activity is already current, so its first resume counts as no
                // change.
                activityChanged = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                SigmobLog.d("onActivityStarted() called with: activity = [" + activity + "]");
                dispatchStarted(activity);
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SigmobLog.d("onActivityResumed() called with: activity = [" + activity + "]");
                // getRootWindowInsets exists from API 23 (M), so older devices skip the insets
                // update.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
                DeviceInfo.getInstance().updateWindowInsets(insets);
                }
                dispatchResumed(activity);

                String activityName = activity.getClass().getSimpleName();

                // Example: going back from B to A, A's resume finds current B, sets this true and
                // makes A current; B's following stop then clears it because B is no longer
                // current.
                activityChanged = !activityName.equals(currentActivityName);
                currentActivityName = activity.getClass().getSimpleName();
                //如果session不是活跃的，说明标识结束
                if (!sessionActive || sessionPending) {
                       //记录上报一次session启动
                    //flush掉以前的session
                    sessionPending = false;
                    sessionId = UUID.randomUUID().toString();
                    sessionStartTime = System.currentTimeMillis();
                    sessionActive = true;
                    SigmobLog.i("onActivityResumed session_start: " + sessionStartTime + ":" + sessionId);
                    PointEntityActive.ActiveTracking("session_start",sessionId,"0",String.valueOf(sessionStartTime));
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                SigmobLog.d("onActivityPaused() called with: activity = [" + activity + "]");
                dispatchPaused(activity);
            }


            @Override
            public void onActivityStopped(Activity activity) {
                SigmobLog.d("onActivityStopped() called with: activity = [" + activity + "]");
                dispatchStopped(activity);
                activityCount--;
                String activityName = activity.getClass().getSimpleName();
                if(!activityName.equals(currentActivityName))
                {
                    activityChanged = false;
                }
                if(activityName.equals(currentActivityName))
                {
                    // The session ends when the last resume did not change activity, or when only
                    // one activity name is tracked. Example: a single activity Main sent to the
                    // background stops while current with activityChanged false, so session_end is
                    // reported and the next resume opens a new session.
                    if(!activityChanged || activityNames.size() == 1){
                        long currentTimeMillis = System.currentTimeMillis();
                        // Integer division truncates, e.g. 2500 ms gives 2 seconds.
                        long elapsedSecondsSinceStart = (currentTimeMillis - sessionStartTime) / 1000;
                        SigmobLog.i("onActivityStopped session_end: " + currentTimeMillis + ":" + sessionId + ":" + elapsedSecondsSinceStart);
                        PointEntityActive.ActiveTracking("session_end",sessionId,String.valueOf(elapsedSecondsSinceStart),String.valueOf(currentTimeMillis));
                        sessionStartTime = System.currentTimeMillis();
                        sessionActive = false;

                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                SigmobLog.d("onActivitySaveInstanceState() called with: activity = [" + activity + "], outState = [" + outState + "]");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                SigmobLog.d("onActivityDestroyed() called with: activity = [" + activity + "]");
                dispatchDestroyed(activity);
                activityNames.remove(activity.getClass().getSimpleName());
                // Ends a still-active session when the last tracked name goes; if a stop already
                // ended it, sessionActive is false and nothing is reported twice.
                if(activityNames.size() == 0)
                {
                    if(sessionActive) {
                        //记录上报一次session结束
                        long currentTimeMillis = System.currentTimeMillis();
                        long elapsedSecondsSinceStart = (currentTimeMillis - sessionStartTime) / 1000;
                        SigmobLog.i("onActivityDestroyed session_end: " + currentTimeMillis + ":" + sessionId + ":" + elapsedSecondsSinceStart);
                        PointEntityActive.ActiveTracking("session_end",sessionId,String.valueOf(elapsedSecondsSinceStart),String.valueOf(currentTimeMillis));
                        sessionStartTime = System.currentTimeMillis();
                        sessionActive = false;
                    }
                }
                if(activityNames.size() == 0)
                {
                    sessionPending = true;
                }
            }
        });
    }
}
