/*
 * Shows who answered the user's compatibility-test question as a paged, pull-to-refresh list that
 * can be sorted by best match or by newest answer. loadData uses the configId from the intent when
 * there is one; otherwise it first asks the config-info endpoint for an id. Both paths then call
 * loadAnswerListPage, which fills the header stats from page 1 and either replaces or appends the
 * adapter rows. The fields sortByMatch, configId and currentPage are shared by the tab switch, the
 * refresh and load-more listeners and the network callbacks, which run on the main thread. Tapping
 * a card opens the user's profile, and the greeting button runs a chat check before it opens a
 * chat.
 */
package com.eltaria.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.MineChemistryAvatarView;
import com.eltaria.mine.adapter.FitAnswerDetailAdapter;
import com.eltaria.mine.entity.FitAnswerAnswerListBean;
import com.eltaria.mine.entity.FitAnswerConfigInfoBean;
import com.eltaria.mine.net.IMineApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 问题详情页（契合度测试-回答详情）
 */
@Route(path = "/app/FitAnswerDetailActivity")
public class FitAnswerDetailActivity extends BaseActivity implements View.OnClickListener {

    /** 从上一步（或从配置接口）传进来的 configId */
    public static final String EXTRA_CONFIG_ID = "configId";

    /**
     * 入参：对方头像 URL（可为空）。
     */
    public static final String EXTRA_AVATAR = "extra_avatar";

    private static final int MATCH_STATUS_PERFECT = 4;

    /**
     * Rows requested per page. A response with fewer rows than this is treated as the last page,
     * so changing this value also changes when load-more stops.
     */
    private static final int PAGE_SIZE = 20;

    /** 排序类型：1=默契度最高优先 */
    private static final int SORT_TYPE_MATCH = 1;
    /** 排序类型：2=最新回答优先 */
    private static final int SORT_TYPE_TIME = 2;

    private View backIv;
    private TextView modifyQuestionTv;
    private MineChemistryAvatarView chemistryAvatarView;

    private TextView tabByMatchTv;
    private TextView tabByTimeTv;
    private View tabIndicator;
    private ConstraintLayout tabRowContainer;

    private TextView yourQuestionTv;
    private TextView answerCountTv;
    private TextView matchCountTv;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView answerListRv;
    private TextView emptyTv;

    /**
     * Holds the answer rows: a refresh replaces its list, load-more appends to it, and showEmpty
     * clears it in place.
     */
    private FitAnswerDetailAdapter detailAdapter;

    /** 入参 */
    private int configId;
    /** 入参：对方头像 URL */
    private String otherAvatar;

    /** 当前 tab：true=默契度优先（默认），false=最新回答优先 */
    private boolean sortByMatch = true;

    /** 当前 page */
    private int currentPage = 1;

    @Override
    public Object layout() {
        return R.layout.activity_fit_answer_detail;
    }

    @Override
    public void initParams() {
        super.initParams();
        Intent intent = getIntent();
        // A missing intent or extra gives 0, which loadData reads as "no id yet" and resolves
        // through the config endpoint.
        configId = intent != null ? intent.getIntExtra(EXTRA_CONFIG_ID, 0) : 0;
        // When the extra is absent, the avatar URL becomes an empty string rather than null.
        otherAvatar = (intent != null && intent.hasExtra(EXTRA_AVATAR))
                ? intent.getStringExtra(EXTRA_AVATAR) : "";
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        backIv = view.findViewById(R.id.backIv);
        modifyQuestionTv = view.findViewById(R.id.modifyQuestionTv);
        chemistryAvatarView = view.findViewById(R.id.chemistryAvatarView);

        tabByMatchTv = view.findViewById(R.id.tabByMatchTv);
        tabByTimeTv = view.findViewById(R.id.tabByTimeTv);
        tabIndicator = view.findViewById(R.id.tabIndicator);
        tabRowContainer = view.findViewById(R.id.tabRowContainer);

        yourQuestionTv = view.findViewById(R.id.yourQuestionTv);
        answerCountTv = view.findViewById(R.id.answerCountTv);
        matchCountTv = view.findViewById(R.id.matchCountTv);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        answerListRv = view.findViewById(R.id.answerListRv);
        emptyTv = view.findViewById(R.id.emptyTv);

        if (chemistryAvatarView != null) {
            chemistryAvatarView.initAvatarView(mContext);
            chemistryAvatarView.setAvatarUrl(otherAvatar);
        }

        backIv.setOnClickListener(this);
        modifyQuestionTv.setOnClickListener(this);

        tabByMatchTv.setOnClickListener(v -> switchTab(true));

        tabByTimeTv.setOnClickListener(v -> switchTab(false));
        // These starting colours match the default sortByMatch = true. switchTab returns early for
        // the tab that is already selected, so it never sets the colours for the initial state.
        tabByMatchTv.setTextColor(0xFF1E1E1E);
        tabByTimeTv.setTextColor(0xFF666666);

        answerListRv.setLayoutManager(new LinearLayoutManager(mContext));
        detailAdapter = new FitAnswerDetailAdapter(mContext);
        answerListRv.setAdapter(detailAdapter);

        // The refresh listener is also reached through autoRefresh in switchTab. It jumps to the
        // top and reloads page 1 through loadData, so a missing configId is looked up again on
        // every pull.
        refreshLayout.setOnRefreshListener(layout -> {
            answerListRv.scrollToPosition(0);
            loadData();
        });
        // Load-more continues from currentPage, which each successful page response moves forward.
        refreshLayout.setOnLoadMoreListener(layout -> loadMore());

        // 卡片点击/打招呼回调
        detailAdapter.setOnDetailItemListener(new FitAnswerDetailAdapter.OnDetailItemListener() {
            @Override
            public void onCardClick(FitAnswerAnswerListBean.AnswerUserItem item) {
                // Taps that FastlyDotsClickUtils reports as a fast double click are ignored here
                // and in the greeting callback.
                if (FastlyDotsClickUtils.isFastDoubleClick()) return;
                ActivityConTroller.toUserDetail(mContext, String.valueOf(item.getUid()));
            }

            @Override
            public void onSayHelloClick(FitAnswerAnswerListBean.AnswerUserItem item) {
                if (FastlyDotsClickUtils.isFastDoubleClick()) return;
                // A null nickname is passed as an empty string.
                sayHello(item.getUid(), item.getNickname() != null ? item.getNickname() : "");
            }
        });
    }

    @Override
    public void loadData() {
        if (configId <= 0) {
            // 入参里没有 configId → 走配置接口拿 configId
            fetchConfigThenLoadPage1();
            return;
        }
        // Page 1 with refresh=true replaces the list instead of appending to it.
        loadAnswerListPage(1, true);
    }

    /**
     * 切换排序 tab。
     *
     * 指示器定位方式：用 {@link ConstraintSet} 把指示器的起止约束改到选中 tab 上
     * （clone → connect → applyTo）。
     */
    private void switchTab(boolean byMatch) {
        // Tapping the tab that is already selected returns without a reload.
        if (sortByMatch == byMatch) return;
        sortByMatch = byMatch;

        // 颜色：选中深色、未选中浅灰
        tabByMatchTv.setTextColor(sortByMatch ? 0xFF1E1E1E : 0xFF666666);
        tabByTimeTv.setTextColor(sortByMatch ? 0xFF666666 : 0xFF1E1E1E);

        // 指示器横向位移：借助 ConstraintSet 把 tabIndicator 的起止约束改到对应 tab 的起止
        if (tabRowContainer != null && tabIndicator != null) {
            ConstraintSet cs = new ConstraintSet();
            cs.clone(tabRowContainer);
            int targetId = sortByMatch ? R.id.tabByMatchTv : R.id.tabByTimeTv;
            // With both start and end tied to the target tab's edges, the indicator is positioned
            // under that tab. Top is linked to the tab's bottom and bottom to the container's
            // bottom.
            cs.connect(tabIndicator.getId(), ConstraintSet.START,
                    targetId, ConstraintSet.START);
            cs.connect(tabIndicator.getId(), ConstraintSet.END,
                    targetId, ConstraintSet.END);
            cs.connect(tabIndicator.getId(), ConstraintSet.TOP,
                    targetId, ConstraintSet.BOTTOM);
            cs.connect(tabIndicator.getId(), ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            // applyTo relays out the container, which moves the indicator to the chosen tab.
            cs.applyTo(tabRowContainer);
        }

        // When no configId is known, only the colours and the indicator change, and the new sort
        // order is used at the next load. autoRefresh fires the refresh listener, which reloads
        // page 1 with the new sortType.
        if (configId > 0) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The double-click guard covers both the back button and the modify button.
        if (FastlyDotsClickUtils.isFastDoubleClick()) return;

        int id = v.getId();
        if (id == R.id.backIv) {
            finish();
            return;
        }
        if (id == R.id.modifyQuestionTv) {
            showModifyConfirmDialog();
            return;
        }
    }

    // ============================================================
    //  数据加载
    // ============================================================

    /**
     * 没传 configId 时 —— 走 configInfo 接口拿一份，再用回来的 configId 拉列表第一页。
     */
    private void fetchConfigThenLoadPage1() {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so an
        // unusable uid goes straight to the empty state without sending a request.
        String uid = UserConfig.getInstance().getUid();
        int uidInt;
        try {
            uidInt = Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            showEmpty();
            return;
        }

        RetrofitManager.getRetrofit()
                .create(IMineApi.class)
                .getFitAnswerConfigInfo(uidInt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FitAnswerConfigInfoBean>(mContext) {
                    @Override
                    public void onSuccess(FitAnswerConfigInfoBean data) throws Exception {
                        // When the body is null or the configId is not positive, the spinners stop
                        // and the empty state is shown. configId stays unset, so the next refresh
                        // tries the lookup again.
                        if (data == null || data.getConfigId() <= 0) {
                            // 没有有效配置 → 走空态
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            showEmpty();
                            return;
                        }
                        // Once the id is stored here, later refreshes, tab switches and load-more
                        // calls skip this lookup.
                        configId = data.getConfigId();
                        loadAnswerListPage(1, true);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorcode, String message) throws Exception {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        // A toast appears only for positive error codes, and the handler returns
                        // true in exactly that case.
                        if (errorcode > 0) {
                            AppToast.showShortText(mContext, message == null ? "加载失败" : message);
                        }
                        showEmpty();
                        return errorcode > 0;
                    }
                });
    }

    /** refresh=true 重置列表；false=追加 */
    private void loadAnswerListPage(int page, boolean refresh) {
        // The sort type is read when the request is built, so each page uses whichever tab is
        // selected at that moment.
        int sortType = sortByMatch ? SORT_TYPE_MATCH : SORT_TYPE_TIME;
        RetrofitManager.getRetrofit()
                .create(IMineApi.class)
                .getFitAnswerAnswerList(page, PAGE_SIZE, configId, sortType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FitAnswerAnswerListBean>(mContext) {
                    @Override
                    public void onSuccess(FitAnswerAnswerListBean data) throws Exception {
                        // Both spinners are stopped, because this one callback serves both refresh
                        // and load-more requests.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        // A null body clears the screen only on a refresh; during load-more the
                        // rows already shown stay in place.
                        if (data == null) {
                            if (refresh) {
                                showEmpty();
                            }
                            return;
                        }

                        // 第 1 页时更新顶部问题与统计
                        if (page == 1 && data.getFitAnswerInfo() != null) {
                            FitAnswerAnswerListBean.FitAnswerInfo info = data.getFitAnswerInfo();
                            yourQuestionTv.setText(info.getTitle() != null ? info.getTitle() : "");
                            answerCountTv.setText(String.valueOf(info.getNumber()));
                            matchCountTv.setText(String.valueOf(info.getMatchNumber()));
                        } else if (refresh && page == 1) {
                            // 第一页没有 fitAnswerInfo 时给个清空态
                            yourQuestionTv.setText("");
                            answerCountTv.setText("0");
                            matchCountTv.setText("0");
                        }

                        // On refresh the adapter list is replaced. currentPage is reset here and
                        // then overwritten further down.
                        if (refresh) {
                            currentPage = 1;
                            detailAdapter.setDataList(data.getList());
                        } else {
                            detailAdapter.addAll(data.getList());
                        }

                        // For example, if page 1 returns 13 rows, that is fewer than PAGE_SIZE 20,
                        // so load-more is marked as finished. A full page of 20 leaves load-more
                        // open.
                        if (data.getList().size() < PAGE_SIZE) {
                            if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Points to the next page to fetch: after page 1 it becomes 2, and after
                        // page 2 it becomes 3.
                        currentPage = page + 1;
                        // The empty text shows whenever the combined list is empty, for example
                        // when a refresh returns zero rows.
                        emptyTv.setVisibility(detailAdapter.getDataList().isEmpty()
                                ? View.VISIBLE : View.GONE);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorcode, String message) throws Exception {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (errorcode > 0) {
                            AppToast.showShortText(mContext, message == null ? "加载失败" : message);
                        }
                        // A failed load-more keeps the rows already loaded; only a failed refresh
                        // switches to the empty state.
                        if (!refresh) return errorcode > 0;
                        showEmpty();
                        return errorcode > 0;
                    }
                });
    }

    private void loadMore() {
        // Without a configId there is nothing to page through, so load-more is closed immediately.
        if (configId <= 0) {
            if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // currentPage already holds the next unread page, set by the last successful response.
        loadAnswerListPage(currentPage, false);
    }

    // ============================================================
    //  关键操作
    // ============================================================

    /**
     * 打招呼 → 先调 {@code IChatApi#userChatTipsCheck} 校验，再跳转聊天页。
     */
    private void sayHello(final int targetUid, final String targetNickname) {
        final String uidStr = String.valueOf(targetUid);
        final String nameStr = targetNickname != null ? targetNickname : "";
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .userChatTipsCheck(uidStr, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendlyBean>(mContext) {
                    @Override
                    public void onSuccess(FriendlyBean data) throws Exception {
                        // A chat limit or a non-empty gift list sends the user through the builder
                        // path, which carries the intercept flags. A null response, or one with
                        // neither condition, opens a plain chat.
                        if (data != null && (data.isLimitChat() || (data.getGifts() != null && data.getGifts().size() > 0))) {
                            // 限制聊天 / 有礼物 → 走 ChatInfoBuilder 把拦截态带过去
                            ChatInfoBuilder builder = new ChatInfoBuilder();
                            builder.setId(uidStr);
                            builder.setChatName(nameStr);
                            builder.setHotC2CUserHello(true);
                            builder.setChatIntercept(true);
                            builder.setFrom("默契测试打招呼");
                            ActivityConTroller.toChatUser(mContext, builder);
                        } else {
                            ActivityConTroller.toChatUser(mContext, uidStr, nameStr, "默契测试打招呼");
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error from the check still opens a plain chat, so a failed check does not
                    // block the greeting.
                    @Override
                    public void accept(Throwable throwable) {
                        // 校验失败时直接打开聊天页
                        ActivityConTroller.toChatUser(mContext, uidStr, nameStr, "默契测试打招呼");
                    }
                });
    }

    /**
     * Resets the header text and counts, clears the adapter's list in place and redraws it, then
     * shows the fixed no-answers message. It is used when the uid is unusable, when there is no
     * valid config, and when a refresh fails or returns nothing.
     */
    private void showEmpty() {
        yourQuestionTv.setText("");
        answerCountTv.setText("0");
        matchCountTv.setText("0");
        detailAdapter.getDataList().clear();
        detailAdapter.notifyDataSetChanged();
        emptyTv.setText("这个问题尚未有人回答");
        emptyTv.setVisibility(View.VISIBLE);
    }

    /**
     * Cancel only closes the dialog. Confirm finishes this page and routes to the question picker,
     * so this detail page is not left behind the picker.
     */
    private void showModifyConfirmDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.85f)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewText(R.id.titleTv, "修改问题")
                .viewText(R.id.tvContent, "确认后将返回选择问题页面重新选择题目。")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确认")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View baseView, View dialogView) {
                        // 关闭本页并路由跳转到选择问题页
                        finish();
                        ARouter.getInstance().build("/app/FitAnswerSelectQuestionActivity").navigation(mContext);
                    }
                })
                .show();
    }
}
