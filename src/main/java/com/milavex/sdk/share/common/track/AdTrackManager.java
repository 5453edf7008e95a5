/*
 * Sends ad tracking URLs over HTTP and retries failed ones from a database table. A tracker goes
 * in through sendTracking; if its send fails while inQueue is set, it is saved to the DB, or its
 * stored retry count goes up. After startRetry, a scheduled task on the IO thread's Handler
 * reloads the stored trackers and sends them again by walking the shared trackers list with
 * trackIndex. Each finished send posts the next send to the same Handler.
 */
package com.milavex.sdk.share.common.track;

import android.os.Handler;

import com.milavex.sdk.AdSdkContext;
import com.milavex.sdk.HttpException;
import com.milavex.sdk.Logger2;
import com.milavex.sdk.RequestQueue;
import com.milavex.sdk.RequestQueueHolder;
import com.milavex.sdk.ScheduledTask;
import com.milavex.sdk.ThreadManager;

import java.util.List;

/**
 * Singleton: getInstance returns the one instance, whose retry state is shared by every caller.
 */
public class AdTrackManager {
    // instance
    private static final AdTrackManager instance = new AdTrackManager();
    // expire time millis
    private long expireMillis = 1000 * 60 * 3; // 3 min default
    // data
    private List<AdTracker> trackers;
    // Track index
    private volatile int trackIndex;
    // handler
    private Handler handler;
    /**
     * Receives results from the DB retry passes in sendNext, but only for trackers of type
     * TRACKING_URL.
     */
    private TrackListener listener;
    // retry interval millis
    private long retryIntervalMillis = 10000;
    /**
     * Non-null once startRetry has run, which makes later startRetry calls return early.
     */
    private ScheduledTask retryTask;

    private AdTrackManager() {
    }

    public static AdTrackManager getInstance() {
        return instance;
    }

    public static Handler getHandler(AdTrackManager manager) {
        return manager.handler;
    }

    /**
     * resend all failed tracking in DB
     * reset data and send by order
     */
    public static void resendFromTask(final AdTrackManager manager) {
        manager.resendFailed();
    }

    private void resendFailed() {

        // Drops every pending callback on this handler, including queued advanceSend posts from an
        // earlier pass, so those chains don't keep walking the freshly loaded list.
        handler.removeCallbacksAndMessages(null);
        AdTracker.cleanLimitAdTracker(3000);
        trackers = AdTracker.getAdTrackerFromDB(3000, expireMillis);

        // Example: with 10 loaded trackers, 4 chains start and share trackIndex, and each
        // completion takes the next entry, so all 10 are sent once in this pass.
        trackIndex = 0;
        // at most 4 trackers are sent in parallel, each one triggers the next when done
        int size = trackers.size();
        if (size > 4) {
            size = 4;
        }
        for (int i = 0; i < size; i++) {
            sendNext();
        }
        AdTracker.cleanExpiredAdTracker(expireMillis);
    }

    /**
     * send the next tracking
     */
    public static void advanceSend(AdTrackManager manager) {
        manager.sendNext();
    }

    /**
     * send next tracking from table
     */
    private void sendNext() {
        if (!(trackers == null || trackIndex >= trackers.size())) {
            AdTracker tracker = trackers.get(trackIndex++);

            // Only TRACKING_URL trackers report to the client listener; other types still advance
            // the chain.
            TrackListener clientListener =
                    tracker.getMessageType().equals(AdTracker.MessageType.TRACKING_URL) ?
                            listener : null;
            // Passes isRetrySend as false and inQueue as true, so a failed send updates its DB row
            // or deletes it once it reaches the retry limit.
            sendTracking(tracker, null, false, true,
                    new TrackListener() {
                        @Override
                        public void onSuccess(AdTracker tracker, AdSdkContext response) {
                            if (clientListener != null) {
                                clientListener.onSuccess(tracker, response);
                            }
                            // Posts the next send to the IO-thread handler instead of calling it
                            // inline, so the chain moves forward on that thread and does not grow
                            // the callback stack.
                            getHandler(AdTrackManager.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    advanceSend(AdTrackManager.this);
                                }
                            });
                        }

                        @Override
                        public void onError(AdTracker tracker, HttpException error) {
                            if (clientListener != null) {
                                clientListener.onError(tracker, error);
                            }
                            getHandler(AdTrackManager.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    advanceSend(AdTrackManager.this);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Start Retry Task
     */
    public void startRetry() {
        if (retryTask != null) {
            return;
        }

        // ----- prepare handler on the IO thread
        handler = new Handler(ThreadManager.IoThread.getInstance().getLooper2());

        // Each run resends the stored failures and then schedules itself again one retry interval
        // later.
        retryTask = new ScheduledTask(handler) {
            @Override
            public void execute() {
                try {
                    resendFromTask(AdTrackManager.this);

                    retryTask.schedule(retryIntervalMillis);
                } catch (Throwable e) {
                    Logger2.e("retryFailedTracking error " + e.getMessage());
                }
            }
        };
        // The first pass runs one interval after start, 10 s by default, not at once.
        retryTask.schedule(retryIntervalMillis);
    }

    /**
     * Send tracking
     */
    public static void sendTracking(final AdTracker tracker, MacroReplacer replacer,
                                    final boolean isRetrySend, final boolean inQueue,
                                    final TrackListener listener) {

        // Quartile events and null trackers are never sent here.
        if (tracker == null || tracker.getMessageType() == AdTracker.MessageType.QUARTILE_EVENT) {
            return;
        }

        // A tracker already marked tracked is skipped unless this is an explicit retry, so
        // repeated calls send a fresh tracker only once.
        if (tracker.isTracked() && !isRetrySend) {
            return;
        }
        // original url
        String urlString = tracker.getUrl();

        if (replacer != null) {
            // replaced url
            urlString = replacer.replace(urlString);
        }

        if (!isRetrySend) {
            tracker.setTracked();
        }
        Long id = tracker.getId();
        // a tracker with an id was loaded from the DB
        final boolean isRetrySend1 = id != null;
        // DB trackers get no request-level retries, while fresh ones use their own retry number,
        // which TrackingRequest clamps to 0..3.
        int retryNum = isRetrySend1 ? 0 : tracker.getRetryNum();
        tracker.setUrl(urlString);
        Logger2.d("sendTracking finalUrlString = " + urlString);

        final String finalUrlString = urlString;
        TrackingRequest request = new TrackingRequest(urlString
                , retryNum, new TrackingRequest.ResponseListener() {
            @Override
            public void onSuccess(AdSdkContext response) {
                Logger2.d("TrackManager  onSuccess deleteDB ,    isRetrySend = "
                        + isRetrySend1 + "  Url = " + finalUrlString);
                // A success removes any stored row for this tracker.
                tracker.deleteDB();

                if (listener != null) {
                    listener.onSuccess(tracker, response);
                }
            }

            @Override
            public void onError(final HttpException error) {
                Logger2.w("TrackManager  onErrorResponse   inQueue = "
                        + inQueue + "  retryNum = " + tracker.getRetryNum() + "  isRetrySend =  " +
                        isRetrySend1 + "  error = " + error.response);

                if (inQueue) {
                    // The first failure of a fresh tracker stores it for the retry task.
                    if (!isRetrySend1) {
                        Logger2.w("TrackManager  onErrorResponse   insertToDB ");
                        tracker.insertToDB(null);
                    } else {
                        tracker.increaseRetryCountInc();

                        // A stored tracker is removed on its 20th counted failure; before that its
                        // row is updated.
                        if (tracker.getRetryCount() >= 20) {
                            Logger2.w("TrackManager  onErrorResponse   deleteDB , maxRetryNum = 20");

                            tracker.deleteDB();
                        } else {
                            Logger2.w("TrackManager  onErrorResponse   updateToDB , maxRetryNum =  20");

                            tracker.updateToDB();
                        }
                    }
                }
                if (listener != null) {
                    listener.onError(tracker, error);
                }
                Logger2.e("\n\n  TrackManager  onErrorResponse " +
                        " error = " + error.getMessage() + "  \n\n");
            }
        });

        RequestQueue queue = RequestQueueHolder.getPrimaryQueue();
        RequestQueue queue2 = RequestQueueHolder.getSecondaryQueue();

        if (queue == null && queue2 == null) {
            Logger2.e("RequestQueue is null");
            return;
        }
        // DB retries prefer the secondary queue and fresh sends prefer the primary; each falls
        // back to the other when its first choice is null.
        if (isRetrySend1) {
            if (queue2 != null) {
                queue = queue2;
            }
        } else {
            if (queue == null) {
                queue = queue2;
            }
        }

        queue.addRequest(request);
    }

    /**
     * Takes seconds: 180 gives 180000 ms, the same as the 3-minute default.
     */
    public void setExpireTime(long expiresMillis) {
        this.expireMillis = expiresMillis * 1000;
    }

    /**
     * Also takes seconds: 10 gives the default 10000 ms.
     */
    public void setRetryInterval(long timeMillis) {
        retryIntervalMillis = timeMillis * 1000;
    }

    public void setListener(TrackListener listener) {
        this.listener = listener;
    }

    public interface TrackListener {
        void onSuccess(AdTracker tracker, AdSdkContext response);

        void onError(AdTracker tracker, HttpException error);
    }

}
