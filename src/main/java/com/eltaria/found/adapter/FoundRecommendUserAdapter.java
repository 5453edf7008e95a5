/*
 * Binds "interested user" cards showing the avatar, nickname, level icon, a pipe-joined info line,
 * either the introduction or a horizontal photo wall, and a greet-or-chat button. Button taps need
 * the MainViewModel supplied through setViewModel. For users not yet greeted, the adapter asks the
 * chat API for the user's chat tips. It then either opens chat in greeting-intercept mode with a
 * callback that turns the card into chat state, or hands the greeting to the view model with the
 * row position. Already-greeted users open chat directly.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.IHelloCallback;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.entity.FoundRecommendUserBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FoundRecommendUserAdapter extends ListBaseAdapter<FoundRecommendUserBean.ListsBean> {

    /**
     * This is null until setViewModel is called, and while it is null, the greet/chat button does
     * nothing.
     */
    private MainViewModel viewModel;

    public FoundRecommendUserAdapter(Context context) {
        super(context);
    }

    /**
     * The request runs on the io scheduler and results come back on the main thread, so the
     * consumer can update views. Errors go to a ThrowableConsumer built with the application
     * context.
     */
    private void fetchChatInfo(String uid, JsonConsumer<FriendlyBean> jsonConsumer) {
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .userChatTipsCheck(uid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, new ThrowableConsumer(APPConfigs.getInstance().getAppContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_interested_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        FoundRecommendUserBean.ListsBean bean = getDataList().get(position);

        ImageView avatarIv = holder.getView(R.id.userAvatarIv);
        TextView nickNameTv = holder.getView(R.id.nickNameTv);
        ImageView gradeIv = holder.getView(R.id.gradeIv);
        TextView userInfoTv = holder.getView(R.id.userInfoTv);
        TextView userIntroduceTv = holder.getView(R.id.userIntroduceTv);
        RecyclerView userPhotoWallRv = holder.getView(R.id.userPhotoWallRv);
        ImageView userOperationIv = holder.getView(R.id.userOperationIv);

        GlideUtil.loadImage(mContext, bean.getAvatar(), avatarIv);
        nickNameTv.setText(bean.getNickname());
        GlideUtil.loadImage(mContext, bean.getLevelIcon(), gradeIv);
        // Gender always comes first. Age, zodiac and city are each added with a " | " separator
        // only when non-empty, so gender, an empty age, zodiac and city give "gender | zodiac |
        // city".
        userInfoTv.setText(new StringBuffer()
                .append(bean.getGenderName())
                .append(TextUtils.isEmpty(bean.getAgeTag()) ? "" : " | " + bean.getAgeTag())
                .append(TextUtils.isEmpty(bean.getZodiac()) ? "" : " | " + bean.getZodiac())
                .append(TextUtils.isEmpty(bean.getCurrentCity()) ? "" : " | " + bean.getCurrentCity())
                .toString()
        );
        userIntroduceTv.setText(bean.getIntroduction());
        // With three or more photos the wall replaces the introduction, while two photos or a null
        // list show the introduction. A new layout manager and adapter are created on every bind.
        if (bean.getPhotoWall() != null && bean.getPhotoWall().size() >= 3) {
            userIntroduceTv.setVisibility(View.GONE);
            userPhotoWallRv.setVisibility(View.VISIBLE);
            userPhotoWallRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            ListBaseAdapter<FoundRecommendUserBean.ListsBean.PhotoWallBean> adapter = new FoundUserPhotoWallAdapter(mContext);
            adapter.setDataList(bean.getPhotoWall());
            userPhotoWallRv.setAdapter(adapter);
        } else {
            userIntroduceTv.setVisibility(View.VISIBLE);
            userPhotoWallRv.setVisibility(View.GONE);
        }
        // An isGreet of 0 means not yet greeted and shows the say-hi icon; any other value shows
        // the chat icon.
        if (bean.getIsGreet() == 0) {
            userOperationIv.setImageResource(R.mipmap.icon_home_sayhi_v7800);
        } else {
            userOperationIv.setImageResource(R.mipmap.icon_home_chat_v7800);
        }
        userOperationIv.setOnClickListener(v -> {
            if (viewModel == null) {
                return;
            }

            // isGreet is read at tap time, so a greeting flagged by the hello callback sends the
            // next tap to the chat branch.
            if (bean.getIsGreet() == 0) {
                fetchChatInfo(String.valueOf(bean.getUid()), new JsonConsumer<FriendlyBean>(mContext) {
                    @Override
                    public void onSuccess(FriendlyBean friendlyBean) throws Exception {
                        super.onSuccess(friendlyBean);
                        // If chat is limited or any gifts are returned, greeting is routed through
                        // the chat screen with the hello and intercept flags instead of the view
                        // model.
                        if (friendlyBean.isLimitChat() || (friendlyBean.getGifts() != null && friendlyBean.getGifts().size() > 0)) {

                            ChatInfoBuilder builder = new ChatInfoBuilder();
                            builder.setId(String.valueOf(bean.getUid()));
                            builder.setChatName(bean.getNickname());
                            builder.setHotC2CUserHello(true);
                            builder.setChatIntercept(true);
                            ActivityConTroller.toChatUser(mContext, builder);
                            // The callback is stored on a shared singleton, so each such tap
                            // replaces the previous one. When called, it ignores the status, marks
                            // the bean as greeted and swaps the icon to chat.
                            ConversationDressUtil.INSTANCE.setHelloCallback(new IHelloCallback() {
                                @Override
                                public void onCallback(int status) {
                                    bean.setIsGreet(1);
                                    GlideUtil.loadIcon(mContext, R.mipmap.icon_home_chat_v7800, userOperationIv);
                                }
                            });
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_homepage_user_hi");
                            // The greeting goes to the view model with the uid, nickname, row
                            // position and a fixed source label.
                            viewModel.greet(mContext, String.valueOf(bean.getUid()), bean.getNickname(), position, "乐活推荐用户问好", true);
                        }
                    }
                });

            } else {
                // Users already greeted skip the tips check and open the chat screen directly.
                MobAgentUtils.addAgent(mContext, "xqd_homepage_user_chat");
                ActivityConTroller.toChatUser(mContext, String.valueOf(bean.getUid()), bean.getNickname());
            }
        });

        // The profile opens first, and the two card events are logged after the navigation call.
        holder.itemView.setOnClickListener(v -> {
            ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
            MobAgentUtils.addAgent(mContext, "xqd_homepage_user_card");
            MobAgentUtils.addAgent(mContext, "xqd_homepage_user_cardclick");
        });
    }

    public void setViewModel(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
