package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.mine.activity.MyGiftWallActivity;
import com.eltaria.mine.activity.UserGiftWallActivity;
import com.eltaria.mine.adapter.UserGiftWallAdapter;
import com.eltaria.mine.entity.UserGiftWallBean;

import java.util.List;
import java.util.Locale;

/**
 * Gift wall grid inside UserGiftWallActivity / MyGiftWallActivity. The host loads the pages and
 * pushes them in with loadGiftWall / loadGiftWallData; when the grid nears its end the fragment
 * asks the host for the next page.
 */
public class UserGiftWallFragment extends BaseFragment {

    private static final String ARG_BEAN = "giftWallBean";
    private static final String ARG_IS_SELF = "isSelf";
    private static final String ARG_UID = "uid";

    private RecyclerView giftWallRv;
    private TextView giftWallCountTv;
    private UserGiftWallAdapter adapter;
    private UserGiftWallBean giftWallBean;
    private boolean isSelf;
    private boolean hideGiftSize;

    public static UserGiftWallFragment newInstance(UserGiftWallBean bean, boolean isSelf, String uid) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_BEAN, bean);
        args.putBoolean(ARG_IS_SELF, isSelf);
        args.putString(ARG_UID, uid);
        UserGiftWallFragment fragment = new UserGiftWallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        Bundle args = getArguments();
        if (args != null) {
            giftWallBean = (UserGiftWallBean) args.getSerializable(ARG_BEAN);
            isSelf = args.getBoolean(ARG_IS_SELF);
        }
    }

    /**
     * true hides the received counts from other viewers (the owner still sees them); may be called
     * before the views exist.
     */
    public void setHideGiftSizeStatus(boolean hide) {
        hideGiftSize = hide;
        if (adapter != null) {
            adapter.setHideGiftWallSize(hide);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_user_gift_wall;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        giftWallRv = rootView.findViewById(R.id.giftWallRv);
        giftWallCountTv = rootView.findViewById(R.id.giftWallCountTv);
        adapter = new UserGiftWallAdapter(mContext);
        adapter.setMySelf(isSelf);
        adapter.setHideGiftWallSize(hideGiftSize);
        adapter.setLoadMoreCallback(() -> {
            if (getActivity() instanceof UserGiftWallActivity) {
                ((UserGiftWallActivity) getActivity()).loadMoreGiftWallData();
            } else if (getActivity() instanceof MyGiftWallActivity) {
                ((MyGiftWallActivity) getActivity()).loadMyGiftMoreGiftWallData();
            }
        });
        giftWallRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        giftWallRv.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (giftWallBean != null) {
            loadGiftWallData(giftWallBean);
            loadGiftWall(giftWallBean.getList(), false);
        }
    }

    /**
     * Header data of page 1: the lit count out of the total.
     */
    public void loadGiftWallData(UserGiftWallBean bean) {
        if (bean == null) {
            return;
        }
        giftWallBean = bean;
        if (giftWallCountTv != null) {
            giftWallCountTv.setText(String.format(Locale.getDefault(), "已点亮%d/%d", bean.getGetNumber(), bean.getTotalNumber()));
        }
    }

    /**
     * @param append false replaces the grid (page 1), true appends a further page
     */
    public void loadGiftWall(List<UserGiftWallBean.ListBean> list, boolean append) {
        if (adapter == null || list == null) {
            return;
        }
        if (append) {
            adapter.addAll(list);
        } else {
            adapter.setDataList(list);
        }
        // An empty further page means the end: the load-more trigger then stays off.
        adapter.setScrolled(append && list.isEmpty());
    }

    public List<UserGiftWallBean.ListBean> getAllGiftWallDataList() {
        return adapter.getDataList();
    }

    /**
     * After a thanked gift send: the gift at index gains giftCount received and its cell is redrawn.
     */
    public void sendGiftThankSucceedUpdateUi(int index, int giftCount) {
        if (adapter == null || index < 0 || index >= adapter.getDataList().size()) {
            return;
        }
        UserGiftWallBean.ListBean item = adapter.getDataList().get(index);
        item.setReceive_number(item.getReceive_number() + giftCount);
        adapter.notifyItemChanged(adapter.getNormalCustomAdapterPosition(index));
        if (giftWallBean != null && item.getReceive_number() == giftCount) {
            // The gift was unlit before, so one more is lit now.
            giftWallBean.setGetNumber(giftWallBean.getGetNumber() + 1);
            loadGiftWallData(giftWallBean);
        }
    }
}
