/*
 * Shows a fixed-height bottom sheet where the user pages through allowed courses; tapping a course
 * either makes it the only selection or clears it. The choice is broadcast when the sheet closes.
 * newInstance stores the starting selection in the arguments and onCreate reads it back.
 * onCreateDialog builds the sheet and calls initView, which wires the adapter and loads the first
 * page. fetchData requests ten items for currentPage, replacing the list on page 1 and appending
 * after that, while load-more advances the page. The inner adapter holds the selection list that
 * onDismiss sends out.
 */
package com.eltaria.live.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.found.entity.CommodityBean;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveAllowedCourseDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View tipsTv, emptyView;
    private TextView titleTv;
    private LiveAllowedCourseAdapter adapter;
    /**
     * 1-based page index sent to the server. It is only moved by load-more and by the rollback on
     * failure.
     */
    private int currentPage = 1;
    /**
     * Initial selection from the arguments. The adapter adopts this same list as its selection, so
     * later taps change it in place.
     */
    private List<CommodityBean.ListBean> commodityList;
    /**
     * peekHeight and maxHeight are both set in onCreateDialog, computed identically from the real
     * screen height.
     */
    private int peekHeight;
    private int maxHeight;

    public static LiveAllowedCourseDialog newInstance(List<CommodityBean.ListBean> commodityList) {
        LiveAllowedCourseDialog liveAllowedCourseDialog = new LiveAllowedCourseDialog();
        Bundle bundle = new Bundle();
        // The cast needs a list that is Serializable at runtime, such as ArrayList; any other list
        // throws ClassCastException here, while null passes through.
        bundle.putSerializable("data", (Serializable) commodityList);
        liveAllowedCourseDialog.setArguments(bundle);
        return liveAllowedCourseDialog;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is routed here; any other id is ignored.
        switch (v.getId()) {
            case R.id.backIv:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // Without arguments, commodityList stays null and the adapter starts with an empty
        // selection.
        if (getArguments() != null) {
            commodityList = (List<CommodityBean.ListBean>) getArguments().getSerializable("data");
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // With a real screen height of 2400 px, this gives (int)(2400 * 0.6280788f) = 1507 px; the
        // cast truncates any fraction.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6280788f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6280788f);
        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View contentView = View.inflate(getContext(), R.layout.dialog_live_allowed_course, null);
        contentView.findViewById(R.id.backIv).setOnClickListener(this);
        bottomSheetDialog.setContentView(contentView);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Dragging is turned off, so the sheet cannot be swiped down; the back arrow calls dismiss
        // instead.
        bottomSheetDialog.getBottomSheetBehavior().setDraggable(false);
        // Once shown, the container height is forced to maxHeight, so the sheet keeps a fixed
        // height whatever the list length. The null check covers a layout without the
        // design_bottom_sheet frame.
        bottomSheetDialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = maxHeight;
                bottomSheet.setLayoutParams(layoutParams);
            }
        });
        // The views live in contentView, so wiring and the first fetch start as the dialog is
        // created.
        initView(contentView);
        return bottomSheetDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The selection is broadcast on every dismissal, even when it is empty or unchanged. The
        // group dialog uses the same action with the key live_allowed_group, so receivers tell the
        // two apart by key.
        BroadcastManager.newBuilder(getContext(), ".REFRESH_LIVE_ALLOWED")
                .withSerializable("live_allowed_course", (Serializable) adapter.getSelectList())
                .sendBroadCast();
    }

    private void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        tipsTv = rootView.findViewById(R.id.tipsTv);
        emptyView = rootView.findViewById(R.id.emptyView);
        titleTv = rootView.findViewById(R.id.titleTv);
        adapter = new LiveAllowedCourseAdapter(getContext(), commodityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Items are spaced 30 scaled pixels apart; with a scaledDensity of 3 this is 90 px.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (30f * getContext().getResources().getDisplayMetrics().scaledDensity), 1));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so only load-more fetches further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is advanced before the request; it is rolled back on failure, so a
                // failed load-more retries that page on the next attempt.
                currentPage++;
                fetchData();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The tapped row's bean comes from the loaded data list, and selectBean toggles
                // it.
                adapter.selectBean(adapter.getDataList().get(position));
            }
        });
        // Loads page 1 as soon as the views are ready.
        fetchData();
    }

    private void fetchData() {
        // Requests ten items for currentPage on an IO thread and handles the result on the main
        // thread.
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchLiveAllowedCourseList(currentPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CommodityBean>(getContext()) {
                    @Override
                    public void onSuccess(CommodityBean commodityBean) throws Exception {
                        super.onSuccess(commodityBean);
                        // The load-more footer is finished first, so every success path, including
                        // the empty ones below, stops its loading state.
                        refreshLayout.finishLoadMore();
                        if (commodityBean == null || commodityBean.getList() == null || commodityBean.getList().isEmpty()) {
                            // An empty first page shows the empty view and hides the tips. An
                            // empty later page marks the end of the data, so load-more stops
                            // asking.
                            if (currentPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                tipsTv.setVisibility(View.GONE);
                                return;
                            }
                            refreshLayout.setNoMoreData(true);
                            return;
                        }
                        tipsTv.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Page 1 replaces the data and later pages append. With currentPage at 3,
                        // the new items go after those from pages 1 and 2.
                        if (currentPage == 1) {
                            adapter.setDataList(commodityBean.getList());
                        } else {
                            adapter.addAll(commodityBean.getList());
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Page 1 is never decremented, so currentPage stays at least 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        // finishLoadMore(false) ends the footer as a failed load.
                        refreshLayout.finishLoadMore(false);
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Lists the loaded courses and checks those whose id appears in selectList. As a non-static
     * inner class, it keeps a reference to the dialog.
     */
    public class LiveAllowedCourseAdapter extends ListBaseAdapter<CommodityBean.ListBean> {

        /**
         * Replaced by the two-argument constructor; the one-argument constructor keeps this empty
         * list.
         */
        private List<CommodityBean.ListBean> selectList = new ArrayList<>();

        public LiveAllowedCourseAdapter(Context context) {
            super(context);
        }

        /**
         * A null selection is swapped for a new empty list, so getSelectList never returns null.
         */
        public LiveAllowedCourseAdapter(Context context, List<CommodityBean.ListBean> selectList) {
            super(context);
            this.selectList = (selectList == null ? new ArrayList<>() : selectList);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_live_allowed_course;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<CommodityBean.ListBean> getSelectList() {
            return selectList;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            CommodityBean.ListBean bean = getDataList().get(position);
            ImageView checkIv = holder.getView(R.id.checkIv);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView pointsTv = holder.getView(R.id.pointsTv);
            boolean isCheck = false;
            // Matching is by id, so a row is checked when any selected entry has the same id, even
            // if it is a different object from another page load.
            for (CommodityBean.ListBean listBean : selectList) {
                if (listBean.getId() == bean.getId()) {
                    isCheck = true;
                    break;
                }
            }
            if (isCheck) {
                checkIv.setImageResource(R.mipmap.icon_live_allowed_check);
            } else {
                checkIv.setImageResource(R.mipmap.icon_live_allowed_uncheck);
            }

            GlideUtil.loadIcon(mContext, bean.getIcon(), avatarIv);
            nameTv.setText(bean.getName());
            // The points value is shortened by ToolNumberFormatBigNum with 万 as the unit and
            // followed by 金币.
            pointsTv.setText(ToolNumberFormatBigNum.getMorningTenThousandOfANumber(bean.getPoints(), "万") + "金币");
        }

        /**
         * Toggles with a single selection: with [A] selected, tapping B gives [B] and tapping B
         * again gives [].
         */
        public void selectBean(CommodityBean.ListBean bean) {
            boolean isCheck = false;
            for (CommodityBean.ListBean listBean : selectList) {
                if (listBean.getId() == bean.getId()) {
                    isCheck = true;
                    break;
                }
            }
            if (isCheck) {
                // The second scan uses the same id test as the first, so once isCheck is true,
                // selectIndex is found and never stays -1 at the remove call.
                int selectIndex = -1;
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).getId() == bean.getId()) {
                        selectIndex = i;
                        break;
                    }
                }
                selectList.remove(selectIndex);
            } else {
                // Clearing before adding drops every earlier choice, including any passed in
                // through newInstance.
                selectList.clear();
                selectList.add(bean);
            }
            // Every row is rebound so that both the old and the new check marks update.
            notifyDataSetChanged();
        }
    }
}
