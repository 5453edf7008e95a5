/*
 * Binds one user row per UserInfoBean in a RecyclerView list, showing avatar header, nickname,
 * level icon, follow-state icon, an info line, an introduction and interest tags. Clicking the
 * follow icon calls the follow endpoint, either directly or after a confirm dialog, and on success
 * flips the bean's follow flag and redraws every row. The birthday and follow-source flags are
 * read on every bind and change the header and badges, so set them before rows are bound or
 * refresh afterwards. Private users other than the logged-in user get a masked layout whose click
 * leads to a VIP path.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.AdCanObtainedFlowerDialog;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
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
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class FollowAdapter extends BaseRecycleViewAdapter {
    /**
     * 8 dp converted to pixels with the screen density and truncated by the int cast; at density
     * 2.0 this is 16, at 1.5 it is 12.
     */
    private final int padding;
    private boolean isSendFlower = false;
    /**
     * When true, bind shows the birthday icon and builds the header from avatar and uid alone,
     * without live, VIP or decoration data.
     */
    private boolean isBirthdaySource = false;
    /**
     * Only together with a bean whose isRecentChat is 1 does this show the recent-chat label.
     */
    private boolean isFollowSource = false;

    public FollowAdapter(Context context) {
        super(context);

        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    }

    /**
     * Only stores the flag and does not trigger a redraw, so rows already bound keep their old
     * look until rebound.
     */
    public void setBirthdaySource(boolean birthdaySource) {
        this.isBirthdaySource = birthdaySource;
    }

    public void setFollowSource(boolean followSource) {
        isFollowSource = followSource;
    }

    /**
     * Same setup as the one-argument constructor, plus storing isSendFlower.
     */
    public FollowAdapter(Context context, boolean isSendFlower) {
        super(context);
        this.isSendFlower = isSendFlower;
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    }

    /**
     * Logs the send event, runs the request on the io scheduler and handles the reply on the main
     * thread. The reply JSON gives surplusNum and surplusAdNum, which are both saved in UserConfig
     * before any UI is shown.
     */
    private void sendFlower(String uid) {
        MobAgentUtils.addAgent(mContext, 3, "xqd_mine_flower_send");
        RetrofitManager.getRetrofit().create(IAppApi.class).sendFlower(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        JSONObject object = new JSONObject(result);
                        int surplusNum = object.optInt("surplusNum");

                        int surplusAdNum = object.optInt("surplusAdNum");

                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", surplusAdNum);

                        // Negative counts are stored as 0, so a reply of -1 saves 0.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", surplusNum < 0 ? 0 : surplusNum);

                        // Only a positive remaining count shows the success toast with that
                        // number; 0 or below opens the dialog for obtaining more flowers instead.
                        if (surplusNum > 0) {
                            // 送花成功
                            AppToast.showCustomText1(mContext, String.format("送花成功，今日剩余送花次数：%d次", surplusNum));
                        } else {
                            AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(mContext);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // A positive code shows the server's message, otherwise a fixed failure
                        // text; true is returned for every error.
                        ToastUtil.toastShortMessage(code > 0 ? message : "送花失败");
                        return true;
                    }
                });
    }

    /**
     * The text joins the saved level name and daily flower total; only a giftType of 0 or below
     * shows the dialog, a positive value shows nothing.
     */
    private void showSendFlowerDialog(Context mContext, int giftType) {
        int FLOWER_TOTAL_DAY = UserConfig.getInstance().getInt("FLOWER_TOTAL_DAY");
        String content = String.format("%s用户每日%d朵免费鲜花，记得\n明天来领取哦", UserConfig.getInstance().getString("LEVEL_NAME"), FLOWER_TOTAL_DAY);
        if (giftType <= 0) {
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .layoutId(R.layout.layout_send_flower)
                    .viewText(R.id.tv_title, "已经送完啦！")
                    .viewVisible(R.id.iv_icon, View.GONE)
                    .viewVisible(R.id.v_padding, View.GONE)
                    .viewText(R.id.tv_content, content)
                    .viewOnClickDismissListener(R.id.iv_confirm, null)
                    .show();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast relies on onCreateViewHolder, which only ever creates FollowViewHolder.
        final FollowViewHolder viewHolder = (FollowViewHolder) holder;
        UserInfoBean bean = (UserInfoBean) getItem(position);

        GlideUtil.loadImage(mContext, bean.getLevelIcon(), viewHolder.gradeIV, R.mipmap.icon_grade_level1_1);

        viewHolder.userNameTV.setShowVipColor(bean.getVipNicknameColor()).build().setText(bean.getNickname());
        viewHolder.userNameTV.setTextColor(ContextCompat.getColor(mContext, bean.getVipNicknameColor() == 1 ? R.color.color_FF7A00 : R.color.gray_1e1e1e));
        // isFollow 0 shows the follow icon; isFollow 1 with isFans 1 shows the mutual icon; every
        // other case, such as isFollow 1 with isFans 0, shows the followed icon.
        if (bean.getIsFollow() == 0) {
            viewHolder.isFollowIv.setImageResource(R.mipmap.icon_user_action_follow);
        } else if (bean.getIsFollow() == 1 && bean.getIsFans() == 1) {
            viewHolder.isFollowIv.setImageResource(R.mipmap.icon_user_action_interrelation);
        } else {
            viewHolder.isFollowIv.setImageResource(R.mipmap.icon_user_action_followed);
        }


        // The gender name always starts the line and each non-empty part adds " / " before it, the
        // zodiac also prefixed with 属; gender "G", age "A", empty zodiac and city "C" give "G / A
        // / C".
        String userInfo = bean.getGenderName() + (TextUtils.isEmpty(bean.getAgeTag()) ? "" : " / " + bean.getAgeTag())
                + (TextUtils.isEmpty(bean.getZodiac()) ? "" : " / 属" + bean.getZodiac())
                + (!TextUtils.isEmpty(bean.getCurrentCity()) ? " / " + bean.getCurrentCity() : "");
        viewHolder.userInfoTV.setText(userInfo);
        // An empty introduction shows a fixed placeholder; any other text is wrapped in the same
        // curly quotes.
        viewHolder.descTV.setText(TextUtils.isEmpty(bean.getIntroduction()) ? "“这个人很害羞，还没留下介绍”" : "“" + bean.getIntroduction() + "”");
        ViewFactory.bindRvTags(viewHolder.rvTags, bean.getInterestTags());

        // Both branches call the same follow endpoint; only an unfollowed user skips the confirm
        // dialog.
        viewHolder.isFollowIv.setOnClickListener(view -> {
            if (bean.getIsFollow() == 0) {
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_fans_attention");
                RetrofitManager.getRetrofit().create(IAppApi.class).follow(bean.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String string) {
                                // Flips 0 to 1 and any non-zero value to 0; notifyDataSetChanged
                                // rebinds all rows so the icon picks up the new state.
                                bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);
                                notifyDataSetChanged();
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                // Only a positive code shows the server message; the return is
                                // true for a positive code and false otherwise, passed back to
                                // ThrowableConsumer.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, message);
                                }
                                return code > 0 ? true : false;
                            }
                        });
            } else {
                // The dialog hides its icon and content, shows only the title and two buttons, and
                // cannot be dismissed by touching outside.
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
                        .viewOnClickDismissListener(R.id.confirmTV, (baseAlertDialog, view1) -> {
                            RetrofitManager.getRetrofit().create(IAppApi.class).follow(bean.getUid())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(mContext) {
                                        @Override
                                        public void onSuccess(String string) {
                                            // Same toggle and full redraw as the direct follow
                                            // path, run only after the confirm button is pressed.
                                            bean.setIsFollow(bean.getIsFollow() == 0 ? 1 : 0);
                                            notifyDataSetChanged();
                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int code, String message) throws Exception {
                                            if (code > 0) {
                                                AppToast.showShortText(mContext, message);
                                            }
                                            return code > 0 ? true : false;
                                        }
                                    });
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create()
                        .show();
            }
        });

        // A registered OnSendGiftListener takes over the click; with none set, the gift dialog
        // opens for this row's uid and nickname.
        viewHolder.sendGiftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSendGiftListener!=null){
                    onSendGiftListener.onSendGift(position,bean);
                }else {
                    new GiftManager.Builder()
                            .with(mContext)
                            .setUid(String.valueOf(bean.getUid()))
                            .setNickName(bean.getNickname())
                            .showGiftDialog();
                }
            }
        });

        // The full layout is used when the user is not private or the row is the logged-in user,
        // compared as strings because UserConfig returns the uid as a String.
        if (bean.getIsPrivate() == 0 || String.valueOf(bean.getUid()).equals(UserConfig.getInstance().getUid())) {
            viewHolder.normalViewLl.setVisibility(View.VISIBLE);
            viewHolder.hideViewLl.setVisibility(View.GONE);

            // 是否展示生日标识
            viewHolder.birthdayIv.setVisibility(isBirthdaySource?View.VISIBLE:View.GONE);
            if (isBirthdaySource) {
                // Birthday rows build a plain header without the default decoration.
                viewHolder.headIV.with().setAvatar(bean.getAvatar())
                        .setUid(String.valueOf(bean.getUid()))
                        .setShowDefaultDecoration(false)
                        .build();
            } else {
                viewHolder.headIV.with().setType(bean.getType())
                        .setAvatar(bean.getAvatar())
                        .setIsLive(bean.getIsLive())
                        .setLiveUrl(bean.getLiveUrl())
                        .setUid(String.valueOf(bean.getUid()))
                        .setShowVip(bean.getIsShow())
                        .setDecoration(bean.getAvatarDecoration())
                        .setAvatarStatus(bean.getAvatarStatus())
                        .build();
            }

            // mutate gives this view its own drawable state, so the tint below does not change
            // other views that share the same background resource.
            if (viewHolder.container.getBackground() != null)
                viewHolder.container.getBackground().mutate();
            // Gender 2 gets one tint and any other value, including unknown ones, gets the other.
            if (bean.getGender() == 2) {
                viewHolder.container.getBackground().setTint(Color.parseColor("#FFF3F1"));
            } else {
                viewHolder.container.getBackground().setTint(Color.parseColor("#ECF6FF"));
            }

            viewHolder.userOperationLl.setVisibility(View.VISIBLE);

            // Forwards the click with action code 3 and the bean to itemListener from the base
            // adapter, which must be set before rows are clicked.
            viewHolder.itemView.setOnClickListener(view -> {
                itemListener.onBtnClick(view, 3, position, bean);
            });

            // 是否展示近期聊天标识
            viewHolder.oftenChatTv.setVisibility(isFollowSource && bean.getIsRecentChat() == 1 ? View.VISIBLE : View.GONE);
        } else {
            // Masked layout for private users: mystery avatar, a fixed tint and hidden operation
            // buttons.
            viewHolder.normalViewLl.setVisibility(View.GONE);
            viewHolder.hideViewLl.setVisibility(View.VISIBLE);

            viewHolder.headIV.with().setAvatar(mContext.getDrawable(R.mipmap.icon_mystery_avatar)).setShowVip(1).build();

            if (viewHolder.container.getBackground() != null)
                viewHolder.container.getBackground().mutate();
            viewHolder.container.getBackground().setTint(Color.parseColor("#FFFAEE"));
            viewHolder.userOperationLl.setVisibility(View.GONE);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the event with the viewer's uid; a VIP viewer only sees a toast, a
                    // non-VIP viewer is sent to the VIP explanation screen.
                    MobAgentUtils.addAgent(mContext, "xqd_vip_mysterious", new Pair<>("uid", UserConfig.getInstance().getUid()), new Pair<>("pagename", "粉丝列表"));
                    if (UserConfig.getInstance().getIsVip()) {
                        AppToast.showShortText(mContext, "此会员开启了隐私保护");
                    } else {
                        ActivityConTroller.toVipExplainRoute(mContext);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent so RecyclerView can add the view itself; every
        // viewType gets the same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_follow, parent, false);
        return new FollowViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row so bind only reads fields.
     */
    public class FollowViewHolder extends SuperViewHolder {
        LinearLayout container;
        UserHeaderView headIV;
        VipNickTextView userNameTV;
        ImageView isFollowIv;
        TextView userInfoTV;
        TextView descTV;
        RecyclerView rvTags;
        ImageView gradeIV;
        LinearLayout normalViewLl;
        LinearLayout hideViewLl;
        ImageView sendGiftIv;
        LinearLayout userOperationLl;
        ImageView birthdayIv;
        TextView oftenChatTv;

        public FollowViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            headIV = view.findViewById(R.id.headIV);
            userNameTV = view.findViewById(R.id.userNameTV);
            isFollowIv = view.findViewById(R.id.isFollowIv);
            userInfoTV = view.findViewById(R.id.userInfoTV);
            descTV = view.findViewById(R.id.descTV);
            rvTags = view.findViewById(R.id.tags);
            gradeIV = view.findViewById(R.id.gradeIV);
            normalViewLl = view.findViewById(R.id.normalViewLl);
            hideViewLl = view.findViewById(R.id.hideViewLl);
            sendGiftIv = view.findViewById(R.id.sendGiftIv);
            userOperationLl = view.findViewById(R.id.userOperationLl);
            birthdayIv = view.findViewById(R.id.birthdayIv);
            oftenChatTv = view.findViewById(R.id.oftenChatTv);
        }
    }

    /**
     * When null, the gift click falls back to the default gift dialog.
     */
    private OnSendGiftListener onSendGiftListener;

    public void setOnSendGiftListener(OnSendGiftListener onSendGiftListener) {
        this.onSendGiftListener = onSendGiftListener;
    }

    /**
     * Receives the row position and bean so the caller can handle gifting itself.
     */
    public interface OnSendGiftListener{
        void onSendGift(int position,UserInfoBean infoBean);
    }
}
