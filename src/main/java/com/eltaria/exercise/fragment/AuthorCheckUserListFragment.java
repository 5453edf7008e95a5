/*
 * Shows the members waiting for the author's approval on one offline activity and lets the author
 * approve or reject each of them. onResume asks a view model scoped to this fragment for the first
 * page of pending members. The list observer fills the adapter or shows an empty panel, and each
 * non-empty list posts its size in the audit-number broadcast. A tap in the adapter records the
 * row index and sends one operate request. The status observer later removes that row, broadcasts
 * the smaller count and shows the empty panel once nothing is left. The recorded index and the
 * pending flag are the state shared between the tap callback and the reply.
 */
package com.eltaria.exercise.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.exercise.adapter.AuthorCheckUserAdapter;
import com.eltaria.exercise.bean.ExerciseMemberBean;
import com.eltaria.exercise.datasource.OfflineExerciseViewModel;
import com.eltaria.util.AppToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorCheckUserListFragment extends BaseFragment {

    private OfflineExerciseViewModel exerciseViewModel;
    private TextView emptyTv;
    private NestedScrollView emptyLl;
    private RecyclerView authorCheckUserRv;
    private AuthorCheckUserAdapter authorCheckUserAdapter;
    /**
     * Activity passed in through newInstance. Its id keys every list and operate request, and its
     * time status picks the text of the empty panel.
     */
    private OfflineExerciseDetailBean exerciseBean;
    /**
     * Row tapped most recently. The status observer reads it to know which row to drop.
     */
    private int operationUserIndex=0;
    /**
     * Set when an operate request goes out and cleared by the next status reply.
     */
    private boolean operationPending=false;

    /**
     * Stores the activity in the argument bundle under the key that initParams reads back, so it
     * is still there when the fragment is re-created.
     */
    public static AuthorCheckUserListFragment newInstance(OfflineExerciseDetailBean exerciseBean) {

        AuthorCheckUserListFragment fragment = new AuthorCheckUserListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("exerciseBean",exerciseBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        exerciseBean = (OfflineExerciseDetailBean) getArguments().getSerializable("exerciseBean");
    }

    @Override
    public void initViews(View view) {

        getTitleBarHelper().hideTitleBar();
        // The provider is scoped to this fragment, so this view model is a separate instance from
        // the one in the members tab, even though both use the same getters.
        exerciseViewModel = new ViewModelProvider(this,new OfflineExerciseViewModel.Factory(getActivity().getApplication())).get(OfflineExerciseViewModel.class);
        authorCheckUserRv = view.findViewById(R.id.authorCheckUserRv);
        emptyLl = view.findViewById(R.id.emptyLl);
        emptyTv = view.findViewById(R.id.emptyTv);
        authorCheckUserAdapter = new AuthorCheckUserAdapter(mContext);
        authorCheckUserRv.setLayoutManager(new LinearLayoutManager(mContext));

        authorCheckUserRv.setAdapter(authorCheckUserAdapter);

        exerciseViewModel.getExerciseUserObserver().observe(this, new Observer<List<ExerciseMemberBean>>() {
            @Override
            public void onChanged(List<ExerciseMemberBean> exerciseMemberBeans) {

                // A null list and an empty list both lead to the empty panel. No broadcast is sent
                // then, so the parent's badge keeps the count it last received.
                if(exerciseMemberBeans!=null&&exerciseMemberBeans.size()>0){
                    emptyLl.setVisibility(View.GONE);
                    authorCheckUserRv.setVisibility(View.VISIBLE);
                    authorCheckUserAdapter.setDataList(exerciseMemberBeans);
                    BroadcastManager.newBuilder(mContext, ".refresh.exercise.audit.number")
                            .withInt("auditNumber",exerciseMemberBeans.size())
                            .sendBroadCast();
                }else {
                    // Status 3 shows an under-review notice and status 4 a not-approved notice.
                    // Any other status leaves the text as the layout sets it.
                    if(exerciseBean.getTimeStatus()==3){
                        emptyTv.setText("您创建的活动正在审核中");
                    }else if(exerciseBean.getTimeStatus()==4){
                        emptyTv.setText("您创建的活动审核未通过");
                    }
                    emptyLl.setVisibility(View.VISIBLE);
                    authorCheckUserRv.setVisibility(View.GONE);
                }
            }
        });

        authorCheckUserAdapter.setUserOperationIf(new AuthorCheckUserAdapter.userOperation() {
            @Override
            public void operationUser(int index,int userId, int operation) {
                if(operationPending){
                    return;
                }
                operationUserIndex=index;
                // The index is already recorded when this returns early, but no request is sent
                // and the pending flag stays clear.
                if(exerciseBean == null){
                    return;
                }
                operationPending=true;
                // Operation 1 is sent as approve code 1. Every other value is sent as code 2, the
                // reject path.
                if(operation ==1){
                    MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_pending_agree");
                    exerciseViewModel.exerciseUserOperate(mContext,exerciseBean.getId(),userId,1);
                }else {
                    MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_pending_refuse");
                    exerciseViewModel.exerciseUserOperate(mContext,exerciseBean.getId(),userId,2);
                }
            }
        });
        exerciseViewModel.getExerciseUserStatusObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Cleared before the check below, so an empty reply still lets the next tap
                // through while leaving the list unchanged.
                operationPending=false;

                if(!TextUtils.isEmpty(s)){
                    AppToast.showShortText(mContext,"操作成功");
                    // The row comes out by the index saved when the action was tapped, so only one
                    // approve, reject or remove may be in flight; taps made before this reply
                    // arrives are ignored.
                    authorCheckUserAdapter.getDataList().remove(operationUserIndex);
                    authorCheckUserAdapter.notifyItemRemoved(operationUserIndex);
                    // Rebinds every row after the removed one. With 5 rows and index 1, the list
                    // drops to 4, so positions 1 to 3 (count 4 - 1 = 3) are refreshed and their
                    // shown positions match the shortened list.
                    authorCheckUserAdapter.notifyItemRangeChanged(operationUserIndex,authorCheckUserAdapter.getDataList().size()-operationUserIndex);
                    // Sends the new count so the parent's tab badge follows each removal.
                    BroadcastManager.newBuilder(mContext, ".refresh.exercise.audit.number")                                               .withInt("auditNumber",authorCheckUserAdapter.getDataList().size())
                            .sendBroadCast();

                    // After removals, this is the only path that shows the empty panel. The
                    // time-status text is not set here.
                    if(authorCheckUserAdapter.getDataList().size()<=0){
                        emptyLl.setVisibility(View.VISIBLE);
                        authorCheckUserRv.setVisibility(View.GONE);
                    }

                }

            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.fragment_author_check_user_list;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume requests the list again, so returning to this tab reloads it. Type 0 selects
        // pending members, and only the first page of 20 is asked for.
        if(exerciseBean !=null){
            Map<String, Object> params = new HashMap<>();
            params.put("id", exerciseBean.getId());
            params.put("type", "0");
            params.put("page", "1");
            params.put("size", "20");
            exerciseViewModel.getExerciseUserList(mContext,params);
        }


    }


}
