/*
 * An activity, reached through its router path, that shows trumpet history in two swipeable tabs:
 * one page from ReceiptTrumpetFragment and one from SendTrumpetFragment. A SuperTabLayout is bound
 * to a VpViewPager for this. initViews builds the tab entries, the fragment adapter and the page
 * listener. Each page switch, and each start or stop of the activity, sends an event through
 * MobAgentUtils. updateReceiptNumber and updateSendNumber put a count after the first or the
 * second tab title.
 */
package com.eltaria.trumpet;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.adapter.holder.SimpleBoldDiscoveryViewHolder;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.listener.SimpleGradientBoldListener;
import com.eltaria.trumpet.fragment.ReceiptTrumpetFragment;
import com.eltaria.trumpet.fragment.SendTrumpetFragment;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/TrumpetActivity")
public class TrumpetActivity extends BaseActivity {
    private TextView backIv;
    private SuperTabLayout stl;
    private VpViewPager vvp;

    private List<DiscoveryTabEntity> tabs;

    /**
     * Page indexes, matching the order in which tabs are added and the position check in
     * createView.
     */
    public static final int RECEIPT_TRUMPET_TAB = 0;
    public static final int SEND_TRUMPET_TAB = 1;

    @Override
    public Object layout() {
        return R.layout.activity_trumpet_list;
    }

    @Override
    public void initViews(View contentView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        backIv = findViewById(R.id.backIv);
        stl = findViewById(R.id.stl);
        vvp = findViewById(R.id.vvp);
        tabs = new ArrayList<>();
        DiscoveryTabEntity entity = new DiscoveryTabEntity();
        entity.title = "收到";
        DiscoveryTabEntity entity1 = new DiscoveryTabEntity();
        entity1.title = "送出";
        tabs.add(entity);
        tabs.add(entity1);
        // The adapter field is first assigned below, so on the first initViews call this check
        // finds null and does nothing.
        if (vpFragmentAdapter != null)
            vpFragmentAdapter.notifyDataSetChanged();
        // A limit equal to the tab count, 2, keeps both fragments alive while switching tabs.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount () {
                return tabs.size();
            }

            @Override
            public Fragment createView (int position) {
                // Position 0 builds the received list; every other position builds the sent list.
                if (position == 0) {
                    return ReceiptTrumpetFragment.newInstance();
                } else {
                    return SendTrumpetFragment.newInstance();
                }
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        // Tab views come from the given layout and are filled from the same tabs list the adapter
        // counts.
        stl.bindData(R.layout.widget_layout_tab_more_top, tabs, new SimpleBoldDiscoveryViewHolder(mContext), false);
        // Links the tabs to the pages, starting on page 0.
        stl.setUpWithViewPager(vvp, 0, new SimpleGradientBoldListener());
        backIv.setOnClickListener(v -> onBackPressed());

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected (int position) {
                // Any position other than RECEIPT_TRUMPET_TAB is logged as the send tab.
                if(position == RECEIPT_TRUMPET_TAB){
                    MobAgentUtils.addAgent(mContext,"xqd_spreadhistory_receivetab");
                }else {
                    MobAgentUtils.addAgent(mContext,"xqd_spreadhistory_sendtab");
                }
            }

            @Override
            public void onPageScrollStateChanged (int state) {

            }
        });
    }

    @Override
    public void loadData() {

    }


    VpStateFragmentAdapter vpFragmentAdapter;

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop each log a page event with the same pageId, marking when the page is
        // shown and when it is left.
        MobAgentUtils.addPageAgent(mContext,"xqd_page_spreadhistory",pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext,"xqd_leftpage_spreadhistory",pageId);
    }

    public void updateReceiptNumber(int number){
        // Index 0 is the first tab entry bound in initViews. A count of 0 restores the bare "收到"
        // title, and 3 gives "收到3". Only that tab item is redrawn.
        DiscoveryTabEntity entity = (DiscoveryTabEntity) stl.getTabAdapter().getDataList().get(0);
        if(number == 0){
            entity.title = "收到";
        }else {
            entity.title = "收到"+number;
        }
        stl.getTabAdapter().notifyItemChanged(0);
    }

    public void updateSendNumber(int number){
        // Same as updateReceiptNumber, but for the second tab at index 1 with the "送出" title.
        DiscoveryTabEntity entity = (DiscoveryTabEntity) stl.getTabAdapter().getDataList().get(1);
        if(number == 0){
            entity.title = "送出";
        }else {
            entity.title = "送出"+number;
        }
        stl.getTabAdapter().notifyItemChanged(1);
    }
}
