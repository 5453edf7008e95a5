/*
 * Renders a list of found users as cards with an avatar header, a level icon, a nickname in its
 * VIP colour, a follow icon, a profile line, a quoted introduction and interest tags. Tapping the
 * card or the avatar opens that user's detail page through ActivityConTroller. The follow icon
 * drives follow changes. A nonzero follow value first shows a confirmation dialog, while a zero
 * value logs an analytics event and sends the request at once. Both paths call the same follow
 * endpoint with the user's uid. On success they flip the bean's follow value between 0 and 1 and
 * rebind the whole list.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.entity.SearchFriendBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 类描述:好友Adapter
 */
public class SearchFriendsAdapter extends ListBaseAdapter<SearchFriendBean.ListBean> {


    public SearchFriendsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_myfriends;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        // The bean is final because the click lambdas and the request callbacks capture it and
        // change its follow value later.
        final SearchFriendBean.ListBean bean = getDataList().get(position);
        LinearLayout container = (LinearLayout) holder.itemView.findViewById(R.id.container);
        UserHeaderView userHeaderView = holder.itemView.findViewById(R.id.headIV);
        VipNickTextView userName = (VipNickTextView) holder.itemView.findViewById(R.id.userNameTV);
        ImageView isMutual = (ImageView) holder.itemView.findViewById(R.id.isFollowIv);
        TextView userInfo = (TextView) holder.itemView.findViewById(R.id.userInfoTV);
        TextView desc = (TextView) holder.itemView.findViewById(R.id.descTV);
        RecyclerView tags = (RecyclerView) holder.itemView.findViewById(R.id.tags);
        ImageView gradeIv = holder.itemView.findViewById(R.id.gradeIV);
        ImageView ivNewTag = holder.itemView.findViewById(R.id.iv_new_friend_tag);

        userHeaderView.with()
                .setType(bean.getType())
                .setAvatar(bean.getAvatar())
                .setIsLive(bean.getIsLive())
                .setLiveUrl(bean.getLiveUrl())
                .setUid(String.valueOf(bean.getUid()))
                .setDecoration(bean.getAvatarDecoration())
                .setAvatarStatus(bean.getAvatarStatus())
                .build();
        userHeaderView.setOnClickListener(v -> {
            ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));

        });
        GlideUtil.loadImage(mContext, bean.getLevelIcon(), gradeIv, R.mipmap.icon_grade_level1_1);
        // mutate() gives this card its own copy of the background drawable, so the tint below does
        // not spread to other views sharing the same drawable state.
        if (container.getBackground() != null) {
            container.getBackground().mutate();
        }
        // Gender code 2 picks one tint, and every other value, including an unset one, picks the
        // other, so each bind overwrites a recycled card's previous tint.
        if (bean.getGender() == 2) {
            container.getBackground().setTint(Color.parseColor("#FFF3F1"));
        } else {
            container.getBackground().setTint(Color.parseColor("#ECF6FF"));
        }
        userName.setShowVipColor(bean.getVipNicknameColor()).build();
        userName.setText(bean.getNickname());
        // Only a follow value of 1 shows the mutual-follow icon; 0 and any other value show the
        // plain follow icon.
        if (bean.getIsFollow() == 0) {
            isMutual.setImageResource(R.mipmap.dynamic_follow);
        } else if (bean.getIsFollow() == 1) {
            isMutual.setImageResource(R.mipmap.icon_mutual_follow);
        } else {
            isMutual.setImageResource(R.mipmap.dynamic_follow);

        }
        // Optional parts are added with a " / " separator only when they are non-empty. For
        // example, gender name G, age tag A, zodiac Z and an empty city give "G / A / 属Z".
        StringBuilder userInfoStringBuilder = new StringBuilder();
        userInfoStringBuilder.append(bean.getGenderName()).append(TextUtils.isEmpty(bean.getAgeTag()) ? "" : " / " + bean.getAgeTag())
                .append(TextUtils.isEmpty(bean.getZodiac()) ? "" : " / 属" + bean.getZodiac())
                .append(TextUtils.isEmpty(bean.getCurrentCity()) ? "" : " / " + bean.getCurrentCity());
        userInfo.setText(userInfoStringBuilder.toString());
        // The introduction is wrapped in curly quotes, and an empty one is replaced by a fixed
        // placeholder sentence that already carries its quotes.
        desc.setText(TextUtils.isEmpty(bean.getIntroduction()) ? "“这个人很害羞，还没留下介绍”" : "“" + bean.getIntroduction() + "”");
        ViewFactory.bindRvTags(tags,bean.getInterestTags());
        holder.itemView.setOnClickListener(v -> {
            ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
        });
        isMutual.setOnClickListener(v -> {
            // The branch is chosen from the bean's value at tap time, not at bind time. A nonzero
            // value opens a dialog titled as an unfollow prompt, where cancel only dismisses and
            // confirm sends the request.
            if (bean.getIsFollow() != 0) {
                ADialog.newBuilder()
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
                        .viewOnClickDismissListener(R.id.confirmTV, (view1, aDialog) -> {

                            // The request runs on the io scheduler and results arrive on the main
                            // thread, so onSuccess can change the bean and the adapter directly.
                            RetrofitManager.getRetrofit().create(IAppApi.class)
                                    .follow(bean.getUid())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(mContext) {
                                        @Override
                                        public void onSuccess(String beans) {
                                            // The toggle maps 0 to 1 and every nonzero value to 0,
                                            // so a value other than 0 or 1 also ends at 0.
                                            bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);
                                            // The whole list is rebound rather than this one
                                            // position, because the icon for this row is chosen
                                            // only at bind time.
                                            notifyDataSetChanged();
                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int code, String error) throws Exception {
                                            // Only positive error codes show the server's message
                                            // as a toast. The method returns whether the code was
                                            // positive, so a zero or negative code gets no toast
                                            // here.
                                            if (code > 0)
                                                AppToast.showShortText(mContext, error);
                                            return code > 0;
                                        }
                                    });
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create()
                        .show();
            } else {
                // The analytics event is logged only on the direct-follow path, before the request
                // is sent.
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_fans_attention");
                RetrofitManager.getRetrofit().create(IAppApi.class)
                        .follow(bean.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            @SuppressLint("NotifyDataSetChanged")
                            public void onSuccess(String beans) {
                                bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);
                                notifyDataSetChanged();
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String error) throws Exception {
                                if (code > 0)
                                    AppToast.showShortText(mContext, error);
                                return code > 0;
                            }
                        });
            }


        });

    }


}
