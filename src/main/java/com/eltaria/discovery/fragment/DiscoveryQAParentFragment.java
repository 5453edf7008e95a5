/*
 * Hosts three question-and-answer list pages (high reward, hottest, newest) in a view pager under
 * a tab strip, plus a pulsing ask button and a rules link. initParams reads the starting tab from
 * the arguments and registers a receiver that switches to the newest tab; initViews binds the
 * views, the click handlers and the view-model observer; loadData then builds the tabs through
 * initTabView, which needs vvp and stl already assigned by initViews. Tapping the ask button asks
 * the view model to check whether asking is allowed, and the observer reacts by opening the ask
 * screen or a limit dialog. Tapping the tab that is already selected, or calling
 * scrollToTopWhenClickTab from outside, scrolls the visible page back to its top.
 */
package com.eltaria.discovery.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.AskCoinUtil;
import com.eltaria.discovery.adapter.holder.SimpleBoldV6700DiscoveryViewHolder;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.entity.InspectDiscoveryQABean;
import com.eltaria.discovery.listener.SimpleDynamicGradientBoldListener;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryQAParentFragment extends BaseFragment {
    private DiscoveryViewModel viewModel;
    /**
     * Pager positions; they must match the order tabs are added in initTabView and the branch
     * order in createView, where position 0 is the high-reward list.
     */
    public static final int RECOMMEND_TAB = 0, HOT_TAB = 1, NEW_TAB = 2;
    ImageView qaPublishIv;
    TextView qaRuleTv;
    SuperTabLayout stl;
    VpViewPager vvp;

    private List<DiscoveryTabEntity> tabs = new ArrayList<>();
    /**
     * Starts at 0 and is overwritten from the arguments in initParams; it only sets the tab shown
     * first when the strip is bound to the pager.
     */
    private int tabIndex = 0;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private AnimatorSet publishAnimatorSet;

    /**
     * Any position other than HOT_TAB or NEW_TAB, including RECOMMEND_TAB, is reported as the
     * reward-tab event.
     */
    private void addTabMobEvent(int pos) {
        if (pos == NEW_TAB) {
            MobAgentUtils.addAgent(mContext, "xqd_community_answer_newtab");
        } else if (pos == HOT_TAB) {
            MobAgentUtils.addAgent(mContext, "xqd_community_answer_hot_tab");
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_community_answer_rewardtab");
        }

    }

    /**
     * Rebuilds the tab list and a new adapter from scratch, so it can run again when the receiver
     * finds no adapter yet.
     */
    private void initTabView() {
        if (vpFragmentAdapter != null) {
            // Drops the pages held by the old adapter before it is replaced.
            vpFragmentAdapter.clear();
        }
        tabs = new ArrayList<>();
        DiscoveryTabEntity highRewardTab = new DiscoveryTabEntity();
        highRewardTab.title = "高悬赏";
        DiscoveryTabEntity hottestTab = new DiscoveryTabEntity();
        hottestTab.title = "最热";
        DiscoveryTabEntity newestTab = new DiscoveryTabEntity();
        newestTab.title = "最新";

        tabs.add(highRewardTab);
        tabs.add(hottestTab);
        tabs.add(newestTab);

        if (vpFragmentAdapter != null) {
            // The old adapter is told about the new tab list before the new adapter below takes
            // its place.
            vpFragmentAdapter.notifyDataSetChanged();
        }

        // The limit equals the tab count (3 here), so no page is destroyed when it goes off screen
        // and the other pages can still be reached through the adapter.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {

            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                // Positions past HOT_TAB all fall through to the newest-list page, and the
                // high-reward tab is backed by DiscoveryQAFragment.
                if (position == RECOMMEND_TAB) {
                    return DiscoveryQAFragment.newInstance();
                } else if (position == HOT_TAB) {
                    return DiscoveryQAHotFragment.newInstance();
                } else {
                    return DiscoveryQANewFragment.newInstance();
                }
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change reports one analytics event through addTabMobEvent.
                addTabMobEvent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        stl.bindData(R.layout.widget_layout_tab_more_discovery, tabs, new SimpleBoldV6700DiscoveryViewHolder(getActivity()), true);
        // Selects tabIndex first and links the strip to the pager so that swipes and taps stay in
        // step.
        stl.setUpWithViewPager(vvp, tabIndex, new SimpleDynamicGradientBoldListener());
        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Only a tap on the tab that is already showing does work here: it scrolls that
                // page to the top.
                if (vvp.getCurrentItem() == pos) {
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(pos);
                    if (fragment != null) {
                        if (fragment instanceof DiscoveryQAFragment) {
                            ((DiscoveryQAFragment) fragment).scrollToTopWhenClickTab();
                        } else if (fragment instanceof DiscoveryQANewFragment) {
                            ((DiscoveryQANewFragment) fragment).scrollToTopWhenClickTab();
                        } else if (fragment instanceof DiscoveryQAHotFragment) {
                            ((DiscoveryQAHotFragment) fragment).scrollToTopWhenClickTab();
                        }
                    }
                }
            }
        });
    }

    /**
     * The index is stored under "tabIndex" and read back in initParams; a fragment built without
     * these arguments would make getArguments() return null there.
     */
    public static DiscoveryQAParentFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        DiscoveryQAParentFragment fragment = new DiscoveryQAParentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_discovery_qa_parent;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Needs the arguments set by newInstance.
        tabIndex = getArguments().getInt("tabIndex");

        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast that arrives once the views exist but before loadData has built the
                // adapter builds the tabs first, so the tab switch below has pages to act on.
                if (vpFragmentAdapter == null && vvp != null) {
                    initTabView();
                }
                String action = intent.getAction();
                // The action is matched against the package name followed by the suffix registered
                // at the end of this call.
                if ((mContext.getPackageName() + ".update.qa.list.discovery.status").equals(action)) {
                    if (stl == null) {
                        return;
                    }
                    // Both broadcasts jump to the newest list, so a
                    // just-published question shows up.
                    stl.setSelectedTab(NEW_TAB, false);
                    // Once selected, the newest page is also scrolled to its top when it is
                    // already attached.
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(NEW_TAB);
                    if (fragment != null && fragment instanceof DiscoveryQANewFragment) {
                        ((DiscoveryQANewFragment) fragment).scrollToTopWhenClickTab();
                    }
                } else if ((mContext.getPackageName() + ".discovery.question.publish").equals(action)) {
                    if (stl == null) {
                        return;
                    }
                    // A publish broadcast only switches tabs and does not scroll the page.
                    stl.setSelectedTab(NEW_TAB, false);
                }
            }
        }, ".update.qa.list.discovery.status", ".discovery.question.publish");

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // The view model is scoped to this fragment and built from the application through its
        // factory.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        stl = view.findViewById(R.id.stl);
        qaRuleTv = view.findViewById(R.id.qaRuleTv);
        vvp = view.findViewById(R.id.vvp);
        qaPublishIv = view.findViewById(R.id.qaPublishIv);
        view.findViewById(R.id.qaPublishIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only NEW_TAB is labelled as the newest list; the hot tab is reported under
                // the high-reward label.
                MobAgentUtils.addAgent(mContext, "xqd_community_answer_ask", new Pair<>("pagename", vvp.getCurrentItem() == NEW_TAB ? "最新列表" : "高悬赏列表"));
                // The answer comes back through the observer set up at the end of initViews, not
                // from this call.
                viewModel.inspectDiscoveryQa(mContext);
            }
        });
        // Posted so the pulse starts after layout. The 1 to 0.85 to 1 scale repeats without end at
        // 1000 ms per cycle, and is cancelled when the fragment is destroyed.
        qaPublishIv.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                ValueAnimator sXHolder = ObjectAnimator.ofFloat(qaPublishIv, "scaleX", new float[]{1f, 0.85f, 1f});
                ValueAnimator sYHolder = ObjectAnimator.ofFloat(qaPublishIv, "scaleY", new float[]{1f, 0.85f, 1f});
                sXHolder.setRepeatCount(ValueAnimator.INFINITE);
                sYHolder.setRepeatCount(ValueAnimator.INFINITE);
                animatorSet.playTogether(sXHolder, sYHolder);
                animatorSet.setDuration(1000);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.start();
                // Kept so onDestroy can cancel the endless repeat.
                publishAnimatorSet = animatorSet;
            }
        });
        view.findViewById(R.id.qaRuleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_community_answer_rule");
                // Opens the rules page in the web screen, built from the H5 base URL and a fixed
                // path.
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/album/pages/blind/question").navigation(mContext);

            }
        });

        // Bound to this fragment's lifecycle. BaseFragment reuses the view and runs initViews once
        // per instance, so a recreated view adds no second observer.
        viewModel.getInspectDiscoveryQAObservable().observe(this, new Observer<InspectDiscoveryQABean>() {
            @Override
            public void onChanged(InspectDiscoveryQABean data) {
                // A null result is ignored: no navigation and no dialog.
                if (data != null) {
                    // canAsk decides between opening the ask screen and showing the ask-limit
                    // dialog.
                    if (data.getCanAsk()) {
                        ARouter.getInstance().build("/app/DiscoveryAskQActivity").navigation(mContext);
                    } else {
                        DialogManage.getInstance().askLimitErrorDialog(mContext);
                    }
                    // The coin list is saved only when it has at least one entry.
                    if (data.getCoin().size() > 0) {
                        AskCoinUtil.INSTANCE.saveAskCoin(data.getCoin());
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The tabs are built here, after initViews has assigned vvp and stl.
        initTabView();
    }

    @Override
    public void onDestroy() {
        // Cancels the repeating pulse before the base teardown and clears the field so it is not
        // cancelled twice.
        if (publishAnimatorSet != null) {
            publishAnimatorSet.cancel();
            publishAnimatorSet = null;
        }
        super.onDestroy();
    }

    /**
     * Requires initTabView to have run, since it reads vpFragmentAdapter without a null check; it
     * only acts when the current page is one of the three list fragment types.
     */
    public void scrollToTopWhenClickTab() {
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof DiscoveryQAFragment) {
                ((DiscoveryQAFragment) fragment).scrollToTopWhenClickTab();
            } else if (fragment instanceof DiscoveryQANewFragment) {
                ((DiscoveryQANewFragment) fragment).scrollToTopWhenClickTab();
            } else if (fragment instanceof DiscoveryQAHotFragment) {
                ((DiscoveryQAHotFragment) fragment).scrollToTopWhenClickTab();
            }
        }
    }
}
