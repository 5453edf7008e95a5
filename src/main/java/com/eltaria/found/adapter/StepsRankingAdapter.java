/*
 * Binds step-count ranking rows: rank, avatar, nickname, step count in a condensed bold typeface,
 * and a like count with an icon picked by the praise flag. Taps on the like area are passed to a
 * callback the host sets with setCallBack. The adapter never changes like counts or icons itself,
 * so the host has to update the bean and refresh the list for a tap to show.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.found.entity.StepRankBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class StepsRankingAdapter extends ListBaseAdapter<StepRankBean.RankListBean> {

    /**
     * Package-private and null until setCallBack runs; taps are ignored while it is null.
     */
    StepRankOperateCallBack callBack;

    public StepsRankingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_steps_ranking;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        StepRankBean.RankListBean bean = getDataList().get(position);

        ConstraintLayout itemRankViewCl = (ConstraintLayout) holder.getView(R.id.itemRankViewCl);
        TextView stepRankTv = (TextView) holder.getView(R.id.stepRankTv);
        RoundRectImageView stepRankHeadIv = (RoundRectImageView) holder.getView(R.id.stepRankHeadIv);
        TextView stepRankNickNameTv = (TextView) holder.getView(R.id.stepRankNickNameTv);
        TextView stepTv = (TextView) holder.getView(R.id.stepTv);
        TextView stepLikeNumBerTv = (TextView) holder.getView(R.id.stepLikeNumBerTv);
        ImageView stepLikeStatusIv = (ImageView) holder.getView(R.id.stepLikeStatusIv);
        holder.getView(R.id.divideView);
        LinearLayout stepLikeLl = (LinearLayout) holder.getView(R.id.stepLikeLl);

        // The typeface is requested from FontUtil on every bind of a row.
        stepTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

        stepRankTv.setText(String.valueOf(bean.getRank()));
        // The like area is hidden when rank is zero or negative, so such rows offer no like tap.
        stepLikeLl.setVisibility(bean.getRank() > 0 ? View.VISIBLE : View.GONE);
        GlideUtil.loadIcon(mContext, bean.getAvatar(), stepRankHeadIv);
        stepRankNickNameTv.setText(bean.getNickname());
        stepTv.setText(String.valueOf(bean.getNumber()));
        stepLikeNumBerTv.setText(String.valueOf(bean.getPraises()));
        // A praise flag of 1 shows the liked icon; any other value shows the unliked one.
        stepLikeStatusIv.setImageResource(bean.getIsPraise() == 1 ? R.mipmap.icon_health_like : R.mipmap.icon_health_unlike);

        stepLikeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Hands over the bean captured when this row was bound.
                    callBack.rankCallBack(bean);
                }
            }
        });

    }

    public void setCallBack(StepRankOperateCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Host-side hook for like taps on a ranking row.
     */
    public interface StepRankOperateCallBack {
        /**
         * 排行点击事件回调
         */
        void rankCallBack(StepRankBean.RankListBean bean);
    }


}
