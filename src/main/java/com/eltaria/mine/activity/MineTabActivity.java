/*
 * Hosts three fragment pages under a tab strip and opens on the tab index passed to start. Pages 0
 * and 1 are FollowFragment instances built with their index, and page 2 is MyGroupFragment. The
 * tab labels are bound in the same order, so the page count, the factory and the label list must
 * change together.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.fragment.FollowFragment;
import com.eltaria.mine.fragment.MyGroupFragment;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleViewHolder;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;

public class MineTabActivity extends BaseActivity {
    private int position;
    private SuperTabLayout stl;
    private VpViewPager vvp;

    @Override
    public void loadData() {
    }

    /**
     * Passes the starting tab index as the Position extra. initParams reads it, defaulting to 0
     * when it is absent.
     */
    public static void start(Context context, int i) {
        Intent intent = new Intent(context, MineTabActivity.class);
        intent.putExtra("Position", i);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        super.initParams();
        this.position = getIntent().getIntExtra("Position", 0);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        getTitleBarHelper().getTitleBarRootView().setBackgroundColor(Color.WHITE);
        this.stl = (SuperTabLayout) findViewById(R.id.stl);
        this.vvp = (VpViewPager) findViewById(R.id.vvp);
        this.vvp.setAdapter(new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return 3;
            }

            @Override
            public Fragment createView(int i) {
                if (i == 2) {
                    return MyGroupFragment.newInstance();
                }
                // Indices 0 and 1 share FollowFragment. The index is passed through, and the
                // second argument is always 0 here.
                return FollowFragment.newInstance(i, 0);
            }
        }));
        ArrayList arrayList = new ArrayList();
        arrayList.add("关注");
        arrayList.add("粉丝");
        arrayList.add("群组");
        this.stl.bindData(R.layout.widget_layout_tab_top, arrayList, new SimpleViewHolder());
        // The tab strip and the pager both receive the position, so the highlighted tab and the
        // shown page start on the same index.
        this.stl.setUpWithViewPager(this.vvp, this.position, new SimpleGradientListener());
        this.vvp.setCurrentItem(this.position);
    }

    @Override
    public Object layout() {
        return R.layout.activity_mine_tab;
    }
}
