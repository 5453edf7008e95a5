/*
 * Shows a gift wall in which each gift is lit or unlit by its received count, and asks for more
 * data when binding reaches a row near the end. A lit gift shows its count, or a fixed lit label
 * when counts are hidden and the wall is not the user's own. An unlit gift shows an overlay and an
 * unlit label. Load-more fires once per cycle: binding the row minLoadCount from the end sets
 * isScrolled and calls the listener. The caller must call setScrolled(false) after new data
 * arrives to allow the next request.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.UserGiftWallBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class UserGiftWallAdapter extends ListBaseAdapter<UserGiftWallBean.ListBean> {
    /**
     * Distance from the end of the list at which load-more triggers. It is fixed at 4 because no
     * setter exists.
     */
    private int minLoadCount = 4;
    private loadMoreListener loadMoreCallback;
    /**
     * Takes effect only together with isMySelf being false, so a user's own wall always shows
     * counts.
     */
    private boolean hideGiftWallSize = false;
    private boolean isMySelf = false;
    private boolean isScrolled = false;

    public UserGiftWallAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gift_wall;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserGiftWallBean.ListBean bean = getDataList().get(position);
        ImageView giftImageIv = (ImageView) holder.getView(R.id.giftImageIv);
        View notObtainView=holder.getView(R.id.notObtainView);
        TextView giftCountTv = (TextView) holder.getView(R.id.giftCountTv);
        TextView giftNameplateTv = (TextView) holder.getView(R.id.giftNameplateTv);
        ImageView giftWallLimitTgaIv = (ImageView) holder.getView(R.id.giftWallLimitTgaIv);
        GlideMediaUtil.loadIcon(mContext, bean.getIcon(), giftImageIv);
        // A received count above 0 marks the gift as lit; 0 or a negative count leaves it unlit.
        if (bean.getReceive_number() > 0) {
            notObtainView.setVisibility(View.GONE);
            if (hideGiftWallSize&&!isMySelf) {
                giftCountTv.setTextColor(Color.parseColor("#ff7011"));
                giftCountTv.setText(  "已点亮");

            } else {
                giftCountTv.setTextColor(Color.parseColor("#1E1E1E"));
                giftCountTv.setText(String.format("%d个", bean.getReceive_number()));
            }
            // The limited tag is shown only for lit gifts whose isLimit is exactly 1, and every
            // other branch hides it so a recycled cell does not keep it.
            if (bean.getIsLimit()==1){
                giftWallLimitTgaIv.setVisibility(View.VISIBLE);
            }else {
                giftWallLimitTgaIv.setVisibility(View.GONE);
            }

        } else {
            giftCountTv.setTextColor(Color.parseColor("#1E1E1E"));
            notObtainView.setVisibility(View.VISIBLE);
            giftCountTv.setText("未点亮");
            giftWallLimitTgaIv.setVisibility(View.GONE);

        }
        // isScrolled stops repeated requests when the trigger row is bound again, for example
        // while scrolling back and forth before new data arrives.
        if (loadMoreCallback != null && getDataList().size() > 0 && !isScrolled) {
            // For example, with 20 items the trigger is position 16. With fewer than 4 items the
            // target is negative and never matches, so no request is made.
            if ((getDataList().size() - minLoadCount) == position) {
                isScrolled = true;
                loadMoreCallback.loadMoreData();
            }

        }
    }

    public void setHideGiftWallSize(boolean hideGiftWallSize) {
        this.hideGiftWallSize = hideGiftWallSize;
    }

    public void setLoadMoreCallback(loadMoreListener loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    public void setMySelf(boolean mySelf) {
        isMySelf = mySelf;
    }

    public void setScrolled(boolean scrolled) {
        isScrolled = scrolled;
    }

    public interface loadMoreListener {
        void loadMoreData();
    }
}
