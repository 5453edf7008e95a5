/*
 * Shows each entry as an avatar built from the entry's avatar, frame decoration and status, with
 * the VIP animation turned off. A fixed drawable is then set as the avatar's background.
 */
package com.eltaria.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.bean.StopScoredEntity;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveGiftAdapter extends ListBaseAdapter<StopScoredEntity> {

    /**
     * Holds only the avatar of the most recently bound row, because each bind overwrites it.
     */
    UserHeaderView isLiveGiftAvatarIv;

    public LiveGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        StopScoredEntity bean = getDataList().get(position);

        //头像
        isLiveGiftAvatarIv = (UserHeaderView) holder.getView(R.id.isLiveGiftAvatarIv);

        // String.valueOf turns a null avatar into the text "null" instead of passing null on.
        isLiveGiftAvatarIv.with().setAvatar(String.valueOf(bean.getAvatar()))
                .setPlayVipAnim(false)//是否播放动态头像
                .setShowVip(0)//是否显示VIP标识
                .setDecoration(bean.getAvatarDecoration())//头像框
                .setAvatarStatus(bean.getAvatarStatus())//头像状态
                .build();

        isLiveGiftAvatarIv.setBackgroundResource(R.drawable.radius_ffffff_r);

    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds each holder directly from view_live_gift_list_item. The view is inflated with no
        // parent, so the layout attributes on the XML root are not applied and RecyclerView
        // supplies default layout params.
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_live_gift_list_item, null));
    }
}
