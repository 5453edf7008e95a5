/*
 * Binds one follower row of the item_my_follower layout from the adapter's data list. The
 * isHideGroup flag switches every row between two modes. When it is false, the button group is
 * visible, the left button reads "释放" and the charm line says the value was contributed to you.
 * When it is true, the group is hidden, the button reads "争夺TA" and the line says contributed to
 * TA. Avatar taps open the user's detail page. Release, send-gift and gift-record taps go to an
 * optional OnFollowerClickListener and are dropped when none is set.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.mine.entity.UserFollowerInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * module : 我的粉丝列表
 */
public class MyFollowerAdapter extends ListBaseAdapter<UserFollowerInfoBean.ListBean> {


    /**
     * Read during each bind, so changing it only affects rows bound afterwards.
     */
    private boolean isHideGroup = false;

    public MyFollowerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_follower;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The row's data is read by adapter position from the base class's list, so position must
        // be inside that list.
        final UserFollowerInfoBean.ListBean bean = getDataList().get(position);
        RoundRectImageView avatarIv = (RoundRectImageView) holder.getView(R.id.avatarIv);
        TextView nickNameTv = (TextView) holder.getView(R.id.nickNameTv);

        TextView charmTv = (TextView) holder.getView(R.id.charmTv);


        TextView releaseTv = (TextView) holder.getView(R.id.releaseTv);
        TextView sendGiftTipTv = (TextView) holder.getView(R.id.sendGiftTipTv);
        TextView sendGiftTv = (TextView) holder.getView(R.id.sendGiftTv);
        TextView giftRecordTv = (TextView) holder.getView(R.id.giftRecordTv);
        View divideView = holder.getView(R.id.divideView);
        Group btnGroup = (Group) holder.getView(R.id.btnGroup);
        // Both branches are set on every bind because recycled holders keep the previous row's
        // visibility.
        btnGroup.setVisibility(isHideGroup ? View.GONE : View.VISIBLE);

        GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), avatarIv);

        releaseTv.setText(isHideGroup ? "争夺TA" : "释放");
        nickNameTv.setText(bean.getNickname());
        // Charm goes through getTenThousandOfANumber before formatting. The tip line below uses %%
        // so that a divide of 5 prints as "送礼增加5%魅力值".
        if(isHideGroup)
            charmTv.setText(String.format("已为TA贡献%s魅力值", ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getDivideCharm())));
        else
            charmTv.setText(String.format("已为你贡献%s魅力值", ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getDivideCharm())));
        //送礼增加%d%魅力值的提示
        sendGiftTipTv.setText(String.format("送礼增加%d%%魅力值",bean.getDivide()));
        // The avatar click records a different analytics event per mode and then opens the detail
        // page with the uid as a string.
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isHideGroup is read when the click happens, not when the row was bound.
                if (isHideGroup) {
                    MobAgentUtils.addAgent(mContext, "xqd_tade_xiaozhen_juminkongjian");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_wode_xiaozhen_juminkongjian");
                }
                ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
            }
        });

        //释放用户
        releaseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index passed is the position captured at bind time, so it matches the row
                // only while the list has not shifted since that bind.
                if(onFollowerClickListener!=null)
                    onFollowerClickListener.onReleaseClick(bean,position);
            }
        });
        //送礼物
        sendGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onFollowerClickListener!=null)
                    onFollowerClickListener.onSendGiftClick(bean);
            }
        });
        //查看Ta的送礼记录
        giftRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onFollowerClickListener!=null)
                    onFollowerClickListener.onCheckUserGiftRecordClick(bean);
            }
        });

    }

    /**
     * Sets the row mode used by the next binds.
     */
    public void setHideGroup(boolean hideGroup) {
        this.isHideGroup = hideGroup;
    }

    private OnFollowerClickListener onFollowerClickListener;

    public void setOnFollowerClickListener(OnFollowerClickListener onFollowerClickListener) {
        this.onFollowerClickListener = onFollowerClickListener;
    }

    /**
     * Callbacks for the three row buttons. Each receives the bound ListBean.
     */
    public interface OnFollowerClickListener {

        void onCheckUserGiftRecordClick(UserFollowerInfoBean.ListBean listBean);

        void onSendGiftClick(UserFollowerInfoBean.ListBean listBean);

        /**
         * Release is the only callback that also gets the row index, letting the caller remove or
         * update that entry.
         */
        void onReleaseClick(UserFollowerInfoBean.ListBean listBean,int index);
    }
}
