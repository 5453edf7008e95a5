/*
 * Shows two paged visitor lists in a ViewPager with a tab indicator: the first tab lists who
 * viewed the user and the second lists whom the user viewed. Each list is fetched ten items at a
 * time and handed to its child fragment through setDataList. One SmartRefreshLayout serves both
 * lists: tabIndex decides which list a pull-to-refresh or load-more applies to, and each list
 * keeps its own page counter. Opening the second tab requires SVip status, and non-members get a
 * payment dialog instead. App bar scrolling cross-fades two title bars, and a broadcast can
 * overwrite the visitor total.
 */
package com.eltaria.mine.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.face.CharmBoldTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.activity.MyVisitorActivity;
import com.eltaria.mine.entity.VisitorBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.NoScrollViewPager;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class MyVisitorFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {


    private AppBarLayout scrollAppbar;
    private RelativeLayout titleRl;
    private ConstraintLayout topHideTitleCl;
    private SmartRefreshLayout srl;
    /**
     * AppBarLayout reports offsets of zero or below, so this positive start value differs from the
     * first reported offset and lets the first onOffsetChanged call apply the alphas.
     */
    private int scrollOffset = 4444;
    private TextView backTv, visitorTotalTv;
    private TextView topHideBackTv;
    /**
     * 调控tab标识
     */
    private CommonNavigator commonNavigator;
    private NoScrollViewPager vp;

    private MagicIndicator magicIndicator;
    /**
     * Rebuilt in initViews; its size is the tab count that the navigator adapter reports.
     */
    private List<String> titles;

    /**
     * These match the indexes used by the pager factory in initViews: 0 maps to whoSeenFragment
     * and any other index to mySeenFragment.
     */
    public static final int WHO_SEEN_TAB = 0;
    public static final int MY_SEEN_TAB = 1;

    /**
     * 自定义VP适配器
     */
    VpStateFragmentAdapter vpFragmentAdapter;
    /**
     * Created once and kept across initViews calls, so the pager and the loaders always write to
     * the same instances.
     */
    private WhoSeenFragment whoSeenFragment;
    private MySeenFragment mySeenFragment;
    private MyVisitorActivity myVisitorActivity;
    /**
     * 页数
     */
    private int page = 1;
    /**
     * 我看过谁页数
     */
    private int mySeenPage = 1;
    /**
     * Visible only while the first tab is active.
     */
    private ImageView memberPrivilegeIv;
    /**
     * 当前VP切换的下标
     */
    private int tabIndex = 0;


    /**
     * The Bundle is empty; the fragment reads no arguments.
     */
    public static MyVisitorFragment newInstance() {
        Bundle args = new Bundle();
        MyVisitorFragment myVisitorFragment = new MyVisitorFragment();
        myVisitorFragment.setArguments(args);
        return myVisitorFragment;
    }

    /**
     * Requests page `page` of the first-tab list, ten per page. The same method serves refresh
     * (page 1) and load-more (page above 1), and page decides which SmartRefreshLayout animation
     * it ends.
     */
    public void getIntelligentData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("number", 10);
        RetrofitManager.getRetrofit().create(IAppApi.class).getVisitor(params).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VisitorBean>(mContext) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(VisitorBean visitorBean) {
                        // In both branches the list, the page and the follow-up status go to
                        // whoSeenFragment; only the finish call differs.
                        if (page > 1) {
                            srl.finishLoadMore();
                            whoSeenFragment.setDataList(visitorBean.getList(), page, visitorBean.getFollowUpStatus());
                        } else {
                            srl.finishRefresh();
                            whoSeenFragment.setDataList(visitorBean.getList(), page, visitorBean.getFollowUpStatus());
                        }
                        // The total comes from each response, so any page refreshes the counter.
                        visitorTotalTv.setText(String.valueOf(visitorBean.getTotal()));
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) {
                        // A message is shown only for a positive error code; i > 0 is also
                        // returned to ThrowableConsumer.
                        if (i > 0) {
                            AppToast.showShortText(mContext, s);
                        }
                        // Load-more increments page before the call, so a failure rolls it back: a
                        // failed page 3 leaves page at 2, and the next load-more asks for 3 again.
                        if (page > 1) {
                            page--;
                            srl.finishLoadMore();
                        } else {
                            srl.finishRefresh();
                        }
                        return i > 0;
                    }
                });
    }

    /**
     * Same paging scheme as getIntelligentData, but it uses mySeenPage, feeds mySeenFragment and
     * shows a blocking progress dialog. Both the success and error paths cancel the dialog. This
     * response updates no total and passes no follow-up status.
     */
    public void getMySeenList() {
        ProgressDialog.showNoCount(mContext, true, "数据加载中");
        Map<String, Object> params = new HashMap<>();
        params.put("page", mySeenPage);
        params.put("number", 10);
        RetrofitManager.getRetrofit().create(IAppApi.class).getMySeenList(params).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VisitorBean>(mContext) {
                    @Override
                    public void onSuccess(VisitorBean visitorBean) {
                        ProgressDialog.cancel();
                        if (mySeenPage > 1) {
                            srl.finishLoadMore();
                            mySeenFragment.setDataList(visitorBean.getList(), mySeenPage);
                        } else {
                            srl.finishRefresh();
                            mySeenFragment.setDataList(visitorBean.getList(), mySeenPage);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) {
                        ProgressDialog.cancel();
                        // Rolls mySeenPage back after a failed load-more so the next attempt
                        // retries the same page.
                        if (mySeenPage > 1) {
                            mySeenPage--;
                            srl.finishLoadMore();
                        } else {
                            srl.finishRefresh();
                        }
                        return i > 0;
                    }
                });
    }


    @Override
    public void initParams() {
        super.initParams();
        // Listens for the package-name-prefixed delete action and shows the new visitor total it
        // carries.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is ignored.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();

                if ((mContext.getPackageName() + ".delete.visitors.update.total").equals(action)) {
                    int total = intent.getIntExtra("total", 0);
                    // A total of 0 or a missing extra (getIntExtra defaults to 0) leaves the shown
                    // count unchanged. The null check covers a broadcast that arrives before
                    // initViews has bound the view.
                    if (total > 0) {
                        if (visitorTotalTv != null) {
                            visitorTotalTv.setText(String.valueOf(total));
                        }
                    }
                }
            }
        }, ".delete.visitors.update.total");

    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        scrollAppbar = rootView.findViewById(R.id.scrollAppbar);
        titleRl = rootView.findViewById(R.id.titleRl);
        visitorTotalTv = rootView.findViewById(R.id.visitorTotalTv);
        srl = rootView.findViewById(R.id.srl);
        topHideTitleCl = rootView.findViewById(R.id.topHideTitleCl);
        backTv = rootView.findViewById(R.id.backTv);
        topHideBackTv = rootView.findViewById(R.id.topHideBackTv);


        // The counter uses the DIN Condensed Bold typeface from FontUtil.
        visitorTotalTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        // Reused across initViews calls so the adapter's createView and the list loaders always
        // refer to the same fragment instances.
        if (whoSeenFragment == null) {
            whoSeenFragment = WhoSeenFragment.newInstance();
        }
        if (mySeenFragment == null) {
            mySeenFragment = MySeenFragment.newInstance();
        }

        // The tab count and each tab's label are read from this list, so its order must match the
        // pager's index order.
        titles = new ArrayList<>();

        titles.add("谁看过我");
        titles.add("我看过谁");
        // The cast requires this fragment to be hosted by MyVisitorActivity; any other host throws
        // ClassCastException here.
        myVisitorActivity = (MyVisitorActivity) getActivity();
        magicIndicator = rootView.findViewById(R.id.magicIndicator);
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        memberPrivilegeIv = rootView.findViewById(R.id.memberPrivilegeIv);
        vp = rootView.findViewById(R.id.vp);


        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is a fixed 32dp by 6dp (MODE_EXACTLY) and does not stretch to the title
                // width.
                indicator.setLineWidth(MiscUtils.dp2px(context, 32));
                indicator.setLineHeight(MiscUtils.dp2px(context, 6));
                indicator.setColors(Color.parseColor("#8080FF"));
                //圆角半径
                indicator.setRoundRadius(20);
                // 指示线使用固定宽度
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CharmBoldTransitionPagerTitleView simplePagerTitleView = new CharmBoldTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                simplePagerTitleView.setText(titles.get(index));
                // Tab 0 always switches directly. Tab 1 switches only for SVip users; everyone
                // else gets the VIP dialog and the early return leaves the current tab in place.
                // On a successful payment the callback switches to tab 1 and reloads the first-tab
                // list from page 1.
                simplePagerTitleView.setOnClickListener(v -> {
                    if (index == 0) {
                        //切换到谁看过我
                        tabIndex = 0;
                        // hideIcon receives the index of the tab being opened, and each branch
                        // also toggles memberPrivilegeIv.
                        memberPrivilegeIv.setVisibility(View.VISIBLE);
                        vp.setCurrentItem(0);
                        myVisitorActivity.hideIcon(0);
                    } else {

                        if (!UserConfig.getInstance().getIsSVip()) {
                            new VipPayManager.Builder().setDefaultPrivilegeIndex(3).setPageFromName("访客入口")
                                    .setMainOpenMember(true).setFragmentManager(getChildFragmentManager()).addPaymentSuccessListener(() -> {
                                tabIndex = 1;
                                vp.setCurrentItem(1);
                                memberPrivilegeIv.setVisibility(View.GONE);
                                myVisitorActivity.hideIcon(1);
                                page = 1;
                                getIntelligentData();
                            }).showVipDialog();
                            return;
                        }


                        //切换到我看过谁
                        tabIndex = 1;
                        vp.setCurrentItem(1);
                        memberPrivilegeIv.setVisibility(View.GONE);
                        myVisitorActivity.hideIcon(1);
                    }


                    vp.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }
        });

        if (vpFragmentAdapter != null) {
            vpFragmentAdapter.notifyDataSetChanged();
        }
        // The factory always reports two pages and returns the kept child instances instead of
        // creating new ones.
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return 2;
            }

            @Override
            public Fragment createView(int index) {

                if (index == WHO_SEEN_TAB) {
                    return whoSeenFragment;
                } else {
                    return mySeenFragment;
                }

            }
        });
        vp.setAdapter(vpFragmentAdapter);

        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with the pager's current page, including changes made
        // through setCurrentItem.
        ViewPagerHelper.bind(magicIndicator, vp);


        // The back views and the offset listener all route into this fragment's onClick and
        // onOffsetChanged.
        scrollAppbar.addOnOffsetChangedListener(this);
        backTv.setOnClickListener(this);
        topHideBackTv.setOnClickListener(this);
        // A refresh resets only the active tab's counter to 1; the other tab keeps its paging
        // position.
        srl.setOnRefreshListener(refreshLayout -> {

            if (tabIndex == 0) {
                page = 1;
                getIntelligentData();
            } else {
                mySeenPage = 1;
                getMySeenList();
            }

        });
        // The counter is raised before the request, and the error handlers undo it when the
        // request fails.
        srl.setOnLoadMoreListener(refreshLayout -> {
            if (tabIndex == 0) {
                page++;
                getIntelligentData();
            } else {
                mySeenPage++;
                getMySeenList();
            }

        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_myvisitor;
    }

    @Override
    public void loadData() {
        // Both lists request their current pages at startup, so both share the refresh layout and
        // each ends it when its response arrives.
        getIntelligentData();
        getMySeenList();

    }

    @Override
    public void onClick(View view) {
        // Both back views, in the expanded and the collapsed title, close the host activity.
        int id = view.getId();
        if (id == R.id.backTv) {
            myVisitorActivity.closeActivity();
        } else if (id == R.id.topHideBackTv) {
            myVisitorActivity.closeActivity();
        }
    }

    /**
     * Fades the expanded title out and the collapsed title in as the app bar scrolls. With a
     * scroll range of 300 and an offset of -150, both alphas are 0.5. At 0, titleRl has alpha 1
     * and topHideTitleCl is hidden. At -300 the reverse holds.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A repeated offset is skipped, so visibility and alpha are not reset when the offset has
        // not moved.
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            // Both views are made visible first, so a view hidden at one end of the range shows
            // again once the offset moves away from it.
            titleRl.setVisibility(View.VISIBLE);
            topHideTitleCl.setVisibility(View.VISIBLE);
            float nowAlpha = 1 - (Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            float nowAlpha2 = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
            titleRl.setAlpha(nowAlpha);
            topHideTitleCl.setAlpha(nowAlpha2);
            if (titleRl.getAlpha() == 0) {
                titleRl.setVisibility(View.GONE);
            }

            if (topHideTitleCl.getAlpha() == 0) {
                topHideTitleCl.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
