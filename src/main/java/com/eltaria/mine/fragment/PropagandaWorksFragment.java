/*
 * One page of the discovery info flow with fixed page type 112 and request type -1, loading its
 * items through getPublicityWorksDataList whatever the refresh kind. An empty view with a share
 * button takes the user to the main discovery screen. On page 1 the result's countInfo is passed
 * to the parent fragment, or else the activity, that implements PropagandaWorkTopDataInterface.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.fragment.DiscoveryInfoFlowAbsFragment;
import com.eltaria.mine.PropagandaWorkTopDataInterface;

public class PropagandaWorksFragment extends DiscoveryInfoFlowAbsFragment {
    private TextView shareWorksTv;

    @Override
    public int layoutId() {
        return R.layout.fragment_propaganda_works;
    }

    public static PropagandaWorksFragment newInstance() {
        PropagandaWorksFragment fragment = new PropagandaWorksFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getDynamicPageType() {
        return 112;
    }

    @Override
    public int getRequestType() {
        return -1;
    }

    @Override
    public void initViews(View root) {
        // The empty view is set before the base initViews runs, so it is already in place during
        // that setup.
        setEmptyView(root.findViewById(R.id.emptyLl));
        super.initViews(root);
        shareWorksTv = root.findViewById(R.id.shareWorksTv);
        shareWorksTv.setOnClickListener(view -> {
            MobAgentUtils.addAgent(mContext, "xqd_mine_publicity_award_empty_toshare");
            // Opens the main activity on tab 0, child tab 1 and discovery child tab 3.
            ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab", 1).withInt("discoveryChildTab", 3).navigation(mContext);
        });
    }

    @Override
    public void fetchInfoFlowData(boolean isPullRefresh) {
        getPublicityWorksDataList();
    }

    @Override
    public void handlerDataResult(DiscoveryMainEntity data) {
        // Only the first page reports counts, so loading further pages does not update the top
        // figures again.
        if (data != null && data.countInfo != null && currentPage == 1) {
            getCallback().propagandaWorkTopDataCallBack(data.countInfo);
        }
    }

    /**
     * The parent fragment is checked before the activity, and null is returned when neither
     * implements the interface.
     */
    public PropagandaWorkTopDataInterface getCallback() {
        if (getParentFragment() instanceof PropagandaWorkTopDataInterface) {
            return (PropagandaWorkTopDataInterface) getParentFragment();
        } else if (getActivity() instanceof PropagandaWorkTopDataInterface) {
            return (PropagandaWorkTopDataInterface) getActivity();
        }
        return null;
    }
}
