/*
 * Binds activity cards showing cover, city, title, remaining places, organiser avatar, a gradient
 * category tag and the start time. The start time reads as month.day, weekday and hour:minute. A
 * tap logs a click event, whose name depends on the home-page flag. It then opens the author
 * detail page when the activity's uid matches the logged-in user's uid, and the tourist detail
 * page otherwise, both with the activity id. Each bind also logs exposure events.
 * setHomePageSource and setPageName should be called before binding, since they decide which
 * events are sent and what they carry.
 */
package com.eltaria.found.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.found.entity.FoundExerciseBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FoundExerciseAdapter extends ListBaseAdapter<FoundExerciseBean> {
    /**
     * True for a list on the home page; this picks the homepage click event and skips the
     * secondary-page exposure event.
     */
    private boolean isHomePageSource = false;
    /**
     * Sent as "pagename" with every card exposure; an empty string until setPageName is called.
     */
    private String mPageName = "";
    public FoundExerciseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_exercise;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        FoundExerciseBean foundExerciseBean = getDataList().get(position);
        RoundRectImageView activityBgIv = holder.getView(R.id.activityBgIv);
        TextView activityTitleTv = holder.getView(R.id.activityTitleTv);
        TextView activityTimeTv = holder.getView(R.id.activityTimeTv);
        TextView quotaTv = holder.getView(R.id.quotaTv);
        TextView activityTagTv = holder.getView(R.id.activityTagTv);
        RoundRectImageView userHeadIv = holder.getView(R.id.userHeadIv);
        TextView activityCityTv = holder.getView(R.id.activityCityTv);

        GlideUtil.loadImage(mContext,foundExerciseBean.getCoverUrl(),activityBgIv);
        activityCityTv.setText(foundExerciseBean.getAddressCity());
        activityTitleTv.setText(foundExerciseBean.getTitle());
        // A remaining number of 3 gives "还有3个名额".
        quotaTv.setText(String.format("还有%d个名额",foundExerciseBean.getRemainingNumber()));
        GlideUtil.loadImage(mContext,foundExerciseBean.getAvatar(),userHeadIv);
        // The gradient tag is drawn only when the category has both colours. Without them the
        // tag background and text are cleared.
        if (foundExerciseBean.getCategoryInfo() != null && !TextUtils.isEmpty(foundExerciseBean.getCategoryInfo().getColorStart()) && !TextUtils.isEmpty(foundExerciseBean.getCategoryInfo().getColorEnd())){
            int[] colors = new int[2];
            // The colour strings are trimmed first because Color.parseColor accepts only forms
            // such as "#RRGGBB", "#AARRGGBB" or colour names, and throws IllegalArgumentException
            // on anything else.
            colors[0] = Color.parseColor(foundExerciseBean.getCategoryInfo().getColorStart().trim());
            colors[1] = Color.parseColor(foundExerciseBean.getCategoryInfo().getColorEnd().trim());
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The gradient runs from the start colour at the top-left to the end colour at the
            // bottom-right.
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
            gradientDrawable.setColors(colors);
            // The radius is 3 times the value from DensityUtil.getScreenDendity, for example 9 px
            // when it returns 3.0.
            gradientDrawable.setCornerRadius(3.0f * DensityUtil.getScreenDendity(mContext));
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            activityTagTv.setBackground(gradientDrawable);
            activityTagTv.setText(foundExerciseBean.getCategoryInfo().getName());
        } else {
            activityTagTv.setBackground(null);
            activityTagTv.setText("");
        }
        // Both formatters use the device's default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
        SimpleDateFormat timeDateFormat = new SimpleDateFormat("HH:mm");
        // getStartTime is in seconds; the multiplication by 1000L is done in long arithmetic and
        // yields the milliseconds that Date and format expect.
        String week = DateUtil.getWeekOfDate(new Date(foundExerciseBean.getStartTime() * 1000L));

        // The text is month.day, a space, the weekday text from DateUtil, then " | " and the
        // 24-hour time.
        activityTimeTv.setText(dateFormat.format(foundExerciseBean.getStartTime() * 1000L)+ " "+ week+" | "+timeDateFormat.format(foundExerciseBean.getStartTime() * 1000L));

        holder.itemView.setOnClickListener(v -> {
            if (isHomePageSource){
                MobAgentUtils.addAgent(mContext,"xqd_homepage_activity_card",new Pair<>("name",foundExerciseBean.getTitle()));
            }else {
                MobAgentUtils.addAgent(mContext,"xqd_Secondarypage_activity_card",new Pair<>("name",foundExerciseBean.getTitle()));
            }
            // The uid is converted to a string to compare with the stored user uid;
            // TextUtils.equals also counts two nulls as equal.
            if (TextUtils.equals(String.valueOf(foundExerciseBean.getUid()),(UserConfig.getInstance().getUid()))){
                ARouter.getInstance().build("/app/AuthorExerciseDetailActivity")
                        .withInt("activityId",foundExerciseBean.getId())
                        .navigation(mContext);
            }else {
                ARouter.getInstance().build("/app/TouristExerciseDetailActivity")
                        .withInt("activityId",foundExerciseBean.getId())
                        .navigation(mContext);
            }


        });

        // Only secondary-page lists send this extra event. The card exposure below is sent in both
        // cases despite its homepage name.
        if (!isHomePageSource){
            MobAgentUtils.addAgent(mContext,"xqd_Secondarypage_exposure");
        }
        MobAgentUtils.addAgent(mContext,"xqd_homepage_activity_card_exposure",new Pair<>("name",foundExerciseBean.getTitle()),new Pair<>("pagename",mPageName));

    }

    public void setHomePageSource(boolean source){
        isHomePageSource = source;
    }
    public void setPageName(String pageName){
        mPageName = pageName;
    }
}
