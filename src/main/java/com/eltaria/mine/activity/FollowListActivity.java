/*
 * Shows three swipeable pages under a matching tab strip, opening on the page index passed to
 * start. initParams reads that index from the intent before initViews uses it. initViews builds
 * the pager from a page factory, binds three tab titles to the tab layout, links tabs and pager
 * both ways, and selects the start page. Titles and pages share indices, so the title list and the
 * factory must stay in the same order.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.fragment.FollowFragment;
import com.eltaria.mine.fragment.MyGroupFragment;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleTabAdapter;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class FollowListActivity extends BaseActivity {

    public SuperTabLayout stl;
    public VpViewPager vvp;
    public int position;

    /**
     * Callers pass 0, 1 or 2; the value travels under the "Position" extra, which initParams reads
     * back.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra("Position", position);
        context.startActivity(intent);
    }

    @Override
    public Object layout() {
        return R.layout.activity_follow;
    }

    @Override
    public void initParams() {
        super.initParams();
        // A missing extra falls back to 0, the first page.
        position = getIntent().getIntExtra("Position", 0);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.backIV).setOnClickListener(v -> onBackPressed());

        stl = findViewById(R.id.stl);
        vvp = findViewById(R.id.vvp);

        // Indices 0 and 1 both build a FollowFragment, which is told its index so it knows which
        // list to show; index 2 builds a MyGroupFragment instead.
        vvp.setAdapter(new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return 3;
            }

            @Override
            public Fragment createView(int position) {
                if (position == 2) {
                    return MyGroupFragment.newInstance();
                }
                return FollowFragment.newInstance(position);
            }
        }));

        // Titles in page order: following, fans, and islands for the MyGroupFragment page.
        List<String> data = new ArrayList<>();
        data.add("关注");
        data.add("粉丝");
        data.add("小岛");
        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skips the pager call when the tapped tab's page is already showing.
                if (vvp.getCurrentItem() != position)
                    vvp.setCurrentItem(position);
            }
        });
        SimpleTabAdapter tabAdapter = new SimpleTabAdapter(mContext);
        stl.bindData(tabAdapter.layoutId(), data, tabAdapter);
        stl.setUpWithViewPager(vvp, position, new SimpleGradientListener());

        // Also moves the pager itself to the start page, so the pager and the tab strip agree on
        // the first frame.
        vvp.setCurrentItem(position);
    }

    @Override
    public void loadData() {

    }
}
