/*
 * Runs the matchmaking list screen: it hosts a list fragment inside a pull-to-refresh layout,
 * wires the entry buttons to other routed screens, and reacts to state that the fragment and view
 * model report back through the UpdateState and OnPageGo callbacks. Refreshes come from
 * pull-to-refresh, a local broadcast, a returning condition screen or a new intent, and each one
 * goes to the fragment tagged "MMF". The callbacks store the saved-profile, promotion and
 * real-name flags. The promotion button checks those flags, in order, before it opens any page.
 * Once a profile is saved, the edit button slides into view and back out again.
 */
package com.eltaria.matchmaking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.lifecycle.ViewModelProvider;
import com.eltaria.matchmaking.api.MatchMakingViewModel;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.widget.MatchMakeActivityBannerView;
import com.eltaria.matchmaking.bean.BlindExposureInfoBean;
import com.eltaria.matchmaking.bean.BlindListResult;
import com.eltaria.util.VipPayManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.ViewFactory;

@Route(path = "/app/MatchMakingActivity")
public class MatchMakingActivity extends BaseActivity implements UpdateState, OnPageGo {
    /**
     * Request code that pageGo passes when it opens the condition screen. onActivityResult
     * refreshes the list only for this code.
     */
    private static final int REQUEST_CONDITION = 1010;
    private SmartRefreshLayout srl;
    private View tvCollectUser;
    private View tvSendUser;
    private View tvReceiveUser;
    private View flWant;
    private View ivWant;
    private View tvEdit;
    private TextView blindServiceTv;
    private ImageView blind_realname_close;
    private RelativeLayout blind_realname_view;
    private TextView blind_realname_go;
    private TextView rightTitleView ;
    private MatchMakeActivityBannerView matchMakeActivityBannerView;
    /**
     * Set by updateBtnState. It stays false until the fragment reports a saved profile, and while
     * it is false the promotion button only shows the fill-in-profile dialog.
     */
    private boolean isSaveBlindInfo = false;
    /**
     * Set once the real-name banner has been shown, so changeView shows it at most once for each
     * activity instance.
     */
    private boolean isShowRealnameView;
    /**
     * Replaced only by non-null data. An in-service promotion opens its info page only when this
     * is present and its id is above 0.
     */
    private BlindExposureInfoBean blindExposureInfoBean;
    private boolean isRealNameAuth = false;
    private boolean userBlindExposure = false;
    @Override
    public Object layout() {
        return R.layout.activity_matchmaking_list;
    }

    @Override
    public void initParams() {
        // Any ".blind.update.btn" broadcast starts a refresh. The null check covers a broadcast
        // that arrives while srl is still unassigned.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent actionIntent) {
                if (srl != null) {
                    srl.autoRefresh();
                }
            }
        }, ".blind.update.btn");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("相亲角");
        // Right-hand title button. changeView later rewrites its text to add the number of search
        // conditions.
        rightTitleView = ViewFactory.createTextView3(mContext,"择偶条件");
        getTitleBarHelper().addView(rightTitleView, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_xqlist_choose");
                pageGo();
            }
        });
        tvCollectUser = view.findViewById(R.id.tvCollectUser);
        tvSendUser = view.findViewById(R.id.tvSendUser);
        tvReceiveUser = view.findViewById(R.id.tvReceiveUser);
        flWant = view.findViewById(R.id.flWant);
        ivWant = view.findViewById(R.id.ivWant);
        tvEdit = view.findViewById(R.id.tvEdit);
        blind_realname_view = view.findViewById(R.id.blind_realname_view);
        blind_realname_close = view.findViewById(R.id.blind_realname_close);
        blind_realname_go = view.findViewById(R.id.blind_realname_go);
        blindServiceTv = view.findViewById(R.id.blindServiceTv);
        matchMakeActivityBannerView = view.findViewById(R.id.matchMakeBannerView);
        matchMakeActivityBannerView.init();
        // A clickable banner takes the taps made on it, so they do not fall through to the views
        // underneath.
        blind_realname_view.setClickable(true);
        //实名认证关闭
        blind_realname_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行实名认证引导-取消
                MobAgentUtils.addAgent(mContext,"xqd_smrz_no");
                if (blind_realname_view != null) blind_realname_view.setVisibility(View.GONE);
            }
        });
        //实名认证
        blind_realname_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行实名认证引导-去认证
                MobAgentUtils.addAgent(mContext,"xqd_smrz_yes");
                // Opens the ID card screen with request_page_type 1. No result is awaited here;
                // the banner is hidden in onResume once the user counts as verified.
                ARouter.getInstance().build("/app/IDCardActivity")
                        .withInt("request_page_type", 1)
                        .navigation(mContext);
            }
        });
        //我收藏的
        tvCollectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_xqlist_collect");
                // TYPE 1 opens the collected list. The title comes from the clicked view's text,
                // so the view has to be a TextView for the cast to work.
                ARouter.getInstance().build("/app/BlindUserActivity")
                        .withInt("TYPE", 1)
                        .withString("TITLE", ((TextView) v).getText().toString())
                        .navigation(mContext);
            }
        });
        //我发出的
        tvSendUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_xqlist_send");
                // Non-VIP users get the membership dialog, titled with this button's text, instead
                // of the TYPE 2 list. The received button below follows the same rule with TYPE 3.
                if (!UserConfig.getInstance().getIsVip()) {
                    showVipTips(((TextView) v).getText().toString());
                } else {
                    ARouter.getInstance().build("/app/BlindUserActivity")
                            .withInt("TYPE", 2)
                            .withString("TITLE", ((TextView) v).getText().toString())
                            .navigation(mContext);
                }

            }
        });
        //我收到的
        tvReceiveUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_xqlist_receive");
                if (!UserConfig.getInstance().getIsVip()) {
                    showVipTips(((TextView) v).getText().toString());
                } else {
                    ARouter.getInstance().build("/app/BlindUserActivity")
                            .withInt("TYPE", 3)
                            .withString("TITLE", ((TextView) v).getText().toString())
                            .navigation(mContext);
                }
            }
        });
        //我要相亲
        ivWant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_xqlist_findlove");
                // false means the edit page hides its delete option. The edit button below passes
                // true.
                toEditPage("我要相亲",false);
            }
        });
        //编辑资料
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_xqlist_edit");
                toEditPage("编辑资料",true);
            }
        });
        //相亲广告
        blindServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and the first one that fails shows its dialog
                // and returns. Example: a saved profile with stored status 3 and isRealNameAuth
                // true passes every check and reaches the routing below.
                if (!isSaveBlindInfo) {
                    DialogManage.getInstance().saveBindInfoDialog(mContext,
                            "您还没有填写相亲资料。请先完善相亲资料，再设置优先展示。" +
                                    "资料越完整，越容易成功哦！", 1);
                    return;
                }
                // Defaults to 0 when nothing is stored, so a missing status is treated like status
                // 0.
                int authStatus = SpManager.getUserInstance().getInt(SpContants.BLIND_MY_AUTHENTICATE_STATUS, 0);
                if (authStatus == 0) {
                    DialogManage.getInstance().saveBindInfoDialog(mContext, "进行头像认证后您的资料才能上传到相亲角哦！", 3);
                    return;
                }
                if (authStatus == 1) {
                    DialogManage.getInstance().saveBindInfoDialog(mContext, "您的相亲资料正在审核中，请耐心等待", 2);
                    return;
                }
                if (authStatus == 2) {
                    DialogManage.getInstance().saveBindInfoDialog(mContext, "您的相亲资料正在审核中，请耐心等待", 2);
                    return;
                }
                if (!isRealNameAuth) {
                    DialogManage.getInstance().saveBindInfoDialog(mContext, "请您完成实名认证并等待实名认证审核通过，就可以开始相亲推广了", 4);
                    return;
                }

                // The in-service page needs all three: the exposure flag, a bean, and a positive
                // id. Anything else falls through to the start-service flow.
                if (userBlindExposure && blindExposureInfoBean != null && blindExposureInfoBean.getId() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_datingpromotion_inservice");
                    ARouter.getInstance().build("/app/BlindPromotionInfoActivity")
                            .withSerializable("BlindExposureInfoData", blindExposureInfoBean)
                            .navigation(mContext);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_datingpromotion_start");
                    // The stored boolean decides which page opens: true opens the subscribe page
                    // and false opens the propaganda page.
                    boolean isSubscribe = SpManager.getUserInstance().getBoolean("BLIND_PROPAGANDA_PAGE");
                    if (isSubscribe) {
                        ARouter.getInstance().build("/app/BlindServiceSubscribeActivity").navigation(mContext);
                    } else {
                        ARouter.getInstance().build("/app/BlindPropagandaActivity").navigation(mContext);
                    }
                }
            }
        });

        srl = view.findViewById(R.id.srl);
        // Only pull-to-refresh is used; paging is left to the fragment.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The lookup uses the tag "MMF" given in the transaction below. If that tag
                // changed, refreshes would do nothing. srl is handed to the fragment along with
                // the refresh.
                MatchMakingFragment matchMakingFragment = (MatchMakingFragment)getSupportFragmentManager().findFragmentByTag("MMF");
                if (matchMakingFragment != null) matchMakingFragment.refreshData(srl);
            }
        });
        // Puts the list fragment in the container and registers it under the tag the refresh
        // listener looks up.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainerFl,MatchMakingFragment.newInstance("MATCH_MAKING_LIST"),"MMF")
                .commit();
    }

    @Override
    public void loadData() {
        // The ViewModel is scoped to this activity, so calling this again reuses the same
        // instance.
        new ViewModelProvider(this).get(MatchMakingViewModel.class).getBlindConfig(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh needs both RESULT_OK and REQUEST_CONDITION, so backing out of the condition
        // screen does not reload the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CONDITION) {
                srl.autoRefresh();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused, a REFRESH extra set to true reloads the list. Without that
        // extra the list is left as it is.
        if (intent.getBooleanExtra("REFRESH", false)) {
            srl.autoRefresh();
        }
    }
 
@Override
    public void onResume() {
        super.onResume();
        // Any nonzero verified value hides the real-name banner on each resume, so it goes away
        // after returning from the ID card screen.
        if (UserConfig.getInstance().getBlindUserVerified() != 0) {
            try {
                blind_realname_view.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
 
/**
 * Created lazily and reused for every slide. The values and listener are reset before each start.
 */
private ObjectAnimator tvEditAnimator;
    /**
     * Slide offset in pixels, where the button sits mostly off to the side. It is computed once by
     * resetTvEditAnimator.
     */
    private float tvEditTranslateX;
    /**
     * 0 means at rest at the offset, 1 means sliding in, 2 means sliding out, and 3 means fully
     * shown.
     */
    private int animatorState;
    /**
     * How long the button stays fully shown before it slides back out.
     */
    private final static long ANIMATOR_DURATION = 3 * 1000;
    private void animateTvEdit(final View tvEdit, final boolean open) {
        // While a slide is running, new requests are dropped, so an open and a close never
        // overlap.
        if (animatorState == 1 || animatorState == 2) return;
        if (tvEditAnimator == null) {
            tvEditAnimator = ObjectAnimator.ofFloat(tvEdit, "translationX", 0, tvEditTranslateX);
            tvEditAnimator.setDuration(300L);
        }
        // Opening moves from the offset to 0, which brings the button into view. Closing moves
        // from 0 back to the offset.
        if (open) {
            tvEditAnimator.setFloatValues(tvEditTranslateX, 0);
        } else {
            tvEditAnimator.setFloatValues(0, tvEditTranslateX);
        }
        // A fresh listener is added on each start and removes itself when the slide ends or is
        // cancelled. Without that removal, listeners would pile up and each end would fire once
        // for every earlier start.
        tvEditAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                animation.removeListener(this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                // When opening ends, the state becomes 3 and a close is queued. When closing ends,
                // the state becomes 0, which allows the next open.
                animatorState = open ? 3 : 0;
                LogUtil.d("end:" + open);
                if (open) {
                    // One open therefore means slide in for 300 ms, stay for 3000 ms, then slide
                    // out.
                    tvEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateTvEdit(tvEdit, false);
                        }
                    }, ANIMATOR_DURATION);
                }
            }
        });
        tvEditAnimator.start();
        // The running state is set right after start, so the guard at the top blocks calls made
        // while the slide runs.
        animatorState = open ? 1 : 2;
        LogUtil.d("start:" + open);
    }

    private void clearTvEditAnimator() {
        if (tvEditAnimator != null) {
            // The animator is cancelled and then dropped, so a later reset builds a new one.
            tvEditAnimator.cancel();
            tvEditAnimator = null;
        }
        if (tvEdit != null) {
            tvEdit.removeCallbacks(null);
        }
    }
 
@Override
    public void onDestroy() {
        // Stops the animator before the base class tears the screen down.
        clearTvEditAnimator();
        super.onDestroy();
    }
 
@Override
    public void pageGo() {
        // Starting it with a request code on this activity sends the result to onActivityResult.
        ARouter.getInstance().build("/app/BlindDateConditionActivity")
                .navigation(this, REQUEST_CONDITION);
    }
 
@Override
    public void updateBtnState(boolean isSave) {
        // Stores the flag for the promotion button first, then switches which entry view is shown.
        isSaveBlindInfo = isSave;
        initFunction(isSave, flWant, tvEdit);
    }
 
private void initFunction(boolean isSave, final View flWant, final View tvEdit) {
        if (!isSave) {
            flWant.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);
        } else {
            flWant.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
            // Posting delays the reset until the view has been laid out, so getWidth returns the
            // real width.
            tvEdit.post(new Runnable() {
                @Override
                public void run() {
                    resetTvEditAnimator();
                }
            });
        }
    }

    private void resetTvEditAnimator() {
        // Computed only while it is below 1 px. Example: a width of 300 px gives 0.6833 × 300 ≈
        // 205 px. A width of 0 leaves it at 0, and it is computed again on the next reset.
        if (tvEditTranslateX < 1) {
            tvEditTranslateX = tvEdit.getWidth() * 0.6833f;
        }
        if (tvEdit != null) {
            tvEdit.setTranslationX(tvEditTranslateX);
            // The state is forced to 0 so the guard in animateTvEdit lets this open run.
            animatorState = 0;
            animateTvEdit(tvEdit, true);
        }
    }

    //会员专属功能提示
    private void showVipTips(final String title) {
        // The notice uses the button text as title. Confirming opens the VIP purchase dialog with
        // privilege index 1 and that text as its source name.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_select3)
                .viewText(R.id.tvTitle, "温馨提示")
                .viewText(R.id.tvContent, String.format("%s功能是会员专属请先开通会员再使用哦", title))
                .viewText(R.id.tvCancel, "暂不购买")
                .viewText(R.id.tvConfirm, "购买会员")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View parent, View v) {
                        new VipPayManager.Builder()
                                .setDefaultPrivilegeIndex(1)
                                .setPageFromName(title)
                                .setMainOpenMember(true)
                                .setFragmentManager(getSupportFragmentManager())
                                .showVipDialog();
                    }
                })
                .show();
    }

    //填写相亲资料前的提示
    private void toEditPage(final String from, final boolean isShowDelete) {
        // A notice that has only a confirm button. Confirming logs the source page, then opens the
        // edit page with the delete flag passed in.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_select3)
                .viewText(R.id.tvTitle, "真诚相亲")
                .viewText(R.id.tvContent, "相亲是件严肃且认真的事，请您认真填写资料，资料越完整越容易成功哦 ！")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewVisible(R.id.tvCancel, View.GONE)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View parent, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_xqlist_create", new Pair<String, String>("pagename", from));
                        ARouter.getInstance().build("/app/BlindDateEditActivity")
                                .withBoolean("isShowDelete", isShowDelete)
                                .navigation(mContext);
                    }
                })
                .show();
    }
 
@Override
    public void blindExposureData(BlindExposureInfoBean blindExposureInfoBean) {
        // Null data is ignored, so the last good bean is kept.
        if (blindExposureInfoBean != null) {
            this.blindExposureInfoBean = blindExposureInfoBean;
        }
    }
 
@Override
    public void blindExposureState(boolean userBlindExposure) {
        // Stores the flag read by the promotion button, then switches that button's text and
        // background and logs which state was shown.
        this.userBlindExposure = userBlindExposure;
        if (userBlindExposure) {
            blindServiceTv.setText("服务中");
            blindServiceTv.setBackgroundResource(R.drawable.shape_036efd_4287f7_r);
            MobAgentUtils.addAgent(mContext, "xqd_datingpromotion_inservice_exposure");
        } else {
            blindServiceTv.setText("开启服务");
            blindServiceTv.setBackgroundResource(R.drawable.shape_ff003f_ff5f55_r_);
            MobAgentUtils.addAgent(mContext, "xqd_datingpromotion_start_exposure");
        }
    }

    /**
     * Shows the real-name banner only when the status is 3, the user is unverified, and the banner
     * has not been shown before. Any later call hides it. A condition count of 2 gives the title
     * "择偶条件·2", and a count of 0 gives the plain title.
     */
    public void changeView(final BlindListResult refreshBlondSendData) {
        if (refreshBlondSendData != null && blind_realname_view != null) {
            if (refreshBlondSendData.getMyAuthenticateStatus() == 3 && UserConfig.getInstance().getBlindUserVerified() == 0 && !isShowRealnameView) {
                blind_realname_view.setVisibility(View.VISIBLE);
                isShowRealnameView = true;
            } else {
                blind_realname_view.setVisibility(View.GONE);
            }


            if(rightTitleView != null){
                if (refreshBlondSendData.getSearchConditionNum() == 0) {
                    rightTitleView.setText("择偶条件");
                }else{
                    rightTitleView.setText("择偶条件"+"·"+refreshBlondSendData.getSearchConditionNum());
                }
            }
        }
    }
 
@Override
    public void realNameAuthState(boolean isRealNameAuth) {
        // Stored only. The promotion button reads it after the profile and review checks.
        this.isRealNameAuth = isRealNameAuth;
    }
}
