/*
 * Binds world task rows, styling each row by its task id. Ids 1 to 4 each get their own icon,
 * button text, button colors and description source. The done flag, and for id 2 also the group
 * id, chooses between an orange-red active button and a grey inactive one. The gid passed through
 * setGid is compared with each task's gid, so it must be set before rows are bound. The row title
 * adds progress only for id 3, and the remark line is hidden for ids 3 and 4.
 */
package com.eltaria.island.game.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.game.bean.GroupGameWorldTaskBean;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GameWorldTaskAdapter extends ListBaseAdapter<GroupGameWorldTaskBean> {

    /**
     * Compared as a string with a task's numeric gid; it is dereferenced when a task with id 2 has
     * a done value other than 0, so it must not be null by then.
     */
    private String gid;

    public GameWorldTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_world_task;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupGameWorldTaskBean groupGameWorldTaskBean = getDataList().get(position);
        CircleImageView taskIconView = holder.getView(R.id.taskIv);
        TextView titleView = holder.getView(R.id.taskTitleTv);
        TextView descView = holder.getView(R.id.taskDescTv);
        TextView remarkView = holder.getView(R.id.taskRemarkTv);
        TextView sendView = holder.getView(R.id.taskSendTv);

        // Each known case sets the icon, button text, button color, background and description.
        // The default case sets none of these, so a recycled row keeps its earlier values for an
        // unknown id.
        switch (groupGameWorldTaskBean.getId()) {
            case 1: {
                taskIconView.setImageResource(R.mipmap.icon_world_task_gift);
                sendView.setText("立即送礼");
                sendView.setTextColor(Color.parseColor("#FFFFFF"));
                sendView.setBackgroundResource(R.drawable.shape_fc934f_dd5944_r);
                descView.setText(groupGameWorldTaskBean.getInfo());
                break;
            }
            case 2: {
                taskIconView.setImageResource(R.mipmap.icon_world_task_step);
                // A done value of 0 always shows the active button, whatever the gid. For example,
                // with gid "12" and done 1, a task gid of 12 shows the grey donated state, while a
                // task gid of 7 shows the grey cannot-donate-today state.
                if (groupGameWorldTaskBean.getDone() == 0) {
                    sendView.setText("立即捐赠");
                    sendView.setTextColor(Color.parseColor("#FFFFFF"));
                    sendView.setBackgroundResource(R.drawable.shape_fc934f_dd5944_r);
                } else if (gid.equals(String.valueOf(groupGameWorldTaskBean.getGid())) && groupGameWorldTaskBean.getDone() == 1) {
                    sendView.setText("已捐赠");
                    sendView.setTextColor(Color.parseColor("#999999"));
                    sendView.setBackgroundResource(R.drawable.shape_eaeaea_r);
                } else {
                    sendView.setText("今日无法捐赠");
                    sendView.setTextColor(Color.parseColor("#999999"));
                    sendView.setBackgroundResource(R.drawable.shape_eaeaea_r);
                }
                descView.setText(groupGameWorldTaskBean.getInfo());
                break;
            }
            case 3: {
                taskIconView.setImageResource(R.mipmap.icon_world_task_ad);
                // Only a done value of exactly 1 counts as claimed; 0 or any other value shows the
                // active button.
                if (groupGameWorldTaskBean.getDone() == 1) {
                    sendView.setText("已领取");
                    sendView.setTextColor(Color.parseColor("#999999"));
                    sendView.setBackgroundResource(R.drawable.shape_eaeaea_r);
                } else {
                    sendView.setText("立即领取");
                    sendView.setTextColor(Color.parseColor("#FFFFFF"));
                    sendView.setBackgroundResource(R.drawable.shape_fc934f_dd5944_r);
                }
                // For ids 3 and 4 the description joins desc and info with no separator, because
                // their remark line, which would otherwise show desc, is hidden.
                descView.setText(groupGameWorldTaskBean.getDesc() + groupGameWorldTaskBean.getInfo());
                break;
            }
            case 4: {
                taskIconView.setImageResource(R.mipmap.icon_world_task_back);
                sendView.setText("使用香蕉皮");
                sendView.setTextColor(Color.parseColor("#FFFFFF"));
                sendView.setBackgroundResource(R.drawable.shape_fc934f_dd5944_r);
                descView.setText(groupGameWorldTaskBean.getDesc() + groupGameWorldTaskBean.getInfo());
                break;
            }
            default: {
                break;
            }
        }

        //如果是3和4请设置更多的样式
        if (groupGameWorldTaskBean.getId() == 3) {
            // With name "Ad", a current progress of 2 and a total of 5, the title becomes "Ad
            // (2/5)". Both progress values must be integers for %d.
            titleView.setText(String.format("%s (%d/%d)", groupGameWorldTaskBean.getName(), groupGameWorldTaskBean.getNowProgress(), groupGameWorldTaskBean.getTotalProgress()));
        } else {
            titleView.setText(groupGameWorldTaskBean.getName());
        }

        // Every id other than 3 and 4, including unknown ids, shows desc in the remark line.
        if (groupGameWorldTaskBean.getId() != 3 && groupGameWorldTaskBean.getId() != 4) {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(groupGameWorldTaskBean.getDesc());
        } else {
            remarkView.setVisibility(View.GONE);
        }
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
