/*
 * Shows the signed-in user's own publications in three swipeable tabs: dynamics, columns and
 * drafts. initViews wires the publish button and requests the work counts. Only when that request
 * succeeds does initVp install the fragment adapter and page listener; the tabs are then labelled
 * with the counts and bound to the pager. The page listener decides whether the floating publish
 * button is shown and which icon it carries, and the click handler reads the same current page to
 * pick the publish screen. onResume refreshes the column tab once the adapter exists.
 */
package com.eltaria.mine.activity;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.widget.DiscoveryPublishView;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.fragment.DiscoveryAlbumArticleFragment;
import com.eltaria.discovery.fragment.DiscoveryAlbumSelectFragment;
import com.eltaria.discovery.fragment.DiscoveryUserDynamicFragment;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleViewHolder;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心-我的发布
 */
@Route(path = "/app/MyPublishActivity")
public class MyPublishActivity extends BaseActivity {
    private SuperTabLayout stl;
    private VpViewPager vvp;
    private VpStateFragmentAdapter fragmentAdapter;
    /**
     * Number of pager pages, used both as the adapter's totalCount and as the offscreen limit, so
     * the positions 0 to 2 handled in createView and onPageSelected must stay in step with it.
     */
    final int TAB_COUNT = 3;
    private ImageView publishIv;
    DiscoveryPublishView discoveryPublishView;

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("我的发布");
        getTitleBarHelper().getTitleBarRootView().setBackgroundColor(Color.WHITE);
        stl = findViewById(R.id.stl);
        vvp = findViewById(R.id.vvp);
        // A limit of 3 is at least TAB_COUNT - 1, so no page is torn down when the user swipes
        // away from it.
        vvp.setOffscreenPageLimit(TAB_COUNT);
        publishIv = findViewById(R.id.publishIv);
        discoveryPublishView = findViewById(R.id.discoveryPublishView);
        publishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discoveryPublishView.hideTips();
                // Page 0 opens the dynamic publisher and any other page opens the article editor;
                // page 1 hides this button in onPageSelected, so in use the else branch is reached
                // from the drafts page.
                if (vvp.getCurrentItem() == 0) {
                    DiscoveryPublishActivity.startSelfForDynamic(mContext, null);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_article",
                            new Pair<String, String>("pagename", "个人中心_发文章"));
                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity").navigation(mContext);
                }
            }
        });

        // The pager and tabs are set up only inside onSuccess, so if this count request fails the
        // pager has no adapter and fragmentAdapter stays null.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getPublishWorkNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        // optInt yields 0 for a missing key, and a zero count leaves the label
                        // bare: worksNum 5 gives "动态5", while worksNum 0 gives "动态".
                        int worksNum = jsonObject.optInt("worksNum");
                        int albumNum = jsonObject.optInt("albumNum");
                        int draftWorksNum = jsonObject.optInt("draftWorksNum");
                        // initVp runs before the tabs are bound, so setUpWithViewPager receives a
                        // pager that already has its adapter and page listener.
                        initVp();
                        List<String> tabList = new ArrayList<>();
                        tabList.add("动态" + (worksNum > 0 ? worksNum : ""));
                        tabList.add("专栏" + (albumNum > 0 ? albumNum : ""));
                        tabList.add("草稿箱" + (draftWorksNum > 0 ? draftWorksNum : ""));
                        stl.bindData(R.layout.widget_layout_tab_top, tabList, new SimpleViewHolder());
                        stl.setUpWithViewPager(vvp, new SimpleGradientListener());
                        vvp.setCurrentItem(0);
                        // Page 0's tips setup is called directly here because selecting item 0 on
                        // a pager already at 0 is not a page change, so onPageSelected would not
                        // run it.
                        discoveryPublishView.init();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Positive codes are shown as a toast and reported as handled; any other
                        // code returns false.
                        if (code > 0) {
                            AppToast.showShortText(mContext,message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    private void initVp() {
        vvp.setAdapter(fragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return TAB_COUNT;
            }

            @Override
            public Fragment createView(int position) {
                switch (position) {
                    // Each call builds a new fragment, and the dynamic and column tabs are both
                    // scoped to the stored UID. The column fragment must stay at position 1
                    // because onResume casts the attached fragment at that position.
                    case 1:
                        return DiscoveryAlbumSelectFragment.newInstance(UserConfig.getInstance().getString("UID"), 3, false);
                    case 2:
                        return DiscoveryAlbumArticleFragment.newInstance(0, 1, "我的发布");
                    case 0:
                    default:
                        return DiscoveryUserDynamicFragment.newInstance(UserConfig.getInstance().getString("UID"));
                }
            }
        }));
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the publish icon and re-runs the tips setup, page 2 shows the
                // article icon with the tips hidden, and page 1 hides both the button and the
                // tips.
                if (position == 0) {
                    publishIv.setVisibility(View.VISIBLE);
                    publishIv.setImageResource(R.mipmap.icon_publish);
                    discoveryPublishView.init();
                } else if (position == 2) {
                    discoveryPublishView.hideTips();
                    publishIv.setVisibility(View.VISIBLE);
                    publishIv.setImageResource(R.mipmap.icon_album_article_publish);
                } else {
                    discoveryPublishView.hideTips();
                    publishIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_my_publish;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any video playback the Jzvd player still holds when the screen closes.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fragmentAdapter stays null until the count request succeeds, and the column fragment may
        // not exist yet, so both are checked before it is refreshed on each return to this screen.
        if (fragmentAdapter != null) {
            Fragment albumSelect = fragmentAdapter.getAttachedFragment(1);
            if (albumSelect != null) {
                ((DiscoveryAlbumSelectFragment) albumSelect).refresh();
            }
        }
    }
}
