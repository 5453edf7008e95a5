/*
 * Starts a lightweight ad load for one placement and format. load returns at once after queuing
 * work on BackgroundExecutor; the background task records a load-start event and then passes a
 * LoadRequest through a handler chain of entry, check, config and direct-load steps. Results reach
 * the caller only through the InternalAdListener carried inside the LoadRequest.
 */
package com.belrenor.ads;

import android.content.Context;

import com.belrenor.chain.LoadRequest;
import com.belrenor.chain.RequestHandler;
import com.belrenor.executor.BackgroundExecutor;
import com.belrenor.handler.CheckHandler;
import com.belrenor.handler.ConfigHandler;
import com.belrenor.handler.DirectLoadHandler;
import com.belrenor.handler.EntryHandler;
import com.belrenor.sdk.api.SDMAdRequest;
import com.belrenor.util.EventTracker;
import com.belrenor.util.FormatUtil;

public class LiteAdLoader {
    public static final String TAG = "l";

    private final String placementId;
    private final int format;

    public LiteAdLoader(int format, String placementId) {
        this.format = format;
        this.placementId = placementId;
    }

    /**
     * Static accessors read by the anonymous background task to reach the final fields.
     */
    public static String placementIdOf(LiteAdLoader s) {
        return s.placementId;
    }

    public static int formatOf(LiteAdLoader s) {
        return s.format;
    }

    /**
     * 加载广告
     *
     * @param context  Context
     * @param listener InternalAdListener
     */
    public void load(final Context context, final InternalAdListener listener, SDMAdRequest adRequest) {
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
                // handlers then do; the format int goes through String.valueOf, e.g. 3 becomes
                // "3", before FormatUtil turns it into a name.
                EventTracker.track(LiteAdLoader.placementIdOf(LiteAdLoader.this),
                        FormatUtil.getFormatName(String.valueOf(LiteAdLoader.formatOf(LiteAdLoader.this))),
                        "load",
                        "start", "", true);



                //核心逻辑
                RequestHandler request = new EntryHandler();
                // Handlers are appended after EntryHandler in this order; unlike the SdkConfig2
                // chain there is no cache, strategy or bid step before DirectLoadHandler.
                request.append(new CheckHandler())
                        .append(new ConfigHandler())
                        .append(new DirectLoadHandler());
                // All request data, the listener included, travels inside the LoadRequest, so the
                // handlers need no reference to this loader.
                request.handle(
                        new LoadRequest(
                                context
                                , LiteAdLoader.placementIdOf(LiteAdLoader.this)
                                , LiteAdLoader.formatOf(LiteAdLoader.this)
                                , adCount
                                , adRequest
                                , listener));
            }
        });

    }
}
