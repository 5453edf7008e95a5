/*
 * Shows a dialog that lists an activity's reward items and cannot be cancelled by tapping outside
 * or pressing back. When the bean carries a gift order number, the accept image switches to the
 * address icon, and tapping it or the award row opens the H5 shop-address page for that order. The
 * singleton is created lazily without locking, and each show replaces the adapter field with a new
 * adapter for that dialog's items.
 */
package com.eltaria.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.bean.AwayGiftBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GoldActivityGiftDialog {
    private static GoldActivityGiftDialog instance;

    /**
     * Created on the first call with no synchronisation.
     */
    public static GoldActivityGiftDialog getInstance() {
        if (instance == null) {
            instance = new GoldActivityGiftDialog();
        }
        return instance;
    }

    @SuppressLint("SetTextI18n")
    public void showGoldActivityGiftDialog(final Context context, AwayGiftBean activityItemsBean) {
        // A null bean or an empty item list shows nothing; this overload passes no dismiss
        // listener.
        if (activityItemsBean != null && activityItemsBean.getActivityItems().size() > 0) {
            showGoldActivityGiftDialog(context, activityItemsBean, null);
        }
    }


    @SuppressLint("SetTextI18n")
    public void showGoldActivityGiftDialog(final Context context, AwayGiftBean activityItemsBean, OnDismissListener onDismissListener) {
        // The bean is checked for null before getActivityItems is called; an empty item list shows
        // no dialog.
        if (activityItemsBean != null && activityItemsBean.getActivityItems().size() > 0) {
            ADialog.newBuilder()
                    .cancelable(false)
                    .outsideTouchable(false)
                    .layoutId(R.layout.dialog_gold_activity_gift)
                    .backCancelable(false)
                    .onDismissListener(onDismissListener)
                    .viewFetcher((view, dismissController) -> {
                        // A new adapter is built for each dialog and stored in the field, so the
                        // field always holds the adapter of the most recent dialog.
                        activityGiftAdapter = new ActivityGiftAdapter(context);
                        activityGiftAdapter.setDataList(activityItemsBean.getActivityItems());
                        RecyclerView giftRv = view.findViewById(R.id.giftRv);
                        ImageView giftAcceptIv = view.findViewById(R.id.goldActivityAcceptIv);
                        giftRv.setLayoutManager(new LinearLayoutManager(context));
                        giftRv.setAdapter(activityGiftAdapter);
                        LinearLayout llConfirm = view.findViewById(R.id.giftAwardLl);
                        // A non-empty order number means the gift has already been claimed, which
                        // selects the address icon; otherwise the accept icon is shown.
                        if (!TextUtils.isEmpty(activityItemsBean.getGiftOrderNo())) {
                            //礼物已经领取
                            giftAcceptIv.setBackgroundResource(R.mipmap.icon_receipt_address);
                        } else {
                            giftAcceptIv.setBackgroundResource(R.mipmap.icon_gold_activity_accept);
                        }
                        llConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With an order number, the row opens the address page and then
                                // closes; without one, it just closes the dialog.
                                if (!TextUtils.isEmpty(activityItemsBean.getGiftOrderNo())) {
                                    // The H5 base URL is joined to the path first, and then %s is
                                    // filled with the order number.
                                    ActivityConTroller.toPage(context, String.format(NetContants.getH5URL() + "/album/pages/integral/shopAddress?openType=2&orderNo=%s", activityItemsBean.getGiftOrderNo()));
                                    dismissController.dismissDialog();
                                } else {
                                    dismissController.dismissDialog();
                                }
                            }
                        });
                    })
                    .viewOnClickDismissListener(R.id.goldActivityAcceptIv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dismissController) {
                            // The accept image navigates the same way as the award row, but only
                            // when an order number exists.
                            if (!TextUtils.isEmpty(activityItemsBean.getGiftOrderNo())) {
                                ActivityConTroller.toPage(context, String.format(NetContants.getH5URL() + "/album/pages/integral/shopAddress?openType=2&orderNo=%s", activityItemsBean.getGiftOrderNo()));

                            }
                        }
                    })
                    .with(context)
                    .show();
        }
    }

    private ActivityGiftAdapter activityGiftAdapter;

    /**
     * An inner (non-static) adapter that binds each activity item's icon and title into
     * item_activity_gift.
     */
    public class ActivityGiftAdapter extends ListBaseAdapter<AwayGiftBean.ActivityItemsBean> {
        public ActivityGiftAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_activity_gift;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // The position indexes straight into the data list given to setDataList.
            AwayGiftBean.ActivityItemsBean activityItemsBean = getDataList().get(position);
            ImageView giftIv = holder.getView(R.id.giftIv);
            GlideUtil.loadIcon(mContext, activityItemsBean.getIcon(), giftIv);
            TextView giftNameTv = holder.getView(R.id.giftNameTv);
            giftNameTv.setText(activityItemsBean.getTitle());
        }
    }

}
