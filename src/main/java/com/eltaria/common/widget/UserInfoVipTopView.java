/*
 * Fills a profile header from a UserInfoBean once init is called after the layout's child views
 * exist. It binds the children by id, sets badges, the nickname, the detail line, the rank label
 * and nameplate images, and wires taps for copying the ID, the avatar and zodiac dialogs and
 * remark editing. The photo strip fills asynchronously: loadUserBlindData requests blind-date
 * info, and both its success and error paths call updatePicData, which merges those images with
 * photo-wall entries before passing them to the adapter. The fields mUserInfoBean and uid are set
 * early in init and are read later by those callbacks and by the pager factory.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.AvatarAuthGuideDialogFragment;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserFirstRankInfoBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserNameplateBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.matchmaking.api.IMatchMakingApi;
import com.eltaria.matchmaking.bean.BlindInfoBean;
import com.eltaria.mine.adapter.VipUserinfoPhotoAdapter;
import com.eltaria.mine.dialog.ZodiacMatchDialog;
import com.eltaria.mine.fragment.VipUserInfoPreviewFragment;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.MatchScoreTextView;
import com.eltaria.widget.RankCommonTextView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.flow.FlowLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Both constructors only forward to ConstraintLayout; no setup happens until init runs.
 */
public class UserInfoVipTopView extends ConstraintLayout {
    private VpViewPager photoTopVp;
    private RecyclerView photoTopRv;
    private VpStateFragmentAdapter vpStateFragmentAdapter;
    /**
     * Receives the avatar preview in init. The pager factory reads only index 0, so the entry must
     * exist before the pager builds its page.
     */
    private List<PreviewBean> mPreviewDataList = new ArrayList<>();
    /**
     * Collects photo-wall entries, blind-date images and a trailing more entry in updatePicData;
     * the whole list is then handed to the photo adapter.
     */
    private List<PictureBean> userPictureList = new ArrayList<>();
    private VipNickTextView vipNickNameTv;
    private ImageView vipGradeIv;
    private TextView vipUserDetailedTv;
    private ImageView remarkIv;
    private ImageView picMask;
    private TextView userId;
    /**
     * String form of the profile's uid, set in init and used for the ID label, the clipboard copy,
     * the blind-date request and the preview page.
     */
    private String uid;

    private VipUserinfoPhotoAdapter vipUserinfoPhotoAdapter;
    private UserInfoBean mUserInfoBean;
    private boolean isFollow;
    private boolean isFans;
    private MatchScoreTextView matchScoreTv;
    private ImageView topZodiacHarmonyIv;
    private RankCommonTextView rankCommonTv;
    private FlowLayout nameplateTagFl;
    private ImageView realAuthIv, avatarAuthTagIv;

    public UserInfoVipTopView(@NonNull Context context) {
        super(context);
    }

    public UserInfoVipTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after inflation, since every view field below comes from findViewById. Each call
     * also appends another avatar to mPreviewDataList and starts another photo request.
     */
    public void init(Context mContext, UserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;

        photoTopVp = (VpViewPager) findViewById(R.id.photoTopVp);
        photoTopRv = (RecyclerView) findViewById(R.id.photoTopRv);
        vipNickNameTv = (VipNickTextView) findViewById(R.id.vipNickNameTv);
        vipGradeIv = (ImageView) findViewById(R.id.vipGradeIv);
        vipUserDetailedTv = (TextView) findViewById(R.id.vipUserDetailedTv);
        remarkIv = (ImageView) findViewById(R.id.remarkIv);
        picMask = (ImageView) findViewById(R.id.picMask);
        userId = (TextView) findViewById(R.id.userId);
        matchScoreTv = (MatchScoreTextView) findViewById(R.id.matchScoreTv);
        topZodiacHarmonyIv = (ImageView) findViewById(R.id.topZodiacHarmonyIv);
        rankCommonTv = (RankCommonTextView) findViewById(R.id.rankCommonTv);
        nameplateTagFl = (FlowLayout) findViewById(R.id.nameplateTagFl);
        realAuthIv = (ImageView) findViewById(R.id.realAuthIv);
        avatarAuthTagIv = (ImageView) findViewById(R.id.avatarAuthTagIv);
        picMask.setOnTouchListener(null);
        vipUserinfoPhotoAdapter = new VipUserinfoPhotoAdapter(mContext);
        photoTopRv.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        photoTopRv.setAdapter(vipUserinfoPhotoAdapter);

        // Any nonzero value counts as true, so 1 and 2 both set the flag.
        isFollow = userInfoBean.getIsFollow() != 0;
        isFans = userInfoBean.getIsFans() != 0;
        uid = String.valueOf(userInfoBean.getUid());
        // Only the avatar becomes a preview entry, and the single pager page shows it.
        PreviewBean previewBean = new PreviewBean(userInfoBean.getAvatar(), null, "");
        mPreviewDataList.add(previewBean);
        if (!TextUtils.isEmpty(uid)) {
            userId.setText("ID: " + uid);
            vipUserinfoPhotoAdapter.setUid(uid);
        }
        vipUserinfoPhotoAdapter.setUserInfoBean(userInfoBean);

        // 复制ID功能点击事件
        this.userId.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(uid)) {
                AppToast.showCustomText1(mContext, "已复制岛友号");
                ClipBoardUtil.copyTextToClipboard(mContext, "Label", uid);
            }
        });

        // 匹配度显示逻辑
        if (userInfoBean.getMatchPercentage() > 0) {
            matchScoreTv.setVisibility(View.VISIBLE);
            matchScoreTv.setText(String.format("匹配度%s%%", userInfoBean.getMatchPercentage()));
        } else {
            matchScoreTv.setVisibility(View.GONE);
        }

        // 实名认证badge
        if (userInfoBean.getDataRealNameAuth() == 1) {
            realAuthIv.setVisibility(View.VISIBLE);
        } else {
            realAuthIv.setVisibility(View.GONE);
        }

        // 头像认证badge
        avatarAuthTagIv.setVisibility(userInfoBean.getAvatarQuality() == 2 ? View.VISIBLE : View.GONE);

        avatarAuthTagIv.setOnClickListener(v -> {
            // The guide dialog needs a FragmentActivity's fragment manager; with any other context
            // the tap does nothing.
            if (getContext() instanceof FragmentActivity){
                String avatar = userInfoBean.getAvatar();
                boolean isAuth = userInfoBean.getAvatarQuality() == 2;
                AvatarAuthGuideDialogFragment dialog = AvatarAuthGuideDialogFragment.Companion.newInstance(avatar, isAuth);
                dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(),"AvatarAuthGuideDialog");
            }
        });

        // 星座契合度
        if (userInfoBean.getZodiacMatch() != null && !TextUtils.isEmpty(userInfoBean.getZodiacMatch().getLabelIcon())) {
            topZodiacHarmonyIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, userInfoBean.getZodiacMatch().getLabelIcon(), topZodiacHarmonyIv);
        } else {
            topZodiacHarmonyIv.setVisibility(View.GONE);
        }

        topZodiacHarmonyIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached even when the icon is hidden, so it checks again that
                // match data exists before opening the dialog.
                if (userInfoBean.getZodiacMatch() != null) {
                    ZodiacMatchDialog.getInstance().showZodiacMatchDialog(mContext, userInfoBean);
                }
            }
        });

        // 用户佩戴的铭牌展示
        showNameplate(userInfoBean);

        // 展示排行榜
        if (userInfoBean.getRankFirstInfo() != null && !TextUtils.isEmpty(userInfoBean.getRankFirstInfo().getT())) {
            String rankText = buildRankText(userInfoBean.getRankFirstInfo());
            if (!TextUtils.isEmpty(rankText)) {
                rankCommonTv.setVisibility(View.VISIBLE);
                rankCommonTv.setText(rankText);
            } else {
                rankCommonTv.setVisibility(View.GONE);
            }
        } else {
            rankCommonTv.setVisibility(View.GONE);
        }

        // 加载用户盲约照片
        loadUserBlindData();

        // 修改备注功能
        if (!UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
            remarkIv.setVisibility(View.VISIBLE);
            remarkIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击备注页面状态
                    MobAgentUtils.addAgent(getContext(), "xqd_click_mypage_notes");
                    showSetRemarksDialog(String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname());
                }
            });
        }

        // 展示ViewPager
        vpStateFragmentAdapter = new VpStateFragmentAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return 1;
            }

            @Override
            public Fragment createView(int position) {
                return VipUserInfoPreviewFragment.newInstance(mPreviewDataList.get(0), uid,mUserInfoBean.getGender());
            }
        });
        photoTopVp.setAdapter(vpStateFragmentAdapter);

        // Status 2 replaces the name with a fixed deregistered label and skips the VIP colour.
        // Otherwise a non-empty remark takes priority over the nickname.
        if (userInfoBean.getStatus() == 2) {
            vipNickNameTv.build().setText("已注销");
        } else {
            // 昵称
            vipNickNameTv.setShowVipColor(userInfoBean.getVipNicknameColor())
                    .build().setText(!TextUtils.isEmpty(userInfoBean.getRemark()) ? userInfoBean.getRemark() : userInfoBean.getNickname());
        }

        // VIP标识
        if (mUserInfoBean.isVip()) {
            vipGradeIv.setVisibility(View.VISIBLE);
            vipGradeIv.setImageResource(mUserInfoBean.getVipLevel() == 2 ? R.mipmap.icon_svip : R.mipmap.icon_vip);
        } else {
            vipGradeIv.setVisibility(View.GONE);
        }

        // 性别、年龄、星座
        StringBuilder stringBuilder = new StringBuilder();
        // Gender values other than 1 and 2 keep the unknown label. For example, gender 1 with age
        // 28 and no age secrecy gives 男 · 28岁 · 属 followed by the zodiac value.
        String gender = "未知";
        if (userInfoBean.getGender() == 0) {
            gender = "未知";
        } else if (userInfoBean.getGender() == 1) {
            gender = "男";
        } else if (userInfoBean.getGender() == 2) {
            gender = "女";
        }
        stringBuilder.append(gender);

        // Age secrecy 1 replaces the number with the secret label; the zodiac part is appended in
        // every case.
        if (userInfoBean.getAgeSecrecy() == 1) {
            stringBuilder.append(" · ").append("保密");
        } else {
            stringBuilder.append(" · ").append(userInfoBean.getAge()).append("岁");
        }
        stringBuilder.append(" · ").append("属").append(userInfoBean.getZodiac());
        vipUserDetailedTv.setText(stringBuilder.toString());
    }

    /**
     * Combines the mapped type, the mapped period and the rank number. An unmapped type or period,
     * or a rank of zero or less, yields an empty string so the caller hides the label. For charm,
     * week and rank 3 the result is 魅力榜周榜第3名.
     */
    private String buildRankText(UserFirstRankInfoBean rankInfo) {
        if (rankInfo == null) {
            return "";
        }

        String typeName = getRankTypeText(rankInfo.getT());
        String periodDesc = getRankPeriodText(rankInfo.getD());
        int rankNumber = rankInfo.getR();

        if (typeName.isEmpty() || periodDesc.isEmpty() || rankNumber <= 0) {
            return "";
        }

        return String.format("%s榜%s榜第%d名", typeName, periodDesc, rankNumber);
    }

    /**
     * Maps the rank type code to its display name. Null or an unknown code returns empty, which
     * buildRankText treats as not showable.
     */
    private String getRankTypeText(String type) {
        if (type == null) return "";
        switch (type) {
            case "anchor":
                return "主播";
            case "anchor-new":
                return "主播新人";
            case "charm":
                return "魅力";
            case "wealth":
                return "财富";
            case "talent":
                return "作者";
            default:
                return "";
        }
    }

    /**
     * Maps the period code from day through year the same way, with null or unknown codes
     * returning empty.
     */
    private String getRankPeriodText(String desc) {
        if (desc == null) return "";
        switch (desc) {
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
     * Opens an edit dialog at 0.8 width and shows the nickname line only when a nickname is given.
     * Confirming with empty input shows a prompt and returns before any request. Otherwise the
     * remark is sent for uid; on success it becomes the shown name and is broadcast under the
     * .set.remarks action with a remarks extra.
     */
    public void showSetRemarksDialog(String uid, String userNickName) {
        ADialog.newBuilder()
                .with(getContext())
                .width(0.8f)
                .layoutId(R.layout.dialog_one_button_edit)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView userNickNameTv = view.findViewById(R.id.userNickNameTv);
                        if (!TextUtils.isEmpty(userNickName)) {
                            userNickNameTv.setVisibility(View.VISIBLE);
                            userNickNameTv.setText(String.format("用户昵称:%s", userNickName));
                        }
                        MobAgentUtils.addAgent(getContext(), "xqd_show_notes_popup");
                    }
                })
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogViewer) {
                        EditText content = view.findViewById(R.id.etContent);
                        if (TextUtils.isEmpty(content.getText().toString())) {
                            AppToast.showCustomText1(getContext(), "请输入昵称");
                            return;
                        }
                        String remarks = content.getText().toString();
                        // The request runs on the io scheduler, and results return on the main
                        // thread, where the name view and toasts are updated.
                        RetrofitManager.getRetrofit()
                                .create(IChatApi.class)
                                .setC2cRemarks(String.valueOf(uid), remarks)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(getContext()) {
                                    @Override
                                    public void onSuccess(String s) throws Exception {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_notes_popup_complete", new Pair<String, String>("state", "完成备注"));
                                        // 成功
                                        AppToast.showCustomText1(getContext(), "设置成功");
                                        // 修改本地
                                        vipNickNameTv.setText(remarks);
                                        BroadcastManager.newBuilder(getContext(), ".set.remarks")
                                                .withString("remarks", remarks)
                                                .sendBroadCast();
                                    }
                                }, new ThrowableConsumer(getContext()) {
                                    // 全局处理
                                    @Override
                                    public boolean onErrorAll(int code, String message) throws Exception {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_notes_popup_complete", new Pair<String, String>("state", "未完成备注"));
                                        // A positive code shows the server message and makes the
                                        // method return true. For zero or negative codes no toast
                                        // appears and false is returned.
                                        if (code > 0) {
                                            AppToast.showCustomText1(getContext(), message);
                                        }
                                        return code > 0;
                                    }
                                });
                    }
                })
                .viewOnClickDismissListener(R.id.ivBack, new OnClickDismissListener() {
                    // This back-button handler contains no actions of its own.
                    @Override
                    public void onClick(View view, View dialogViewer) {
                    }
                })
                .show();
    }

    /**
     * Logs the medal click event, then navigates by route path to the nameplate dress screen.
     */
    private void onNameplateClick() {
        MobAgentUtils.addAgent(getContext(), V8800Agent.XQD_MINE_MEDAL_CLICK);
        ARouter.getInstance().build("/app/NameplateDressActivity").navigation(getContext());
    }

    /**
     * On success, a missing blind-date info object yields an empty list; otherwise its images are
     * used. Any error also passes an empty list, so each request ends in exactly one updatePicData
     * call.
     */
    private void loadUserBlindData() {
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class)
                .getBlindDateInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<BlindInfoBean>(getContext()) {
                            @Override
                            public void onSuccess(BlindInfoBean data) throws Exception {
                                if (data.getBlindDateInfo() == null) {
                                    updatePicData(new ArrayList<>());
                                } else if (data.getBlindDateInfo() != null) {
                                    updatePicData(data.getBlindDateInfo().getImages());
                                } else {
                                    updatePicData(new ArrayList<>());
                                }
                            }
                        },
                        new ThrowableConsumer(getContext()) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                updatePicData(new ArrayList<>());
                                // Returns true only for positive codes, matching the remark
                                // request's error handling.
                                return code > 0;
                            }
                        }
                );
    }

    /**
     * Both imgList and the bean's photo wall must be non-null. With no blind images, up to four
     * photo-wall entries are used. Otherwise up to two blind images follow the wall entries, and
     * the wall gets the remaining slots out of four. For example, 3 images and 5 wall photos give
     * 2 wall entries, 2 blind entries, then the more entry.
     */
    private void updatePicData(List<String> imgList) {
        if (imgList.isEmpty()) {
            List<PictureBean> photoWallList = mUserInfoBean.getPhotoWall();
            int showPhotoWallSize = Math.min(photoWallList.size(), 4);
            for (int i = 0; i < showPhotoWallSize; i++) {
                userPictureList.add(new PictureBean(photoWallList.get(i).getId(),photoWallList.get(i).getPhotoUrl()));
            }
        } else {
            int showBlindImgSize = Math.min(imgList.size(),2);
            List<PictureBean> photoWallList = mUserInfoBean.getPhotoWall();
            int showPhotoWallSize = Math.min(photoWallList.size(), 4 - showBlindImgSize);
            for (int i = 0; i < showPhotoWallSize; i++) {
                userPictureList.add(new PictureBean(photoWallList.get(i).getId(),photoWallList.get(i).getPhotoUrl()));
            }
            for (int i = 0; i < showBlindImgSize; i++) {
                PictureBean blindPic = new PictureBean(0, imgList.get(i));
                // Blind entries carry id 0, the blind flag, and a lock flag copied from
                // isUnlockBlindDateInfo.
                blindPic.setBlindPic(true);
                blindPic.setBlindLock(mUserInfoBean.isUnlockBlindDateInfo());
                userPictureList.add(blindPic);
            }
        }

        // 添加"更多"图标
        PictureBean moreBtn = new PictureBean(0, "");
        moreBtn.setMoreBtn(true);
        userPictureList.add(moreBtn);

        // The adapter receives the raw blind image list as well as the merged list.
        vipUserinfoPhotoAdapter.setBlindImgs(imgList);
        vipUserinfoPhotoAdapter.setDataList(userPictureList);
    }

    private void showNameplate(UserInfoBean userInfoBean) {
        // With no nameplates, the flow layout is left untouched and keeps its layout-defined
        // visibility.
        if (userInfoBean.getNamePlates() == null || userInfoBean.getNamePlates().isEmpty()) {
            return;
        }
        nameplateTagFl.setVisibility(View.VISIBLE);
        nameplateTagFl.removeAllViews();

        float density = DensityUtil.getScreenDendity(getContext());
        int fixedHeightDp = 22;

        for (UserNameplateBean nameplate : userInfoBean.getNamePlates()) {
            ImageView ivImage = new ImageView(getContext());

            int[] dimensions = parseImageDimensions(nameplate.getIcon());
            int imgWidth = dimensions[0];
            int imgHeight = dimensions[1];

            // A missing or unparsable dimension falls back to a 180 by 44 ratio. At density 3 this
            // gives a height of 66px and a width of 180 * 66 / 44 = 270px.
            if (imgWidth == 0 || imgHeight == 0) {
                imgWidth = 180;
                imgHeight = 44;
            }

            float fixedHeightPx = density * fixedHeightDp;
            // Each icon is fixed at 22dp high, with its width scaled by the aspect ratio and both
            // values truncated. For 120x40 at density 2.75: height 60.5 becomes 60px, and width
            // 181.5 becomes 181px.
            int scaledWidth = (int) (imgWidth * (fixedHeightPx / imgHeight));
            int height = (int) fixedHeightPx;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scaledWidth, height);
            ivImage.setLayoutParams(lp);
            ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

            GlideUtil.loadIcon(getContext(), nameplate.getIcon(), ivImage);

            ivImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNameplateClick();
                }
            });

            nameplateTagFl.addView(ivImage);
        }
    }

    /**
     * Reads the width and height query parameters; unless both are present, both stay 0. A
     * non-numeric value is caught, and any dimension not yet parsed stays 0. For example, a good
     * width with a bad height keeps the width and leaves height 0, which the caller treats as
     * missing.
     */
    private static int[] parseImageDimensions(String url) {
        int width = 0, height = 0;
        try {
            Uri uri = Uri.parse(url);
            String wStr = uri.getQueryParameter("width");
            String hStr = uri.getQueryParameter("height");

            if (wStr != null && hStr != null) {
                width = Integer.parseInt(wStr);
                height = Integer.parseInt(hStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new int[]{width, height};
    }
}
