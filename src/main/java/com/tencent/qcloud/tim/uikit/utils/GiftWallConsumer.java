/*
 * Fills the gift wall section of a member card once the gift wall data arrives. The fetcher
 * supplies the context and member bean, and the four views are the section's parts. On success the
 * code labels the wall level, then either shows up to three gifts in a list or shows the empty
 * text instead. Taps on the section or on any gift both lead to the same gift wall screen.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.bean.GiftWallShareBean;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;

class GiftWallConsumer extends JsonConsumer<GiftWallShareBean> {

    final GroupMemberProfileViewFetcher fetcher;
    final ViewGroup giftWallLayout;
    final TextView giftWallLevelTv;

    final TextView giftWallEmptyTv;
    final RecyclerView giftWallRv;

    public GiftWallConsumer(GroupMemberProfileViewFetcher fetcher, Context context, ViewGroup giftWallLayout, TextView giftWallLevelTv, TextView giftWallEmptyTv, RecyclerView giftWallRv) {
        super(context);
        this.fetcher = fetcher;
        this.giftWallLayout = giftWallLayout;
        this.giftWallLevelTv = giftWallLevelTv;
        this.giftWallEmptyTv = giftWallEmptyTv;
        this.giftWallRv = giftWallRv;
    }

    @Override
    public void onSuccess(GiftWallShareBean bean) throws Exception {
        super.onSuccess(bean);

        giftWallLayout.setOnClickListener(new GiftWallClickListener(this));
        // The level never shows below 1: a wall level of 0 or less gives "1级礼物墙".
        giftWallLevelTv.setText(String.format("%s级礼物墙", Math.max(1, bean.getWallLevel())));

        // A null or empty gift list shows the empty text and hides the list.
        if (bean.getGiftList() != null && bean.getGiftList().size() > 0) {
            giftWallEmptyTv.setVisibility(View.GONE);
            giftWallRv.setVisibility(View.VISIBLE);

            giftWallRv.addItemDecoration(new HorizontalItemDecoration(10, fetcher.context));

            ListBaseAdapter giftWallAdapter =
                    new GroupMemberProfileDialogUtil.GiftWallAdapter(fetcher.context);
            giftWallRv.setAdapter(giftWallAdapter);
            // At most the first three gifts are shown: five gifts give indices 0 to 2, two give
            // both. The sublist is copied into a new ArrayList, so the adapter does not hold a
            // view of the bean's list.
            giftWallAdapter.setDataList(
                    new ArrayList<>(
                            bean.getGiftList()
                                    .subList(
                                            0,
                                            Math.min(3, bean.getGiftList().size()))));
            giftWallAdapter.setOnItemClickListener(new GiftWallItemClickListener(this));
        } else {
            giftWallEmptyTv.setVisibility(View.VISIBLE);
            giftWallRv.setVisibility(View.GONE);
        }
    }

}
