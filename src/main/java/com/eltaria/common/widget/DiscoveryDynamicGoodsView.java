/*
 * Shows a horizontal ViewPager2 carousel of goods. init builds a FragmentStateAdapter whose pages
 * are GoodsFragment instances, and each page carries one DynamicGoodsInfo plus the page source and
 * dynamic id in its arguments. With more than one item, the page count is Integer.MAX_VALUE,
 * positions wrap by modulo, and a Handler timer moves forward one page every 3 seconds through a
 * 500 ms animated fake drag. Attach, detach, visibility changes and child removal start or stop
 * that timer. Only the attribute constructor inflates the layout and sets viewPager, which init
 * and the timer both use.
 */
package com.eltaria.common.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.entity.DynamicGoodsInfo;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.log.LogUtil;

import java.util.List;

public class DiscoveryDynamicGoodsView extends LinearLayout {
    private String TAG = DiscoveryDynamicGoodsView.class.getSimpleName();

    FragmentStateAdapter adapter;
    ViewPager2 viewPager;
    /**
     * The pending auto-advance task, kept so endTimer can remove it from handler.
     */
    Runnable runnable;
    /**
     * Last animated value applied. fakeDragBy takes increments, so each update drags by the
     * difference from this value.
     */
    int preValue = 0;
    /**
     * These are static and hold the page source and dynamic id of the latest init call. Each
     * GoodsFragment gets its own copy through its arguments.
     */
    private static int pageFrom = 3;
    private static int dynamicId;

    public DiscoveryDynamicGoodsView(Context context) {
        super(context);
    }

    public DiscoveryDynamicGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(getContext(), R.layout.layout_discovery_dynamic_goods_view,this);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
    }

    private void endTimer(){
        if (runnable!=null){
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Calls endTimer first, so calling startTimer again replaces the pending task instead of
     * queuing a second chain.
     */
    private void startTimer() {
        endTimer();
        runnable = new Runnable() {
            @Override
            public void run() {
                int index = viewPager.getCurrentItem();
                setCurrentItem(index+1);
                // Reposts itself, so the chain runs until endTimer removes the task.
                handler.postDelayed(runnable,3*1000);
            }
        };
        handler.postDelayed(runnable, 3*1000);//每间隔3秒发送一个runnable
    }

    /**
     * Animates a fake drag of (index - current) * width pixels over 500 ms. For example, width
     * 1080 going from page 5 to 6 animates 0 to 1080 in steps that add up to a drag of -1080 px.
     */
    public void setCurrentItem(int index) {
        // Reset because every animation starts again at 0.
        preValue = 0;
        int currentIndex = viewPager.getCurrentItem();
        ValueAnimator va = ValueAnimator.ofInt(0,(index-currentIndex)*viewPager.getWidth());// total length
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                float currentPxOffset = (float) (currentValue- preValue);// new increment values
                // A negative drag moves the content left, toward the next page.
                viewPager.fakeDragBy(-currentPxOffset);
                preValue = currentValue;
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The update callbacks call fakeDragBy, which needs a fake drag in progress. So
                // the drag is opened here and closed in onAnimationEnd.
                viewPager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewPager.endFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(500);
        va.start();
    }
    /**
     * Hides the view unless the list has items. The adapter casts the context to FragmentActivity,
     * so the view must be hosted in one.
     */
    public void init(List<DynamicGoodsInfo> list,int id,int from){
        pageFrom = from;
        dynamicId = id;
        setVisibility(GONE);
        if (list!=null && list.size()>0) {
            setVisibility(VISIBLE);
            adapter = new FragmentStateAdapter((FragmentActivity) getContext()) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // Modulo maps the endless positions onto the list: with 3 items, position 7
                    // shows item 1.
                    GoodsFragment fragment = GoodsFragment.newInstance(list.get(position%list.size()));
                    // These keys are added to the bundle that newInstance attached, next to
                    // "data".
                    fragment.getArguments().putInt("pageFrom", from);
                    fragment.getArguments().putInt("dynamicId", id);
                    return fragment;
                }

                @Override
                public int getItemCount() {
                    // The very large count lets the timer keep calling index + 1. A single item
                    // gives one page and no timer.
                    if (list.size()>1) {
                        return Integer.MAX_VALUE;
                    }
                    return list.size();
                }
            };
            viewPager.setAdapter(adapter);
            if (list.size()>1){
                startTimer();
            }
        }
    }
    /**
     * The no-argument Handler uses the looper of the thread that builds this view.
     */
    final Handler handler = new Handler();

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        LogUtil.i(TAG+" onViewRemoved");
        endTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the carousel after reattaching only when the view is visible and has more than
        // one page. Detaching removes the task.
        if (getVisibility() == VISIBLE && adapter != null && adapter.getItemCount() > 1) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        endTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.i(TAG+" onVisibilityChanged visibility: "+visibility);
        if (visibility == VISIBLE&&adapter!=null && adapter.getItemCount()>1){
            startTimer();
        }else{
            endTimer();
        }
    }

    /**
     * One carousel page. It reads its goods item, page source and dynamic id from its arguments in
     * initParams.
     */
    public static class GoodsFragment extends BaseFragment{

        DynamicGoodsInfo entity;
        int pageFrom = 3;
        int dynamicId;
        /**
         * Sets only "data". The adapter adds pageFrom and dynamicId afterwards.
         */
        public static GoodsFragment newInstance(DynamicGoodsInfo entity){
            Bundle bundle = new Bundle();
            GoodsFragment fragment = new GoodsFragment();
            bundle.putSerializable("data",entity);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void initParams() {
            super.initParams();
            entity = (DynamicGoodsInfo) getArguments().getSerializable("data");
            // When a key is missing, the field's current value is kept: 3 for pageFrom and 0 for
            // dynamicId.
            pageFrom = getArguments().getInt("pageFrom", pageFrom);
            dynamicId = getArguments().getInt("dynamicId", dynamicId);
        }

        @Override
        public Object layout() {
            return R.layout.item_discovery_dynamic_goods;
        }

        @Override
        public void initViews(View view) {
            getTitleBarHelper().hideTitleBar();
            ImageView goodsIv = (ImageView) view.findViewById(R.id.goodsIv);
            TextView goodsName = (TextView) view.findViewById(R.id.goodsName);
            GlideMediaUtil.loadIcon(getContext(), entity.image, goodsIv);
            goodsName.setText(entity.title);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // An empty url makes the tap do nothing, and no event is logged.
                    if(!TextUtils.isEmpty(entity.url)) {
                        String pageName = "";
                        // Only sources 3 and 4 have a page name. Any other value logs an empty
                        // one.
                        if (pageFrom == 3) {
                            pageName = "动态feed";
                        } else if (pageFrom == 4) {
                            pageName = "动态详情";
                        }
                        MobAgentUtils.addAgent(getContext(), "xqd_exchange_widget_checksku",
                                new Pair<>("type","正常"),
                                new Pair<>("pagename", pageName)
                                );
                        // Adds the parameters with "&": dynamicId 42 and pageFrom 4 append
                        // "&shop_source_id=42&app=4".
                        ActivityConTroller.toPage(mContext,entity.url+String.format("&shop_source_id=%s&app=%d", dynamicId, pageFrom));
                    }
                }
            });
        }

        @Override
        public void loadData() {
        }
    }
}
