/*
 * Starts a full ad load for one placement and format. load queues work on BackgroundExecutor and
 * returns; the task records a load-start event and then runs a LoadRequest through a chain of
 * entry, check, config, cache, strategy, bid and load handlers. It mirrors LiteAdLoader except for
 * the longer chain, and results are delivered only through the InternalAdListener placed in the
 * request.
 */
package com.belrenor.ads;

import android.content.Context;

import com.belrenor.chain.LoadRequest;
import com.belrenor.chain.RequestHandler;
import com.belrenor.executor.BackgroundExecutor;
import com.belrenor.handler.BidHandler;
import com.belrenor.handler.CacheHandler;
import com.belrenor.handler.CheckHandler;
import com.belrenor.handler.ConfigHandler;
import com.belrenor.handler.EntryHandler;
import com.belrenor.handler.LoadHandler;
import com.belrenor.handler.StrategyHandler;
import com.belrenor.sdk.api.SDMAdRequest;
import com.belrenor.util.EventTracker;
import com.belrenor.util.FormatUtil;

public class SdkConfig2 {
    public static final String TAG = "i";

    private final String placementId;
    private final int format;

    public SdkConfig2(int format, String placementId) {
        this.format = format;
        this.placementId = placementId;
    }

    /**
     * Static accessors read by the anonymous background task.
     */
    public static String placementIdOf(SdkConfig2 s) {
        return s.placementId;
    }

    public static int formatOf(SdkConfig2 s) {
        return s.format;
    }

    /**
     * 加载广告
     *
     * @param context  Context
     * @param listener InternalAdListener
     */
    public void load(Context context, InternalAdListener listener, SDMAdRequest adRequest) {
        // Delegates with an ad count of 0.
        load(context, listener, adRequest, 0);
    }

    /**
     * 加载广告
     *
     * @param context  Context
     * @param listener InternalAdListener
     * @param adCount  广告数量
     */
    public void load(final Context context, final InternalAdListener listener,
                     final SDMAdRequest adRequest, final int adCount) {
        //开始处理，提交后台线程池
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Recorded before the chain is built, so the start event is logged whatever the
                // handlers then do; the format int goes through String.valueOf, e.g. 2 becomes
                // "2", before FormatUtil names it.
                EventTracker.track(SdkConfig2.placementIdOf(SdkConfig2.this),
                        FormatUtil.getFormatName(String.valueOf(SdkConfig2.formatOf(SdkConfig2.this))),
                        "load",
                        "start", "", true);


                //核心逻辑
                RequestHandler request = new EntryHandler();
                // Appended in this order after EntryHandler; CacheHandler, StrategyHandler and
                // BidHandler sit between ConfigHandler and LoadHandler, steps that the lite chain
                // does not have.
                request.append(new CheckHandler())
                        .append(new ConfigHandler())
                        .append(new CacheHandler())
                        .append(new StrategyHandler())
                        .append(new BidHandler())
                        .append(new LoadHandler());
                request.handle(
                        new LoadRequest(
                                context
                                , SdkConfig2.placementIdOf(SdkConfig2.this)
                                , SdkConfig2.formatOf(SdkConfig2.this)
                                , adCount
                                , adRequest
                                , listener));
            }
        });

    }
}
