/*
 * Shows an in-feed banner for a popularity boost that is running or has finished. Its progress bar
 * grows by animation when a later call reports more progress. setData reads two per-day dismissal
 * dates, calls fetchPopularityInfo, and binds the titles, click targets and bar on the main
 * thread. Closing writes today's date for each active state, which keeps the banner hidden for
 * that state until the date changes. The static getPro turns a level and a day count into the bar
 * fraction and is shared with FindFriendPopularFloatView.
 */
package com.eltaria.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.component.FriendlyShaderProView;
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

public class FindFriendPopularView extends ConstraintLayout {
    public FindFriendPopularView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this view so that setData can find its children by id.
     */
    public FindFriendPopularView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_find_friend_popular, this);
    }

    /**
     * Adds 2, 4 or 6 to the day count for levels 1, 2 and 3, divides by 7 and caps the result at
     * 1. For example, level 1 on day 3 gives 5/7 ≈ 0.714, and level 3 already reaches 1 on day 1.
     * Any other level returns 0, which gives the bar zero width.
     */
    public static float getPro(int realLevel, int day) {
        //进度 = (天数 + 2 * 等级) / 7，最大为 1
        if (realLevel == 1) {
            return Math.min(1, ((day + 2) / 7f));
        }
        if (realLevel == 2) {
            return Math.min(1, ((day + 4) / 7f));
        }
        if (realLevel == 3) {
            return Math.min(1, ((day + 6) / 7f));
        }
        return 0;
    }

    /**
     * Each call starts a new request and replaces the listeners. The progress left by an earlier
     * call decides whether the bar jumps to its new size or animates.
     */
    public void setData() {

        final String dayValue1 = SpManager.getUserInstance().getString(SpContants.HIDE_FRIEND_POPULAR_TIP_1);
        final String dayValue2 = SpManager.getUserInstance().getString(SpContants.HIDE_FRIEND_POPULAR_TIP_2);
        // Returns early only when both states were closed today. If just one was closed, the
        // request still runs, and the check further down hides the banner unless the other state
        // is active.
        if (DateUtil.getCurrentDate().equals(dayValue1) && DateUtil.getCurrentDate().equals(dayValue2)) {
            return;
        }

        final TextView popularTitleTv = findViewById(R.id.popularTitleTv);
        final RoundRectImageView proIv = findViewById(R.id.proIv);
        final FriendlyShaderProView shaderProView = findViewById(R.id.shaderProView);
        final TextView continueTv = findViewById(R.id.continueTv);
        final ImageView closeIv = findViewById(R.id.closeIv);

        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .fetchPopularityInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PopularityInfoBean>(getContext()) {
                    @Override
                    public void onSuccess(final PopularityInfoBean popularityInfoBean) {
                        if (popularityInfoBean == null) {
                            setVisibility(GONE);
                            return;
                        }
                        if (popularityInfoBean.getIsRecommend() != 1) {
                            setVisibility(GONE);
                            return;
                        }
                        // A state is shown only if it is active and was not dismissed today. When
                        // both flags are 1, the finished state decides the analytics events, and
                        // the close stores both dates.
                        if ((popularityInfoBean.getIsPopularity() == 1 && !DateUtil.getCurrentDate().equals(dayValue1)) || (popularityInfoBean.getIsStopPopularity() == 1 && !DateUtil.getCurrentDate().equals(dayValue2))) {
                            setVisibility(VISIBLE);
                            //横幅曝光
                            if (popularityInfoBean.getIsStopPopularity() == 1) {
                                MobAgentUtils.addAgent(getContext(), "xqd_show_homepage_upgradecompleted_banner");
                            } else {
                                MobAgentUtils.addAgent(getContext(), "xqd_show_homepage_Improving_banner");
                            }
                            // The whole view is the tap target. Its click events follow the same
                            // finished-first choice as the exposure events above, and every tap
                            // also logs the generic card event.
                            final OnClickListener onClickListener = new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (popularityInfoBean.getIsStopPopularity() == 1) {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_upgradecompleted_banner_improve");
                                    } else {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_Improving_banner_view");
                                    }
                                    MobAgentUtils.addAgent(getContext(), "xqd_click_home_card");
                                    ARouter.getInstance()
                                            .build("/app/PopularityInfoActivity")
                                            .navigation(getContext());
                                }
                            };

                            setOnClickListener(onClickListener);
                            closeIv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (popularityInfoBean.getIsStopPopularity() == 1) {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_upgradecompleted_banner_close");
                                    } else {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_Improving_banner_close");
                                    }
                                    // Each active state is stored, so closing with both flags set
                                    // hides both the running and the finished banner for the day.
                                    if (popularityInfoBean.getIsPopularity() == 1) {
                                        SpManager.getUserInstance().putString(SpContants.HIDE_FRIEND_POPULAR_TIP_1, DateUtil.getCurrentDate());
                                    }
                                    if (popularityInfoBean.getIsStopPopularity() == 1) {
                                        SpManager.getUserInstance().putString(SpContants.HIDE_FRIEND_POPULAR_TIP_2, DateUtil.getCurrentDate());
                                    }
                                    setVisibility(GONE);
                                }
                            });
                            UserPopularityInfoUtils.setPopularityInfoData(popularityInfoBean);
                            // The running state takes priority for the texts, while the finished
                            // state takes priority for analytics. So with both flags set, the
                            // banner reads as running but reports finished-state events.
                            if (popularityInfoBean.getIsPopularity() == 1) {
                                popularTitleTv.setText("您的人气提升中...");
                                continueTv.setText("去查看");
                            } else if (popularityInfoBean.getIsStopPopularity() == 1) {
                                popularTitleTv.setText("您的人气已提升完毕...");
                                continueTv.setText("再次提升");
                            }

                            float pro = FindFriendPopularView.getPro(popularityInfoBean.getRealLevel(), popularityInfoBean.getDayNum());

                            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) proIv.getLayoutParams();
                            // oldWidth is the width the bar was left at, either by the layout or
                            // by a previous call, and it is where the animation starts.
                            int oldWidth = layoutParams.width;
                            int targetWidth = (int) (194 * pro * DensityUtil.getScaledDensity(getContext()));
                            // A shader progress of 0 is treated as the first binding, so the bar
                            // and the shader are set at once without animation.
                            if (shaderProView.getProgress() == 0) {
                                layoutParams.width = targetWidth;
                                proIv.setLayoutParams(layoutParams);
                                shaderProView.setProgress((int) (pro * 100));
                            } else {
                                // When neither the width nor the percentage grows, the new values
                                // are applied at once. The percentage is the fraction truncated to
                                // an int, so 0.714 becomes 71.
                                if ((targetWidth <= oldWidth && ((int) (pro * 100)) <= shaderProView.getProgress())) {
                                    layoutParams.width = targetWidth;
                                    proIv.setLayoutParams(layoutParams);
                                    shaderProView.setProgress((int) (pro * 100));
                                } else {
                                    // Otherwise the bar width and the shader progress both animate
                                    // over 1000 ms from their current values. For example, going
                                    // from level 1 day 2 (4/7, 57) to level 1 day 3 (5/7, 71)
                                    // animates the shader from 57 to 71 while the width grows to
                                    // match.
                                    ValueAnimator valueAnimator = ValueAnimator.ofInt(oldWidth, targetWidth);
                                    valueAnimator.setDuration(1000);
                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int animatedValue = (int) animation.getAnimatedValue();
                                            // The same LayoutParams object is changed and set
                                            // again on every frame, so the bar is laid out again
                                            // with each new width.
                                            layoutParams.width = animatedValue;
                                            proIv.setLayoutParams(layoutParams);
                                        }
                                    });

                                    ValueAnimator valueAnimator1 = ValueAnimator.ofInt(shaderProView.getProgress(), (int) (pro * 100));
                                    valueAnimator1.setDuration(1000);
                                    valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int animatedValue = (int) animation.getAnimatedValue();
                                            shaderProView.setProgress(animatedValue);
                                        }
                                    });

                                    valueAnimator.start();
                                    valueAnimator1.start();
                                }

                            }
                        } else {
                            // Neither state is active and undismissed today, so the whole view
                            // hides.
                            setVisibility(GONE);
                        }

                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        // Gives true for codes above zero and false otherwise; how that result is
                        // used is left to ThrowableConsumer.
                        return code > 0;
                    }
                });
    }
}
