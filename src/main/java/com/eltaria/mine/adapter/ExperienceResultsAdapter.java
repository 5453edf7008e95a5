/*
 * Binds UserExperienceBean.MatchListBean items into user cards: an avatar header, interest tags,
 * nickname, a gender-tinted background, a follow button, a combined info line and a quoted
 * introduction. Tapping the avatar or the card opens that user's detail page. The follow button
 * branches on the bean's isFollow value. When not followed, it calls the follow API right away.
 * When followed, it first shows a confirmation dialog and then calls the same endpoint. Each
 * request runs on the io scheduler and delivers its result on the main thread. On success the
 * bean's flag is flipped and the whole list is redrawn, so the bean is the only follow state the
 * adapter keeps.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.UserExperienceBean;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 经历结果
 */
public class ExperienceResultsAdapter extends BaseRecycleViewAdapter {


        public ExperienceResultsAdapter(Context mContext) {
            super(mContext);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The cast relies on onCreateViewHolder always producing an
            // ExperienceResultsViewHolder.
            ExperienceResultsViewHolder item = (ExperienceResultsViewHolder) holder;
            // getItem returns an untyped item, so the data list must contain only MatchListBean
            // objects.
            UserExperienceBean.MatchListBean bean = (UserExperienceBean.MatchListBean) getItem(position);

            // The header builder gets the type, avatar, live state and URL, uid, VIP display flag,
            // decoration and avatar status in one chained call before build().
            item.headIv.with()
                    .setType(bean.getType())
                    .setAvatar(bean.getAvatar())
                    .setIsLive(bean.getIsLive())
                    .setLiveUrl(bean.getLiveUrl())
                    .setUid(String.valueOf(bean.getUid()))
                    .setShowVip(bean.getIsShow())
                    .setDecoration(bean.getAvatarDecoration())
                    .setAvatarStatus(bean.getAvatarStatus())
                    .build();

            // 标签
            ViewFactory.bindRvTags(item.rvTags, bean.getInterestTags());

            // The nickname is set directly, with no empty-value fallback, unlike the info and
            // introduction lines below.
            item.userNameTv.setText(bean.getNickname());

            // 按性别设置背景色
            if (item.container.getBackground() != null) {
                // mutate() gives this view its own drawable state, so the tint set next does not
                // spread to other views sharing the same background resource.
                item.container.getBackground().mutate();
            }
            // Gender 2 gets the tint #FFF3F1; every other value gets #ECF6FF.
            item.container.getBackground()
                    .setTint(Color.parseColor(2 == bean.getGender() ? "#FFF3F1" : "#ECF6FF"));

            // 关注背景
            item.isFollowTv.setText(bean.getIsFollow() == 0 ? "+ 关注" : "已关注");
            // isFollow 0 means not followed and picks the blue text on a bordered background. Any
            // other value is shown as "已关注" with grey text.
            item.isFollowTv.setTextColor(Color.parseColor(bean.getIsFollow() == 0 ? "#1896FF" : "#8F939B"));
            item.isFollowTv.setBackgroundResource(bean.getIsFollow() == 0 ? R.drawable.border_white_1896ff_r5 : R.drawable.shape_f5f6fa_r8);


            // Each optional part adds its own " / " separator only when it is non-empty, so gaps
            // never leave doubled slashes. For example, gender name "女", age tag "90后", empty
            // zodiac, constellation "天秤座" and city "上海" give "女 / 90后 / 天秤座 / 上海". The zodiac part
            // is prefixed with "属".
            StringBuffer sb = new StringBuffer();
            sb.append(bean.getGenderName()).append(TextUtils.isEmpty(bean.getAgeTag()) ? "" : " / " + bean.getAgeTag()).
                    append(TextUtils.isEmpty(bean.getZodiac()) ? "" : " / 属" + bean.getZodiac()).
                    append(TextUtils.isEmpty(bean.getConstellation()) ? "" : " / " + bean.getConstellation()).
                    append(TextUtils.isEmpty(bean.getCurrentCity()) ? "" : " / " + bean.getCurrentCity());
            item.userInfoTv.setText(sb.toString());

            // An empty introduction shows a fixed placeholder sentence; otherwise the text is
            // wrapped in Chinese quotation marks.
            item.descTv.setText(TextUtils.isEmpty(bean.getIntroduction()) ? "“这个人很害羞，还没留下介绍”" : "“" + bean.getIntroduction() + "”");

            // The avatar and the card container both open the user detail page with the uid
            // converted to a string.
            item.headIv.setOnClickListener(v -> {
                ActivityConTroller.toUserDetail(mContext,String.valueOf(bean.getUid()));
            });
            item.container.setOnClickListener(v -> {
                ActivityConTroller.toUserDetail(mContext,String.valueOf(bean.getUid()));
            });

            item.isFollowTv.setOnClickListener(v -> {
                // isFollow is read at click time from the same bean that the success callbacks
                // update, so the branch always matches the last successful toggle.
                if (bean.getIsFollow() == 0) {
                    MobAgentUtils.addAgent(mContext, 3, "xqd_mine_fans_attention");
                    // The follow event is logged with the extra argument 3 before the request is
                    // sent.
                    RetrofitManager.getRetrofit()
                            .create(IAppApi.class)
                            .follow(bean.getUid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(mContext) {

                                @Override
                                public void onSuccess(String result) {
                                    // Toggling instead of setting 1 lets this callback and the
                                    // unfollow callback share the same logic.
                                    bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);

                                    // Redraws the whole list rather than one row, which also
                                    // refreshes the button text, colour and background.
                                    notifyDataSetChanged();
                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int code, String errMsg) throws Exception {

                                    // Only positive error codes show the server message as a
                                    // toast, and the return value reports whether that happened.
                                    if (code > 0) {
                                        AppToast.showShortText(mContext, errMsg);
                                    }
                                    return code > 0;
                                }
                            });
                } else {
                    // Unfollowing needs confirmation. The dialog is centred, 80% of the screen
                    // wide, and cannot be closed by touching outside it. Cancel only dismisses it.
                    ADialog.ABuilder builder = ADialog.newBuilder();
                    builder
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
                            .viewOnClickDismissListener(R.id.confirmTV,
                                    (d, v12) -> {
                                        // Confirm sends the same follow request as the follow
                                        // branch, and a successful result flips the flag from 1
                                        // back to 0.
                                        RetrofitManager.getRetrofit()
                                                .create(IAppApi.class)
                                                .follow(bean.getUid())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new JsonConsumer<String>(mContext) {

                                                    @Override
                                                    public void onSuccess(String result) {
                                                        bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);

                                                        notifyDataSetChanged();
                                                    }
                                                }, new ThrowableConsumer(mContext) {
                                                    @Override
                                                    public boolean onErrorAll(int code, String errMsg) throws Exception {

                                                        // Same error handling as the follow branch: toast
                                                        // only for positive codes.
                                                        if (code > 0) {
                                                            AppToast.showShortText(mContext, errMsg);
                                                        }
                                                        return code > 0;
                                                    }
                                                });
                                    })
                            .outsideTouchable(false)
                            .gravity(Gravity.CENTER)
                            .create()
                            .show();
                }
            });
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_experience_results, parent, false);
            return new ExperienceResultsViewHolder(view);
        }

        /**
         * Looks up the row's views once when the holder is created, so binding does not repeat
         * findViewById.
         */
        public static class ExperienceResultsViewHolder extends SuperViewHolder {

            UserHeaderView headIv;
            TextView userNameTv;
            TextView isFollowTv;
            TextView userInfoTv;
            TextView descTv;
            RecyclerView rvTags;
            LinearLayout container;

            public ExperienceResultsViewHolder(View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.container);
                headIv = itemView.findViewById(R.id.headIV);
                userNameTv = itemView.findViewById(R.id.userNameTV);
                isFollowTv = itemView.findViewById(R.id.isFollowTV);
                userInfoTv = itemView.findViewById(R.id.userInfoTV);
                descTv = itemView.findViewById(R.id.descTV);
                rvTags = itemView.findViewById(R.id.tags);
            }

        }
}
