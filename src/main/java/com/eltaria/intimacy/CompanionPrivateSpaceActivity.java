/*
 * Shows the private space of the signed-in user and one partner, whose id comes from the
 * relationUid intent extra read in initParams. loadData requests the relation; if it is still
 * active, the page fills both avatars, nicknames, the day count and the cover, then adds
 * PrivacyDynamicFragment with the partner's posts; otherwise it shows a toast and closes. Either
 * cover-update button toggles a menu panel whose entries change the cover (upload, then save to
 * the server) or start an unbind, which for the immediate type first checks the points balance.
 * The app bar offset drives the fade-in of a second, collapsed title bar.
 */
package com.eltaria.intimacy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.ChumInfoBean;
import com.eltaria.bean.ChumUnbindResultBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.login.util.PrivacySpaceCoverUploadDialog;
import com.eltaria.mine.utils.UnbindPartnerDialogUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.UserHeaderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description 岛伴私密空间页面
 */
@Route(path = "/app/CompanionPrivateSpaceActivity")
public class CompanionPrivateSpaceActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private ImageView coverBgIv;
    private TextView backTv;
    private TextView updateBgTv;
    private UserHeaderView leftAvatarIv;
    private UserHeaderView rightAvatarIv;
    private TextView leftNickNameTv;
    private TextView rightNickNameTv;
    private TextView togetherDayTv;
    private ImageView publishIv;
    private TextView hideBackTv;
    private ConstraintLayout hideTitleCl;
    private TextView hideUpdateBgTv;

    /**
     * Last app bar offset seen; 0 means fully expanded, so onOffsetChanged ignores callbacks that
     * repeat the current value.
     */
    private int scrollOffset = 0;
    private AppBarLayout scrollAppbar;
    private ViewGroup unbindProcessCl;

    /**
     * Partner id: sent as a string to the info and cover APIs, parsed to int for unbinding, and
     * forwarded to the publish screen.
     */
    private String relationUid;

    @Override
    public void initParams() {
        super.initParams();
        // Stays null if the extra is missing; unBindProgressApi then hits NumberFormatException
        // and shows its format toast instead of calling the API.
        relationUid = getIntent().getStringExtra("relationUid");
    }

    @Override
    public void initViews(View view) {
        // The layout supplies its own back and cover buttons in two title rows, the expanded one
        // and the faded one, so the base title bar is hidden.
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        coverBgIv = findViewById(R.id.coverBgIv);
        backTv = findViewById(R.id.backTv);
        updateBgTv = findViewById(R.id.updateBgTv);
        leftAvatarIv = findViewById(R.id.leftAvatarIv);
        rightAvatarIv = findViewById(R.id.rightAvatarIv);
        leftNickNameTv = findViewById(R.id.leftNickNameTv);
        rightNickNameTv = findViewById(R.id.rightNickNameTv);
        togetherDayTv = findViewById(R.id.togetherDayTv);
        publishIv = findViewById(R.id.publishIv);
        hideTitleCl = findViewById(R.id.hideTitleCl);//背景初始透明透明,滑动显示
        hideBackTv = findViewById(R.id.hideBackTv);//背景初始透明透明,滑动显示
        hideUpdateBgTv = findViewById(R.id.hideUpdateBgTv);//背景初始透明透明,滑动显示
        scrollAppbar = findViewById(R.id.scrollAppbar);//滑动控制

        // Menu panel shown and hidden by the cover-update buttons; its changeBgTv and
        // unbindProcessTv children get their listeners in onClick.
        unbindProcessCl = findViewById(R.id.unbindProcessCl);
        backTv.setOnClickListener(this);
        hideBackTv.setOnClickListener(this);
        updateBgTv.setOnClickListener(this);
        hideUpdateBgTv.setOnClickListener(this);
        publishIv.setOnClickListener(this);
        // Without this registration onOffsetChanged never runs and the collapsed title bar stays
        // in its initial state.
        scrollAppbar.addOnOffsetChangedListener(this);
        coverBgIv.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_companion_private_space;
    }

    @Override
    public void loadData() {
        getUserChumInfo();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The expanded and collapsed title rows share handlers, so each pair of ids maps to one
        // action.
        if (id == R.id.backTv || id == R.id.hideBackTv) {
            onBackPressed();
        } else if (id == R.id.updateBgTv || id == R.id.hideUpdateBgTv) {
            if (unbindProcessCl.getVisibility() == View.VISIBLE) {
                unbindProcessCl.setVisibility(View.GONE);
            } else {
                unbindProcessCl.setVisibility(View.VISIBLE);
            }
            // These child listeners are set on every toggle; each setOnClickListener call replaces
            // the previous listener, so repeated taps do not stack handlers.
            unbindProcessCl.findViewById(R.id.changeBgTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext,"xqd_click_privatespace_modifybackground");
                    // The callback gets the uploaded image string; it is shown through Glide
                    // before uploadChumBg saves it for the relation, so the new cover appears
                    // without waiting for the save request.
                    PrivacySpaceCoverUploadDialog.newInstance().addListener(s -> {
                                GlideMediaUtil.loadIcon(mContext, s, coverBgIv);
                                uploadChumBg(s);
                            })
                            .showUploadDialog(mContext);
                }
            });
            unbindProcessCl.findViewById(R.id.unbindProcessTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog passes the chosen unbind type to unbindProgress; cancelling does
                    // nothing.
                    UnbindPartnerDialogUtil.showUnbindProcessDialog(mContext, new UnbindPartnerDialogUtil.SelectUnbindTypeCallback() {
                        @Override
                        public void onConfirm(UnbindPartnerDialogUtil.UnbindType type) {
                            unbindProgress(type);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        } else if (id == R.id.coverBgIv) {
            MobAgentUtils.addAgent(mContext,"xqd_click_privatespace_modifybackground");
            // Tapping the cover itself runs the same upload flow and analytics event as the
            // panel's change-background entry.
            PrivacySpaceCoverUploadDialog.newInstance().addListener(s -> {
                        GlideMediaUtil.loadIcon(mContext, s, coverBgIv);
                        uploadChumBg(s);
                    })
                    .showUploadDialog(mContext);
        } else if (id == R.id.publishIv) {
            MobAgentUtils.addAgent(mContext,"xqd_click_privatespace_release");
            // Opens the publish screen in private-space mode, passing the flag and relationUid.
            ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                    .withBoolean("isPrivacySpacePublish", true)
                    .withString("relationUid", relationUid)
                    .navigation(mContext);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when expanded and down to minus getTotalScrollRange when
        // collapsed.
        if (verticalOffset != scrollOffset) {

            scrollOffset = verticalOffset;
            // Made visible first so that any nonzero offset can show the bar before the alpha
            // check below.
            hideTitleCl.setVisibility(View.VISIBLE);
            // Alpha is the scrolled fraction: with a range of 600, offset -150 gives 0.25 and -600
            // gives 1.0, fully opaque.
            hideTitleCl.setAlpha(Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            if (hideTitleCl.getAlpha() == 0f) {
                // At offset 0 the alpha is 0, so the bar is set GONE and its buttons stop
                // receiving touches over the expanded header.
                hideTitleCl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view with the pageId provided by the base activity.
        MobAgentUtils.addPageAgent(mContext,"xqd_show_privatespace",pageId);
    }


    /**
     * Immediate unbinding needs enough points, so the balance is fetched first; any other type
     * goes straight to the API.
     */
    public void unbindProgress(UnbindPartnerDialogUtil.UnbindType type) {
        if (type == UnbindPartnerDialogUtil.UnbindType.IMMEDIATE) {
            //金币查询
            UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                @Override
                public void onSuccess(Long points) throws Exception {
                    super.onSuccess(points);
                    long needPoints = 10000;
                    // The threshold is 10000: a balance of 9500 opens the recharge dialog, while
                    // 10000 proceeds to unBindProgressApi.
                    if (points < needPoints) {
                        AppToast.showCustomText1(mContext, "可用金币不足，充值金币后才能解除哦");
                        BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                        dialog.setGoldInsufficient(false);
                        dialog.setSkipFirstRushH5(true);
                        dialog.setPagename("解除岛伴关系");
                        dialog.setPayResultSuccessCallBack(() -> {
                            AppToast.showCustomText1(mContext, "充值成功");
                            // After a successful recharge the same type is retried, which fetches
                            // the balance again and may reopen the dialog if it is still short.
                            unbindProgress(type);
                        });
                        dialog.show(getSupportFragmentManager(), "dialog");
                    } else {
                        unBindProgressApi(type);
                    }
                }
            });
        } else {
            unBindProgressApi(type);
        }
    }

    private void unBindProgressApi(UnbindPartnerDialogUtil.UnbindType type) {
        int relationId;
        try {
            // relationUid must be numeric; null or text such as "abc" shows a toast and sends no
            // request.
            relationId = Integer.parseInt(relationUid);
        } catch (NumberFormatException e) {
            AppToast.showShortText(mContext, "用户ID格式错误");
            return;
        }
        // API code: 1 for immediate, 0 for any other type.
        int finalType = type == UnbindPartnerDialogUtil.UnbindType.IMMEDIATE ? 1 : 0;
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .unbindChum(relationId, finalType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChumUnbindResultBean>(mContext) {
                    @Override
                    public void onSuccess(ChumUnbindResultBean result) throws Exception {
                        // A non-empty tips text from the server takes priority over the local
                        // success messages.
                        if (result != null && !TextUtils.isEmpty(result.getTips())) {
                            AppToast.showCustomText1(mContext, result.getTips());
                        } else {
                            if (finalType == 1) {
                                AppToast.showCustomText1(mContext, "解除成功");
                            } else {
                                AppToast.showCustomText1(mContext, "已发送协商解除申请到私信，等待对方回复");
                            }
                        }
                        //解除成功,退出该页面
                        if (finalType == 1) {
                            // A negotiated request (0) keeps the page open, as its toast tells the
                            // user to wait for the partner's reply.
                            finish();
                        }
                    }
                },new ThrowableConsumer(mContext){
                    @Override
                    public boolean onErrorAll(int code, String errMsg) throws Exception {
                        // Only positive codes carry a message worth showing; the handler returns
                        // true exactly when it showed it, the same pattern as the other two
                        // requests.
                        if (code > 0) {
                            AppToast.showShortText(mContext, errMsg);
                        }
                        return code > 0;
                    }
                });
    }

    public void getUserChumInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserChumInfo(relationUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChumInfoBean>(mContext) {
                    @Override
                    public void onSuccess(ChumInfoBean result) throws Exception {
                        if(result!=null){
                            //chum_status为0说明已不是岛伴关系
                            if(result.getChum_status()==0){
                                AppToast.showShortText(mContext,"你们不是岛伴关系哦");
                                // Closes the page without filling any views.
                                finish();
                            }else{
                                // The cover is loaded only when the server returns one; otherwise
                                // the layout's default image stays.
                                if(!TextUtils.isEmpty(result.getImg())){
                                    GlideMediaUtil.loadIcon(mContext,result.getImg(),coverBgIv);
                                }
                                // Left side is the current user from UserConfig, including avatar
                                // status; right side is the partner from the response, without a
                                // status.
                                leftAvatarIv.with()
                                        .setAvatar(UserConfig.getInstance().getAvatar())
                                        .setUid(String.valueOf(UserConfig.getInstance().getUid()))
                                        .setDecoration(UserConfig.getInstance().getAvatarDecoration())
                                        .setAvatarStatus(UserConfig.getInstance().getAvatarStatus())
                                        .setShowDefaultDecoration(true)
                                        .build();
                                leftNickNameTv.setText(UserConfig.getInstance().getNickName());
                                rightAvatarIv.with()
                                        .setAvatar(result.getAvatar())
                                        .setUid(result.getUid())
                                        .setDecoration(result.getAvatarDecoration())
                                        .setShowDefaultDecoration(true)
                                        .build();
                                rightNickNameTv.setText(result.getNickname());
                                // The day count is filled into the format, for example a timeDiff
                                // of 42 gives 相伴42天.
                                togetherDayTv.setText(String.format("相伴%d天",result.getTimeDiff()));
                                // The posts list is keyed by the uid from the response;
                                // commitAllowingStateLoss keeps the transaction from throwing if
                                // the response arrives after the activity state was saved.
                                getSupportFragmentManager().beginTransaction()
                                        .add(R.id.dynamicFl,PrivacyDynamicFragment.newInstance(result.getUid()))
                                        .commitAllowingStateLoss();
                            }

                        }
                    }
                },new ThrowableConsumer(mContext){
                    @Override
                    public boolean onErrorAll(int code, String errMsg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, errMsg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Saves the image string as the cover for this relation; on success it only shows a toast,
     * since the cover was already shown locally.
     */
    public void uploadChumBg(String img) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .uploadChumBg(img, relationUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        AppToast.showCustomText1(mContext, "上传背景成功");
                    }
                },new ThrowableConsumer(mContext){
                    @Override
                    public boolean onErrorAll(int code, String errMsg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, errMsg);
                        }
                        return code > 0;
                    }
                });
    }
}
