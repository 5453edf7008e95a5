/*
 * Binds each invited user to a card with avatar, name, follow badge, gender-tinted background,
 * level icon, a profile summary line, introduction, interest tags, and one of two panels chosen by
 * whether the user has logged in. Each card has two actions. The follow badge sends follow or
 * unfollow requests, then updates the bean and redraws the list on success. The send-flower button
 * calls sendFlower, which saves the remaining flower and ad counts in UserConfig. It then either
 * shows the dialog built by showSendFlowerDialog or hands off to the ad flower dialog when no
 * flowers remain.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.AdCanObtainedFlowerDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.entity.InviteUserBean;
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

import org.json.JSONObject;

public class InviteUserAdapter extends ListBaseAdapter<InviteUserBean.ListBean> {

    public InviteUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_invite_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superVH, int position) {
        InviteUserBean.ListBean bean = mDataList.get(position);
        // Every view is looked up with findViewById on the item view each time the row is bound.
        LinearLayout container = (LinearLayout) superVH.itemView.findViewById(R.id.container);
        UserHeaderView headIV = superVH.itemView.findViewById(R.id.headIV);
        TextView userNameTV = superVH.itemView.findViewById(R.id.userNameTV);
        TextView isFollowTV = superVH.itemView.findViewById(R.id.isFollowTV);
        TextView userInfoTV = superVH.itemView.findViewById(R.id.userInfoTV);
        TextView descTV = superVH.itemView.findViewById(R.id.descTV);
        RecyclerView tagsV = superVH.itemView.findViewById(R.id.tags);
        TextView sendFlowerTV = superVH.itemView.findViewById(R.id.sendFlowerTV);
        ImageView gradeIV = superVH.itemView.findViewById(R.id.gradeIV);

        LinearLayout inviteLoginLL = superVH.itemView.findViewById(R.id.inviteLoginLl);
        LinearLayout inviteNotLoginLL = superVH.itemView.findViewById(R.id.inviteNotLoginLl);

        // 头像
        headIV.with()
                .setType(bean.getType())
                .setAvatar(bean.getAvatar())
                .setIsLive(bean.getIsLive())
                .setLiveUrl(bean.getLiveUrl())
                .setUid(String.valueOf(bean.getUid()))
                .setShowVip(bean.getIsShow())
                .setDecoration(bean.getAvatarDecoration())
                .setAvatarStatus(bean.getAvatarStatus())
                .build();

        headIV.setOnClickListener(v -> {
            ActivityConTroller.toUserDetail(mContext,String.valueOf(bean.getUid()));
        });

        userNameTV.setText(bean.getNickname());
        //关注
        if (bean.getIsFollow() == 0) {
            isFollowTV.setBackgroundResource(R.mipmap.dynamic_follow);
        } else if (bean.getIsFollow() == 1 && bean.getIsFans() == 1) {
            isFollowTV.setBackgroundResource(R.mipmap.icon_mutual_follow);
        } else {
            isFollowTV.setBackgroundResource(R.mipmap.icon_followed);
        }
        // 背景
        if (container.getBackground() != null) {
            container.getBackground().mutate();
        }
        // Gender 2 gets the first tint; any other value gets the second.
        if (bean.getGender() == 2) {
            container.getBackground().setTint(Color.parseColor("#FFF3F1"));
        } else {
            container.getBackground().setTint(Color.parseColor("#ECF6FF"));
        }
        //等级
        GlideUtil.loadImage(mContext, bean.getLevelIcon(), gradeIV, R.mipmap.icon_grade_level1_1);
        //用户信息
        StringBuffer userInfo = new StringBuffer();
        // Joins the parts with " / " and skips empty ones; the gender name always comes first with
        // no separator. For example, gender "G", age tag "A", an empty zodiac and city "C" give "G
        // / A / C". A non-empty zodiac is prefixed with 属.
        userInfo.append(bean.getGenderName())
                .append(TextUtils.isEmpty(bean.getAgeTag()) ? "" : (" / " + bean.getAgeTag()))
                .append(TextUtils.isEmpty(bean.getZodiac()) ? "" : (" / 属" + bean.getZodiac()))
                .append(!TextUtils.isEmpty(bean.getCurrentCity()) ? (" / " + bean.getCurrentCity()) : "");
        userInfoTV.setText(userInfo.toString());
        //签名
        descTV.setText(TextUtils.isEmpty(bean.getIntroduction()) ?
                "“这个人很害羞，还没留下介绍”" :
                "“" + bean.getIntroduction() + "”");
        //标签
        ViewFactory.bindRvTags(tagsV, bean.getInterestTags());
        //是否登录
        if (bean.getIs_login() == 0) {
            inviteNotLoginLL.setVisibility(View.VISIBLE);
            inviteLoginLL.setVisibility(View.GONE);
        } else {
            inviteLoginLL.setVisibility(View.VISIBLE);
            inviteNotLoginLL.setVisibility(View.GONE);
        }
        //送花
        sendFlowerTV.setOnClickListener(view -> {
            // Disables the button for 800 ms to absorb repeated taps; the request is still sent on
            // this first tap, and the button is enabled again whether or not the request has
            // finished.
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, 800);
            sendFlower(String.valueOf(bean.getUid()));
        });

        //关注用户
        isFollowTV.setOnClickListener(v -> {
            // Same flow as the invite-success list: a non-zero flag asks for confirmation first,
            // zero sends at once, and both branches use the same follow call, flip the flag and
            // redraw all rows on success.
            if (bean.getIsFollow() != 0){
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_success)
                        .viewVisible(R.id.iconIV, View.GONE)
                        .viewVisible(R.id.contentTV, View.GONE)
                        .viewText(R.id.titleTV, "是否取消关注?")
                        .width(0.8f)
                        .height(WindowManager.LayoutParams.WRAP_CONTENT)
                        .viewText(R.id.cancelTV, "取消")
                        .viewText(R.id.confirmTV, "确定")
                        .viewOnClickDismissListener(R.id.cancelTV, null)
                        .viewOnClickDismissListener(R.id.confirmTV, (aDialog, view1) -> {
                            RetrofitManager.getRetrofit()
                                    .create(IAppApi.class)
                                    .follow(bean.getUid())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(mContext) {
                                        @SuppressLint("NotifyDataSetChanged")
                                        @Override
                                        public void onSuccess(String json) {
                                            bean.setIsFollow(bean.getIsFollow()==0?1:0);
                                            notifyDataSetChanged();
                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int state, String msg) {
                                            // Only a positive state shows the server message, and
                                            // the return value is true only in that case.
                                            if (state > 0) {
                                                AppToast.showShortText(mContext, msg);
                                            }
                                            return state > 0;
                                        }
                                    });
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create()
                        .show();
            }else {
                RetrofitManager.getRetrofit()
                        .create(IAppApi.class)
                        .follow(bean.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void onSuccess(String json) {
                                bean.setIsFollow(bean.getIsFollow()==0?1:0);
                                notifyDataSetChanged();
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int state, String msg) {
                                if (state > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return state > 0;
                            }
                        });
            }
        });
    }

    /**
     * Sends one flower to uid and reads the remaining counts from the JSON reply.
     */
    private void sendFlower(String uid) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .sendFlower(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        JSONObject object = new JSONObject(json);
                        // optInt returns 0 for a missing key, so a reply without surplusNum is
                        // treated as no flowers left.
                        int restCount = object.optInt("surplusNum");
                        int adLeftCount = object.optInt("surplusAdNum");
                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", adLeftCount);
                        // The stored flower count is clamped at zero, so a surplusNum of -1 is
                        // saved as 0; the ad count is stored as received.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", Math.max(restCount, 0));
                        // With flowers remaining the user sees the success dialog with the count;
                        // otherwise the ad flower dialog checks whether more flowers can be
                        // obtained.
                        if (restCount > 0) {
                            showSendFlowerDialog(mContext, restCount);
                        } else {
                            AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(mContext);
                        }
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int state, String msg) throws Exception {
                        // Every error shows a toast, with the server message for a positive state
                        // or a generic send-flower-failed text otherwise, and true is returned in
                        // every case.
                        ToastUtil.toastShortMessage(state > 0 ? msg : "送花失败");
                        return true;
                    }
                });
    }

    /**
     * Chooses the dialog's title, icon, spacer and content text from restCount. For example, 3
     * gives the success title, a visible icon and spacer, and the text saying 3 flowers can still
     * be sent today; 0 or less hides the icon and spacer and shows the all-sent title and the
     * ten-free-flowers-a-day text.
     */
    private void showSendFlowerDialog(Context context, int restCount) {
        String contentTV = null;
        if (restCount <= 0) {
            contentTV = "每天有10朵免费鲜花，明天再送吧";
        } else {
            // %d is filled with the int count, formatted in the default locale.
            contentTV = String.format("今日还可送%d朵鲜花", restCount);
        }
        ADialog.newBuilder()
                .with(context)
                .width(0.8F)
                .layoutId(R.layout.layout_send_flower)
                .viewText(R.id.tv_title, restCount > 0 ? "送花成功！" : "已经送完啦！")
                .viewVisible(R.id.iv_icon, restCount > 0 ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.v_padding, restCount > 0 ? View.VISIBLE : View.GONE)
                .viewText(R.id.tv_content, contentTV)
                .viewOnClickDismissListener(R.id.iv_confirm, null)
                .show();
    }
}
