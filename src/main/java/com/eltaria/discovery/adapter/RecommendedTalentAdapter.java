/*
 * Binds recommended-user entries into the talent item layout. Each row gets an avatar, level icon,
 * name, gender-tinted backgrounds, a gender/city line, a slogan and interest tags, plus a follow
 * button whose look comes from the follow and fan flags. The first row's heading comes from the
 * tab list and index stored by setAdapterTabData, so that call must happen before any row is
 * bound. Tapping follow sends the same follow request either at once or after a confirm dialog,
 * depending on the current flag. On success the request flips the entry's flag locally and redraws
 * the whole list.
 */
package com.eltaria.discovery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.entity.IntelligentEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

/**
 * 优秀达人推荐列表适配器
 */
public class RecommendedTalentAdapter extends ListBaseAdapter<IntelligentEntity.ListBean> {

    /**
     * Tab list and selected index given by setAdapterTabData; binding reads them only to build the
     * heading on row 0.
     */
    private List<IntelligentEntity.TableBean> mTabDatas;
    private int mTabIndex;
    /**
     * Page name sent as the analytics parameter when a not-yet-followed user is followed.
     */
    private String pagename;

    public RecommendedTalentAdapter(Context context, String pagename) {
        super(context);
        this.pagename = pagename;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_talent_info;
    }

    /**
     * 绑定达人条目数据到界面上
     *
     * @param holder 视图持有者
     * @param i      条目位置
     */
    @Override
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        // The exposure event is sent on every bind, so it fires again whenever the row is rebound,
        // including after the full redraw that follows a follow request.
        IntelligentEntity.ListBean bean = mDataList.get(i);

        //埋点
        MobAgentUtils.addAgent(mContext, "xqd_community_quality_author", new Pair<>("uid", (bean.getUid()) + ""));


        int position = i;
        TextView titleView = holder.getView(R.id.tv_talent_title);

        // Only row 0 shows a heading. If the tab title is exactly the literal, it is shown
        // unchanged; any other title gets the suffix appended, e.g. "游戏" becomes "游戏达人".
        if ("闲趣之星".equals(mTabDatas.get(mTabIndex).getTitle()) && position == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("闲趣之星");
        } else if (position == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mTabDatas.get(mTabIndex).getTitle() + "达人");
        } else {
            // Holders are recycled, so every row other than 0 must hide the heading again.
            titleView.setVisibility(View.GONE);
        }

        UserHeaderView headerImg = holder.getView(R.id.headIV);
        headerImg.with().setType(bean.getType())
                .setAvatar(bean.getAvatar())
                .setIsLive(bean.getIsLive()).setLiveUrl(bean.getLiveUrl())
                .setUid(String.valueOf(bean.getUid())).setShowVip(bean.getIsShow())
                .setDecoration(bean.getAvatarDecoration()).setAvatarStatus(bean.getAvatarStatus())
                .build();
        ImageView rank = (ImageView) holder.getView(R.id.gradeIV);
        GlideUtil.loadImage(mContext, bean.getLevelIcon(), rank, R.mipmap.icon_grade_level1_1);
        TextView nameTv = (TextView) holder.getView(R.id.userNameTV);
        nameTv.setText(bean.getNickname());
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.container);
        // mutate() gives this view its own drawable state, so the tint set below does not spread
        // to other views that share the same background drawable.
        if (linearLayout.getBackground() != null) {
            linearLayout.getBackground().mutate();
        }
        // Gender 2 gets the warm tint; every other value, including unknown ones, gets the blue
        // tint.
        if (bean.getGender() == 2) {
            linearLayout.getBackground().setTint(Color.parseColor("#FFF3F1"));
        } else {
            linearLayout.getBackground().setTint(Color.parseColor("#ECF6FF"));
        }

        linearLayout.setOnClickListener((v) -> {
            ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
        });
        TextView follow = (TextView) holder.getView(R.id.isFollowTV);
        // The follow button is hidden on the signed-in user's own entry.
        if (bean.getUid().equals(UserConfig.getInstance().getUid())) {
            follow.setVisibility(View.GONE);
        } else {
            follow.setVisibility(View.VISIBLE);
            // A flag of 0 shows the orange follow prompt. Any other value shows "相互关注" when the
            // fan flag is also 1, and "已关注" otherwise.
            if (bean.getIsFollow() == 0) {
                follow.setBackgroundResource(R.drawable.shape_ff7011_r);
                follow.setTextColor(Color.WHITE);
                follow.setText("关注");
            } else {
                if (bean.getIsFollow() == 1 && bean.getIsFans() == 1) {
                    follow.setBackgroundResource(R.drawable.shape_f7f8fa_r);
                    follow.setTextColor(Color.parseColor("#4D4D4D"));
                    follow.setText("相互关注");
                } else {
                    follow.setBackgroundResource(R.drawable.shape_f7f8fa_r);
                    follow.setTextColor(Color.parseColor("#4D4D4D"));
                    follow.setText("已关注");
                }
            }
        }

        TextView tv = (TextView) holder.getView(R.id.userInfoTV);
        String inse = "";
        // The line reads "genderName / city" when a city is present, and only the gender name when
        // the city is null or empty.
        if (!TextUtils.isEmpty(bean.getCurrentCity())) {
            inse = " / " + bean.getCurrentCity();
        }
        tv.setText(new StringBuffer().append(bean.getGenderName()).append(inse).toString());

        RelativeLayout rlTalent = holder.getView(R.id.rl_talent);
        // The card background follows the same gender rule as the container tint above: 2 versus
        // everything else.
        if (bean.getGender() == 2) {
            rlTalent.setBackground(mContext.getDrawable(R.drawable.shape_talent_ffd4cd_r5));
        } else {
            rlTalent.setBackgroundColor(Color.parseColor("#C8E5FF"));
            rlTalent.setBackground(mContext.getDrawable(R.drawable.shape_talent_1a7c63fb_r5));
        }

        TextView slogan = (TextView) holder.getView(R.id.tv_talent_slogan);
        // The recommendation text is used unless it is blank after trimming; a value of only
        // spaces falls back to the plain introduction.
        if (TextUtils.isEmpty(bean.getRecommendIntroduction().trim())) {
            slogan.setText(bean.getIntroduction());
        } else {
            slogan.setText(bean.getRecommendIntroduction());
        }

        RecyclerView tagView = (RecyclerView) holder.getView(R.id.tags);
        ViewFactory.bindRvTags(tagView, bean.getUserInterest());

        headerImg.setOnClickListener((v) -> {
            ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
        });

        // A nonzero follow flag routes through a confirm dialog, while 0 follows at once. Both
        // paths send the same follow call with the user's uid.
        follow.setOnClickListener(v -> {
            if (bean.getIsFollow() != 0) {
                ADialog adialog = ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_success)
                        .viewVisible(R.id.iconIV, View.GONE)
                        .viewVisible(R.id.contentTV, View.GONE)
                        .viewText(R.id.titleTV, "是否取消关注?")
                        .width(0.8f)
                        .height(-2)
                        .viewText(R.id.cancelTV, "取消")
                        .viewText(R.id.confirmTV, "确定")
                        .viewOnClickDismissListener(R.id.cancelTV, null)
                        .viewOnClickDismissListener(R.id.confirmTV, (dialogView, v1) -> {
                            // Pressing the confirm button dismisses the dialog and sends the
                            // request. The request runs on the io scheduler, and its result is
                            // delivered on the main thread so the views can be updated.
                            Retrofit retrofit = RetrofitManager.getRetrofit();
                            IAppApi iAppApi = retrofit.create(IAppApi.class);
                            iAppApi.follow(bean.getUid())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new JsonConsumer<String>(mContext) {
                                        @Override
                                        public void onSuccess(String content) {
                                            // Flips the flag (1 becomes 0, and 0 becomes 1)
                                            // instead of reading state back from the server, then
                                            // redraws every row so the button restyles.
                                            bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);
                                            notifyDataSetChanged();
                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int code, String message) throws Exception {
                                            // A toast appears only for a positive error code, and
                                            // the method returns true exactly in that case.
                                            if (code > 0) { AppToast.showShortText(mContext, message); }
                                            return code > 0;
                                        }
                                    });
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create();

                adialog.show();
            } else {
                // These analytics events are sent only on the direct-follow path, never from the
                // confirm dialog.
                MobAgentUtils.addAgent(mContext, "xqd_community_quality_author_follow", new Pair<>("pagename", pagename));
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_fans_attention");

                Retrofit retrofit = RetrofitManager.getRetrofit();
                IAppApi iAppApi = retrofit.create(IAppApi.class);
                iAppApi.follow(bean.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String content) {
                                bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);
                                notifyDataSetChanged();
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                if (code > 0) { AppToast.showShortText(mContext, message); }
                                return code > 0;
                            }
                        });
            }
        });
    }

    /**
     * Stores the caller's list reference and index as given. Call this before items are bound,
     * because binding dereferences mTabDatas at mTabIndex.
     */
    public void setAdapterTabData(List<IntelligentEntity.TableBean> tabDatas, int tabIndex) {
        this.mTabDatas = tabDatas;
        this.mTabIndex = tabIndex;
    }
}
