/*
 * Binds friend rows of the item_adapter_myfriends_v6600 layout from the base adapter's items,
 * which must be MyFriendsBean.ListBean. MyFriendsViewHolder resolves its views once, when
 * onCreateViewHolder inflates the layout, and onBindViewHolder fills them per row. The follow icon
 * drives a follow toggle. An already-followed row first asks for confirmation in an ADialog, and
 * an unfollowed row records an event and sends the request at once. Both paths call the same
 * follow(uid) endpoint on an io thread and handle the result on the main thread. On success the
 * bean's isFollow value is flipped in place and the whole list is redrawn. The gift button calls
 * OnUserSendGiftListener when one is set and otherwise opens a GiftManager gift dialog.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.entity.MyFriendsBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyFriendsAdapter extends BaseRecycleViewAdapter{

    /**
     * Optional. Without a listener, the gift button falls back to the built-in gift dialog.
     */
    public void setOnUserSendGiftListener(OnUserSendGiftListener onUserSendGiftListener) {
        this.onUserSendGiftListener = onUserSendGiftListener;
    }

    private OnUserSendGiftListener onUserSendGiftListener;

    public MyFriendsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        // The cast holds because onCreateViewHolder only ever creates MyFriendsViewHolder.
        MyFriendsViewHolder myFriendsViewHolder = (MyFriendsViewHolder) holder;
        // The cast requires every item in the base adapter's data to be a MyFriendsBean.ListBean.
        MyFriendsBean.ListBean bean = (MyFriendsBean.ListBean) getItem(position);

        // The header view is configured through its builder with avatar, live state, uid, VIP
        // display, decoration and avatar status, and build() applies them.
        myFriendsViewHolder.headIV.with()
                .setType(bean.getType())
                .setAvatar(bean.getAvatar())
                .setIsLive(bean.getIsLive())
                .setLiveUrl(bean.getLiveUrl())
                .setUid(String.valueOf(bean.getUid()))
                .setShowVip(bean.getIsShow())
                .setDecoration(bean.getAvatarDecoration())
                .setAvatarStatus(bean.getAvatarStatus())
                .build();
        // The level icon is loaded by URL into gradeIV.
        GlideUtil.loadImage(mContext, bean.getNewLevelIcon(), myFriendsViewHolder.gradeIV);
        // The nickname colour is applied before the text is set, so build() must run first.
        myFriendsViewHolder.userNameTV.setShowVipColor(bean.getVipNicknameColor()).build().setText(bean.getNickname());
        // A gender of 2 shows the woman tag. Every other value, including 0 or unknown, shows the
        // male tag.
        myFriendsViewHolder.genderIv.setImageResource(bean.getGender() == 2 ?
                R.mipmap.icon_gender_tag_woman :
                R.mipmap.icon_gender_tag_male);
        //最后一条需要隐藏
        if(position == getDatas().size() - 1){
            // Only the last row hides its divider. The else branch restores it, because the holder
            // may be reused for another position.
            myFriendsViewHolder.divideView.setVisibility(View.GONE);
        }else{
            myFriendsViewHolder.divideView.setVisibility(View.VISIBLE);
        }
            //设置好友新邻居标签
        myFriendsViewHolder.ivNewFriendTag.setVisibility(bean.getIsNew() ==  0 ? View.GONE : View.VISIBLE);
            // The tag image is set on every bind, while its visibility depends on isNew being
            // nonzero.
            myFriendsViewHolder.ivNewFriendTag.setImageResource(R.mipmap.icon_friend_tag);
        //是否最近聊天过 非新好友才显示
        if (bean.getIsNew() == 0 && bean.getIsRecentChat() == 1) {
            // The recent-chat label appears only for rows that are not new (isNew == 0) and have
            // isRecentChat == 1.
            myFriendsViewHolder.oftenChatTv.setVisibility(View.VISIBLE);

        } else {
            myFriendsViewHolder.oftenChatTv.setVisibility(View.GONE);
        }

        // 根据是否关注 设置关注状态
        if (bean.getIsFollow() == 0) {
            // An isFollow of 1 shows the mutual-follow icon. A value of 0, and any other value,
            // shows the plain follow icon.
            myFriendsViewHolder.isFollowIv.setImageResource(R.mipmap.icon_follow_6600);
        } else if (bean.getIsFollow() == 1){
            myFriendsViewHolder.isFollowIv.setImageResource(R.mipmap.icon_interrelation_6600);
        }else{
            myFriendsViewHolder.isFollowIv.setImageResource(R.mipmap.icon_follow_6600);
        }
        // Empty or null parts are skipped together with their separator. For example, gender "女",
        // age tag "95后", an empty zodiac and city "上海" give "女 | 95后 | 上海". A non-empty zodiac is
        // prefixed with 属.
        String userInfoTVStr = bean.getGenderName()+ (TextUtils.isEmpty(bean.getAgeTag()) ?"" : " | " + bean.getAgeTag())
                + (TextUtils.isEmpty(bean.getZodiac()) ? "" : " | 属" + bean.getZodiac())
                + (TextUtils.isEmpty(bean.getCurrentCity()) ? "" : " | " + bean.getCurrentCity());
        // Shows the info line built above.
        myFriendsViewHolder.userInfoTV.setText(userInfoTVStr);
        //个性签名
        myFriendsViewHolder.descTV.setText(TextUtils.isEmpty(bean.getIntroduction()) ? "“这个人很害羞，还没留下介绍”" : "“" + bean.getIntroduction() + "”");
        //兴趣标签
        ViewFactory.bindRvTags(myFriendsViewHolder.rvTags, bean.getInterestTags(), 8, 8);
        //榜单奖励
        if( bean.getRankListInfo() != null ){
            // The ranking banner is shown only when rank info exists. Its image, description and
            // click target all come from that object.
            myFriendsViewHolder.rankImgCl.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, bean.getRankListInfo().getImg(), myFriendsViewHolder.rankBgIv);
            myFriendsViewHolder.rankTopTv.setText(bean.getRankListInfo().getDesc());
            // The URL is read when the click happens and handed to ActivityConTroller.toPage.
            myFriendsViewHolder.rankImgCl.setOnClickListener(view -> ActivityConTroller.toPage(mContext, bean.getRankListInfo().getUrl()));
        }else{
            // The banner is hidden when rank info is absent.
            myFriendsViewHolder.rankImgCl.setVisibility(View.GONE);
        }

        // Tapping anywhere on the row opens the user's detail page by uid.
        myFriendsViewHolder.itemView.setOnClickListener(view -> ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid())));

        // The follow icon's behaviour depends on the bean's isFollow value at the moment of the
        // click.
        myFriendsViewHolder.isFollowIv.setOnClickListener(view -> {
            // Any nonzero isFollow counts as followed here, so the confirmation dialog is shown.
            if (bean.getIsFollow() != 0) { // 已关注 点击则提示取消关注
                // The shared dialog_success layout is reused. Its icon and content are hidden,
                // leaving a title and cancel/confirm buttons. Only confirm sends the request.
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_success)
                        .viewVisible(R.id.iconIV,View.GONE)
                        .viewVisible(R.id.contentTV,View.GONE)
                        .viewText(R.id.titleTV,"是否取消关注?")
                        .width(.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .viewText(R.id.cancelTV, "取消")
                        .viewText(R.id.confirmTV, "确定")
                        .viewOnClickDismissListener(R.id.cancelTV,null)
                        .viewOnClickDismissListener(R.id.confirmTV, (dialogView,view1) ->
                                RetrofitManager.getRetrofit().create(IAppApi.class)
                                        .follow(bean.getUid())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new JsonConsumer<String>(mContext) {
                                            @Override
                                            public void onSuccess(String s) {
                                                // On success 0 becomes 1, and any nonzero value
                                                // becomes 0. This matches how the icon reads the
                                                // value at the next bind.
                                                bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);
                                                // The whole list is rebound, so this row's icon
                                                // redraws from the updated bean.
                                                notifyDataSetChanged();
                                            }
                                        }, new ThrowableConsumer(mContext) {
                                            @Override
                                            public boolean onErrorAll(int code, String message) throws Exception {
                                                // Only positive error codes show the server message.
                                                // The result of code > 0 is handed back to
                                                // ThrowableConsumer.
                                                if (code > 0) {
                                                    AppToast.showShortText(mContext, message);
                                                }
                                                return code > 0;
                                            }
                                        }))
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create()
                        .show();

            } else { // 未关注 点击则关注
                // 上报 - 关注
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_fans_attention");
                // The unfollowed path sends the follow request directly, without confirmation,
                // after recording the follow event.
                RetrofitManager.getRetrofit().create(IAppApi.class)
                        .follow(bean.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String s) {
                                // Applies the same flip as the dialog path, turning 0 into 1.
                                bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);
                                notifyDataSetChanged();

                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                // Applies the same error rule: only positive codes show a toast.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, message);
                                }
                                return code > 0;
                            }
                        });
            }
        });
        // Records the gift event on every tap before choosing between the listener and the
        // fallback dialog.
        myFriendsViewHolder.sendGiftTv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext,"xqd_myfans_friends_gift");
            if(onUserSendGiftListener!=null){
                onUserSendGiftListener.onSendGift(bean);
            }else{
                // The fallback opens the gift dialog, addressed to this friend's uid and nickname.
                new GiftManager.Builder().with(mContext)
                        .setUid(String.valueOf(bean.getUid()))
                        .setNickName(bean.getNickname())
                        .showGiftDialog();
            }
        });
    }

    /**
     * There is a single view type, so every row uses the same inflated layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_myfriends_v6600, parent, false);
        return new MyFriendsViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    public class MyFriendsViewHolder extends SuperViewHolder {
        ConstraintLayout container;
        UserHeaderView headIV;
        VipNickTextView userNameTV;
        TextView userInfoTV;
        TextView descTV;
        RecyclerView rvTags;
        ImageView gradeIV;
        ImageView ivNewFriendTag;
        ImageView sendGiftIv;
        ImageView isFollowIv;
        ConstraintLayout userOperationCl;
        ImageView fanRemoveTV;
        ConstraintLayout rankImgCl;
        ImageView rankBgIv;
        TextView rankTopTv;
        TextView oftenChatTv;
        View divideView;
        ImageView genderIv;

        /**
         * Each field is taken from the row's layout by id. The id names must exist in
         * item_adapter_myfriends_v6600.
         */
        public MyFriendsViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            headIV = itemView.findViewById(R.id.headIV);
            userNameTV = itemView.findViewById(R.id.userNameTV);
            userInfoTV = itemView.findViewById(R.id.userInfoTV);
            descTV = itemView.findViewById(R.id.descTV);
            rvTags = itemView.findViewById(R.id.tags);
            gradeIV = itemView.findViewById(R.id.gradeIV);
            ivNewFriendTag = itemView.findViewById(R.id.iv_new_friend_tag);
            sendGiftIv = itemView.findViewById(R.id.sendGiftIv);
            isFollowIv = itemView.findViewById(R.id.isFollowIv);
            userOperationCl = itemView.findViewById(R.id.userOperationCl);
            fanRemoveTV = itemView.findViewById(R.id.fanRemoveTV);
            rankImgCl = itemView.findViewById(R.id.rankImgCl);
            rankBgIv = itemView.findViewById(R.id.rankBgIv);
            rankTopTv = itemView.findViewById(R.id.rankTopTv);
            oftenChatTv = itemView.findViewById(R.id.oftenChatTv);
            divideView = itemView.findViewById(R.id.divideView);
            genderIv = itemView.findViewById(R.id.genderIv);
            sendGiftTv = itemView.findViewById(R.id.sendGiftTv);
        }
        /**
         * Declared after the constructor but assigned inside it. This is the view the gift click
         * listener attaches to.
         */
        private TextView sendGiftTv;

    }

    /**
     * Lets the host screen take over gift sending for a friend row.
     */
    public interface OnUserSendGiftListener {
        void onSendGift(MyFriendsBean.ListBean bean);
    }
}
