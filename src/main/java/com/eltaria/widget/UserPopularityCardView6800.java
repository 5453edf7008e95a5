/*
 * Chat-page banner that fetches the user's popularity status and then either hides itself or shows
 * a styled prompt. initCardView looks up the card's child views by id, starts the fetch, and wires
 * the two buttons; the fetch callback chooses the visibility and styling on the main thread. The
 * improve button opens the popularity screen. The close button hides the card, calls
 * closeDialogPop and writes two flags to the user's preferences.
 */
package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.PopularityInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.UserPopularityInfoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserPopularityCardView6800 extends ConstraintLayout {
    public UserPopularityCardView6800(@NonNull Context context) {
        super(context);
    }

    private ConstraintLayout userPopularityCardRootCl;
    private ImageView cardStatusIv;
    private TextView cardTipTv;
    private TextView upCardTv;
    private ImageView cardCloseIv;

    public UserPopularityCardView6800(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPopularityCardView6800(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sends closeDialogPop(9) on an io thread and ignores success; on failure it shows the server
     * message as a toast only for positive codes and returns true only then.
     */
    private void setClosePop() {
        RetrofitManager.getRetrofit().create(IBaseApi.class).closeDialogPop(9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<String>(getContext()) {
                            @Override
                            public void onSuccess(String data) throws Exception {

                            }
                        }, new ThrowableConsumer(getContext()) {
                            @Override
                            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(UserPopularityCardView6800.this.getContext(), errorMsg);
                                    return true;
                                }
                                return false;
                            }
                        });


    }

    /**
     * mContext is used for analytics and navigation, while the request consumers use the view's
     * own getContext().
     */
    public void initCardView(Context mContext) {
        // The five ids must already be children of this layout; upCardTv and cardCloseIv are
        // dereferenced below without checks, and each call starts a new fetch and replaces both
        // listeners.
        userPopularityCardRootCl = findViewById(R.id.userPopularityCardRootCl);
        cardStatusIv = findViewById(R.id.cardStatusIv);
        cardTipTv = findViewById(R.id.cardTipTv);
        upCardTv = findViewById(R.id.upCardTv);
        cardCloseIv = findViewById(R.id.cardCloseIv);
        // 获取人气信息
        RetrofitManager.getRetrofit().create(IBaseApi.class).fetchPopularityInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PopularityInfoBean>(getContext()) {
                               @Override
                               public void onSuccess(PopularityInfoBean data) {
                                   // The card stays hidden when there is no data, when
                                   // checkInfoProgress returns true, when isRecommend is not 1, or
                                   // when isPopularity is 1. For example, isRecommend 1 and
                                   // isPopularity 0 with checkInfoProgress false shows it.
                                   if (data == null) {
                                       setVisibility(GONE);
                                       return;
                                   }
                                   if (UserPopularityInfoUtils.checkInfoProgress()) {
                                       setVisibility(GONE);
                                       return;
                                   }
                                   if (data.getIsRecommend() != 1) {
                                       setVisibility(GONE);
                                       return;
                                   }
                                   if (data.getIsPopularity() == 1) {
                                       setVisibility(GONE);
                                       return;
                                   }
                                   // The card becomes visible before styling, so a level other
                                   // than 1, 2 or 3 shows the layout's own default text and
                                   // colors.
                                   setVisibility(VISIBLE);

                                   // 上报展示卡片
                                   MobAgentUtils.addAgent(mContext, "xqd_show_chatpage_popularity_banner");
                                   // Levels 1 and 2 share the warning style with white text, a
                                   // white outline and white icons; level 3 uses #1E1E1E text and
                                   // outline with the rising icon.
                                   if (data.getLevel() == 1 || data.getLevel() == 2) {
                                       // 新消息少
                                       cardTipTv.setText("您新消息少，可提升曝光");
                                       cardStatusIv.setImageResource(R.mipmap.icon_white_warn);
                                       userPopularityCardRootCl.setBackgroundResource(R.drawable.shape_f5f5f55_r4);
                                       cardTipTv.setTextColor(Color.parseColor("#FFFFFF"));
                                       upCardTv.setTextColor(Color.parseColor("#FFFFFF"));
                                       upCardTv.setBackgroundResource(R.drawable.shape_stroke_ffffff_r);
                                       cardCloseIv.setImageResource(R.mipmap.icon_white_close_24);

                                   } else if (data.getLevel() == 3) {
                                       // 人气较高
                                       cardTipTv.setText("您人气较高,可继续提升");
                                       cardStatusIv.setImageResource(R.mipmap.icon_popularity_up_6800);
                                       userPopularityCardRootCl.setBackgroundResource(R.drawable.shape_f5f5ff_r4);
                                       cardTipTv.setTextColor(Color.parseColor("#1E1E1E"));
                                       upCardTv.setTextColor(Color.parseColor("#1E1E1E"));
                                       upCardTv.setBackgroundResource(R.drawable.shape_stroke_1e1e1e_r);
                                       cardCloseIv.setImageResource(R.mipmap.icon_black_close_24);
                                   }

                               }
                           }, new ThrowableConsumer(getContext()) {
                               // Any failure hides the card; the return value is true only for
                               // positive codes.
                               @Override
                               public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                   setVisibility(GONE);
                                   return code > 0;
                               }
                           }

                );

        // Listeners are attached at once, before the fetch returns, so they are ready whenever the
        // card becomes visible.
        upCardTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_click_chatpage_popularity_banner_improve");
                ARouter.getInstance().build("/app/PopularityInfoActivity").navigation(mContext);
            }
        });

        cardCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_click_chatpage_popularity_banner_close");
                // Hiding happens right away, whatever closeDialogPop returns.
                setVisibility(GONE);
                setClosePop();
                // HIDE_POPULARITY_CARD_6900_TODAY is set to true and HIDE_POPULARITY_CARD_6900_TIP
                // is reset to 0 in the user-scoped store.
                SpManager.getUserInstance().putBoolean(SpContants.HIDE_POPULARITY_CARD_6900_TODAY, true);
                SpManager.getUserInstance().putInt(SpContants.HIDE_POPULARITY_CARD_6900_TIP, 0);
            }
        });

    }


}
