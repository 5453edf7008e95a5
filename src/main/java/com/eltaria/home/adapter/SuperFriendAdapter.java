/*
 * Binds user cards in a RecyclerView list, one UserInfoBean per row. The full bind fills an info
 * line, interest tags, level icon, avatar, name, gender-tinted backgrounds, follow button and two
 * introductions, and attaches three click handlers. Sending a flower posts to the API and then
 * stores the returned counts in UserConfig before showing either the remaining-count dialog or the
 * ad flower dialog. Follow and unfollow both call the same follow endpoint: unfollow first asks
 * for confirmation, and on success the row's isFollow flag is flipped and the list is redrawn. A
 * bind whose first payload is "NOTIFY_STATE" refreshes only the follow button.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.AdCanObtainedFlowerDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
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

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * 达人
 */
public class SuperFriendAdapter extends ListBaseAdapter<UserInfoBean> {
    public SuperFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_super_friend;
    }

    /**
     * Joins the non-empty gender name, age tag and zodiac in that order with " | " between them,
     * skipping blanks. For example, gender "F", empty age and zodiac "Leo" give "F | Leo". If all
     * three are empty the builder stays empty, and the caller then hides the info view. hasInfo is
     * not set after the zodiac because nothing is appended after it.
     */
    private CharSequence getInfoSsb(UserInfoBean userInfoBean) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        boolean hasInfo = false;
        if (!TextUtils.isEmpty(userInfoBean.getGenderName())) {
            ssb.append(userInfoBean.getGenderName());
            hasInfo = true;
        }
        if (!TextUtils.isEmpty(userInfoBean.getAgeTag())) {
            if (hasInfo) ssb.append(" | ");
            ssb.append(userInfoBean.getAgeTag());
            hasInfo = true;
        }
        if (!TextUtils.isEmpty(userInfoBean.getZodiac())) {
            if (hasInfo) ssb.append(" | ");
            ssb.append(userInfoBean.getZodiac());
        }
        return ssb;
    }

    /**
     * Partial bind: after the base call, a first payload equal to "NOTIFY_STATE" updates only the
     * follow button from the current isFollow value. Any other payload changes nothing more here.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);
        if (payloads != null && "NOTIFY_STATE".equals(payloads.get(0))) {
            UserInfoBean userInfoBean = mDataList.get(position);

            TextView tvIsFollow = holder.getView(R.id.isFollowTV);
            // isFollow 0 means not followed: the button gets the blue text and bordered
            // background. Any other value gets grey text and the filled background, matching the
            // full bind below.
            tvIsFollow.setText(userInfoBean.getIsFollow() == 0 ? "+ 关注" : "已关注");
            tvIsFollow.setTextColor(Color.parseColor(userInfoBean.getIsFollow() == 0 ? "#1896FF" : "#8F939B"));
            tvIsFollow.setBackgroundResource(userInfoBean.getIsFollow() == 0 ? R.drawable.border_white_1896ff_r5 : R.drawable.shape_f5f6fa_r8);
        }
    }

    @Override
    public void setDataList(Collection<? extends UserInfoBean> list) {
        super.setDataList(list);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserInfoBean userInfoBean = mDataList.get(position);
        UserHeaderView headIV = (UserHeaderView) holder.getView(R.id.headIV);
        final TextView userNameTV = (TextView) holder.getView(R.id.userNameTV);
        TextView followTV = (TextView) holder.getView(R.id.isFollowTV);
        TextView tvInfo = (TextView) holder.getView(R.id.tv_info);
        ImageView gradeIV = (ImageView) holder.getView(R.id.gradeIV);
        RecyclerView tagsRv = holder.getView(R.id.rv_extra_tags);
        TextView descTV = (TextView) holder.getView(R.id.descTV);
        TextView teacherDescTV = (TextView) holder.getView(R.id.teacherDescTV);
        TextView sendFlowerTV = (TextView) holder.getView(R.id.sendFlowerTV);
        LinearLayout container = (LinearLayout) holder.getView(R.id.container);
        LinearLayout descLL = (LinearLayout) holder.getView(R.id.descLL);

        CharSequence infoSsb = getInfoSsb(userInfoBean);
        // Hides the info line when getInfoSsb found no gender, age or zodiac, so no empty row
        // takes up space.
        if (TextUtils.isEmpty(infoSsb)) {
            tvInfo.setVisibility(View.GONE);
        } else {
            tvInfo.setText(infoSsb);
            tvInfo.setVisibility(View.VISIBLE);
        }
        // The tag list is shown only when there is at least one interest tag;
        // ViewFactory.bindRvTags fills it.
        if (userInfoBean.getInterestTags() == null || userInfoBean.getInterestTags().isEmpty()) {
            tagsRv.setVisibility(View.GONE);
        } else {
            ViewFactory.bindRvTags(tagsRv, userInfoBean.getInterestTags());
            tagsRv.setVisibility(View.VISIBLE);
        }
        GlideUtil.loadImage(mContext, userInfoBean.getLevelIcon(), gradeIV, R.mipmap.icon_grade_level1_1);
        headIV.with()
                .setType(3)
                .setAvatar(userInfoBean.getAvatar())
                .setIsLive(userInfoBean.getIsLive())
                .setLiveUrl(userInfoBean.getLiveUrl())
                .setUid(String.valueOf(userInfoBean.getUid()))
                .setShowVip(userInfoBean.getIsShow())
                .setDecoration(userInfoBean.getAvatarDecoration())
                .setAvatarStatus(userInfoBean.getAvatarStatus())
                .build();

        userNameTV.setText(userInfoBean.getNickname());
        // Mutating gives this row's background drawable its own state, so the gender tints set
        // below do not carry over to other rows that load the same drawable resource.
        if (container.getBackground() != null) {
            container.getBackground().mutate();
        }
        if (descLL.getBackground() != null) {
            descLL.getBackground().mutate();
        }
        // Gender 2 gets the light red pair of tints; every other value, including 0 or unknown,
        // gets the blue pair.
        if (userInfoBean.getGender() == 2) {
            container.getBackground().setTint(Color.parseColor("#FFF3F1"));
            descLL.getBackground().setTint(Color.parseColor("#FFD4CD"));
        } else {
            container.getBackground().setTint(Color.parseColor("#ECF6FF"));
            descLL.getBackground().setTint(Color.parseColor("#C8E5FF"));
        }

        followTV.setText(userInfoBean.getIsFollow() == 0 ? "+ 关注" : "已关注");
        followTV.setTextColor(Color.parseColor(userInfoBean.getIsFollow() == 0 ? "#1896FF" : "#8F939B"));
        followTV.setBackgroundResource(userInfoBean.getIsFollow() == 0 ? R.drawable.border_white_1896ff_r5 : R.drawable.shape_f5f6fa_r8);
        // Both introductions are wrapped in the characters with codes 8220 and 8221, and a fixed
        // placeholder sentence is shown when the field is empty.
        descTV.setText(TextUtils.isEmpty(userInfoBean.getIntroduction()) ? (char) 8220 + "这个人很害羞，还没留下介绍" + (char) 8221 : (char) 8220 + userInfoBean.getIntroduction() + (char) 8221);
        teacherDescTV.setText(!TextUtils.isEmpty(userInfoBean.getRecommendIntroduction()) ? (char) 8220 + userInfoBean.getRecommendIntroduction() + (char) 8221 : (char) 8220 + "这个人很害羞，还没留下介绍" + (char) 8221);
        sendFlowerTV.setOnClickListener(v -> {
            // Disables the button for 800 ms, then re-enables it from a delayed post on the same
            // view. Taps inside that window start no second send request.
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 800);
            sendFlower(String.valueOf(userInfoBean.getUid()));
        });

        followTV.setOnClickListener(v -> {
            // A non-zero isFollow means the user is already followed. That tap opens a
            // confirmation dialog, and only its confirm button calls the follow endpoint. The
            // cancel button just dismisses the dialog.
            if (userInfoBean.getIsFollow() != 0) {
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
                        .viewOnClickDismissListener(R.id.confirmTV, (view, v1) -> {
                            RetrofitManager.getRetrofit().create(IAppApi.class).follow(userInfoBean.getUid())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(mContext) {
                                        @Override
                                        public void onSuccess(String response) {
                                            // On success isFollow is flipped (1 becomes 0, 0
                                            // becomes 1) and notifyDataSetChanged rebinds every
                                            // row, which redraws this button through the full
                                            // bind.
                                            userInfoBean.setIsFollow(userInfoBean.getIsFollow() == 0 ? 1 : 0);
                                            notifyDataSetChanged();
                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int errorCode, String message) throws Exception {
                                            // Shows the server message only for positive error
                                            // codes. The return value is whether that toast was
                                            // shown.
                                            if (errorCode > 0) {
                                                AppToast.showShortText(mContext, message);
                                            }
                                            return errorCode > 0;
                                        }
                                    });
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create()
                        .show();
            } else {
                // Not yet followed: the analytics event is logged, then the follow call runs at
                // once with no confirmation. Success and error handling are the same as in the
                // confirm path.
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_fans_attention");
                RetrofitManager.getRetrofit().create(IAppApi.class).follow(userInfoBean.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String response) {
                                userInfoBean.setIsFollow(userInfoBean.getIsFollow() == 0 ? 1 : 0);
                                notifyDataSetChanged();
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String message) throws Exception {
                                if (errorCode > 0) {
                                    AppToast.showShortText(mContext, message);
                                }
                                return errorCode > 0;
                            }
                        });
            }
        });
        // Tapping the avatar opens the detail screen for this row's uid.
        headIV.setOnClickListener(v -> ActivityConTroller.toUserDetail(mContext, String.valueOf(userInfoBean.getUid())));
    }

    /**
     * Logs the send event and then posts the flower for the given uid. Results are handled on the
     * main thread.
     */
    private void sendFlower(String receiveUid) {
        MobAgentUtils.addAgent(mContext, 3, "xqd_mine_flower_send");
        RetrofitManager.getRetrofit().create(IAppApi.class).sendFlower(receiveUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        // optInt returns 0 when a key is missing, so a response without counts
                        // stores 0 for both values and takes the ad-dialog path.
                        JSONObject jsonObject = new JSONObject(response);
                        int surplusNum = jsonObject.optInt("surplusNum");
                        int ownNum = jsonObject.optInt("surplusAdNum");
                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", ownNum);
                        // Negative remaining counts are clamped to 0 before they are stored. For
                        // example, surplusNum -1 stores 0 under FLOWER_LEFT_COUNT and opens the ad
                        // flower dialog, while 3 stores 3 and shows the success dialog with 3.
                        if (surplusNum < 0) {
                            surplusNum = 0;
                        }
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", surplusNum);
                        if (surplusNum > 0) {
                            showSendFlowerDialog(mContext, surplusNum);
                        } else {
                            AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(mContext);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        // Uses a fixed failure text when the error code is 0 or below and the
                        // server message otherwise. It returns true in every case.
                        ToastUtil.toastShortMessage(errorCode <= 0 ? "送花失败" : message);
                        return true;
                    }
                });
    }

    /**
     * The mContext parameter shadows the adapter field. When surplusNum is positive, the count is
     * formatted into the content text and the icon and padding views are shown. When it is 0 or
     * below, fixed texts are used and those two views are hidden.
     */
    private void showSendFlowerDialog(Context mContext, int surplusNum) {
        String btnTitle, btnTips1;
        if (surplusNum <= 0) {
            btnTitle = "每天有10朵免费鲜花，明天再送吧";
            btnTips1 = "已经送完啦！";
        } else {
            btnTitle = String.format("今日还可送%d朵鲜花", surplusNum);
            btnTips1 = "送花成功！";
        }
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.layout_send_flower)
                .viewText(R.id.tv_title, btnTips1)
                .viewVisible(R.id.iv_icon, surplusNum <= 0 ? View.GONE : View.VISIBLE)
                .viewVisible(R.id.v_padding, surplusNum <= 0 ? View.GONE : View.VISIBLE)
                .viewText(R.id.tv_content, btnTitle)
                .viewOnClickDismissListener(R.id.iv_confirm, null)
                .show();
    }

}
