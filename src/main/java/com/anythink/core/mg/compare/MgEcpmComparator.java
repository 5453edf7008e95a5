/*
 * Compares a current bid item's eCPM with MG ad info and hands the comparison result to registered
 * callbacks. compare publishes an empty result when CP eCPM comparison is off. Otherwise it
 * dispatches at once if the MG info is already valid or there is no callback register. If neither
 * holds, it registers a preload callback and starts a timeout countdown so the result arrives
 * later. dispatchResult builds the result, stores it on the request and passes it to
 * notifyCallbacks, which records it as the latest result used by the eCPM checks below.
 */
package com.anythink.core.mg.compare;

import android.os.SystemClock;

import com.anythink.core.common.entity.BidItem;
import com.anythink.core.common.entity.LoadContext;
import com.anythink.core.common.util.EcpmUtils;
import com.anythink.core.common.util.StackTraces;
import com.anythink.core.mg.api.MgAdInfo;
import com.anythink.core.mg.api.MgComparedResult;
import com.anythink.core.mg.api.MgPreLoadAdRequest;
import com.anythink.core.mg.api.MgPreLoadCallback;
import com.anythink.core.mg.api.MgPreLoadCallbackRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * MG广告与CP广告的ecpm比价中心
 */
public class MgEcpmComparator {

    private static final String TAG = "a";
    /**
     * Once a notification claims this flag, nothing here sets it back, so later calls still update
     * latestResult but return before invoking any callback.
     */
    private final AtomicBoolean notifying = new AtomicBoolean(false);
    private final Object lock = new Object();
    private final AtomicReference<MgComparedResult> latestResult = new AtomicReference<>();

    /**
     * Guarded by lock; notifying empties the list, so each added callback is invoked at most once.
     */
    private final List<ComparedCallback> callbacks = new ArrayList<>(2);

    public static String getTag() {
        return TAG;
    }

    /**
     * 获取MG广告信息(必要时等待回调)后比价, 并将比价结果通知给已注册的回调
     *
     * @param bidItem 当前广告
     */
    public final void compare(final LoadContext ctx, final BidItem bidItem) {
        try {
            if (!isCpEcpmEnabled(ctx, bidItem)) {
                notifyCallbacks(MgComparedResult.create());
                return;
            }

            final MgPreLoadAdRequest request = ctx.getAdUnit().getPreLoadInfo();
            final MgPreLoadCallbackRegister registerCallback = request != null ? request.getPreLoadCallbackRegister() : null;
            MgAdInfo mgAdInfoo = registerCallback != null ? registerCallback.getMgAdInfo() : null;
            // Dispatching with beginTime 0 records the wait duration as 0.
            if (registerCallback == null || MgAdInfo.isMgAdInfoValid(mgAdInfoo)) {
                dispatchResult(request, bidItem, mgAdInfoo, 0, false);
                return;
            }

            // Taken before registering so the duration covers the whole wait, including a
            // timeout-triggered callback.
            final long startTime = SystemClock.elapsedRealtime();
            registerCallback.registerPreLoadCallback(new MgPreLoadCallback() {

                @Override
                public void onMgAdInfo(MgAdInfo adInfo, boolean isTimeout) {
                    getTag();
                    dispatchResult(request, bidItem, adInfo, startTime, isTimeout);
                }
            });

            // request is non-null here, because registerCallback is only non-null when request is.
            registerCallback.startTimeoutCountDown(request.getCpEcpmTimeout());
        } catch (Throwable e) {
            String message = e.getMessage();

            // Any failure still publishes an empty result, so waiting callbacks are not left
            // without an answer.
            notifyCallbacks(MgComparedResult.create());
        }
    }

    private static boolean isCpEcpmEnabled(final LoadContext lctx, final BidItem bidItem) {
        if (bidItem == null || lctx == null || lctx.getAdUnit() == null) {
            return false;
        }
        final MgPreLoadAdRequest preInfo = lctx.getAdUnit().getPreLoadInfo();
        return preInfo != null && preInfo.isEnableCpEcpm();
    }

    public final void addCallback(ComparedCallback callback) {
        synchronized (lock) {
            callbacks.add(callback);
        }
    }

    private void notifyCallbacks(final MgComparedResult result) {
        // Stored before the early returns, so getLatestResult reflects the result even when no
        // callbacks are registered.
        latestResult.set(result);

        if (callbacks.isEmpty()) {
            return;
        }
        if (notifying.compareAndSet(false, true)) {
            StackTraces.trace(Thread.currentThread().getStackTrace());
        } else {
            return;
        }

        // A null result reaches callbacks as an empty result, while latestResult keeps the null.
        final MgComparedResult comparedResult = result != null ? result : MgComparedResult.create();
        //iterate
        List<ComparedCallback> callbacks;
        synchronized (lock) {
            // The list is copied and cleared under the lock, then the callbacks run outside it, so
            // a callback may call addCallback without blocking.
            callbacks = new ArrayList<>(this.callbacks);
            this.callbacks.clear();
        }
        if (!callbacks.isEmpty()) {
            for (ComparedCallback cb : callbacks) {
                if (cb != null) {
                    cb.onComparedResult(comparedResult);
                }
            }
        }
    }

    /**
     * 当前广告的ecpm高于最新比价结果中MG广告的ecpm时返回该广告, 否则返回null
     */
    private BidItem filterByEcpm(BidItem bidItem) {
        final MgComparedResult result = getLatestResult();
        //兜底
        final double mgUsdEcpm = result != null && result.getMgAdInfo() != null ? result.getMgAdInfo().getUSDEcpm() : 0;
        //CP广告的ecpm
        final double facbUsdEcpm = EcpmUtils.getUsdEcpm(bidItem);
        // With CP 1.5 and MG 1.2 the item is returned; equal values return null; without MG info
        // the threshold is 0.
        if (facbUsdEcpm > mgUsdEcpm) {
            return bidItem;
        }
        return null;
    }

    private void dispatchResult(MgPreLoadAdRequest request, BidItem bidItem, final MgAdInfo adInfo,
                                long beginTime, final boolean isTimeout) {
        // With beginTime 1000 and now 1350, duration is 350 ms.
        final long duration = beginTime > 0 ? SystemClock.elapsedRealtime() - beginTime : 0;
        final MgComparedResult comparedResult = MgComparedResult.
                create(bidItem, adInfo, duration, isTimeout);
        if (request != null) {
            request.setMgComparedResult(comparedResult);
        }

        StackTraces.trace(Thread.currentThread().getStackTrace());
        notifyCallbacks(comparedResult);
    }


    public final MgComparedResult getLatestResult() {
        return latestResult.get();
    }

    private static boolean isTerminalCode(final int code) {
        return code == 0 || code == 9
                || code == 8 || code == 5;
    }

    private boolean isLowerThanWinner(BidItem bidItem) {
        final MgComparedResult result = getLatestResult();
        final boolean resultReady = result != null && result.isMgWin();
        if (!resultReady) {
            return false;
        }

        final double winner = result.getMgAdInfo() != null ? result.getMgAdInfo().getUSDEcpm() : 0;
        // With MG winning at 2.0 and the bid at 1.5 this returns true; a winner eCPM of 0 always
        // gives false.
        return winner > 0 && EcpmUtils.getUsdEcpm(bidItem) < winner;
    }

}
