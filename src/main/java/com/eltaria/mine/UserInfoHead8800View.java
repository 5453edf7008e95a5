/*
 * Renders a profile header for one user and wires its taps; initHeadView must run after the layout
 * is inflated, because it finds every child view by id and then fills them from a UserInfoBean.
 * The view fields are assigned only there, so the remark dialog, nameplate and flower methods rely
 * on that call having happened first. When the profile belongs to someone other than the logged-in
 * user, a remark dialog and a flower button are enabled. The flower path chains network calls,
 * each subscribed on the IO scheduler and observed on the main thread: getFlowerNum, then
 * sendFlower, then an IM flower message, then greet, then opening the chat. Nameplate images are
 * sized from width and height query parameters in their URLs.
 */
package com.eltaria.mine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.AvatarAuthGuideDialogFragment;
import com.eltaria.bean.UserFirstRankInfoBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserNameplateBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.mine.dialog.ZodiacMatchDialog;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.MatchScoreTextView;
import com.eltaria.widget.RankCommonTextView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.flow.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The constructors only pass through to ConstraintLayout; nothing is populated until initHeadView
 * is called with a bean.
 */
public class UserInfoHead8800View extends ConstraintLayout {
    /**
     * Child view references, null until initHeadView looks them up by id in this layout's own
     * hierarchy, so the inflated layout must contain every one of these ids.
     */
    private UserHeaderView headIv;
    private ImageView userBackgroundIv;
    private VipNickTextView userNameTv;
    private TextView userBasicInfoTv;
    private TextView userId;
    private ImageView topZodiacHarmonyIv;
    private RankCommonTextView rankCommonTv;
    private FlowLayout nameplateTagFl;
    private ImageView vipTagIv;
    private ImageView userSendFlowerIv;
    private MatchScoreTextView matchScoreTv;
    private ImageView realAuthIv;
    private ImageView avatarAuthTagIv;
    private ImageView remarkIv;

    public UserInfoHead8800View(@NonNull Context context) {
        super(context);
    }

    public UserInfoHead8800View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoHead8800View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * mContext is used for the Glide loads and the zodiac dialog, while the other calls use
     * getContext(). Each listener set here captures the bean passed in, so a later call with a new
     * bean replaces the listeners it sets again.
     */
    public void initHeadView(Context mContext, final UserInfoBean userInfoBean) {
        headIv = findViewById(R.id.headIv);
        userBackgroundIv = findViewById(R.id.userBackgroundIv);
        userNameTv = findViewById(R.id.userNameTv);
        userBasicInfoTv = findViewById(R.id.userBasicInfoTv);
        userId = findViewById(R.id.userId);
        topZodiacHarmonyIv = findViewById(R.id.topZodiacHarmonyIv);
        rankCommonTv = findViewById(R.id.rankCommonTv);
        nameplateTagFl = findViewById(R.id.nameplateTagFl);
        vipTagIv = findViewById(R.id.vipTagIv);
        userSendFlowerIv = findViewById(R.id.userSendFlowerIv);
        remarkIv = findViewById(R.id.remarkIv);
        matchScoreTv = findViewById(R.id.matchScoreTv);
        realAuthIv = findViewById(R.id.realAuthIv);
        avatarAuthTagIv = findViewById(R.id.avatarAuthTagIv);

        // Compares the logged-in uid string with the shown uid as a string. For the user's own
        // profile, the remark icon keeps its layout visibility and no flower click handler is
        // attached here.
        if (!UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
            remarkIv.setVisibility(VISIBLE);
            remarkIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSetRemarksDialog(String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname());
                }
            });

            userSendFlowerIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFlowerNum(userInfoBean);
                }
            });
        }

        // Only a positive percentage is shown; for example, 85 becomes "匹配度85%", because %% in the
        // format yields a literal percent sign. Zero or a negative value hides the text.
        if (userInfoBean.getMatchPercentage() > 0) {
            matchScoreTv.setVisibility(VISIBLE);
            matchScoreTv.setText(String.format("匹配度%s%%", userInfoBean.getMatchPercentage()));
        } else {
            matchScoreTv.setVisibility(GONE);
        }

        // A missing decoration object and an empty icon URL are treated the same way and both fall
        // back to the bundled default cover.
        if (userInfoBean.getBackgroundDecoration() == null || TextUtils.isEmpty(userInfoBean.getBackgroundDecoration().getIcon())) {
            userBackgroundIv.setImageResource(R.mipmap.bg_info_top_default_cover);
        } else {
            GlideMediaUtil.loadIcon(mContext, userInfoBean.getBackgroundDecoration().getIcon(), userBackgroundIv);
        }

        // 处理实名认证标识
        if (userInfoBean.getDataRealNameAuth() == 1) {
            realAuthIv.setVisibility(VISIBLE);
        } else {
            realAuthIv.setVisibility(GONE);
        }
        // 处理头像认证标识
        avatarAuthTagIv.setVisibility(userInfoBean.getAvatarQuality() == 2 ? VISIBLE : GONE);
        // The listener is attached even when the tag is hidden. The guide dialog opens only when
        // the context is a FragmentActivity; any other context makes the tap do nothing. The auth
        // flag passed along uses the same quality == 2 test as the visibility.
        avatarAuthTagIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) getContext();
                    String useAvatar = userInfoBean.getAvatar();
                    boolean authStatus = userInfoBean.getAvatarQuality() == 2;
                    AvatarAuthGuideDialogFragment.Companion.newInstance(useAvatar, authStatus).show(activity.getSupportFragmentManager(), "AvatarAuthGuideDialog");
                }
            }
        });

        // With no avatar URL, a gender placeholder is used: gender 1 picks the male image and
        // every other value picks the female one. It is set both as the default resource and
        // directly on the inner image view.
        if (TextUtils.isEmpty(userInfoBean.getAvatar())) {
            int defRes = userInfoBean.getGender() == 1 ? R.mipmap.icon_login_gender_man_new : R.mipmap.icon_login_gender_woman_new;
            headIv.setDefaultRes(defRes);
            headIv.getHeadImageView().setImageResource(defRes);
        }

        // setMineHeadUrl receives "isMine" for the user's own profile and an empty string
        // otherwise, using the same uid comparison as above.
        headIv.with()
                .setType(0)
                .setShowDefaultDecoration(true)
                .setAvatar(userInfoBean.getAvatar())
                .setIsLive(userInfoBean.getIsLive())
                .setLiveUrl(userInfoBean.getLiveUrl())
                .setUid(String.valueOf(userInfoBean.getUid()))
                .setMineHeadUrl(UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid())) ? "isMine" : "")
                .setShowVip(userInfoBean.getIsShow())
                .setPlayVipAnim(true)
                .setDecoration(userInfoBean.getAvatarDecoration())
                .setAvatarStatus(userInfoBean.getAvatarStatus())
                .build();

        // Tapping the avatar routes to the avatar viewer, passing the avatar URL and uid as string
        // extras.
        headIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/ShowAvatarActivity")
                        .withString("headUrl", userInfoBean.getAvatar())
                        .withString("uid", String.valueOf(userInfoBean.getUid()))
                        .navigation(getContext());
            }
        });

        // Status 2 shows the fixed deactivated label and skips both the VIP colour and the remark.
        // Otherwise a non-empty remark is shown in place of the nickname.
        if (userInfoBean.getStatus() == 2) {
            userNameTv.build().setText("已注销");
        } else {
            userNameTv.setShowVipColor(userInfoBean.getVipNicknameColor()).build().setText(!TextUtils.isEmpty(userInfoBean.getRemark()) ? userInfoBean.getRemark() : userInfoBean.getNickname());
        }
        userNameTv.setTextSize(FontUtil.getFontSize(5));

        // Gender 1 maps to male and 2 to female; 0 or any other value keeps the "未知" label.
        String sexName = "未知";
        if (userInfoBean.getGender() != 0) {
            if (userInfoBean.getGender() == 1) {
                sexName = "男";
            } else if (userInfoBean.getGender() == 2) {
                sexName = "女";
            }
        }
        // Builds text such as "男 · 25岁 · 属龙". When ageSecrecy is 1 the age is replaced by "保密".
        // The zodiac value is appended as-is, so a null would print as "null".
        StringBuffer sb = new StringBuffer();
        sb.append(sexName);
        if (userInfoBean.getAgeSecrecy() == 1) {
            sb.append(" · ").append("保密");
        } else {
            sb.append(" · ").append(userInfoBean.getAge()).append("岁");
        }
        sb.append(" · ").append("属").append(userInfoBean.getZodiac());


        userBasicInfoTv.setText(sb);
        userBasicInfoTv.setTextSize(FontUtil.getFontSize(1));
        // %d requires an integral uid; a non-integer value would make String.format throw
        // IllegalFormatConversionException.
        userId.setText(String.format("ID：%d", userInfoBean.getUid()));

        // The zodiac icon is shown only when the match object exists and has a non-empty label
        // icon.
        if (userInfoBean.getZodiacMatch() != null && !TextUtils.isEmpty(userInfoBean.getZodiacMatch().getLabelIcon())) {
            topZodiacHarmonyIv.setVisibility(VISIBLE);
            GlideMediaUtil.loadIcon(mContext, userInfoBean.getZodiacMatch().getLabelIcon(), topZodiacHarmonyIv);
        } else {
            topZodiacHarmonyIv.setVisibility(GONE);
        }

        // The click listener is set even while the icon is hidden; it opens the dialog only when
        // zodiacMatch is non-null.
        topZodiacHarmonyIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoBean.getZodiacMatch() != null) {
                    ZodiacMatchDialog.getInstance().showZodiacMatchDialog(mContext, userInfoBean);
                }
            }
        });

        // 设置勋章和其他原有的展示逻辑
        showNameplate(userInfoBean);

        // VIP 标签
        if (userInfoBean.isVip()) {
            vipTagIv.setVisibility(VISIBLE);
            // VIP level 2 uses the SVIP icon; every other level of a VIP user uses the plain VIP
            // icon.
            int vipIconRes = userInfoBean.getVipLevel() == 2
                    ? R.mipmap.icon_svip
                    : R.mipmap.icon_vip;
            vipTagIv.setImageResource(vipIconRes);
        } else {
            vipTagIv.setVisibility(GONE);
        }

        // 榜单标签（Rank Tag）
        if (userInfoBean.getRankFirstInfo() != null &&
                userInfoBean.getRankFirstInfo().getT() != null &&
                !TextUtils.isEmpty(userInfoBean.getRankFirstInfo().getT())) {
            String rankText = buildRankText(userInfoBean.getRankFirstInfo());
            if (!TextUtils.isEmpty(rankText)) {
                rankCommonTv.setVisibility(VISIBLE);
                rankCommonTv.setText(rankText);
            } else {
                rankCommonTv.setVisibility(GONE);
            }
        } else {
            rankCommonTv.setVisibility(GONE);
        }
    }

    /**
     * Combines the mapped type, the mapped period and the rank; for example, t="charm", d="week",
     * r=3 gives "魅力榜周榜第3名". Any unmapped part or a non-positive rank yields "", which hides the
     * tag.
     */
    private String buildRankText(UserFirstRankInfoBean rankInfoBean) {
        if (rankInfoBean == null) {
            return "";
        }

        // 榜单类型映射
        String typeText = getRankTypeText(rankInfoBean.getT());
        // 时间类型映射
        String periodText = getRankPeriodText(rankInfoBean.getD());
        // 名次
        int rank = rankInfoBean.getR();

        if (typeText.isEmpty() || periodText.isEmpty() || rank <= 0) {
            return "";
        }

        return String.format("%s榜%s榜第%d名", typeText, periodText, rank);
    }

    /**
     * Maps the server's rank type key to its label; null or any unlisted key returns "".
     */
    private String getRankTypeText(String type) {
        if (type == null) return "";
        switch (type) {
            case "charm":
                return "魅力";
            case "wealth":
                return "财富";
            case "anchor":
                return "主播";
            case "anchor-new":
                return "主播新人";
            case "talent":
                return "作者";
            default:
                return "";
        }
    }

    /**
     * Maps the period key to a single-character label; null or any unlisted key returns "", which
     * suppresses the rank tag.
     */
    private String getRankPeriodText(String period) {
        if (period == null) return "";
        switch (period) {
            case "day":
                return "日";
            case "week":
                return "周";
            case "month":
                return "月";
            case "year":
                return "年";
            default:
                return "";
        }
    }

    /**
     * Opens an edit dialog at 80% width. The popup analytics event is logged when its views are
     * fetched, and the nickname line is shown only when a nickname exists. The uid arrives already
     * as a string, so the String.valueOf call inside leaves it unchanged.
     */
    private void showSetRemarksDialog(String uid, String userNickName) {
        ADialog.newBuilder().with(getContext()).width(0.8f).layoutId(R.layout.dialog_one_button_edit).viewFetcher(new OnViewFetcher() {
            @Override
            public void onFetcher(View view, DismissController dismissController) {
                MobAgentUtils.addAgent(getContext(), "xqd_show_notes_popup");
                TextView userNickNameTv = view.findViewById(R.id.userNickNameTv);
                if (!TextUtils.isEmpty(userNickName)) {
                    userNickNameTv.setVisibility(VISIBLE);
                    userNickNameTv.setText(String.format("用户昵称:%s", userNickName));
                }
            }
        }).viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View view1) {
                EditText editText = view.findViewById(R.id.etContent);
                // Blank input shows a toast and returns before any request is sent.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    AppToast.showCustomText1(getContext(), "请输入昵称");
                    return;
                }

                String remarks = editText.getText().toString();
                RetrofitManager.getRetrofit().create(IChatApi.class)
                        .setC2cRemarks(String.valueOf(uid), remarks)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(getContext()) {
                            @Override
                            public void onSuccess(String data) throws Exception {
                                AppToast.showCustomText1(getContext(), "设置成功");
                                // On success the header text is updated in place, and a
                                // ".set.remarks" broadcast carrying the remark lets other
                                // listeners pick up the change.
                                userNameTv.setText(remarks);

                                BroadcastManager.newBuilder(getContext(), ".set.remarks")
                                        .withString("remarks", remarks)
                                        .sendBroadCast();
                            }
                        }, new ThrowableConsumer(getContext()) {
                            @Override
                            public boolean onErrorAll(int errCode, String msg) throws Exception {
                                // A positive error code shows the server message and returns true;
                                // for other codes the handler shows nothing itself and returns
                                // false.
                                if (errCode > 0) {
                                    AppToast.showCustomText1(getContext(), msg);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
            }
        }).viewOnClickDismissListener(R.id.ivBack, new OnClickDismissListener() {
            // The back button's handler has an empty body, so pressing it does nothing beyond what
            // viewOnClickDismissListener itself does.
            @Override
            public void onClick(View view, View view1) { }
        }).show();
    }

    /**
     * A null or empty nameplate list leaves the flow layout untouched, keeping its previous
     * visibility and children. Otherwise the old children are removed first, so repeated calls do
     * not duplicate plates.
     */
    private void showNameplate(UserInfoBean userInfoBean) {
        if (userInfoBean.getNamePlates() != null && !userInfoBean.getNamePlates().isEmpty()) {
            nameplateTagFl.setVisibility(VISIBLE);
            nameplateTagFl.removeAllViews();
            // Density is read once outside the loop and shared by every plate.
            final float density = DensityUtil.getScreenDendity(getContext());
            for (UserNameplateBean nameplate : userInfoBean.getNamePlates()) {
                ImageView imageView = new ImageView(getContext());

                // 1. 从 URL 获取宽高参数
                int[] dimensions = parseImageDimensions(nameplate.getIcon());
                int originalWidth = dimensions[0];  // 图片原始宽度
                int originalHeight = dimensions[1]; // 图片原始高度

                // 默认尺寸（避免 0 宽高）
                if (originalWidth == 0 || originalHeight == 0) {
                    originalWidth = 180;
                    originalHeight = 44;
                }

                // 2. 计算缩放比例（保证高度固定为 22dp）
                final float targetHeight = 22 * density;
                // The height is fixed at 22dp and the width keeps the aspect ratio. For example,
                // width=180 and height=44 at density 3 give a target height of 66px, a ratio of
                // 1.5 and a width of 270px.
                float ratio = targetHeight / originalHeight;  // 缩放比例

                // 3. 动态计算宽度（按比例缩放）
                int targetWidth = (int) (originalWidth * ratio);

                // 4. 设置布局参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        targetWidth,
                        (int) targetHeight
                );
                imageView.setLayoutParams(params);

                // 5. 加载图片（保持网络加载）
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtil.loadIcon(getContext(), nameplate.getIcon(), imageView);

                // Every plate leads to the same destination regardless of which one was tapped.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNameplateClick();
                    }
                });
                nameplateTagFl.addView(imageView);
            }
        }
    }

    // 从图片URL解析宽高
    private static int[] parseImageDimensions(String url) {
        int width = 0, height = 0;
        try {
            Uri uri = Uri.parse(url);
            String widthStr = uri.getQueryParameter("width");
            String heightStr = uri.getQueryParameter("height");

            if (widthStr != null && heightStr != null) {
                width = Integer.parseInt(widthStr);
                height = Integer.parseInt(heightStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new int[]{width, height};
    }

    /**
     * Logs the medal click event, then routes to the nameplate dressing screen with no extras.
     */
    private void onNameplateClick() {
        MobAgentUtils.addAgent(getContext(), V8800Agent.XQD_MINE_MEDAL_CLICK);
        ARouter.getInstance()
                .build("/app/NameplateDressActivity")
                .navigation(getContext());
    }

    /**
     * Fetches the remaining free flower count before deciding what the flower button does.
     */
    private void getFlowerNum(UserInfoBean userInfoBean) {
        RetrofitManager.getRetrofit()
                .create(IMainApi.class)
                .getFlowerNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        // optInt returns 0 for a missing key, so a missing surplusNum takes the
                        // gift dialog branch and a missing blockHelloStatus is treated as not
                        // blocked.
                        int surplusNum = jsonObject.optInt("surplusNum");
                        int blockHelloStatus = jsonObject.optInt("blockHelloStatus");

                        // 存到本地 更新huaduo数量
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", surplusNum < 0 ? 0 : surplusNum);
                        if (blockHelloStatus == 1) {
                            // When blockHelloStatus is 1, no flower is sent and the chat opens
                            // after a 500 ms delay posted on the main looper.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> ActivityConTroller.toChatUser(getContext(),
                                    String.valueOf(userInfoBean.getUid()),
                                    userInfoBean.getNickname(), "", true), 500);
                        } else {
                            if (surplusNum == 0) {
                                new GiftManager.Builder()
                                        .with(getContext())
                                        .setUid(String.valueOf(userInfoBean.getUid()))
                                        .setNickName(userInfoBean.getNickname())
                                        .setSource(0, "0", "")
                                        .showGiftDialog();
                            } else {
                                sendFlower(userInfoBean);
                            }
                        }

                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        if (errCode > 0) {
                            AppToast.makeShortToast(getContext(), msg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Sends one flower, then stores and shows the remaining count clamped at 0. For example, a
     * surplus of 2 produces a toast saying 2 free flowers remain today.
     */
    private void sendFlower(UserInfoBean userInfoBean) {
        RetrofitManager.getRetrofit()
                .create(IMainApi.class)
                .sendFlower(String.valueOf(userInfoBean.getUid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(getContext()) {
                    @Override
                    public void onSuccess(ImBean imBean) throws Exception {
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", imBean.getSurplusNum() < 0 ? 0 : imBean.getSurplusNum());
                        AppToast.showCustomText1(getContext(), String.format("送花成功，今日还剩余%d朵免费鲜花，当日有效",
                                imBean.getSurplusNum() < 0 ? 0 : imBean.getSurplusNum()));

                        // The IM flower message is sent only for a non-negative surplus, and greet
                        // runs only after that message succeeds. An IM failure is ignored
                        // silently, so no greeting and no chat follow.
                        if (imBean.getSurplusNum() >= 0) {
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildFlowerMsg(imBean.getMessage()),
                                    String.valueOf(userInfoBean.getUid()),
                                    userInfoBean.getNickname(), new IUIKitCallBack() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            greet(userInfoBean);
                                        }

                                        @Override
                                        public void onError(String module, int errCode, String errMsg) {

                                        }
                                    });
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        // Unlike the other handlers, this one always returns true and shows either
                        // the server message for positive codes or a generic failure text.
                        ToastUtil.toastShortMessage(errCode > 0 ? msg : "送花失败");
                        return true;
                    }
                });
    }

    /**
     * Sends a one-key greeting to a single uid, passed as a one-element string array under
     * "toUids".
     */
    private void greet(UserInfoBean userInfoBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("toUids", new String[]{String.valueOf(userInfoBean.getUid())});
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .greetFriendOneKey(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        // getInt, unlike the optInt calls, throws if "surplus" is missing, which
                        // aborts onSuccess before anything is sent.
                        int surplus = jsonObject.getInt("surplus");
                        String message = jsonObject.optString("message");
                        int blockHelloStatus = jsonObject.optInt("blockHelloStatus");
                        // With no greetings left, the method stops here: no hello message is sent
                        // and the chat does not open.
                        if (surplus <= 0) {
                            return;
                        }
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(message, "他人主页普通模式送花打招呼"),
                                String.valueOf(userInfoBean.getUid()),
                                userInfoBean.getNickname());
                        // 跳转去c2c
                        new Handler(Looper.getMainLooper()).postDelayed(() -> ActivityConTroller.toChatUser(getContext(),
                                String.valueOf(userInfoBean.getUid()),
                                userInfoBean.getNickname(), "他人主页大图模式送花打招呼", blockHelloStatus == 1), 500);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        // A positive error code returns true without showing anything; other codes
                        // return false.
                        if (errCode > 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }
}
