/*
 * Shows one row per member whose birthday is today, with an avatar, a greeting naming them and a
 * send-gift button. The button passes the tapped member's bean to the OnSendGiftListener set by
 * the host, behind a repeat-tap guard. Every row is stretched to fill its parent.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bean.GroupRelevantBean;
import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class GroupBirthdayAdapter extends ListBaseAdapter<GroupRelevantBean.BirthdayUserList> {

    public GroupBirthdayAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_birthday_v9200;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupRelevantBean.BirthdayUserList userBirthdayBean = getDataList().get(position);
        RoundRectImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
        TextView tvContent = holder.getView(R.id.birthdayTextTv);
        TextView sendGiftTv = holder.getView(R.id.sendGiftTv);

        GlideMediaUtil.loadIcon(mContext, userBirthdayBean.avatar, userAvatarIv);
        // The nickname goes into a fixed Chinese greeting template through String.format. A null
        // nickname would print as "null".
        tvContent.setText(String.format("今天是“%s”生日,快去送祝福吧", userBirthdayBean.nickname));
        sendGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastDoubleClick(1000) counts as a fast repeat is dropped. So is any
                // tap while no listener is registered.
                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    if (null != mListener) {
                        mListener.onSendGift(userBirthdayBean);
                    }
                }
            }
        });
        // The row is forced to fill its parent in both directions, overriding
        // the item layout's own size.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Callback for the gift button. It receives the bean of the row whose button was tapped.
     */
    public interface OnSendGiftListener {
        void onSendGift(GroupRelevantBean.BirthdayUserList userBirthdayBean);
    }

    /**
     * Null until setOnSendGiftListener is called, so earlier gift taps are ignored.
     */
    private OnSendGiftListener mListener;

    public void setOnSendGiftListener(OnSendGiftListener listener) {
        mListener = listener;
    }

}
