/*
 * Hosts the Discovery section: a horizontal tab strip in a RecyclerView above a ViewPager, both
 * fed from the channel list that `loadData` fetches. Tabs are built by `configChannelTabData`,
 * which puts four fixed tabs ahead of the server channels. Pages come from `createVpFactory`, so
 * tab index i and page index i always name the same entry. Taps on tabs, `switchDiscoveryTab`,
 * pager swipes and the channel chooser all go through `setSelectPos`, `setCurrentItem` and
 * `updatePublishVisibility` to keep strip, pager and publish button in step. A per-day flag in
 * shared preferences controls a red dot on the community tab.
 */
package com.eltaria.home.v9200;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.widget.DiscoveryUploadFileView;
import com.eltaria.discovery.listener.DiscoveryInterface;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.home.v9400.V9400FriendFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区tab：发现
 */
public class V9200DiscoveryFragment extends BaseFragment implements DiscoveryInterface {

    /**
     * Tab count above which finishing the channel chooser asks `onScrollGuideListener` to show a
     * scroll guide.
     */
    public static final int SCROLL_GUIDE_TAB_THRESHOLD = 6;
    /**
     * Fixed positions of the four built-in tabs. `CHANNEL_TAB` is both the index of the first
     * server channel and the number of fixed tabs in front of it.
     */
    public static final int RECOMMEND_TAB = 0;
    public static final int FRIEND_TAB = 1;
    public static final int WELFARE_TAB = 2;
    public static final int POPULAR_TAB = 3;
    public static final int CHANNEL_TAB = 4;
    private ImageView arrowIv;
    private RecyclerView tabRv;
    private VpViewPager vvp;
    private TabAdapter tabAdapter;
    private V9200ChannelChooseView channelChooseView;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private ImageView publishIv;
    private DiscoveryUploadFileView uploadFileView;
    /**
     * Kept so `onDestroyView` can cancel the infinitely repeating pulse.
     */
    private AnimatorSet publishAnimatorSet;
    /**
     * Whether the community tab shows its red dot. Set from preferences in `checkCommunityRedDot`
     * and cleared once that tab is selected.
     */
    private boolean showCommunityRedDot = false;
    private OnScrollGuideListener onScrollGuideListener;

    /**
     * `channelList` holds only the server channels, not the fixed tabs. For example, 3 channels
     * give 7 pages: 0 to 3 are the fixed fragments, and pages 4 to 6 map to `channelList` indexes
     * 0 to 2.
     */
    private VpFactory<Fragment> createVpFactory(List<ChannelTabBean> channelList) {
        return new VpFactory<Fragment>() {

            @Override
            public int totalCount() {
                return channelList.size() + CHANNEL_TAB;
            }

            @Override
            public Fragment createView(int position) {
                if (position == RECOMMEND_TAB) {
                    return V9200DiscoveryRecommendFragment.newInstance();
                } else if (position == FRIEND_TAB) {
                    return V9400FriendFragment.newInstance();
                } else if (position == WELFARE_TAB) {
                    return V9200WelfareFragment.newInstance();
                } else if (position == POPULAR_TAB) {
                    return V9200PopularFragment.newInstance();
                }
                // Turns the pager position back into an index in the server-only list by removing
                // the fixed-tab offset.
                int realPos = position - CHANNEL_TAB;
                return V9200ChannelFragment.newInstance(channelList.get(realPos));
            }
        };
    }

    /**
     * Builds the tab-strip list: the four fixed names in the order of the tab constants, then
     * every server channel. Index 3, the community name, lines up with `POPULAR_TAB`.
     */
    private List<ChannelTabBean> configChannelTabData(ChannelMainBean bean) {
        String[] nameArguments = {"推荐", "交友", "福利", "社区"};
        List<ChannelTabBean> channelList = new ArrayList<>();
        for (int i = 0; i < nameArguments.length; i++) {
            String name = nameArguments[i];
            ChannelTabBean tabBean = new ChannelTabBean();
            // The fixed tabs get `id` 0 to 3. Their `channelId` is left at whatever default
            // `ChannelTabBean` gives it.
            tabBean.id = i;
            tabBean.name = name;
            channelList.add(tabBean);
        }
        // A null or empty server list leaves only the four fixed tabs.
        if (bean.list != null && !bean.list.isEmpty()) {
            channelList.addAll(bean.list);
        }
        return channelList;
    }

    /**
     * Pulses the publish button forever between full size and 85% size, one cycle per second.
     */
    private void startPublishAnimation() {
        View attachedView = publishIv;
        if (attachedView == null) return;
        // Posting defers building the animation until the view's message queue runs it, after the
        // current layout pass.
        publishIv.post(new Runnable() {
            @Override
            public void run() {
                publishAnimatorSet = new AnimatorSet();
                ObjectAnimator sx = ObjectAnimator.ofFloat(publishIv, "scaleX", 1f, 0.85f, 1f);
                ObjectAnimator sy = ObjectAnimator.ofFloat(publishIv, "scaleY", 1f, 0.85f, 1f);
                sx.setRepeatCount(ValueAnimator.INFINITE);
                sy.setRepeatCount(ValueAnimator.INFINITE);
                publishAnimatorSet.playTogether(sx, sy);
                publishAnimatorSet.setDuration(1000);
                publishAnimatorSet.setInterpolator(new LinearInterpolator());
                publishAnimatorSet.start();
            }
        });
    }

    /**
     * The preference key contains the current date, so a new date reads a key that has never been
     * set and the dot appears again. Only sets the adapter flag; the strip is redrawn by a later
     * notify, such as the one after tab data loads.
     */
    private void checkCommunityRedDot() {
        // 检查是否需要显示社区 Tab 的小红点
        // 当天未点击过社区 Tab 时显示
        String clickKey = "V9200_COMMUNITY_TAB_RED_DOT_CLICKED_" + DateUtil.getCurrentDate();
        boolean isClickedToday = SpManager.getCommonInstance().getBoolean(clickKey);
        showCommunityRedDot = !isClickedToday;
        if (tabAdapter != null) {
            tabAdapter.setShowRedDot(showCommunityRedDot);
        }
    }

    /**
     * Clears the dot at once and writes today's key, so `checkCommunityRedDot` keeps it hidden for
     * the rest of that date.
     */
    private void hideCommunityRedDot() {
        showCommunityRedDot = false;
        if (tabAdapter != null) {
            tabAdapter.setShowRedDot(false);
            tabAdapter.notifyDataSetChanged();
        }
        // 保存当天已点击社区 Tab 的标记
        String clickKey = "V9200_COMMUNITY_TAB_RED_DOT_CLICKED_" + DateUtil.getCurrentDate();
        SpManager.getCommonInstance().putBoolean(clickKey, true);
    }

    /**
     * Sets up the pager from the server-only channel list. Each call adds one more page-change
     * listener to `vvp`.
     */
    private void initVp(List<ChannelTabBean> rvDataList) {
        VpFactory<Fragment> vpFactory = createVpFactory(rvDataList);
        vpFragmentAdapter = new DiscoveryFragmentAdapter(getChildFragmentManager(), vpFactory);
        // Keeps every page but the current one alive, capped at 20. For example, 3 channels give 7
        // pages and a limit of 6. With 30 channels the limit stays 20.
        vvp.setOffscreenPageLimit(Math.min(rvDataList.size() + CHANNEL_TAB - 1, 20));
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePublishVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set after the listener is added. A selection made by the adapter change itself can then
        // still update the publish button.
        vvp.setAdapter(vpFragmentAdapter);
    }

    public static V9200DiscoveryFragment newInstance() {
        Bundle args = new Bundle();
        V9200DiscoveryFragment fragment = new V9200DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        tabRv = rootView.findViewById(R.id.tabRv);
        arrowIv = rootView.findViewById(R.id.arrowIv);
        vvp = rootView.findViewById(R.id.vvp);
        channelChooseView = rootView.findViewById(R.id.channelChooseView);
        publishIv = rootView.findViewById(R.id.publishIv);
        uploadFileView = (DiscoveryUploadFileView) rootView.findViewById(R.id.uploadFileView);
        // Checked for null because the layout may not contain this view.
        if (uploadFileView != null) {
            uploadFileView.init(false);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRv.setLayoutManager(layoutManager);
        tabAdapter = new TabAdapter(getContext());
        tabRv.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Order matters here: the strip is scrolled and redrawn first, then the pager
                // jumps without animation. Publish visibility is updated directly because the
                // listener is not relied on for this path.
                scrollToTabCenter(pos);
                tabAdapter.setSelectPos(pos);
                tabAdapter.notifyDataSetChanged();
                vvp.setCurrentItem(pos, false);
                updatePublishVisibility(pos);
                // 点击社区 Tab 后取消小红点
                if (pos == POPULAR_TAB && showCommunityRedDot) {
                    // Only the first community-tab selection on a given date writes the
                    // preference. After that `showCommunityRedDot` is false.
                    hideCommunityRedDot();
                }
                // Guards the analytics lookup against a position past the end of the current tab
                // list.
                if (tabAdapter.getDataList() != null && pos < tabAdapter.getDataList().size()) {
                    String typeName = tabAdapter.getDataList().get(pos).name;
                    MobAgentUtils.addAgent(getContext(), "xqd_newhome_find_secondarytag_click",
                            new Pair<>("type", typeName));
                }
            }
        });

        // A fresh chooser callback is installed on every arrow tap before the chooser is
        // populated.
        arrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_newhome_morechannels_click");
                channelChooseView.setOnChooseResultCallback(new V9200ChannelChooseView.OnChooseResultCallback() {
                    @Override
                    public void onComplete(ChannelMainBean mainBean) {
                        // Remembers the old selection before the tab list is replaced. This needs
                        // the previous list to contain `lastSelectedPos`.
                        int lastSelectedPos = tabAdapter.getSelectPos();
                        int lastChannelId = tabAdapter.getDataList().get(lastSelectedPos).channelId;
                        tabAdapter.setDataList(configChannelTabData(mainBean));
                        // A fixed tab keeps its index, since fixed tabs never move. A channel tab
                        // falls back to 0 unless the loop below finds the same `channelId` in the
                        // new list. For example, a channel that was at 6 and moved to 5 is
                        // reselected at 5; a removed channel goes back to recommend.
                        int defaultSelectPos = lastSelectedPos < CHANNEL_TAB ? lastSelectedPos : 0;
                        for (int i = 0; i < tabAdapter.getDataList().size() && lastSelectedPos >= CHANNEL_TAB; i++) {
                            if (tabAdapter.getDataList().get(i).channelId == lastChannelId) {
                                defaultSelectPos = i;
                                break;
                            }
                        }
                        tabAdapter.setSelectPos(defaultSelectPos);
                        tabAdapter.notifyDataSetChanged();
                        // Same server-only list as the tab data, so tabs and pages stay aligned
                        // after the change.
                        VpFactory<Fragment> factory = createVpFactory(mainBean.list != null ? mainBean.list : new ArrayList<>());
                        int listSize = mainBean.list != null ? mainBean.list.size() : 0;
                        // Same limit rule as in `initVp`, with the new channel count.
                        vvp.setOffscreenPageLimit(Math.min(listSize + CHANNEL_TAB - 1, 20));
                        // The adapter's `getItemPosition` keeps the four fixed pages and drops
                        // channel pages, so channel fragments are rebuilt from the new factory.
                        vpFragmentAdapter.setVpFactory(factory);
                        vvp.setCurrentItem(defaultSelectPos, false);
                        updatePublishVisibility(defaultSelectPos);
                        int totalTabs = tabAdapter.getDataList().size();
                        // Uses the full tab count, fixed tabs included. For example, 3 server
                        // channels give 7 tabs, which is above 6, so the guide is requested.
                        if (totalTabs > SCROLL_GUIDE_TAB_THRESHOLD && onScrollGuideListener != null) {
                            onScrollGuideListener.onNeedShowScrollGuide(totalTabs);
                        }
                    }

                    // `channelPos` is used directly as both tab and page index.
                    @Override
                    public void onChannelClick(int channelPos) {
                        tabAdapter.setSelectPos(channelPos);
                        tabAdapter.notifyDataSetChanged();
                        vvp.setCurrentItem(channelPos, false);
                        channelChooseView.hideView();
                        updatePublishVisibility(channelPos);
                    }
                });
                // Fills the chooser only after its callback is in place.
                channelChooseView.setData();
            }
        });
        publishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_newhome_releaserk_click");
                // 跳转到发布页
                ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                        .navigation(mContext);
            }
        });
        // Called once per view creation; the animator is cancelled in `onDestroyView`.
        startPublishAnimation();
    }

    /**
     * Moves the strip so the tab sits in the middle of the RecyclerView.
     */
    private void scrollToTabCenter(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) tabRv.getLayoutManager();
        if (layoutManager == null) return;

        View targetView = layoutManager.findViewByPosition(position);
        // If the tab is not laid out yet, it is first scrolled to the left edge. The method then
        // runs again after the next layout, when the view exists and its width is known.
        if (targetView == null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
            tabRv.post(() -> scrollToTabCenter(position));
            return;
        }

        int itemWidth = targetView.getWidth();
        int parentWidth = tabRv.getWidth();
        // Left inset that centres the item. For example, a strip 1080 px wide and a tab 200 px
        // wide give 440 px, leaving 440 px on each side.
        int offset = (parentWidth - itemWidth) / 2;
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public Object layout() {
        return R.layout.layout_v9200_discovery;
    }

    /**
     * The red-dot flag is read before the request so it is set when the first strip bind happens.
     */
    @Override
    public void loadData() {
        // 检查社区 Tab 小红点
        checkCommunityRedDot();
        // The request runs on the IO scheduler, and the result is delivered on the main thread
        // before any view is touched.
        IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        api.getMyChannel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChannelMainBean>(getContext()) {
                    @Override
                    public void onSuccess(ChannelMainBean bean) throws Exception {
                        super.onSuccess(bean);
                        // Tab data and pages are built from the same response, so both hold four
                        // fixed entries plus the same channels.
                        tabAdapter.setDataList(configChannelTabData(bean));
                        initVp(bean.list != null && !bean.list.isEmpty() ? bean.list : new ArrayList<>());
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(getContext(), msg);
                        }
                        // Shows any server message as a toast, then reports back to the base
                        // consumer whether the error code was positive.
                        return code > 0;
                    }
                });
    }


    /**
     * External entry point to select a tab. It does nothing until `initViews` has created the
     * strip, adapter and pager.
     */
    @Override
    public void switchDiscoveryTab(int index) {
        if (tabRv == null || tabAdapter == null || vvp == null) return;
        scrollToTabCenter(index);
        tabAdapter.setSelectPos(index);
        tabAdapter.notifyDataSetChanged();
        vvp.setCurrentItem(index, false);
        updatePublishVisibility(index);
        // 点击社区 Tab 后取消小红点
        if (index == POPULAR_TAB && showCommunityRedDot) {
            hideCommunityRedDot();
        }
    }

    @Override
    public void switchChildTab(int index) {

    }

    /**
     * Stops the infinite pulse, which would otherwise keep running on the old view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (publishAnimatorSet != null) {
            publishAnimatorSet.cancel();
        }
    }

    /**
     * Re-initialises the upload view each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (uploadFileView != null) {
            uploadFileView.init(false);
        }
    }

    @Override
    public void startNewTask() {
    }

    /**
     * 触发当前选中子页面的刷新
     */
    public void triggerRefresh() {
        // Refreshes only the page whose tab is selected. Nothing happens if that fragment is not
        // attached, for example before the pager has created it.
        if (vpFragmentAdapter == null || tabAdapter == null) return;
        int selectPos = tabAdapter.getSelectPos();
        // Tab selection and pager position are the same index, so the selected tab's page is what
        // gets fetched.
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(selectPos);
        if (fragment == null) return;
        if (fragment instanceof V9200DiscoveryRecommendFragment) {
            ((V9200DiscoveryRecommendFragment) fragment).triggerRefresh();
        } else if (fragment instanceof V9400FriendFragment) {
            ((V9400FriendFragment) fragment).triggerRefresh();
        } else if (fragment instanceof V9200WelfareFragment) {
            ((V9200WelfareFragment) fragment).triggerRefresh();
        } else if (fragment instanceof V9200PopularFragment) {
            ((V9200PopularFragment) fragment).triggerRefresh();
        } else if (fragment instanceof V9200ChannelFragment){
            ((V9200ChannelFragment) fragment).triggerRefresh();
        }
    }

    public RecyclerView getTabRecyclerView() {
        return tabRv;
    }

    /**
     * Counts fixed tabs plus channels, or 0 before the data list exists.
     */
    public int getTabCount() {
        if (tabAdapter != null && tabAdapter.getDataList() != null) {
            return tabAdapter.getDataList().size();
        }
        return 0;
    }

    /**
     * True once any tab data is set. A successful load always holds at least the four fixed tabs.
     */
    public boolean isTabDataLoaded() {
        return tabAdapter != null && tabAdapter.getDataList() != null && !tabAdapter.getDataList().isEmpty();
    }

    public void setOnScrollGuideListener(OnScrollGuideListener listener) {
        this.onScrollGuideListener = listener;
    }

    /**
     * Returns null when the community tab is not currently laid out in the strip.
     */
    public View getPopularTabView() {
        if (tabRv == null || tabAdapter == null) return null;
        LinearLayoutManager layoutManager = (LinearLayoutManager) tabRv.getLayoutManager();
        if (layoutManager == null) return null;
        return layoutManager.findViewByPosition(POPULAR_TAB);
    }

    /**
     * Receives the full tab count when the chooser leaves more than `SCROLL_GUIDE_TAB_THRESHOLD`
     * tabs.
     */
    public interface OnScrollGuideListener {
        void onNeedShowScrollGuide(int totalTabCount);
    }

    /**
     * Decides only by position: the friend tab (1) and welfare tab (2) hide the publish button,
     * and every other page shows it.
     */
    private void updatePublishVisibility(int position) {
        if (publishIv == null) {
            return;
        }
        // 交友、福利页不显示发布按钮
        boolean shouldShow = position != FRIEND_TAB && position != WELFARE_TAB;
        publishIv.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Inner (non-static) adapter for the tab strip. The selection and red-dot state take effect
     * only after the caller notifies a data change.
     */
    public class TabAdapter extends ListBaseAdapter<ChannelTabBean> {

        /**
         * Index into the data list, matching the pager position.
         */
        private int selectPos;
        private boolean showRedDot = false;

        public TabAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_v9200_discovery_tab;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder superHolder, int position) {
            // The red dot appears only at position 3, the community tab, while `showRedDot` is
            // set.
            ChannelTabBean bean = getDataList().get(position);
            TextView nameTv = (TextView) superHolder.getView(R.id.nameTv);
            ImageView topTagIv = (ImageView) superHolder.getView(R.id.topTagIv);
            View redDotView = superHolder.getView(R.id.redDotView);
            nameTv.setText(bean.name);
            // 显示社区 Tab 的小红点（仅当 showRedDot 为 true 且是社区 Tab 时）
            redDotView.setVisibility(showRedDot && position == POPULAR_TAB ? View.VISIBLE : View.GONE);
            // Reset first because recycled holders may still show a tag from an earlier bind; only
            // the two named tabs turn it back on.
            topTagIv.setVisibility(View.GONE);
            // The selected tab gets the orange rounded background and white bold text. Every other
            // tab gets no background and dark regular text.
            if (selectPos == position) {
                nameTv.setBackgroundResource(R.drawable.shape_ff7011_r);
                nameTv.setTextColor(Color.parseColor("#FFFFFF"));
                nameTv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                nameTv.setBackgroundResource(0);
                nameTv.setTextColor(Color.parseColor("#FF333333"));
                nameTv.setTypeface(Typeface.DEFAULT);
            }
            // 根据频道名称显示对应角标
            if ("交友".equals(bean.name)) {
                topTagIv.setVisibility(View.VISIBLE);
                topTagIv.setImageResource(R.mipmap.icon_friends_tab_tag);
            } else if ("识诈".equals(bean.name)) {
                topTagIv.setVisibility(View.VISIBLE);
                topTagIv.setImageResource(R.mipmap.icon_fraud_tab_tag);
            }
        }

        public int getSelectPos() {
            return selectPos;
        }

        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        public void setShowRedDot(boolean showRedDot) {
            this.showRedDot = showRedDot;
        }
    }


    /**
     * Pager adapter whose page-position answer decides which fragments survive a change of
     * factory.
     */
    public static class DiscoveryFragmentAdapter extends VpStateFragmentAdapter {
        public DiscoveryFragmentAdapter(FragmentManager fm, VpFactory<Fragment> vpFactory) {
            super(fm, vpFactory);
        }

        @Override
        public int getItemPosition(Object object) {
            // The four fixed fragments report unchanged and are kept. Channel fragments report
            // none, so the pager removes them and asks for new ones when the dataset changes.
            if (object instanceof V9200DiscoveryRecommendFragment
                    || object instanceof V9400FriendFragment
                    || object instanceof V9200WelfareFragment
                    || object instanceof V9200PopularFragment) {
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }
    }
}
