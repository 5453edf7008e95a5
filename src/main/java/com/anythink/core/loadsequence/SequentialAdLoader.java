package com.anythink.core.loadsequence;

import com.anythink.core.api.AdError;
import com.anythink.core.common.load.AdLoadListener;
import com.anythink.core.common.load.LoadConfig;
import com.anythink.core.common.task.StageTask;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.task.TaskSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Loads ads in two stages, each guarded by a timer task on the scheduler.
 */
public abstract class SequentialAdLoader extends AdLoadListener {

    private static final String TAG = "a";

    public static final int STAGE_FIRST = 0;
    public static final int STAGE_SECOND = 1;

    /**
     * The TaskScheduler for scheduling callbacks and timeouts
     */
    TaskScheduler scheduler;

    /**
     * The task for first stage
     */
    StageTask firstTask;

    /**
     * The task for second stage
     */
    StageTask secondTask;

    /**
     * Whether the loading sequence has started or not.
     *
     * @see #start(SequentialAdLoader)
     * @see #startSequence()
     */
    boolean started;

    /**
     * Whether the first stage timer has finished or not.
     */
    boolean firstFinished;

    /**
     * Whether the second stage timer has finished or not.
     */
    boolean secondFinished;

    private List<Integer> completedStages = new ArrayList<>(4);

    /**
     * Whether the sequential loading mode is enabled.
     */
    boolean sequential;

    /**
     * Result of the first stage: 0 none yet, 1 loaded, 2 failed.
     */
    int resultCode = 0;

    /**
     * Tell the loader to start sequential loading.
     *
     * @param loader The loader to be started.
     */
    public static void start(SequentialAdLoader loader) {
        loader.startSequence();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Constructor.
     *
     * @param sequential Enable sequential loading mode or not.
     * @param config     The load configuration
     */
    public SequentialAdLoader(boolean sequential,
                              LoadConfig config) {
        super(config);
        this.sequential = sequential;
        scheduler = TaskSchedulers.get();
    }

    /**
     * Start the sequential loading process once: schedules the second stage if it is needed,
     * otherwise finishes loading right away.
     */
    private void startSequence() {
        if (started) {
            return;
        }
        started = true;
        // Runs at most once: both the first-stage timer and any stage failure funnel here, and the
        // started flag turns later calls into no-ops.
        if (needsSecondStage()) {
            secondTask = new StageTask() {
                @Override
                public void run() {
                    // Fires only if the second-stage timer was not cancelled; finishLoad is
                    // skipped once the first stage has succeeded.
                    secondFinished = true;
                    getTag();
                    final boolean sequential = SequentialAdLoader.this.sequential;
                    final boolean completed = isFirstStageCompleted();
                    if (completed) {
                        getTag();
                        return;
                    }
                    finishLoad();
                }
            };
            scheduler.schedule(secondTask, getSecondDelay(), false);
            startStage(STAGE_SECOND, SequentialAdLoader.this);
        } else {
            finishLoad();
        }
    }

    /**
     * Start the first loading stage.
     */
    public final void startFirstStage() {
        // The first-stage timer falls through to the second stage when the first stage has not
        // succeeded within getFirstDelay().
        firstTask = new StageTask() {
            @Override
            public void run() {
                firstFinished = true;
                getTag();
                final boolean sequential = SequentialAdLoader.this.sequential;
                final boolean completed = isFirstStageCompleted();
                if (completed) {
                    getTag();
                } else {
                    start(SequentialAdLoader.this);
                }
            }
        };
        scheduler.schedule(firstTask, getFirstDelay(), false);
        startStage(STAGE_FIRST, SequentialAdLoader.this);
    }

    /**
     * @return Whether the first loading stage has reported a successful load.
     * @see #completedStages
     */
    public final boolean isFirstStageCompleted() {
        // Holds because the list only grows in onAdLoaded, so any success of STAGE_FIRST, early or
        // late, counts.
        return completedStages.contains(STAGE_FIRST);
    }

    /**
     * @return Whether the first stage timer has finished or not.
     */
    public final boolean isFirstFinished() {
        return firstFinished;
    }

    /**
     * @return Whether the second stage timer has finished or not.
     */
    public final boolean isSecondFinished() {
        return secondFinished;
    }

    @Override
    public final void onAdLoaded(int stage, Object result) {
        if (stage == STAGE_FIRST) {
            resultCode = 1;
        }
        // Cancel before recording, so a timer that has not yet fired cannot act on a stage that
        // has already loaded.
        cancelStage(stage, true);
        completedStages.add(stage);
        reportStageResult(true, stage);
        // Only a first-stage success that arrives as the second recorded entry triggers this, e.g.
        // second stage loads, then first loads. The list is never cleared and may hold duplicates.
        if (stage == STAGE_FIRST && completedStages.size() == 2) {
            onStagesCompleted(stage, result);
        }
    }

    @Override
    public final void onAdLoadFailed(int stage, String unitGroupId, AdError error) {
        Objects.toString(error);
        if (stage == STAGE_FIRST) {
            resultCode = 2;
        }
        // A failure of either stage starts the sequence. After a second-stage failure this is a
        // no-op, since the sequence is already running.
        cancelStage(stage, false);
        reportStageResult(false, stage);
        startSequence();
    }

    /**
     * Cancels a stage timer only if it has not already fired. The timer task is dropped, so
     * cancelling is never repeated.
     */
    private void cancelStage(int stage, boolean hasAd) {
        if (stage == STAGE_FIRST && firstTask != null && !firstFinished) {
            scheduler.cancel(firstTask);
            firstTask = null;
        } else if (stage == STAGE_SECOND && secondTask != null && !secondFinished) {
            // A second-stage failure while the first stage has no result leaves the second timer
            // running, so it can still call finishLoad.
            if (!hasAd && resultCode == 0) {
                return;
            }
            scheduler.cancel(secondTask);
            secondTask = null;
        }
    }

    /**
     * Callback for starting a loading stage task.
     *
     * @param stage       Current loading stage. See {@link #STAGE_FIRST} and {@link #STAGE_SECOND}.
     * @param loadAdapter The listener for this stage's load results.
     */
    public abstract void startStage(int stage, AdLoadListener loadAdapter);

    /**
     * Implement this method to do something about the loading stage task result.
     *
     * @param isSuccess Whether the task succeeded or not.
     * @param stage     Current loading stage. See {@link #STAGE_FIRST} and {@link #STAGE_SECOND}.
     * @see #onStagesCompleted(int, Object)
     */
    public abstract void reportStageResult(boolean isSuccess, int stage);

    /**
     * Called when the first stage loads successfully and two successful stage results
     * have been recorded.
     *
     * @param stage  The latest reported stage.
     * @param result The result object of the load.
     */
    public abstract void onStagesCompleted(int stage, Object result);

    /**
     * Decide whether we should start loading the second stage.
     *
     * @return Whether the second stage is needed.
     */
    public abstract boolean needsSecondStage();

    /**
     * The delay for the first stage in ms.
     *
     * @return The delay in ms.
     */
    public abstract long getFirstDelay();

    /**
     * The delay for the second stage in ms.
     *
     * @return The delay in ms.
     */
    public abstract long getSecondDelay();

    /**
     * Called to finish loading: when no second stage is needed, or when the second stage
     * timer fires before the first stage succeeded.
     */
    public abstract void finishLoad();

}
