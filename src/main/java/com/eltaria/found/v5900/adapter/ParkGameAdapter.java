/*
 * Binds the game entries from the park home data into a list of cards, each with an icon, a name
 * and a status line, and sends each tap to a destination chosen by the entry's alias. The alias is
 * compared against the doudizhu constant both when binding and when clicked, so the two checks
 * have to stay in step. The doudizhu entry shows its player count and opens the native game home.
 * Every other alias shows the sign-in text and opens the H5 game page in the web container.
 */
package com.eltaria.found.v5900.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.v5900.bean.ParkHomeBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class ParkGameAdapter extends ListBaseAdapter<ParkHomeBean.GameBean.ListBean> {

    private static final String GAME_TYPE_YANGJI = "yangji";
    private static final String GAME_TYPE_DOUDIZHU = "doudizhu";

    public ParkGameAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_game;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ParkHomeBean.GameBean.ListBean bean = getDataList().get(position);
        RoundRectImageView gameCoverIv = (RoundRectImageView) holder.getView(R.id.gameCoverIv);
        TextView gameNameTv = (TextView) holder.getView(R.id.gameNameTv);
        TextView gameNumberTv = (TextView) holder.getView(R.id.gameNumberTv);
        GlideMediaUtil.loadIcon(mContext, bean.getIcon(), gameCoverIv);
        gameNameTv.setText(bean.getName());
        if (bean.getAliName().equals(GAME_TYPE_DOUDIZHU)){
            // A count of zero or below means no one is playing yet, so the free-first-round text
            // replaces the count; for example, 0 shows the free text and 12 shows "12人在玩".
            if (bean.getPlayNumber() <= 0){
                gameNumberTv.setText("首场免费玩");
            }else{
                gameNumberTv.setText(String.format("%d人在玩", bean.getPlayNumber()));
            }
        } else {
            gameNumberTv.setText("签到领饲料，喂鸡领好礼");
        }

        // The listener is set again on every bind and captures this position's bean, so a recycled
        // view never opens the previous item's target.
        holder.itemView.setOnClickListener(v -> {
            if (bean.getAliName().equals(GAME_TYPE_DOUDIZHU)){
                MobAgentUtils.addAgent(mContext, "xqd_park_game_floor_click");
                ARouter.getInstance().build("/app/SFGameHomeActivity").navigation(mContext);
            } else {
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/game").navigation(mContext);
            }
        });

    }
}
