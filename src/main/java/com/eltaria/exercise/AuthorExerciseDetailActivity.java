/*
 * Shows an offline exercise's detail page to its author and lets the author cancel, edit, share or
 * read the rules of it. initParams reads the exercise id and entry flag from the Intent. initViews
 * binds the views, creates the OfflineExerciseViewModel and observes its detail and cancel
 * LiveData. loadData and pull-to-refresh request the detail by that id, and each result fills the
 * header, cover, member fragment and status buttons. Collapsing the app bar cross-fades two
 * toolbars and allows refresh only when fully expanded. Cancelling goes through a dialog that
 * checks the reason before the view model is called, and a non-empty cancel reply closes the page.
 */
package com.eltaria.exercise;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.exercise.datasource.OfflineExerciseViewModel;
import com.eltaria.exercise.fragment.AuthorParticipateExerciseFragment;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.edit.NestEditText;
import com.eltaria.widget.round.RoundRectFrameLayout;

@Route(path = "/app/AuthorExerciseDetailActivity")
public class AuthorExerciseDetailActivity extends AbsExerciseDetailActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener  {

    /**
     * Created in initViews; loadData and the refresh listener both call it, so it must exist
     * before either runs.
     */
    private OfflineExerciseViewModel exerciseViewModel;
    private int activityId;
    private AppBarLayout scrollAppbar;
    private ConstraintLayout authorInfoCl,exerciseToolBarCl,hideToolBarCl;
    private ImageView detailBgIv;
    private TextView newBackTv,hideBackTv, hideExerciseTitleTv,hideExerciseOperateTv;
    private TextView exerciseTitleTv, exerciseCityTv, exerciseDistanceTv, exerciseChatTv, exerciseTimeTv, exerciseAddressTv;
    private TextView numberTv, exerciseDescTv, inviteTv, exerciseOperateTv,editExerciseTv;
    private FrameLayout authorMemberFl;
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * Last app-bar offset handled, so repeated callbacks with an unchanged offset skip all view
     * updates.
     */
    private int scrollOffset = 4444;
    private CollapsingToolbarLayout toolbarLayout;
    private RoundRectFrameLayout exerciseTipLl;
    /**
     * Stays null until the first valid detail arrives; cancel, edit and share all read it from
     * here.
     */
    private OfflineExerciseDetailBean mExerciseDetailBean;//活动详情数据
    private AuthorParticipateExerciseFragment authorParticipateExerciseFragment;
    /**
     * When true, the back buttons skip the normal back press and route to the exercise list
     * instead.
     */
    private boolean backExerciseStatus;//是否从创建或编辑活动页面进入详情页标识

    /**
     * Builds a modal dialog that back presses and outside taps can't close, so it ends only
     * through tvCancel or a valid confirm.
     */
    public void cancelExerciseDialogShow() {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_exercise_cancel)
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        final NestEditText etInput = view.findViewById(R.id.etInput);
                        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reason must be non-empty and longer than 10 characters: a
                                // 10-character reason is rejected, an 11-character one passes.
                                if (TextUtils.isEmpty(etInput.getText().toString())) {
                                    AppToast.showShortText(mContext, "取消原因不可为空");
                                    return;
                                }else if(!TextUtils.isEmpty(etInput.getText().toString())&& etInput.getText().toString().length() <= 10) {
                                    AppToast.showShortText(mContext, "取消原因需要大于10个字哦");
                                    return;
                                }
                                // Without loaded detail there is no id to cancel, so the tap does
                                // nothing and the dialog stays open.
                                if (mExerciseDetailBean != null) {
                                    // The result comes back through
                                    // getCancelExerciseStatusObserver, registered in initViews,
                                    // not here.
                                    exerciseViewModel.cancelExercise(mContext, mExerciseDetailBean.getId(), etInput.getText().toString());
                                    dismissController.dismissDialog();
                                }
                            }
                        });

                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .with(mContext).width(0.8f).show();
    }

    @Override
    public void initParams() {
        super.initParams();
        // A missing extra yields id 0, which is sent to the detail request unchanged.
        activityId = getIntent().getIntExtra("activityId", 0);
        backExerciseStatus = getIntent().getBooleanExtra("backExerciseStatus", false);
    }

    @Override
    public Object layout() {
        return R.layout.activity_author_together_detail;
    }

    @Override
    public void loadData() {
        // Relies on exerciseViewModel already being created in initViews.
        exerciseViewModel.getExerciseDetailData(mContext, activityId);
    }


    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        exerciseViewModel = new ViewModelProvider(this, new OfflineExerciseViewModel.Factory(getApplication())).get(OfflineExerciseViewModel.class);

        exerciseTitleTv = findViewById(R.id.exerciseTitleTv);
        exerciseCityTv = findViewById(R.id.exerciseCityTv);
        hideToolBarCl = findViewById(R.id.hideToolBarCl);
        hideBackTv = findViewById(R.id.hideBackTv);
        hideExerciseTitleTv = findViewById(R.id.hideExerciseTitleTv);
        hideExerciseOperateTv = findViewById(R.id.hideExerciseOperateTv);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        inviteTv = findViewById(R.id.inviteTv);
        editExerciseTv = findViewById(R.id.editExerciseTv);
        exerciseToolBarCl = findViewById(R.id.exerciseToolBarCl);
        newBackTv = findViewById(R.id.newBackTv);
        exerciseOperateTv = findViewById(R.id.exerciseOperateTv);
        exerciseCityTv = findViewById(R.id.exerciseCityTv);
        exerciseDistanceTv = findViewById(R.id.exerciseDistanceTv);
        exerciseChatTv = findViewById(R.id.exerciseChatTv);
        exerciseTimeTv = findViewById(R.id.exerciseTimeTv);
        exerciseAddressTv = findViewById(R.id.exerciseAddressTv);
        numberTv = findViewById(R.id.numberTv);
        exerciseDescTv = findViewById(R.id.exerciseDescTv);
        authorInfoCl = findViewById(R.id.authorInfoCl);
        authorMemberFl = findViewById(R.id.authorMemberFl);
        exerciseTipLl = findViewById(R.id.exerciseTipLl);
        detailBgIv = findViewById(R.id.detailBgIv);


        swipeRefreshLayout.setEnableLoadMore(false);//不支持加载更多
        scrollAppbar.addOnOffsetChangedListener(this);
        // The author's own page hides the author card, the distance and the chat entry.
        authorInfoCl.setVisibility(View.GONE);
        exerciseDistanceTv.setVisibility(View.GONE);
        exerciseChatTv.setVisibility(View.GONE);
        newBackTv.setOnClickListener(this);
        hideBackTv.setOnClickListener(this);
        hideExerciseOperateTv.setOnClickListener(this);
        exerciseOperateTv.setOnClickListener(this);
        editExerciseTv.setOnClickListener(this);
        exerciseTipLl.setOnClickListener(this);

        exerciseViewModel.getExerciseDetailObserver().observe(this, new Observer<OfflineExerciseDetailBean>() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onChanged(OfflineExerciseDetailBean data) {
                // Ends the pull-to-refresh spinner on every reply, including the cancelled case
                // below.
                swipeRefreshLayout.finishRefresh();
                // A null bean or id 0 is treated as a cancelled exercise: a toast is shown and the
                // page is left.
                if (data == null || data.getId() == 0) {
                    AppToast.showShortText(mContext, "该活动已取消");
                    onBackPressed();
                    return;
                }
                mExerciseDetailBean = data;
                hideExerciseTitleTv.setText(data.getTitle());
                hideExerciseOperateTv.setText("取消活动");
                exerciseOperateTv.setText("取消活动");
                GlideUtil.loadImage(mContext, data.getCoverUrl(), detailBgIv);
                exerciseTitleTv.setText(data.getTitle());
                exerciseCityTv.setText(data.getAddressCity());
                // Shows start and end as one "start-end" string, each formatted by
                // DateUtil.exerciseTime.
                exerciseTimeTv.setText(String.format("%s-%s", DateUtil.exerciseTime(data.getStartTime()), DateUtil.exerciseTime(data.getEndTime())));
                exerciseAddressTv.setText(String.format("%s", data.getAddress()));
                // Shows applicants over capacity, e.g. 3 of 10 gives "参与人员：3/10".
                numberTv.setText(String.format("参与人员：%d/%d", data.getApplyNumber(), data.getPeopleNumber()));
                exerciseDescTv.setText(data.getBewrite());

                //编辑活动
                if (data.getTimeStatus() == 4) {
                    editExerciseTv.setVisibility(View.VISIBLE);
                } else if (data.getTimeStatus() == 0) {//邀请好友
                    inviteTv.setVisibility(View.VISIBLE);
                }

                // The member fragment is built from the first valid detail only; later refreshes
                // reuse it and don't pass it new data.
                if (authorParticipateExerciseFragment == null) {
                    authorParticipateExerciseFragment = AuthorParticipateExerciseFragment.newInstance(data);
                    // commitAllowingStateLoss lets the add go through even if the Activity's state
                    // has already been saved.
                    getSupportFragmentManager().beginTransaction().add(R.id.authorMemberFl, authorParticipateExerciseFragment).commitAllowingStateLoss();
                }

            }
        });

        inviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_offlineactivity_detail_invite");
                // Shares whatever detail is held at tap time, which is null if no load has
                // succeeded yet.
                toShare(mContext,mExerciseDetailBean);
            }
        });

        exerciseViewModel.getCancelExerciseStatusObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A non-empty reply counts as a successful cancel; an empty or null one is
                // ignored.
                if (!TextUtils.isEmpty(s)) {
                    AppToast.showShortText(mContext, "取消成功");
                    onBackPressed();
                }
            }
        });

        // Refresh reloads the same id; the result arrives through the detail observer, which also
        // stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> exerciseViewModel.getExerciseDetailData(mContext, activityId));
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Offsets run from 0 (expanded) to minus the total scroll range (collapsed).
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            // Pull-to-refresh is enabled only at offset 0, so a downward drag while partly
            // collapsed expands the app bar instead of refreshing.
            if (verticalOffset == 0) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }

            exerciseToolBarCl.setVisibility(View.VISIBLE);
            hideToolBarCl.setVisibility(View.VISIBLE);
            // The two toolbars cross-fade by collapse fraction: with range 400 and offset -100,
            // the expanded bar gets alpha 0.75 and the collapsed bar 0.25.
            exerciseToolBarCl.setAlpha(1 - (Math.abs(verticalOffset) * 1.f / appBarLayout.getTotalScrollRange()));
            hideToolBarCl.setAlpha(Math.abs(verticalOffset) * 1.f / appBarLayout.getTotalScrollRange());
            // At the ends one alpha is exactly 0, and that bar is set to GONE so it no longer
            // takes clicks.
            if (hideToolBarCl.getAlpha() == 0) {
                hideToolBarCl.setVisibility(View.GONE);
            }
            if (exerciseToolBarCl.getAlpha() == 0) {
                exerciseToolBarCl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newBackTv:
            case R.id.hideBackTv:
                // Entered from create or edit: the publish page is closed through ActivityManager,
                // then WonderfulExerciseActivity is opened with a FinishNavigationCallback.
                if (backExerciseStatus) {//从创建该活动和编辑该活动页面进入该页面
                    ActivityManager.getInstance().finish("om.xqd.island.exercise.PublishOfflineExerciseActivity");
                    ARouter.getInstance().build("/app/WonderfulExerciseActivity").navigation(mContext, new FinishNavigationCallback(mContext));
                } else {
                    onBackPressed();
                }
                break;
            case R.id.exerciseOperateTv:
            case R.id.hideExerciseOperateTv://取消活动
                MobAgentUtils.addAgent(mContext,"xqd_offlineactivity_detail_cancelactivity");
                cancelExerciseDialogShow();//取消活动弹框
                break;
            case R.id.exerciseTipLl://查看活动规则
                MobAgentUtils.addAgent(mContext,"xqd_offlineactivity_detail_attention");
                // Opens the rules page at the H5 base URL from NetContants plus a fixed path.
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/activityOffline/rule");
                break;
            case R.id.editExerciseTv://编辑活动
                MobAgentUtils.addAgent(mContext,"xqd_offlineactivity_detail_edit");
                // Passes the loaded bean so the publish page opens in edit mode with the current
                // data.
                ARouter.getInstance().build("/app/PublishOfflineExerciseActivity")
                        .withBoolean("isEditExercise", true)
                        .withSerializable("exerciseDetailBean", mExerciseDetailBean)
                        .navigation(mContext);
            default:
                break;
        }
    }
}
