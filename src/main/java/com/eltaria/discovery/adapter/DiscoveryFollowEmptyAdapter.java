/*
 * Shows recommended users as a selectable list in which every user starts out selected, and
 * tapping a row toggles that user in or out of the selection. The selection is a set of uid
 * strings that lives in the adapter: setDataList fills it, row taps change it, and each bind reads
 * it to draw the check icon. getSelectHashSet hands that same set to callers so they can read the
 * final choice.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.discovery.entity.RecommendFollowerEntity;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * 未关注时的 适配器
 */
public class DiscoveryFollowEmptyAdapter extends ListBaseAdapter<RecommendFollowerEntity> {

    public interface OnAdapterListener {
        void onFollow(String str);
    }

    private OnAdapterListener mListener;

    public DiscoveryFollowEmptyAdapter(Context context, OnAdapterListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recommend_follower;
    }

    /**
     * Returns the adapter's own set, not a copy, so the caller sees every toggle made afterwards.
     */
    public HashSet<String> getSelectHashSet() {
        return mHashSet;
    }

    /**
     * Uids are kept as String.valueOf(uid), so the bind step, the tap handler and setDataList must
     * all use the same conversion to match entries.
     */
    private HashSet<String> mHashSet = new HashSet<>();

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RecommendFollowerEntity info = getDataList().get(position);

        // 头像
        UserHeaderView headIV = holder.getView(R.id.headIV);
        // 名字
        TextView nameTv = holder.getView(R.id.nameTv);
        // 选择框
        ImageView selectIv = holder.getView(R.id.selectIv);
        // 标签
        RecyclerView mTags = holder.getView(R.id.tags);
        // 描述文字
        TextView contentTv = holder.getView(R.id.contentTv);

        ImageView vipIv = holder.getView(R.id.vipIv);

        ArrayList<InterestingBean> beans = info.interests;
        // At most one tag is shown: a list with more than one entry is cut to subList(0, 1).
        // interestTags is used only when interests is null or empty, and nothing is bound when
        // both are.
        if (beans != null && beans.size() > 0) {
            ViewFactory.bindRvTags(mTags, info.interests.size() > 1 ? info.interests.subList(0, 1) : info.interests, 5, 6);
        } else {
            ArrayList<InterestingBean> interestTags = info.interestTags;
            if (interestTags != null && interestTags.size() > 0) {
                ViewFactory.bindRvTags(mTags, info.interestTags.size() > 1 ? info.interestTags.subList(0, 1) : info.interestTags, 5, 6);

            }
        }
        // The intro text is written only when it is non-empty.
        if (!TextUtils.isEmpty(info.intro)) {
            contentTv.setText(info.intro);
        }

        // The VIP badge is shown only for isShow == 1. Any other value hides it.
        if (info.isShow == 1) {
            vipIv.setVisibility(View.VISIBLE);
        } else {
            vipIv.setVisibility(View.GONE);
        }

        headIV.with()
                .setType(info.type)
                .setAvatar(info.avatar)
                .setIsLive(info.isLive)
                .setLiveUrl(info.liveId)
                .setUid(String.valueOf(info.uid))
                .setShowVip(info.isShow)
                .setDecoration(info.avatarDecoration)
                .setAvatarStatus(info.avatarStatus)
                .setShowDefaultDecoration(true)
                .build();

        nameTv.setText(info.nickname);
        // The check state is rebuilt from mHashSet on every bind because holders are reused for
        // other rows.
        if (mHashSet.contains(String.valueOf(info.uid))) {
            selectIv.setSelected(true);
        } else {
            selectIv.setSelected(false);
        }

        headIV.setOnClickListener(v -> {
            ActivityConTroller.toUserDetail(mContext, String.valueOf(info.uid));
        });
        // Tapping anywhere on the row flips membership and updates the icon directly, without
        // notifying the adapter. The lambda captures this bind's info and selectIv.
        holder.getView(R.id.rootFl).setOnClickListener((View v) -> {
            if (mHashSet.contains(String.valueOf(info.uid))) {
                mHashSet.remove(String.valueOf(info.uid));
                selectIv.setSelected(false);
            } else {
                mHashSet.add(String.valueOf(info.uid));
                selectIv.setSelected(true);
            }
        });

    }

    @Override
    public void setDataList(Collection<? extends RecommendFollowerEntity> list) {
        super.setDataList(list);
        // The set is cleared first, so uids from an earlier list do not carry over. For example, a
        // list with uids 7 and 9 leaves the set as {"7", "9"}, with both rows preselected.
        mHashSet.clear();
        for (RecommendFollowerEntity entity : list) {
            mHashSet.add(String.valueOf(entity.uid));
        }
    }
}
