/*
 * Bottom sheet that lists users linked to a work (wid) and a target user (toUid). type chooses
 * which list is shown, the header text and the analytics events. newInstance stores the three
 * values as arguments, and onCreateDialog reads them after setting up the views and then calls
 * fetchData once. fetchData queries getCommonUserListFromWork on an IO thread and fills the
 * adapter and header on the main thread. Refresh and load-more are turned off, so the list is
 * loaded once per dialog creation, and tapping a row opens that user's profile.
 */
package com.eltaria.discovery.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.discovery.adapter.CommonFollowerListAdapter;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryCommonListFragment extends BottomSheetDialogFragment {

    ImageView closeIv;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView totalTv;
    private int peekHeight;
    private int maxHeight;
    private float scaledDensity;
    String toUid;
    int type;
    int wid;
    CommonFollowerListAdapter adapter;

    /**
     * Log tag, used for the lifecycle and fetch traces.
     */
    private String TAG = DiscoveryCommonListFragment.class.getSimpleName();

    /**
     * Needs toUid, type and wid from the arguments and an adapter already created, both of which
     * onCreateDialog provides before calling it.
     */
    private void fetchData() {
        Log.d(TAG, "fetchData");
        Map<String, Object> params = new HashMap<>();
        params.put("toUid", toUid);
        params.put("type", type);
        params.put("wid", wid);
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getCommonUserListFromWork(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(getContext()) {
                    @Override
                    public void onSuccess(List<UserInfoBean> data) throws Exception {
                        super.onSuccess(data);
                        // The adapter's contents are replaced with the fetched list, not appended
                        // to.
                        adapter.setDataList(data);
                        // For types 1 and 2 the header shows the list size, for example 5 users
                        // gives a count of 5; type 3 shows fixed text, and any other type leaves
                        // the header unchanged.
                        if (type == 1) {
                            totalTv.setText(String.format("%d个共同好友", data.size()));
                        } else if (type == 2) {
                            totalTv.setText(String.format("%d个共同关注", data.size()));
                        } else if(type == 3) {
                            totalTv.setText("好友点赞");
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0)
                            Toast.makeText(DiscoveryCommonListFragment.this.getContext(), message, Toast.LENGTH_SHORT).show();
                        return code > 0;
                    }
                });
    }

    /**
     * The three values travel as fragment arguments so they are still there when the fragment is
     * recreated.
     */
    public static DiscoveryCommonListFragment newInstance(String toUid, int type, int wid) {
        Bundle bundle = new Bundle();
        DiscoveryCommonListFragment fragment = new DiscoveryCommonListFragment();
        bundle.putString("toUid", toUid);
        bundle.putInt("type", type);
        bundle.putInt("wid", wid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog");
        scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Peek height is 600 scaled by scaledDensity, for example 600 × 3.0 = 1800px, while the
        // maximum is the full display height in pixels.
        peekHeight = (int) (scaledDensity * 600);
        maxHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        final CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.fragment_discovery_common_list, null);
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        totalTv = view.findViewById(R.id.totalTv);
        closeIv = view.findViewById(R.id.closeIv);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Both gestures are turned off, so this layout never triggers a reload.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonFollowerListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(type == 1){
                    MobAgentUtils.addAgent(getContext(), "xqd_community_article_friendslist_checkuser");
                }else if(type == 2){
                    MobAgentUtils.addAgent(getContext(), "xqd_page_article_followlist_checkuser");
                } else if(type == 3){
                    MobAgentUtils.addAgent(getContext(), "xqd_community_article_follow_likelist_checkuser");
                }
                // position indexes the adapter's current list, and the numeric uid is turned into
                // a string for the navigation call.
                UserInfoBean userInfoBean = adapter.getDataList().get(position);
                ActivityConTroller.toUserDetail(getActivity(), userInfoBean.getUid() + "");
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // getArguments() is null when the fragment was not built through newInstance, so that
        // method is the expected entry point.
        Bundle bundle = getArguments();
        toUid = bundle.getString("toUid");
        type = bundle.getInt("type");
        wid = bundle.getInt("wid");

        // Started from onCreateDialog, so each creation of the dialog requests the list again.
        fetchData();
        return dialog;
    }

    /**
     * Leaving-page event chosen by type, the counterpart of the event logged in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(type == 1){
            MobAgentUtils.addAgent(getContext(), "xqd_lleftpage_community_article_friendslist");
        }else if(type == 2){
            MobAgentUtils.addAgent(getContext(), "xqd_leftpage_article_followlist");
        }else if(type == 3){
            MobAgentUtils.addAgent(getContext(), "xqd_lleftpage_community_article_follow_likelist");
        }
    }

    /**
     * Page-view event chosen by type; other type values log nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(type == 1){
            MobAgentUtils.addAgent(getContext(), "xqd_page_community_article_friendslist");
        }else if(type == 2){
            MobAgentUtils.addAgent(getContext(), "xqd_page_article_followlist");
        }else if(type == 3){
            MobAgentUtils.addAgent(getContext(), "xqd_page_community_article_follow_likelist");
        }
    }
}
