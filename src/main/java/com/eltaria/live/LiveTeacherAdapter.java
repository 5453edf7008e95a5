/*
 * Binds each UserInfoBean of a ranked list into a row with a rank medal, level icon, avatar, name,
 * follow button and two introduction texts. It also wires the row's buttons to course navigation,
 * a gift dialog, follow requests and a live-room or profile jump. The constructor flag decides
 * whether the gift button is shown. Follow and unfollow both call the API's follow method on the
 * io scheduler and handle the result on the main thread. On success they flip the bean's isFollow
 * value in place and redraw the whole list, so the button's label and style are rebuilt from the
 * new value.
 */
package com.eltaria.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LiveTeacherAdapter extends ListBaseAdapter<UserInfoBean> {

    /**
     * Holds 8dp converted to pixels for the device density and truncated by the int cast; for
     * example, density 2.75 gives 22.0, so 22 px.
     */
    private final int padding;
    /**
     * Stays false with the one-argument constructor, so the gift button is then INVISIBLE: hidden
     * but still taking its space in the row.
     */
    private boolean isSendFlower = false;

    public LiveTeacherAdapter(Context context) {
        super(context);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    public LiveTeacherAdapter(Context context, boolean isSendFlower) {
        super(context);
        this.isSendFlower = isSendFlower;
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_live_teacher;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The bean is looked up by adapter position and captured by every click lambda below, so a
        // click acts on the bean bound at that moment.
        UserInfoBean bean = mDataList.get(position);
        ImageView gradeIV = holder.getView(R.id.gradeIV);
        RoundRectImageView headIV = holder.getView(R.id.headIV);
        TextView userNameTV = holder.getView(R.id.userNameTV);
        TextView isFollowTV = holder.getView(R.id.isFollowTV);
        TextView descTV = holder.getView(R.id.descTV);
        TextView courseTV = holder.getView(R.id.courseTV);
        RelativeLayout sendGiftRl = holder.getView(R.id.sendGiftRl);
        TextView anchorCertificationTv = holder.getView(R.id.anchorCertificationTv);
        ImageView anchorRankingIv = holder.getView(R.id.anchorRankingIv);
        // Only the first three positions get a rank medal; other rows have the image cleared so a
        // recycled view does not keep an earlier medal.
        switch (position) {
            case 0:
                GlideUtil.loadIcon(mContext, R.mipmap.icon_anchor_one, anchorRankingIv);
                break;
            case 1:
                GlideUtil.loadIcon(mContext, R.mipmap.icon_anchor_two, anchorRankingIv);
                break;
            case 2:
                GlideUtil.loadIcon(mContext, R.mipmap.icon_anchor_three, anchorRankingIv);
                break;
            default:
                anchorRankingIv.setImageDrawable(null);
                break;
        }
        // Passes a default level drawable as the fourth argument alongside the bean's level icon.
        GlideUtil.loadImage(mContext, bean.getLevelIcon(), gradeIV, R.mipmap.icon_grade_level1_1);
        GlideUtil.loadIcon(mContext, bean.getAvatar(), headIV);
        userNameTV.setText(bean.getNickname());
        // Picks one of three labels: the follow prompt when isFollow is 0, the mutual-follow label
        // when followed and isFans is above 0, and the followed label otherwise. Text colour and
        // background use only the isFollow == 0 test.
        isFollowTV.setText(bean.getIsFollow() == 0 ? "+ 关注" :
                (bean.getIsFans() > 0 ? "相互关注" : "已关注"));
        isFollowTV.setTextColor(Color.parseColor(
                bean.getIsFollow() == 0 ? "#1896FF" : "#8F939B"));
        isFollowTV.setBackgroundResource(bean.getIsFollow() == 0 ?
                R.drawable.border_white_1896ff_r5 : R.drawable.shape_f5f6fa_r8);
        StringBuffer userInfo = new StringBuffer();
        userInfo.append(bean.getGenderName());
        userInfo.append(TextUtils.isEmpty(bean.getAgeTag()) ? "" : " / " + bean.getAgeTag());
        userInfo.append(TextUtils.isEmpty(bean.getZodiac()) ? "" : " / 属" + bean.getZodiac());
        userInfo.append(TextUtils.isEmpty(bean.getConstellation()) ? "" : " / " +
                bean.getConstellation());
        // TextUtils.isEmpty treats null and "" alike, so either shows the fixed placeholder
        // sentence; otherwise the introduction is wrapped in Chinese quote marks.
        descTV.setText(TextUtils.isEmpty(bean.getIntroduction()) ? "“这个人很害羞，还没留下介绍”" :
                "“" + bean.getIntroduction() + "”");
        // Uses the same placeholder and quoting rule for the recommendation introduction.
        anchorCertificationTv.setText(TextUtils.isEmpty(bean.getRecommendIntroduction()) ?
                "“这个人很害羞，还没留下介绍”" : "“" + bean.getRecommendIntroduction() + "”");
        // An empty or null course URL is sent as "", and the numeric uid is sent as a string.
        courseTV.setOnClickListener(v -> {
            ARouter.getInstance().build("/app/LiveListActivity")
                    .withString("columnUrl", TextUtils.isEmpty(bean.getCourseUrl()) ? "" : bean.getCourseUrl())
                    .withString("uId", String.valueOf(bean.getUid()))
                    .withString("avatar", bean.getAvatar())
                    .navigation(mContext);
        });
        // INVISIBLE rather than GONE keeps the row layout the same whether or not gifting is
        // allowed.
        sendGiftRl.setVisibility(isSendFlower ? View.VISIBLE : View.INVISIBLE);
        sendGiftRl.setOnClickListener(v -> {
            // Disables the button for 800 ms so that a second tap inside that window cannot open
            // another gift dialog.
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 800);
            new GiftManager.Builder()
                    .with(mContext)
                    .setUid(String.valueOf(bean.getUid()))
                    .setNickName(bean.getNickname())
                    .setSource(103, "0", "")
                    .showGiftDialog();
        });
        isFollowTV.setOnClickListener(v -> {
            // When not followed, the follow request is sent at once, after an analytics event is
            // recorded. Otherwise a confirmation dialog is shown first.
            if (bean.getIsFollow() == 0) {
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_fans_attention");
                RetrofitManager.getRetrofit()
                        .create(IAppApi.class)
                        .follow(bean.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String str) {
                                // Flips isFollow, for example from 0 to 1, and leaves isFans
                                // unchanged. notifyDataSetChanged then rebinds every row, not just
                                // this one.
                                bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);
                                notifyDataSetChanged();
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errCode, String msg)
                                    throws Exception {
                                // Only a positive error code shows the server message as a toast,
                                // and the boolean returned is that same errCode > 0 test.
                                if (errCode > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return errCode > 0;
                            }
                        });
            } else {
                // Builds the unfollow confirmation: icon and content are hidden, the width is 80%
                // and the dialog sits centred. Cancel only dismisses it, and a touch outside does
                // not close it.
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
                        .viewOnClickDismissListener(R.id.confirmTV, (view, controller) -> {
                            // Confirming sends the same follow call as the follow branch; on
                            // success the flag flips from 1 back to 0.
                            RetrofitManager.getRetrofit()
                                    .create(IAppApi.class)
                                    .follow(bean.getUid())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(mContext) {
                                        @Override
                                        public void onSuccess(String str) {
                                            bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);
                                            notifyDataSetChanged();
                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int errCode, String msg)
                                                throws Exception {
                                            if (errCode > 0) {
                                                AppToast.showShortText(mContext, msg);
                                            }
                                            return errCode > 0;
                                        }
                                    });
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create()
                        .show();
            }
        });
        headIV.setOnClickListener(v -> {
            // An empty or "0" liveUrl opens the user's detail page. Any other value is parsed as
            // an integer room id and passed to jumpLive, so "1024" becomes 1024.
            if (TextUtils.isEmpty(bean.getLiveUrl()) || "0".equals(bean.getLiveUrl())) {
                ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
            } else {
                ActivityConTroller.jumpLive(mContext, Integer.parseInt(bean.getLiveUrl()));
            }
        });
    }
}
