/*
 * Times the bid round of one placement from a server bid response. init copies the timeouts and
 * the release delay from the response, and marks the controller valid only when the response
 * status is 1; an invalid controller has every delay at zero. Each BidLoader reports its ad
 * request once to the result listener: right away if the controller is invalid, when its timer
 * runs out, or earlier through callAnotherBidding when that mode was on. start marks bidding as
 * active and schedules release, which calls the release callback at most once.
 */
package com.anythink.core.common;

import com.anythink.core.common.context.SdkContext;
import com.anythink.core.common.model.BidItem;
import com.anythink.core.common.log.LogUtil2;
import com.anythink.core.common.util.PriceComparator;
import com.anythink.core.common.util.StackTraces;
import com.anythink.core.common.util.task.TaskExecutor;
import com.anythink.core.bid.BidResponse;
import com.anythink.core.request.AdRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BiddingController {
    /**
     * Delay between start and release, in the same units as the timeouts; init sets it to 0 for an
     * invalid response.
     */
    private long delayMs;
    /**
     * Holds only loaders built while callAnotherBidding was on, so that callAnotherBidding can
     * fire them before their timers end.
     */
    private final List<BidLoader> loaders;
    private BidResultListener mBidListener;
    private final BidConfig mConfig;
    private String mPlacementId;
    /**
     * Timer for loaders of price type 2; getTimeout reports the larger of this and mTimeout.
     */
    private long mPriceTimeout;
    private long mTimeout;
    private final String tag;
    private ReleaseCallback mReleaseCallback = null;
    private boolean isValid = false;
    private boolean callAnotherBidding = false;
    private boolean isBidding = false;
    /**
     * Makes sure the release callback runs only for the first release, even though both start's
     * timer and direct callers can reach it.
     */
    private boolean isReleased = false;

    public interface BidResultListener {
        void onBidFinish(AdRequest adRequest, int priceType);
    }

    public interface ReleaseCallback {
        void onRelease(BidConfig bidConfig);
    }

    public final class BidLoader {
        private AdRequest mAdRequest;
        private int mPriceType;
        /**
         * Set by the first notifyResult, so the timer, an invalid controller and
         * callAnotherBidding together report this request at most once.
         */
        private boolean notified;

        public BidLoader(AdRequest adRequest, int priceType) {
            this.notified = false;
            this.mAdRequest = adRequest;
            this.mPriceType = priceType;
            // The BidLoader constructor reads isValid and the timeouts, so init has to run before
            // any loader is built. An invalid controller reports at once and skips both the list
            // and the timer.
            if (!BiddingController.this.isValid()) {
                notifyResult();
                return;
            }
            if (BiddingController.this.callAnotherBidding) {
                synchronized (BiddingController.this.loaders) {
                    try {
                        BiddingController.this.loaders.add(this);
                    } catch (Throwable th) {
                        LogUtil2.logError("prepareBidLoadControllers add error", th.getMessage() + ", " + StackTraces.format(th.getStackTrace()), SdkContext.getInstance().getLogContext());
                    }
                }
            }
            // Price type 2 waits for the price timeout, every other type for the general timeout
            if (2 == priceType) {
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        BidLoader.this.notifyResult();
                    }
                }, BiddingController.this.mPriceTimeout);
            } else {
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        BidLoader.this.notifyResult();
                    }
                }, BiddingController.this.mTimeout);
            }
        }

        /**
         * Synchronized on the loader itself, so a timer thread and a callAnotherBidding caller
         * cannot both report this request.
         */
        private synchronized void notifyResult() {
            if (!this.notified) {
                this.notified = true;
                // The flag stays set even when no listener is registered, so a listener added
                // later never hears about this request.
                if (BiddingController.this.mBidListener != null) {
                    BiddingController.this.mBidListener.onBidFinish(this.mAdRequest, this.mPriceType);
                }
            }
        }
    }

    /**
     * Releases right away when bidding control is off, otherwise after the configured delay.
     */
    public final class DelayedRelease {
        public DelayedRelease() {
            if (!BiddingController.this.isValid()) {
                BiddingController.this.release();
            } else {
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        BiddingController.this.release();
                    }
                }, BiddingController.this.delayMs);
            }
        }
    }

    public BiddingController(String placementId, BidConfig bidConfig) {
        this.tag = BiddingController.class.getSimpleName();
        this.loaders = new CopyOnWriteArrayList<>();
        this.mPlacementId = placementId;
        this.mConfig = bidConfig;
    }

    public final boolean isValid() {
        return this.isValid;
    }

    /**
     * A null response only clears isValid; the timeouts, the delay and the callAnotherBidding mode
     * keep their earlier values.
     */
    public final void init(BidResponse bidResponse, boolean callAnotherBidding) {
        if (bidResponse == null) {
            this.isValid = false;
            return;
        }
        this.callAnotherBidding = callAnotherBidding;
        // Status 1 is the only value that enables timed bidding; any other status zeroes all three
        // delays below.
        this.isValid = bidResponse.getStatus() == 1;
        this.mPriceTimeout = bidResponse.getPriceTimeout();
        this.mTimeout = bidResponse.getTimeout();
        this.delayMs = bidResponse.getDelay();
        if (!this.isValid) {
            this.mPriceTimeout = 0L;
            this.mTimeout = 0L;
            this.delayMs = 0L;
        }
    }

    /**
     * Synchronized because start's delayed task and other callers can both call it.
     */
    public final synchronized void release() {
        if (this.mReleaseCallback != null && !this.isReleased) {
            this.mReleaseCallback.onRelease(this.mConfig);
        }
        // isReleased is set even when no callback exists, so a callback registered after the first
        // release never fires.
        this.isReleased = true;
        this.isBidding = false;
    }

    /**
     * Fires every listed loader early, but only when init enabled this mode; each loader still
     * reports only once, because of its notified flag.
     */
    public final void callAnotherBidding() {
        if (!this.callAnotherBidding) {
            return;
        }
        synchronized (this.loaders) {
            try {
                if (this.loaders != null && !this.loaders.isEmpty()) {
                    for (BidLoader bidLoader : this.loaders) {
                        if (bidLoader != null) {
                            bidLoader.notifyResult();
                        }
                    }
                }
            } catch (Throwable th) {
                LogUtil2.logError("callAnotherBiddingByOnlyBid error", th.getMessage() + ", " + StackTraces.format(th.getStackTrace()), SdkContext.getInstance().getLogContext());
            }
        }
    }

    /**
     * Returns the longest wait a loader can have: with mTimeout 3000 and mPriceTimeout 5000 it
     * returns 5000, and for an invalid controller it returns 0.
     */
    public final long getTimeout() {
        if (!this.isValid) {
            return 0L;
        }
        return Math.max(this.mTimeout, this.mPriceTimeout);
    }

    public final boolean isBidding() {
        return this.isBidding;
    }

    /**
     * A null or empty list counts as beaten; otherwise bidItem wins only when
     * PriceComparator.compare against the first item returns -1.
     */
    private static boolean isBetterThanFirst(List<BidItem> list, BidItem bidItem) {
        if (list != null && !list.isEmpty()) {
            return PriceComparator.compare(bidItem, list.get(0)) == -1;
        }
        return true;
    }

    /**
     * isBidding turns true before DelayedRelease runs, and on an invalid controller release sets
     * it back to false at once.
     */
    public final void start() {
        this.isBidding = true;
        new DelayedRelease();
    }

    private void addBidLoader(AdRequest adRequest, int priceType) {
        if (adRequest == null) {
            return;
        }
        new BidLoader(adRequest, priceType);
    }

    public final void setReleaseCallback(ReleaseCallback releaseCallback) {
        this.mReleaseCallback = releaseCallback;
    }

    public final void setBidResultListener(BidResultListener bidResultListener) {
        this.mBidListener = bidResultListener;
    }

    private void setValid(boolean valid) {
        this.isValid = valid;
    }
}
