/*
 * Screen reachable through the ARouter path /app/TestActivity that sets its title and fills a
 * ViewPager with five pages, each a new TestEmptyFragment built by the factory handed to
 * VpStateFragmentAdapter.
 */
package com.eltaria;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

@Route(path = "/app/TestActivity")
public class TestActivity extends BaseActivity {
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("测试");
        final ViewPager viewPager = view.findViewById(R.id.viewPager);
        // With five pages and an offscreen limit of five, ViewPager keeps every page it has
        // created rather than tearing down distant ones.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return 5;
            }

            @Override
            public Fragment createView(int position) {
                return TestEmptyFragment.newInstance();
            }

        }));
    }

    @Override
    public Object layout() {
        return R.layout.activity_test;
    }

    @Override
    public void loadData() {

    }
}
