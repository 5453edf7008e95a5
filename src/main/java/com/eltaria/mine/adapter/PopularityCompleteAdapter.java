/*
 * Shows the profile completion steps, one per row. Each row gets a step number image by position
 * and either the avatar or a cover icon by the item's type. A finished step gets a success mark
 * and grey text, and an unfinished one gets red text. The update button reports the row's position
 * through OnUpdateClickListener.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.mine.entity.PopularityCompleteBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * @des 资料是否完善
 */
public class PopularityCompleteAdapter extends ListBaseAdapter<PopularityCompleteBean> {
    private OnUpdateClickListener onUpdateClickListener;
    /**
     * Step number images for positions 0 to 4, so the list is expected to hold at most five rows.
     */
    private int[] stetRes = {R.mipmap.icon_popularity_step_1, R.mipmap.icon_popularity_step_2, R.mipmap.icon_popularity_step_3,
            R.mipmap.icon_popularity_step_4, R.mipmap.icon_popularity_step_5};

    public PopularityCompleteAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_popularity_complete_step;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PopularityCompleteBean item = getDataList().get(position);

        RoundRectImageView stepAvatarIv = holder.getView(R.id.stepAvatarIv);
        ImageView ivCover = holder.getView(R.id.stepCoverIv);
        TextView tvTitle = holder.getView(R.id.titleTv);
        TextView tvUpdate = holder.getView(R.id.updateTv);
        ImageView ivSuccess = holder.getView(R.id.successIv);
        ImageView ivStep = holder.getView(R.id.stepIv);
        TextView tvDesc = holder.getView(R.id.descTv);
        // Position alone picks the step image, so the row order must match the step order.
        ivStep.setImageResource(stetRes[position]);
        // Calling equals on the literal means a null type falls into the cover branch.
        if("avatar".equals(item.getType())){
            stepAvatarIv.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
        }else {
            stepAvatarIv.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
        }
        ivSuccess.setVisibility(item.isPerfect()?View.VISIBLE:View.GONE);
        // Done steps use "#969799" and unfinished steps use "#FF215D".
        tvDesc.setTextColor(Color.parseColor(item.isPerfect()?"#969799":"#FF215D"));
        // Switching on a String throws NullPointerException when type is null, so every item needs
        // a type. An unknown type keeps whatever cover the recycled view already had.
        switch (item.getType()){
            case "avatar":
                // The avatar row shows the current user's avatar from UserConfig, not an image
                // from the item.
                GlideMediaUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), stepAvatarIv);
                break;
            case "nickname":
                ivCover.setImageResource(R.mipmap.icon_popularity_step_nickname);
                break;
            case "photo":
                ivCover.setImageResource(R.mipmap.icon_popularity_step_photo);
                break;
            case "intention":
                ivCover.setImageResource(R.mipmap.icon_popularity_step_aim);
                break;
            case "interest":
                ivCover.setImageResource(R.mipmap.icon_popularity_step_interest);
                break;
            default:
                break;
        }
        tvTitle.setText(item.getTitle());
        tvDesc.setText(item.getDesc());

        // Reports the position captured at bind time, not one read when the button is tapped.
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateClickListener!=null){
                    onUpdateClickListener.onUpdateClick(position);
                }
            }
        });
    }


    public interface OnUpdateClickListener {

        void onUpdateClick(int position);
    }

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
    }
}
