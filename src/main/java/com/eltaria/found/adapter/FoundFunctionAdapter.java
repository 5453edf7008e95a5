/*
 * Binds the home navigation menu, where each entry shows an icon and its name. A tap logs a
 * navigation event carrying the entry's name. For menu type HOME_MENU_LIVE it then opens the
 * recommended live screen; otherwise it passes the entry's jump url to ActivityConTroller.toPage.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.entity.FoundHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class FoundFunctionAdapter extends ListBaseAdapter<FoundHomeBean.CategoryBean> {

    /**
     * Hides the field of the same name inherited from ListBaseAdapter; the methods here read this
     * one, which the constructor sets.
     */
    private Context mContext;
    /**
     * Menu type codes compared against bean.getMenuType(). In this adapter only HOME_MENU_LIVE
     * changes behaviour; every other type follows the jump url.
     */
    public static final int HOME_MENU_LOCAL_ACTIVITIES = 1;
    public static final int HOME_MENU_INTEREST = 2;
    public static final int HOME_MENU_EXCHANGE = 3;
    public static final int HOME_MENU_VIP = 4;
    public static final int HOME_MENU_LIVE = 5;
    public static final int HOME_MENU_KTV = 6;
    public static final int HOME_MENU_GROUP = 7;
    public static final int HOME_MENU_GOLD = 8;

    public FoundFunctionAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_navigate;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        FoundHomeBean.CategoryBean bean = getDataList().get(position);
        ImageView foundNavigateIv = holder.getView(R.id.foundNavigateIv);
        TextView foundNavigateTitleTv = holder.getView(R.id.foundNavigateTitleTv);
        GlideUtil.loadIcon(mContext, bean.getMenuIcon(), foundNavigateIv);
        foundNavigateTitleTv.setText(bean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_homepage_nav", new Pair<>("grouptype",bean.getName()));
                // For example, type 5 opens RecommendedLiveActivity without reading jumpUrl, while
                // type 3 goes to toPage with its jump url.
                if (bean.getMenuType() == HOME_MENU_LIVE) {
                    ARouter.getInstance().build("/app/RecommendedLiveActivity").navigation(mContext);
                } else {
                    ActivityConTroller.toPage(mContext, bean.getJumpUrl());
                }
            }
        });
    }
}
