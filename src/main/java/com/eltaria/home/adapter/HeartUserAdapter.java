/*
 * Shows the candidates of one round inside a choice page. Entries with isMutual > 0 use a match
 * layout with both users' avatars and a greeting button that opens a chat. All other entries use a
 * photo layout with a selection overlay and a selection-rate percentage. The pronouns and gender
 * words in the text depend on the current user's gender from UserConfig: when it is 1, the 她 and 男
 * forms are used, and otherwise the 他 and 女 forms.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.home.bean.HeartUserBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class HeartUserAdapter extends ListBaseAdapter<HeartUserBean.ChooseBean.UsersBean> {
    public static final int HEART_USER_PHOTO_TYPE = 0;
    public static final int HEART_USER_MATCH_TYPE = 1;

    public HeartUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The parent grid's span lookup applies the same test, so match entries fill a full row.
        if (getDataList().get(position).getIsMutual() > 0) {
            return HEART_USER_MATCH_TYPE;
        } else {
            return HEART_USER_PHOTO_TYPE;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HeartUserBean.ChooseBean.UsersBean heartUserBean = getDataList().get(position);
        if (holder instanceof HeartUserPhotoViewHolder) {
            RoundRectImageView heartUserIv = ((HeartUserPhotoViewHolder) holder).getView(R.id.heartUserIv);
            ConstraintLayout selectUserOverlayCl = ((HeartUserPhotoViewHolder) holder).getView(R.id.selectUserOverlayCl);
            TextView proportionTv = ((HeartUserPhotoViewHolder) holder).getView(R.id.proportionTv);
            TextView userGenderTipTv = ((HeartUserPhotoViewHolder) holder).getView(R.id.userGenderTipTv);
            Group proportionGroup = ((HeartUserPhotoViewHolder) holder).getView(R.id.proportionGroup);
            TextView tipTitleTv = ((HeartUserPhotoViewHolder) holder).getView(R.id.tipTitleTv);
            // The pronoun is 她 when the user's gender is 1, and 他 for any other value.
            tipTitleTv.setText(String.format("期待%s的回应", UserConfig.getInstance().getGender() == 1 ? "她" : "他"));
            GlideMediaUtil.loadIcon(mContext, heartUserBean.getAvatar(), R.mipmap.default_img, heartUserIv);
            // The overlay follows the selected flag, which HeartChoiceAdapter toggles after a
            // successful choice.
            selectUserOverlayCl.setVisibility(heartUserBean.isSelected() ? View.VISIBLE : View.GONE);
            // The rate group is hidden when the rate is zero or less, but the text is set anyway.
            // A rate of 35 gives "35%".
            proportionGroup.setVisibility(heartUserBean.getRate() > 0 ? View.VISIBLE : View.GONE);
            proportionTv.setText(heartUserBean.getRate() + "%");
            userGenderTipTv.setText(String.format("的%s性都选%s", UserConfig.getInstance().getGender() == 1 ? "男" : "女", UserConfig.getInstance().getGender() == 1 ? "她" : "他"));
        } else if (holder instanceof HeartUserMatchViewHolder) {
            ConstraintLayout userMatchCl = ((HeartUserMatchViewHolder) holder).getView(R.id.userMatchCl);
            RoundRectImageView ownAvatarIv = ((HeartUserMatchViewHolder) holder).getView(R.id.ownAvatarIv);
            RoundRectImageView othersAvatarIv = ((HeartUserMatchViewHolder) holder).getView(R.id.othersAvatarIv);
            TextView userMatchTipTv = ((HeartUserMatchViewHolder) holder).getView(R.id.userMatchTipTv);
            ImageView sayHiIv = ((HeartUserMatchViewHolder) holder).getView(R.id.sayHiIv);
            // This repeats the view type test, so in this holder the container is always visible.
            userMatchCl.setVisibility(heartUserBean.getIsMutual() > 0 ? View.VISIBLE : View.GONE);
            // One avatar is the current user's, from UserConfig, and the other is the candidate's.
            // Neither call passes a placeholder, unlike the photo layout.
            GlideMediaUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), ownAvatarIv);
            GlideMediaUtil.loadIcon(mContext, heartUserBean.getAvatar(), othersAvatarIv);
            userMatchTipTv.setText(String.format("%s也对你表达了好感", UserConfig.getInstance().getGender() == 1 ? "她" : "他"));
            sayHiIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat is opened with the candidate's uid as a string and the candidate's
                    // nickname.
                    ActivityConTroller.toChatUser(mContext, String.valueOf(heartUserBean.getUid()), heartUserBean.getNickname());
                }
            });
        }
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than the match type gets the photo layout.
        if (viewType == HEART_USER_MATCH_TYPE) {
            return new HeartUserMatchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_heart_user_match_info, parent, false));
        } else {
            return new HeartUserPhotoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_heart_user, parent, false));
        }
    }

    public class HeartUserPhotoViewHolder extends SuperViewHolder {
        public HeartUserPhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class HeartUserMatchViewHolder extends SuperViewHolder {
        public HeartUserMatchViewHolder(View itemView) {
            super(itemView);
        }
    }
}
