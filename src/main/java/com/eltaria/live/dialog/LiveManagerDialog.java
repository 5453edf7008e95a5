/*
 * Shows a bottom sheet listing the managers of one live room, identified by the liveId passed
 * through newInstance, and lets the user add or remove managers. onCreate reads liveId from the
 * arguments before onCreateDialog builds the sheet and calls initView, which wires the views and
 * runs the first fetchData. fetchData loads the manager list and the server's maximum, fills the
 * adapter and rewrites the title. Pull-to-refresh and the add dialog's change callback run
 * fetchData again. The inner adapter shares liveId, maxManagerNum and refreshTitle with the
 * fragment, so removing a manager updates the rows and the title without a new fetch.
 */
package com.eltaria.live.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.live.bean.LiveManagerMainBean;
import com.eltaria.live.bean.OnlineUserBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Retrofit;

public class LiveManagerDialog extends BottomSheetDialogFragment {
    private TextView titleTv;
    private TextView addTv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;

    private LiveManagerAdapter adapter;

    private int peekHeight;//默认展示高度
    private int maxHeight;//最大高度
    /**
     * Cap shown in the title until a fetch returns a non-empty list; an empty response leaves it
     * unchanged.
     */
    private int maxManagerNum = 20;

    /**
     * Room id sent with every list, add and remove request; it stays 0 when no arguments were set.
     */
    private int liveId;

    /**
     * Requests the manager list on the io scheduler and handles the result on the main thread.
     * Both handlers call finishRefresh, so the pull-to-refresh spinner stops whether the call
     * succeeds or fails.
     */
    private void fetchData() {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        ILiveApi iFriendsApi = retrofit.create(ILiveApi.class);
        iFriendsApi.fetchLiveManagers(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveManagerMainBean>(getContext()) {
                    @Override
                    public void onSuccess(LiveManagerMainBean bean) throws Exception {
                        super.onSuccess(bean);
                        refreshLayout.finishRefresh();

                        // A null bean, a null list or an empty list only shows the empty view; the
                        // adapter rows, the title and maxManagerNum keep their previous values.
                        if (bean != null && bean.list != null && bean.list.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            // setDataList must run before refreshTitle, because the title counts
                            // adapter.getDataList(); e.g. 3 managers with a server max of 10 gives
                            // 管理员(3/10).
                            adapter.setDataList(bean.list);
                            maxManagerNum = bean.maxManagerNum;
                            refreshTitle(maxManagerNum);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        refreshLayout.finishRefresh();
                        // Returns the base consumer's result, so its default error handling still
                        // applies.
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Runs from onCreateDialog after the content view is set, so every findViewById here resolves
     * against the inflated layout; it ends by starting the first fetch.
     */
    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        titleTv = view.findViewById(R.id.titleTv);
        addTv = view.findViewById(R.id.addTv);

        adapter = new LiveManagerAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        recyclerView.setAdapter(adapter);
        //禁用加载更多
        refreshLayout.setEnableLoadMore(false);

        //列表底部留出间距
        int livePadding = DensityUtil.dip2px(requireContext(), 35);
        // The cast requires the refresh layout's parent to supply margin layout params; any other
        // params type throws a ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
        layoutParams.bottomMargin = livePadding;
        refreshLayout.setLayoutParams(layoutParams);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchData();
            }
        });

        // Tapping a row does nothing; removal goes through each row's managerTv instead.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add dialog is a child fragment of this sheet; when it reports a change, the
                // list is fetched again so the rows and title match the server.
                LiveManagerAddDialog addDialog = LiveManagerAddDialog.newInstance(liveId);
                addDialog.setOnManagerChangeListener(() -> fetchData());
                addDialog.show(getChildFragmentManager(), "LiveManagerAddDialog");
            }
        });
        fetchData();
    }

    /**
     * liveId travels in the arguments bundle, so onCreate can read it again when the fragment is
     * recreated.
     */
    public static LiveManagerDialog newInstance(int liveId) {
        LiveManagerDialog dialog = new LiveManagerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("liveId", liveId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @SuppressLint("DefaultLocale")
    private void refreshTitle(int maxManagerNum) {
        // Counts the rows currently in the adapter, not a server total; e.g. after removing one of
        // 4 rows with a max of 20, the title reads 管理员(3/20).
        titleTv.setText(String.format("管理员(%d/%d)", adapter.getDataList().size(), maxManagerNum));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getInt("liveId");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Peek and max height use the same fraction of the real screen height, so the sheet opens
        // at its full height; e.g. a 2000px screen gives 1231px for both.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.61576355F);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.61576355F);
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.dialog_live_manager, null);
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        BottomSheetBehavior behavior = dialog.getBottomSheetBehavior();
        // With dragging off, the sheet cannot be swiped to another height or dragged down to
        // dismiss.
        behavior.setDraggable(false);
        dialog.setOnShowListener((dialog1) -> {
            // design_bottom_sheet is the Material sheet container; setting its height to maxHeight
            // once shown fixes the sheet at that height. If the id is not found, the height is
            // left unchanged.
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = maxHeight;
                bottomSheet.setLayoutParams(layoutParams);
            }

        });
        initView(view);
        return dialog;
    }

    /**
     * Non-static inner class, so row actions can read liveId and maxManagerNum and call
     * refreshTitle on the enclosing dialog.
     */
    public class LiveManagerAdapter extends ListBaseAdapter<OnlineUserBean> {
        public LiveManagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_live_manager;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            OnlineUserBean onlineUserBean = getDataList().get(position);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView managerTv = holder.getView(R.id.managerTv);
            TextView timerTv = holder.getView(R.id.timerTv);

            GlideUtil.loadIcon(mContext, onlineUserBean.avatar, avatarIv);
            nameTv.setText(onlineUserBean.nickname);
            // A null or empty setTime clears the text, so a recycled holder does not keep a
            // previous row's time.
            if (!TextUtils.isEmpty(onlineUserBean.setTime)) {
                timerTv.setText(onlineUserBean.setTime);
            } else {
                timerTv.setText("");
            }
            managerTv.setOnClickListener(new View.OnClickListener() {//管理员
                @Override
                public void onClick(View view) {
                    // Asks for confirmation in a centered dialog at 80% width with its title and
                    // title line hidden. Cancel only dismisses; confirm dismisses and sends the
                    // removal request.
                    ADialog.newBuilder()
                            .with(mContext)
                            .layoutId(R.layout.dialog_cancel_confirm)
                            .gravity(Gravity.CENTER)
                            .viewVisible(R.id.titleTv, View.GONE)
                            .viewVisible(R.id.titleLineView, View.GONE)
                            .width(0.8F)
                            .viewText(R.id.tvContent, "是否解除该用户管理员权限？")
                            .viewText(R.id.tvCancel, "取消")
                            .viewText(R.id.tvConfirm, "解除")
                            .viewOnClickDismissListener(R.id.tvCancel, null)
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View confirmView) {
                                    // The progress dialog is closed again in both the success and
                                    // the error handler.
                                    ProgressDialog.show(mContext, false);

                                    HashMap<String, Object> requestMap = new HashMap<>();
                                    // The request identifies the user by uid and the room by
                                    // liveId.
                                    requestMap.put("userId", onlineUserBean.uid);
                                    requestMap.put("liveId", liveId);
                                    requestMap.put("operateType", 2);//2取消

                                    Retrofit retrofit = RetrofitManager.getRetrofit();
                                    ILiveApi iFriendsApi = retrofit.create(ILiveApi.class);
                                    iFriendsApi.setLiveManager(requestMap)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(LiveManagerDialog.this.getContext()) {
                                                @SuppressLint("NotifyDataSetChanged")
                                                @Override
                                                public void onSuccess(String s) throws Exception {
                                                    super.onSuccess(s);
                                                    ProgressDialog.cancel();
                                                    AppToast.showCustomText1(mContext, "已解除管理员权限");
                                                    // Removes the row locally by the position captured
                                                    // at bind time instead of refetching, then redraws
                                                    // the list and recounts the title with the last
                                                    // known maxManagerNum.
                                                    getDataList().remove(position);
                                                    notifyDataSetChanged();
                                                    refreshTitle(maxManagerNum);
                                                }
                                            }, new ThrowableConsumer(LiveManagerDialog.this.getContext()) {
                                                @Override
                                                public boolean onErrorAll(int code, String msg) throws Exception {
                                                    ProgressDialog.cancel();
                                                    // A server message is shown only when non-empty; the
                                                    // base consumer's result is still returned.
                                                    if (!TextUtils.isEmpty(msg)) {
                                                        AppToast.showCustomText1(mContext, msg);
                                                    }
                                                    return super.onErrorAll(code, msg);
                                                }
                                            });
                                }
                            })
                            .show();
                }
            });
        }
    }
}
