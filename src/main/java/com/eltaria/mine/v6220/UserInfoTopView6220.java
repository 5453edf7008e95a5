/*
 * Fills a profile header from a UserInfoBean when init is called, after the layout's child views
 * exist, since init looks each one up by id. init compares the stored current-user id with the
 * bean's uid to get isOwn, and that flag decides whether counts are masked, whether the remark
 * button appears, whether the add-interest prompt shows and where each list tap navigates. For
 * another user's hidden list, a tap opens vipInterDialog. The remark button opens
 * showSetRemarksDialog, which posts the new remark, then rewrites the name view and broadcasts it.
 * init stores mUserInfoBean and mContext, and the later dialogs and click handlers read them.
 */
package com.eltaria.mine.v6220;

import android.content.Context;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.widget.UserInfoLiveTagView;
import com.eltaria.mine.activity.FollowFansActivity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.flow.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoTopView6220 extends ConstraintLayout {

    private UserHeaderView headIv;

    private ImageView vipTagIv;

    private VipNickTextView userNameTv;

    private TextView userDescTv;

    private LinearLayout userFollowLl;

    private TextView userFollowNumBerTv;

    private LinearLayout userFansLl;

    private TextView userFansNumBerTv;

    private LinearLayout userGroupLl;

    private TextView userGroupNumBerTv;

    private FlowLayout interestTagFl;

    private ImageView remarkIv;

    private UserInfoLiveTagView liveTagView;

    /**
     * Set by init; read there for the uid in the description line and for the follow, fans and
     * group counts.
     */
    private UserInfoBean mUserInfoBean;

    private ConstraintLayout addInterestCl;

    /**
     * Set by init and used for fonts, interest tag views, routing and both dialogs. vipInterDialog
     * casts it to AppCompatActivity to get a fragment manager, so init needs such an activity as
     * its context.
     */
    private  Context mContext;

    /**
     * No constructor looks up child views, so every view field stays null until init runs.
     */
    public UserInfoTopView6220(@NonNull Context context) {
        super(context);
    }

    public UserInfoTopView6220(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoTopView6220(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Must run after the children are inflated. Each call looks up the views again and replaces
     * every click listener, so it can be called again with a newer bean.
     */
    public void init(Context context, final UserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
        mContext = context;
        headIv = findViewById(R.id.headIv);
        vipTagIv = findViewById(R.id.vipTagIv);
        userNameTv = findViewById(R.id.userNameTv);
        userDescTv = findViewById(R.id.userDescTv);
        userFollowLl = findViewById(R.id.userFollowLl);
        userFollowNumBerTv = findViewById(R.id.userFollowNumBerTv);
        userFansLl = findViewById(R.id.userFansLl);
        userFansNumBerTv = findViewById(R.id.userFansNumBerTv);
        userGroupLl = findViewById(R.id.userGroupLl);
        userGroupNumBerTv = findViewById(R.id.userGroupNumBerTv);
        interestTagFl = findViewById(R.id.interestTagFl);
        remarkIv = findViewById(R.id.remarkIv);
        liveTagView = findViewById(R.id.liveTagView);
        addInterestCl  = findViewById(R.id.addInterestCl);
        //初始化
        liveTagView.init(userInfoBean);
        // Compared as strings: the bean's numeric uid is converted with String.valueOf, so a
        // stored id "1024" matches bean uid 1024.
        final boolean isOwn = TextUtils.equals(UserConfig.getInstance().getUid(), String.valueOf(userInfoBean.getUid()));
        // The add-interest prompt shows only on the user's own profile with exactly one interest
        // tag; a null list, zero tags or two or more tags hide it.
        if(isOwn && userInfoBean.getInterestTags() != null && userInfoBean.getInterestTags().size() == 1){
            addInterestCl.setVisibility(View.VISIBLE);
        }else{
            addInterestCl.setVisibility(View.GONE);
        }
        // The decoration is read through getAvatarDecoration().icon; a bean whose decoration is
        // null shows no default decoration.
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
                .setShowDefaultDecoration(userInfoBean.getAvatarDecoration() != null && !TextUtils.isEmpty((userInfoBean.getAvatarDecoration()).icon))
                .build();
        // Tapping the avatar routes to the avatar page, passing the avatar URL and the uid as a
        // string.
        headIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/app/ShowAvatarActivity")
                        .withString("headUrl", userInfoBean.getAvatar())
                        .withString("uid", String.valueOf(userInfoBean.getUid()))
                        .navigation(getContext());
            }
        });
        // Status 2 shows a fixed label and skips the VIP nickname colour and the remark. Otherwise
        // a non-empty remark is shown in place of the nickname.
        if (userInfoBean.getStatus() == 2) {
            userNameTv.build().setText("已注销");
        } else {
            userNameTv.
                    setShowVipColor(userInfoBean.getVipNicknameColor())
                    .build()
                    .setText(!TextUtils.isEmpty(userInfoBean.getRemark()) ? userInfoBean.getRemark() : userInfoBean.getNickname());
        }
        // Applied after either branch, so both kinds of name get the same size.
        userNameTv.setTextSize(FontUtil.getFontSize(5));

        //性别，年龄，岛友号
        String genderTag ="未知";
        // Codes 1 and 2 get their own labels; 0 and any other value keep the default label set
        // just above.
        if(userInfoBean.getGender() == 0){
            genderTag = "未知";
        }else if(userInfoBean.getGender() == 1){
            genderTag = "男";
        }else if(userInfoBean.getGender() == 2){
            genderTag = "女";
        }

        // Builds "gender | age | id". For example, gender 1, age 25 and uid 1024 give "男 | 25岁 |
        // 岛友号:1024"; with ageSecrecy 1 the age part becomes the secrecy label instead.
        StringBuffer userDescSb = new StringBuffer();
        userDescSb.append(genderTag);

        if (userInfoBean.getAgeSecrecy()==1){
            userDescSb.append(" | ").append("保密");
        }else {
            userDescSb.append(" | ").append(userInfoBean.getAge()).append("岁");
        }
        userDescSb.append(" | ").append("岛友号:").append(mUserInfoBean.getUid());
        userDescTv.setText(userDescSb);
        userDescTv.setTextSize(FontUtil.getFontSize(1));

        //会员标签
        if(userInfoBean.isVip()){
            vipTagIv.setVisibility(VISIBLE);
        }else{
            vipTagIv.setVisibility(GONE);
        }

        // The same typeface goes on all three count views so the numbers match.
        userFollowNumBerTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        userFansNumBerTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        userGroupNumBerTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        //关注列表
        if(!isOwn && userInfoBean.getInvisibleFollow() == 1){
            // Another user's follow count is masked only by its invisible-follow flag being 1, and
            // VIP status is not checked here. On the user's own profile the real number always
            // shows.
            userFollowNumBerTv.setText("*");
        }else{
            userFollowNumBerTv.setText(String.valueOf(mUserInfoBean.getFollows()));
        }
        //粉丝列表
        if(!isOwn && userInfoBean.getInvisibleFans() == 1){
            // Same masking rule as the follow count, driven by the invisible-fans flag.
            userFansNumBerTv.setText("*");
        }else{
            userFansNumBerTv.setText(String.valueOf(mUserInfoBean.getFans()));
        }

        //群组列表
        if(!isOwn && userInfoBean.getInvisibleGroup() == 1){
            // Same masking rule again, driven by the invisible-group flag.
            userGroupNumBerTv.setText("*");
        }else{
            userGroupNumBerTv.setText(String.valueOf(mUserInfoBean.getGroups()));
        }

        //设置备注
        if(!isOwn){
            // There is no else branch, so on the user's own profile the remark button keeps
            // whatever visibility it already had and gets no listener.
            remarkIv.setVisibility(VISIBLE);
            remarkIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_mypage_notes");
                    showSetRemarksDialog(String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname());
                }
            });
        }

        // On the user's own profile, the follow list opens with the uid from UserConfig. For
        // another user, the tap is blocked only when the user is VIP and the flag is 1. So a
        // non-VIP user whose count shows "*" still opens the list.
        userFollowLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOwn){
                    ARouter.getInstance()
                            .build("/app/FollowRootActivity")
                            .withString("uid", UserConfig.getInstance().getUid())
                            .withString("nickname", userInfoBean.getNickname())
                            .navigation(getContext());
                }else{
                    if(userInfoBean.isVip() && userInfoBean.getInvisibleFollow() == 1){
                        vipInterDialog("关注列表");
                        return;
                    }
                    // The follow handler passes 3 as the second argument; the fans handler passes
                    // 4.
                    FollowFansActivity.start(getContext(), 3, userInfoBean.getUid(), userInfoBean.getGenderHe(), userInfoBean.getNickname());
                }
            }
        });

        userFansLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOwn){
                    // On the user's own profile, a fans tap routes to the friends page with the
                    // bean's uid as a string.
                    ARouter.getInstance()
                            .build("/app/MyFriendsActivity")
                            .withString("uid", userInfoBean.getUid() + "")
                            .navigation(getContext());
                }else{
                    if(userInfoBean.isVip() && userInfoBean.getInvisibleFans() == 1){
                        vipInterDialog("粉丝列表");
                        return;
                    }
                    FollowFansActivity.start(getContext(), 4, userInfoBean.getUid(), userInfoBean.getGenderHe(), userInfoBean.getNickname());
                }
            }
        });
        // Both own and other profiles reach the same group page, unless another user's list is
        // blocked. Unlike the other routes, the uid is passed here as an int.
        userGroupLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isOwn){
                    if(userInfoBean.isVip() && userInfoBean.getInvisibleGroup() == 1){
                        vipInterDialog("群组列表");
                        return;
                    }
                }
                ARouter.getInstance()
                        .build("/app/UserGroupActivity")
                        .withInt("uid", userInfoBean.getUid())
                        .withString("nickName", userInfoBean.getNickname())
                        .withString("gender", userInfoBean.getGenderHe())
                        .navigation(getContext());
            }
        });

        //兴趣标签
        if(userInfoBean.getInterestTags() !=null){
            // Old tag views are cleared before adding, so calling init again does not duplicate
            // tags. A null tag list leaves any earlier tags in place.
            interestTagFl.removeAllViews();
            for (InterestingBean tagBean : userInfoBean.getInterestTags()) {
                interestTagFl.addView(ViewFactory.createV6220InfoInterestTextView(mContext, tagBean,true));
            }
        }
        // The listener is set on every profile, but the area is only visible under the one-tag
        // rule above.
        addInterestCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/InterestingTypeActivity")
                        .withString("TITLE", "编辑兴趣")
                        .navigation(mContext);
            }
        });

    }

    /**
     * Shows an edit dialog for a remark on the user with the given uid. The nickname line appears
     * only when userNickName is non-empty.
     */
    public void showSetRemarksDialog(final String uid, final String userNickName) {
        ADialog.newBuilder()
                .with(getContext())
                .width(0.8f)
                .layoutId(R.layout.dialog_one_button_edit)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // Logged each time the dialog's view is fetched, which is when the dialog
                        // is shown.
                        MobAgentUtils.addAgent(getContext(), "xqd_show_notes_popup");
                        TextView userNickNameTv = view.findViewById(R.id.userNickNameTv);
                        if (!TextUtils.isEmpty(userNickName)) {
                            userNickNameTv.setVisibility(View.VISIBLE);
                            userNickNameTv.setText(String.format("用户昵称:%s", userNickName));
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        // 发送修改
                        EditText etContent = dialogView.findViewById(R.id.etContent);
                        // Empty input shows a toast and returns before any request;
                        // whitespace-only input passes this check.
                        if(TextUtils.isEmpty(etContent.getText().toString())){
                            AppToast.showCustomText1(getContext(),"请输入昵称");
                            return;
                        }
                        final String remarks = etContent.getText().toString();
                        // The request runs on the io scheduler, and its result is delivered on the
                        // main thread so the success handler can touch views.
                        RetrofitManager.getRetrofit().create(IChatApi.class)
                                .setC2cRemarks(String.valueOf(uid),remarks)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(getContext()) {
                                    @Override
                                    public void onSuccess(String args) throws Exception {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_notes_popup_complete", new Pair<>("state", "完成备注"));
                                        AppToast.showCustomText1(getContext(),"设置成功");
                                        // 修改界面
                                        userNameTv.setText(remarks);
                                        // Broadcasts the new remark under the ".set.remarks"
                                        // action so other screens can pick it up.
                                        BroadcastManager.newBuilder(getContext(), ".set.remarks")
                                                .withString("remarks", remarks)
                                                .sendBroadCast();
                                    }
                                }, new ThrowableConsumer(getContext()) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_notes_popup_complete", new Pair<>("state", "未完成备注"));
                                        // A positive error code shows the server's message and
                                        // returns true; zero or negative returns false without a
                                        // toast.
                                        if (code > 0) {
                                            AppToast.showCustomText1(getContext(), msg);
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                });
                    }
                })
                .viewOnClickDismissListener(R.id.ivBack, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {

                    }
                })
                .show();
    }
    /**
     * Explains that the list named by listStr is hidden by the other user's VIP privacy setting.
     * SVIP viewers get a plain notice; other viewers get an upsell. The dialog ignores outside
     * touches and the back key.
     */
    public void vipInterDialog(final  String listStr){
        int  layoutId = R.layout.dialog_vip_restrict_tip;
        // SVIP status is read here to choose the layout, and read again in the fetcher and the
        // click handler.
        if(UserConfig.getInstance().getIsSVip()){
            layoutId = R.layout.dialog_know_base;
        }
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(layoutId)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        TextView tvContent = view.findViewById(R.id.tvContent);
                        tvContent.setText(String.format("由于该会员设置了VIP隐私设置，%s不可见。", listStr));
                        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        // For SVIP viewers, only the button and title text change. Other viewers
                        // get an analytics event when the dialog is shown.
                        if(UserConfig.getInstance().getIsSVip()){
                            tvConfirm.setText("我知道了");
                            titleTv.setText("温馨提示");
                        }else{
                            // Turns the list name into an analytics type, e.g. "关注列表" becomes
                            // "关注隐藏".
                            String type = listStr.replace("列表","隐藏");
                            MobAgentUtils.addAgent(mContext, "xqd_show_otherpage_privacyhide_popup", new Pair<>("type", type));
                        }
                        tvConfirm.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissed first, so every tap on tvConfirm closes the dialog;
                                // only non-SVIP viewers go on to the purchase flow.
                                dismissController.dismissDialog();
                                if(UserConfig.getInstance().getIsSVip()){
                                    return;
                                }
                                //去开通会员
                                String type = listStr.replace("列表","隐藏");
                                MobAgentUtils.addAgent(mContext, "xqd_click_otherpage_privacyhide_popup_hide", new Pair<>("type", type));
                                // Opens the VIP purchase dialog on the activity's fragment
                                // manager, starting at privilege index 10 and tagged with this
                                // page's source name.
                                new VipPayManager.Builder()
                                        .setDefaultPrivilegeIndex(10)
                                        .setPageFromName("他人资料页")
                                        .setMainOpenMember(true)
                                        .setFragmentManager(((AppCompatActivity)mContext).getSupportFragmentManager())
                                        .showVipDialog();
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

}
