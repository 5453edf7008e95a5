/*
 * Binds a mixed search result list in which a String entry becomes a section title row and a
 * SearchExperienceBean.ListBean entry becomes a user card, both drawn from the single item layout.
 * A user card fills the avatar, interest tags, follow icon, name, level icon, recommendation
 * reason, profile line and introduction, and opens the user detail screen from the card or the
 * avatar. The follow icon calls the same follow endpoint whether the user is followed or not,
 * asking for confirmation first when already following. On success the bean's isFollow flag is
 * flipped and the whole list is redrawn.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.SearchExperienceBean;
import com.eltaria.common.net.IAppApi;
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

public class SearchExperienceAdapter extends ListBaseAdapter<Object> {

    public SearchExperienceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_search_experience;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Entries of any other type match neither branch below and leave the recycled row as it
        // was last bound.
        Object object = mDataList.get(position);
        if (object instanceof String) {
            // Both branches set the visibility of both the title and the container, because one
            // layout serves both kinds of row and a recycled holder may still show the other kind.
            TextView tvTitle = holder.getView(R.id.tv_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText((String) object);
            LinearLayout container = holder.getView(R.id.container);
            container.setVisibility(View.GONE);

        }
        if (object instanceof SearchExperienceBean.ListBean) {
            LinearLayout container = holder.getView(R.id.container);
            container.setVisibility(View.VISIBLE);
            TextView tvTitle = holder.getView(R.id.tv_title);
            tvTitle.setVisibility(View.GONE);
            UserHeaderView headIV = holder.getView(R.id.headIV);
            SearchExperienceBean.ListBean itemBean = (SearchExperienceBean.ListBean) object;
            headIV.with().setType(itemBean.getType())
                    .setAvatar(itemBean.getAvatar())//用户头像
                    .setIsLive(itemBean.getIsLive())//是否显示直播
                    .setLiveUrl(itemBean.getLiveUrl())//直播按钮
                    .setUid(String.valueOf(itemBean.getUid()))//用户id，点击头像的跳转标记
                    .setShowVip(itemBean.getShowVip())//是否显示VIP
                    .setDecoration(itemBean.getAvatarDecoration())
                    .setAvatarStatus(itemBean.getAvatarStatus())
                    .build();
            // Tags are bound on every pass so a recycled row never keeps the previous user's
            // interest tags.
            RecyclerView tags = holder.getView(R.id.tags);
            ViewFactory.bindRvTags(tags, itemBean.getInterestTags());
            //兴趣标签
            final ImageView isFollowIv = holder.getView(R.id.isFollowIv);
            // Icon choice: isFollow 0 gives the follow icon; isFollow 1 together with isFans 1
            // gives the mutual icon; every other combination, including isFollow 1 with isFans 0,
            // gives the followed icon.
            if (itemBean.getIsFollow() == 0) {
                isFollowIv.setBackgroundResource(R.mipmap.icon_user_action_follow);
            } else if (itemBean.getIsFollow() == 1 && itemBean.getIsFans() == 1) {
                isFollowIv.setBackgroundResource(R.mipmap.icon_user_action_interrelation);
            } else {
                isFollowIv.setBackgroundResource(R.mipmap.icon_user_action_followed);
            }
            TextView userNameTV = holder.getView(R.id.userNameTV);
            userNameTV.setText(itemBean.getNickname());
            ImageView gradeTV = holder.getView(R.id.gradeIV);
            GlideUtil.loadImage(mContext, itemBean.getLevelIcon(), gradeTV, R.mipmap.icon_grade_level1_1);

            TextView recommendReasonTv = holder.getView(R.id.recommendReasonTv);
            // An empty or null reason hides the view, so a recycled row does not keep an old
            // reason.
            if (!TextUtils.isEmpty(itemBean.getRecommendReason())) {
                recommendReasonTv.setVisibility(View.VISIBLE);
                recommendReasonTv.setText(itemBean.getRecommendReason());
            } else {
                recommendReasonTv.setVisibility(View.GONE);
            }

            TextView userInfoTV = holder.getView(R.id.userInfoTV);
            // Optional parts are joined with " / " only when present, and the zodiac part is
            // prefixed with "属"; with gender name "G", age tag "A", no zodiac and city "C", the
            // text becomes "G / A / C".
            StringBuffer sb = new StringBuffer();
            sb.append(itemBean.getGenderName())
                    .append(TextUtils.isEmpty(itemBean.getAgeTag()) ? "" : " / " + itemBean.getAgeTag())
                    .append(TextUtils.isEmpty(itemBean.getZodiac()) ? "" : " / 属" + itemBean.getZodiac())
                    .append(TextUtils.isEmpty(itemBean.getCurrentCity()) ? "" : " / " + itemBean.getCurrentCity());
            userInfoTV.setText(sb.toString());
            // mutate() gives this view its own drawable state, so the tint set next does not
            // spread to other views that share the same background drawable.
            if (container.getBackground() != null) container.getBackground().mutate();
            // A gender value of 2 selects the first colour; any other value selects the second.
            container.getBackground().setTint(Color.parseColor(2 == itemBean.getGender() ? "#FFF3F1" : "#ECF6FF"));
            container.setOnClickListener(v -> ActivityConTroller.toUserDetail(mContext, String.valueOf(itemBean.getUid())));
            TextView descTV = holder.getView(R.id.descTV);
            // An empty introduction shows a fixed placeholder; otherwise the text is wrapped in
            // curly quotes.
            descTV.setText(TextUtils.isEmpty(itemBean.getIntroduction()) ? "“这个人很害羞，还没留下介绍”" : "“" + itemBean.getIntroduction() + "”");
            headIV.setOnClickListener(v -> ActivityConTroller.toUserDetail(mContext, String.valueOf(itemBean.getUid())));
            isFollowIv.setOnClickListener(v -> {
                // Any non-zero isFollow counts as followed, so the confirmation dialog is shown
                // first; confirming sends the same follow call as the unfollowed branch.
                if (itemBean.getIsFollow() != 0) {
                    ADialog.newBuilder()
                            .with(mContext)
                            .layoutId(R.layout.dialog_success)
                            .viewVisible(R.id.iconIV, View.GONE)
                            .viewVisible(R.id.contentTV, View.GONE)
                            .viewText(R.id.titleTV, "是否取消关注?")
                            .width(0.8f)
                            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .viewText(R.id.cancelTV, "取消")
                            .viewText(R.id.confirmTV, "确定")
                            .viewOnClickDismissListener(R.id.cancelTV, null)
                            .viewOnClickDismissListener(R.id.confirmTV, (view1, clickView) -> {
                                // The request runs on the io scheduler and its result is delivered
                                // on the main thread, so the bean update and redraw below happen
                                // on the UI thread.
                                RetrofitManager.getRetrofit().create(IAppApi.class)
                                        .follow(itemBean.getUid())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new JsonConsumer<String>(mContext) {
                                            @Override
                                            public void onSuccess(String jsonObject) {
                                                // The flag is toggled locally rather than read back
                                                // from the response, so the icon relies on the
                                                // server having toggled the same relation.
                                                itemBean.setIsFollow(itemBean.getIsFollow() == 0 ? 1 : 0);
                                                // A full redraw rebinds every row, and this row's
                                                // icon is chosen again from the new isFollow value.
                                                notifyDataSetChanged();
                                            }
                                        }, new ThrowableConsumer(mContext) {
                                            @Override
                                            public boolean onErrorAll(int code, String msg) throws Exception {
                                                // Only positive error codes show the server message
                                                // to the user; the same test is returned to
                                                // ThrowableConsumer.
                                                if (code > 0) {
                                                    AppToast.showShortText(mContext, msg);
                                                }
                                                return code > 0;
                                            }
                                        });
                            })
                            .outsideTouchable(false)
                            .gravity(Gravity.CENTER)
                            .create()
                            .show();
                } else {
                    // The analytics event is recorded before the request, so it counts taps, not
                    // successful follows.
                    MobAgentUtils.addAgent(mContext, 3, "xqd_mine_fans_attention");
                    RetrofitManager.getRetrofit().create(IAppApi.class)
                            .follow(itemBean.getUid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(mContext) {
                                @Override
                                public void onSuccess(String jsonObject) {
                                    // Same toggle-and-redraw as the confirmed path above.
                                    itemBean.setIsFollow(itemBean.getIsFollow() == 0 ? 1 : 0);
                                    notifyDataSetChanged();
                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int code, String msg) throws Exception {
                                    if (code > 0) {
                                        AppToast.showShortText(mContext, msg);
                                    }
                                    return code > 0;
                                }
                            });
                }
            });
        }
    }
}
