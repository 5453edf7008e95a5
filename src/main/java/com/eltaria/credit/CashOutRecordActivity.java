/*
 * Hosts the cash-out record list in a view pager. start passes a page index as the Position extra,
 * and initParams reads it back, defaulting to 0. initViews builds an adapter whose factory creates
 * a CashOutRecordFragment for each page index, then selects the requested page.
 */
package com.eltaria.credit;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

@Route(path = "/app/CashOutRecordActivity")
public class CashOutRecordActivity extends BaseActivity {

    private int position = 0;

    private VpViewPager vvp;

    public static void start(Context context, int position){
        // No new-task flag is added here, unlike the controllers, so the caller must pass an
        // Activity context.
        Intent intent = new Intent(context,CashOutRecordActivity.class);
        intent.putExtra("Position",position);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        super.initParams();
        position = getIntent().getIntExtra("Position",0);
    }

    @Override
    public Object layout() {
        return R.layout.activity_cashout_record;
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().setTitle("提现记录");
        vvp = findViewById(R.id.vvp);
        vvp.setAdapter(new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {

            @Override
            public Fragment createView(int position) {
                // The pager's page index becomes the fragment's "position" argument.
                return CashOutRecordFragment.newInstance(position);
            }

            @Override
            public int totalCount() {
                // Only one page exists, so index 0 is the only page that start can meaningfully
                // select.
                return 1;
            }
        }));
        vvp.setCurrentItem(position);
    }

    @Override
    public void loadData() {

    }
}
