/*
 * Binds each gift entry to an item view. It loads the gift icon, then shows either the received
 * count or a lit/unlit label, with a mask over gifts not yet obtained. The owner's UserInfoBean,
 * set through setUserInfoBean before binding, decides whether other viewers see counts. The source
 * flag picks which event a click records. A tap on any item opens the full gift wall through
 * ARouter, using the own-wall route when the logged-in uid matches the owner's uid.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.mine.entity.UserGiftWallBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MineGiftWallAdapter extends ListBaseAdapter<UserGiftWallBean.ListBean> {
    private UserInfoBean userInfoBean;
    /**
     * False by default; only decides which event name MobAgentUtils records on a click.
     */
    private boolean   is6100InfoSource = false;

    public MineGiftWallAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_gift_wall;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserGiftWallBean.ListBean giftInfo = getDataList().get(position);
        ImageView    giftImageIv;
        View         notObtainView;
        TextView     giftCountTv;
        TextView     notObtainTv;
        giftImageIv = (ImageView) holder.getView(R.id.giftImageIv);
        notObtainView = holder.getView(R.id.notObtainView);
        giftCountTv = holder.getView(R.id.giftCountTv);
        notObtainTv = holder.getView(R.id.notObtainTv);


        GlideMediaUtil.loadIcon(mContext, giftInfo.getIcon(), giftImageIv);
        // A count above zero marks the gift as obtained and removes the mask; zero or negative
        // falls to the unlit branch.
        if (giftInfo.getReceive_number() > 0) {
            notObtainView.setVisibility(View.GONE);
            //隐藏礼物数量
            if (userInfoBean != null && userInfoBean.getGiftWallNum() == 1 && !UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                // Reached only when the owner's giftWallNum is 1 and the viewer's uid differs from
                // the owner's. For example, owner uid 42 viewed by uid 7 shows the orange label,
                // while uid 42 viewing itself sees the count.
                giftCountTv.setTextColor(Color.parseColor("#ff7011"));
                giftCountTv.setText("已点亮");
            } else {
                // Text colour is set in both branches because a recycled holder may still carry
                // the orange from an earlier binding; receive_number 3 renders as "3个".
                giftCountTv.setTextColor(Color.parseColor("#4D4D4D"));
                giftCountTv.setText(String.format("%d个", giftInfo.getReceive_number()));
            }
        } else {
            giftCountTv.setText("未点亮");
            notObtainView.setVisibility(View.VISIBLE);
        }

        // Position 4 always shows the mask and its text, overriding the visibility chosen above
        // even for obtained gifts.
        if (position == 4) {
            notObtainView.setVisibility(View.VISIBLE);
            notObtainTv.setVisibility(View.VISIBLE);
        } else {
            // Hiding explicitly matters because a recycled holder last bound at position 4 would
            // otherwise keep the text visible.
            notObtainTv.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 ends the tap with a toast before any event is recorded or any
                // navigation happens.
                if (userInfoBean != null && userInfoBean.getStatus() == 2) {
                    AppToast.showCustomText1(mContext, "该用户已注销");
                    return;
                }

                if (is6100InfoSource) {
                    MobAgentUtils.addAgent(mContext, "xqd_profile_carelist_b");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_profile_giftwall");
                }

                // The owner's numeric uid is turned into a string with String.valueOf so it can be
                // compared with the stored uid string.
                if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                    ARouter.getInstance().build("/app/NewMyUserGiftWallActivity")
                            .withString("uid",UserConfig.getInstance().getUid())
                            .navigation(mContext);
                } else {
                    ARouter.getInstance().build("/app/NewUserGiftWallActivity")
                            .withString("uid",String.valueOf(userInfoBean.getUid()))
                            .navigation(mContext);
                }
            }
        });
    }

    /**
     * Read on every bind and every click, so it should be set before the list is shown.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public void setIs6100InfoSource(boolean is6100InfoSource) {
        this.is6100InfoSource = is6100InfoSource;
    }
}
