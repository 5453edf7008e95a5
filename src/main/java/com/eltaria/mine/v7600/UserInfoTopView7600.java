/*
 * Fills a profile header from a UserInfoBean: the avatar, the name or remark, the id, the VIP
 * badge, the nameplate icons and a background cover. init finds its child views by id, so the
 * layout holding those ids must already be inflated into this view. setPageFrom must be called
 * before init, because init reads pageFrom. Tapping the flower button calls getFlowerNum, which
 * opens the chat, opens the gift dialog or calls sendFlower; a flower message that sends
 * successfully then leads to greet and to opening the chat. The remark button opens a dialog that
 * saves the remark on the server, shows it in the name view and broadcasts it.
 */
package com.eltaria.mine.v7600;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserNameplateBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.flow.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A ConstraintLayout whose child views are found by id inside init, so every field below stays
 * null until init has run.
 */
public class UserInfoTopView7600 extends ConstraintLayout {

    private UserHeaderView headIv;
    private VipNickTextView userNameTv;
    private ImageView remarkIv;
    private TextView uIdTv;

    private ImageView userSendFlowerIv;
    private FlowLayout nameplateTagFl;

    private ConstraintLayout titleBarCl;
    private ConstraintLayout userDataCl;
    private ImageView vipTagIv;
    private ImageView userBackgroundIv;
    private TextView islandAgeTv;

    private View mineTopPlaceholderView;
    /**
     * Only two values change init: the nameplate home page value adds bottom padding to
     * userDataCl, and the profile page value draws the name without the VIP nickname colour; the
     * empty default takes neither branch.
     */
    private String pageFrom = "";//来源： 个人资料页、铭牌首页
    /**
     * The userDataCl height last copied onto the background image; -1 means nothing has been
     * copied yet, so the first posted measurement always resizes the image.
     */
    private int initialHeight = -1;
    private int initFlowLayoutRows = 1;


    public UserInfoTopView7600(@NonNull Context context) {
        super(context);
    }

    public UserInfoTopView7600(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoTopView7600(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both shorthand overloads keep the title bar visible; this one lets the caller decide whether
     * mineTopPlaceholderView is shown.
     */
    public void init(Context context, UserInfoBean userInfoBean, boolean showPlaceholder) {
        init(context, userInfoBean, false, showPlaceholder);
    }

    public void init(Context context, UserInfoBean userInfoBean) {
        init(context, userInfoBean, false, false);
    }

    /**
     * 初始化顶部View
     *
     * @param mContext
     * @param userInfoBean
     * @param hideTitleBar
     * @param showPlaceholder
     */
    public void init(Context mContext, UserInfoBean userInfoBean, boolean hideTitleBar, boolean showPlaceholder) {

        // sameUser compares the stored uid string with the profile uid as text, so a stored "1024"
        // and a profile uid of 1024 give true; it hides the flower button and skips showing the
        // remark button.
        String userId = UserConfig.getInstance().getUid();
        boolean sameUser = TextUtils.equals(userId, String.valueOf(userInfoBean.getUid()));
        userBackgroundIv = findViewById(R.id.userBackgroundIv);
        headIv = findViewById(R.id.headIv);
        userNameTv = findViewById(R.id.userNameTv);
        remarkIv = findViewById(R.id.remarkIv);
        uIdTv = findViewById(R.id.uIdTv);
        vipTagIv = findViewById(R.id.vipTagIv);
        userSendFlowerIv = findViewById(R.id.userSendFlowerIv);
        nameplateTagFl = findViewById(R.id.nameplateTagFl);
        titleBarCl = findViewById(R.id.titleBarCl);
        userDataCl = findViewById(R.id.userDataCl);
        islandAgeTv = findViewById(R.id.islandAgeTv);

        mineTopPlaceholderView = findViewById(R.id.mineTopPlaceholderView);
        // Both visibilities are set on every call, so calling init again with other flags switches
        // them back.
        mineTopPlaceholderView.setVisibility(showPlaceholder ? VISIBLE : GONE);
        titleBarCl.setVisibility(hideTitleBar ? GONE : VISIBLE);
        userSendFlowerIv.setVisibility(sameUser ? GONE : VISIBLE);

        // A decoration with no icon gets a 1-unit white stroke around the bare avatar; this line
        // reads the decoration's icon field directly, so the bean must carry a decoration object.
        if (TextUtils.isEmpty(userInfoBean.getAvatarDecoration().icon)) {
            headIv.getHeadImageView().setStrokeColor(Color.WHITE);
            headIv.getHeadImageView().setStrokeWidth(1);
        }

        // setMineHeadUrl passes the marker "isMine" only when the viewed uid equals the logged-in
        // uid (the same test as sameUser) and an empty string otherwise.
        headIv.with()
                .setType(userInfoBean.getType())
                .setAvatar(userInfoBean.getAvatar())
                .setIsLive(userInfoBean.getIsLive())
                .setLiveUrl(userInfoBean.getLiveUrl())
                .setUid(String.valueOf(userInfoBean.getUid()))
                .setMineHeadUrl(UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid())) ? "isMine" : "")
                .setShowVip(userInfoBean.getIsShow())
                .setPlayVipAnim(true)
                .setDecoration(userInfoBean.getAvatarDecoration())
                .setAvatarStatus(userInfoBean.getAvatarStatus())
                .setShowDefaultDecoration(true)
                .build();


        // The bottom padding is converted from 10 dp to pixels with the context passed in.
        if("铭牌首页".equals(pageFrom)){
            userDataCl.setPadding(0,0,0, DensityUtil.dip2px(mContext,10));
        }

        headIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the avatar screen through ARouter, passing the avatar URL and the uid as
                // string extras.
                ARouter.getInstance().build("/app/ShowAvatarActivity").withString("headUrl", userInfoBean.getAvatar()).withString("uid", String.valueOf(userInfoBean.getUid())).navigation(getContext());
            }
        });

        // Status 2 shows the fixed deregistered label whatever the remark or nickname holds.
        if (userInfoBean.getStatus() == 2) {
            userNameTv.build().setText("已注销");
        } else {
            // A non-empty remark takes precedence over the nickname; only the profile page value
            // skips setShowVipColor, and every other pageFrom gets the VIP nickname colour.
            if ("个人资料页".equals(pageFrom)) {
                userNameTv.build().setText(!TextUtils.isEmpty(userInfoBean.getRemark()) ? userInfoBean.getRemark() : userInfoBean.getNickname());
            } else {
                userNameTv.setShowVipColor(userInfoBean.getVipNicknameColor()).build().setText(!TextUtils.isEmpty(userInfoBean.getRemark()) ? userInfoBean.getRemark() : userInfoBean.getNickname());
            }
        }

        // The remark button is only made visible here, never hidden, so for the same user it keeps
        // whatever visibility the layout gives it.
        if (!sameUser) {
            remarkIv.setVisibility(VISIBLE);
            remarkIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_mypage_notes");
                    showSetRemarksDialog(String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname());
                }
            });
        }

        // %d needs an integral uid and formats with the default locale.
        uIdTv.setText(String.format("岛友号: %d", userInfoBean.getUid()));

        // A VIP level of 2 swaps the regular VIP mipmap for the svip drawable; any other level
        // keeps the regular icon, and non-VIP users have the badge removed from layout.
        if (userInfoBean.isVip()) {
            vipTagIv.setVisibility(VISIBLE);
            Object icon = R.mipmap.icon_vip;
            if (userInfoBean.getVipLevel() == 2) {
                icon = R.drawable.svip;
            }
            GlideMediaUtil.loadIcon(mContext, icon, vipTagIv);
        } else {
            vipTagIv.setVisibility(GONE);
        }

        // Records the click event, then starts the flower flow by asking the server how many free
        // flowers remain.
        userSendFlowerIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_userspace_flower_click");
                getFlowerNum(userInfoBean);

            }
        });

        // A null or empty list leaves the FlowLayout's visibility and children as they were;
        // otherwise removeAllViews clears the icons first, so a repeated init does not duplicate
        // them.
        if (userInfoBean.getNamePlates() != null && !userInfoBean.getNamePlates().isEmpty()) {
            nameplateTagFl.setVisibility(VISIBLE);
            nameplateTagFl.removeAllViews();
            float mDensity = DensityUtil.getScreenDendity(getContext());
            for (UserNameplateBean nameplateBean : userInfoBean.getNamePlates()) {
                ImageView imageView = new ImageView(getContext());
                // Each icon is 22 dp high, and its width keeps the aspect ratio from the URL: at
                // density 2 a URL with width=120&height=40 gives a height of 44 px and a width of
                // 120 × (44 / 40) = 132 px.
                int[] dimensions = parseImageDimensions(nameplateBean.getIcon());
                int realWidth = dimensions[0];
                int realHeight = dimensions[1];
                // A missing or zero dimension falls back to 180×44, which at density 3 gives 66 px
                // × 270 px; this also keeps the division below away from zero.
                if(realWidth == 0 || realHeight == 0){
                    realWidth = 180;
                    realHeight = 44;
                }
                float finalHeight = 22 * mDensity;
                int finalWidth = (int)(realWidth * (finalHeight / realHeight));
               // 创建LayoutParams并设置
                imageView.setLayoutParams(new LinearLayout.LayoutParams(finalWidth, (int) finalHeight));
                // 设置ScaleType
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtil.loadIcon(getContext(), nameplateBean.getIcon(), imageView);
                nameplateTagFl.addView(imageView);
            }
        }
        // Posting defers the measurement until after layout, so userDataCl's height includes the
        // nameplate rows just added; reading it synchronously would give the old height or zero.
        nameplateTagFl.post(new Runnable() {
            @Override
            public void run() {
                int imgHeight = userDataCl.getHeight();

                // The background is resized only when the height differs from the last one
                // applied, which avoids needless layout requests when init runs again with the
                // same content.
                if (initialHeight != imgHeight) {// 比较当前高度和初始高度
                    // 如果高度发生变化，更新背景高度
                    initialHeight = imgHeight; // 更新初始高度
                    ConstraintLayout.LayoutParams IvParams = (LayoutParams) userBackgroundIv.getLayoutParams();
                    IvParams.height = initialHeight;
                    userBackgroundIv.setLayoutParams(IvParams);
                }

                LogUtil.d("----view    initialHeight =  "+ initialHeight + "      getHeight()  = " +getHeight() +"    imgHeight  = "+imgHeight);
                // The cover is loaded after resizing: the decoration icon when there is one,
                // otherwise the bundled default cover.
                if (userInfoBean.getBackgroundDecoration() != null && !TextUtils.isEmpty(userInfoBean.getBackgroundDecoration().getIcon())) {
                    GlideMediaUtil.loadIcon(mContext, userInfoBean.getBackgroundDecoration().getIcon(), userBackgroundIv);
                } else {
                    userBackgroundIv.setImageResource(R.mipmap.bg_info_top_default_cover);
                }

            }
        });


    }

    /**
     * Reads the width and height query parameters from the icon URL; "…png?width=120&height=40"
     * gives {120, 40}. If either parameter is absent, or either one is not a whole number, the
     * result is {0, 0}.
     */
    private static int[] parseImageDimensions(String imageUrl) {
        int width = 0;
        int height = 0;
        try {
            Uri uri = Uri.parse(imageUrl);
            String widthParam = uri.getQueryParameter("width");
            String heightParam = uri.getQueryParameter("height");

            // Both parameters must be present; a URL carrying only width leaves both values at 0,
            // so the caller uses its fallback size.
            if (widthParam != null && heightParam != null) {
                width = Integer.parseInt(widthParam);
                height = Integer.parseInt(heightParam);
            }
        } catch (NumberFormatException e) {
            // 处理解析数字时可能发生的异常
            e.printStackTrace();
        }
        return new int[]{width, height};
    }


    /**
     * Sends one flower on an io thread and handles the reply on the main thread. A negative
     * remaining count is shown and stored as 0. The flower IM message is sent only when the count
     * is not negative, and greet runs only after that message succeeds; an IM failure is ignored.
     */
    public void sendFlower(UserInfoBean userInfoBean) {
        RetrofitManager.getRetrofit().create(IMainApi.class).sendFlower(String.valueOf(userInfoBean.getUid()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(getContext()) {
                    @Override
                    public void onSuccess(ImBean result) throws Exception {
                        // Clamps the remaining count before storing it, so a reply of -1 stores 0
                        // under FLOWER_LEFT_COUNT.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", result.getSurplusNum() < 0 ? 0 : result.getSurplusNum());
                        AppToast.showCustomText1(getContext(), String.format("送花成功，今日还剩余%d朵免费鲜花，当日有效", result.getSurplusNum() < 0 ? 0 : result.getSurplusNum()));
                        // Uses the raw count, so -1 shows the toast and stores 0 but sends no
                        // message and makes no greeting.
                        if (result.getSurplusNum() >= 0) {
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildFlowerMsg(result.getMessage()), String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname(), new IUIKitCallBack() {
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
                }, new ThrowableConsumer(this.getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // A positive code shows the server's message; zero or a negative code
                        // shows the generic failure text, and the method returns true in both
                        // cases.
                        ToastUtil.toastShortMessage(code > 0 ? message : "送花失败");
                        return true;
                    }


                });

    }


    /**
     * Asks the server for the remaining flower count and chooses one of three paths.
     * blockHelloStatus 1 wins: it opens the chat after 500 ms and sends no flower. Otherwise a
     * count of 0 opens the gift dialog, and any other value calls sendFlower. optInt yields 0 for
     * a missing key, so a reply without surplusNum opens the gift dialog.
     */
    private void getFlowerNum(final UserInfoBean userInfoBean) {
        RetrofitManager.getRetrofit().create(IMainApi.class).getFlowerNum(String.valueOf(userInfoBean.getUid()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String result) throws Exception {

                        JSONObject jsonObject = new JSONObject(result);
                        int surplusNum = jsonObject.optInt("surplusNum");
                        int blockHelloStatus = jsonObject.optInt("blockHelloStatus");

                        // Stored clamped to 0, while the branch below tests the raw value; a count
                        // of -2 is stored as 0 but still goes on to sendFlower.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", surplusNum < 0 ? 0 : surplusNum);


                        if (blockHelloStatus == 1) {
                            // The delay is posted on the main looper, and the chat opens with its
                            // last flag set to true and no greeting text.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                //打开聊天窗口
                                ActivityConTroller.toChatUser(getContext(), String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname(), "", true);
                            }, 500);
                            return;
                        }

                        if (surplusNum == 0) {
                            //打开礼物弹框发送
                            new GiftManager.Builder().with(getContext())
                                    .setUid(String.valueOf(userInfoBean.getUid())).setNickName(userInfoBean.getNickname()).setSource(0, "0", "").showGiftDialog();
                        } else {
                            sendFlower(userInfoBean);
                        }

                    }

                }, new ThrowableConsumer(this.getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only a positive code shows the server message and returns true; any
                        // other code returns false.
                        if (code > 0) {
                            AppToast.makeShortToast(getContext(), message);
                            return true;
                        }
                        return false;
                    }

                });
    }

    /**
     * Sends a one-key greeting for a single uid, wrapped in the array under toUids. getInt throws
     * if the reply lacks surplus, while a missing blockHelloStatus reads as 0. A surplus of 0 or
     * less ends the flow with no message and no chat.
     */
    private void greet(UserInfoBean userInfoBean) {
        Map<String, Object> params = new HashMap<>();
        String[] uids = new String[]{String.valueOf(userInfoBean.getUid())};
        params.put("toUids", uids);
        RetrofitManager.getRetrofit().create(IBaseApi.class).greetFriendOneKey(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        JSONObject jsonObject = new JSONObject(result);
                        int surplus = jsonObject.getInt("surplus");
                        int blockHelloStatus = jsonObject.optInt("blockHelloStatus");
                        if (surplus <= 0) {
                            return;
                        }
                        // The hello message is sent before the chat opens, and the same source
                        // text is passed to toChatUser 500 ms later, with a flag that is true only
                        // when blockHelloStatus is 1.
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(jsonObject.optString("message"), "他人主页送花打招呼"), String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname());
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            //打开聊天窗口
                            ActivityConTroller.toChatUser(getContext(), String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname(), "他人主页送花打招呼", blockHelloStatus == 1);
                        }, 500);
                    }

                }, new ThrowableConsumer(this.getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Shows nothing; returns true only for a positive code.
                        return code > 0;
                    }


                });
    }

    /**
     * Must be called before init, because init reads pageFrom once while it builds the name and
     * the padding.
     */
    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * Builds a dialog with an edit field for a remark. The nickname line is shown only when a
     * nickname is given. Confirming with text posts the remark for this uid, and success or
     * failure is recorded as an event with a different state value.
     */
    public void showSetRemarksDialog(final String uid, final String userNickName) {
        ADialog.newBuilder()
                .with(getContext())
                .width(0.8f)
                .layoutId(R.layout.dialog_one_button_edit)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        MobAgentUtils.addAgent(getContext(), "xqd_show_notes_popup");
                        TextView userNickNameTv = view.findViewById(R.id.userNickNameTv);
                        if (!TextUtils.isEmpty(userNickName)) {
                            userNickNameTv.setVisibility(VISIBLE);
                            userNickNameTv.setText(String.format("用户昵称:%s", userNickName));
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View clickedView) {
                        final EditText edProtrait = ((EditText) view.findViewById(R.id.etContent));
                        // The text is not trimmed, so input made only of spaces passes this check
                        // and is sent as it is.
                        if (TextUtils.isEmpty(edProtrait.getText().toString())) {
                            AppToast.showCustomText1(getContext(), "请输入昵称");
                            return;
                        }
                        final String remarks = edProtrait.getText().toString();

                        RetrofitManager.getRetrofit().create(IChatApi.class).setC2cRemarks(String.valueOf(uid), remarks)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(getContext()) {
                                    @Override
                                    public void onSuccess(String result) throws Exception {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_notes_popup_complete", new Pair<>("state", "完成备注"));
                                        AppToast.showCustomText1(getContext(), "设置成功");
                                        // Updates the header in place so it shows the new remark
                                        // without init running again.
                                        userNameTv.setText(remarks);
                                        // Broadcasts the new remark under the key remarks with the
                                        // name .set.remarks.
                                        BroadcastManager.newBuilder(getContext(), ".set.remarks")
                                                .withString("remarks", remarks)
                                                .sendBroadCast();

                                    }

                                }, new ThrowableConsumer(getContext()) {
                                    @Override
                                    public boolean onErrorAll(int code, String message) throws Exception {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_notes_popup_complete", new Pair<>("state", "未完成备注"));
                                        if (code > 0) {
                                            AppToast.showCustomText1(getContext(), message);

                                            return true;
                                        }

                                        return false;
                                    }

                                });
                    }
                }).viewOnClickDismissListener(R.id.ivBack, new OnClickDismissListener() {
                    @Override
                    public void onClick(View inflatedView, View view) {
                    }
                })
                .show();

    }

    /**
     * An empty icon keeps the current cover; unlike init, this does not resize the background to
     * userDataCl.
     */
    public void updateBackCover(String icon){
        if (!TextUtils.isEmpty(icon)) {
            GlideMediaUtil.loadIcon(getContext(), icon, userBackgroundIv);
        }
    }
}
