package com.eltaria.discovery.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.fragment.EditorChooseFragment;
import com.eltaria.discovery.fragment.EditorCommentFragment;
import com.eltaria.discovery.fragment.EditorPraiseFragment;
import com.eltaria.discovery.fragment.EditorQAFragment;

/**
 * Editorial office: one tab per review list (selection, comments, praise, questions). The tabs
 * report each loaded page back through OnResultListener.
 */
@Route(path = "/app/EditoriaActivity")
public class EditoriaActivity extends BaseActivity {

    /**
     * Called by the review tabs with every list page they load.
     */
    public interface OnResultListener {
        void onResult(DiscoveryMainEntity result);
    }

    private static final String[] TITLES = {"精选", "评论", "点赞", "问答"};

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private final Fragment[] fragments = new Fragment[TITLES.length];

    @Override
    public Object layout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(this);
        root.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("编辑部");
        OnResultListener listener = new OnResultListener() {
            @Override
            public void onResult(DiscoveryMainEntity result) {
                // Nothing beyond the list itself is shown for a page; the tabs keep their titles.
            }
        };
        fragments[0] = EditorChooseFragment.newInstance().setListener(listener);
        fragments[1] = EditorCommentFragment.newInstance().setListener(listener);
        fragments[2] = EditorPraiseFragment.newInstance().setListener(listener);
        fragments[3] = EditorQAFragment.newInstance().setListener(listener);
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void loadData() {
    }
}
