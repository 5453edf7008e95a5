/*
 * Binds each blind-box gift into a list row: icon, name, a coin price shortened by the
 * ten-thousand formatter, and a tier label plus background picked by the gift's power value. Power
 * 0 shows no label and the normal background. Powers 1, 2 and 3 each set their own label text and
 * background image.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.BlindBoxHomeBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class BlindBoxGiftDialogAdapter extends ListBaseAdapter<BlindBoxHomeBean.ListBean.GiftIdsBean> {

    public BlindBoxGiftDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_blind_box_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        BlindBoxHomeBean.ListBean.GiftIdsBean curGiftIdsBean = getDataList().get(position);

        RoundRectImageView blindBoxGiftIv = holder.getView(R.id.blindBoxGiftIv);

        TextView giftTagTv = holder.getView(R.id.giftTagTv);

        TextView giftNameTv = holder.getView(R.id.giftNameTv);

        TextView homePriceTv = holder.getView(R.id.homePriceTv);

        RoundRectImageView blindBoxGiftBgIv = holder.getView(R.id.blindBoxGiftBgIv);

        GlideMediaUtil.loadIcon(mContext,curGiftIdsBean.getIcon(),blindBoxGiftIv);

        // The name view is forced visible on every bind, so a recycled row always shows the name.
        giftNameTv.setVisibility(View.VISIBLE);
        giftNameTv.setText(curGiftIdsBean.getName());

        // The raw money value is shortened first, then the coin unit text is appended, giving a
        // string such as the shortened number followed by 金币.
        String returnStr = ToolNumberFormatBigNum.getTenThousandOfANumber(curGiftIdsBean.getMoney());
        String msg = String.format("%s金币", returnStr);
        CharSequence charSequence = msg;

        homePriceTv.setText(charSequence);

        // The label only shows for positive power, so tier 0 rows never display a tag.
        giftTagTv.setVisibility(curGiftIdsBean.getPower()> 0 ? View.VISIBLE :View.GONE);

        // Each known power value pairs one label text with the matching index-style background
        // image. Tier 0 sets only the background because its label is hidden above.
        switch (curGiftIdsBean.getPower()){
            case 0:
                GlideMediaUtil.loadIcon(mContext,R.mipmap.bg_lottery_normal_index,blindBoxGiftBgIv);
                break;

            case 1:
                giftTagTv.setText("高级");
                GlideMediaUtil.loadIcon(mContext,R.mipmap.bg_lottery_advanced_index,blindBoxGiftBgIv);
                break;

            case 2:
                giftTagTv.setText("豪华");
                GlideMediaUtil.loadIcon(mContext,R.mipmap.bg_lottery_luxury_index,blindBoxGiftBgIv);
                break;

            case 3:
                giftTagTv.setText("至尊");
                GlideMediaUtil.loadIcon(mContext,R.mipmap.bg_lottery_ultimate_index,blindBoxGiftBgIv);
                break;
        }
    }

}
