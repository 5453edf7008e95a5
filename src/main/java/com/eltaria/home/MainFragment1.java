/*
 * Runs the home screen: a collapsing app bar holding a banner carousel and four shortcut buttons
 * with badges, above a three-tab ViewPager of child list fragments. Data arrives through
 * activity-scoped LiveData: MainViewModel pushes banners, the old-photo draft count and the signal
 * marks that fill the shortcut and tab badges, and TransmitViewModel carries "refreshMain" and
 * "showGuide" events from outside. A broadcast receiver also adjusts the old-photo count. The
 * observers set up in initParams touch views bound in initViews. The app bar offset, kept in
 * scrollOffset and nowStickTop, decides whether pull-to-refresh is enabled, whether the
 * back-to-top button shows, and whether a tap on the current tab refreshes it.
 */
package com.eltaria.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.common.PopupWin;
import com.eltaria.CheckFriendHelloManager;
import com.eltaria.R;
import com.eltaria.base.TransmitViewModel;
import com.eltaria.base.TransmitterBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.discovery.fragment.DiscoveryBestFragment;
import com.eltaria.home.adapter.BannerPagerAdapter;
import com.eltaria.home.bean.MainBannerBean;
import com.eltaria.home.bean.SignalMarkBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.live.XiaoELiveFragment;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.util.OldPhotoChecker;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleViewHolder;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.AutoScrollViewPager;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the app bar's vertical offset so that refresh, status bar fading and the back-to-top
 * button can follow how far the header has collapsed.
 */
public class MainFragment1 extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {
   /**
    * Tab constants are both ViewPager positions and indexes into tabBadges and tabBadgeValues.
    */
   public static final int TAB_FIRST = 0;
   public static final int TAB_SECOND = 1;
   public static final int TAB_THIRD = 2;
   /**
    * Shortcut constants index funcBadges; setFuncBadgeContent rejects anything outside 0 to 3.
    */
   public static final int FUNC_FIND_FRIEND = 0;
   public static final int FUNC_LEARN_KNOWLEDGE = 1;
   public static final int FUNC_OLD_PHOTO = 2;
   public static final int FUNC_SIGN_EVERYDAY = 3;
   /**
    * Last offset reported by the app bar: 0 when fully expanded, negative as it collapses;
    * pull-to-refresh and the "refreshMain" event both check it against 0.
    */
   public int scrollOffset = 0;

   public AppBarLayout scrollAppbar;

   public ViewPager viewPager;
   public SuperTabLayout stl;
   public VpStateFragmentAdapter fragmentAdapter;

   public CustomSwipeRefreshLayout swipeRefreshLayout;

   public View vStatusBar;
   public View ivBackTop;

   public View ivFindFriend;
   public View ivOldPhoto;

   /**
    * One badge per FUNC_* shortcut, filled by initBadges.
    */
   public TextView[] funcBadges = new TextView[4];

   // 页签的标识信息
   public String[] tabBadgeValues = new String[4];

   // 页签的角标
   public TextView[] tabBadges = new TextView[4];

   /**
    * Both view models are obtained from the activity's ViewModelProvider, so instances are shared
    * with anything else using the same activity scope.
    */
   public MainViewModel viewModel;
   public TransmitViewModel transmitViewModel;

   public static MainFragment1 newInstance() {
      Bundle args = new Bundle();
      MainFragment1 fragment = new MainFragment1();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public Object layout() {
      return R.layout.fragment_main1;
   }

   @Override
   public void initParams() {
      // Without an activity nothing is registered and both view models stay null.
      final FragmentActivity activity = getActivity();
      if (activity == null) {
         return;
      }

      broadcastManager.register(new XReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            // TOTAL_COUNT defaults to -1 so its absence can be told apart: a value of 0 or more
            // replaces the count, otherwise COUNT is subtracted. Example: count 5, intent with
            // only COUNT 2 gives 3; an intent with TOTAL_COUNT 0 gives 0.
            int totalCount = intent.getIntExtra("TOTAL_COUNT", -1);
            if (totalCount >= 0) {
               oldPhotoCount = totalCount;
            } else {
               int count = intent.getIntExtra("COUNT", 0);
               oldPhotoCount -= count;
            }
            updateOldPhotoView();
         }
      }, "oldphoto.count.change");

      transmitViewModel = new ViewModelProvider(activity
         , new TransmitViewModel.Factory(activity.getApplication())).get(TransmitViewModel.class);

      transmitViewModel.getActivityObservable().observe(this, new Observer<TransmitterBean>() {
         @Override
         public void onChanged(TransmitterBean liveEventBean) {
            if ("refreshMain".equals(liveEventBean.getKey())) {
               // Expanded header: show the spinner, then hand it to the current tab after 600 ms
               // so the tab can stop it. Collapsed header: scroll back up instead of refreshing.
               if (scrollOffset == 0) {
                  // 显示刷新动画,延时刷新
                  swipeRefreshLayout.setRefreshing(true);
                  swipeRefreshLayout.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        refreshTabs(swipeRefreshLayout);
                     }
                  }, 600);
               } else {
                  scrollToTop();
               }
            } else if ("showGuide".equals(liveEventBean.getKey())) {
               // Posted so the anchor view has been laid out before the popup measures against it.
               ivFindFriend.post(new Runnable() {
                  @Override
                  public void run() {
                     showGuidePopup(ivFindFriend);
                  }
               });
            }
         }
      });

      viewModel = new ViewModelProvider(activity
         , new MainViewModel.Factory(activity.getApplication())).get(MainViewModel.class);

      viewModel.getSignalMarkObservable().observe(this, new Observer<SignalMarkBean>() {
         @Override
         public void onChanged(SignalMarkBean signalMarkBean) {
            // 找朋友值
            int friendMark = signalMarkBean.getFriendsMark();
            // Any positive friends mark shows the "新" badge; zero or less hides it.
            setFuncBadgeContent(FUNC_FIND_FRIEND, friendMark > 0 ? "新" : null);
            // 领金币
            String lastPopDate = SpManager.getUserInstance().getString("SIGN_POPUP_EVERYDAY");
            // The sign badge is hidden only when no last popup date is stored and task 100 is
            // done; every other combination shows "领金币".
            if (TextUtils.isEmpty(lastPopDate) && TaskParserHelp.getInstance().isDoneTask(mContext, 100)) {
               setFuncBadgeContent(FUNC_SIGN_EVERYDAY, null);
            } else {
               setFuncBadgeContent(FUNC_SIGN_EVERYDAY, "领金币");
            }
            // Stores the live text into tab slot 0 first, so the refresh that follows can show or
            // hide that badge.
            bindData(signalMarkBean.getLiveContent());
            refreshTabBadgeContent();
         }
      });

      viewModel.getOldPhotoDraftCountObservable().observe(this, new Observer<Integer>() {
         @Override
         public void onChanged(Integer integer) {
            oldPhotoCount = integer;
            updateOldPhotoView();
         }
      });

      viewModel.getMainBannerObservable().observe(this, new Observer<MainBannerBean>() {
         @Override
         public void onChanged(MainBannerBean bannerBean) {
            // A new adapter is built on every emission; an empty or null list hides the whole
            // banner frame.
            final List banner = bannerBean.getBanner();
            if (banner != null && banner.size() != 0) {
               bannerFl.setVisibility(View.VISIBLE);
               bannerPagerAdapter = new BannerPagerAdapter(getContext(), banner);
               asvpBanner.addPageListener(new ViewPager.OnPageChangeListener() {
                  @Override
                  public void onPageScrolled(int i, float v, int i1) {

                  }

                  @Override
                  public void onPageSelected(int i) {
                     Log.e("ViewPager", "position:" + i);
                     // Redraws the dots so the selected banner gets the wide dot.
                     refreshPointView(banner.size(), i);
                  }

                  @Override
                  public void onPageScrollStateChanged(int i) {

                  }
               });
               asvpBanner.setAdapter(bannerPagerAdapter);
               // Dots are shown only for two or more banners; a single banner has none.
               if (bannerBean != null && banner.size() != 1) {
                  pointLl.setVisibility(View.VISIBLE);
                  refreshPointView(banner.size(), 0);
               } else {
                  pointLl.setVisibility(View.GONE);
               }
            } else {
               bannerFl.setVisibility(View.GONE);
            }

         }
      });
   }

   public View llTabBadge;
   public FrameLayout bannerFl;
   public ImageView rrivImage;
   public AutoScrollViewPager<BannerPagerAdapter> asvpBanner;
   public BannerPagerAdapter bannerPagerAdapter;
   public LinearLayout pointLl;
   /**
    * Number of old-photo drafts, set by the view model or the broadcast; drives the shortcut badge
    * and the selected state of ivOldPhoto.
    */
   public int oldPhotoCount;

   @Override
   public void initViews(View view) {
      getTitleBarHelper().hideTitleBar();

      // Tab layout choice read once here: 0 gives live, find-friend, best-post; any other value
      // gives live, best-post, ranking. Both the tab click listener and initTabView capture it.
      int tabType = UserConfig.getInstance().getInt("MAIN_TAB_TYPE");

      initBadges(view);
      llTabBadge = view.findViewById(R.id.llTabBadge);
      rrivImage = view.findViewById(R.id.rrivImage);
      rrivImage.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MobAgentUtils.addAgent(mContext, "xqd_home_charm_ranklist");
            ARouter.getInstance()
               .build("/app/WebActivity")
               .withString("Web", NetContants.getH5URL() + "/album/pages/island/lists")
               .navigation(mContext);
         }
      });
      bannerFl = view.findViewById(R.id.bannerFl);
      asvpBanner = view.findViewById(R.id.asvp_banner);
      pointLl = view.findViewById(R.id.pointLl);
      view.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MobAgentUtils.addAgent(mContext, "xqd_search_homepage", new Pair<>("pagename", "首页"));
            ARouter.getInstance().build("/app/GlobalSearchActivity").navigation(mContext);
         }
      });

      ivBackTop = view.findViewById(R.id.ivBackTop);
      ivBackTop.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MobAgentUtils.addAgent(mContext, "xqd_homepage_backtop_btn");
            scrollToTop();
         }
      });

      ivFindFriend = view.findViewById(R.id.ivFindFriend);
      ivFindFriend.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MobAgentUtils.addAgent(mContext, "xqd_findfriend_btn", new Pair<>("pagename", "首页"));
            ARouter.getInstance()
               .build("/app/FindFriendActivity")
               .withString("LASTEST"
                  , funcBadges[FUNC_FIND_FRIEND].getVisibility() != View.VISIBLE ? null
                     : funcBadges[FUNC_FIND_FRIEND].getText().toString())
               .navigation(mContext);
         }
      });

      view.findViewById(R.id.ivLearnKnowledge).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MobAgentUtils.addAgent(mContext, "xqd_course_btn", new Pair<>("pagename", "首页"));
            ARouter.getInstance()
               .build("/app/XeShopWebActivity")
               .withString("url", SpManager.getCommonInstance().getString("XIAOE_HOME_URL"))
               .navigation(mContext);
         }
      });

      ivOldPhoto = view.findViewById(R.id.ivOldPhoto);
      ivOldPhoto.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MobAgentUtils.addAgent(mContext, "xqd_oldphoto_btn", new Pair<>("pagename", "首页"));
            // Selected means updateOldPhotoView saw drafts, so the draft list opens; otherwise
            // toOldPhoto picks the entry screen.
            if (v.isSelected()) {
               ARouter.getInstance()
                  .build("/gallery/OldPhotoDraftActivity")
                  .navigation(mContext);
            } else {
               toOldPhoto();
            }
         }
      });

      view.findViewById(R.id.ivSignEveryday).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MobAgentUtils.addAgent(mContext, "xqd_level_btn", new Pair<>("pagename", "首页"));
            // The sign badge is cleared on tap, before navigating, and stays cleared until the
            // next signal mark update sets it again.
            setFuncBadgeContent(FUNC_SIGN_EVERYDAY, null);
            ARouter.getInstance()
               .build("/app/GradeActivity")
               .navigation(mContext);
         }
      });

      vStatusBar = view.findViewById(R.id.vStatusBar);
      swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

      stl = view.findViewById(com.bxmb.xqd.R.id.stl);
      stl.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(View itemView, int position) {
            // Tabs 1 and 2 hold different content depending on tabType, so the analytics event
            // names follow both; position 0 and anything else log the live tab.
            switch (position) {
               case 1:
                  MobAgentUtils.addAgent(mContext, tabType == 1 ?
                     "xqd_homepage_hotpost_tab" : "xqd_homepage_findfriend_tab");
                  break;
               case 2:
                  MobAgentUtils.addAgent(mContext, tabType == 1 ?
                     "xqd_homepage_ranking_tab" : "xqd_homepage_hotpost_tab");
                  break;
               default:
                  MobAgentUtils.addAgent(mContext, "xqd_homepage_live_tab");
                  break;
            }

            // Tapping the tab already shown while the header is fully collapsed scrolls that list
            // up and refreshes it without a spinner (null).
            if (nowStickTop && viewPager.getCurrentItem() == position) {
               scrollTabToTop();
               refreshTabs(null);
            }
         }
      });
      viewPager = view.findViewById(R.id.viewPager);
      scrollAppbar = view.findViewById(R.id.scrollAppbar);

      // A limit of 3 covers all three pages, so no tab fragment is dropped when the user swipes
      // away from it.
      viewPager.setOffscreenPageLimit(3);
      scrollAppbar.addOnOffsetChangedListener(this);

      List<String> tabs = new ArrayList<>();
      tabs.add("看直播");
      if (tabType == 0) {
         tabs.add("找朋友");
         tabs.add("精华帖");
      } else {
         tabs.add("精华帖");
         tabs.add("排行榜");
      }

      stl.bindData(R.layout.widget_layout_tab_top, tabs, new SimpleViewHolder());
      stl.setUpWithViewPager(viewPager, new SimpleGradientListener());
      // Called after the tab strip is bound to the ViewPager; initTabView installs the adapter and
      // then selects TAB_SECOND.
      initTabView(tabType);

      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int i, float v, int i1) {
         }

         @Override
         public void onPageSelected(int i) {
            // Same rule as onOffsetChanged: refresh is allowed only while the header is fully
            // expanded.
            if (scrollOffset == 0) {
               swipeRefreshLayout.setEnabled(true);
            } else {
               swipeRefreshLayout.setEnabled(false);
            }

            // 恢复滑动模式
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)
               scrollAppbar.getChildAt(0).getLayoutParams();
            // Resets the first app bar child to scroll and collapse, with the header's bottom part
            // kept on screen when collapsed.
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
               | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);

            // 高亮提醒的
            refreshTabBadgeContent();

            // Leaving the live tab re-requests the signal marks; the result comes back through the
            // signal mark observer and updates the badges.
            if (i != 0) {
               viewModel.getSignalMark(mContext);
            }
         }

         @Override
         public void onPageScrollStateChanged(int i) {

         }
      });

      swipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            // A pull reloads every header source and the current tab; the layout is passed on so
            // the tab can end the spinner.
            viewModel.getMainBanner(mContext, false);
            viewModel.oldPhotoDraftCount(mContext, false);
            viewModel.getSignalMark(mContext);
            refreshTabs(swipeRefreshLayout);
         }

         @Override
         public void onPullUp() {

         }

         @Override
         public void onPullDown(float distance) {

         }
      });
   }

   /**
    * Rebuilds the banner dots: the focused one is 8x3 dp, the others 3x3 dp, with 2 dp between
    * them.
    */
   private void refreshPointView(int count, int focusPos) {
      pointLl.removeAllViews();
      for (int i = 0; i < count; i++) {
         ImageView p = new ImageView(getContext());
         float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
         LinearLayout.LayoutParams params;
         if (i == focusPos) {
            params = new LinearLayout.LayoutParams((int) (8 * scale), (int) (3 * scale));
            p.setBackgroundResource(R.drawable.radius_036efd);
         } else {
            params = new LinearLayout.LayoutParams((int) (3 * scale), (int) (3 * scale));
            p.setBackgroundResource(R.drawable.radius_99040404);
         }
         params.rightMargin = (int) (2 * scale);
         pointLl.addView(p, params);
      }
   }

   private void initTabView(final int tabType) {
      // Fragments are created on demand per position. Example: with tabType 1, position 1 is
      // DiscoveryBestFragment and position 2 is SuperFriendFragment; any unknown position falls
      // back to the live fragment.
      fragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
         @Override
         public Fragment createView(int position) {
            switch (position) {
               case TAB_FIRST:
                  return XiaoELiveFragment.newInstance();
               case TAB_SECOND:
                  return tabType == 0 ? MainFindFriendFragment.newInstance() : DiscoveryBestFragment.newInstance();
               case TAB_THIRD:
                  return tabType == 0 ? DiscoveryBestFragment.newInstance() : SuperFriendFragment.newInstance();
               default:
                  return XiaoELiveFragment.newInstance();
            }
         }

         @Override
         public int totalCount() {
            // Must stay equal to the number of titles bound to the tab strip in initViews.
            return 3;
         }
      });

      viewPager.setAdapter(fragmentAdapter);

      // 默认选中第二个页签
      if (stl != null) {
         stl.setSelectedTab(TAB_SECOND, false);
      }
   }

   /**
    * Looks up all badge views from the inflated layout. Only three tab badges are bound; slot 3 of
    * tabBadges and tabBadgeValues is never set, and only positions 0 to 2 are ever passed to
    * setTabBadgeContent.
    */
   private void initBadges(View view) {
      funcBadges[FUNC_FIND_FRIEND] = view.findViewById(R.id.tvFindFriendBadge);
      funcBadges[FUNC_LEARN_KNOWLEDGE] = view.findViewById(R.id.tvLearnKnowledgeBadge);
      funcBadges[FUNC_OLD_PHOTO] = view.findViewById(R.id.tvOldPhotoBadge);
      funcBadges[FUNC_SIGN_EVERYDAY] = view.findViewById(R.id.tvSignEverydayBadge);

      tabBadges[TAB_FIRST] = view.findViewById(R.id.tvFirstBadge);
      tabBadges[TAB_SECOND] = view.findViewById(R.id.tvSecondBadge);
      tabBadges[TAB_THIRD] = view.findViewById(R.id.tvThirdBadge);
   }

   /**
    * 刷新页签角标
    */
   private void refreshTabBadgeContent() {
      // Applies the stored values and the current page to all three tab badges.
      setTabBadgeContent(TAB_FIRST);
      setTabBadgeContent(TAB_SECOND);
      setTabBadgeContent(TAB_THIRD);
   }

   /**
    * Sends the refresh to whichever child is showing. A null srl means no spinner is running, as
    * when a tab tap starts the refresh. A child of any other type does nothing.
    */
   private void refreshTabs(CustomSwipeRefreshLayout srl) {
      Fragment attachedFragment = fragmentAdapter.getAttachedFragment(viewPager.getCurrentItem());
      if (attachedFragment instanceof XiaoELiveFragment) {
         ((XiaoELiveFragment) attachedFragment).refresh(srl);
      } else if (attachedFragment instanceof DiscoveryBestFragment) {
         // The feed refreshes on its own; the pull spinner is not tied to its result.
         if (srl != null) {
            srl.setRefreshing(false);
         }
         ((DiscoveryBestFragment) attachedFragment).refresh();
      } else if (attachedFragment instanceof SuperFriendFragment) {
         ((SuperFriendFragment) attachedFragment).refresh(srl);
      } else if (attachedFragment instanceof MainFindFriendFragment) {
         ((MainFindFriendFragment) attachedFragment).refresh(srl);
      }
   }


   /**
    * Returns quietly if called before the ViewPager or its adapter exist, as startNewTask and the
    * back-to-top button may do.
    */
   private void scrollTabToTop() {
      if (viewPager == null) {
         return;
      }

      if (fragmentAdapter == null) {
         return;
      }

      Fragment attachedFragment = fragmentAdapter.getAttachedFragment(viewPager.getCurrentItem());
      if (attachedFragment instanceof XiaoELiveFragment) {
         ((XiaoELiveFragment) attachedFragment).scrollToTop();
      } else if (attachedFragment instanceof DiscoveryBestFragment) {
         ((DiscoveryBestFragment) attachedFragment).scrollToTop();
      } else if (attachedFragment instanceof SuperFriendFragment) {
         ((SuperFriendFragment) attachedFragment).scrollToTop();
      } else if (attachedFragment instanceof MainFindFriendFragment) {
         ((MainFindFriendFragment) attachedFragment).scrollToTop();
      }
   }

   /**
    * Scrolls the current list up, then sets the app bar behavior's offset to minus llTabBadge's Y.
    * Example: llTabBadge at Y 300 px gives an offset of -300.
    */
   private void scrollToTop() {
      scrollTabToTop();
      if (scrollAppbar == null) {
         return;
      }
      ViewGroup.LayoutParams layout = scrollAppbar.getLayoutParams();
      if (layout == null) {
         return;
      }
      CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layout).getBehavior();
      if (behavior instanceof AppBarLayout.Behavior) {
         AppBarLayout.Behavior tabBehavior = (AppBarLayout.Behavior) behavior;
         tabBehavior.setTopAndBottomOffset((int) -llTabBadge.getY());
      }
   }

   @Override
   public void loadData() {
      viewModel.getMainBanner(mContext, false);
      viewModel.oldPhotoDraftCount(mContext, false);
   }

   @Override
   public void onResume() {
      super.onResume();
      // The friend-hello check runs only inside MainActivity and only after that activity reports
      // its main dialog check.
      if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isHasCheckMainDialog()) {
         CheckFriendHelloManager.check(mContext, "首页");
      }

      // 刷新提醒标识
      viewModel.getSignalMark(mContext);
   }

   /**
    * 设置页签标识的内容
    *
    * @param position
    */
   private void setTabBadgeContent(int position) {
      // Empty values hide the badge, and so does the tab currently shown. Example: live content
      // set while tab 0 is open keeps badge 0 hidden; swiping to tab 1 triggers onPageSelected,
      // which shows it.
      if (position < 0 || position >= tabBadges.length) {
         return;
      }

      String content = tabBadgeValues[position];
      if (TextUtils.isEmpty(content)) {
         // Visibility is changed only when it differs, so repeated refreshes don't call
         // setVisibility needlessly.
         if (tabBadges[position].getVisibility() != View.GONE) {
            tabBadges[position].setVisibility(View.GONE);
         }
      } else {
         // 处于当前页面，不显示气泡
         if (viewPager.getCurrentItem() == position) {
            if (tabBadges[position].getVisibility() != View.GONE) {
               tabBadges[position].setVisibility(View.GONE);
            }
         } else {
            tabBadges[position].setText(content);
            if (tabBadges[position].getVisibility() != View.VISIBLE) {
               tabBadges[position].setVisibility(View.VISIBLE);
            }
         }
      }
   }

   /**
    * 设置角页标识的内容
    *
    * @param position
    * @param content
    */
   private void setFuncBadgeContent(int position, String content) {
      if (position < 0 || position >= funcBadges.length) {
         return;
      }

      // Null or empty content hides the badge; any other text is set and shown.
      if (TextUtils.isEmpty(content)) {
         if (funcBadges[position].getVisibility() != View.GONE) {
            funcBadges[position].setVisibility(View.GONE);
         }
      } else {
         funcBadges[position].setText(content);
         if (funcBadges[position].getVisibility() != View.VISIBLE) {
            funcBadges[position].setVisibility(View.VISIBLE);
         }
      }
   }


   @Override
   public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      // Works only on real changes. Alpha is the collapsed fraction, e.g. offset -300 over a range
      // of 600 gives 0.5. nowStickTop becomes true once the offset reaches the full range.
      if (scrollOffset != verticalOffset) {
         scrollOffset = verticalOffset;
         swipeRefreshLayout.setEnabled(scrollOffset == 0);
         vStatusBar.setAlpha(Math.abs(scrollOffset) * 1.0f / Math.abs(appBarLayout.getTotalScrollRange()));

         // 页面已经上滑到底部
         nowStickTop = Math.abs(scrollOffset) >= Math.abs(appBarLayout.getTotalScrollRange());
         ivBackTop.setVisibility(nowStickTop ? View.VISIBLE : View.GONE);
      }
   }

   /**
    * True while the header is fully collapsed; set in onOffsetChanged and read by the tab click
    * listener.
    */
   public boolean nowStickTop;

   /**
    * 气泡引导
    *
    * @param view 锚点
    */
   private void showGuidePopup(View view) {
      // Builds a bubble from its layout with the guide text and anchors it to the given view;
      // closing it logs an analytics event.
      PopupWin popWin = PopupWin.newBuilder()
         .with(mContext)
         .layoutId(R.layout.dialog_buble_findfriend)
         .viewText(R.id.tvContent, "在这里可以看到最新好\n友,还能筛选查找哦~")
         .anchor(view)
         .create();

      popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            MobAgentUtils.addAgent(mContext, "xqd_home_findfriend_totice_close");
         }
      });
      // Converts 5 dp to pixels (15 px at density 3) and lifts the drop-down position by that
      // amount.
      int off = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
      popWin.showAsDropDown(0, -off);
   }

   private void toOldPhoto() {
      // Until the never-tips flag is stored as true, the tap always opens the old-photo main
      // screen; after that OldPhotoChecker decides the route.
      boolean never = SpManager.getCommonInstance().getBoolean("OLD_PHOTO_GUIDE_NEVER_TIPS");
      if (!never) {
         ARouter.getInstance()
            .build("/gallery/OldPhotoMainActivity")
            .navigation(mContext);
         return;
      }

      OldPhotoChecker.check(mContext, new OldPhotoChecker.Callback() {
         @Override
         public void callback(int state, String content) {
            // State 0 opens the crop screen and state 3 shares the returned URL to WeChat; any
            // other state does nothing.
            switch (state) {
               case 0:
                  ARouter.getInstance().build("/gallery/IntelliCropActivity").navigation(mContext);
                  break;
               case 3:
                  String shareUrl = null;
                  try {
                     Uri uri = Uri.parse(content);
                     // Appends the current time in milliseconds as a query parameter. If parsing
                     // throws, shareUrl stays null and the finally block shares the raw content
                     // instead.
                     Uri.Builder builder = uri.buildUpon().appendQueryParameter("timestmp", String.valueOf(System.currentTimeMillis()));
                     shareUrl = builder.build().toString();
                  } catch (Exception e) {
                     e.printStackTrace();
                  } finally {
                     ShareUtils.shareUrlToWechat(
                        mContext,
                        null == shareUrl || "".equals(shareUrl) ? content : shareUrl,
                        R.drawable.old_photo_share_icon_default,
                        "点一下帮我解锁老照片张数",
                        "我正在修复美化老照片，免费修复张数用完了，点一下帮我解锁更多修复张数", null);
                  }
                  break;
            }

         }
      });
   }

   /**
    * 刷新老照片图标显示
    */
   private void updateOldPhotoView() {
      // Counts above 99 show "99+" (150 gives "99+", 7 gives "7"). Zero or negative, which the
      // broadcast's subtraction can produce, hides the badge and clears the selected state.
      if (oldPhotoCount > 0) {
         setFuncBadgeContent(FUNC_OLD_PHOTO, oldPhotoCount > 99 ? "99+" : String.valueOf(oldPhotoCount));
         ivOldPhoto.setSelected(true);
      } else {
         setFuncBadgeContent(FUNC_OLD_PHOTO, null);
         ivOldPhoto.setSelected(false);
      }
   }

   /**
    * Only stores the value; it shows up at the next refreshTabBadgeContent call.
    */
   private void bindData(String liveContent) {
      tabBadgeValues[TAB_FIRST] = liveContent;
   }

   /**
    * Only runs while the task guide is active and after initViews has bound the tab strip; the
    * header is reset with scrollToTop before the task's target is chosen.
    */
   public void startNewTask() {
      if (!TaskGuideManager.getInstance().isStart()) {
         return;
      }

      if (stl == null) {
         return;
      }

      scrollToTop();
      // Task ids route as follows: 117 opens the live tab and starts step 100 on its fragment, 129
      // only opens the live tab, 118 starts the old-photo guide on ivOldPhoto, and any other id
      // goes to the second tab.
      if (TaskGuideManager.getInstance().getTaskId() == 117) {

         stl.setSelectedTab(TAB_FIRST, false);

         // The live fragment may not have been created yet, so the type check guards the call.
         Fragment fragment = fragmentAdapter.getAttachedFragment(TAB_FIRST);
         if (fragment != null && fragment instanceof XiaoELiveFragment) {
            XiaoELiveFragment xiaoELiveFragment = (XiaoELiveFragment) fragment;
            xiaoELiveFragment.startNewTask(100);
         }
      } else if (TaskGuideManager.getInstance().getTaskId() == 129) {

         stl.setSelectedTab(TAB_FIRST, false);
      } else if (TaskGuideManager.getInstance().getTaskId() == 118) {
         // The Handler takes the calling thread's looper, and the old-photo guide starts 100 ms
         // later with ivOldPhoto as its anchor.
         new Handler().postDelayed(() -> {

            TaskGuideManager.getInstance().startNewUseOldPhotoTask(getActivity(), ivOldPhoto);
         }, 100);

      } else {

         stl.setSelectedTab(TAB_SECOND, false);

         Fragment fragment = fragmentAdapter.getAttachedFragment(TAB_SECOND);
         // The second tab is MainFindFriendFragment only when tabType is 0; otherwise the check
         // fails and no step is started.
         if (fragment != null && fragment instanceof MainFindFriendFragment) {
            MainFindFriendFragment mainFindFriendFragment = (MainFindFriendFragment) fragment;
            mainFindFriendFragment.startNewTask(100);
         }
      }
   }
}
