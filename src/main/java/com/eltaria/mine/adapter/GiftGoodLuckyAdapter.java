/*
 * Lists gift display settings, one row each: a title saying whether display of the named gift is
 * on or off, the gift icon loaded through GlideMediaUtil, and a switch image whose selected state
 * mirrors status. Tapping the switch only reports the row's position to the registered listener;
 * the adapter never changes status itself.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.GiftGoodLuckyBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GiftGoodLuckyAdapter extends ListBaseAdapter<GiftGoodLuckyBean.ListBean> {
    private OnGiftLuckyOpenShowListener onGiftLuckyOpenShowListener;

    public GiftGoodLuckyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_edit_good_lucky;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GiftGoodLuckyBean.ListBean giftGoodLuckyItemBean = getDataList().get(position);
        TextView luckyTitleTv = (TextView) holder.getView(R.id.luckyTitleTv);
        ImageView stateSwitcherIv = (ImageView) holder.getView(R.id.stateSwitcherIv);
        ImageView giftIllustrationIv = (ImageView) holder.getView(R.id.giftIllustrationIv);
        //status  1 开启礼物  其他 关闭
        luckyTitleTv.setText(String.format("已%s%s展示", giftGoodLuckyItemBean.getStatus() == 1 ? "开启" : "关闭", giftGoodLuckyItemBean.getName()));
        // Selected only when status is 1, so 0 or any other code shows the switch unselected.
        stateSwitcherIv.setSelected(giftGoodLuckyItemBean.getStatus() == 1);
        GlideMediaUtil.loadIcon(mContext, giftGoodLuckyItemBean.getIcon(), giftIllustrationIv);
        stateSwitcherIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGiftLuckyOpenShowListener != null) {
                    // With no listener registered the tap is dropped; the position is the one
                    // captured at bind time.
                    onGiftLuckyOpenShowListener.onGiftOpenShowListener(position);
                }
            }
        });
    }

    public void setOnGiftLuckyOpenShowListener(OnGiftLuckyOpenShowListener onGiftLuckyOpenShowListener) {
        this.onGiftLuckyOpenShowListener = onGiftLuckyOpenShowListener;
    }

    public interface OnGiftLuckyOpenShowListener {
        void onGiftOpenShowListener(int position);
    }
}
