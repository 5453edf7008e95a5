/*
 * Builds a user profile card from a UserInfoBean. The constructor binds nothing, so every view
 * field stays null until init runs. init inflates the card layout into this LinearLayout, looks up
 * its child views and fills them: the nickname, a level icon via GlideUtil with a fallback mipmap,
 * an island-age line, the avatar through UserHeaderView's builder, and a shadow background on
 * infoCl. An optional decoration image loads asynchronously and replaces that background when it
 * is ready. The last step, initFollowLayout, builds the row of tag chips.
 */
package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltaria.base.R;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.shadow.ShadowDrawable;

public class UserinfoCardView extends LinearLayout {

    /**
     * Set only in init; the dip2px conversions and the Glide decoration load use it.
     */
    private Context mContext;

    private TextView userNameTV;
    private TextView infoIslandTv;
    private LinearLayout flowLayout;
    private UserHeaderView headIV;
    private ConstraintLayout infoCardBackgroundCl;
    private ConstraintLayout infoCl;
    private ImageView gradeIV;


    public UserinfoCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Rebuilds the tag row in a fixed order: gender, age, zodiac, then at most one city chip. Each
     * chip after gender gets a left margin of 10 × scaledDensity pixels, truncated to int; for
     * example, a scaledDensity of 2.7 gives 27 px.
     */
    private void initFollowLayout(UserInfoBean info) {

        // Clearing first keeps repeated calls from stacking duplicate chips.
        flowLayout.removeAllViews();
        // A gender of 2 gives the female label, and any other value, including 0, gives the male
        // label. This chip leads the row, so it gets no margin.
        flowLayout.addView(ViewFactory.createTextView2(getContext(),info.getGender() == 2?"女":"男","#FF003D"));

        // An age of zero or less counts as absent and adds no chip.
        if(info.getAge()>0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (getContext().getResources().getDisplayMetrics().scaledDensity * 10);
            flowLayout.addView(ViewFactory.createTextView2(getContext(), info.getAge() + "岁","#FFBC08"), params);
        }
        // An empty zodiac or the literal unknown marker is skipped; otherwise the chip shows the
        // zodiac prefix followed by the value.
        if(!TextUtils.isEmpty(info.getZodiac())&&!"未知".equals(info.getZodiac())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (getContext().getResources().getDisplayMetrics().scaledDensity * 10);
            flowLayout.addView(ViewFactory.createTextView2(getContext(), "属"+info.getZodiac(), "#2877FF"),params);
        }
        // currentCity wins; cityName is checked only when currentCity is empty or the unknown
        // marker, so the row never holds two city chips.
        if(!TextUtils.isEmpty(info.getCurrentCity())&&!"未知".equals(info.getCurrentCity())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (getContext().getResources().getDisplayMetrics().scaledDensity * 10);
            flowLayout.addView(ViewFactory.createTextView2(getContext(), info.getCurrentCity(),"#3DE480"),params);
        } else if(!TextUtils.isEmpty(info.getCityName())&&!"未知".equals(info.getCityName())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (getContext().getResources().getDisplayMetrics().scaledDensity * 10);
            flowLayout.addView(ViewFactory.createTextView2(getContext(), info.getCityName(),"3DE480"),params);
        }

    }

    public void init(Context context, UserInfoBean info) {
        mContext = context;
        // Because the layout is inflated with this as root, the returned view is this card, and
        // the lookups below search the freshly attached children.
        View interestingPeopleBig = View.inflate(context, R.layout.layout_userinfo_card, this);

        infoCl = (ConstraintLayout) interestingPeopleBig.findViewById(R.id.infoCl);
        infoCardBackgroundCl = (ConstraintLayout) interestingPeopleBig.findViewById(R.id.infoCardBackgroundCl);
        userNameTV = (TextView) interestingPeopleBig.findViewById(R.id.userNameTV);
        gradeIV = interestingPeopleBig.findViewById(R.id.gradeIV);
        infoIslandTv = interestingPeopleBig.findViewById(R.id.infoIslandTv);
        flowLayout = interestingPeopleBig.findViewById(R.id.flowLayout);

        headIV = interestingPeopleBig.findViewById(R.id.headIV);

        userNameTV.setText(info.getNickname());
        GlideUtil.loadImage(getContext(),info.getLevelIcon(),gradeIV,R.mipmap.icon_grade_level1_1);

        // A flag of 0 masks both counts with asterisks. Otherwise any count that is not positive
        // prints as 0; for example, islandAge -1 and continuity 5 show 0 and 5.
        if(info.getIsShowLandAge()==0){
            infoIslandTv.setText("岛龄*天｜连续登岛*天");
        }else {
            infoIslandTv.setText(String.format("岛龄%s天｜连续登岛%s天",info.getIslandAge() >0?String.valueOf(info.getIslandAge()):"0"
                    ,info.getContinuityIslandDay()>0?String.valueOf(info.getContinuityIslandDay()):"0"));
        }

        // The avatar's settings are chained on the header's builder and applied together by
        // build(); the VIP animation flag is always passed as true.
        headIV.with()
                .setType(info.getType())
                .setAvatar(info.getAvatar())
                .setIsLive(info.getIsLive())
                .setLiveUrl(info.getLiveUrl())
                .setUid(String.valueOf(info.getUid()))
                .setShowVip(info.getIsShow())
                .setPlayVipAnim(true)
                .setDecoration(info.getAvatarDecoration())
                .setAvatarStatus(info.getAvatarStatus())
                .build();

        // Gives infoCl a white shadow drawable, with the 8 and 1 dp values converted to pixels for
        // the current screen. The shadow colour's leading 0x1a alpha makes it about 10% opaque.
        ShadowDrawable.setShadowDrawable(infoCl, Color.parseColor("#FFFFFF"), DisplayUtil.dip2px(mContext, 8.0f),
                Color.parseColor("#1aBFC5D4"), DisplayUtil.dip2px(mContext, 1.0f), 0, 0);

        // When a decoration URL is present, Glide fetches it asynchronously and its callback
        // overwrites the shadow background set just above. Until then, or if the load never
        // delivers, the shadow stays.
        if(!TextUtils.isEmpty(info.getProfileDecoration().getPersonal_card_icon())) {
            Glide.with(mContext).load(info.getProfileDecoration().getPersonal_card_icon()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@androidx.annotation.NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    infoCl.setBackground(resource);
                }
            });
        }

        // The tag chips are built last, after every other view has been filled.
        initFollowLayout(info);
    }

}
