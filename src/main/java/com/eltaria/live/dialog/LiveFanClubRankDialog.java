/*
 * Shows a bottom sheet with one of four fan club member lists for the current user, chosen by the
 * type of the bean that newInstance puts into the arguments. onCreate reads that bean, and
 * onCreateDialog builds a fixed-height sheet that cannot be dragged and then calls initView.
 * initView sets up the list, load-more paging, the back-to-top button and the first fetchData
 * call. fetchData asks for one page, sets the title from the count info on page one, and either
 * replaces or appends rows; currentPage is shared by the load-more listener and the result
 * handlers. The adapter reads the same bean's type to show coin amounts only for type 4.
 */
package com.eltaria.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.live.bean.FanClubAnchorDataBean;
import com.eltaria.live.bean.LiveFanClubMainRankBean;
import com.eltaria.live.bean.LiveFanClubRankBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 直播间：粉丝团榜单
 */
public class LiveFanClubRankDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private TextView titleTv, tipsTv;
    private View stickTopView, emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FanClubRankAdapter adapter;

    /**
     * Set from the arguments in onCreate; fetchData and the adapter both read its type, so the
     * dialog has to be created through newInstance with a bean.
     */
    private FanClubAnchorDataBean bean;
    /**
     * One-based page number sent to the server; page 1 replaces the rows and sets the title, and
     * later pages append.
     */
    private int currentPage = 1;
    private int peekHeight;
    private int maxHeight;
    /**
     * Running sum of vertical scroll deltas since the list opened or since the last back-to-top
     * tap; compared with maxHeight to decide whether stickTopView shows.
     */
    private int lastScrollDy = 0;

    public LiveFanClubRankDialog() {
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because it must be in place before onCreateDialog builds the
        // dialog with getTheme().
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (FanClubAnchorDataBean) bundle.getSerializable("data");
        }
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        // Both heights use the same fraction of the real screen height, so the sheet opens already
        // at its full height; for example, a 2000 px screen gives (int) 1256.16 = 1256 px.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6280788f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6280788f);

        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View layout = View.inflate(getContext(), R.layout.dialog_live_fanclub_rank, null);
        layout.findViewById(R.id.backIv).setOnClickListener(this);
        dialog.setContentView(layout);

        ((View) layout.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Dragging is turned off, so scrolling the list never moves or collapses the sheet.
        dialog.getBottomSheetBehavior().setDraggable(false);
        // Once the dialog is shown, the standard bottom sheet container is forced to maxHeight, so
        // the sheet keeps that height even when the list is short or empty.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = dialog.findViewById(com.eltaria.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                params.height = maxHeight;
                bottomSheet.setLayoutParams(params);
            }
        });
        // initView runs before the dialog is returned, so the first request starts while the
        // dialog is still being created.
        initView(layout);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backIv) {
            dismiss();
        }
    }

    /**
     * lastId is 0 for the first page and the id of the last shown row for later pages; the request
     * also carries the user id, the list type, currentPage and today's date as formatted by
     * DateUtil.
     */
    private void fetchData(int lastId) {
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchFanClubUsers(UserConfig.getInstance().getUid(),
                        bean.type,
                        currentPage,
                        DateUtil.getCurrentDateNoLine(),
                        lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveFanClubMainRankBean>(getContext()) {
                    @Override
                    public void onSuccess(LiveFanClubMainRankBean rankBean) throws Exception {
                        super.onSuccess(rankBean);
                        // The footer is stopped first, so it stops on every success path,
                        // including empty pages.
                        refreshLayout.finishLoadMore();
                        if (rankBean.countInfo != null) {
                            // The title changes only on page 1. Type 1 shows today's joins, type 2
                            // today's exits, type 3 the total members, and type 4 the coin total
                            // and also reveals tipsTv. Any other type leaves the title as the
                            // layout has it.
                            if (currentPage == 1) {
                                switch (bean.type){
                                    case 1: {
                                        titleTv.setText(String.format("今日入团人数(%s人)", rankBean.countInfo.todayJoinNum));
                                    }break;
                                    case 2: {
                                        titleTv.setText(String.format("今日退团名单(%s人)", rankBean.countInfo.todayExitNum));
                                    }break;
                                    case 3: {
                                        titleTv.setText(String.format("入团总成员名单(%s人)", rankBean.countInfo.fansNum));
                                    }break;
                                    case 4: {
                                        tipsTv.setVisibility(View.VISIBLE);
                                        titleTv.setText(String.format("今日粉丝团送礼金币数 %s", ToolNumberFormatBigNum.pointsFormatNum(rankBean.countInfo.receiveCoinNum)));
                                    }break;
                                }
                            }
                        }
                        if (rankBean.list != null && rankBean.list.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                adapter.setDataList(rankBean.list);
                            } else {
                                adapter.addAll(rankBean.list);
                            }
                        } else {
                            // An empty first page shows the empty view, while an empty later page
                            // leaves the rows already shown in place.
                            if (currentPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Undoes the increment made in onLoadMore, so the next load-more asks for
                        // the same page again; for example, if page 3 fails, currentPage goes back
                        // to 2 and the next scroll requests 3.
                        refreshLayout.finishLoadMore();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        return super.onErrorAll(code, message);
                    }
                });
    }

    private void initView(View view) {
        stickTopView = view.findViewById(R.id.stickTopView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        titleTv = view.findViewById(R.id.titleTv);
        tipsTv = view.findViewById(R.id.tipsTv);

        adapter = new FanClubRankAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The spacing is 24 scaled by scaledDensity; a scaledDensity of 3 gives 72 px between
        // rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (24 * getContext().getResources().getDisplayMetrics().scaledDensity), 1));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is disabled, so new data only comes through load-more paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // An empty list asks for the first page again; otherwise load-more reads the last
                // item. The page is increased before the request and rolled back if the request
                // fails.
                if (adapter.getDataList().isEmpty()) {
                    fetchData(0);
                    return;
                }
                int lastId = adapter.getDataList().get(adapter.getDataList().size() - 1).id;
                currentPage++;
                fetchData(lastId);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The dy values add up to the distance scrolled from the top; the back-to-top view
                // shows once that distance passes maxHeight, for example 1256 px on a 2000 px
                // screen.
                lastScrollDy += dy;
                stickTopView.setVisibility(lastScrollDy > maxHeight ? View.VISIBLE : View.GONE);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position) {
                // position indexes the adapter's own data, and the row's uid is passed as a string
                // to open that user's detail page.
                LiveFanClubRankBean rankBean = adapter.getDataList().get(position);
                ActivityConTroller.toUserDetail(getContext(), String.valueOf(rankBean.uid));
            }
        });
        stickTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // The sum is reset by hand so that the stick-top view's visibility is counted
                // again from the top after the jump.
                lastScrollDy = 0;
                recyclerView.scrollToPosition(0);
            }
        });
        // The first request uses currentPage 1 and lastId 0.
        fetchData(0);
    }

    public static LiveFanClubRankDialog newInstance(FanClubAnchorDataBean bean) {
        LiveFanClubRankDialog fragment = new LiveFanClubRankDialog();
        Bundle bundle = new Bundle();
        // It is stored under "data", the same key onCreate reads the bean back from.
        bundle.putSerializable("data", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An inner class rather than a static one, so that binding can read the dialog's bean type.
     */
    public class FanClubRankAdapter extends ListBaseAdapter<LiveFanClubRankBean> {

        public FanClubRankAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_live_fanclub_rank;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            LiveFanClubRankBean rankBean = getDataList().get(position);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView pointsTv = holder.getView(R.id.pointsTv);

            GlideUtil.loadIcon(mContext, rankBean.avatar, avatarIv);
            nameTv.setText(rankBean.nickname);
            // The coin line is shown only for type 4, but its text is set on every bind.
            pointsTv.setVisibility(bean.type == 4 ? View.VISIBLE : View.GONE);
            pointsTv.setText(ToolNumberFormatBigNum.pointsFormatNum(rankBean.coinNum) + "金币");
        }
    }

}
