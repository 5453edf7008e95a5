/*
 * Builds a guide flow from a saved list of route keys, turning each key into one or two fragments
 * in a pager. The page-change listener keeps currentPage current. jumpToPage uses currentPage to
 * advance one or two pages, or to go to the main screen once the flow cannot move further. Unknown
 * keys add no page, and the first back press is held back.
 */
package com.eltaria.login.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.fragment.LoginGuideEndFragment;
import com.eltaria.login.fragment.LoginGuideGroupFragment;
import com.eltaria.login.fragment.LoginGuidePraiseXqdFragment;
import com.eltaria.login.fragment.LoginGuideSayHiFragment;
import com.eltaria.login.fragment.LoginGuideSayHiSuccessFragment;
import com.eltaria.login.fragment.LoginGuideWelcomeFragment;
import com.eltaria.util.LoginGuidePageUtil;
import com.eltaria.widget.viewpager.NoScrollVpViewPager;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/login/LoginGuideRouteActivity")
public class LoginGuideRouteActivity extends BaseActivity {


    private NoScrollVpViewPager loginGuidePageVp;
    private List<String> routeList;
    private List<Fragment> fragments;

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        loginGuidePageVp = findViewById(R.id.loginGuidePageVp);
        routeList = new ArrayList<>();
        fragments = new ArrayList<>();
        // The saved route list replaces the empty default only when it has entries; otherwise no
        // fragments are built and the pager count is 0.
        if (LoginGuidePageUtil.INSTANCE.getLoginPageRoute().size() > 0) {
            routeList = LoginGuidePageUtil.INSTANCE.getLoginPageRoute();
        }
        for (int i = 0; i < routeList.size(); i++) {
            // page_hello adds two fragments, so the page count can exceed the key count; keys
            // [page_transition, page_hello, page_group] give 4 pages. A repeated key adds its
            // fragments again.
            switch (routeList.get(i)){
                case "page_transition":
                    fragments.add(LoginGuideWelcomeFragment.newInstance());
                    break;
                case "page_welcome":
                    fragments.add(LoginGuidePraiseXqdFragment.newInstance());
                    break;
                case "page_hello":
                    fragments.add(LoginGuideSayHiFragment.newInstance());
                    fragments.add(LoginGuideSayHiSuccessFragment.newInstance());
                    break;
                case "page_scene":
                    fragments.add(LoginGuideEndFragment.newInstance());
                    break;
                case "page_group":
                    fragments.add(LoginGuideGroupFragment.newInstance());
                    break;
            }
        }

        // The factory hands back the prebuilt fragments by position, so the adapter count is
        // fragments.size().
        vpViewAdapter = new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        });
        loginGuidePageVp.setAdapter(vpViewAdapter);
        loginGuidePageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage is changed only here, and jumpToPage reads it to decide the next
                // step.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_guide_route;
    }

    @Override
    public void loadData() {

    }

    /**
     * The value starts at 0 to match the pager's first page before any selection callback.
     */
    private int currentPage = 0;

    private VpFragmentAdapter vpViewAdapter;

    /**
     * 跳过这个页面--》前进到下一个页面
     */
    public void jumpToPage(){
        jumpToPage(false);
    }

    /**
     * 跳过这个页面--》跳过下一个页面
     */
    public void jumpToPage(boolean isJumpNext){
        // Before initViews has bound the pager, a call does nothing.
        if (loginGuidePageVp != null){
            //如果是最后一个页面，点击跳过时，结束这个页面。
            if (currentPage == vpViewAdapter.getCount()-1){
                ActivityConTroller.toMain(LoginGuideRouteActivity.this,true);
                return;
            }

            //如果是倒数第二个页面且为打招呼页面，需要跳过下一个页面时，结束这个页面。
            if ( vpViewAdapter.getAttachedFragment(currentPage) instanceof  LoginGuideSayHiFragment &&
                    currentPage == (vpViewAdapter.getCount()-2) && isJumpNext){
                ActivityConTroller.toMain(LoginGuideRouteActivity.this,true);
                return;
            }

            //需要跳过下一个页面时前进两页，否则前进一页
            if (isJumpNext){
                // Jumping two pages skips the fragment that follows; with the say-hi page at index
                // 1 and its success page at 2, this lands on index 3.
                loginGuidePageVp.setCurrentItem(currentPage+2);
            }else {
                loginGuidePageVp.setCurrentItem(currentPage+1);
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is stopped here, without reaching super; events with a repeat
        // count above 0 fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            //拦截返回键
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
