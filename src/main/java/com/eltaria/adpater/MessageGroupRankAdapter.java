/*
 * Shows a group's daily rank boards, each with a board title and a user's avatar and nickname.
 * Binding turns the rank type string into a fixed title. A tap builds an H5 page URL from gid, a
 * numeric type from getRankType and a step-permission flag from getStepAuthority, then opens it
 * through ActivityConTroller. setGid must be called before any tap, because gid goes into the URL
 * as it is.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.GroupDayRankBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 消息列表
 */

public class MessageGroupRankAdapter extends ListBaseAdapter<GroupDayRankBean> {

    /**
     * Group id placed in the page URL. If it is never set, String.format writes the text "null"
     * there.
     */
    public String gid;

    @Override
    public int getLayoutId() {
        return R.layout.item_message_group_rank;
    }

    public MessageGroupRankAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final GroupDayRankBean bean = getDataList().get(position);
        TextView rankTitleTv = holder.getView(R.id.rankTitleTv);
        RoundRectImageView userHeadIv = holder.getView(R.id.userHeadIv);
        TextView nikeNameTv = holder.getView(R.id.nikeNameTv);


        // A type that matches no case leaves the title text as it was.
        switch (bean.getRankType()){
            case "popularity":
                rankTitleTv.setText("人气榜");
                break;
            case "contribution":
                rankTitleTv.setText("贡献榜");
                break;
            case "walk":
                rankTitleTv.setText("步数榜");
                break;
            case "heroic":
                rankTitleTv.setText("最豪榜");
                break;
        }

        GlideUtil.loadImage(mContext, bean.getAvatar(), userHeadIv);
        nikeNameTv.setText(bean.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转页面
                String url = NetContants.getH5URL()
                        + "/common/groupRank?"
                        + String.format("gid=%s&type=%d&subTab=0&stepFlag=%d",
                        gid, getRankType(bean.getRankType()), getStepAuthority());
                // Example: gid "g1", type "walk" and a stored permission of true give
                // "/common/groupRank?gid=g1&type=4&subTab=0&stepFlag=1" after the H5 base URL.
                ActivityConTroller.toPage(mContext, url);
            }
        });
    }

    // 榜单类型映射为页面的type参数
    public int getRankType(String type) {
        // heroic and any unlisted type give 1, popularity gives 2, contribution gives 3 and walk
        // gives 4.
        switch (type) {
            case "popularity":
                return 2;
            case "contribution":
                return 3;
            case "walk":
                return 4;
            case "heroic":
                return 1;
            default:
                return 1;
        }
    }

    public int getStepAuthority() {
        // Reads a stored boolean that defaults to false when missing, and returns it as 1 or 0 for
        // the stepFlag parameter.
        boolean stepAuthority = SpManager.getUserInstance().getBoolean(SpContants.STEP_OEPN_AUTHORITY, false);
        return stepAuthority ? 1 : 0;
    }


    public void setGid(String gid) {
        this.gid = gid;
    }
}
