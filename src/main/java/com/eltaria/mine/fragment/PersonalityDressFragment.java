/*
 * Shows decoration items in a three-column grid, either as a shop list or, when isObtainTag is
 * set, as the items the user owns. In owned mode initViews puts a "取消装扮" entry (id -1, type
 * mTagIndex) at the front of the list unless one is already there. Taps select an item, log an
 * analytics event chosen by its type and limit, and pass it to the DressClickInterface. setDefault
 * picks the initial selection once the adapter exists. The listener is set straight on the
 * instance, not in the arguments, so a recreated fragment has none until setOnItemClick is called
 * again.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.mine.DressClickInterface;
import com.eltaria.mine.adapter.DressAdapter;

import java.io.Serializable;
import java.util.List;

public class PersonalityDressFragment extends BaseFragment {
    private RecyclerView dressRv;
    private List<DressDetailsBean> dressDetailsList;
    private DressAdapter dressAdapter;
    private DressClickInterface mOnItemClick;
    private boolean isObtainTag;
    private int mTagIndex = 1; // 标签索引
    private int defaultOptId = 0; // 默认选中装扮的id
    private TextView purchaseDressTv;
    private LinearLayout mEmptyView;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable list type such as
     * ArrayList, and owned mode later inserts into it.
     */
    public static PersonalityDressFragment newInstance(List<DressDetailsBean> dressDetailsList, boolean isObtainTag, int mTagIndex, int defaultOptId, DressClickInterface onItemClick) {
        PersonalityDressFragment fragment = new PersonalityDressFragment();
        fragment.setOnItemClick(onItemClick);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dressData", (Serializable) dressDetailsList);
        bundle.putBoolean("isObtainTag", isObtainTag);
        bundle.putInt("tagIndex", mTagIndex);
        bundle.putInt("defaultOptId", defaultOptId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_personality_dress;
    }


    @Override
    public void initParams() {
        super.initParams();
        // Unchecked cast; the list read back is the one handed to newInstance, so the insert below
        // can change the caller's list too.
        dressDetailsList = (List<DressDetailsBean>) getArguments().getSerializable("dressData");
        isObtainTag = getArguments().getBoolean("isObtainTag");
        mTagIndex = getArguments().getInt("tagIndex", 1);
        defaultOptId = getArguments().getInt("defaultOptId", 0);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        dressRv = (RecyclerView) rootView.findViewById(R.id.dressRv);
        mEmptyView = (LinearLayout) rootView.findViewById(R.id.mEmptyView);
        purchaseDressTv = (TextView) rootView.findViewById(R.id.purchaseDressTv);
        // Three items per row.
        dressRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        dressAdapter = new DressAdapter(mContext);
        dressRv.setAdapter(dressAdapter);

        // A list that already starts with the remove entry, as when the same list is handed over
        // again, gets no second one, and that entry is not counted.
        boolean hasCancelItem = isObtainTag && !dressDetailsList.isEmpty() && dressDetailsList.get(0).isDeleteDress();
        if (isObtainTag) {
            dressAdapter.setDressMall(false);
            // A null list throws here in owned mode. The remove entry is not counted, so an empty
            // owned list still shows the empty view while the adapter holds just that entry.
            if (dressDetailsList.size() > (hasCancelItem ? 1 : 0)) {
                dressRv.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                dressRv.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            dressAdapter.setDressMall(true);
        }

        // The entry's id is -1, so a positive defaultOptId in setDefault never matches it. The
        // list must be mutable for add(0, …).
        if (isObtainTag && !hasCancelItem) { // 我已获得添加一个无装扮标签
            DressDetailsBean dressDetailsBean = new DressDetailsBean();
            dressDetailsBean.setId(-1);
            dressDetailsBean.setType(mTagIndex);
            dressDetailsBean.setName("取消装扮");
            dressDetailsBean.setDeleteDress(true);
            dressDetailsList.add(0, dressDetailsBean);
        }
        dressAdapter.setDataList(dressDetailsList);
        // The adapter marks the tapped cell as selected before the listener is checked, so the
        // selection changes even with no listener.
        dressAdapter.setOnItemClickListener((view, position) -> {
            dressAdapter.setSelected(position);
            if (mOnItemClick != null) {
                DressDetailsBean data = dressAdapter.getDataList().get(position);
                String limitType = "";
                // Checked in order, so a gender limit wins over VIP status; e.g. gender 1 and
                // vip_status 1 log "性别限定".
                if (data.getGender() > 0) {
                    limitType = "性别限定";
                } else if (data.getVip_status() == 1) {
                    limitType = "会员";
                } else if (data.getVip_status() == 2) {
                    limitType = "会员免费";
                } else {
                    limitType = "普通";
                }

                // Type 1 and type 2 each log their own event, and any other type, including the
                // remove entry when mTagIndex is not 1 or 2, logs the third.
                if (data.getType() == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_clickframe",
                            new Pair("name", data.getName()),
                            new Pair("type", limitType));
                } else if (data.getType() == 2) {
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_clickbubble",
                            new Pair("name", data.getName()),
                            new Pair("type", limitType));
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_clickzone",
                            new Pair("name", data.getName()),
                            new Pair("type", limitType));
                }

                // The preview call always runs before dressClickData for the same position.
                mOnItemClick.inDressPreview(position, dressAdapter.getDataList().get(position).getType());
                mOnItemClick.dressClickData(position, data);
            }
        });

        // Unlike item taps, only types 1, 2 and 3 are logged, and the selection is not changed,
        // but the item is still forwarded.
        dressAdapter.setButtonClickListener(position -> {
            if (mOnItemClick != null) {
                DressDetailsBean data = dressAdapter.getDataList().get(position);
                if (data.getType() == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_clickframe_buy",
                            new Pair("name", data.getName()));
                } else if (data.getType() == 2) {
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_clickbubble_buy",
                            new Pair("name", data.getName()));

                } else if (data.getType() == 3) {
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_clickzone_buy",
                            new Pair("name", data.getName()));

                }

                mOnItemClick.dressClickData(position, data);
            }

        });

        purchaseDressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_coin_show_bag_empty_tobuy");

                // Closes the open dress activity, found by class name, before opening a new one on
                // the tab for this tag.
                ActivityManager.getInstance().finish("com.eltaria.mine.activity.PersonalityDressActivity");

                ARouter.getInstance().build("/app/PersonalityDressActivity")
                        .withInt("jumpTab", mTagIndex)
                        .navigation(mContext, new FinishNavigationCallback(mContext));

            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Resolves the selection in this order: no adapter yet does nothing; an empty list reports (0,
     * -1); an existing selection is kept and reported again; otherwise defaultOptId is matched by
     * id. For example, with [remove(-1), A(5), B(9)] and defaultOptId 9, index 2 is selected with
     * B's type. A positive id that matches nothing selects and reports nothing.
     */
    public void setDefault() {
        if (dressAdapter == null) {
            return;
        }
        if (dressAdapter.getDataList().isEmpty()) {
            if (mOnItemClick != null)
                mOnItemClick.defaultPreView(0, -1);
            return;
        }
        if (dressAdapter.getSelected() != -1) {
            dressAdapter.notifyDataSetChanged();
            if (mOnItemClick != null)
                mOnItemClick.defaultPreView(dressAdapter.getSelected(), dressAdapter.getDataList().get(dressAdapter.getSelected()).getType());
            return;
        }
        if (defaultOptId > 0) {
            for (int i = 0; i < dressAdapter.getDataList().size(); i++) {
                if (dressAdapter.getDataList().get(i).getId() == defaultOptId) {
                    dressAdapter.setSelected(i);
                    if (mOnItemClick != null)
                        mOnItemClick.defaultPreView(i, dressAdapter.getDataList().get(i).getType());
                    return;
                }
            }
        } else {
            // With no default id, index 0 is chosen, which in owned mode is the remove entry.
            dressAdapter.setSelected(0);
            if (mOnItemClick != null)
                mOnItemClick.defaultPreView(0, dressAdapter.getDataList().get(0).getType());
        }

    }


    public void setOnItemClick(DressClickInterface onItemClick) {
        mOnItemClick = onItemClick;

    }

    /**
     * Sets get_id to 1 on the given item and redraws only that cell. The position must be inside
     * the adapter's list.
     */
    public void updateItemData(int poistion) {
        if (dressAdapter != null) {
            dressAdapter.getDataList().get(poistion).setGet_id(1);
            dressAdapter.notifyItemChanged(poistion);
        }
    }
}
