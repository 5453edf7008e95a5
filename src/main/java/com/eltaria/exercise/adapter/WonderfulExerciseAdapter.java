/*
 * Binds one activity card in the list built by WonderfulExerciseActivity. The optional section
 * header comes from the title and show flag that the activity sets on the first item of each
 * status group. The card shows type, ended and unread marks, a category tag with a gradient, the
 * time range, the address, the distance and the creator's avatar. A row tap routes through ARouter
 * to the author or tourist detail page, depending on whether the creator uid matches the logged-in
 * uid. Each bind also logs an exposure event.
 */
package com.eltaria.exercise.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class WonderfulExerciseAdapter extends ListBaseAdapter<OfflineExerciseDetailBean> {

    public WonderfulExerciseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wonderful_exercise;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        OfflineExerciseDetailBean item = getDataList().get(position);
        ConstraintLayout activityClassifyCl = (ConstraintLayout) holder.getView(R.id.activityClassifyCl);
        TextView activityClassifyTv = (TextView) holder.getView(R.id.activityClassifyTv);
        TextView moreActivityTv = (TextView) holder.getView(R.id.moreActivityTv);
        RoundRectImageView activityImg = (RoundRectImageView) holder.getView(R.id.activityImg);
        TextView activityTagTv = (TextView) holder.getView(R.id.activityTagTv);
        TextView activityTimeTv = (TextView) holder.getView(R.id.activityTimeTv);
        TextView activityAddressTv = (TextView) holder.getView(R.id.activityAddressTv);
        TextView distanceTv = (TextView) holder.getView(R.id.distanceTv);
        TextView activityTitleTv = (TextView) holder.getView(R.id.activityTitleTv);
        RoundRectImageView userHeadIv = (RoundRectImageView) holder.getView(R.id.userHeadIv);
        TextView activityDescribeTv = (TextView) holder.getView(R.id.activityDescribeTv);
        ImageView endExerciseTagIv = (ImageView) holder.getView(R.id.endExerciseTagIv);
        TextView newExerciseTagTv = (TextView) holder.getView(R.id.newExerciseTagTv);
        TextView officialTagTv = (TextView) holder.getView(R.id.officialTagTv);
        View endExerciseBgView = holder.getView(R.id.endExerciseBgView);


        // Type 1 shows the purple "官方" tag and type 2 the orange "我的" tag. Any other positive type
        // leaves the tag visible with whatever text and background the recycled view already had.
        if (item.getType() > 0) {
            officialTagTv.setVisibility(View.VISIBLE);
            if (item.getType() == 1) {
                officialTagTv.setText("官方");
                officialTagTv.setBackgroundResource(R.drawable.shape_7c63fb_r3);
            } else if (item.getType() == 2) {
                officialTagTv.setText("我的");
                officialTagTv.setBackgroundResource(R.drawable.shape_f67420_r3);
            }
        } else {
            officialTagTv.setVisibility(View.GONE);
        }

        // Status 4 is the ended group, the last title in the activity's titleArray. Otherwise the
        // overlay and tag are hidden and any color filter on the cover is removed.
        if (item.getOfflineStatus() == 4) {
            endExerciseTagIv.setVisibility(View.VISIBLE);
            endExerciseBgView.setVisibility(View.VISIBLE);
        } else {
            endExerciseBgView.setVisibility(View.GONE);
            endExerciseTagIv.setVisibility(View.GONE);
            activityImg.clearColorFilter();
        }

        if (item.getUnread() > 0) {
            newExerciseTagTv.setVisibility(View.VISIBLE);
        } else {
            newExerciseTagTv.setVisibility(View.GONE);
        }


        activityClassifyTv.setText(item.getExerciseListTitle());
        GlideUtil.loadImage(mContext, item.getCoverUrl(), activityImg);
        // The header shows only on items the activity marked as the first of a status group.
        activityClassifyCl.setVisibility(item.isShowTitle() ? View.VISIBLE : View.GONE);
        // The "more" link is shown only when the header text equals the first title in the
        // activity's titleArray.
        moreActivityTv.setVisibility(TextUtils.equals("我的活动", item.getExerciseListTitle()) ? View.VISIBLE : View.GONE);

        // Both gradient ends must be non-empty; when they are missing the tag background and text
        // are cleared.
        if (item.getCategoryInfo() != null && (!TextUtils.isEmpty(item.getCategoryInfo().getColorStart()) && !TextUtils.isEmpty(item.getCategoryInfo().getColorEnd()))) {
            // Both ends are trimmed and passed to Color.parseColor, which throws
            // IllegalArgumentException on text it cannot parse. The radius is screen density times
            // 3, which is 3dp in pixels. For example, density 2.75 gives 8.25px.
            int[] colors = new int[]{Color.parseColor(item.getCategoryInfo().getColorStart().trim()), Color.parseColor(item.getCategoryInfo().getColorEnd().trim())};
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
            gradientDrawable.setColors(colors);
            gradientDrawable.setCornerRadius(DensityUtil.getScreenDendity(mContext) * 3);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            activityTagTv.setBackground(gradientDrawable);
            activityTagTv.setText(item.getCategoryInfo().getName());
        } else {
            activityTagTv.setBackground(null);
            activityTagTv.setText("");
        }


        // Start and end are each formatted by DateUtil.exerciseTime and joined with " - ".
        activityTimeTv.setText(DateUtil.exerciseTime(item.getStartTime()) + " - " + DateUtil.exerciseTime(item.getEndTime()));
        // The city and " | " are added before the address only when a city is present.
        if (!TextUtils.isEmpty(item.getAddressCity())) {
            activityAddressTv.setText(item.getAddressCity() + " | " + item.getAddress());
        } else {
            activityAddressTv.setText(item.getAddress());
        }
        // Distance is shown only when both coordinate strings are non-empty. Double.parseDouble
        // throws NumberFormatException if either is not numeric.
        if (!TextUtils.isEmpty(item.getAddressLat()) && !TextUtils.isEmpty(item.getAddressLng())) {
            distanceTv.setVisibility(View.VISIBLE);
            distanceTv.setText(ToolsUtils.getExerciseDistance(Double.parseDouble(item.getAddressLat()), Double.parseDouble(item.getAddressLng())));
        } else {
            distanceTv.setVisibility(View.GONE);
        }
        activityTitleTv.setText(item.getTitle());
        // getCreator() must be non-null here, or reading the avatar fails.
        GlideUtil.loadImage(mContext, item.getCreator().getAvatar(), userHeadIv);
        activityDescribeTv.setText(item.getBewrite());

        moreActivityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_activities_moremyactivity");
                ARouter.getInstance().build("/app/MyExerciseActivity").navigation(mContext);
            }
        });

        // The creator uid is compared as a string with UserConfig's uid. A match opens the author
        // detail page, and anything else opens the tourist page, each with the activity id.
        holder.itemView.setOnClickListener(v -> {
            if (TextUtils.equals(String.valueOf(item.getUid()), UserConfig.getInstance().getUid())) {
                ARouter.getInstance().build("/app/AuthorExerciseDetailActivity")
                        .withInt("activityId", item.getId())
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/app/TouristExerciseDetailActivity")
                        .withInt("activityId", item.getId())
                        .navigation(mContext);
            }
        });

        // Runs on every bind, including re-binds while scrolling, so it counts bindings rather
        // than distinct items.
        MobAgentUtils.addAgent(mContext, "xqd_homepage_activity_list_exposure", new Pair<>("name", item.getTitle()));
    }

}
