/*
 * Binds recommended-user tiles from group-detail user beans, each showing an avatar with
 * decorations and a VIP-styled nickname. Tapping a tile logs an event and opens that user's
 * profile.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.view.View;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.entity.FoundGroupDetailBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class FoundRecommendTalentAdapter extends ListBaseAdapter<FoundGroupDetailBean.UsersBean> {

    private Context mContext;

    public FoundRecommendTalentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_talent;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        FoundGroupDetailBean.UsersBean bean = getDataList().get(position);
        UserHeaderView headIv = holder.getView(R.id.headIv);
        VipNickTextView nickNameTv = holder.getView(R.id.nickNameTv);

        // The header view is configured through its builder and applied by build().
        // getVipDecoration() must not be null, since getIsShow() is called on it directly. A
        // default decoration is requested, so it is shown when the user has none.
        headIv.with()
                .setAvatar(bean.getAvatar())
                .setUid(String.valueOf(bean.getUid()))
                .setShowVip(bean.getVipDecoration().getIsShow())
                .setDecoration(bean.getAvatarDecoration())
                .setAvatarStatus(bean.getAvatarStatus())
                .setShowDefaultDecoration(true)
                .build();

        // The nickname color comes from the same VIP decoration object, and build() returns the
        // view that then receives the nickname text.
        nickNameTv.setShowVipColor(bean.getVipDecoration().getVipNicknameColor())
                .build().setText(bean.getNickname());

        // The event is logged before navigating, and the uid is passed as a string.
        holder.itemView.setOnClickListener(view -> {
            MobAgentUtils.addAgent(mContext,"xqd_Secondarypage_User_recommendation");
            ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
        });

    }
}
