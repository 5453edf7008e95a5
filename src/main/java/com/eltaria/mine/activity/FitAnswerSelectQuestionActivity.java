/*
 * Shows a paged, pull-to-refresh list of questions that can be filtered by one type tag, and lets
 * the user pick one question and open the answer page with it. Every list load goes through
 * loadPage. It keeps at most one request in flight using isLoading, and stores a page-1 reload in
 * reloadPending when a refresh or tag change arrives mid-request. The first page-1 response that
 * carries types also supplies the tag list, which setupTags turns into views; tag clicks change
 * selectedTagId and restart from page 1. The avatar URL read from the intent in initParams is what
 * initViews hands to the avatar view.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.MineChemistryAvatarView;
import com.eltaria.mine.adapter.FitAnswerQuestionAdapter;
import com.eltaria.mine.entity.FitAnswerConfigListBean;
import com.eltaria.mine.net.IMineApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.flow.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 契合答案 - 选择问题页
 * 路由：/app/FitAnswerSelectQuestionActivity
 */
@Route(path = "/app/FitAnswerSelectQuestionActivity")
public class FitAnswerSelectQuestionActivity extends BaseActivity implements View.OnClickListener {

    /** 传入对方头像 URL */
    public static final String EXTRA_AVATAR = "extra_avatar";

    /**
     * Page size asked of the server; a page that comes back with fewer items than this is taken as
     * the last one.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Tag height in dp, used both when a tag view is created and when updateTagWidths resizes it.
     */
    private static final int TAG_HEIGHT_DP = 30;
    /**
     * Horizontal gap in dp reserved between the three tags of a row when their width is computed.
     */
    private static final int TAG_HORIZONTAL_SPACING_DP = 15;

    private ImageView backIv;
    private TextView titleTv;
    private MineChemistryAvatarView chemistryAvatarView;
    private FlowLayout tagFlowLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView questionRv;
    private TextView nextBtn;

    private FitAnswerQuestionAdapter questionAdapter;
    /**
     * Types from the first page-1 response that had any; it stays empty until then and is not
     * replaced once filled, so the tag views are built only once.
     */
    private List<FitAnswerConfigListBean.TypeItem> typeList = new ArrayList<>();
    /**
     * Id of the chosen tag, or 0 for none; 0 is sent to the server as a null tag id.
     */
    private int selectedTagId = 0;
    /**
     * Last page that loaded successfully; load-more asks for the one after it.
     */
    private int currentPage = 1;
    /**
     * Turns false once a page comes back with fewer than PAGE_SIZE items or with no list.
     */
    private boolean hasMore = true;
    private boolean isLoading = false;
    /**
     * Set when a page-1 load is asked for while another load runs; that load's success or error
     * handler clears it and starts the page-1 load.
     */
    private boolean reloadPending = false;
    /**
     * Other user's avatar URL, or an empty string when the extra is absent.
     */
    private String otherAvatar;

    @Override
    public Object layout() {
        return R.layout.activity_fit_answer_select_question;
    }

    @Override
    public void initParams() {
        super.initParams();
        otherAvatar = (getIntent() != null && getIntent().hasExtra(EXTRA_AVATAR))
                ? getIntent().getStringExtra(EXTRA_AVATAR)
                : "";
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        backIv = (ImageView) view.findViewById(R.id.backIv);
        titleTv = (TextView) view.findViewById(R.id.titleTv);
        chemistryAvatarView = (MineChemistryAvatarView) view.findViewById(R.id.chemistryAvatarView);
        tagFlowLayout = (FlowLayout) view.findViewById(R.id.tagFlowLayout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        questionRv = (RecyclerView) view.findViewById(R.id.questionRv);
        nextBtn = (TextView) view.findViewById(R.id.nextBtn);

        // 初始化头像
        if (chemistryAvatarView != null) {
            chemistryAvatarView.initAvatarView(mContext);
            chemistryAvatarView.setAvatarUrl(otherAvatar);
        }

        // 标题显示问题序号
        titleTv.setText("选择问题 1/2");

        backIv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // 问题 RecyclerView
        questionRv.setLayoutManager(new LinearLayoutManager(mContext));
        questionAdapter = new FitAnswerQuestionAdapter(mContext);
        questionRv.setAdapter(questionAdapter);

        // A tap only moves the selection; the chosen question is read back from the adapter when
        // the next button is pressed.
        questionAdapter.setOnItemClickListener((v, position) -> {
            questionAdapter.setSelectedPosition(position);
        });

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from page 1 without the progress dialog; during a
                // running load it is queued instead.
                loadPage(1, false);
            }
        });

        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When a load is running or the last page was reached, the footer is closed at
                // once so it does not keep spinning; no-more-data is set only in the second case.
                if (!isLoading && hasMore) {
                    loadPage(currentPage + 1, false);
                } else {
                    refreshLayout.finishLoadMore();
                    if (!hasMore) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // First load: page 1, without the progress dialog.
        loadPage(1, false);
    }

    private void loadPage(int page, boolean showLoading) {
        // Only one request runs at a time. A refresh or tag change made while a load is still
        // running is held and runs once that load ends.
        if (isLoading) {
            // Only page-1 requests are queued; a load-more that arrives during a load is dropped.
            if (page == 1) reloadPending = true;
            return;
        }
        isLoading = true;

        // Only tag clicks pass true, so the dialog appears for filter changes but not for refresh
        // or load-more.
        if (showLoading) {
            ProgressDialog.show(mContext, false, "正在加载...");
        }

        Integer tagId = (selectedTagId == 0) ? null : selectedTagId;

        RetrofitManager.getRetrofit().create(IMineApi.class)
                .getFitAnswerConfigList(page, PAGE_SIZE, tagId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FitAnswerConfigListBean>(mContext) {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(FitAnswerConfigListBean data) throws Exception {
                        // isLoading is cleared first so the queued reload below can start.
                        ProgressDialog.cancel();
                        isLoading = false;

                        if (refreshLayout != null) {
                            // Page 1 resets the no-more-data footer. For a later page, hasMore
                            // here still holds the result of the previous response, since it is
                            // recomputed only at the end of this handler.
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                                refreshLayout.setNoMoreData(false);
                            } else {
                                refreshLayout.finishLoadMore();
                                if (!hasMore) {
                                    refreshLayout.setNoMoreData(true);
                                }
                            }
                        }

                        // The queued reload starts before this response is applied, so this
                        // response still updates the list and the reload's page-1 result is
                        // applied when it arrives.
                        if (reloadPending) {
                            reloadPending = false;
                            loadPage(1, false);
                        }

                        // A null body leaves hasMore and currentPage unchanged.
                        if (data == null) return;

                        if (page == 1) {
                            // 首页：更新 type tag 列表
                            if (data.getType() != null && !data.getType().isEmpty()) {
                                if (typeList.isEmpty()) {
                                    typeList = data.getType();
                                    setupTags(typeList);
                                }
                            }

                            // 设置问题列表
                            if (data.getList() != null) {
                                // A fresh first page replaces the list and preselects the first
                                // question.
                                questionAdapter.setDataList(data.getList());
                                questionAdapter.setSelectedPosition(0);
                            } else {
                                // With no list, the old items are removed so an empty filter
                                // result shows an empty list.
                                questionAdapter.getDataList().clear();
                                questionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // 追加
                            if (data.getList() != null) {
                                questionAdapter.addAll(data.getList());
                            }
                        }

                        // 判断是否还有更多
                        List<FitAnswerConfigListBean.QuestionItem> list = data.getList();
                        // Example: with PAGE_SIZE 20, a page of 20 items keeps load-more on; a
                        // page of 13 or a missing list turns it off.
                        hasMore = (list != null && list.size() >= PAGE_SIZE);
                        currentPage = page;
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // On failure currentPage is not advanced, so the next load-more asks for
                        // the same page again.
                        ProgressDialog.cancel();
                        isLoading = false;
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (reloadPending) {
                            reloadPending = false;
                            loadPage(1, false);
                        }
                        // A toast appears only for positive codes, with fallback text when the
                        // message is null; the same test is the return value.
                        if (code > 0) {
                            AppToast.showShortText(FitAnswerSelectQuestionActivity.this.mContext,
                                    msg != null ? msg : "加载失败");
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 动态创建标签按钮
     */
    private void setupTags(List<FitAnswerConfigListBean.TypeItem> typeItems) {
        if (typeItems == null) return;
        // Clearing first keeps child indexes aligned with typeItems, which refreshTagViews relies
        // on.
        tagFlowLayout.removeAllViews();

        final int height = DensityUtil.dip2px(mContext, TAG_HEIGHT_DP);

        for (FitAnswerConfigListBean.TypeItem item : typeItems) {
            TextView tag = new TextView(mContext);
            tag.setText(item.getName());
            tag.setTextSize(16);
            tag.setIncludeFontPadding(false);
            tag.setGravity(Gravity.CENTER);
            tag.setBackgroundResource(R.drawable.selector_fit_answer_tag);
            // Selected tags get white text and the others dark text; refreshTagViews applies the
            // same rule after a click.
            tag.setSelected(selectedTagId == item.getId());
            tag.setTextColor(selectedTagId == item.getId() ? 0xFFFFFFFF : 0xFF1E1E1E);

            // Tapping the selected tag clears the filter and tapping another switches to it;
            // either way the tags are redrawn and page 1 reloads with the progress dialog.
            tag.setOnClickListener(v -> {
                if (FastlyDotsClickUtils.isFastDoubleClick()) return;
                if (selectedTagId == item.getId()) {
                    selectedTagId = 0; // 取消选中
                } else {
                    selectedTagId = item.getId();
                }
                refreshTagViews(typeItems);
                // 重新加载
                loadPage(1, true);
            });

            // Width is wrap_content until updateTagWidths sets a fixed one.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            tag.setLayoutParams(lp);
            tagFlowLayout.addView(tag);
        }

        // 动态计算标签宽度（3个/行）
        tagFlowLayout.post(() -> updateTagWidths());
    }

    /**
     * 设置标签宽度，每行3个
     */
    private void updateTagWidths() {
        // Runs from a post queued in setupTags, after the layout has had a chance to measure; if
        // the content width is still 0 or less, the tags keep their current size.
        final int rowPaddingH = tagFlowLayout.getPaddingLeft() + tagFlowLayout.getPaddingRight();
        int containerWidth = tagFlowLayout.getWidth() - rowPaddingH;
        if (containerWidth <= 0) return;
        int spacing = DensityUtil.dip2px(mContext, TAG_HORIZONTAL_SPACING_DP);
        // Three tags and two gaps fill a row: for a 1080 px content width and a 45 px gap, each
        // tag is (1080 - 90) / 3 = 330 px.
        final int tagWidth = (containerWidth - 2 * spacing) / 3;
        final int tagHeight = DensityUtil.dip2px(mContext, TAG_HEIGHT_DP);

        for (int i = 0; i < tagFlowLayout.getChildCount(); i++) {
            View child = tagFlowLayout.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // A child with no params gets new ones so the size can still be applied.
                lp = new ViewGroup.MarginLayoutParams(0, 0);
            }
            lp.width = tagWidth;
            lp.height = tagHeight;
            child.setLayoutParams(lp);
        }
        tagFlowLayout.requestLayout();
    }

    private void refreshTagViews(List<FitAnswerConfigListBean.TypeItem> typeItems) {
        for (int i = 0; i < tagFlowLayout.getChildCount(); i++) {
            // Children are matched to types by index; children past the end of the list are left
            // as they are.
            if (i < typeItems.size()) {
                TextView tag = (TextView) tagFlowLayout.getChildAt(i);
                FitAnswerConfigListBean.TypeItem ti = typeItems.get(i);
                tag.setSelected(selectedTagId == ti.getId());
                tag.setTextColor(selectedTagId == ti.getId() ? 0xFFFFFFFF : 0xFF1E1E1E);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (FastlyDotsClickUtils.isFastDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.backIv) {
            finish();
        } else if (id == R.id.nextBtn) {
            // 获取选中问题，检查是否已选
            FitAnswerConfigListBean.QuestionItem selectedQuestion = questionAdapter.getSelectedItem();
            // Without a selected question the page stays put and a prompt is shown; otherwise the
            // question is handed on as a serializable extra.
            if (selectedQuestion == null) {
                com.eltaria.util.AppToast.showCustomText1(mContext, "请先选择一个问题");
                return;
            }
            // 跳转答题页
            ARouter.getInstance().build("/app/FitAnswerSelectAnswerActivity")
                    .withSerializable("extra_question", selectedQuestion)
                    .navigation(mContext);
        }
    }
}
