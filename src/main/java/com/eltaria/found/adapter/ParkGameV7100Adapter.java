/*
 * Shows each game as a banner image and routes a tap by the game's id. One id opens a native
 * activity through ARouter, one opens the web activity at the H5 base URL plus "/game", and one
 * opens a question entry page through ActivityConTroller. Any other id leaves the tap with no
 * effect.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.found.entity.ParkGameBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class ParkGameV7100Adapter extends ListBaseAdapter<ParkGameBean> {

    public ParkGameV7100Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_game_v7100;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ParkGameBean gameBean = getDataList().get(position);
        RoundRectImageView gameCoverIv = holder.getView(R.id.gameCoverIv);

        // An empty or null banner skips the load, so the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(gameBean.getBanner())) {
            GlideMediaUtil.loadIcon(mContext, gameBean.getBanner(), gameCoverIv);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are matched with exact, case-sensitive equality on the constant side, so a
                // null id matches no branch.
                if ("ddz".equals(gameBean.getGameId())) {
                    ARouter.getInstance().build("/app/SFGameHomeActivity").navigation(mContext);
                } else if ("ttyj".equals(gameBean.getGameId())) {
                    ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/game").navigation(mContext);
                } else if ("qwwd".equals(gameBean.getGameId())) {
                    ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/question/entry");
                }
            }
        });

    }

}
