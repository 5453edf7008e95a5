/*
 * Shows a user's live tags as images, and the mood as an icon with text, inside a flow layout; it
 * hides itself when the bean has neither. The two-argument constructor inflates the layout and
 * keeps the flow layout. Each init call clears that layout and rebuilds its children from the
 * bean.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.bean.LiveBeforeBean;
import com.eltaria.bean.MoodBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.flow.FlowLayout;

public class UserInfoLiveTagView extends ConstraintLayout {
    /**
     * Set only by the two-argument constructor, which inflates the layout; init uses it.
     */
    private FlowLayout flowLayout;

    public UserInfoLiveTagView(@NonNull Context context) {
        super(context);
    }

    public UserInfoLiveTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        flowLayout = View.inflate(getContext(), R.layout.layout_user_info_live_tag, this).findViewById(R.id.flowLayout);
    }

    public void init(UserInfoBean userInfoBean) {


        // Hides the view when the mood is missing or has an empty name and the tag list is also
        // null or empty.
        if ((userInfoBean.getMood() == null || TextUtils.isEmpty(userInfoBean.getMood().getName()))
                && (userInfoBean.getLiveTags() == null || userInfoBean.getLiveTags().isEmpty())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Clears earlier children so that repeated init calls don't stack tags.
        flowLayout.removeAllViews();
        if (userInfoBean.getLiveTags() != null) {
            for (LiveBeforeBean.TagListBean tagBean : userInfoBean.getLiveTags()) {

                ImageView view = new ImageView(getContext());
                // The 20-scaled-pixel height set here is replaced on the next lines by the tag's
                // own width and height, so each tag image is sized in pixels by the bean's values.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) (20 * DensityUtil.getScaledDensity(getContext())));
                layoutParams.width = tagBean.getWidth();
                layoutParams.height=tagBean.getHeight();
                view.setLayoutParams(layoutParams);
                GlideUtil.loadIcon(getContext(), tagBean.img, view);
                flowLayout.addView(view);
            }
        }

        // The mood chip needs an id above zero, a different test from the visibility check. A mood
        // with a name but id 0 and no tags therefore leaves the view visible with no chip added.
        if (userInfoBean.getMood() != null && userInfoBean.getMood().getId() > 0) {
            MoodBean moodBean = userInfoBean.getMood();
            // Inflated with a null parent, so its root layout attributes are dropped and the flow
            // layout supplies params on addView.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_userinfo_top_tag, null);
            ImageView moodIv = contentView.findViewById(R.id.moodIv);
            TextView moodTv = contentView.findViewById(R.id.moodTv);
            GlideMediaUtil.loadIcon(getContext(), moodBean.getIcon(), moodIv);
            moodTv.setText(moodBean.getName());
            flowLayout.addView(contentView);
        }

    }


}
