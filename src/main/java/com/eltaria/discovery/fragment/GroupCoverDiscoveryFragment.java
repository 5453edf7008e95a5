/*
 * Shows a group's hot dynamics in the info-flow list. The group id comes from the arguments, and
 * the data is requested once from initViews through getGroupCoverHotDynamic; fetchInfoFlowData
 * requests nothing. A scroll listener stops the list once its last item has come far enough into
 * view: it halts the scroll, blocks further downward scrolling and shows an overlay sized to that
 * item. Any other scroll lifts the block and hides the overlay again. Each result reports its size
 * to the callback given to newInstance, and exposure events are logged for the last visible
 * position.
 */
package com.eltaria.discovery.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.live.widget.DownScrollRecyclerView;
import com.eltaria.util.DensityUtil;

import java.util.HashSet;
import java.util.List;

public class GroupCoverDiscoveryFragment extends DiscoveryInfoFlowAbsFragment{

    /**
     * Held per instance, set by newInstance.
     */
    private dynamicSizeCallback callback;

    public interface dynamicSizeCallback {
        void dynamicSizeInterface(int dynamicSize);
    }
    private int discoverySize=0;
    private int gid;
    private ConstraintLayout scrollerView;
    private View lastDynamicView;
    private ConstraintLayout lastDynamicLl;
    /**
     * Exposure events are logged only for positions that are not in this set. The set is cleared
     * whenever the views are rebuilt.
     */
    private HashSet<String> rvPosition = new HashSet<>();

    public static GroupCoverDiscoveryFragment newInstance(int gid,dynamicSizeCallback dynamicCallback) {

        GroupCoverDiscoveryFragment fragment = new GroupCoverDiscoveryFragment();
        fragment.callback = dynamicCallback;

        Bundle args = new Bundle();
        args.putInt("gid",gid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initParams() {
        // Reads the id that newInstance put into the arguments.
        gid = getArguments().getInt("gid");
        return true;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        scrollerView = rootView.findViewById(R.id.rl_discovery_child_root);
        lastDynamicView = rootView.findViewById(R.id.lastDynamicView);
        lastDynamicLl = rootView.findViewById(R.id.lastDynamicLl);
        rvPosition.clear();
        rvInfoFlow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // A positive dy means the content is moving toward the end of the list.
                if (dy > 0){
                    // Only the adapter's final item is checked. findViewByPosition returns null
                    // while that item is not laid out, so nothing happens until it scrolls in.
                    View lastView = layoutManager.findViewByPosition(layoutManager.getItemCount() - 1);
                    if (lastView != null && ((DownScrollRecyclerView)rvInfoFlow).isDownScroll){
                        Rect rect = new Rect();
                        lastView.getGlobalVisibleRect(rect);
                        int bottom = rect.bottom;
                        int top = rect.top;
                        int rvBottom = bottom - top;
                        // The threshold is 120 times the scaled density, for example 360 px at a
                        // density of 3. A last item visible from top 1500 to bottom 1900 shows 400
                        // px, so the list is stopped and the overlay takes that item's width and a
                        // height of 400.
                        if (bottom >= top + DensityUtil.getScaledDensity(mContext) * 120){
                            // After this, isDownScroll is false, so this block does not run again
                            // until a scroll with dy of 0 or less sets it back.
                            rvInfoFlow.stopScroll();
                            ((DownScrollRecyclerView)rvInfoFlow).setDownScroll(false);

                            lastDynamicLl.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lastDynamicView.getLayoutParams();
                            layoutParams.width = lastView.getWidth();
                            layoutParams.height = rvBottom;
                            lastDynamicView.setLayoutParams(layoutParams);

                        }
                    }

                } else {
                    ((DownScrollRecyclerView)rvInfoFlow).setDownScroll(true);
                    // Any scroll with dy of 0 or less, including a zero-distance callback,
                    // re-enables downward scrolling and hides the overlay.
                    lastDynamicLl.setVisibility(View.GONE);
                }
                // Runs on every scroll callback, in either direction.
                if (!rvPosition.contains(String.valueOf(lastVisiblePosition))){
                    MobAgentUtils.addAgent(mContext, "xqd_group_hotarticle_exposure",new Pair<String, String>("num", String.valueOf(lastVisiblePosition)));
                }
            }
        });
        // Loads the group's dynamics once the list exists. It depends on initParams having already
        // read gid.
        getGroupCoverHotDynamic(false,gid);
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Halts any fling still running when the fragment pauses.
        rvInfoFlow.stopScroll();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_group_hot_discovery_detail_recommend;
    }

    /**
     * Requests nothing, because this fragment's data comes from the call in initViews.
     */
    @Override
    public void fetchInfoFlowData(boolean isDown2LoadMore) {
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> dataList) {
        super.handlerDataResult(dataList);
        // A non-empty result logs the exposure for position 1 straight away, before any scroll has
        // happened.
        if(dataList.size() > 0 && !rvPosition.contains("1")){
            MobAgentUtils.addAgent(mContext, "xqd_group_hotarticle_exposure",new Pair<String, String>("num", "1"));
        }
        // The callback gets the size of this result only, for example 0 for an empty reply.
        if(callback != null)
            callback.dynamicSizeInterface(dataList.size());
    }

    @Override
    public int getDynamicPageType() {
        return 110;
    }

    @Override
    public int getRequestType() {
        return 0;
    }
}
