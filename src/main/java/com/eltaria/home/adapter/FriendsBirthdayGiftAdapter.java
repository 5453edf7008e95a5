/*
 * Shows birthday gifts as selectable tiles, where a null entry in the list stands for a separate
 * "more" tile with its own layout. A gift tile shows the icon, name and formatted price, an
 * optional tag image chosen from the gift's tag text, and a border when it is the selected gift.
 * Selection is compared by object identity and set from outside through setSelectGift, which does
 * not refresh the list.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.BirthdayGiftBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 好友生日礼物 Adapter
 */
public class FriendsBirthdayGiftAdapter extends ListBaseAdapter<BirthdayGiftBean.Gift> {
    
    /**
     * Compared by reference in onBindItemHolder, so it has to be the same instance held in the
     * list; an equal copy never shows as selected.
     */
    private BirthdayGiftBean.Gift selectGift;
    
    public FriendsBirthdayGiftAdapter(Context context) {
        super(context);
    }
    
    @Override
    public int getItemViewType(int position) {
        // View type 1 is a real gift and 0 the null placeholder, so a list of giftA, giftB, null
        // shows two gift tiles and then the "more" tile.
        BirthdayGiftBean.Gift obj = getDataList().get(position);
        return obj != null ? 1 : 0;
    }
    
    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.layout_friends_birthday_gift;
        } else {
            return R.layout.layout_friends_birthday_gift_more;
        }
    }
    
    public BirthdayGiftBean.Gift getSelectGift() {
        return selectGift;
    }
    
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        
        BirthdayGiftBean.Gift gift = mDataList.get(position);
        // Null entries use the "more" layout and need no binding here.
        if (gift != null) {
            
            ImageView selectIv = holder.getView(R.id.selectIv);
            ImageView giftIv = holder.getView(R.id.giftIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView priceTv = holder.getView(R.id.priceTv);
            ImageView giftTagIv = holder.getView(R.id.giftTagIv);
            
            GlideUtil.loadIcon(mContext, gift.icon, giftIv);
            
            // Only three exact tag strings map to tag images; any other tag, null included, hides
            // the view, so a recycled tile does not keep an old tag.
            if ("送祝福".equals(gift.tag)) {
                giftTagIv.setVisibility(View.VISIBLE);
                giftTagIv.setImageResource(R.mipmap.icon_birthday_gift_tag1);
            } else if ("好友生肖".equals(gift.tag)) {
                giftTagIv.setVisibility(View.VISIBLE);
                giftTagIv.setImageResource(R.mipmap.icon_birthday_gift_tag2);
            } else if ("送财气".equals(gift.tag)) {
                giftTagIv.setVisibility(View.VISIBLE);
                giftTagIv.setImageResource(R.mipmap.icon_birthday_gift_tag3);
            } else {
                giftTagIv.setVisibility(View.GONE);
            }
            
            nameTv.setText(gift.name);
            priceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.money));
            // Both branches set a drawable, so a recycled tile always shows the current selection
            // state.
            if (gift == selectGift) {
                selectIv.setImageResource(R.drawable.border_white_ff215d_b3_r8);
            } else {
                selectIv.setImageResource(R.drawable.shape_fff6e4_r8);
            }
        }
        
    }
    
    /**
     * Only stores the gift; the caller has to notify the adapter before the old and new tiles
     * redraw.
     */
    public void setSelectGift(BirthdayGiftBean.Gift selectGift) {
        this.selectGift = selectGift;
    }
    
}
