/*
 * Lists the online users of one live room in a bottom dialog and lets the host invite one of them
 * to connect mic. The room id comes from the arguments in onAttach. onCreateDialog builds the
 * window, and initViews wires the list; its autoRefresh call starts the first request.
 * Pull-to-refresh and load-more both go through fetchOnlineUser, which reads the shared page field
 * to decide whether a response replaces the list or is appended to it. Inviting marks the row
 * locally and sends the invite through the activity-scoped LiveViewModel.
 */
package com.eltaria.live.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.live.adapter.LiveConnectMicUserAdapter;
import com.eltaria.live.bean.OnlineUserBean;
import com.eltaria.live.bean.OnlineUserMainBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LiveConnectMicDialog extends DialogFragment {

    /**
     * Room id from the "liveId" argument. It stays 0 when no arguments were set, and it is used
     * both in the user query and as the room of every invite.
     */
    private int liveId;

    /**
     * One-based page of the online-user query. A value of 1 means the next response replaces the
     * list; any higher value means it is appended.
     */
    private int page = 1;

    private Context mContext;

    private ADialog aDialog;

    private LinearLayout emptyLl;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;

    private LiveConnectMicUserAdapter adapter;

    private LiveViewModel liveViewModel;

    /**
     * Stores liveId under the same "liveId" key that onAttach reads back, so the value is restored
     * when the fragment is recreated from its arguments.
     */
    public static LiveConnectMicDialog newInstance(int liveId) {
        Bundle bundle = new Bundle();
        LiveConnectMicDialog liveConnectMicDialog = new LiveConnectMicDialog();
        bundle.putInt("liveId", liveId);
        liveConnectMicDialog.setArguments(bundle);
        return liveConnectMicDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        if (getArguments() != null) {
            liveId = getArguments().getInt("liveId", 0);
        }
        // Scoped to the hosting activity, so this dialog shares one LiveViewModel instance with
        // anything else in that activity that requests it the same way.
        liveViewModel = new ViewModelProvider(requireActivity()).get(LiveViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Bottom-aligned at half height and cancelable by outside touch, back or closeIv; the view
        // handed to viewFetcher is bound by initViews.
        aDialog = ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_live_connect_mic)
                .gravity(Gravity.BOTTOM)
                .outsideTouchable(true)
                .height(0.5f)
                .backCancelable(true)
                .viewFetcher((dialog, controller) -> initViews(dialog))
                .viewOnClickDismissListener(R.id.closeIv, null)
                .create();
        aDialog.show();
        return aDialog;
    }

    private void initViews(View rootView) {
        emptyLl = rootView.findViewById(R.id.emptyLl);
        smartRefresh = rootView.findViewById(R.id.smartRefresh);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LiveConnectMicUserAdapter(mContext);
        // Invite taps from the adapter arrive in inviteMic as row positions.
        adapter.setOnInviteMicListener(this::inviteMic);
        recyclerView.setAdapter(adapter);

        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so onSuccess sees the page it asked for; a
                // failed load-more steps the counter back.
                page++;
                fetchOnlineUser();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page, so its response replaces whatever
                // rows were loaded before.
                page = 1;
                fetchOnlineUser();
            }
        });

        // Fires onRefresh, so opening the dialog loads page 1 without any user gesture.
        smartRefresh.autoRefresh();
    }

    private void inviteMic(int position) {
        // Ignores a position past the current data, for example when a refresh shrank the list
        // between the tap and this call.
        if (adapter.getDataList() == null || position >= adapter.getDataList().size()) {
            return;
        }
        OnlineUserBean bean = adapter.getDataList().get(position);
        // Offline users are rejected with a toast, and their row is left unchanged.
        if (!bean.inRoom) {
            AppToast.showCustomText1(mContext, "离线人员禁止连麦");
            return;
        }
        // The row is flagged and redrawn before the notice is sent, so the change shows at once
        // and does not wait for any reply.
        bean.isInvitedToMic = 1;
        adapter.notifyItemChanged(position);

        // Addressed to this room's id with the chosen user's uid as target, carrying the message
        // built from that row's bean.
        liveViewModel.noticeLiveMsg(mContext, String.valueOf(liveId),
                String.valueOf(bean.uid),
                MicActionBean.buildInviteMicFromLive(bean, 0), true);

    }

    @SuppressLint("CheckResult")
    private void fetchOnlineUser() {
        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // can touch views directly.
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchOnlineUserFromLive(liveId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OnlineUserMainBean>(mContext) {
                    @Override
                    public void onSuccess(OnlineUserMainBean data) {
                        // page is read when the response arrives, which picks the spinner that
                        // onLoadMore or onRefresh started.
                        if (page > 1) {
                            smartRefresh.finishLoadMore();
                        } else {
                            smartRefresh.finishRefresh();
                        }
                        // A null body is shown as empty on any page, hiding the list even when
                        // earlier pages were loaded.
                        if (data == null) {
                            emptyLl.setVisibility(View.VISIBLE);
                            smartRefresh.setVisibility(View.GONE);
                            return;
                        }

                        if (!data.list.isEmpty()) {
                            emptyLl.setVisibility(View.GONE);
                            smartRefresh.setVisibility(View.VISIBLE);
                            if (page > 1) {
                                adapter.addAll(data.list);
                            } else {
                                adapter.setDataList(data.list);
                            }
                        } else {
                            // An empty page past the first keeps the rows already shown; only an
                            // empty first page switches to the empty view.
                            if (page == 1) {
                                emptyLl.setVisibility(View.VISIBLE);
                                smartRefresh.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        // Only positive codes show their message, and the same test is the value
                        // handed back to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        // A failed load-more keeps the rows already shown and steps the page back.
                        if (page > 1) {
                            smartRefresh.finishLoadMore(false);
                            // Example: a failed request for page 3 sets page back to 2, so the
                            // next load-more asks for page 3 again.
                            page--;
                            return code > 0;
                        }
                        smartRefresh.finishRefresh(false);
                        // A failed first page swaps the list for the empty view.
                        emptyLl.setVisibility(View.VISIBLE);
                        smartRefresh.setVisibility(View.GONE);
                        return code > 0;
                    }
                });
    }

}
