package cn.jiguang.commons.config;

import cn.jiguang.commons.task.TaskScheduler;
import cn.jiguang.commons.crypto.PreferenceStore;
import cn.jiguang.commons.stats.ReportStats;
import cn.jiguang.commons.log.Logger2;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Base class for payload collectors.
 * Provides tracking utilities for biz time and report time.
 */
public abstract class BaseCollector {

    /**
     * Returns the collector's identifier used for scheduling stats and logging.
     */
    public abstract String getTag();

    /**
     * Executes data collection logic.
     *
     * @param forced flag passed on from the scheduling call
     */
    public abstract void onCollect(boolean forced);

    /**
     * Executes data collection with payload.
     *
     * @param forced flag passed on from the scheduling call
     */
    public void onCollectWithData(boolean forced, JSONObject data) {

    }

    /**
     * Records the current time as the last business time.
     *
     * @param tag Storage key
     */
    public void recordBizTime(String tag) {
        try {
            long currentTime = System.currentTimeMillis();
            PreferenceStore.getInstance().putLong(tag + "", currentTime);
        } catch (Exception e) {
            Logger2.warn("JCommon", "record biz time failed: " + e.getMessage());
        }
    }

    /**
     * Gets the last business time.
     *
     * @param tag Collector tag
     * @return Last business time in milliseconds
     */
    public static long getLastBizTime(final String tag) {
        try {
            return PreferenceStore.getInstance().getLong(tag + "", 0L);
        } catch (Exception e) {
            Logger2.warn("JCommon", "get last biz time failed: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Gets the last report time for a collector.
     *
     * @param tag Collector tag
     * @return Last report time in milliseconds
     */
    public static long getLastReportTime(final String tag) {
        try {
            return PreferenceStore.getInstance().getLong(tag + "", 0L);
        } catch (Exception e) {
            Logger2.warn("JCommon", "get last report time failed: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Sets the last report time for a collector to current time.
     *
     * @param tag Collector tag
     */
    public static void setLastReportTime(final String tag) {
        try {
            PreferenceStore.getInstance().putLong(tag + "", System.currentTimeMillis());
        } catch (Exception e) {
            Logger2.warn("JCommon", "set last report time failed: " + e.getMessage());
        }
    }

    /**
     * Schedules collection with the forced flag off.
     *
     * @param timer Scheduled task timer
     */
    public void collect(final TaskScheduler.ScheduledTask timer) {
        scheduleCollect(timer, false, null);
    }

    /**
     * Schedules collection with the forced flag on.
     *
     * @param timer Scheduled task timer
     */
    public void collectForced(final TaskScheduler.ScheduledTask timer) {
        scheduleCollect(timer, true, null);
    }

    /**
     * Schedules collection with the forced flag on and a payload.
     *
     * @param timer Scheduled task timer
     */
    public void collectWithData(final TaskScheduler.ScheduledTask timer, final JSONObject data) {
        scheduleCollect(timer, true, data);
    }

    /**
     * Schedules collection task with proper timing.
     */
    private void scheduleCollect(final TaskScheduler.ScheduledTask timer,
                                 final boolean forced, JSONObject data) {
        try {
            final String tag = getTag();
            Runnable task = createCollectTask(tag, forced, data);
            scheduleTask(tag, timer, task);
        } catch (Exception e) {
            Logger2.warn("JCommon", "schedule collect failed, err:" + e.getMessage());
        }
    }

    /**
     * Creates the collection task.
     */
    private Runnable createCollectTask(final String tag, final boolean forced, final JSONObject data) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    int counter = ReportStats.getInstance().getCount(tag);
                    Logger2.debug("TopicManager", tag + "" + counter);
                    if (data == null) {
                        onCollect(forced);
                    } else {
                        onCollectWithData(forced, data);
                    }
                } catch (Exception e) {
                    Logger2.warn("JCommon", "collect task failed, " +
                            "tag:" + tag +
                            ", err:" + e.getMessage());
                }
            }
        };
    }

    /**
     * Runs the task now or after the delay given by the report stats.
     */
    private void scheduleTask(final String tag, final TaskScheduler.ScheduledTask timer, final Runnable task) {
        try {
            int counter = ReportStats.getInstance().getCount(tag);
            long currentTime = ReportStats.getInstance().getTime(tag);
            long delayTime = ReportStats.getInstance().getDelay(tag, counter, currentTime);

            if (delayTime <= 0) {
                // No delay needed, execute immediately
                TaskScheduler.getInstance().execute(task, timer);
            } else {
                // Schedule with delay
                Runnable delayedTask = new Runnable() {
                    @Override
                    public void run() {
                        TaskScheduler.getInstance().execute(task, timer);
                    }
                };
                TaskScheduler.getInstance().schedule(delayedTask, delayTime, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            Logger2.warn("JCommon", "schedule task failed, tag:" + tag +
                    ", err:" + e.getMessage());
        }
    }
}
