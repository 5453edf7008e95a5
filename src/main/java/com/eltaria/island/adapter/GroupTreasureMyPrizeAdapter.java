/*
 * Binds the user's prize list. Each row shows the prize icon, a description with the time it was
 * won and its title, the owning group's avatar and name, and an action button whose label comes
 * from the data. A tap on that button is routed by the entry's type to a page, a route or a
 * dialog.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.island.GroupTreasureChestActivity;
import com.eltaria.island.GroupTreasureMyPrizeActivity;
import com.eltaria.island.bean.GroupTreasureMyPrizeBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class GroupTreasureMyPrizeAdapter extends ListBaseAdapter<GroupTreasureMyPrizeBean.ListBean> {

    public GroupTreasureMyPrizeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_box_my_prize;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupTreasureMyPrizeBean.ListBean listBean = getDataList().get(position);

        RoundRectImageView prizeCoverIv = holder.getView(R.id.prizeCoverIv);
        TextView prizeDescTv = holder.getView(R.id.prizeDescTv);
        TextView groupTitleTv = holder.getView(R.id.groupTitleTv);
        TextView prizeOperationTv = holder.getView(R.id.prizeOperationTv);
        RoundRectImageView prizeGroupCoverIv = holder.getView(R.id.prizeGroupCoverIv);

        // The button text comes straight from the server field, so the label and the type-based
        // action below are independent.
        prizeOperationTv.setText(listBean.getButton());
        GlideMediaUtil.loadIcon(mContext, listBean.getIcon(), prizeCoverIv);
        // A positive day count adds a validity clause: time T, title P and day 7 give
        // "T获得【P】,有效期7天". Zero or a negative count drops the clause.
        if (listBean.getDay() > 0) {
            prizeDescTv.setText(String.format("%s获得【%s】,有效期%d天",
                    listBean.getTime(), listBean.getTitle(),listBean.getDay()));
        } else {
            prizeDescTv.setText(String.format("%s获得【%s】", listBean.getTime(), listBean.getTitle()));
        }

        GlideMediaUtil.loadIcon(mContext, listBean.getGroupAvatar(), prizeGroupCoverIv);
        groupTitleTv.setText(listBean.getGroupName());

        // Types 1 to 5 each have one action: type 1 with a non-empty path goes through
        // ActivityConTroller.toPage, 2 opens the island detail route, 3 the gold route, 4 the
        // dress route, and 5 initializes GroupCarDialogUtil. Type 1 with an empty path, or any
        // other type, does nothing.
        prizeOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listBean.getType()==1&&!TextUtils.isEmpty(listBean.getPath())){
                    ActivityConTroller.toPage(mContext, listBean.getPath());
                } else if (listBean.getType()==2){
                    // The group id travels as a String extra named "GID", converted with
                    // String.valueOf.
                    ARouter.getInstance().build("/app/IslandDetailActivity")
                            .withString("GID", String.valueOf(listBean.getGid()))
                            .navigation(mContext);
                    // After starting the island page, the treasure-chest and my-prize screens are
                    // closed by canonical class name through ActivityManager.
                    ActivityManager.getInstance().finish(GroupTreasureChestActivity.class.getCanonicalName());
                    ActivityManager.getInstance().finish(GroupTreasureMyPrizeActivity.class.getCanonicalName());
                } else if (listBean.getType()==3){
                   // The gold route is always opened with isGoldInsufficient set to false from
                   // here.
                   ARouter.getInstance().build("/app/MyGoldV2Activity")
                           .withBoolean("isGoldInsufficient", false)
                           .navigation(mContext);
                } else if (listBean.getType()==4){
                   ARouter.getInstance().build("/app/ObtainPersonalityDressActivity")
                           .navigation(mContext);
                } else if (listBean.getType()==5){
                   GroupCarDialogUtil.INSTANCE.init(mContext, null);
                }
            }
        });

    }

}
