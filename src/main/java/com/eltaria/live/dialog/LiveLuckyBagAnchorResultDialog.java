/*
 * Shows the anchor-side result popup for a finished lucky bag. A centered ADialog is bound by
 * ResultViewHolder, which pages through the bag's log, keeps only entries that carry gifts, and
 * switches between a winner list and a no-winner summary. One static dialog reference lets each
 * show call close the previous popup first. The restart button fetches the bag detail, closes this
 * popup and, when the context is a BaseActivity, seeds the activity's LiveLuckyBagViewModel and
 * opens the main lucky bag dialog. Each winner row holds its own horizontal GiftAdapter list.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.live.bean.LuckyBagLogEntity;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播端福袋结果弹窗
 */
public class LiveLuckyBagAnchorResultDialog {
    /**
     * The popup that dismiss() can close; show() replaces it each time.
     */
    private static ADialog currentDialog;
    /**
     * Sent as the page size on every log request, and also the last-page test: a page with fewer
     * raw entries than this ends paging.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Only a BaseActivity context does anything; any other context opens nothing. The ViewModel is
     * scoped to the activity, so later lookups from that activity get the same instance, and it is
     * filled with the bag info and live id before the main dialog is shown.
     */
    private static void openLiveLuckyBagMainDialog(Context context, int liveId, LiveDetailBean.LuckyBagInfo luckyBagInfo) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            LiveLuckyBagViewModel viewModel = new ViewModelProvider(
                    baseActivity,
                    new LiveLuckyBagViewModel.Factory(baseActivity.getApplication())
            ).get(LiveLuckyBagViewModel.class);
            viewModel.fillDataFromLuckyBagInfo(luckyBagInfo);
            viewModel.setLiveId(liveId);
            LiveLuckyBagMainDialog.Companion.newInstance(liveId).show(baseActivity.getSupportFragmentManager(), "LiveLuckyBagMainDialog");
        }
    }
    /**
     * 请求福袋详情并重新开始再次发送福袋
     */
    private static void restartLuckyBag(Context context, int liveid, int id, DismissController controller) {
        // The result popup closes only on a successful response. On failure it stays open and a
        // toast shows the server message, or a fallback text when that message is empty.
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchLuckyBagDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LuckyBagDetailEntity>(context) {
                    @Override
                    public void onSuccess(LuckyBagDetailEntity data) {
                        // Dismissing happens before the null check, so a response without lucky
                        // info leaves only the toast and no popup.
                        controller.dismissDialog();
                        LiveDetailBean.LuckyBagInfo luckyBagInfo = data.lucky;
                        if (luckyBagInfo == null) {
                            AppToast.showCustomText1(context, "福袋信息获取失败");
                            return;
                        }
                        openLiveLuckyBagMainDialog(context, liveid, luckyBagInfo);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMes) {
                        AppToast.showCustomText1(context, errorMes.isEmpty() ? "获取福袋详情失败" : errorMes);
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Any popup still showing is closed first, then a new one is built at 80% of the width that
     * can be closed by the close icon, an outside touch or the back key. id identifies the bag for
     * both log paging and restart; liveid is only passed to the restart flow.
     */
    public static void show(Context context, int liveid, int id) {
        dismiss();
        currentDialog = ADialog.newBuilder()
                .with(context)
                .width(0.80f)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_live_lucky_bag_anchor_result)
                .viewFetcher((view, controller) -> {
                    // With no view nothing is bound, so no data is loaded for this popup.
                    if (view == null) return;
                    new ResultViewHolder(context, view, id, controller).init();
                })
                .viewOnClickListener(R.id.closeIv, (view, controller) -> controller.dismissDialog())
                .viewOnClickListener(R.id.restartBtnTv, (view, controller) -> {
                    restartLuckyBag(context, liveid , id, controller);
                })
                .outsideTouchable(true)
                .backCancelable(true)
                .cancelable(true)
                .create();
        currentDialog.showDialog(context);
    }

    /**
     * The reference is cleared only while the dialog is showing. A popup already closed by its own
     * close icon stays referenced until the next show replaces it.
     */
    public static void dismiss() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * 福袋结果ViewHolder
     */
    public static class ResultViewHolder {
        private final Context context;
        private final View rootView;
        private final int luckyId;
        private final DismissController dismissController;

        private TextView titleTv;
        private TextView subTitleTv;
        private SmartRefreshLayout refreshLayout;
        private RecyclerView winnerListRv;
        private ConstraintLayout noWinnerView;
        private TextView statisticsTv;

        private GiftAdapter giftAdapter;
        private WinnerAdapter winnerAdapter;

        /**
         * The next page to request: it starts at 1, goes back to 1 on refresh, and only advances
         * after a successful response.
         */
        private int currentPage = 1;
        /**
         * Recomputed after every successful page; load-more checks it before requesting.
         */
        private boolean isLastPage = false;
        private LiveDetailBean.LuckyBagInfo luckyBagDetail;
        /**
         * Filtered winners gathered across all loaded pages.
         */
        private List<LuckyBagLogEntity.LuckyLogItem> winnerList = new ArrayList<>();

        /**
         * These counts are taken from the detail only on refresh; if the detail is null they keep
         * their earlier values.
         */
        private int participantCount = 0;
        private int winnerCount = 0;

        public ResultViewHolder(Context context, View rootView, int luckyId, DismissController dismissController) {
            this.context = context;
            this.rootView = rootView;
            this.luckyId = luckyId;
            this.dismissController = dismissController;
        }

        /**
         * The views must be found before the adapter and listeners are attached to them. The first
         * load runs as a refresh, which resets paging.
         */
        public void init() {
            initViews();
            initAdapter();
            initRefreshLayout();
            loadData(true);
        }

        private void initViews() {
            titleTv = rootView.findViewById(R.id.titleTv);
            subTitleTv = rootView.findViewById(R.id.subTitleTv);
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            winnerListRv = rootView.findViewById(R.id.winnerListRv);
            noWinnerView = rootView.findViewById(R.id.noWinnerView);
            statisticsTv = rootView.findViewById(R.id.statisticsTv);
        }

        private void initAdapter() {
            winnerAdapter = new WinnerAdapter(context);
            winnerListRv.setLayoutManager(new LinearLayoutManager(context));
            winnerListRv.setAdapter(winnerAdapter);
        }

        /**
         * Pull-to-refresh reloads from page 1. Load-more asks for the next page unless the last
         * page was already reached, in which case the footer shows its no-more-data state.
         */
        private void initRefreshLayout() {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    loadData(true);
                }
            });

            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    if (!isLastPage) {
                        loadData(false);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            });
        }

        /**
         * The isRefresh flag is captured by the callbacks, so each response is applied in the mode
         * its request was made in.
         */
        private void loadData(boolean isRefresh) {
            if (isRefresh) {
                currentPage = 1;
                winnerList.clear();
            }

            // The request uses currentPage as it is now. The page only advances on success, so a
            // failed load-more retries the same page.
            RetrofitManager.getRetrofit().create(ILiveApi.class)
                    .fetchLuckyBagLogList(currentPage, PAGE_SIZE, luckyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<LuckyBagLogEntity>(context) {
                        @Override
                        public void onSuccess(LuckyBagLogEntity data) {
                            handleDataSuccess(data, isRefresh);
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int errorCode, String errorMes) {
                            // The refresh or load-more indicator is stopped before the toast so it
                            // does not keep spinning after an error.
                            finishRefreshOrLoadMore(isRefresh, false);
                            AppToast.showCustomText1(ResultViewHolder.this.context, errorMes.isEmpty() ? "获取数据失败" : errorMes);
                            return errorCode > 0;
                        }
                    });
        }

        /**
         * A missing detail gives a quota of 0 and leaves the counts as they were; a missing list
         * is handled as an empty page.
         */
        private void handleDataSuccess(LuckyBagLogEntity data, boolean isRefresh) {
            finishRefreshOrLoadMore(isRefresh, true);

            luckyBagDetail = data.detail;
            int totalQuota = luckyBagDetail != null ? luckyBagDetail.quota : 0;

            List<LuckyBagLogEntity.LuckyLogItem> logList = data.list != null ? data.list : new ArrayList<>();

            if (isRefresh) {
                if (luckyBagDetail != null) {
                    participantCount = luckyBagDetail.participateTotal;
                    winnerCount = luckyBagDetail.participateWin;
                }

                // winnerList is cleared again here as well as in loadData, which drops anything a
                // load-more response appended while the refresh was pending.
                winnerList.clear();
                // Only entries with a non-empty gift list are kept. For example, a full page of 10
                // entries with 3 carrying gifts shows 3 rows, but paging still judges it by the 10
                // raw entries.
                for (LuckyBagLogEntity.LuckyLogItem log : logList) {
                    if (log.gifts != null && !log.gifts.isEmpty()) {
                        winnerList.add(log);
                    }
                }

                // The layout is chosen by the server's winner count, not by the filtered list.
                // With a count of 0 the list is hidden even if some entries carry gifts.
                if (winnerCount > 0) {
                    titleTv.setText(winnerCount + "人中奖");
                    subTitleTv.setText("共" + participantCount + "人参与");
                    refreshLayout.setVisibility(View.VISIBLE);
                    noWinnerView.setVisibility(View.GONE);
                    winnerAdapter.setDataList(winnerList);
                } else {
                    titleTv.setText("无人中奖");
                    subTitleTv.setText("开奖时，直播间无人符合中奖条件");
                    refreshLayout.setVisibility(View.GONE);
                    noWinnerView.setVisibility(View.VISIBLE);
                    // Type 1 selects the "same for everyone" text. Any other type, or a null
                    // detail, selects the random text. For example, type 1 with quota 5 gives
                    // "每人相同，中奖名额5个".
                    if (luckyBagDetail != null && luckyBagDetail.type == 1) {
                        statisticsTv.setText("每人相同，中奖名额" + totalQuota + "个");
                    } else {
                        statisticsTv.setText("每人随机，中奖名额" + totalQuota + "个");
                    }
                }
            } else {
                // Load-more appends the filtered page to both the local list and the adapter and
                // leaves the title and counts unchanged.
                List<LuckyBagLogEntity.LuckyLogItem> newWinners = new ArrayList<>();
                for (LuckyBagLogEntity.LuckyLogItem log : logList) {
                    if (log.gifts != null && !log.gifts.isEmpty()) {
                        newWinners.add(log);
                    }
                }
                winnerList.addAll(newWinners);
                winnerAdapter.addAll(newWinners);
            }

            // With PAGE_SIZE 10, a page of 10 keeps paging and a page of 7 ends it. When the total
            // is an exact multiple of 10, one more request returns an empty page before paging
            // stops.
            isLastPage = logList.size() < PAGE_SIZE;
            currentPage++;
        }

        /**
         * A refresh reports its outcome through finishRefresh(success). A load-more uses
         * finishLoadMore(), or finishLoadMore(false) after a failure.
         */
        private void finishRefreshOrLoadMore(boolean isRefresh, boolean success) {
            if (isRefresh) {
                refreshLayout.finishRefresh(success);
            } else {
                if (success) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        }
    }

    /**
     * 中奖列表适配器
     */
    public static class WinnerAdapter extends ListBaseAdapter<LuckyBagLogEntity.LuckyLogItem> {

        public WinnerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_lucky_bag_winner;
        }

        /**
         * A nickname longer than 7 characters is cut to its first 7 plus "...", so a 9-character
         * name shows 7 characters and an ellipsis; a null name is set unchanged. Each bind builds
         * a fresh GiftAdapter and horizontal layout manager for the row's nested list.
         */
        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            LuckyBagLogEntity.LuckyLogItem item = mDataList.get(position);

            CircleImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nicknameTv = holder.getView(R.id.nicknameTv);
            LinearLayout bestLuckTagLl = holder.getView(R.id.bestLuckTagLl);
            RecyclerView giftListRv = holder.getView(R.id.giftListRv);

            String nickname = item.nickname;
            if(nickname!=null){
                if(nickname.length()>7){
                    nickname = nickname.substring(0,7) + "...";
                }
            }
            nicknameTv.setText(nickname);
            GlideUtil.loadIcon(mContext, item.avatar, avatarIv);

            // Both branches set visibility because rows are recycled and would otherwise keep the
            // tag state of an earlier item.
            if (item.isBest == 1) {
                bestLuckTagLl.setVisibility(View.VISIBLE);
            } else {
                bestLuckTagLl.setVisibility(View.GONE);
            }

            if (item.gifts != null && !item.gifts.isEmpty()) {
                giftListRv.setVisibility(View.VISIBLE);
                GiftAdapter giftAdapter = new GiftAdapter(mContext);
                giftAdapter.setDataList(item.gifts);
                giftListRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                giftListRv.setAdapter(giftAdapter);
            } else {
                // Hiding the nested list covers recycled rows whose earlier item had gifts.
                giftListRv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 礼物适配器
     */
    public static class GiftAdapter extends ListBaseAdapter<Gift> {

        public GiftAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_lucky_bag_gift_small;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            Gift gift = mDataList.get(position);

            ImageView giftIv = holder.getView(R.id.giftIv);
            TextView giftCountTv = holder.getView(R.id.giftCountTv);

            GlideUtil.loadIcon(mContext, gift.getIcon(), giftIv);
            // Shows the gift count with an "x" prefix, so a number of 3 reads "x3".
            giftCountTv.setText("x" + gift.getNumber());
        }
    }
}
