/*
 * Shows at most three avatar entries from a list of image URLs, drawn overlapping, with a "共N人"
 * total on the last one shown. The total comes from setTotalUser, not from the list size, so
 * callers set it separately. The literal "firstDefaultAvatar" marks a placeholder entry that draws
 * a local default image instead of loading a URL. setOnUserClickListener stores both the listener
 * and the flag that decides which click id every tapped entry reports.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class GiftSelectUserAvatarAdapter extends ListBaseAdapter<String> {
    public final static int CLICK_C2C = 1;
    public final static int CLICK_MORE = 2;
    private int totalUser = 0;
    private boolean selectGroupUser;


    public GiftSelectUserAvatarAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at three while the list may hold more. For example, five URLs show
        // three rows and two URLs show two.
        return getDataList().size() > 3 ? 3 : getDataList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gift_select_user_avatar;
    }

    /**
     * Returns false only when the first entry is the placeholder marker. An empty list counts as
     * having data.
     */
    public boolean hasData() {
        if (getDataList().size() > 0) {
            return !"firstDefaultAvatar".equals(getDataList().get(0));
        } else {
            return true;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        String avatar = getDataList().get(position);

        RoundRectImageView avatarIv = holder.getView(R.id.userAvatarIv);
        TextView totalUserTv = holder.getView(R.id.totalUserTv);
        ImageView selectIv = (ImageView) holder.getView(R.id.selectIv);
        // The selection mark in the shared layout is never shown by this adapter.
        selectIv.setVisibility(View.GONE);
        ConstraintLayout userAvatarCl = holder.getView(R.id.userAvatarCl);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Margins are set on every bind because holders are recycled and could keep an earlier
        // negative margin. Every entry except the last shown gets a -16dp right margin so the next
        // avatar overlaps it. A single entry gets no overlap.
        if (getDataList().size() > 1) {
            //不是最后一个子项
            if (position != getItemCount() - 1) {
                layoutParams.setMargins(0, 0, -DisplayUtil.dip2px(mContext, 16), 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        holder.itemView.setLayoutParams(layoutParams);

        // The count label shows only when there is more than one entry and this is the last shown
        // entry. With more than three entries that is the third one.
        if (getDataList().size() > 1 && position == getItemCount() - 1) {
            totalUserTv.setVisibility(View.VISIBLE);
            totalUserTv.setText(String.format("共%d人", totalUser));
        } else {
            totalUserTv.setVisibility(View.GONE);
        }
        if ("firstDefaultAvatar".equals(avatar)) {
            avatarIv.setImageResource(R.mipmap.icon_gift_default_header);
        } else {
            GlideMediaUtil.loadIcon(mContext, avatar, avatarIv);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectGroupUser) {
                    onUserClickListener.onUserDetailClick(CLICK_MORE);
                } else {
                    onUserClickListener.onUserDetailClick(CLICK_C2C);
                }
            }
        });
    }

    /**
     * Only stores the count, which appears the next time the last row is bound.
     */
    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    private OnUserClickListener onUserClickListener;

    /**
     * The flag is fixed here, so every tap reports CLICK_MORE when it is true and CLICK_C2C when
     * it is false, whichever entry is tapped.
     */
    public void setOnUserClickListener(OnUserClickListener onUserClickListener, boolean selectGroupUser) {
        this.onUserClickListener = onUserClickListener;
        this.selectGroupUser = selectGroupUser;
    }

    public interface OnUserClickListener {
        void onUserDetailClick(int clickId);
    }
}
