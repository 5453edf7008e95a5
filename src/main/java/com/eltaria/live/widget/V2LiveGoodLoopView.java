/*
 * Runs a horizontal carousel of goods items that advances by itself. setData stores the list,
 * undoes any transform left by hidden, hands the list to the adapter and, after the RecyclerView
 * has handled the update, jumps to item 0 and starts the timer. startTimer posts a runnable that
 * reposts itself every 6000 ms; each step advances scrollIndex and smooth-scrolls, or jumps back
 * to item 0 at the end. The scroll listener writes back the first visible position whenever
 * scrolling stops, so a manual swipe moves the point the next step starts from. The updateData
 * overloads patch one matching item in place, and hidden animates the view toward another view
 * before hiding it.
 */
package com.eltaria.live.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.discovery.adapter.ViewPagerLayoutManager;
import com.eltaria.live.adapter.V2LiveGroupGoodAdapter;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class V2LiveGoodLoopView extends FrameLayout {
    private String TAG = V2LiveGoodLoopView.class.getSimpleName();
    /**
     * Reference to the last list given to setData; getDatas swaps a null for a new empty list, so
     * it never returns null.
     */
    private List<Object> datas;
    private OnLiveGroupGoodLoopListener listener;
    private V2LiveGroupGoodAdapter adapter;
    /**
     * Last value given to setData; the adapter receives it through setAnchor.
     */
    private int isAnchor;
    private RecyclerView recyclerView;

    /**
     * The currently scheduled loop step, or null when no loop is running; stopTimer needs this
     * exact instance to remove it from the handler.
     */
    private Runnable handlerRunnable;

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    private final Handler handler = new Handler();
    private static final int SCROLL_INTERVAL = 6000; // 滚动间隔，单位：毫秒
    /**
     * Adapter position the loop last moved to, or the first visible item after scrolling stopped;
     * setData resets it to 0.
     */
    private int scrollIndex = 0;

    /**
     * True when there is nothing to cycle through: no adapter, no list, or an empty list. Each
     * loop step checks it again, so emptying the data ends the loop without a call to stopTimer.
     */
    private boolean isStopLooper() {
        return adapter == null || adapter.getDataList() == null || adapter.getDataList().size() == 0;
    }

    public List<Object> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * Callbacks for the host: item and button taps, the view being shown with data, and
     * onStopLooper, which updateData fires when pageType is 1.
     */
    public interface OnLiveGroupGoodLoopListener {
        void onClickItem(Object item);

        void onClickBtn(Object item);

        void onLoopShow();

        void onStopLooper();
    }

    /**
     * This constructor does no inflation, so recyclerView and adapter stay null; only the
     * AttributeSet constructor builds the list.
     */
    public V2LiveGoodLoopView(@NonNull Context context) {
        super(context);
    }

    /**
     * Over 500 ms, moves and scales this view so its centre and size match view's on-screen
     * bounds, then sets it GONE. Example: this view is centred at (500, 800) and 400 wide, the
     * target is centred at (900, 100) and 80 wide; that gives translationX 400, translationY -700
     * and scaleX 0.2. A null target hides the view at once.
     */
    public void hidden(View view) {
        if (view == null) {
            setVisibility(GONE);
            return;
        }
        Rect startRect = new Rect();
        getGlobalVisibleRect(startRect);
        Rect endRect = new Rect();
        view.getGlobalVisibleRect(endRect);
        //平移
        int translationX = endRect.centerX() - startRect.centerX();
        int translationY = endRect.centerY() - startRect.centerY();
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, translationX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, translationY);
        //缩放
        float scaleX = startRect.width() > 0 ? endRect.width() * 1F / startRect.width() : 1F;
        float scaleY = startRect.height() > 0 ? endRect.height() * 1F / startRect.height() : 1F;
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1, scaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1, scaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    /**
     * Same as the three-argument form with pageType 0.
     */
    public V2LiveGoodLoopView setData(List<Object> list, int isAnchor) {
        setData(list, isAnchor, 0);
        return this;
    }

    /**
     * Connects the adapter's item and button callbacks to the given listener. The adapter is only
     * updated when it exists, that is after the AttributeSet constructor.
     */
    public V2LiveGoodLoopView setListener(OnLiveGroupGoodLoopListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is reduced modulo the list size, so it always falls inside the
                    // list; for example, position 7 with 5 items picks item 2.
                    Object object = adapter.getDataList().get(position % adapter.getDataList().size());
                    if (listener != null) {
                        listener.onClickItem(object);
                    }
                }
            });
            adapter.setListener(new V2LiveGroupGoodAdapter.OnLiveGroupGoodAdapterListener() {
                @Override
                public void onClickBtn(Object o) {
                    if (listener != null) {
                        listener.onClickBtn(o);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Fixes the pager layout to horizontal, non-reversed order.
     */
    public class CustomLayoutManager extends ViewPagerLayoutManager {
        public CustomLayoutManager(Context context) {
            super(context,LinearLayoutManager.HORIZONTAL, false);
        }
    }


    /**
     * Inflates the layout into this view. In the layout editor it returns right after inflation,
     * so the list and adapter are not set up there.
     */
    public V2LiveGoodLoopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_group_good_loop, this);
        if (isInEditMode()) {
            return;
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
        adapter = new V2LiveGroupGoodAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new  HorizontalItemDecoration(2,getContext()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView1, int newState) {
                super.onScrollStateChanged(recyclerView1, newState);

                // The first visible position is copied only once scrolling stops. A user swipe
                // therefore sets where the next timed step continues, and the loop does not jump
                // back.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取当前可视的第一个item的位置
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView1.getLayoutManager();
                    if (layoutManager != null) {
                        int position = layoutManager.findFirstVisibleItemPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            scrollIndex = position;
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds the first LiveGoodsBean with the same id, copies stock and soldNum onto it and redraws
     * the whole list, then stops. An empty list, or a list with no matching item, is left
     * unchanged. The set call stores the same object back in its slot. When pageType is 1, the
     * listener's onStopLooper is also called.
     */
    public void updateData(LiveGoodsBean bean) {
        if (adapter != null && adapter.getDataList().size() > 0) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                Object object = adapter.getDataList().get(i);
                if (object instanceof LiveGoodsBean) {
                    LiveGoodsBean liveGoodBean = (LiveGoodsBean) object;
                    if (liveGoodBean.id == bean.id) {
                        liveGoodBean.stock=bean.stock;
                        liveGoodBean.soldNum =bean.soldNum;

                        adapter.getDataList().set(i, object);
                        adapter.notifyDataSetChanged();
                        if (pageType == 1) {
                            if (listener != null) {
                                listener.onStopLooper();
                            }
                        }
                        return;

                    }
                }
            }


        }
    }

    /**
     * Cancels any running loop first, so at most one step from this view is ever pending. An empty
     * list hides the view. If the first item is a LiveGoodsBean that is being explained, the loop
     * stays off and the view stays visible. Exceptions are printed, not rethrown.
     */
    public void startTimer() {
        try {
            stopTimer();
            if (adapter == null || adapter.getDataList().size() == 0) {
                setVisibility(View.GONE);
                return;
            }
            Object data = adapter.getDataList().get(0);
            if (data instanceof LiveGoodsBean && ((LiveGoodsBean) data).isExplaining) return;//正在讲解商品，不滚动

            if (isStopLooper()) {
                setVisibility(View.GONE);
            } else {
                handlerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Example with 3 items: scrollIndex goes from 0 to 1 to 2 with smooth
                        // scrolls, then reaches 3, which equals itemCount, so it resets to 0 with
                        // an instant jump. The step reposts itself only while data remains.
                        if (!isStopLooper()) {
                            scrollIndex++;
                            int itemCount = adapter.getDataList().size();

                            // 当到达列表的末尾时，滚动回到第一项
                            if (scrollIndex >= itemCount) {
                                scrollIndex = 0;
                                recyclerView.scrollToPosition(0);

                            } else {
                                recyclerView.smoothScrollToPosition(scrollIndex);
                            }
                            handler.postDelayed(this, SCROLL_INTERVAL);

                        }

                    }
                };

                // 开始滚动
                handler.postDelayed(handlerRunnable, SCROLL_INTERVAL);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 停止轮询的方法
    public void stopTimer() {
        if (handler != null && handlerRunnable != null) {
            handler.removeCallbacks(handlerRunnable);
            handlerRunnable = null;
        }
    }

    /**
     * Replaces the first IslandBean whose gid equals bean's gid with bean itself, not with a copy
     * of its fields, then redraws the whole list and stops. When pageType is 1, onStopLooper is
     * also called.
     */
    public void updateData(IslandBean bean) {
        if (adapter != null && adapter.getDataList().size() > 0) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                Object object = adapter.getDataList().get(i);
                if (object instanceof IslandBean) {
                    IslandBean islandBean = (IslandBean) object;
                    if (islandBean.getGid().equals(bean.getGid())) {

                        adapter.getDataList().set(i, bean);
                        adapter.notifyDataSetChanged();
                        if (pageType == 1) {
                            if (listener != null) {
                                listener.onStopLooper();
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Set by setData and also passed to the adapter; a value of 1 makes both updateData overloads
     * call onStopLooper.
     */
    int pageType = 0;

    /**
     * A non-empty list makes the view visible, clears the translation and scale left by hidden,
     * resets scrollIndex and passes pageType, isAnchor and the list to the adapter. The jump to
     * item 0 and startTimer are posted to the RecyclerView, so they run after the new data is
     * handled. onLoopShow fires right away, before those run. A null or empty list only hides the
     * view.
     */
    public V2LiveGoodLoopView setData(List<Object> list, int isAnchor, int pageType) {
        this.isAnchor = isAnchor;
        this.datas = list;
        this.pageType = pageType;
        if (list != null && list.size() > 0) {
            setVisibility(View.VISIBLE);
            adapter.setPageType(pageType);
            adapter.setAnchor(isAnchor);
            scrollIndex = 0;
            setTranslationX(0);
            setTranslationY(0);
            setScaleX(1F);
            setScaleY(1F);
            adapter.setDataList(list);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                    startTimer();
                }
            });
            if (listener != null) {
                listener.onLoopShow();
            }
        } else {
            setVisibility(View.GONE);
        }
        return this;
    }
}
