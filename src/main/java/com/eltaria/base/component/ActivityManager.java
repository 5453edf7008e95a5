/*
 * Tracks created activities in one in-memory list, newest first, so screens can be found or closed
 * by class name. BaseActivity adds itself at the end of onCreate and removes itself in onDestroy,
 * so an activity asked to finish stays listed until its destroy callback runs. Closing matches
 * canonical class names, while lookups match simple names. Scans skip null entries and pass over
 * any instance that is finishing or destroyed.
 */
package com.eltaria.base.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

    private List<Activity> activityList;
    private static ActivityManager INSTANCE = new ActivityManager();

    private ActivityManager() {
        activityList = new ArrayList<>();
    }

    public static ActivityManager getInstance(){
        return INSTANCE;
    }

    public void add(Activity activity) {
        // Inserting at index 0 keeps the most recently created activity first, which is the order
        // the scans below rely on.
        activityList.add(0, activity);
    }

    public void remove(Activity activity) {
        activityList.remove(activity);
    }

    //finish最近的指定的activity
    public void finishRecently(String canonicalName) {
        finish(canonicalName, true);
    }

    //finish所有指定的activity
    public void finish(String canonicalName) {
        finish(canonicalName, false);
    }

    /**
     * Scans from newest to oldest. When onlyFinishRecently is true only the first live match is
     * finished; otherwise every live instance of that class is finished.
     */
    public void finish(String canonicalName, boolean onlyFinishRecently) {
        if (activityList.isEmpty()) return;
        for (int i = 0; i < activityList.size(); i++) {
            Activity a = activityList.get(i);
            if (a == null) {
                activityList.remove(i);
                // Step back after removing a null so the element shifted into this index is not
                // skipped.
                i--;
                continue;
            }
            String cName = a.getClass().getCanonicalName();
            if (!TextUtils.isEmpty(cName)) {
                if (TextUtils.equals(cName, canonicalName)) {
                    // Instances already closing are passed over. With B1 (newest, finishing) and
                    // B2 listed, the recent-only call finishes B2.
                    if (a.isDestroyed() || a.isFinishing()) {
                        continue;
                    }

                    try {
                        // finish does not remove the entry, because removal waits for onDestroy,
                        // so list indexes stay stable during the loop.
                        a.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (onlyFinishRecently) {
                        return;
                    }
                }
            }
        }
    }

    public void finishAllActivity() {
        if (activityList.isEmpty()) return;
        // Each call finishes all live instances of that class, so later entries of the same class
        // are found finishing and skipped.
        for (Activity a : activityList) {
            if (a == null) {
                continue;
            }
            finish(a.getClass().getCanonicalName());
        }
    }

    /**
     * Asks the system for the single top running task and tests whether its top activity's short
     * class name contains cmdName as a substring; for example, "Main" matches ".MainActivity".
     * Returns false when no task info or name is available.
     */
    public static boolean isTopActivity(String cmdName, Context mContext) {
        android.app.ActivityManager am = (android.app.ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        String cmpNameTemp = null;
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            cmpNameTemp = (runningTaskInfos.get(0).topActivity).getShortClassName().toString();
        }
        if (TextUtils.isEmpty(cmpNameTemp)) {
            return false;
        }
        return cmpNameTemp.contains(cmdName);
    }

    /**
     * True when no live instance with this simple class name is listed, including when the list is
     * empty.
     */
    public boolean isFinish(String activityName) {
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                Activity a = activityList.get(i);
                if (null == a || a.isDestroyed() || a.isFinishing()) {
                    continue;
                }
                if (a.getClass().getSimpleName().equals(activityName)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the newest live activity with that simple name, or null.
     */
    public Activity getActivityByName(String activityName) {
        Activity activity = null;
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                Activity a = activityList.get(i);
                if (null == a || a.isDestroyed() || a.isFinishing()) {
                    continue;
                }
                if (a.getClass().getSimpleName().equals(activityName)) {
                    activity = a;
                    break;
                }
            }
        }
        return activity;
    }

    /**
     * Returns the most recently added activity that is neither finishing nor destroyed, or null
     * when there is none.
     */
    public Activity getLast() {
        Activity activity = null;
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                Activity a = activityList.get(i);
                if (null == a || a.isDestroyed() || a.isFinishing()) {
                    continue;
                }
                activity = a;
                break;
            }
        }
        return activity;
    }
}
