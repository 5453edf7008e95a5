/*
 * Shows one of two dismissible cards on the find-friend screen. When
 * UserPopularityInfoUtils.checkInfoProgress() is true it shows a prompt to complete the profile;
 * otherwise it shows a popularity banner filled from fetchPopularityInfo. Both constructors
 * inflate the same layout, and setData must be called after construction to pick and bind a card.
 * Dismissing either card writes today's date under HIDE_FRIEND_POPULAR_TIP, and setData then does
 * nothing for the rest of that day unless setCheckShow(false) was called first. The banner's bar
 * width comes from FindFriendPopularView.getPro, which the in-feed popularity view also uses.
 */
package com.eltaria.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.PopularityInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.UserPopularityInfoUtils;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FindFriendPopularFloatView extends ConstraintLayout {

    /**
     * When true, a dismissal stored for today stops setData from touching any view. When false,
     * setData binds a card even after a close earlier today.
     */
    private boolean checkShow = true;

    public FindFriendPopularFloatView(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_find_friend_popular_float, this);
    }

    /**
     * This constructor, like the single-argument one, inflates the layout so that setData finds
     * its child views.
     */
    public FindFriendPopularFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_find_friend_popular_float, this);
    }

    /**
     * Returns this so the call can be chained, for example setCheckShow(false).setData().
     */
    public FindFriendPopularFloatView setCheckShow(boolean checkShow) {
        this.checkShow = checkShow;
        return this;
    }

    /**
     * Must run after inflation, since every child is looked up by id here. Each call attaches
     * fresh listeners, and in the banner branch it also starts a new request.
     */
    public void setData() {
        final ViewGroup popularCl = findViewById(R.id.popularCl);
        final ViewGroup infoCl = findViewById(R.id.infoCl);
        final String dayValue = SpManager.getUserInstance().getString(SpContants.HIDE_FRIEND_POPULAR_TIP);
        // The stored value is compared as a string with DateUtil.getCurrentDate(), so a close only
        // holds for the day it was written. On an early return the views keep whatever visibility
        // the layout or an earlier call gave them.
        if (DateUtil.getCurrentDate().equals(dayValue) && checkShow) {
            return;
        }
        if (UserPopularityInfoUtils.checkInfoProgress()) {
            //补全资料
            infoCl.setVisibility(VISIBLE);
            popularCl.setVisibility(GONE);
            final TextView completeTv = findViewById(R.id.completeTv);
            final View infoCloseIv = findViewById(R.id.infoCloseIv);
            infoCl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(getContext(), "xqd_makefriends_popularity_card_information");
                    ARouter.getInstance()
                            .build("/app/CompleteInfoActivity")
                            .navigation(getContext());
                }
            });
            infoCloseIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The banner close below writes the same key, so closing either card makes
                    // later calls with checkShow true skip both cards until the date changes.
                    SpManager.getUserInstance().putString(SpContants.HIDE_FRIEND_POPULAR_TIP, DateUtil.getCurrentDate());
                    infoCl.setVisibility(GONE);
                }
            });
            MobAgentUtils.addAgent(getContext(), "xqd_show_makefriends_popularity_card");
        } else {
            //人气
            infoCl.setVisibility(GONE);
            final TextView popularTitleTv = findViewById(R.id.popularTitleTv);
            final RoundRectImageView proIv = findViewById(R.id.proIv);
            final TextView continueTv = findViewById(R.id.continueTv);
            final ImageView closeIv = findViewById(R.id.closeIv);
            final OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_popularity_banner_close");
                    SpManager.getUserInstance().putString(SpContants.HIDE_FRIEND_POPULAR_TIP, DateUtil.getCurrentDate());
                    popularCl.setVisibility(GONE);
                }
            };
            closeIv.setOnClickListener(onClickListener);
            // The request runs on the io scheduler and its result arrives on the main thread,
            // which the view updates below rely on. This code only makes popularCl visible once a
            // qualifying response arrives.
            RetrofitManager.getRetrofit().create(IBaseApi.class)
                    .fetchPopularityInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<PopularityInfoBean>(getContext()) {
                        @Override
                        public void onSuccess(PopularityInfoBean popularityInfoBean) {
                            // A missing body or an isRecommend other than 1 hides the banner.
                            if (popularityInfoBean == null) {
                                popularCl.setVisibility(GONE);
                                return;
                            }
                            if (popularityInfoBean.getIsRecommend() != 1) {
                                popularCl.setVisibility(GONE);
                                return;
                            }
                            // The banner only appears when neither flag is set, meaning no boost
                            // is running or finished. Those two states are the ones
                            // FindFriendPopularView shows.
                            if ((popularityInfoBean.getIsPopularity() == 0 && popularityInfoBean.getIsStopPopularity() == 0)) {
                                popularCl.setVisibility(VISIBLE);
                                MobAgentUtils.addAgent(getContext(), "xqd_show_homepage_popularity_banner");
                                UserPopularityInfoUtils.setPopularityInfoData(popularityInfoBean);
                                // Levels 1 and 2 invite a boost and level 3 invites continuing
                                // one. Any other level leaves both texts as the layout set them.
                                if (popularityInfoBean.getRealLevel() == 1) {
                                    popularTitleTv.setText("您的人气较低,收到消息量少");
                                    continueTv.setText("提升人气");
                                } else if (popularityInfoBean.getRealLevel() == 2) {
                                    popularTitleTv.setText("您的人气一般,收到消息量少");
                                    continueTv.setText("提升人气");
                                } else if (popularityInfoBean.getRealLevel() == 3) {
                                    popularTitleTv.setText("您的人气较高,收到消息量多");
                                    continueTv.setText("继续提升");
                                }
                                float pro = FindFriendPopularView.getPro(popularityInfoBean.getRealLevel(), popularityInfoBean.getDayNum());
                                final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) proIv.getLayoutParams();
                                // The 194 base is scaled by the density and the progress fraction.
                                // For example, level 2 on day 1 gives (1 + 4) / 7 ≈ 0.714, and at
                                // a scaled density of 3 that is 194 × 0.714 × 3 ≈ 415.7, truncated
                                // to 415 px.
                                int targetWidth = (int) (194 * pro * DensityUtil.getScaledDensity(getContext()));
                                layoutParams.width = targetWidth;
                                proIv.setLayoutParams(layoutParams);
                                popularCl.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_popularity_banner_improve");
                                        ARouter.getInstance()
                                                .build("/app/PopularityInfoActivity")
                                                .navigation(getContext());
                                    }
                                });
                            } else {
                                // Either flag being set hides the banner.
                                popularCl.setVisibility(GONE);
                            }
                        }
                    }, new ThrowableConsumer(getContext()) {
                        @Override
                        public boolean onErrorAll(int code, String error) throws Exception {
                            // Returns true only for a positive code; what that boolean changes is
                            // decided inside ThrowableConsumer.
                            return code > 0;
                        }
                    });
        }
    }

}
