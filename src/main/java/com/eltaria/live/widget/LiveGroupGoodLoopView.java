/*
 * Shows a list of group or goods entries in a RecyclerView and advances it one position every ten
 * seconds until the last position, then reports the end through a listener. setData stores the
 * list, configures the adapter and resets any transform. After the RecyclerView has handled the
 * new data, setData jumps to the first entry and starts the timer; startTimer and its posted
 * runnable share scrollIndex and the Handler. setListener forwards adapter taps to the outer
 * listener, updateData swaps in a refreshed IslandBean by gid, and hidden flies the view into
 * another container before hiding it.
 */
package com.eltaria.live.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.live.adapter.LiveGroupGoodAdapter;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveGroupGoodLoopView extends FrameLayout {

    private String TAG = LiveGroupGoodLoopView.class.getSimpleName();
    private RecyclerView recyclerView;
    private LiveGroupGoodAdapter adapter;
    /**
     * Runs the ten-second auto-scroll runnable; stopTimer can remove only the runnable held in
     * handlerRunnable.
     */
    private final Handler handler = new Handler();
    private Runnable handlerRunnable;
    /**
     * Adapter position the list has been scrolled to; setData resets it to 0, and it is compared
     * with the item count to decide when looping stops.
     */
    private int scrollIndex = 0;
    private OnLiveGroupGoodLoopListener listener;
    private List<Object> datas;
    private int isAnchor;
    /**
     * Defaults to 0; a value of 1 makes updateData report onStopLooper after a replacement, and
     * together with isAnchor it selects the name width in setData.
     */
    int pageType = 0;

    public LiveGroupGoodLoopView(@NonNull Context context) {
        super(context);
    }

    public LiveGroupGoodLoopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_group_good_loop, this);
        // In the layout editor only the inflated layout is shown; the RecyclerView and adapter
        // stay null.
        if (isInEditMode()) {
            return;
        }
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
        adapter = new LiveGroupGoodAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public class CustomLayoutManager extends LinearLayoutManager {
        public CustomLayoutManager(Context context) {
            super(context);
        }

        /**
         * Replaces the default scroller only to change its speed; the target position is passed
         * through unchanged.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            //设置滚动速度
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Gives 6 divided by scaledDensity milliseconds per pixel: with scaledDensity
                    // 3 that is 2 ms per pixel, so a 100-pixel scroll takes about 200 ms.
                    return 300f / (displayMetrics.scaledDensity * 50f);
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    /**
     * Creates an empty list on first access so callers never get null; that list is not handed to
     * the adapter.
     */
    public List<Object> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }


    /**
     * Moves and scales this view so its center and size match floatingComponentContainer, both
     * measured in screen coordinates, then hides it after 500 ms.
     */
    public void hidden(ViewGroup floatingComponentContainer) {
        Rect rect1 = new Rect();
        getGlobalVisibleRect(rect1);
        Rect rect2 = new Rect();
        floatingComponentContainer.getGlobalVisibleRect(rect2);

        // Offsets come from the global visible rectangles, so a view that is partly off screen is
        // measured by its visible part only.
        int dx = rect2.centerX() - rect1.centerX();
        int dy = rect2.centerY() - rect1.centerY();

        ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "translationX", 0, dx);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", 0, dy);
        // The end scale is the size ratio: a 400-pixel-wide view flying into a 100-pixel-wide
        // container ends at scaleX 0.25.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1, 1f * rect2.width() / rect1.width());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1, 1f * rect2.height() / rect1.height());
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(translationX, translationY, scaleX, scaleY);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Translation and scale stay applied after hiding; setData clears them before the
                // view is shown again.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Same as the three-argument setData with pageType 0.
     */
    public LiveGroupGoodLoopView setData(List<Object> datas, int isAnchor) {
        setData(datas, isAnchor, 0);
        return this;
    }

    public LiveGroupGoodLoopView setListener(OnLiveGroupGoodLoopListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // The modulo keeps the index inside the list; for example, position 7 with 3
                    // entries maps to entry 1.
                    Object data = adapter.getDataList().get(position % adapter.getDataList().size());
                    if (listener != null) {
                        listener.onClickItem(data);
                    }
                }
            });

            adapter.setListener(new LiveGroupGoodAdapter.OnLiveGroupGoodAdapterListener() {
                @Override
                public void onClickBtn(Object data) {
                    if (listener != null) {
                        listener.onClickBtn(data);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Returns true once scrollIndex is past the last adapter position, and fires onStopLooper as a
     * side effect, so each call in that state notifies the listener again.
     */
    private boolean isStopLooper() {
        if (scrollIndex > adapter.getItemCount() - 1) {
            if (listener != null) {
                listener.onStopLooper();
            }
            return true;
        } else {
            return false;
        }
    }

    public void startTimer() {
        try {
            // Removing any pending runnable first keeps a single ten-second chain active when
            // startTimer is called repeatedly.
            stopTimer();
            if (adapter == null || adapter.getDataList().size() == 0) {
                setVisibility(GONE);
                return;
            }

            // If scrollIndex is already past the end, the view reports the stop and hides instead
            // of scheduling.
            if (isStopLooper()) {
                setVisibility(GONE);
                return;
            }

            //10秒后执行一次
            handler.postDelayed(handlerRunnable = new Runnable() {
                public void run() {
                    if (isStopLooper()) {
                        return;
                    }

                    // With three entries, index 1 is scrolled to at 10 s and index 2 at 20 s; at
                    // 30 s the index becomes 3, so onStopLooper fires and nothing is reposted.
                    scrollIndex++;
                    if (scrollIndex < adapter.getItemCount()) {
                        recyclerView.smoothScrollToPosition(scrollIndex);
                        // Reposting the same instance keeps handlerRunnable pointing at the
                        // pending callback, so stopTimer can still cancel it.
                        handler.postDelayed(this, 10 * 1000);
                    } else {
                        if (listener != null) {
                            listener.onStopLooper();
                        }
                    }
                }
            }, 10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTimer() {
        if (handler != null) {
            if (handlerRunnable != null) {
                handler.removeCallbacks(handlerRunnable);
                handlerRunnable = null;
            }
        }
    }

    public void updateData(IslandBean islandBean) {
        if (adapter != null && adapter.getDataList().size() > 0) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                Object data = adapter.getDataList().get(i);
                if (data instanceof IslandBean) {
                    IslandBean item = (IslandBean) data;
                    // Entries are matched by gid; only the first match is replaced, followed by a
                    // full adapter refresh.
                    if (item.getGid().equals(islandBean.getGid())) {
                        adapter.getDataList().set(i, islandBean);
                        adapter.notifyDataSetChanged();
                        if (pageType == 1) {
                            if (listener != null) {
                                listener.onStopLooper();
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    public LiveGroupGoodLoopView setData(List<Object> datas, int isAnchor, int pageType) {
        this.isAnchor = isAnchor;
        this.datas = datas;
        this.pageType = pageType;

        if (datas != null && datas.size() > 0) {
            setVisibility(VISIBLE);
            adapter.setPageType(pageType);
            adapter.setAnchor(isAnchor);
            // Anchors with pageType 0 get a name width of 190 scaled units and every other case
            // gets 130; with scaledDensity 2 these are 380 and 260 pixels.
            if (isAnchor == 1) {
                if (pageType == 0) {
                    adapter.setNameMaxWidth((int) (DensityUtil.getScaledDensity(getContext()) * 190));
                } else {
                    adapter.setNameMaxWidth((int) (DensityUtil.getScaledDensity(getContext()) * 130));
                }
            } else {
                adapter.setNameMaxWidth((int) (DensityUtil.getScaledDensity(getContext()) * 130));
            }

            // Restarting at index 0 and clearing translation and scale undo the state left by an
            // earlier loop or by hidden.
            this.scrollIndex = 0;
            setTranslationX(0);
            setTranslationY(0);
            setScaleX(1);
            setScaleY(1);

            adapter.setDataList(datas);

            // Posting delays the jump to the top and the timer start until the RecyclerView has
            // handled the new data.
            this.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                    startTimer();
                }
            });
        } else {
            setVisibility(GONE);
        }
        return this;
    }

    public interface OnLiveGroupGoodLoopListener {
        void onClickItem(Object data);

        void onClickBtn(Object data);

        void onStopLooper();
    }
}
