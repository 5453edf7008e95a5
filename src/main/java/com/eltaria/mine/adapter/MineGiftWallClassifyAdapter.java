/*
 * Lists gift-wall series with collected/total progress, treating the final list entry as a "more"
 * link rather than a series. A tap on any row records the same event, but only the final row
 * navigates. It opens the own or other-user gift wall depending on whether the logged-in uid
 * equals the uid given through setUid.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.mine.entity.MineUserGiftWallBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MineGiftWallClassifyAdapter extends ListBaseAdapter<MineUserGiftWallBean.SeriesListBean> {

    /**
     * Compared with the logged-in uid on click; if it was never set, equals returns false and the
     * other-user route is taken with a null uid.
     */
    public String uid;

    public MineGiftWallClassifyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_gift_wall_classify;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MineUserGiftWallBean.SeriesListBean giftClassInfo = getDataList().get(position);
        TextView classTabNameTv = (TextView) holder.getView(R.id.classTabNameTv);
        TextView giftProgressTv = (TextView) holder.getView(R.id.giftProgressTv);
        ImageView moreGiftWallIv = (ImageView) holder.getView(R.id.moreGiftWallIv);
        // the last item is the "more" entry
        if (position == getDataList().size() - 1) {
            // The last row's bean is never read. Its title is replaced, its progress hidden and
            // the arrow shown, so whatever entry sits last only reserves the slot.
            classTabNameTv.setText("更多图鉴");
            giftProgressTv.setVisibility(View.GONE);
            moreGiftWallIv.setVisibility(View.VISIBLE);
        } else {
            classTabNameTv.setText(giftClassInfo.getTitle());
            giftProgressTv.setVisibility(View.VISIBLE);
            moreGiftWallIv.setVisibility(View.GONE);
            // Builds "%d/%d" from collected and total counts, e.g. myGiftNum 3 and allGiftNum 10
            // show "3/10".
            giftProgressTv.setText(String.format("%d" + "/" + "%d", giftClassInfo.getMyGiftNum(), giftClassInfo.getAllGiftNum()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "new_wode_tujian");
                // Uses the position captured at bind time against the list size at click time; if
                // the list changed without a rebind, a different row may count as last.
                if (position == getDataList().size() - 1) {
                    if (UserConfig.getInstance().getUid().equals(uid)) {
                        ARouter.getInstance().build("/app/NewMyUserGiftWallActivity")
                                .withString("uid",uid)
                                .navigation(mContext);
                    } else {
                        ARouter.getInstance().build("/app/NewUserGiftWallActivity")
                                .withString("uid",uid)
                                .navigation(mContext);
                    }
                }
            }
        });
    }

    /**
     * Must be called before a "more" row is tapped for the route and the extra to use the right
     * user.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
