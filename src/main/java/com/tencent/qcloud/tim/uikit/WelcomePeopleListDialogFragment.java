/*
 * Bottom sheet that lists the users linked to a group welcome card, loaded page by page from the
 * chat API. newInstance stores the group id and target uid as arguments. onCreateDialog builds a
 * fixed-height sheet, reads those arguments, sets up the list and load-more footer, and requests
 * page 1. Each load-more raises page and calls fetchData, which replaces the list for page 1 and
 * appends for later pages, marking the end of data when a later page comes back empty.
 */
package com.tencent.qcloud.tim.uikit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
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
import com.tencent.api.IChatApi;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WelcomePeopleListDialogFragment extends BottomSheetDialogFragment {
    private float scaledDensity;
    private int peekHeight;
    private int maxHeight;
    private RecyclerView recyclerView;
    private WelcomeUserAdapter adapter;
    private ImageView cancelIv;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number, sent with a page size of 20. It only ever grows; nothing here resets it
     * within one sheet.
     */
    private int page = 1;
    private String gid; //群id
    private String toUid;  //用户id
    private Bundle bundle;

    /**
     * Reads gid, toUid and page at call time, so the arguments must be read before the first call.
     */
    private void fetchData() {
        RetrofitManager.getRetrofit().create(IChatApi.class).fetchAtWelcomeList(gid, toUid, page, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(getContext()) {
                    @Override
                    public void onSuccess(List<UserInfoBean> data) throws Exception {
                        super.onSuccess(data);
                        // The error handler also calls finishLoadMore, so the footer always
                        // leaves its loading state.
                        refreshLayout.finishLoadMore();
                        // An empty first page leaves the adapter untouched and does not mark the
                        // end of data, so the footer can still ask for page 2.
                        if (page == 1) {
                            if (data != null && data.size() > 0) {
                                adapter.setDataList(data);
                            }
                        } else {

                            if (data != null && data.size() > 0) {
                                adapter.addAll(data);
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        }


                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Marks the load as failed. page keeps its raised value, so the next
                        // load-more asks for the page after it.
                        refreshLayout.finishLoadMore(false);
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * These keys must match the ones read back in onCreateDialog.
     */
    public static WelcomePeopleListDialogFragment newInstance(String groupId, String uid) {
        Bundle args = new Bundle();
        WelcomePeopleListDialogFragment fragment = new WelcomePeopleListDialogFragment();
        args.putString("gid", groupId);
        args.putString("toUid", uid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the sheet style before onCreateDialog builds the dialog.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, com.tencent.qcloud.tim.uikit.R.style.BottomSheetDialogStyle);
        MobAgentUtils.addAgent(getContext(), "xqd_show_group_welcomecard_tabulation");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        scaledDensity = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Peek height and maximum height are the same, 600 scaled pixels; at a scaled density of 3
        // that is 1800 px. With dragging turned off, the sheet stays at this height.
        peekHeight = (int) (600 * scaledDensity);
        maxHeight = peekHeight;
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.dialog_welcome_people_list, null);
        dialog.setContentView(view);
        dialog.getBottomSheetBehavior().setDraggable(false);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));


        cancelIv = view.findViewById(R.id.cancelIv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is off, so new pages come only from the load-more footer.
        refreshLayout.setEnableRefresh(false);

        adapter = new WelcomeUserAdapter(getContext());

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The uid is read by tapped position from the adapter's current list and passed on
                // as text to the user detail screen.
                int uid = adapter.getDataList().get(position).getUid();
                MobAgentUtils.addAgent(getContext(), "xqd_click_group_welcomecard_tabulation_head"
                        , new Pair<String, String>("uid", String.valueOf(uid)));
                ActivityConTroller.toUserDetail(getContext(), String.valueOf(uid), false);
            }
        });
        // Arguments must be read before the first fetchData below, which sends gid and toUid.
        bundle = getArguments();

        if (bundle != null) {
            gid = bundle.getString("gid");
            toUid = bundle.getString("toUid");
        }

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                fetchData();
            }
        });


        fetchData();

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // cancelIv is assigned in onCreateDialog, which runs before onResume, so it can be used
        // here. The listener is set again on each resume.
        cancelIv.setOnClickListener(view -> {
            MobAgentUtils.addAgent(getContext(), "xqd_click_group_welcomecard_tabulation_close");
            dismiss();

        });
    }

    /**
     * Inner adapter bound to the item layout; each row shows the user's avatar through GlideUtil
     * and their nickname.
     */
    public class WelcomeUserAdapter extends ListBaseAdapter<UserInfoBean> {
        public WelcomeUserAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_welcome_user_list;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            UserInfoBean item = getDataList().get(position);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nameTv = holder.getView(R.id.nameTv);

            GlideUtil.loadIcon(mContext, item.getAvatar(), avatarIv);
            nameTv.setText(item.getNickname());

        }

    }
}
