/*
 * Adapts the shared info-flow feed fragment by supplying its page type, request type and layout,
 * then wraps the feed with a header and a footer. Tapping the header's chat image records the
 * chat_createroom analytics event. The footer's more link opens another screen through
 * PushIntentUtils. Category entries reach the fragment through setDataList, which collects them in
 * dataList.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyteno.dialog.list.ListADialog;
import com.tencent.liteav.trtcvoiceroom.entity.LiveCategoryBean;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.PushIntentUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryIntroduceFragment extends DiscoveryInfoFlowAbsFragment {

    public ListADialog<LiveCategoryBean> listADialog;
    public List<LiveCategoryBean> dataList = new ArrayList<>();

    /**
     * It always attaches an empty argument bundle, so the fragment is set up only by its
     * overrides.
     */
    public static DiscoveryIntroduceFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryIntroduceFragment fragment = new DiscoveryIntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final int REQUEST_TYPE = 1;

    @Override
    public int getDynamicPageType() {
        return 1000;
    }

    @Override
    public int getRequestType() {
        return REQUEST_TYPE;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        // Inflating against rvInfoFlow without attaching gives the header the RecyclerView's
        // layout params and leaves adding it to addHeaderView.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_discover_header_chat, rvInfoFlow, false);
        headerView.findViewById(R.id.iv_header_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, 3, "chat_createroom");
                // It works on a copy, so removing the first entry leaves dataList itself
                // unchanged.
                List<LiveCategoryBean> data = new ArrayList<>(dataList);
                if (!dataList.isEmpty()) {
                    data.remove(0);
                }
            }
        });
        // Header and footer are added after super.initViews, which is expected to have created
        // rvInfoFlow and discoveryDynamicAdapter.
        discoveryDynamicAdapter.addHeaderView(headerView);

        View footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_discover_feet_chat, rvInfoFlow, false);
        footerView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushIntentUtils.openTopActivity(mContext, 0, 1, false, false);
            }
        });
        discoveryDynamicAdapter.addFooterView(footerView);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_child;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    private void createLive(int position, String categoryName) {
    }

    public void setDataList(List<LiveCategoryBean> newDataList) {
        // It appends rather than replaces: a null or empty list is ignored, and repeated calls
        // with the same items add duplicates.
        if (newDataList != null && !newDataList.isEmpty()) {
            dataList.addAll(newDataList);
        }
    }
}
