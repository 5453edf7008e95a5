/*
 * Shows a user's wealth page: a level card with progress, total and regional rank, a grid of level
 * privileges, a month-filtered paged list of wealth records, and a button to hide the wealth
 * value. initViews binds the views and subscribes to two MineViewModel streams, and loadData then
 * asks for the top summary and the first page of records. currentPage and timestamp are shared
 * between loadWealthRecord and the record observer. The observer reads currentPage to choose
 * between replacing and appending, so the page must be set before each request. As the app bar
 * collapses, a pinned title bar fades in over it.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.picker.Callback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.mine.adapter.WealthAdapter;
import com.eltaria.mine.adapter.WealthAwardAdapter;
import com.eltaria.mine.entity.WealthCharmTopBean;
import com.eltaria.mine.entity.WealthRecordBean;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/WealthActivity")
public class WealthActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    private MineViewModel mineViewModel;
    private RecyclerView wealthRv;
    private LinearLayout newRecordTimeLl;
    private TextView recordTimeTv, checkDetailTv;
    private LinearLayout mEmptyView;
    private WealthAdapter wealthAdapter;
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * Page last requested. The record observer treats 1 as a fresh list and any larger value as a
     * page to append.
     */
    private int currentPage = 1;
    /**
     * Start of the selected month in epoch seconds, sent as monthTime with every record request.
     */
    private long timestamp;
    private RoundRectImageView levelBgIv;
    private TextView userLevelTv;
    private TextView userWealthTv;
    private ProgressBar wealthProgressBar;
    private TextView wealthExpTv;
    private TextView totalTv;
    private TextView cityRankingTv;
    private ImageView medalIv;
    private TextView toWealthRankingTv;
    private TextView moreEncourageTv;
    private RecyclerView encourageRv;
    private WealthCharmTopBean mWealthCharmBean;
    private String uid;

    private ConstraintLayout topHideTitleCl;
    private TextView topHideBackTv;
    private TextView topHideWealthTv;

    private TextView topBackTv;
    private TextView hideWealthTv;
    private AppBarLayout scrollAppbar;
    /**
     * Last offset handled by onOffsetChanged. A callback with the same offset is skipped.
     */
    private int scrollOffset = 4444;
    /**
     * Both stay 0 until the top summary arrives, so the privilege screen opened before then gets
     * level 0 and score 0.
     */
    private int currentLevel = 0;
    private int currentScore = 0;

    private WealthAwardAdapter wealthAwardAdapter;

    @Override
    public void initParams() {
        super.initParams();
        // Compared with the logged-in uid in initViews; only on a match are the hide buttons given
        // their state and label.
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(this.getApplication())).get(MineViewModel.class);
        checkDetailTv = findViewById(R.id.checkDetailTv);
        newRecordTimeLl = findViewById(R.id.newRecordTimeLl);
        recordTimeTv = findViewById(R.id.recordTimeTv);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        wealthRv = findViewById(R.id.wealthRv);
        mEmptyView = findViewById(R.id.mEmptyView);
        wealthRv.setLayoutManager(new LinearLayoutManager(mContext));
        wealthAdapter = new WealthAdapter(mContext);
        wealthRv.setAdapter(wealthAdapter);
        newRecordTimeLl.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        recordTimeTv.setText(DateUtil.getCurrentDate(DateUtil.YYYY_MM));

        // Builds the first day of the current month while keeping the current time of day. Adding
        // 0 months leaves the date unchanged, and dividing by 1000 turns milliseconds into the
        // seconds the record API takes.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        timestamp = calendar.getTimeInMillis() / 1000;

        levelBgIv = findViewById(R.id.levelBgIv);
        userLevelTv = findViewById(R.id.userLevelTv);
        userWealthTv = findViewById(R.id.userWealthTv);
        wealthProgressBar = findViewById(R.id.wealthProgressBar);
        wealthExpTv = findViewById(R.id.wealthExpTv);
        totalTv = findViewById(R.id.totalTv);
        cityRankingTv = findViewById(R.id.cityRankingTv);
        medalIv = findViewById(R.id.medalIv);
        toWealthRankingTv = findViewById(R.id.toWealthRankingTv);
        moreEncourageTv = findViewById(R.id.moreEncourageTv);
        encourageRv = findViewById(R.id.encourageRv);

        topHideTitleCl = findViewById(R.id.topHideTitleCl);
        topHideBackTv = findViewById(R.id.topHideBackTv);
        topHideWealthTv = findViewById(R.id.topHideWealthTv);
        topBackTv = findViewById(R.id.topBackTv);
        hideWealthTv = findViewById(R.id.hideWealthTv);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        userLevelTv.setTypeface(FontUtil.getInstance().getYouSheTypeFace(mContext));

        wealthAwardAdapter = new WealthAwardAdapter(mContext);
        encourageRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        encourageRv.setAdapter(wealthAwardAdapter);

        scrollAppbar.addOnOffsetChangedListener(this);
        topHideWealthTv.setOnClickListener(this);
        hideWealthTv.setOnClickListener(this);
        topHideBackTv.setOnClickListener(this);
        topBackTv.setOnClickListener(this);
        toWealthRankingTv.setOnClickListener(this);
        moreEncourageTv.setOnClickListener(this);

        mineViewModel.getWealthCharmTopBeanObservable().observe(this, wealthCharmTopBean -> {
            mWealthCharmBean = wealthCharmTopBean;
            // A rank of 0 means not listed and shows the "未上榜" text instead of a position.
            totalTv.setText(mWealthCharmBean.getTotalRank() == 0 ? "总榜：未上榜" : String.format("总榜：第%d名", mWealthCharmBean.getTotalRank()));
            cityRankingTv.setText(mWealthCharmBean.getProRank() == 0 ? String.format("%s：未上榜", mWealthCharmBean.getProName()) : String.format("%s：%d名", mWealthCharmBean.getProName(), mWealthCharmBean.getProRank()));

            WealthCharmTopBean.LevelInfoBean levelInfoBean = mWealthCharmBean.getLevelInfo();
            userLevelTv.setText(String.format("Lv.%d", levelInfoBean.getLevel()));
            userWealthTv.setText(String.format("财富值：%d", levelInfoBean.getScore()));
            wealthProgressBar.setMax(100);
            // Progress is the share of the current level's span already earned: with min 100, max
            // 300 and score 200, (200-100)/(300-100)*100 = 50.
            wealthProgressBar.setProgress(Math.round((levelInfoBean.getScore() - levelInfoBean.getMin()) * 1f / (levelInfoBean.getMax() - levelInfoBean.getMin()) * 100));
            // Points still needed equal the level's max minus the score, e.g. 300-200 = 100.
            wealthExpTv.setText(String.format("距离下一级还差：%d", levelInfoBean.getMax() - levelInfoBean.getScore()));
            GlideMediaUtil.loadIcon(mContext, levelInfoBean.getIcon(), medalIv);
            GlideMediaUtil.loadIcon(mContext, levelInfoBean.getBgImg(), levelBgIv);

            currentLevel = mWealthCharmBean.getLevelInfo().getLevel();
            currentScore = mWealthCharmBean.getLevelInfo().getScore();
            wealthAwardAdapter.setCurrentLevel(currentLevel);
            // An empty privilege list leaves the grid as it was instead of clearing it.
            if (mWealthCharmBean.getPrivilege().size() > 0) {
                wealthAwardAdapter.setDataList(mWealthCharmBean.getPrivilege());
            }
        });
        // A stored show-wealth flag of 1 means the value is hidden, so the button is selected and
        // reads "不再隐藏". Otherwise it offers "隐藏财富值".
        if (UserConfig.getInstance().getUid().equals(uid)) {
            topHideWealthTv.setText(UserConfig.getInstance().getShowWealth() == 1 ? "不再隐藏" : "隐藏财富值");
            topHideWealthTv.setSelected(UserConfig.getInstance().getShowWealth() == 1 ? true : false);
            hideWealthTv.setText(UserConfig.getInstance().getShowWealth() == 1 ? "不再隐藏" : "隐藏财富值");
            hideWealthTv.setSelected(UserConfig.getInstance().getShowWealth() == 1 ? true : false);
        }

        // Does nothing until the top summary has arrived. The dialog gets the points still missing
        // for the tapped privilege: privilege min 500 and score 320 give 180.
        wealthAwardAdapter.setOnItemClickListener((view1, position) -> {
            if (mWealthCharmBean != null) {
                WealthCharmTopBean.PrivilegeBean privilegeBean = wealthAwardAdapter.getDataList().get(position);
                DialogManage.getInstance().showPrivilegeDialog(mContext, privilegeBean, currentLevel, privilegeBean.getMin() - mWealthCharmBean.getLevelInfo().getScore(), "财富值");
            }
        });

        //处理数据
        mineViewModel.getWealthRecordObservable().observe(this, new Observer<List<WealthRecordBean>>() {
            @Override
            public void onChanged(List<WealthRecordBean> wealthRecordBeans) {
                // An empty first page shows the empty view and returns without touching the
                // adapter. An empty later page falls through, appends nothing and still ends the
                // load-more spinner.
                if (currentPage == 1 && wealthRecordBeans.isEmpty()) {
                    wealthRv.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    wealthRv.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
                // Only later pages come from the pull-up gesture, so only they need its spinner
                // stopped.
                if (currentPage > 1) {
                    swipeRefreshLayout.finishLoadMore();
                }
                if (currentPage == 1) {
                    wealthAdapter.setDataList(wealthRecordBeans);
                } else {
                    wealthAdapter.addAll(wealthRecordBeans);
                }
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passing true makes loadWealthRecord move to the next page rather than reset to
                // 1.
                loadWealthRecord(true);
            }

        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_wealth;
    }

    @Override
    public void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "wealth");
        mineViewModel.getWealthCharmTopData(mContext, map);
        loadWealthRecord(false);
    }

    /**
     * Moves currentPage before the request is sent, so the observer sees the page this response
     * belongs to. A reset to 1 makes the response replace the list. Each request asks for 10
     * records for the month held in timestamp.
     */
    public void loadWealthRecord(boolean loadMore) {
        if (loadMore) {
            currentPage++;
        } else {
            currentPage = 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("monthTime", timestamp);
        map.put("page", currentPage);
        map.put("number", "10");
        mineViewModel.getWealthRecord(mContext, map);
    }

    /**
     * Sends the opposite of the tapped view's selected state: an unselected (visible) view sends
     * invisibleWealth 1 to hide, a selected one sends 0. The local state changes only after the
     * server accepts.
     */
    private void setWealthHide(final TextView hideView) {
        Map<String, Object> map = new HashMap<>();
        map.put("invisibleWealth", hideView.isSelected() ? 0 : 1);
        RetrofitManager.getRetrofit().create(IAppApi.class).setMemberSetUp(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) {
                        // The message is picked before the toggle below, so an unselected view
                        // reports that the value is now hidden.
                        AppToast.showShortText(mContext, !hideView.isSelected() ? "您的财富值已隐藏" : "您的财富值已显示");
                        hideView.setSelected(!hideView.isSelected());
                        // Stores 1 when the value is now hidden and 0 when shown, matching the
                        // flag sent to the server.
                        UserConfig.getInstance().setInt("INVISIBLE_WEALTH", hideView.isSelected() ? 1 : 0);
                        if (hideView.isSelected()) {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_fortune_hidefortune");
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_fortune_showfortune");
                        }
                        // Both buttons are re-labelled from the stored flag so the pinned title
                        // and the card stay in step. Both views also take the tapped view's
                        // selected state.
                        hideWealthTv.setSelected(hideView.isSelected());
                        topHideWealthTv.setSelected(hideView.isSelected());
                        hideWealthTv.setText(UserConfig.getInstance().getShowWealth() == 1 ? "不再隐藏" : "隐藏财富值");
                        topHideWealthTv.setText(UserConfig.getInstance().getShowWealth() == 1 ? "不再隐藏" : "隐藏财富值");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) {
                        ProgressDialog.cancel();
                        // A positive code carries a server message that is toasted and marked
                        // handled. Any other code returns false and is left to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Offered instead of hiding when the user is not VIP. Neither button can be skipped by tapping
     * outside or pressing back. Confirm logs and opens the VIP purchase dialog; cancel only logs;
     * both dismiss the dialog.
     */
    public void guideOpenVipDialog() {
        ADialog.newBuilder().with(mContext).width(0.8f).cancelable(false).outsideTouchable(false)
                .layoutId(R.layout.dialog_hide_wealth)
                .viewOnClickDismissListener(R.id.tvSure, (dialog, view1) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_hidefortunepopup_upgrade");
                    new VipPayManager.Builder().setDefaultPrivilegeIndex(10).setPageFromName("财富榜").setMainOpenMember(true).setFragmentManager(getSupportFragmentManager()).showVipDialog();
                })
                .viewOnClickDismissListener(R.id.tvCancel, (dialog, view1) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_hidefortunepopup_cancel");
                }).show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkDetailTv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_fortune_rules");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/h5/weathRule");
                break;
            case R.id.newRecordTimeLl:
                MobAgentUtils.addAgent(mContext, "xqd_record_screen", new Pair<String, String>("pagename", "魅力值记录"));
                // On confirm the label shows the picked month and timestamp becomes that date in
                // seconds. Only the record list is reloaded, from page 1; the summary card is not
                // refreshed.
                PickerDialogUtil.showRecordTimeDialog(mContext, DateUtil.getCurrentDate(DateUtil.YYYY_MM), new Callback<Date>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void callback(Date date, Integer integer) {
                        MobAgentUtils.addAgent(mContext, "xqd_record_screen_sure", new Pair<String, String>("pagename", "魅力值记录"));
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年  MM月");
                        recordTimeTv.setText(dateFormat.format(date));
                        timestamp = date.getTime() / 1000;
                        loadWealthRecord(false);
                    }
                });
                break;
            // Hiding is only for VIP users; others see the upgrade dialog. The pinned title's
            // button below follows the same rule.
            case R.id.hideWealthTv:
                if (UserConfig.getInstance().getIsVip()) {
                    setWealthHide(hideWealthTv);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_hidefortunepopup_exposure");
                    guideOpenVipDialog();
                }
                break;
            case R.id.topHideBackTv:
            case R.id.topBackTv:
                onBackPressed();
                break;
            case R.id.toWealthRankingTv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_fortune_fortunelist");
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/common/rank/wealth?tab=1").navigation(mContext);
                break;
            case R.id.topHideWealthTv:
                if (UserConfig.getInstance().getIsVip()) {
                    setWealthHide(topHideWealthTv);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_hidefortunepopup_exposure");
                    guideOpenVipDialog();
                }
                break;
            case R.id.moreEncourageTv:
                // Passes the level and score from the last summary, which are 0 if it has not
                // arrived yet.
                ARouter.getInstance().build("/app/CharmPrivilegeMoreActivity").withInt("level", currentLevel).withInt("score", currentScore).withString("source", "wealth").navigation(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            topHideTitleCl.setVisibility(View.VISIBLE);
            topHideTitleCl.setAlpha(Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            if (topHideTitleCl.getAlpha() == 0) {
                topHideTitleCl.setVisibility(View.GONE);
            }

            if (topHideTitleCl.getAlpha() == 0) {
                topHideTitleCl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_mine_fortune_exposure");
    }
}
