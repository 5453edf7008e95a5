/*
 * Shows user rows for a friends or fans list, each with avatar, level badge, name, gender-tinted
 * background, a one-line profile summary, a quoted introduction and interest tags. The shared
 * isReadedFan flag decides, for all rows at once, whether the follow button or the remove button
 * is visible. Tapping follow calls the follow endpoint, with a confirmation dialog first when the
 * user is already followed. On success it flips the row's cached follow state and redraws. Removal
 * and flower sending are handed to listeners that the host registers through the setters; isSelf
 * is only stored from the constructor.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;
import io.reactivex.schedulers.Schedulers;

public class AllFriendsAdapter extends BaseRecycleViewAdapter {
    /**
     * When true every row shows the remove button instead of the follow button; set by removeFan
     * or setReadedFan, each of which redraws the whole list.
     */
    private boolean isReadedFan = false;
    private boolean isSelf = false;
    private removeFan mRemoveFanInterface;
    private OnSendUserGiftListener mOnSendUserGiftListener;

    /**
     * Callback for the remove button, receiving the row position and the fan's uid; the adapter
     * itself does not take the item out of its data.
     */
    public interface removeFan {
        void removeFans(int redPosition, int fansUid);
    }

    public interface OnSendUserGiftListener {
        void onSendUserGift(UserInfoBean bean);
    }

    public AllFriendsAdapter(Context context, boolean isSelf2) {
        super(context);
        this.isSelf = isSelf2;
    }

    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup viewGroup, int i) {
        return new MyFriendsViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_adapter_myfriends, viewGroup, false));
    }

    /**
     * All click listeners are reattached on every bind and capture this row's userBean and
     * position, so they act on the item shown when the row was last bound.
     */
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        MyFriendsViewHolder myFriendsViewHolder = (MyFriendsViewHolder) holder;
        UserInfoBean userBean = (UserInfoBean) getItem(position);
        myFriendsViewHolder.headIV.with().setType(userBean.getType()).setAvatar(userBean.getAvatar()).setIsLive(userBean.getIsLive()).setLiveUrl(userBean.getLiveUrl()).setUid(String.valueOf(userBean.getUid())).setShowVip(userBean.getIsShow()).build();
        GlideUtil.loadImage(this.mContext, userBean.getLevelIcon(), myFriendsViewHolder.gradeIV, R.mipmap.icon_grade_level1_1);
        myFriendsViewHolder.userNameTV.setText(userBean.getNickname());
        // Gender 2 gets the #FFF3F1 tint and any other value, including unknown ones, gets
        // #ECF6FF.
        if (userBean.getGender() == 2) {
            myFriendsViewHolder.container.getBackground().setTint(Color.parseColor("#FFF3F1"));
        } else {
            myFriendsViewHolder.container.getBackground().setTint(Color.parseColor("#ECF6FF"));
        }
        if (this.isReadedFan) {
            myFriendsViewHolder.isFollowTV.setVisibility(View.GONE);
            myFriendsViewHolder.fanRemoveTV.setVisibility(View.VISIBLE);
        } else {
            myFriendsViewHolder.isFollowTV.setVisibility(View.VISIBLE);
            myFriendsViewHolder.fanRemoveTV.setVisibility(View.GONE);
        }
        myFriendsViewHolder.ivNewFriendTag.setVisibility(userBean.getIsNew() != 0 ? View.VISIBLE : View.GONE);

        myFriendsViewHolder.ivNewFriendTag.setBackgroundResource(R.mipmap.icon_new_fans);
        // isFollow 1 shows the mutual-follow icon; 0 and any other value show the plain follow
        // icon.
        if (userBean.getIsFollow() == 0) {
            myFriendsViewHolder.isFollowTV.setBackgroundResource(R.mipmap.dynamic_follow);
        } else if (userBean.getIsFollow() == 1) {
            myFriendsViewHolder.isFollowTV.setBackgroundResource(R.mipmap.icon_mutual_follow);
        } else {
            myFriendsViewHolder.isFollowTV.setBackgroundResource(R.mipmap.dynamic_follow);
        }
        // Builds the summary from the gender name plus each non-empty part joined by " / ", with
        // the zodiac prefixed by 属. For example, gender 女, age tag 95后, empty zodiac and city 杭州
        // give "女 / 95后 / 杭州".
        StringBuffer ageCons = new StringBuffer().append(userBean.getGenderName()).append(TextUtils.isEmpty(userBean.getAgeTag()) ? "" : " / " + userBean.getAgeTag()).append(TextUtils.isEmpty(userBean.getZodiac()) ? "" : " / 属" + userBean.getZodiac()).append(TextUtils.isEmpty(userBean.getCurrentCity()) ? "" : " / " + userBean.getCurrentCity());
        myFriendsViewHolder.userInfoTV.setText(ageCons.toString());
        // An empty introduction falls back to a fixed placeholder sentence; either way the text is
        // wrapped in Chinese quotation marks.
        myFriendsViewHolder.descTV.setText(TextUtils.isEmpty(userBean.getIntroduction()) ? "“这个人很害羞，还没留下介绍”" : "“" + userBean.getIntroduction() + "”");
        ViewFactory.bindRvTags(myFriendsViewHolder.rvTags, userBean.getInterestTags());
        myFriendsViewHolder.itemView.setOnClickListener(view -> {
            Tracker.onClick(view);
            ActivityConTroller.toUserDetail(mContext, String.valueOf(userBean.getUid()));
        });
        myFriendsViewHolder.isFollowTV.setOnClickListener(view -> {
            Tracker.onClick(view);
            // Any nonzero isFollow counts as following and opens a dialog that hides its icon and
            // content views (8 is View.GONE), is centred (gravity 17) and ignores outside taps.
            // The early return keeps the direct request below from also running.
            if (userBean.getIsFollow() != 0) {
                // Ask for confirmation before unfollowing
                ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_success).viewVisible(R.id.iconIV, 8).viewVisible(R.id.contentTV, 8).viewText(R.id.titleTV, "是否取消关注?").width(0.8f).height(-2.0f).viewText(R.id.cancelTV, "取消").viewText(R.id.confirmTV, "确定").viewOnClickDismissListener(R.id.cancelTV, null).viewOnClickDismissListener(R.id.confirmTV, (confirmView, dialogView) -> {
                    // Confirm sends the same follow request as the not-following path; only the
                    // local flip on success tells them apart.
                    RetrofitManager.getRetrofit().create(IAppApi.class).follow(userBean.getUid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String str) {
                            // Flips 0 to 1 and any nonzero value to 0, so a row at 1 becomes 0 and
                            // the full redraw swaps its icon back to plain follow.
                            userBean.setIsFollow(userBean.getIsFollow() == 0 ? 1 : 0);
                            AllFriendsAdapter.this.notifyDataSetChanged();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String s) throws Exception {
                            // Only positive error codes show the server message as a toast, and
                            // the method returns true for exactly those codes.
                            if (code > 0) {
                                AppToast.showShortText(AllFriendsAdapter.this.mContext, s);
                            }
                            return code > 0;
                        }
                    });
                }).outsideTouchable(false).gravity(17).create().show();

                return;
            }
            // Reached only when isFollow is 0, so this request is sent without asking.
            MobAgentUtils.addAgent(this.mContext, 3, "xqd_mine_fans_attention");
            RetrofitManager.getRetrofit().create(IAppApi.class).follow(userBean.getUid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
                @Override
                public void onSuccess(String str) {
                    // Starting from 0 this sets 1, which the redraw shows as the mutual-follow
                    // icon.
                    userBean.setIsFollow(userBean.getIsFollow() == 0 ? 1 : 0);
                    AllFriendsAdapter.this.notifyDataSetChanged();
                }
            }, new ThrowableConsumer(mContext) {
                @Override
                public boolean onErrorAll(int code, String s) throws Exception {
                    if (code > 0) {
                        AppToast.showShortText(AllFriendsAdapter.this.mContext, s);
                    }
                    return code > 0;
                }
            });
        });
        myFriendsViewHolder.fanRemoveTV.setOnClickListener(view -> {
            Tracker.onClick(view);
            MobAgentUtils.addAgent(this.mContext, "xqd_mine_fans_management_delete");
            // mRemoveFanInterface is called without a null check, so setRemoveFanInterface must
            // run before any remove button can be tapped.
            mRemoveFanInterface.removeFans(position, userBean.getUid());
        });
        // The flower view may be absent from the row layout, so the listener is attached only when
        // it was found; with no gift listener registered a tap does nothing.
        if (myFriendsViewHolder.tvSendFlower != null) {
            myFriendsViewHolder.tvSendFlower.setOnClickListener(view -> {
                Tracker.onClick(view);
                if (mOnSendUserGiftListener != null) {
                    mOnSendUserGiftListener.onSendUserGift(userBean);
                }
            });
        }

    }

    /**
     * Switches every row to remove-button mode; unlike setReadedFan it cannot switch back.
     */
    public void removeFan() {
        this.isReadedFan = true;
        notifyDataSetChanged();
    }

    public void setReadedFan(boolean readedFan) {
        this.isReadedFan = readedFan;
        notifyDataSetChanged();
    }

    public void setOnSendUserGiftListener(OnSendUserGiftListener listener) {
        this.mOnSendUserGiftListener = listener;
    }

    public class MyFriendsViewHolder extends SuperViewHolder {
        public LinearLayout container;
        public TextView descTV;
        public UserHeaderView headIV;
        public TextView isFollowTV;
        public TextView userInfoTV;
        public TextView userNameTV;
        public ImageView gradeIV;
        public TextView fanRemoveTV;
        public ImageView ivNewFriendTag;
        public RecyclerView rvTags;
        public View tvSendFlower;

        public MyFriendsViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.container);
            this.headIV = (UserHeaderView) view.findViewById(R.id.headIV);
            this.userNameTV = (TextView) view.findViewById(R.id.userNameTV);
            this.isFollowTV = (TextView) view.findViewById(R.id.isFollowTV);
            this.userInfoTV = (TextView) view.findViewById(R.id.userInfoTV);
            this.descTV = (TextView) view.findViewById(R.id.descTV);
            this.rvTags = (RecyclerView) view.findViewById(R.id.tags);
            this.gradeIV = (ImageView) view.findViewById(R.id.gradeIV);
            this.ivNewFriendTag = (ImageView) view.findViewById(R.id.iv_new_friend_tag);
            this.fanRemoveTV = (TextView) view.findViewById(R.id.fanRemoveTV);
            // Kept as a plain View and may be null, which onBindViewHolder checks before attaching
            // its listener.
            this.tvSendFlower = view.findViewById(R.id.tvSendFlower);
        }
    }

    public void setRemoveFanInterface(removeFan mRemoveFanInterface2) {
        this.mRemoveFanInterface = mRemoveFanInterface2;
    }
}
