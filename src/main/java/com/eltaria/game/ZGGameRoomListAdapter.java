/*
 * Binds GameHomeBean.ListBean room entries to list cells showing a cover, a title, a status text
 * and a button label. Status codes 3 and 5 select fixed texts, and any other status derives the
 * texts from the people count.
 */
package com.eltaria.game;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class ZGGameRoomListAdapter extends ListBaseAdapter<GameHomeBean.ListBean> {
    public ZGGameRoomListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_zg_room;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final GameHomeBean.ListBean listBean = getDataList().get(position);
        RoundRectImageView gameCoverIv = (RoundRectImageView) holder.getView(R.id.gameCoverIv);
        TextView gameTitleTv = (TextView) holder.getView(R.id.gameTitleTv);
        TextView gameStatusTv = (TextView) holder.getView(R.id.gameStatusTv);
        TextView btnStatusTv = (TextView) holder.getView(R.id.btnStatusTv);
        GlideMediaUtil.loadIcon(mContext, listBean.getAvatar(), gameCoverIv);
        gameTitleTv.setText(listBean.getTitle());
        // Status 3 gets the red #FF2C4A status colour, and every other status gets grey #4D4D4D.
        switch (listBean.getStatus()) {
            case 3: //匹配中
                gameStatusTv.setText("匹配中….");
                btnStatusTv.setText("加入游戏");
                gameStatusTv.setTextColor(Color.parseColor("#FF2C4A"));
                break;
            // An in-progress game offers spectating instead of joining.
            case 5: //游戏中
                gameStatusTv.setText("游戏中….");
                btnStatusTv.setText("观战");
                gameStatusTv.setTextColor(Color.parseColor("#4D4D4D"));
                break;
            // For any other status, people counts 1, 2 and 3 each select fixed status and button
            // texts; 3 swaps the join label for a full label. Example: status 0 with peopleNum 2
            // lands here and shows "2缺1" with the join label.
            default:
                gameStatusTv.setTextColor(Color.parseColor("#4D4D4D"));
                if (listBean.getPeopleNum() == 1) {
                    gameStatusTv.setText("1缺2");
                    btnStatusTv.setText("加入游戏");
                } else if (listBean.getPeopleNum() == 2) {
                    gameStatusTv.setText("2缺1");
                    btnStatusTv.setText("加入游戏");
                } else if (listBean.getPeopleNum() == 3) {
                    gameStatusTv.setText("满员");
                    btnStatusTv.setText("已满员");
                } else {
                    // Counts outside 1 to 3, such as 0, clear the status text so a recycled holder
                    // does not keep an earlier count, and the join label stays.
                    gameStatusTv.setText("");
                    btnStatusTv.setText("加入游戏");
                }
                break;
        }
    }

    private OnJoinOrSpectatorListener onJoinOrSpectatorListener;

    public void setOnJoinOrSpectatorListener(OnJoinOrSpectatorListener onJoinOrSpectatorListener) {
        this.onJoinOrSpectatorListener = onJoinOrSpectatorListener;
    }

    public interface OnJoinOrSpectatorListener {
        /**
         * Receives the room entry and its adapter position.
         */
        void onJoinOrSpectatorListener(GameHomeBean.ListBean listBean, int position);
    }
}
