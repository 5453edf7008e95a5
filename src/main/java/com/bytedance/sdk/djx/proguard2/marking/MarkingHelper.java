/*
 * Implements long-press text selection for a paged reader: a long press picks a line, a paragraph
 * or a host-given range, two draggable pointers then adjust it, and the chosen characters carry
 * SelectionSpan spans. Touches arrive through dispatchTouch, which arms a delayed long-press
 * message, and through handleTouchEvent, which drives pointer dragging once mode is non-zero. Mode
 * goes from 0 to MODE_STARTED on a successful long press, to MODE_SELECTED on lift, to
 * MODE_MOVE_MARKER when a handle is grabbed, and back to MODE_SELECTED on release. Each drag step
 * moves a pointer, reorders the pair and re-spans the range from the chapter's cached lines. Near
 * the content edges the view auto-scrolls in vertical modes or turns the page after a delay, and a
 * SelectionListener can veto or shape each step.
 */
package com.bytedance.sdk.djx.proguard2.marking;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.ReaderLog;
import com.bytedance.sdk.commonsdk.biz.proguard.v8.ViewUtils2;
import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils;
import com.bytedance.sdk.djx.proguard2.dispatch.Listener;
import com.bytedance.sdk.djx.proguard2.highlight.SelectionSpan;
import com.bytedance.sdk.djx.proguard2.layout2.ChapterCacheEvent;
import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement;
import com.bytedance.sdk.djx.proguard2.layout2.LineText;
import com.bytedance.sdk.djx.proguard2.layout2.PageChangeEvent;
import com.bytedance.sdk.djx.proguard2.layout2.PageData;
import com.bytedance.sdk.djx.proguard2.layout2.TextElement;
import com.bytedance.sdk.djx.proguard2.pager.ChapterPageManager;
import com.bytedance.sdk.djx.proguard2.span.AbstractCharacterStyle;
import com.bytedance.sdk.djx.proguard2.span.SelectionState;
import com.bytedance.sdk.djx.proguard2.span.TargetTextBlock;
import com.dragon.reader.lib.pager.FrameController;
import com.dragon.reader.lib.pager.FramePager;
import com.dragon.reader.lib.widget.PageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Added to the reader client's decorator manager when a long press starts a selection; reset never
 * removes it, so draw checks isIdle itself.
 */
public class MarkingHelper implements PageDecorator {

    /**
     * Handler message codes: the first fires the delayed long press, the second a delayed page
     * turn whose obj carries the direction (true means next).
     */
    private static final int MSG_LONG_PRESS = 1001;
    private static final int MSG_SCROLL_PAGE = 1002;
    private final static int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Where the current gesture went down; only dispatchTouch sets it, and isMovedBeyondSlop reads
     * it for both touch paths.
     */
    private PointF downPoint = new PointF();
    /**
     * Latched once the finger leaves the slop box and cleared on each ACTION_DOWN, so later checks
     * in the same gesture return true without recomputing.
     */
    private boolean moved;
    private final int touchSlop;

    /**
     * Position of the last event seen by dispatchTouch; the long-press message reads it when it
     * fires, so the selection uses where the finger is at timeout, not where it went down.
     */
    private PointF lastPoint = new PointF();
    /**
     * Scratch rectangle shared by the hit tests in handleDragMove, handleEdgeScroll,
     * tryStartSelection and beginDrag; its content is only meaningful right after it is set.
     */
    private RectF hitRect = new RectF();
    private Rect visibleRect = new Rect();
    /**
     * Working drag coordinate: findPageAt may shift its y into the local frame of the view under
     * the finger, and selectLineAt hit-tests its x.
     */
    private PointF dragPoint = new PointF();

    /**
     * 0 is idle, MODE_STARTED follows a long press, MODE_SELECTED a lift, MODE_MOVE_MARKER a
     * grabbed handle.
     */
    private int mode = 0;
    /**
     * Shared selection record handed to the listener: chapter id, both pointers, spanned lines,
     * selected text and the on-screen y range.
     */
    private MarkingInfo selection = new MarkingInfo();
    private MarkingPointer startMarker;
    private MarkingPointer endMarker;
    /**
     * The pointer under the finger; it is only ever set to startMarker or endMarker, and it can
     * change role when normalizeMarkers swaps the pair.
     */
    private MarkingPointer draggingMarker;
    /**
     * When false, dispatchTouch ignores every event, so no new long press can start.
     */
    private boolean enabled = true;
    private FramePager pager;
    private MarkerBounds drawer;
    /**
     * Raw coordinates of the last handleTouchEvent, never view-adjusted; auto-scroll frames copy
     * it into dragPoint because the finger may rest while the content moves under it.
     */
    private PointF lastTouchPoint = new PointF();
    /**
     * Guards startAutoScroll against starting a second loop; the animator serves only as a frame
     * clock and its 0..1 value is never read.
     */
    private boolean animating;
    private ValueAnimator animator;
    /**
     * Touch radius of a pointer handle, 15dp; twice this value is also the width of the edge band
     * that triggers scrolling or page turns.
     */
    private final int handleRadius;
    private SelectionListener listener;

    /**
     * Rules for the current selection: index picks line (1), range (2) or paragraph (any other),
     * enabled allows dragging, dirty hides the handles.
     */
    private SelectionState selectionState;
    /**
     * Set by dispatchTouch when a fresh long-press selection is lifted, so a lift reaching
     * handleTouchEvent in that same gesture returns true before the drag-release branch; cleared
     * on each ACTION_DOWN.
     */
    private boolean selectionDone;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created this object; both message kinds lead back into the selection logic there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LONG_PRESS:
                    handleDown(lastPoint);
                    break;
                case MSG_SCROLL_PAGE:
                    turnPage((boolean) msg.obj);
                    break;
            }
        }
    };
    /**
     * Each auto-scroll frame stops the loop when this is true; stopAutoScroll clears it.
     */
    private boolean markingStarted = false;
    /**
     * True from the moment turnPage requests a turn until the PageChangeEvent arrives or the
     * finger lifts; while it is set, handleEdgeScroll does nothing.
     */
    private boolean pendingPageTurn;

    /**
     * Touch slop and handle radius are fixed here from the context's display metrics; the pager's
     * controller and reader client are looked up only when needed.
     */
    public MarkingHelper(Context context, FramePager pager) {
        this.pager = pager;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.handleRadius = WindowUtils.dpToPx(context, 15.0F);
    }

    /**
     * Page-turn modes 4 and 5 take the path where neighbouring page views can share the screen, so
     * points and line positions are corrected by view tops.
     */
    private boolean isVerticalTurn() {
        return pager.getPageTurnMode() == 4
                || pager.getPageTurnMode() == 5;
    }

    /**
     * Invalidates the previous, current and next page views, because spans and handles of one
     * selection can sit on any of them.
     */
    private void refreshPageView() {
        FrameController marker = pager.getController();
        if (marker != null) {
            // 对于垂直翻页，可能存在跨View画线
            if (isVerticalTurn()) {
                pager.invalidate();
            }
            WindowUtils.invalidateView(marker.getPreviousView());
            WindowUtils.invalidateView(marker.getCurrentView());
            WindowUtils.invalidateView(marker.getNextView());
        }
    }

    /**
     * True while a fresh long-press selection exists or a handle is being dragged; only in these
     * states do moves change the selection.
     */
    private boolean isMarkingActive() {
        return mode == MODE_MOVE_MARKER || mode == MODE_STARTED;
    }

    private boolean isSelected() {
        return mode == MODE_SELECTED;
    }

    private boolean isDraggingStartMarker() {
        return draggingMarker == startMarker;
    }

    private static final int MODE_STARTED = 1;
    private static final int MODE_SELECTED = 3;
    private static final int MODE_MOVE_MARKER = 2; // 表示正在移动或选择开始和结束点.

    /**
     * Runs from the long-press message. A long press during a drag only drops mode to 0, leaving
     * pointers and spans as they are. Otherwise it checks the listener, tries to build a selection
     * at the point, and on success enters MODE_STARTED, registers itself as a decorator and
     * notifies the listener.
     */
    private void handleDown(PointF point) {
        if (mode == MODE_MOVE_MARKER) {
            mode = 0;
            return;
        }
        FrameController controller = pager.getController();
        if (controller == null || controller.getReaderClient() == null) {
            return;
        }

        // 判断业务是否允许划线
        if (this.listener != null && !this.listener.canSelectIn(controller.getCurrentPage())) {
            ReaderLog.infoDefaultTag("业务不允许划线");
            return;
        }
        if (this.tryStartSelection(point)) {
            mode = MODE_STARTED;
            controller.getReaderClient().getDecoratorManager().addDecorator(this);
            notifySelectionMode(mode);
        }
    }

    public boolean isIdle() {
        return mode == 0;
    }

    /**
     * Starts a per-frame loop that keeps moving the dragged pointer while the content scrolls 3dp
     * per frame. forward scrolls by a negative amount and targets the next page, backward does the
     * opposite. A call while the loop is already running is ignored.
     */
    private void startAutoScroll(boolean forward) {
        if (animating) {
            return;
        }

        animating = true;
        // Reused if present; stopAutoScroll nulls it, so each restart after a stop builds a new
        // infinite animator.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }

        // Clearing the listeners first keeps exactly one frame callback, even when the animator is
        // reused in the other direction.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ChapterPageManager controller = (ChapterPageManager) pager.getController();
                // Each frame re-checks that a drag is still active and the controller still
                // exists, and stops itself otherwise, since only stopAutoScroll ends the infinite
                // repeat.
                if (controller == null || controller.getReaderClient() == null || mode != MODE_MOVE_MARKER || markingStarted) {
                    stopAutoScroll();
                    return;
                }

                dragPoint.set(lastTouchPoint);
                PageData current = controller.getCurrentPage();

                View el = controller.getCurrentView();

                // Backward uses the previous page when the current view's top is at least 0,
                // forward uses the next page when it is at most 0; otherwise the current page
                // remains the target. A missing page ends the loop.
                PageData data = current;
                if (!forward) {
                    if (el.getTop() >= 0) {
                        data = controller.getPreviousPage();
                    }
                } else {
                    if (el.getTop() <= 0) {
                        data = controller.getNextPage();
                    }
                }
                if (data == null) {
                    stopAutoScroll();
                    return;
                }

                // 跨页检测
                if (listener != null && !listener.canSelectAcross(selection, controller.getCurrentPage(), data)) {
                    stopAutoScroll();
                    return;
                }

                // Moves the pointer using the raw finger coordinates against the chosen page's
                // lines.
                handleDragMove(data, dragPoint);

                // At a density of 3 this is 9px per frame, about 540px per second at 60 frames.
                int value = WindowUtils.dpToPx(pager.getContext(), 3.0F);
                pager.scrollPageBy(forward ? -value : value);
            }
        });
        animator.start();
    }

    /**
     * Can be called repeatedly: with no animator it only clears the flags. A running animator is
     * ended and dropped, so the next start creates a new one.
     */
    private void stopAutoScroll() {
        animating = false;
        if (animator != null) {
            ReaderLog.info("MarkingHelper", "停止动画");
            animator.removeAllUpdateListeners();
            animator.end();
            animator = null;
        }
        markingStarted = false;
    }

    // 防止出现开始节点拖动后乱了的问题.
    private void normalizeMarkers() {
        if (startMarker == null || endMarker == null) {
            return;
        }

        int startId = startMarker.getLine().getLineStart();
        int endId = endMarker.getLine().getLineStart();

        // Example: both pointers on a line with the same getLineStart, start offset 40 and end
        // offset 35, gives needSwap true.
        boolean needSwap = startId > endId || (startId == endId && startMarker.getOffset() > endMarker.getOffset());
        if (needSwap) {
            if (isDraggingStartMarker()) {
                startMarker = endMarker;
                endMarker = draggingMarker;
                draggingMarker = endMarker;
            } else {
                endMarker = startMarker;
                startMarker = draggingMarker;
            }
            // selection holds its own references, so it has to be updated after the swap.
            selection.startPointer = startMarker;
            selection.endPointer = endMarker;
        }

        TextElement startLine = startMarker.getLine();
        // Clamp: an offset past textEnd is pulled back to textEnd and x is re-read from the
        // boundary array, e.g. textStart 100 and textEnd 119 give index 19.
        if (startMarker.getOffset() > startLine.getTextEnd()) {
            startMarker.setOffset(startLine.getTextEnd());
            int index = Math.max(0, startMarker.getOffset() - startLine.getTextStart());
            startMarker.setX(startLine.computeCharOffsets()[index]);
        }

        TextElement endLine = endMarker.getLine();
        // Keeps the end pointer at least one character into its line: offset 100 on a line
        // starting at 100 becomes 101, with x at the second boundary. Empty lines are left alone.
        if (endMarker.getOffset() <= endLine.getTextStart() && endLine.getText().length() > 0) {
            endMarker.setOffset(endLine.getTextStart() + 1);
            endMarker.setX(endLine.computeCharOffsets()[1]);
        }
    }

    /**
     * Any non-idle mode claims the touch stream, including MODE_STARTED before the long-press
     * finger has lifted.
     */
    public boolean shouldInterceptTouch(MotionEvent e) {
        return mode != 0;
    }

    /**
     * Drives handle dragging while a selection exists. It records the point and resolves the page
     * under it, which may rewrite dragPoint.y in vertical modes, and returns whether the event was
     * consumed. With no controller, or no page under the point, it returns false before looking at
     * the action.
     */
    public boolean handleTouchEvent(MotionEvent e) {
        if (mode == 0) {
            return false;
        }
        FrameController controller = pager.getController();
        if (controller == null) {
            return false;
        }
        lastTouchPoint.set(e.getX(), e.getY());
        dragPoint.set(e.getX(), e.getY());

        PageData page = findPageAt(controller, dragPoint);
        if (page == null) {
            return false;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down only starts a drag when it lands on a handle of a settled selection.
                beginDrag(dragPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves inside the slop are ignored, and dragging stays within the chapter the
                // selection was made in.
                if (isMovedBeyondSlop(e)) {
                    if (TextUtils.equals(selection.chapterId, page.getChapterId())) {
                        handleDragMove(page, dragPoint);
                        handleEdgeScroll(page, e.getX(), e.getY());
                    } else {
                        ReaderLog.info("MarkingHelper", "不支持跨段划线, page chapter id = %s, marking id = %s", page.getChapterId(), selection.chapterId);
                    }
                }
                return isMarkingActive();
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every lift ends auto-scroll before the state checks below.
                stopAutoScroll();

                if (selectionDone) {
                    return true;
                }

                // Releasing a dragged handle settles the selection only on an original page; on
                // any other page the selection is dropped entirely.
                if (mode == MODE_MOVE_MARKER) {
                    if (page.isOriginalPage()) {
                        mode = MODE_SELECTED;
                        // visibleLines is recomputed so the listener sees the lines now on screen.
                        selection.visibleLines = collectAllSelectedLines(selection);
                        notifySelectionMode(mode);
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
        }
        return isMarkingActive();
    }

    /**
     * Subscribes to chapter cache events so that a selection is cleared when its chapter's cache
     * is dropped. The reset is posted rather than run inside the event callback; a later
     * removeCallbacksAndMessages(null), as on touch up or setEnabled(false), removes it before it
     * runs.
     */
    public void bindController(FrameController controller) {
        if (controller != null && controller.getReaderClient() != null) {
            controller.getReaderClient().getEventBus().register(new Listener<ChapterCacheEvent>() {
                @Override
                public void onEvent(@NonNull ChapterCacheEvent event) {
                    if (!isIdle() && TextUtils.equals(selection.chapterId, event.chapterId)) {
                        ReaderLog.info("MarkingHelper", "章节内容缓存被移除，当前的划线也需要重置: %s", selection.chapterId);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                reset();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Maps a drag point to a line on the given page and moves the dragged pointer there. Called
     * while a settled selection exists but no handle is held, it cancels the selection instead.
     */
    private void handleDragMove(PageData page, PointF point) {
        if (!isMarkingActive()) {
            if (isSelected()) {
                ReaderLog.info("MarkingHelper", "没有拖动指针，取消划线模式");
                reset();
            }
            return;
        }

        FrameController controller = pager.getController();
        if (draggingMarker == null || controller == null || controller.getReaderClient() == null) {
            return;
        }

        TextElement line = null;
        boolean firstLine = true;
        // Only text lines count, and of LineText only font style 2. A point above the first
        // eligible line snaps to that line, a point below the last list item snaps to it when it
        // is eligible text, and otherwise the line whose margin-expanded band contains the point
        // wins. With no match line stays null and selectLineAt does nothing.
        List<LayoutElement> list = page.getLineList();
        for (int i = 0; i < list.size(); i++) {
            // 可能是图片或其他item.
            LayoutElement el = list.get(i);
            if (!(el instanceof TextElement)) {
                continue;
            }

            TextElement candidate = (TextElement) el;
            if (candidate instanceof LineText && ((LineText) candidate).getFontStyle() != 2) {
                continue;
            }

            if (firstLine) {
                if (point.y < candidate.getBounds().top) {
                    line = candidate;
                    break;
                }
                firstLine = false;
            }

            if (i == list.size() - 1) {
                if (point.y > candidate.getBounds().bottom) {
                    line = candidate;
                    break;
                }
            }

            RectF rect = candidate.getBounds();
            // The band spans the full pager width, so a finger in a side margin still picks the
            // line at its height; e.g. bounds 200..260 with margins 10 and 8 accept y from 190 to
            // 268.
            hitRect.set(0, rect.top - candidate.getTopMargin(), pager.getWidth(), rect.bottom + candidate.getBottomMargin());
            if (hitRect.contains(point.x, point.y)) {
                line = candidate;
                break;
            }
        }
        selectLineAt(page, line);
    }

    /**
     * Called on entering MODE_STARTED and on settling in MODE_SELECTED after a drag;
     * dispatchTouch's switch to MODE_SELECTED does not call it, and reset reports through
     * onSelectionReset.
     */
    private void notifySelectionMode(int mode) {
        ReaderLog.info("MarkingHelper", "当前选中信息为: %s, selectionMode = %d.", selection, mode);
        if (listener != null) {
            listener.onSelectionChanged(selection, mode);
        }
    }

    /**
     * Reacts to a drag near the content edges. The band is the content rectangle inset by two
     * handle radii on every side; e.g. 15dp at density 3 is 45px, so in a 1080px wide rectangle
     * starting at 0 the right band begins at 990px.
     */
    private void handleEdgeScroll(@NonNull PageData page, float x, float y) {
        if (pendingPageTurn) {
            return;
        }

        FrameController marker = pager.getController();
        if (marker != null && marker.getReaderClient() != null) {
            Rect rect = marker.getReaderClient().getLayoutConfig().getContentRect();
            hitRect.set(rect);
            hitRect.inset(handleRadius * 2, handleRadius * 2);
            // In vertical modes, crossing into the bottom or top band starts continuous
            // auto-scroll, and moving back inside stops it.
            if (isVerticalTurn()) {
                if (y >= hitRect.bottom) {
                    startEdgeScroll(page, true);
                } else if (y <= hitRect.top) {
                    startEdgeScroll(page, false);
                } else {
                    stopAutoScroll();
                }
            } else {
                // In paged modes only two corners count: bottom-right queues a turn to the next
                // page, top-left a turn to the previous one, each after 1s and only when no turn
                // is queued yet. Leaving the corners cancels a queued turn.
                if (x >= hitRect.right && y >= hitRect.bottom) {
                    if (!handler.hasMessages(MSG_SCROLL_PAGE)) {
                        Message msg = Message.obtain();
                        msg.what = MSG_SCROLL_PAGE;
                        msg.obj = true;
                        handler.sendMessageDelayed(msg, 1000);
                    }
                } else if (x <= hitRect.left && y <= hitRect.top) {
                    if (!handler.hasMessages(MSG_SCROLL_PAGE)) {
                        Message msg = Message.obtain();
                        msg.what = MSG_SCROLL_PAGE;
                        msg.obj = false;
                        handler.sendMessageDelayed(msg, 1000);
                    }
                } else {
                    if (handler.hasMessages(MSG_SCROLL_PAGE)) {
                        handler.removeMessages(MSG_SCROLL_PAGE);
                    }
                }
            }
        }
    }

    /**
     * Asks the listener, with the page under the finger as target, before auto-scrolling; a veto
     * also stops any scroll already running.
     */
    private void startEdgeScroll(PageData page, boolean down) {
        FrameController controller = pager.getController();
        if (controller != null && controller.getReaderClient() != null) {
            if (listener != null && !listener.canSelectAcross(selection, controller.getCurrentPage(), page)) {
                stopAutoScroll();
                return;
            }
            startAutoScroll(down);
        }
    }

    /**
     * Turns the page for a handle held in a corner. When the new page is shown, the dragged
     * pointer moves to its last header item (forward) or its header item (backward).
     * pendingPageTurn blocks further edge handling until then.
     */
    private void turnPage(boolean down) {
        FrameController controller = pager.getController();
        if (controller == null || controller.getReaderClient() == null) {
            return;
        }

        PageData current = controller.getCurrentPage();
        PageData next = down ? controller.getNextPage() : controller.getPreviousPage();
        if (next == null) {
            return;
        }

        // 跨页检测
        if (listener != null && !listener.canSelectAcross(selection, current, next)) {
            return;
        }

        pendingPageTurn = true;
        // One-shot listener: it unregisters on the first PageChangeEvent and then acts only if a
        // handle is still held and the new page is original.
        controller.getReaderClient().getEventBus().register(new Listener<PageChangeEvent>() {
            @Override
            public void onEvent(@NonNull PageChangeEvent event) {
                pendingPageTurn = false;
                controller.getReaderClient().getEventBus().unregister(this);
                if (mode != MODE_MOVE_MARKER) {
                    ReaderLog.info("MarkingHelper", "不是拖动状态了，跨页后停止划线");
                    return;
                }

                PageData page = event.getPage();
                if (!page.isOriginalPage()) {
                    return;
                }

                TextElement element = down ? ViewUtils2.findLastHeaderItem(page) : ViewUtils2.findHeaderItem(page);
                selectLineAt(event.getPage(), element);
            }
        });
        // The listener is registered before the turn is requested, so even a change event raised
        // during the turn call reaches it.
        if (down) {
            pager.turnToNext(true);
        } else {
            pager.turnToPrevious(true);
        }
    }

    /**
     * Sees every touch, even when idle, and handles the long press: ACTION_DOWN arms a delayed
     * long-press message in idle mode, a move past the slop cancels it, and a lift clears every
     * queued message and settles a fresh selection in MODE_SELECTED.
     */
    public void dispatchTouch(MotionEvent e) {
        if (!enabled) {
            return;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                selectionDone = false;
                downPoint.set(e.getX(), e.getY());
                if (isIdle()) {
                    // Removing first keeps at most one long press pending per gesture.
                    handler.removeMessages(MSG_LONG_PRESS);
                    handler.sendEmptyMessageDelayed(MSG_LONG_PRESS, longPressTimeout);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isIdle() || !isMovedBeyondSlop(e)) {
                    break;
                }
                handler.removeMessages(MSG_LONG_PRESS);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift also forgets any page turn in flight, so the next drag can trigger edge
                // handling again.
                pendingPageTurn = false;
                handler.removeCallbacksAndMessages(null);
                if (mode == MODE_STARTED) {
                    mode = MODE_SELECTED;
                    selectionDone = true;
                }
                break;

        }
        lastPoint.set(e.getX(), e.getY());
    }

    /**
     * Either axis past the slop counts; with a slop of 24px, a move of (20, 25) from the down
     * point sets moved.
     */
    private boolean isMovedBeyondSlop(MotionEvent e) {
        if (moved) {
            return true;
        }
        float x = Math.abs(e.getX() - downPoint.x);
        float y = Math.abs(e.getY() - downPoint.y);
        moved = x > touchSlop || y > touchSlop;
        return moved;
    }

    /**
     * The bounds object is passed to each pointer and SelectionSpan created afterwards, so it
     * should be set before a selection begins.
     */
    public void setDrawer(MarkerBounds bounds) {
        drawer = bounds;
    }

    /**
     * Only a settled selection is cancelled; a fresh or dragged one is left alone and false is
     * returned.
     */
    public boolean cancelIfSelecting() {
        if (mode == MODE_SELECTED) {
            reset();
            return true;
        }
        return false;
    }

    /**
     * Places the dragged pointer at dragPoint.x on the given line. A hit on exactly the other
     * pointer's paragraph index and offset is refused, so the range never collapses to nothing.
     * After a move, the pointers are reordered and the spans are rebuilt from the chapter cache. A
     * null hit result still triggers a redraw.
     */
    private void selectLineAt(PageData page, TextElement element) {
        if (startMarker == null || endMarker == null || draggingMarker == null || element == null) {
            return;
        }

        CharPosition position = element.hitTest(dragPoint.x);
        if (position != null) {
            if (isDraggingStartMarker()) {
                if (position.paraIndex == endMarker.getParaIndex() && position.offset == endMarker.getOffset()) {
                    ReaderLog.debugDefaultTag("指针不能选中同一个位置");
                    return;
                }
            } else {
                if (position.paraIndex == startMarker.getParaIndex() && position.offset == startMarker.getOffset()) {
                    ReaderLog.debugDefaultTag("指针不能选中同一个位置");
                    return;
                }
            }

            draggingMarker.setLine(element);
            draggingMarker.setPosition(position.x, position.y);
            draggingMarker.setOffset(position.offset);

            normalizeMarkers();
            selectChapterRange(page.getChapterId());
        }
        refreshPageView();
    }

    /**
     * Builds the first selection at a long-pressed point: it finds the text line there, lets the
     * listener choose the kind, spans the chosen lines and creates both pointers. It returns
     * false, leaving mode unchanged, on a missing page, no text line, font style 1, a missing
     * range block or an empty result.
     */
    private boolean tryStartSelection(PointF point) {
        FrameController controller = pager.getController();
        if (controller == null) {
            return false;
        }

        PageData page = findPageAt(controller, point);
        if (page == null) {
            return false;
        }

        TextElement element = null;
        List<LayoutElement> items = page.getLineList();
        for (LayoutElement item : items) {
            RectF bounds = item.getBounds();
            // Margin-expanded bounds; non-text items at the point are passed over, and the first
            // text item containing it ends the search.
            hitRect.set(bounds.left, bounds.top - item.getTopMargin(), bounds.right, bounds.bottom + item.getBottomMargin());
            if (hitRect.contains(point.x, point.y) && item instanceof TextElement) {
                element = (TextElement) item;
                // 图评不支持选择图注
                if (element.getFontStyle() == 1) {
                    return false;
                }

                // 回调
                if (listener != null) {
                    // The boundary array has one more entry than there are characters, so interval
                    // i covers character i. E.g. boundaries [0, 30, 60, 90] and x 45 give i 1 and
                    // offset textStart + 1; an x outside every interval falls back to textStart.
                    float[] offsets = element.computeCharOffsets();
                    int offset = -1;
                    for (int i = 0; i < offsets.length - 1; i++) {
                        if (point.x >= offsets[i] && point.x <= offsets[i + 1]) {
                            offset = element.getTextStart() + i;
                            break;
                        }
                    }

                    if (offset < 0) {
                        offset = element.getTextStart();
                    }

                    // One-character block in the line's paragraph, ending at offset + 1,
                    // describing the press to the listener.
                    TargetTextBlock block = new TargetTextBlock(element.getFontStyle(), element.getParaStart(), offset, element.getParaStart(), offset + 1);
                    ReaderLog.infoDefaultTag("用户长按的位置：%s", block.toString());
                    selectionState = listener.createSelectionState(element, block);
                }

                // A default state is made only when none exists, so without a listener the state
                // from an earlier selection stays in effect.
                if (selectionState == null) {
                    selectionState = createDefaultState();
                }

                selection.pressInfo = element.hitTest(point.x);
                break;
            }
        }

        if (element == null) {
            return false;
        }

        List<TextElement> list = Collections.emptyList();

        // 1: 单行, 2: 指定范围, 其他: 整段
        if (selectionState.index == 1) {
            list = collectLineSelection(element);
        } else if (selectionState.index == 2) {
            TargetTextBlock block = selectionState.block;
            if (block == null) {
                return false;
            }
            // Range mode builds both pointers inside collectLinesInRange, which is why they are
            // not rebuilt below.
            list = collectLinesInRange(page, block);
        } else {
            list = collectParagraphLines(page, element);
        }

        if (list.isEmpty()) {
            return false;
        }

        TextElement start = list.get(0);
        if (selectionState.index != 2) {
            // The start pointer sits before the first character of the first line.
            startMarker = new MarkingPointer(pager.getContext(), drawer, start, start.getTextStart(), start.computeCharOffsets()[0], start.getBounds().top, start.getHeight());
        }
        TextElement end = list.get(list.size() - 1);
        if (selectionState.index != 2) {
            // The end pointer's offset is textEnd + 1, one past the last character, and its x is
            // the last boundary clamped to the line's right edge.
            float offset = end.computeCharOffsets()[end.computeCharOffsets().length - 1];
            offset = Math.min(offset, end.getBounds().right);
            endMarker = new MarkingPointer(pager.getContext(), drawer, end, end.getTextEnd() + 1, offset, end.getBounds().top, end.getHeight());
        }

        selection.chapterId = page.getChapterId();
        selection.startPointer = startMarker;
        selection.endPointer = endMarker;

        // The visible lines are recomputed from the spans; if none are on screen, the selection is
        // abandoned.
        list = collectAllSelectedLines(selection);
        if (list.isEmpty()) {
            return false;
        }

        selection.visibleLines = list;

        // 若选中段落且由多页组成
        TextElement first = list.get(0);
        // When a paragraph spans pages, the first visible line can be a later line of the
        // paragraph than start, and the start pointer is then shown there; beginDrag later moves a
        // pointer back to getAnchorLine when its line differs.
        if (first != null && first.getLineStart() == start.getLineStart() && first.getTextStart() > start.getTextEnd()) {
            ReaderLog.info("MarkingHelper", "选中段落，向前跨页");
            startMarker.setCurrentLine(first);
            startMarker.setPosition(first.computeCharOffsets()[0], first.getBounds().top);
        }
        TextElement last = list.get(list.size() - 1);
        if (last != null && last.getLineStart() == end.getLineStart() && last.getTextEnd() < end.getTextStart()) {
            ReaderLog.info("MarkingHelper", "选中段落，向后跨页");
            endMarker.setCurrentLine(last);
            endMarker.setPosition(last.computeCharOffsets()[last.computeCharOffsets().length - 1], last.getBounds().top);
        }

        refreshPageView();
        return true;
    }

    /**
     * Decorator hook: while a selection exists, paints the start and end handles for the page it
     * is called with; a dirty selection state hides both.
     */
    @Override
    public void draw(Canvas canvas, PageView pageView, PageData page, Paint p) {
        if (!isIdle() && startMarker != null && endMarker != null) {
            if (selectionState != null && selectionState.dirty) {
                return;
            }
            startMarker.drawHandle(page, canvas, p, true);
            endMarker.drawHandle(page, canvas, p, false);
        }
    }

    /**
     * Like draw, but it does not check mode and passes the index on to the pointer drawing.
     */
    public void drawWithIndex(Canvas canvas, PageData page, Paint p, int index) {
        if (startMarker != null && endMarker != null) {
            if (selectionState != null && selectionState.dirty) {
                return;
            }
            startMarker.drawHandleAt(page, canvas, p, true, index);
            endMarker.drawHandleAt(page, canvas, p, false, index);
        }
    }

    /**
     * The default state selects the whole paragraph and allows dragging.
     */
    private SelectionState createDefaultState() {
        SelectionState state = new SelectionState();
        state.enabled = true;
        state.index = 0;
        return state;
    }

    /**
     * Decides whether a down grabs a handle. The start handle is tested first, so where both boxes
     * overlap the start pointer wins.
     */
    private void beginDrag(PointF point) {
        if (mode != MODE_SELECTED) {
            return;
        }

        if (startMarker == null || endMarker == null) {
            return;
        }

        // Only a listener-supplied state can forbid dragging; without a listener the check is
        // skipped.
        if (listener != null && !selectionState.enabled) {
            ReaderLog.info("MarkingHelper", "业务禁止滑动");
            return;
        }

        // 先判断是否起始点
        hitRect.set(startMarker.getX() - handleRadius,
                startMarker.getY() - handleRadius,
                startMarker.getX() + handleRadius,
                startMarker.getY() + startMarker.getHeight() + startMarker.getRadius() * 2 + handleRadius);
        // The box spans x plus or minus R and runs from y minus R to y plus height, twice the
        // pointer radius and R, covering the line and a knob below it; e.g. x 300, y 500, height
        // 60, radius 8 and R 45 give 255..345 by 455..621.
        if (hitRect.contains(point.x, point.y)) {
            ReaderLog.info("MarkingHelper", "拖动起始点");
            draggingMarker = startMarker;
            mode = MODE_MOVE_MARKER;
        } else {
            hitRect.set(endMarker.getX() - handleRadius,
                    endMarker.getY() - handleRadius,
                    endMarker.getX() + handleRadius,
                    endMarker.getY() + endMarker.getHeight() + startMarker.getRadius() * 2 + handleRadius);
            if (hitRect.contains(point.x, point.y)) {
                ReaderLog.info("MarkingHelper", "拖动结束点");
                draggingMarker = endMarker;
                mode = MODE_MOVE_MARKER;
            }
        }

        // Starting a drag puts each pointer back on its anchor line when it is shown elsewhere,
        // with offsets reset to the anchor's textStart and textEnd + 1.
        if (mode == MODE_MOVE_MARKER) {
            TextElement curStart = startMarker.getLine();
            TextElement startLine = startMarker.getAnchorLine();
            if (curStart != startLine) {
                startMarker.setLine(startMarker.getAnchorLine());
                startMarker.setOffset(startMarker.getAnchorLine().getTextStart());
            }
            TextElement curEnd = endMarker.getLine();
            TextElement endLine = endMarker.getAnchorLine();
            if (curEnd != endLine) {
                endMarker.setLine(endMarker.getAnchorLine());
                endMarker.setOffset(endMarker.getAnchorLine().getTextEnd() + 1);
            }
            if (listener != null) {
                listener.onMarkerMoved(draggingMarker);
            }
        }
    }

    /**
     * Returns to idle from any state: it stops scrolling, drops the pointers and every queued
     * message, removes SelectionSpan from the selected lines and clears the record. The listener
     * hears about it only if something was active. The decorator registration and selectionState
     * are kept.
     */
    public void reset() {
        ReaderLog.info("MarkingHelper", "重置划线状态");
        int old = mode;
        stopAutoScroll();
        mode = 0;
        draggingMarker = null;
        startMarker = null;
        endMarker = null;
        handler.removeCallbacksAndMessages(null);
        // Spans are removed while selection.selectedLines still lists the lines.
        for (TextElement element : selection.selectedLines) {
            removeSpansOfType(element, SelectionSpan.class);
        }
        selection.reset();
        if (listener != null && old != 0) {
            listener.onSelectionReset();
        }
        refreshPageView();
    }

    /**
     * Spans a host-given block over the page's LineText lines of font style 2 and creates pointers
     * at its ends. Block offsets are paragraph-based and inclusive at both ends. The scan stops at
     * the first eligible line of a paragraph after the block's end.
     */
    private List<TextElement> collectLinesInRange(PageData data, TargetTextBlock position) {
        if (data == null || position == null) {
            return Collections.emptyList();
        }

        List<LayoutElement> line = data.getLineList();
        StringBuilder builder = new StringBuilder();
        List<TextElement> list = new ArrayList();
        int start = position.startOffsetInPara;
        int end = position.endOffsetInPara;
        for (int i = 0; i < line.size(); i++) {
            LayoutElement item = line.get(i);
            if (!(item instanceof LineText)) {
                continue;
            }

            LineText element = (LineText) item;
            if (element.getFontStyle() != 2) {
                continue;
            }

            int id = element.getParaStart();
            if (id == -1) {
                continue;
            }

            if (id > position.endParaId) {
                break;
            }

            int cs = element.getTextStart();
            int ce = element.getTextEnd();

            // Example: a line holding characters 100..119 and block 105..110 give ss 5 and se 11,
            // so the span covers 105..110, and the pointers sit at offsets 105 and 110 with x at
            // boundaries 5 and 11.
            if (position.startParaId == position.endParaId) {
                if (element.getParaStart() != position.startParaId || start > ce || cs > end) {
                    continue;
                }
                int ss = 0;
                int se = ce - cs + 1;
                if (start >= cs && start <= ce) {
                    ss = start - cs;
                    startMarker = new MarkingPointer(pager.getContext(),
                            drawer,
                            element,
                            start,
                            element.computeCharOffsets()[ss],
                            element.getBounds().top,
                            element.getHeight());
                }
                // A line ending before the block end keeps the span up to ce and gets no end
                // pointer.
                if (end <= ce) {
                    se = end - cs + 1;
                    endMarker = new MarkingPointer(pager.getContext(),
                            drawer,
                            element,
                            end,
                            element.computeCharOffsets()[se],
                            element.getBounds().top,
                            element.getHeight());
                }
                applySelectionSpan(element, ss, se);
                builder.append(element.getText().toString().substring(ss, se));
                list.add(element);
            } else if (position.startParaId < position.endParaId) {
                if (position.startParaId == id) {
                    if (start <= ce) {
                        if (start >= cs && start <= ce) {
                            int ss = start - cs;
                            int se = ce - cs + 1;
                            startMarker = new MarkingPointer(pager.getContext(),
                                    drawer,
                                    element,
                                    start,
                                    element.computeCharOffsets()[ss],
                                    element.getBounds().top,
                                    element.getHeight());
                            applySelectionSpan(element, ss, se);
                            builder.append(element.getText().toString().substring(ss, se));
                            list.add(element);
                        } else if (start < cs) {
                            applySelectionSpan(element, 0, ce - cs + 1);
                            builder.append(element.getText().toString());
                            list.add(element);
                        }
                    }
                } else if (position.endParaId == id) {
                    if (cs > end) {
                        break;
                    }
                    if (end <= ce) {
                        int se = end - cs + 1;
                        applySelectionSpan(element, 0, se);
                        builder.append(element.getText().toString().substring(0, se));
                        endMarker = new MarkingPointer(pager.getContext(),
                                drawer,
                                element,
                                end,
                                element.computeCharOffsets()[se],
                                element.getBounds().top,
                                element.getHeight());
                    } else {
                        int se = ce - cs + 1;
                        applySelectionSpan(element, 0, se);
                        builder.append(element.getText().toString().substring(0, se));
                    }
                    list.add(element);
                } else if (id > position.startParaId) {
                    int se = ce - cs + 1;
                    applySelectionSpan(element, 0, se);
                    builder.append(element.getText().toString().substring(0, se));
                    list.add(element);
                }
            }
        }
        // Line texts are joined with no separator between lines or paragraphs.
        selection.selectedLines = list;
        selection.selectedText = builder.toString();
        return list;
    }

    /**
     * Tests the point against the view's on-screen rectangle and, on a hit, moves y into the
     * view's own frame, changing the caller's point; e.g. a top of -400 turns y 300 into 700.
     */
    private boolean adjustPointToView(View view, PointF point) {
        view.getGlobalVisibleRect(visibleRect);
        if (visibleRect.contains((int)point.x, (int)point.y)) {
            point.y -= view.getTop(); // 校准到当前View
            return true;
        }
        return false;
    }

    /**
     * In vertical modes, tries the current, next and previous views in that order and returns the
     * first page whose view contains the point; in paged modes it returns the current page without
     * touching the point. Null means no page view is under the point.
     */
    private PageData findPageAt(FrameController controller, PointF point) {
        PageData visibleData = null;
        if (isVerticalTurn()) {
            if (adjustPointToView(controller.getCurrentView(), point)) {
                visibleData = controller.getCurrentPage();
            } else if (adjustPointToView(controller.getNextView(), point)) {
                visibleData = controller.getNextPage();
            } else if (adjustPointToView(controller.getPreviousView(), point)) {
                visibleData = controller.getPreviousPage();
            }
        } else {
            visibleData = controller.getCurrentPage();
        }
        return visibleData;
    }

    /**
     * Spans a whole paragraph: the seed line plus every TextElement in the chapter cache with the
     * same getLineStart. Both scans run to the ends of the cache instead of stopping at the first
     * mismatch, and the list keeps cache order. Without a controller or cached lines only the seed
     * is returned.
     */
    public List<TextElement> collectParagraphLines(PageData page, TextElement seed) {
        StringBuilder builder = new StringBuilder();
        List<TextElement> list = new ArrayList();
        applySelectionSpan(seed, 0, seed.getText().length());
        list.add(seed);
        builder.append(seed.getText());

        ChapterPageManager controller = (ChapterPageManager) pager.getController();
        if (controller == null) {
            return list;
        }

        List<LayoutElement> lines = controller.getCachedLines(page.getChapterId());
        if (lines == null) {
            ReaderLog.errorDefaultTag("line list is null, chapterId is %s", page.getChapterId());
            return list;
        }

        // If the seed is not in the cache, indexOf gives -1: the backward scan is empty and the
        // forward scan covers the whole cache.
        int seedIdx = lines.indexOf(seed);
        int targetId = seed.getLineStart();

        // 向前寻找
        for (int i = seedIdx - 1; i >= 0; i--) {
            LayoutElement item = lines.get(i);
            if (!(item instanceof TextElement)) {
                continue;
            }
            TextElement element = (TextElement) item;
            if (element.getLineStart() == targetId) {
                applySelectionSpan(element, 0, element.getText().length());
                list.add(0, element);
                builder.insert(0, element.getText());
            }
        }

        // 向后寻找
        for (int i = seedIdx + 1; i < lines.size(); i++) {
            LayoutElement item = lines.get(i);
            if (!(item instanceof TextElement)) {
                continue;
            }
            TextElement element = (TextElement) item;
            if (element.getLineStart() == targetId) {
                applySelectionSpan(element, 0, element.getText().length());
                list.add(element);
                builder.append(element.getText());
            }
        }

        selection.selectedLines = list;
        selection.selectedText = builder.toString();
        ReaderLog.infoDefaultTag("选中段落: %d, 总共%d行.", targetId, list.size());
        return list;
    }

    /**
     * Single-line selection: the whole line is spanned and becomes the selected text.
     */
    public List<TextElement> collectLineSelection(TextElement element) {
        List<TextElement> list = new ArrayList();
        applySelectionSpan(element, 0, element.getText().length());
        list.add(element);
        selection.selectedLines = list;
        selection.selectedText = element.getText().toString();
        return list;
    }

    /**
     * Rebuilds spans and text after a pointer moves. Old spans are cleared first, then the lines
     * from the start pointer's line to the end pointer's line in the chapter cache are spanned,
     * with pointer offsets turned into line-relative indices.
     */
    private void selectChapterRange(String chapterId) {
        for (TextElement element : selection.selectedLines) {
            removeSpansOfType(element, SelectionSpan.class);
        }

        List<TextElement> list = new ArrayList();

        ChapterPageManager controller = (ChapterPageManager) pager.getController();
        if (controller == null) {
            return;
        }

        List<LayoutElement> lines = controller.getCachedLines(chapterId);
        if (lines == null) {
            ReaderLog.errorDefaultTag("line list is null, chapterId is %s", chapterId);
            return;
        }

        TextElement start = startMarker.getLine();
        TextElement end = endMarker.getLine();
        int startIdx = lines.indexOf(start);
        int endIdx = lines.indexOf(end);

        StringBuilder builder = new StringBuilder();
        // Same line example: textStart 200, start offset 203 and end offset 210 give the span
        // 3..10, seven characters.
        if (startIdx == endIdx) {
            int from = startMarker.getOffset() - start.getTextStart();
            int to = endMarker.getOffset() - end.getTextStart();
            applySelectionSpan(start, from, to);
            list.add(start);
            appendTextRange(builder, start.getText(), from, to);
            selection.selectedLines = list;
            selection.selectedText = builder.toString();
            return;
        }

        int from = startMarker.getOffset() - start.getTextStart();
        int to = start.getText().length();
        applySelectionSpan(start, from, to);
        list.add(start);
        appendTextRange(builder, start.getText(), from, to);

        // Inner lines are spanned whole, with a newline added to the text before any line whose
        // text start is 0.
        for (int i = startIdx + 1; i < endIdx; i++) {
            LayoutElement item = lines.get(i);
            if (item instanceof TextElement) {
                TextElement element = (TextElement) item;
                list.add(element);
                applySelectionSpan(element, 0, element.getText().length());
                // 添加换行符
                if (element.getTextStart() == 0) {
                    builder.append("\n");
                }
                builder.append(element.getText());
            }
        }

        list.add(end);
        from = 0;
        to = endMarker.getOffset() - end.getTextStart();
        applySelectionSpan(end, from, to);
        // 添加换行符
        if (end.getTextStart() == 0) {
            builder.append("\n");
        }
        appendTextRange(builder, end.getText(), from, to);
        selection.selectedLines = list;
        selection.selectedText = builder.toString();
    }

    /**
     * Accepts only a non-empty [from, to) inside the text; anything else is logged and nothing is
     * appended, e.g. from 5 to 5 adds nothing.
     */
    private void appendTextRange(StringBuilder builder, CharSequence text, int from, int to) {
        if (from < 0 || to > text.length() || from >= to) {
            ReaderLog.warn("MarkingHelper", "invalid text(%d, %d): %s", from, to, text);
            return;
        }
        builder.append(text.subSequence(from, to));
    }

    /**
     * Same range rule as appendTextRange. Each call sets a new SelectionSpan, exclusive at both
     * ends, so text inserted at either edge is not covered.
     */
    private void applySelectionSpan(TextElement element, int from, int to) {
        if (from < 0 || to > element.getText().length() || from >= to) {
            ReaderLog.warn("MarkingHelper", "invalid span(%d, %d): %s", from, to, element.getText().toString());
            return;
        }
        element.getSpannable().setSpan(new SelectionSpan(pager.getContext(), drawer), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Removes every span of the given type over the whole text; text that is not Spannable is left
     * untouched.
     */
    public static <T> void removeSpansOfType(TextElement element, Class<T> type) {
        CharSequence text = element.getText();
        if (text instanceof Spannable) {
            Spanned spanned = (Spannable) text;
            for (Object span : spanned.getSpans(0, text.length(), type)) {
                ((Spannable) text).removeSpan(span);
            }
        }
    }

    /**
     * Supplied through setDrawer and handed to each pointer and SelectionSpan this class creates.
     */
    public abstract static class MarkerBounds {
        public abstract int getStartOffset();

        public abstract int getEndOffset();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Disabling cancels queued long-press and page-turn messages and makes dispatchTouch ignore
     * events, but an existing selection stays and handleTouchEvent still acts on it.
     */
    public void setEnabled(boolean enabled) {
        ReaderLog.info("MarkingHelper", "setEnableMarking: %s", enabled);
        this.enabled = enabled;
        if (!enabled) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Host hooks: canSelectIn gates each long press; canSelectAcross gates each auto-scroll frame,
     * edge-scroll start and page turn; createSelectionState shapes a new selection; the rest
     * report mode changes, drag starts and resets.
     */
    public interface SelectionListener {

        void onSelectionChanged(MarkingInfo selection, int selectionMode);

        void onMarkerMoved(MarkingPointer selection);

        void onSelectionReset();

        boolean canSelectIn(PageData page);

        boolean canSelectAcross(MarkingInfo info, PageData source, PageData target);

        SelectionState createSelectionState(TextElement element, TargetTextBlock block);
    }

    /**
     * Returns the on-screen lines carrying the given span class and stores their y range in
     * selection.startY and endY, where -1 means none. In paged modes, or when the current view's
     * top is 0, only the current page counts.
     */
    public List<TextElement> collectSelectedLines(MarkingInfo selection, Class<? extends AbstractCharacterStyle> clz) {
        List<TextElement> list = new ArrayList<>();
        if (selection == null || selection.selectedLines == null || selection.selectedLines.isEmpty()) {
            return list;
        }

        FrameController controller = pager.getController();
        if (controller == null) {
            return list;
        }

        selection.startY = -1;
        selection.endY = -1;

        View curPageEl = controller.getCurrentView();
        int top = curPageEl.getTop();
        if (!isVerticalTurn() || top == 0) {
            PageData data = controller.getCurrentPage();
            for (LayoutElement item : data.getLineList()) {
                if (matchesSpanClass(item, clz)) {
                    list.add((TextElement) item);
                }
            }
            if (!list.isEmpty()) {
                selection.startY = list.get(0).getBounds().top;
                selection.endY = list.get(list.size() - 1).getBounds().bottom;
            }
        } else {
            // Current view scrolled up by offset: its lines with bottom at or below offset are
            // visible and are mapped up by offset, then the top offset pixels of the next page
            // fill the screen bottom.
            int offset = Math.abs(top);
            if (top < 0) {
                PageData data = controller.getCurrentPage();
                for (LayoutElement item : data.getLineList()) {
                    if (item.getBounds().bottom >= offset) {
                        if (matchesSpanClass(item, clz)) {
                            list.add((TextElement) item);
                        }
                    }
                }
                if (!list.isEmpty()) {
                    selection.startY = list.get(0).getBounds().top - offset;
                    selection.endY = list.get(list.size() - 1).getBounds().bottom - offset;
                }
                PageData next = controller.getNextPage();
                if (next != null) {
                    for (LayoutElement item : next.getLineList()) {
                        if (item.getBounds().top <= offset) {
                            if (matchesSpanClass(item, clz)) {
                                list.add((TextElement) item);
                                // A match on the next page resets endY, so the range's bottom is
                                // taken from that page below.
                                selection.endY = -1;
                            }
                        }
                    }

                    if (!list.isEmpty()) {
                        if (selection.startY == -1) {
                            // Example: height 2000 and top -500 give offset 500; the next page
                            // starts at screen y 1500, so a line bottom of 300 there gives endY
                            // 1800.
                            selection.startY = list.get(0).getBounds().top + (curPageEl.getHeight() - offset);
                        }
                        if (selection.endY == -1) {
                            selection.endY = list.get(list.size() - 1).getBounds().bottom + (curPageEl.getHeight() - offset);
                        }
                    }
                }
            } else {
                // Current view pushed down by offset: the bottom offset pixels of the previous
                // page are visible, then the current page from 0 to height minus offset. E.g.
                // height 2000 and top 500: previous-page lines with bottom at least 1500 map by
                // -1500, current-page lines with top at most 1500 map by +500.
                PageData prev = controller.getPreviousPage();
                if (prev != null) {
                    for (LayoutElement item : prev.getLineList()) {
                        if (item.getBounds().bottom >= curPageEl.getHeight() - offset) {
                            if (matchesSpanClass(item, clz)) {
                                list.add((TextElement) item);
                            }
                        }
                    }
                }
                if (!list.isEmpty()) {
                    selection.startY = list.get(0).getBounds().top - (curPageEl.getHeight() - offset);
                    selection.endY = list.get(list.size() - 1).getBounds().bottom - (curPageEl.getHeight() - offset);
                }

                PageData current = controller.getCurrentPage();
                for (LayoutElement item : current.getLineList()) {
                    if (item.getBounds().top <= curPageEl.getHeight() - offset) {
                        if (matchesSpanClass(item, clz)) {
                            selection.endY = -1;
                            list.add((TextElement) item);
                        }
                    }
                }
                if (!list.isEmpty()) {
                    if (selection.startY == -1) {
                        selection.startY = list.get(0).getBounds().top + offset;
                    }
                    if (selection.endY == -1) {
                        selection.endY = list.get(list.size() - 1).getBounds().bottom + offset;
                    }
                }
            }
        }

        ReaderLog.info("MarkingHelper", "y range is (" + selection.startY + ", " + selection.endY + ")");
        return list;
    }

    @NonNull
    public List<TextElement> collectAllSelectedLines(MarkingInfo selection) {
        // Visible lines carrying SelectionSpan, with the selection's y range refreshed as a side
        // effect.
        return collectSelectedLines(selection, SelectionSpan.class);
    }

    /**
     * Non-text items never match; text items defer to their own hasSpan test.
     */
    private boolean matchesSpanClass(LayoutElement item, Class<? extends AbstractCharacterStyle> clz) {
        if (item instanceof TextElement) {
            TextElement textElement = (TextElement) item;
            return textElement.hasSpan(clz);
        }
        return false;
    }
}
