/*
 * Binds a mixed list of StealLogBean and StealGroupInfoBean entries to one shared row layout,
 * choosing fields by each entry's runtime type. An entry of any other type leaves the text views
 * as they were last bound. itemType applies the same cover corner radius and operation icon to
 * every row. Tapping the operation icon passes the position and the entry to the listener
 * registered through setOnItemClickListener, if one is set.
 */
package com.eltaria.island.game.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.game.bean.StealGroupInfoBean;
import com.eltaria.island.game.bean.StealLogBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.Date;

public class GameWorldPromptAdapter extends ListBaseAdapter<Object> {

    /**
     * Stays null until setOnItemClickListener is called; until then, taps on the operation icon do
     * nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * A value of 1 gives a radius of 1000 and the steal icon; any other value gives a radius of 8
     * and the banana icon. Defaults to 1.
     */
    private int itemType = 1;

    public GameWorldPromptAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_world_prompt;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView timeTitleView = holder.getView(R.id.timeTitleTv);
        RoundRectImageView coverView = holder.getView(R.id.itemCoverIv);
        TextView titleView = holder.getView(R.id.titleTv);
        TextView sourceView = holder.getView(R.id.sourceTv);
        TextView progressView = holder.getView(R.id.progressTv);
        TextView bananasView = holder.getView(R.id.bananasTv);
        ImageView operationView = holder.getView(R.id.operationTv);

        // The entry is checked against each bean type in turn, so the order of the two branches
        // matters only if one type ever extended the other.
        if (getDataList().get(position) instanceof StealLogBean) {

            StealLogBean stealLogBean = (StealLogBean) getDataList().get(position);
            GlideMediaUtil.loadIcon(mContext, stealLogBean.getAvatar(), coverView);
            titleView.setText(stealLogBean.getNickname());
            sourceView.setText(String.format("群组:%s", stealLogBean.getGroupName()));
            progressView.setText(String.format("探索值：%d", stealLogBean.getExp()));
            timeTitleView.setVisibility(stealLogBean.getDateTime() <= 0 ? View.GONE : View.VISIBLE);
            if (stealLogBean.getDateTime() > 0) {
                // The date time is read as seconds. Multiplying by the long 1000L gives the
                // milliseconds Date expects without int overflow, so 5 becomes 5000 ms.
                timeTitleView.setText(DateUtil.convertDate(new Date(stealLogBean.getDateTime() * 1000L), DateUtil.MM2DD3));
            } else {
                timeTitleView.setVisibility(View.GONE);
            }

            // Log rows never show the banana count, so a count left on a recycled group row is
            // hidden here.
            bananasView.setVisibility(View.GONE);
        }
        else if (getDataList().get(position) instanceof StealGroupInfoBean) {
            StealGroupInfoBean stealGroupInfoBean = (StealGroupInfoBean) getDataList().get(position);
            GlideMediaUtil.loadIcon(mContext, stealGroupInfoBean.getAvatar(), coverView);
            titleView.setText(stealGroupInfoBean.getName());
            sourceView.setText(String.format("群主:%s", stealGroupInfoBean.getOwnerName()));
            progressView.setText(String.format("探索值：%d", stealGroupInfoBean.getExp()));
            timeTitleView.setVisibility(stealGroupInfoBean.getDateTime() <= 0 ? View.GONE : View.VISIBLE);
            if (stealGroupInfoBean.getDateTime() > 0) {
                timeTitleView.setText(DateUtil.convertDate(new Date(stealGroupInfoBean.getDateTime() * 1000L), DateUtil.MM2DD3));
            } else {
                timeTitleView.setVisibility(View.GONE);
            }

            // Only a positive number shows the count, so 2 displays the text with 2 and 0 hides
            // the view.
            if (stealGroupInfoBean.getNumber() > 0) {
                bananasView.setVisibility(View.VISIBLE);
                bananasView.setText(String.format("被香蕉皮:%d次", stealGroupInfoBean.getNumber()));
            } else {
                bananasView.setVisibility(View.GONE);
            }
        }

        // Runs after either type branch, so the radius and icon style are applied even to entries
        // of neither type.
        if (itemType == 1) {
            coverView.setRadius(1000);
            operationView.setImageResource(R.mipmap.icon_item_steal);
        } else {
            coverView.setRadius(8);
            operationView.setImageResource(R.mipmap.icon_item_banana);
        }
        operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again at click time at the position captured during bind, and a
                // null entry is not passed to the listener.
                if (onItemClickListener != null && getDataList().get(position) != null) {
                    onItemClickListener.onItemClick(position, getDataList().get(position));
                }
            }
        });


    }

    /**
     * Receives the tapped row's position together with its list entry as a plain Object, which the
     * caller must cast.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object object);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Read during binding, so rows already on screen keep their old style until they are bound
     * again.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
