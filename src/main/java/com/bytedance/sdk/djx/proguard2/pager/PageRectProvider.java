/*
 * Supplies the page's drawable area. setRect records the rectangle reported during layout and
 * notifies interested listeners. waitForRect blocks its caller until the client is initialized or
 * a time budget runs out, and then measures the content view itself if no rectangle has arrived.
 * The single measuredRect object is what both waitForRect and getMeasuredRect hand out. onAttach
 * has to run first because both waiting and measuring read readerClient.
 */
package com.bytedance.sdk.djx.proguard2.pager;

import android.graphics.Rect;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.ReaderLog;
import com.bytedance.sdk.djx.proguard2.api.ActionListener;
import com.bytedance.sdk.djx.proguard2.api.RectProvider;
import com.bytedance.sdk.djx.proguard2.dispatch.Listener;
import com.bytedance.sdk.djx.proguard2.dispatch.ListenerDispatcher;
import com.bytedance.sdk.djx.proguard2.dispatch.RectFilter;
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;
import com.dragon.reader.lib.widget.PageViewLayout;

import java.util.concurrent.atomic.AtomicLong;

public class PageRectProvider implements ActionListener, RectProvider {

    protected ReaderClient readerClient;
    private final Rect measuredRect = new Rect();
    private final ListenerDispatcher<Rect> rectListeners;

    /**
     * Total time slept across all calls. It only ever grows, so once it reaches maxWaitMs, later
     * waitForRect calls no longer sleep.
     */
    private final AtomicLong waitedMillis = new AtomicLong();
    private final long waitIntervalMs;

    private final int maxWaitMs;

    public PageRectProvider() {
        // Defaults poll every 5 ms for at most 500 ms, which is up to 100 sleeps.
        this(5, 500);
    }

    public PageRectProvider(long intervalMs, int maxWaitMs) {
        this.waitIntervalMs = intervalMs;
        this.maxWaitMs = maxWaitMs;
        // Listeners hear a rectangle only when it is non-null and its height differs from the
        // current measuredRect.
        this.rectListeners = new ListenerDispatcher<>(new RectFilter<Rect>() {
            @Override
            public boolean accept(Rect input) {
                return input != null && input.height() != measuredRect.height();
            }
        });
    }

    public void onInit() {

    }

    @Override
    public void onAttach(ReaderClient readerClient) {
        this.readerClient = readerClient;
        onInit();
    }

    @Override
    public synchronized Rect waitForRect() {
        // The wait counter is increased before each sleep, so with the defaults the loop ends
        // after the 100th step. An initialized client breaks out at once even if the rect is still
        // empty. An interrupted sleep is printed and the loop goes on, and that step has already
        // been counted.
        while (measuredRect.isEmpty() && waitedMillis.get() < maxWaitMs) {
            try {
                if (!readerClient.isInitialized()) {
                    waitedMillis.addAndGet(waitIntervalMs);
                    Thread.sleep(waitIntervalMs);
                    ReaderLog.infoDefaultTag("rect 等待时间：%s ms", waitedMillis.get());
                    continue;
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 如果还为空，度量一次
        measureRect();
        if (measuredRect.isEmpty()) {
            ReaderLog.errorDefaultTag("无法绘制界面，可绘制区域为零");
        }
        return measuredRect;
    }

    /**
     * Forces a measure of the pager's content view at full display width and height with EXACTLY
     * specs, then asks the layout to update its draw rect. This method never writes measuredRect
     * itself; the logged value is whatever it holds after updateDrawRect.
     */
    public void measureRect() {
        try {
            // Skips work when a rect is already known or before onAttach has supplied a client.
            if (!measuredRect.isEmpty() || readerClient == null) {
                return;
            }
            View content = readerClient.getPager().getContentView();
            // Only a PageViewLayout can recompute its draw rect; any other view is left alone.
            if (content instanceof PageViewLayout) {

                int widthPixels = content.getResources().getDisplayMetrics().widthPixels;
                final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(content.getResources().getDisplayMetrics().heightPixels,
                        View.MeasureSpec.EXACTLY);
                content.measure(View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY), heightMeasureSpec);
                PageViewLayout pageViewLayout = (PageViewLayout) content;
                pageViewLayout.updateDrawRect();
                ReaderLog.infoDefaultTag("手动测量绘制区域的结果: %s", measuredRect.toShortString());
            }
        } catch (Exception e) {
            ReaderLog.errorDefaultTag("手动测量绘制区域失败: %s", e.toString());
        }
    }

    /**
     * Returns the live Rect rather than a copy, so later setRect calls show through it.
     */
    public static Rect getMeasuredRect(PageRectProvider pageRectProvider) {
        return pageRectProvider.measuredRect;
    }

    @Override
    public void addRectListener(Listener<Rect> rectListener) {
        rectListeners.addListener(rectListener);
    }

    @Override
    public void setRect(Rect rect) {
        // Dispatching before the set makes the filter compare the incoming height with the old
        // one. For example, if the old height is 1800 and the new height is 1800, listeners are
        // skipped, but the new edges are still copied in.
        rectListeners.dispatch(rect);
        measuredRect.set(rect);
    }

}
