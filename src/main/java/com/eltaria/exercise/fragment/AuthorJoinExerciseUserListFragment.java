/*
 * Lists the members already in one offline activity and lets its author remove them after a
 * confirmation dialog. onResume asks a view model scoped to this fragment for the first page of
 * members, and the list observer loads non-empty results into the adapter. A remove tap stores the
 * row index and opens the dialog. Only the confirm button sends the operate request, and a
 * non-empty status reply removes the stored row from the adapter. The stored index is the only
 * state linking the tap to that reply.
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

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.exercise.adapter.AuthorJoinExerciseUserAdapter;
import com.eltaria.exercise.bean.ExerciseMemberBean;
import com.eltaria.exercise.datasource.OfflineExerciseViewModel;
import com.eltaria.util.AppToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorJoinExerciseUserListFragment extends BaseFragment {

    private OfflineExerciseViewModel exerciseViewModel;
    private TextView emptyTv;
    private NestedScrollView emptyLl;
    private RecyclerView authorJoinUserRv;
    private AuthorJoinExerciseUserAdapter joinExerciseUserAdapter;
    private OfflineExerciseDetailBean exerciseBean;
    /**
     * Set on every remove tap, before the user confirms. The status observer reads it to pick the
     * row to drop.
     */
    private int operationUserIndex=0;


    public static AuthorJoinExerciseUserListFragment newInstance(OfflineExerciseDetailBean exerciseBean) {

        AuthorJoinExerciseUserListFragment fragment = new AuthorJoinExerciseUserListFragment();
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
        exerciseViewModel = new ViewModelProvider(this,new OfflineExerciseViewModel.Factory(getActivity().getApplication())).get(OfflineExerciseViewModel.class);

        authorJoinUserRv = view.findViewById(R.id.authorJoinUserRv);
        emptyLl = view.findViewById(R.id.emptyLl);
        emptyTv = view.findViewById(R.id.emptyTv);
        joinExerciseUserAdapter = new AuthorJoinExerciseUserAdapter(mContext);
        authorJoinUserRv.setLayoutManager(new LinearLayoutManager(mContext));

        authorJoinUserRv.setAdapter(joinExerciseUserAdapter);

        exerciseViewModel.getExerciseUserObserver().observe(this, new Observer<List<ExerciseMemberBean>>() {
            @Override
            public void onChanged(List<ExerciseMemberBean> exerciseMemberBeans) {

                // A null or empty result is ignored, so the adapter keeps whatever list it last
                // held and this screen never switches to its empty panel.
                if(exerciseMemberBeans!=null&&exerciseMemberBeans.size()>0){
                    joinExerciseUserAdapter.setDataList(exerciseMemberBeans);

                }

            }
        });

        joinExerciseUserAdapter.setUserOperationIf(new AuthorJoinExerciseUserAdapter.userOperation() {
            @Override
            public void operationUser(int index,int userId, int operation) {


                // Without an activity no dialog opens, and the stored index stays as it was.
                if(exerciseBean == null){
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_number_remove");
                // Set before the dialog opens so that the reply, which can only come after
                // confirmation, finds it. Cancelling leaves it set but sends nothing.
                operationUserIndex=index;
                removeUserDialogShow(exerciseBean.getId(),userId);

            }
        });
        exerciseViewModel.getExerciseUserStatusObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                // No pending flag guards this screen, so the row removed is the one from the
                // latest tap that opened a dialog.
                if(!TextUtils.isEmpty(s)){
                    AppToast.showShortText(mContext,"操作成功");
                    joinExerciseUserAdapter.getDataList().remove(operationUserIndex);
                    joinExerciseUserAdapter.notifyItemRemoved(operationUserIndex);
                    // Rebinds the rows that moved up. With 4 rows and index 0, 3 rows remain and
                    // positions 0 to 2 are refreshed.
                    joinExerciseUserAdapter.notifyItemRangeChanged(operationUserIndex,joinExerciseUserAdapter.getDataList().size()-operationUserIndex);

                }

            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.fragment_author_join_exercise_user;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        if(exerciseBean !=null){
            Map<String, Object> params = new HashMap<>();
            params.put("id", exerciseBean.getId());
            // Type 1 selects members already in the activity, where the pending tab uses type 0.
            // Each resume reloads page 1 with a size of 20.
            params.put("type", "1");
            params.put("page", "1");
            params.put("size", "20");
            exerciseViewModel.getExerciseUserList(mContext,params);
        }


    }


    /**
     * Builds a dialog that neither the back key nor an outside touch can close, so only cancel or
     * confirm dismisses it. Confirm sends operation code 3 for the given activity id and account.
     */
    public void removeUserDialogShow(int id, int accountId){
        ADialog.newBuilder()
                .cancelable( false )
                .outsideTouchable( false )
                .layoutId( R.layout.dialog_cancel_confirm_r16 )
                .backCancelable( false )
                .viewText( R.id.titleTv, "温馨提示" )
                .viewText( R.id.tvContent,"确认将其移出该活动吗？" )
                .viewText( R.id.tvCancel,"取消" )
                .viewText( R.id.tvConfirm, "确认")
                .viewOnClickDismissListener( R.id.tvCancel, null )
                .viewOnClickDismissListener( R.id.tvConfirm, (view , view1) ->
                        exerciseViewModel.exerciseUserOperate(mContext,id,accountId,3) )
                .with(mContext)
                .width( 0.8f )
                .show();
    }


}
