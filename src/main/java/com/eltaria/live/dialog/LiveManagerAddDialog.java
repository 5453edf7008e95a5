/*
 * Bottom-sheet fragment that lists a live room's users page by page, lets the host search them by
 * nickname and switches each user's manager status through the live API. onCreate reads liveId
 * from the arguments, and onCreateDialog builds a fixed-height, non-draggable sheet and then calls
 * initView. initView wires the list, search box and pull-to-refresh, then loads page 1. Refresh,
 * load-more, the search button and a debounced clearing of the search text all set currentPage and
 * call fetchData, whose callbacks replace or extend the adapter's list. The inner adapter sends
 * add or remove requests per row and reports each success to an optional OnManagerChangeListener.
 */
package com.eltaria.live.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.live.bean.LiveManagerMainBean;
import com.eltaria.live.bean.OnlineUserBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LiveManagerAddDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Optional callback, null unless setOnManagerChangeListener was called; the adapter checks for
     * null before firing it after each successful add or remove.
     */
    OnManagerChangeListener managerChangeListener;

    /**
     * Fired once per successful manager add or remove, after the row's local flag has been flipped
     * and the list redrawn.
     */
    public interface OnManagerChangeListener{
        void onManagerChanged();
    }

    private EditText searchET;
    private TextView searchTV;

    private ImageView closeIV;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private TextView titleTv;
    private TextView tipsTv;

    /**
     * Both heights are set in onCreateDialog from the same fraction of the real screen height, so
     * the sheet opens at its maximum size.
     */
    private int peekHeight;
    private int maxHeight;

    private LiveManagerAdapter adapter;
    /**
     * 1-based page index sent to fetchLiveUsers; reset to 1 for refresh and new searches,
     * incremented for load-more, and stepped back when a later page fails.
     */
    private int currentPage = 1;
    /**
     * Read from the "liveId" argument in onCreate; stays 0 when no arguments or key were supplied,
     * because Bundle.getInt defaults to 0.
     */
    int liveId;

    /**
     * Mode of the last fetchData call, so pull-to-refresh and load-more keep requesting the same
     * search or non-search list.
     */
    private boolean isSearch = false;
    /**
     * Debounce window in milliseconds before an emptied search box reloads the unfiltered list.
     */
    private final static long SEARCH_DELAY = 300;
    /**
     * Created on the thread that constructs the fragment and holds only the debounced reload task;
     * cleared on every keystroke and in onDestroyView.
     */
    private Handler searchHandler = new Handler();
    /**
     * Collects the list-loading subscriptions so onDestroyView can drop them and their callbacks
     * stop touching views after the view is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Must run after the dialog's content view is inflated, because it looks up every child view
     * and ends by loading the first, unfiltered page.
     */
    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        searchET = view.findViewById(R.id.searchET);
        searchTV = view.findViewById(R.id.searchTV);
        closeIV = view.findViewById(R.id.closeIV);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        titleTv = view.findViewById(R.id.titleTv);
        tipsTv = view.findViewById(R.id.tipsTv);

        adapter = new LiveManagerAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Spacing is 24 scaled pixels converted to px, e.g. 24 × scaledDensity 3.0 = 72 px between
        // rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (24 * getContext().getResources().getDisplayMetrics().scaledDensity), 1));
        recyclerView.setAdapter(adapter);

        // A 35 dp bottom margin under the refresh layout, converted to pixels by DensityUtil.
        int btmPadding = DensityUtil.dip2px(requireContext(), 35f);

        //布局微调
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
        lp.bottomMargin = btmPadding;
        refreshLayout.setLayoutParams(lp);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts from page 1, and the success callback then
                // replaces the adapter's data instead of appending to it.
                currentPage = 1;
                fetchData(isSearch);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before the request; a failed load-more steps the page back in
                // onErrorAll, so a retry asks for the same page again.
                currentPage = currentPage + 1;
                fetchData(isSearch);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before validation, so it closes even when the query is
                // empty and only the prompt toast appears.
                CommonUtils.hideSoftInput(requireContext(), searchET);

                if (TextUtils.isEmpty(getSearchText()))
                    AppToast.showCustomText1(requireContext(), "请输入搜索内容");
                else {
                    // Old rows are cleared at once so results from the earlier mode are not shown
                    // while the search request is pending.
                    adapter.clear();
                    currentPage = 1;
                    fetchData(true);
                }
            }
        });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels any pending reload on every keystroke, so a reload posted when the box
                // emptied is dropped if the user types again within 300 ms.
                searchHandler.removeCallbacksAndMessages(null);

                // Only an emptied box triggers an automatic fetch; typing non-empty text just
                // shows the clear icon, and searching waits for the button or the IME search key.
                if (TextUtils.isEmpty(getSearchText())) {
                    closeIV.setVisibility(View.GONE);

                    //取消搜索状态
                    searchHandler.postDelayed(()->{//延迟缓存防止频繁搜索
                        currentPage = 1;
                        fetchData(false);
                    },SEARCH_DELAY);

                } else {
                    closeIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action reuses the button's handler, so validation,
                // keyboard hiding and the page reset stay in one place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchTV.performClick();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text goes through the TextWatcher above, which hides this icon and
                // schedules the debounced non-search reload.
                searchET.setText("");
            }
        });

        fetchData(false);
    }

    /**
     * The isSearch parameter is stored for later refresh and load-more calls, and it is also the
     * value the callbacks capture for choosing tip and empty texts, because the parameter shadows
     * the field inside the callbacks. currentPage, by contrast, is the field read when the
     * response arrives. A null query is sent when not searching.
     */
    private void fetchData(boolean isSearch) {
        this.isSearch = isSearch;
        disposables.add(RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveUsers(liveId, currentPage,isSearch ? getSearchText() : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveManagerMainBean>(getContext()) {
                    @Override
                    public void onSuccess(LiveManagerMainBean data) throws Exception {
                        super.onSuccess(data);

                        // Both spinners are stopped on every response, since the same callback
                        // serves pull-to-refresh and load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A first-page response re-enables load-more, which an empty later page
                        // may have switched off.
                        if (currentPage == 1)
                            refreshLayout.setNoMoreData(false);

                        if (data != null && data.list != null && data.list.size() > 0) {
                            emptyView.setVisibility(View.GONE);

                            tipsTv.setVisibility(View.VISIBLE);
                            if (isSearch)
                                tipsTv.setText("展示相关用户结果");
                            else
                                tipsTv.setText("在铁粉榜中选择用户添加为管理员");

                            // Page 1 replaces the list, so a refresh after scrolling drops old
                            // pages; later pages append. For example, page 1 with 20 rows then
                            // page 2 with 20 rows leaves 40 rows.
                            if (currentPage == 1) {
                                adapter.setDataList(data.list);
                            } else {
                                adapter.addAll(data.list);
                            }
                        } else {
                            // An empty first page means there is nothing to list, so the tip is
                            // hidden and the empty text, worded for search or non-search mode, is
                            // shown instead.
                            if (currentPage == 1) {
                                if (isSearch)
                                    emptyView.setText("未检索到相关用户昵称，请重新输入");
                                else
                                    emptyView.setText("暂无可展示的成员");
                                tipsTv.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                // Reached only on a later page (currentPage > 1) that came back
                                // empty; earlier pages stay in the adapter, and load-more is
                                // disabled until the next first-page response.
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // An error message is shown only when non-empty; a failed load-more steps
                        // currentPage back so the same page is requested again.
                        if (currentPage > 1)
                            currentPage--;
                        // The check for a non-empty message applies to the error toast only; the
                        // spinners above always stop.
                        if (!TextUtils.isEmpty(message))
                            AppToast.showCustomText1(requireContext(), message);
                        return super.onErrorAll(code, message);
                    }
                }));
    }

    /**
     * Arguments are used instead of constructor parameters so liveId is restored by onCreate when
     * the system recreates the fragment.
     */
    public static LiveManagerAddDialog newInstance(int liveId) {
        LiveManagerAddDialog dialog = new LiveManagerAddDialog();
        Bundle bd = new Bundle();
        bd.putInt("liveId",liveId);
        dialog.setArguments(bd);
        return dialog;
    }

    /**
     * Trims the ends first, then removes every CR and LF, e.g. "  ab\n cd " becomes "ab cd".
     */
    public String getSearchText() {
        return searchET.getText().toString().trim().replaceAll("\n|\r", "");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back icon is registered with this listener, in onCreateDialog; it hides the
        // keyboard before dismissing so the IME does not stay open.
        if (id == R.id.backIv) {
            CommonUtils.hideSoftInput(requireContext(), searchET);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before onCreateDialog reads getTheme(), so the dialog is built with
        // the bottom-sheet style.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);

        Bundle bd = getArguments();
        if(bd != null){
            liveId = bd.getInt("liveId");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both heights use the same fraction; e.g. a real screen height of 2030 px gives
        // (int)(2030 × 0.61576355) = 1250 px for peek and maximum.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.61576355f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.61576355f);

        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.dialog_live_manager_add, null);
        view.findViewById(R.id.backIv).setOnClickListener(this);
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        BottomSheetBehavior<FrameLayout> behavior = dialog.getBottomSheetBehavior();
        // Dragging is off, so the sheet only closes by the back icon or the dialog's own cancel
        // handling.
        behavior.setDraggable(false);
        // The height is set on show, when the design_bottom_sheet container exists in the dialog,
        // forcing it to maxHeight rather than wrapping its content.
        dialog.setOnShowListener(d -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                params.height = maxHeight;//最大高度
                bottomSheet.setLayoutParams(params);
            }
        });

        // initView runs here, not in onCreateView, because the content view is created by this
        // method and handed to the dialog.
        initView(view);
        return dialog;
    }

    /**
     * Inner, non-static class so row clicks can read the fragment's liveId and
     * managerChangeListener.
     */
    public class LiveManagerAdapter extends ListBaseAdapter<OnlineUserBean> {

        public LiveManagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_live_manager_add;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            OnlineUserBean bean = getDataList().get(position);
            ImageView iv1 = (ImageView) holder.getView(R.id.avatarIv);
            TextView tv1 = (TextView) holder.getView(R.id.nameTv);
            TextView addTv = (TextView) holder.getView(R.id.managerTv);

            GlideUtil.loadIcon(mContext, bean.avatar, iv1);
            tv1.setText(bean.nickname);
            // The button's look and label follow bean.isManager, so flipping that flag and
            // rebinding is all that changes the row after a request.
            if(bean.isManager){
                addTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                addTv.setTextColor(mContext.getResources().getColor(R.color.white));
                addTv.setText("解除");
            }else{
                addTv.setBackgroundResource(R.drawable.border_979797_r);
                addTv.setTextColor(mContext.getResources().getColor(R.color.color_1e1e1e));
                addTv.setText("添加");
            }

            addTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing a manager asks for confirmation first; adding is sent immediately
                    // without a dialog.
                    if(bean.isManager){//解除管理员
                        ADialog.newBuilder().with(mContext)
                                .layoutId(R.layout.dialog_cancel_confirm)
                                .gravity(Gravity.CENTER)
                                .viewVisible(R.id.titleTv, View.GONE)
                                .viewVisible(R.id.titleLineView, View.GONE)
                                .width(0.8f)
                                .viewText(R.id.tvContent,"是否解除该用户管理员权限？")
                                .viewText(R.id.tvCancel,"取消")
                                .viewText(R.id.tvConfirm,"解除")
                                .viewOnClickDismissListener(R.id.tvCancel, null)
                                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View dialog, View view) {
                                        // A progress dialog is shown before the request and
                                        // cancelled on both success and failure.
                                        ProgressDialog.show(mContext,false);
                                        HashMap param = new HashMap();
                                        param.put("userId",bean.uid);
                                        param.put("liveId",liveId);
                                        // operateType 2 is the value this code sends to remove a
                                        // manager; the add branch below sends 1.
                                        param.put("operateType",2);

                                        RetrofitManager.getRetrofit().create(ILiveApi.class).setLiveManager(param)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new JsonConsumer<String>(getContext()) {
                                                    @SuppressLint("NotifyDataSetChanged")
                                                    @Override
                                                    public void onSuccess(String data) throws Exception {
                                                        super.onSuccess(data);
                                                        ProgressDialog.cancel();

                                                        AppToast.showCustomText1(mContext,"已解除管理员权限");

                                                        // Only the local bean changes; the list is not
                                                        // refetched, so the row shows the new state right
                                                        // away.
                                                        bean.isManager = false;
                                                        // A full rebind is used, redrawing every visible row
                                                        // rather than only the changed one.
                                                        notifyDataSetChanged();
                                                        if(managerChangeListener != null){
                                                            managerChangeListener.onManagerChanged();
                                                        }
                                                    }
                                                }, new ThrowableConsumer(getContext()) {
                                                    @Override
                                                    public boolean onErrorAll(int code, String message) throws Exception {
                                                        ProgressDialog.cancel();
                                                        if (!TextUtils.isEmpty(message))
                                                            AppToast.showCustomText1(mContext, message);
                                                        return super.onErrorAll(code, message);
                                                    }
                                                });
                                    }
                                })
                                .show();
                    }else{
                        // Same request as the removal path but with operateType 1 and no
                        // confirmation step.
                        ProgressDialog.show(mContext,false);
                        HashMap param = new HashMap();
                        param.put("userId",bean.uid);
                        param.put("liveId",liveId);
                        param.put("operateType",1);

                        RetrofitManager.getRetrofit().create(ILiveApi.class).setLiveManager(param)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(getContext()) {
                                    @SuppressLint("NotifyDataSetChanged")
                                    @Override
                                    public void onSuccess(String data) throws Exception {
                                        super.onSuccess(data);
                                        ProgressDialog.cancel();

                                        AppToast.showCustomText1(mContext,"成功添加了新管理员");

                                        // The local flag changes only after a success, so a failed
                                        // add leaves the row showing "add".
                                        bean.isManager = true;
                                        notifyDataSetChanged();
                                        if(managerChangeListener != null){
                                            managerChangeListener.onManagerChanged();
                                        }
                                    }
                                }, new ThrowableConsumer(getContext()) {
                                    @Override
                                    public boolean onErrorAll(int code, String message) throws Exception {
                                        ProgressDialog.cancel();
                                        if (!TextUtils.isEmpty(message))
                                            AppToast.showCustomText1(mContext, message);
                                        return super.onErrorAll(code, message);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Runs when the view is destroyed, so a pending debounced reload and in-flight list requests
     * cannot call fetchData or touch views afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchHandler.removeCallbacksAndMessages(null);
        disposables.clear();
    }

    /**
     * Replaces any earlier listener; pass null to stop notifications.
     */
    public void setOnManagerChangeListener(OnManagerChangeListener managerChangeListener) {
        this.managerChangeListener = managerChangeListener;
    }
}
