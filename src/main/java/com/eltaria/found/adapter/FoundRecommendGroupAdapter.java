/*
 * Binds recommended-group cards showing the icon, name, first tag as a gradient pill, member
 * count, introduction, and a join or enter button. The button's look depends on whether the user
 * has joined, whether the adapter is in home-page mode, and whether the group can be joined
 * without review. The host configures the mode with setHomePageSource and supplies a join callback
 * with setJoinGroupCallBack. Button taps go to that callback, while card taps open the group
 * through ActivityConTroller with the group's current join flag. Exposure events are logged while
 * binding.
 */
package com.eltaria.found.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.entity.FoundGroupBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class FoundRecommendGroupAdapter extends ListBaseAdapter<FoundGroupBean> {

    /**
     * The context passed to the constructor, used for image loading, density lookup, analytics and
     * navigation.
     */
    private Context mContext;
    /**
     * Defaults to home-page mode. It decides whether the review-free join label can appear and
     * which card-click event is logged.
     */
    private boolean isHomePageSource = true;

    /**
     * This stays null until the host sets it, and while it is null, tapping the button does
     * nothing.
     */
    private joinGroupCallbacks mJoinGroupCallbacks;

    /**
     * The host implements this to carry out the join for the tapped group; the adapter only passes
     * the bean.
     */
    public interface joinGroupCallbacks {
        void joinGroup(FoundGroupBean group);
    }

    public FoundRecommendGroupAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_group_recommend;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        FoundGroupBean bean = getDataList().get(position);
        ImageView groupBgIv = holder.getView(R.id.groupBgIv);
        TextView groupTitleTv = holder.getView(R.id.groupTitleTv);
        TextView groupTagTv = holder.getView(R.id.groupTagTv);
        TextView groupUserNumberTv = holder.getView(R.id.groupUserNumberTv);
        TextView groupIntroductionTv = holder.getView(R.id.groupIntroductionTv);
        TextView groupOperationTv = holder.getView(R.id.groupOperationTv);

        GlideUtil.loadIcon(mContext, bean.getAvatar(), groupBgIv);
        groupTitleTv.setText(bean.getName());
        // getTag() must not be null, since size() is called on it directly. Only the first tag is
        // shown, and it gets text and a gradient only when its name and both colors are non-empty.
        // The colors are trimmed before Color.parseColor, which throws on a malformed value.
        if (bean.getTag().size() > 0) {
            groupTagTv.setVisibility(View.VISIBLE);
            FoundGroupBean.TagBean tagBean = bean.getTag().get(0);
            if (!TextUtils.isEmpty(tagBean.getName()) && !TextUtils.isEmpty(tagBean.getColorStart()) && !TextUtils.isEmpty(tagBean.getColorEnd())) {
                groupTagTv.setText(tagBean.getName());
                int[] colors = new int[]{Color.parseColor(tagBean.getColorStart().trim()),
                        Color.parseColor(tagBean.getColorEnd().trim())};
                GradientDrawable bg = new GradientDrawable();
                bg.setOrientation(GradientDrawable.Orientation.TL_BR);
                bg.setColors(colors);
                // Multiplying by the screen density turns 3 dp into pixels, so a density of 3.0
                // gives a 9 px corner radius.
                bg.setCornerRadius(3 * DensityUtil.getScreenDendity(mContext));//按照dp设置
                bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                groupTagTv.setBackground(bg);
            }
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the layout for groups without
            // tags.
            groupTagTv.setVisibility(View.INVISIBLE);
        }
        groupUserNumberTv.setText(bean.getPeopleNumber() + "人");
        groupIntroductionTv.setText(bean.getIntroduction());
        // A joined group always shows the enter-chat style whatever the mode. An unjoined group
        // with isApply 0 in home-page mode gets the review-free label. Everything else, for
        // example an unjoined isApply 0 group on a secondary page, gets the join-and-chat label.
        if (bean.getIsJoin()) {
            groupOperationTv.setTextColor(Color.parseColor("#ff7011"));
            groupOperationTv.setBackgroundResource(R.drawable.shape_ffffff_r40_stroke_036efd);
            groupOperationTv.setText("进入群聊");
        } else if (isHomePageSource && bean.getIsApply() == 0) {
            MobAgentUtils.addAgent(mContext, "xqd_homepage_group_cardquickly_exposure");
            groupOperationTv.setTextColor(Color.WHITE);
            groupOperationTv.setBackgroundResource(R.drawable.shape_ff7a00_r40);
            groupOperationTv.setText("免审进群");
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_homepage_group_card_exposure");
            groupOperationTv.setTextColor(Color.WHITE);
            groupOperationTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            groupOperationTv.setText("加群聊天");
        }

        // This event depends only on isApply, so it is logged on every bind, even for groups
        // already joined.
        if(bean.getIsApply() == 0){
            MobAgentUtils.addAgent(mContext, "xqd_homepage_group_joininquickly_exposure");
        }else{
            MobAgentUtils.addAgent(mContext, "xqd_homepage_group_joinin_exposure");
        }

        groupOperationTv.setOnClickListener(view -> {
            if (mJoinGroupCallbacks != null) {
                mJoinGroupCallbacks.joinGroup(bean);
            }
        });

        // The click event name depends on the mode flag at tap time, not at bind time.
        holder.itemView.setOnClickListener(view -> {
            if (isHomePageSource) {
                MobAgentUtils.addAgent(mContext, "xqd_homepage_group_card");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_Secondarypage_group_card");
            }
            // The group id is sent as a string along with the group's join flag as it was when
            // bound.
            ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(bean.getGid()),bean.getIsJoin());
        });
    }

    /**
     * Call this before binding, because rows already bound keep their button state until they are
     * bound again.
     */
    public void setHomePageSource(boolean homePageSource) {
        isHomePageSource = homePageSource;
    }

    public void setJoinGroupCallBack(joinGroupCallbacks callBack) {
        mJoinGroupCallbacks = callBack;
    }
}
