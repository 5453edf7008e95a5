package com.eltaria.widget.cardlib;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.widget.cardlib.utils.ReItemTouchHelper;

import java.util.List;

/**
 * The card stack's swipe logic over dataList (the caller's own list; position 0 is the top card).
 * A swiped-out card leaves dataList and the adapter is brought in step through the
 * CardAdapterHelper; the swipe listener hears the card, the direction, and when the stack is
 * empty. When few cards are left and more data exists, onLoadMore asks for more. Swipes come at
 * most one per MIN_SWIPE_INTERVAL; a quicker one is refused (the card goes back) and
 * reported to the slide-restriction listener.
 */
public class CardTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    //两次滑出的最短间隔
    private static final long MIN_SWIPE_INTERVAL = 500;

    public interface CardAdapterHelper {
        //第position张卡片已从数据中移除
        void onItemSwiped(int position);

        //数据已变, the adapter should take dataList again
        void refreshAdapter();
    }

    public interface OnCardItemSwipingListener {
        void onSwiping(float offset, RecyclerView.ViewHolder viewHolder);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnSlideRestrictionListener {
        void onSlideRestriction();
    }

    private final RecyclerView recyclerView;
    private final List<T> dataList;
    private final CardSetting setting;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CardAdapterHelper adapterHelper;
    private OnCardItemSwipingListener onCardItemSwipingListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnSlideRestrictionListener slideRestrictionListener;
    private ReItemTouchHelper itemTouchHelper;
    private boolean hasMoreData = true;
    private boolean loadingMore;
    private long lastSwipeTime;
    private int lastDataSize;

    public CardTouchHelperCallback(@NonNull RecyclerView recyclerView, @NonNull List<T> dataList, @NonNull CardSetting setting) {
        this.recyclerView = recyclerView;
        this.dataList = dataList;
        this.setting = setting;
    }

    public void setAdapterHelper(CardAdapterHelper adapterHelper) {
        this.adapterHelper = adapterHelper;
    }

    public void setOnCardItemSwipingListener(OnCardItemSwipingListener listener) {
        this.onCardItemSwipingListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setSlideRestrictionListener(OnSlideRestrictionListener slideRestrictionListener) {
        this.slideRestrictionListener = slideRestrictionListener;
    }

    /**
     * false once the server has no more cards; no more load-more calls follow.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Set by ReItemTouchHelper, for its animation and restriction callbacks.
     */
    public void setItemTouchHelper(ReItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * Whether a swipe may start now; a refused one is reported, and the restriction's end is
     * told to ReItemTouchHelper's RestrictionCallback.
     */
    public boolean tryStartSwipe() {
        long wait = lastSwipeTime + MIN_SWIPE_INTERVAL - SystemClock.elapsedRealtime();
        if (wait <= 0) {
            return true;
        }
        if (slideRestrictionListener != null) {
            slideRestrictionListener.onSlideRestriction();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (itemTouchHelper != null && itemTouchHelper.getRestrictionCallback() != null) {
                    itemTouchHelper.getRestrictionCallback().onRestrictionEnd();
                }
            }
        }, wait);
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // only the top card moves
        if (viewHolder.getAdapterPosition() != 0) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(0, setting.getSwipeDirection());
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return SystemClock.elapsedRealtime() - lastSwipeTime >= MIN_SWIPE_INTERVAL;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return setting.getSwipeThreshold();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position < 0 || position >= dataList.size()) {
            position = 0;
        }
        if (dataList.isEmpty()) {
            return;
        }
        lastSwipeTime = SystemClock.elapsedRealtime();
        T item = dataList.remove(position);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapterHelper != null) {
            if (adapter != null && adapter.getItemCount() == dataList.size()) {
                // the adapter shows dataList itself
                adapterHelper.onItemSwiped(position);
            } else {
                adapterHelper.refreshAdapter();
            }
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        OnSwipeCardListener<T> listener = setting.getSwipeListener();
        if (listener != null) {
            listener.onSwipedOut(viewHolder, item, direction);
            if (dataList.isEmpty()) {
                listener.onSwipedClear();
            }
        }
        if (dataList.size() != lastDataSize) {
            loadingMore = false;
        }
        if (hasMoreData && !loadingMore && dataList.size() <= setting.getShowCount() && onLoadMoreListener != null) {
            loadingMore = true;
            lastDataSize = dataList.size();
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && itemTouchHelper != null
                && itemTouchHelper.getAnimationStateCallback() != null) {
            itemTouchHelper.getAnimationStateCallback().onAnimationStart();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0f);
        if (onCardItemSwipingListener != null) {
            onCardItemSwipingListener.onSwiping(0f, viewHolder);
        }
        if (itemTouchHelper != null && itemTouchHelper.getAnimationStateCallback() != null) {
            itemTouchHelper.getAnimationStateCallback().onAnimationEnd();
        }
    }

    /**
     * The top card turns with the drag, and the cards under it grow towards the next place.
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            return;
        }
        View itemView = viewHolder.itemView;
        float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
        float ratio = threshold > 0 ? Math.min(1f, Math.abs(dX) / threshold) : 0f;
        itemView.setRotation(Math.signum(dX) * ratio * setting.getCardRotateDegree());
        float translateGap = setting.getCardTranslateDistance() * itemView.getResources().getDisplayMetrics().density;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int level = recyclerView.getChildAdapterPosition(child);
            if (level <= 0 || level >= setting.getShowCount()) {
                continue;
            }
            float scale = 1 - level * setting.getCardScale() + ratio * setting.getCardScale();
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationY((level - ratio) * translateGap);
        }
        int direction = dX < 0 ? ItemTouchHelper.LEFT : dX > 0 ? ItemTouchHelper.RIGHT : 0;
        OnSwipeCardListener<T> listener = setting.getSwipeListener();
        if (listener != null) {
            listener.onSwiping(viewHolder, dX, dY, direction);
        }
        if (onCardItemSwipingListener != null) {
            onCardItemSwipingListener.onSwiping(dX, viewHolder);
        }
    }
}
