/*
 * Binds the top-three cards of a fans ranking, each with avatar, nickname, fandom label, score and
 * a strip of fandom member avatars. The adapter position, not the bean's rank field, picks the
 * medal icon and card background, so the list must already be in rank order. Tapping the avatar
 * opens that user's detail page.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.found.entity.ParkFansRankBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ParkFansRankTopThreeAdapter extends ListBaseAdapter<ParkFansRankBean.ParkFansRankUserBean> {

    public ParkFansRankTopThreeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_fans_top_three;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ParkFansRankBean.ParkFansRankUserBean rankTopBean = getDataList().get(position);

        ConstraintLayout rankBgCl = holder.getView(R.id.rankBgCl);
        ImageView rankTopIv = holder.getView(R.id.rankTopIv);
        CircleImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
        TextView fansNameTv = holder.getView(R.id.fansNameTv);
        TextView fanLevelTv = holder.getView(R.id.fanLevelTv);
        ImageLayout fansAvatarLayout = holder.getView(R.id.fansAvatarLayout);
        TextView giftValueTv = holder.getView(R.id.giftValueTv);

        // Avatar, label, name and score are set on every bind, so recycled holders always show the
        // current bean's values for these four views.
        GlideMediaUtil.loadIcon(mContext, rankTopBean.getAvatar(), userAvatarIv);
        // A null or empty fandom name falls back to a fixed default label.
        fanLevelTv.setText(TextUtils.isEmpty(rankTopBean.getFandomName()) ? "粉丝团" : rankTopBean.getFandomName());
        fansNameTv.setText(rankTopBean.getNickname());
        giftValueTv.setText(rankTopBean.getScore());

        // getFandom() is read without a null check, so the bean must carry a list; when that list
        // is empty, setDatas is skipped entirely and the layout is left as it was.
        if (!rankTopBean.getFandom().isEmpty()) {
            // The loader callback lets ImageLayout fetch each URL through the same Glide helper
            // that loads the main avatar.
            fansAvatarLayout.setDatas(getHeaders(rankTopBean.getFandom()), new ImageLoader() {
                @Override
                public void load(String url, ImageView imageView) {
                    GlideMediaUtil.loadIcon(mContext, url, imageView);
                }
            });
        }

        // Only positions 0, 1 and 2 have their own icon and background pair; any later position
        // hits default and changes neither view.
        switch (position) {
            case 0:
                rankTopIv.setImageResource(R.mipmap.icon_park_fans_top_01);
                rankBgCl.setBackgroundResource(R.drawable.shape_dce2ff_f6f4ff_r8);
                break;
            case 1:
                rankTopIv.setImageResource(R.mipmap.icon_park_fans_top_02);
                rankBgCl.setBackgroundResource(R.drawable.shape_ffefc4_fff9e7_r8);
                break;
            case 2:
                rankTopIv.setImageResource(R.mipmap.icon_park_fans_top_03);
                rankBgCl.setBackgroundResource(R.drawable.shape_feeddd_fffbf7_r8);
                break;
            default:
                break;
        }

        // Only the avatar is clickable here; the uid is passed as a string.
        userAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toUserDetail(mContext, String.valueOf(rankTopBean.getUid()));
            }
        });

    }

    /**
     * Maps each fandom entry to its avatar URL, keeping list order; an empty list gives an empty
     * result and null avatars are added as they are.
     */
    private List<String> getHeaders(List<ParkFansRankBean.ParkFansRankUserBean.FandomBean> fandomBeans) {
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < fandomBeans.size(); i++) {
            headers.add(fandomBeans.get(i).getAvatar());
        }

        return headers;
    }
}
