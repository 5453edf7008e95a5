/*
 * Builds the tab strip and fragment pager for a user's profile page, which differs between the
 * signed-in user's own profile and someone else's. init stores the pager, user and fragment
 * manager. initVP then either creates the tab data, fragments and adapter on first use, or, if the
 * pager already has an adapter, only rewrites the title of the posts tab. It then reports tab
 * clicks through MobAgentUtils, resets the dynamic timer when a non-dynamic page is selected, and
 * passes the user to the info fragment. It also fetches the album count for the last tab's title
 * and registers static callbacks that let the info and concentrate fragments switch pages. The tab
 * list and fragmentList must keep the same length and order, since both are indexed by tab
 * position.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.discovery.adapter.holder.SimpleBoldViewHolder;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.fragment.DiscoveryAlbumSelectFragment;
import com.eltaria.discovery.fragment.DiscoveryUserConcentrateFragment;
import com.eltaria.discovery.fragment.DiscoveryUserDynamicFragment;
import com.eltaria.discovery.fragment.MineDynamicAllFragment;
import com.eltaria.discovery.listener.SimpleGradientBoldListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.util.DynamicTimerFollowUtil;
import com.eltaria.mine.fragment.UserInfoFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MineTabView extends FrameLayout {

    private ViewPager mVPager;
    private SuperTabLayout mTabLayout;
    private UserInfoBean mUserInfoBean;
    private FragmentManager fragmentManager;
    /**
     * Passed to setOffscreenPageLimit. With at most four pages, no page is more than three away,
     * so every fragment stays alive once created.
     */
    public  int TAB_COUNT = 4;
    public static final int TAB_INFO = 0;
    public static final int TAB_CONCENTRATE = 1;
    private VpStateFragmentAdapter vpFragmentAdapter;
    /**
     * Shared by the adapter factory, the click listener and the page listener, which all index it
     * by tab position.
     */
    private List<Fragment> fragmentList =new ArrayList<>();
    public MineTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout must already contain the tab layout, and userInfoBean must carry a profile
     * decoration, because initVP reads its icons.
     */
    public void init(ViewPager viewPager,UserInfoBean userInfoBean,FragmentManager fragmentManager) {
        mVPager = viewPager;
        mUserInfoBean = userInfoBean;
        this.fragmentManager = fragmentManager;
        mTabLayout = findViewById(R.id.tabLayout);
        initVP();
    }
    private void initVP() {
        // An existing adapter means the tabs were built by an earlier init, so only the post count
        // title is refreshed instead of rebuilding everything.
        if (mVPager.getAdapter() == null) {
            List<DiscoveryTabEntity> list = new ArrayList<>();
            DiscoveryTabEntity infoTab = new DiscoveryTabEntity();
            infoTab.title = "资料";
            infoTab.dressBg = mUserInfoBean.getProfileDecoration().getMessage_data_icon();
            DiscoveryTabEntity dynamicTab = new DiscoveryTabEntity();
            // The post count is appended only when it is positive: 12 posts gives the title
            // followed by 12, while 0 gives the bare title.
            dynamicTab.title = "动态" + (mUserInfoBean.getWorks() > 0 ? mUserInfoBean.getWorks() : "");
            dynamicTab.dressBg = mUserInfoBean.getProfileDecoration().getMessage_dynamic_icon();
            DiscoveryTabEntity columnTab = new DiscoveryTabEntity();
            columnTab.title = "专栏";
            columnTab.dressBg = mUserInfoBean.getProfileDecoration().getMessage_sample_icon();
            DiscoveryTabEntity featuredTab = new DiscoveryTabEntity();
            featuredTab.title = "精选";
            featuredTab.dressBg = mUserInfoBean.getProfileDecoration().getMessage_selected_icon();

            list.add(infoTab);

            // The featured tab is added only when viewing another user. That gives four tabs there
            // and three on one's own profile, and in both layouts the post tab is second to last
            // and the album tab is last.
            if(!((UserConfig.getInstance().getUid()+"").equals(mUserInfoBean.getUid()+""))){
                list.add(featuredTab);
            }

            list.add(dynamicTab);
            list.add(columnTab);


            mTabLayout.bindData(R.layout.widget_layout_tab_more_mine, list, new SimpleBoldViewHolder(getContext())
                    , false);

            mVPager.setOffscreenPageLimit(TAB_COUNT);
            fragmentList.clear();

            // Fragments follow the tab order. For another user, the concentrate fragment sits
            // under the featured tab. On one's own profile, the dynamic fragment is built with the
            // true flag instead of a nickname.
            fragmentList.add(UserInfoFragment.newInstance(String.valueOf(mUserInfoBean.getUid())));
            if (!UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))){
                fragmentList.add(DiscoveryUserConcentrateFragment.newInstance(mUserInfoBean));
                //他人主页，按该用户的昵称获取动态列表数据
                fragmentList.add(DiscoveryUserDynamicFragment.newInstance(String.valueOf(mUserInfoBean.getUid()), mUserInfoBean.getNickname()));
            }else {
                fragmentList.add(DiscoveryUserDynamicFragment.newInstance(String.valueOf(mUserInfoBean.getUid()), true));
            }
            fragmentList.add(DiscoveryAlbumSelectFragment.newInstance(String.valueOf(mUserInfoBean.getUid()), 1, false, mUserInfoBean.getNickname()));

            // The factory reads fragmentList when pages are requested, so the adapter serves
            // whatever the list holds at that time.
            vpFragmentAdapter = new VpStateFragmentAdapter(fragmentManager, new VpFactory<Fragment>() {
                @Override
                public int totalCount() {
                    return fragmentList.size();
                }

                @Override
                public Fragment createView(int position) {
                    return fragmentList.get(position);
                }
            });
            mVPager.setAdapter(vpFragmentAdapter);
            mTabLayout.setUpWithViewPager(mVPager, new SimpleGradientBoldListener());
        } else {
            // Relies on the post tab being second to last, which holds in both tab layouts built
            // above.
            DiscoveryTabEntity info = (DiscoveryTabEntity) mTabLayout.getTabAdapter().getDataList().get(mTabLayout.getTabAdapter().getDataList().size() - 2);
            info.title = "动态" + (mUserInfoBean.getWorks() > 0 ? mUserInfoBean.getWorks() : "");
            mTabLayout.getTabAdapter().getDataList().set(mTabLayout.getTabAdapter().getDataList().size() - 2, info);
            // The entity's title has already been changed in place, and notifyDataSetChanged
            // redraws the tabs with it.
            mTabLayout.getTabAdapter().notifyDataSetChanged();
        }
        mTabLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mTabLayout.getTabAdapter().getDataList().get(position).equals("资料")){
                    MobAgentUtils.addAgent(getContext(),3,"xqd_mine_profiletab");
                }
                if (mTabLayout.getTabAdapter().getDataList().get(position).equals("专栏")){
                    MobAgentUtils.addAgent(getContext(),3,"xqd_mine_portfolio_tab");
                }
                // The fragment at the clicked position chooses the event name, and the concentrate
                // fragment reports nothing.
                Fragment fragment = fragmentList.get(position);
                if(fragment instanceof UserInfoFragment){
                    MobAgentUtils.addAgent(getContext(),3,"xqd_mine_profiletab");
                }else  if(fragment instanceof DiscoveryUserConcentrateFragment){//不需要传
                }else  if(fragment instanceof MineDynamicAllFragment){
                    MobAgentUtils.addAgent(getContext(),3,"xqd_mine_contenttab");
                }else  if(fragment instanceof DiscoveryUserDynamicFragment){
                    MobAgentUtils.addAgent(getContext(),3,"xqd_mine_contenttab");
                }else if(fragment instanceof DiscoveryAlbumSelectFragment){
                    MobAgentUtils.addAgent(getContext(),3,"xqd_mine_portfolio_tab");
                }
            }
        });

        mVPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Fragment fragment = fragmentList.get(i);
                // Selecting any page other than the dynamic list resets the DynamicTimerFollowUtil
                // timer. Selecting the dynamic page leaves it running.
                if (fragment == null || !(fragment instanceof DiscoveryUserDynamicFragment)) {
                    DynamicTimerFollowUtil.resetTimer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The info fragment exists only once the adapter has attached it. When it exists, it
        // receives the user data directly; otherwise this step is skipped.
        UserInfoFragment fragment = (UserInfoFragment)vpFragmentAdapter.getAttachedFragment(0);
        if (null != fragment){
            fragment.initData(mUserInfoBean);
        }



        //专栏数量显示在最后一个标签上
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchUserAlbumNum(String.valueOf(mUserInfoBean.getUid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer(getContext()) {
                               @Override
                               public void accept(ResponseBody responseBody) throws Exception {
                                   // accept receives the raw OkHttp body, which is read once as a
                                   // string and parsed as JSON here.
                                   JSONObject jsonObject = new JSONObject(responseBody.string());

                                   // Only a body whose code is 200 updates the title. The count
                                   // comes from data.num and is shown only when positive: 5 albums
                                   // gives the column title followed by 5.
                                   if (jsonObject.optInt("code") == 200) {
                                       JSONObject jsonData = jsonObject.optJSONObject("data");
                                       int albumNum = jsonData.optInt("num");
                                       //专栏
                                       DiscoveryTabEntity album = (DiscoveryTabEntity) mTabLayout.getTabAdapter().getDataList().get(mTabLayout.getTabAdapter().getDataList().size() - 1);
                                       album.title = "专栏" + (albumNum > 0 ? albumNum : "");
                                       // The album tab is last in both layouts, so size minus one
                                       // always targets it.
                                       mTabLayout.getTabAdapter().getDataList().set(mTabLayout.getTabAdapter().getDataList().size() - 1, album);
                                       mTabLayout.getTabAdapter().notifyDataSetChanged();
                                   }
                               }
                           },
                        new ThrowableConsumer(getContext()) {
                            @Override
                            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                // Dismisses the shared progress dialog, then toasts only positive
                                // error codes, returning true exactly when it toasted.
                                ProgressDialog.cancel();
                                if (code > 0) {
                                    AppToast.showShortText(getContext(), errorMsg);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

        // Registered through a static setter on the fragment class rather than on a fragment
        // instance. gotoConcentrate always moves to page 1.
        UserInfoFragment.setGotoDynamicInterface(new UserInfoFragment.gotoDynamic() {
            public void gotoConcentrate() {
                mVPager.setCurrentItem(1);
            }

            @Override
            public void gotoDynamic() {
                // The post page is index 1 on one's own profile and index 2 for another user,
                // where the featured page comes before it.
                mVPager.setCurrentItem((UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))) ? 1 : 2);
            }
        });

        // The concentrate fragment gets the same callback type. Its gotoConcentrate does nothing,
        // and gotoDynamic follows the same index rule.
        DiscoveryUserConcentrateFragment.setGotoDynamicInterface(new UserInfoFragment.gotoDynamic() {
            public void gotoConcentrate() {

            }

            @Override
            public void gotoDynamic() {
                mVPager.setCurrentItem((UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))) ? 1 : 2);
            }
        });
    }
}
