/*
 * Binds interest group cards in a two-column grid. Each card shows a background, name, cover, up
 * to three member avatars, interest type, an activity count and a join button. A "ACTION_JOIN"
 * payload rebinds only the join button from the bean's isJoin, so a caller can refresh join state
 * by notifying that item with this payload instead of reloading images. Taps on the join button go
 * to OnAdapterListener with the view and the position. The adapter itself never changes isJoin.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FoundGroupListAdapter extends ListBaseAdapter<IslandBean> {

    private int pageType;
    private OnAdapterListener mListener;

    public FoundGroupListAdapter(Context context, int pageType) {
        super(context);
        this.pageType = pageType;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_found_group_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
       // Full binds go through the payload overload with an empty list, so both paths share one
       // body and skip the partial-update branch.
       onBindItemHolder(holder, position, new ArrayList<>());
    }

    public void setListener(OnAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);
        final IslandBean bean = getDataList().get(position);
        ConstraintLayout rootCl = holder.getView(R.id.rootCl);
        ImageView bgIv = holder.getView(R.id.bgIv);
        TextView titleTv = holder.getView(R.id.titleTv);
        ImageView coverIv = holder.getView(R.id.coverIv);
        ImageLayout imageLayout = holder.getView(R.id.imageLayout);
        ImageView joinIV = holder.getView(R.id.joinIV);
        TextView groupTypeTv = holder.getView(R.id.groupTypeTv);
        TextView activeTv = holder.getView(R.id.activeTv);

        if (payloads != null && payloads.size() > 0) {
            // Payloads are expected to be Strings, and only the first one is read.
            String type = (String) payloads.get(0);
            if (type.equals("ACTION_JOIN")) {
                if (bean.getIsJoin() == 1) {
                    joinIV.setImageResource(R.mipmap.icon_found_group_added);
                    joinIV.setClickable(false);
                    joinIV.setEnabled(false);
                } else {
                    joinIV.setImageResource(R.mipmap.icon_found_group_add);
                    joinIV.setClickable(true);
                    joinIV.setEnabled(true);
                }
            }
            // Returns for any non-empty payload, including unknown types, so the rest of the card
            // keeps what was bound before.
            return;
        }

        // The card side is (screen width − 40 × scaled density) / 2. For example, 1080 px at 3.0
        // gives (1080 − 120) / 2 = 480 px, used for both width and height.
        int width = (int) ((DensityUtil.getScreenWidth(mContext) - DensityUtil.getScaledDensity(mContext) * 40) / 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width);
        lp.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 4);
        lp.rightMargin = (int) (DensityUtil.getScaledDensity(mContext) * 4);
        lp.bottomMargin = (int) (DensityUtil.getScaledDensity(mContext) * 8);
        rootCl.setLayoutParams(lp);

        // With no background image, bgIv is cleared so a recycled view does not keep the previous
        // group's image.
        if (!TextUtils.isEmpty(bean.getBgImage())) {
            GlideMediaUtil.loadIcon(mContext, bean.getBgImage(), bgIv);
        } else {
            GlideMediaUtil.clear(mContext, bgIv);
            bgIv.setImageDrawable(null);
        }

        titleTv.setText(bean.getName());
        GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), coverIv);
        // Shows at most the first three avatars; min(3, size) also covers shorter lists, including
        // empty ones. When avatars is null, imageLayout is left untouched.
        if (bean.getAvatars() != null) {
            imageLayout.setDatas(bean.getAvatars().subList(0, Math.min(3, bean.getAvatars().size())), new ImageLoader() {
                @Override
                public void load(String url, ImageView iv) {
                    GlideMediaUtil.loadIcon(mContext, url, R.mipmap.default_header_icon, iv);
                }
            });
        }

        // Same rule as the payload path: isJoin of 1 shows the added icon and disables the button,
        // and any other value shows the add icon and enables it.
        if (bean.getIsJoin() == 1){
            joinIV.setImageResource(R.mipmap.icon_found_group_added);
            joinIV.setClickable(false);
            joinIV.setEnabled(false);
        }else {
            joinIV.setImageResource(R.mipmap.icon_found_group_add);
            joinIV.setClickable(true);
            joinIV.setEnabled(true);
        }
        groupTypeTv.setText(bean.getInterestType());
        activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getActive()));
        joinIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the position captured at bind time, which matches the item only until
                    // the list changes without a rebind.
                    mListener.join(v,position);
                }
            }
        });
    }

    /**
     * Implemented by the hosting screen to carry out a join when a card's join button is tapped.
     */
    public interface OnAdapterListener {

        /** 加入意向 */
        void join(View v,int position);

    }

}
