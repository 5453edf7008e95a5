/*
 * Hosts the two credit-record tabs: a view pager builds one CreditFragment per index, and a tab
 * layout bound to it opens on the index passed in the launch intent. The first tab title refers to
 * points earned and the second to points spent. This order matches CreditFragment, where index 0
 * uses the income style and request type 1.
 */
package com.eltaria.credit;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleViewHolder;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/CreditRecordActivity")
public class CreditRecordActivity extends BaseActivity {
    private SuperTabLayout stl;
    private VpViewPager vvp;
    private int position = 0;

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, CreditRecordActivity.class);
        // "Position" is the key initParams reads; when the extra is absent it falls back to tab 0.
        intent.putExtra("Position", position);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        super.initParams();
        position = getIntent().getIntExtra("Position", 0);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("我的积分");

        stl = (SuperTabLayout) findViewById(R.id.stl);
        vvp = (VpViewPager) findViewById(R.id.vvp);

        vvp.setAdapter(new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                // Must equal the number of tab titles added below, which is also two.
                return 2;
            }

            @Override
            public Fragment createView(int count) {
                // The page index becomes the fragment's position, so page 0 is the income list and
                // page 1 the spending list.
                return CreditFragment.newInstance(count);
            }
        }));

        // Titles are matched to pages by order, so the earned title must come first.
        List<String> strings = new ArrayList<>();
        strings.add("积分获取");
        strings.add("积分消耗");

        stl.bindData(R.layout.widget_layout_tab_top, strings, new SimpleViewHolder());

        // Selects the initial tab and page from the position taken from the intent.
        stl.setUpWithViewPager(vvp, position, new SimpleGradientListener());
    }

    @Override
    public Object layout() {
        return R.layout.activity_credit_record;
    }

    @Override
    public void loadData() {

    }

}
