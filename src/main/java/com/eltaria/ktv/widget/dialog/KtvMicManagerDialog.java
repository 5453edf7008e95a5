/*
 * Shows the room's mic seats in a bottom sheet that cannot be dragged, and passes seat actions to
 * a listener set by the caller. The seat list comes from KTVRoomManager.getUserModelMap() and is
 * loaded by updata. updata runs during setup and again whenever the owner calls updataNotify. The
 * same pass decides whether the invite button or the full-room view is shown. Volume maps are
 * handed straight to the adapter. Clicks are reported through KtvManagerClickListener, so they
 * have no effect until setOnclickCallBack has supplied a listener.
 */
package com.eltaria.ktv.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.eltaria.R;
import com.eltaria.ktv.adapter.KtvMicManagerListAdapter;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class KtvMicManagerDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private TextView ktvCancelTV, micManagerInvisit, micManagerFull;
    private RecyclerView micManagerList;
    private KtvMicManagerListAdapter mKtvMicManagerListAdapter;
    /**
     * Null until setOnclickCallBack is called; both the row callbacks and the invite button check
     * it before use.
     */
    private KtvManagerClickListener mKtvManagerClickListener;

    /**
     * 回调
     */
    public interface KtvManagerClickListener {
        void onClick(int isModify, int index, UserInfo userModel);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ktv_dialog_mic_manager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setHeight((int) (DensityUtil.getScreenDpHeight(mContext) * 0.87f));
        setShowHeight(true);
        ktvCancelTV = (TextView) rootView.findViewById(R.id.ktvCancelTV);
        micManagerInvisit = (TextView) rootView.findViewById(R.id.micManagerInvisit);
        micManagerFull = (TextView) rootView.findViewById(R.id.micManagerFull);
        micManagerList = (RecyclerView) rootView.findViewById(R.id.micManagerList);
        ktvCancelTV.setOnClickListener(this);
        micManagerInvisit.setOnClickListener(this);
        initRecycleView();
    }

    private void initRecycleView() {
        mKtvMicManagerListAdapter = new KtvMicManagerListAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        micManagerList.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) micManagerList.getItemAnimator()).setSupportsChangeAnimations(false);
        micManagerList.setAdapter(mKtvMicManagerListAdapter);
        // Row clicks pass the adapter's isModify, index and user unchanged to the listener; the
        // sheet stays open.
        mKtvMicManagerListAdapter.setOntemClickListener(new KtvMicManagerListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int isModify, int index, UserInfo userModel) {
                if (mKtvManagerClickListener != null) {
                    mKtvManagerClickListener.onClick(isModify, index, userModel);
                }
            }
        });
        // Runs after the adapter is attached, and after initView has already found the invite and
        // full views, so their visibility is set on the first pass.
        updata();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //disable drag event
        mBehavior.setDraggable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ktvCancelTV:
                dismiss();
                break;
            case R.id.micManagerInvisit:
                if (mKtvManagerClickListener == null) return;
                // The invite button reports isModify 1 with index 0 and no user, then closes the
                // sheet. With no listener set, the click returns early and the sheet stays open.
                mKtvManagerClickListener.onClick(1, 0, null);
                dismissAllowingStateLoss();
                break;
        }

    }

    /**
     * 设置点击回调
     */
    public void setOnclickCallBack(KtvManagerClickListener callBack) {
        mKtvManagerClickListener = callBack;
    }

    /**
     * 刷新
     */
    public void updataNotify() {
         updata();

    }
    /**
     * Reloads the adapter from the room manager's current seat list and recounts free seats each
     * time it is called.
     */
    private  void updata(){
        ArrayList<UserInfo> userModelMap = KTVRoomManager.getInstance().getUserModelMap();
        mKtvMicManagerListAdapter.clearAndAddData(userModelMap);
        mKtvMicManagerListAdapter.notifyDataSetChanged();
        int isTake = 0;
        for (int i = 0; i < userModelMap.size(); i++) {
            UserInfo userModel = userModelMap.get(i);
            // A seat counts as taken if it has a user ID above zero or its mic is not open. For
            // example, 8 seats with 3 users and 1 empty seat with a closed mic give isTake 4.
            if (userModel.getUserID() > 0 || !userModel.isMicOpen()) {
                isTake ++;
            }
        }
        // Any seat left untaken shows the invite button (8 > 4 in the example above); when every
        // seat is taken, only the full view is shown.
        if (userModelMap.size() > isTake) {
            if(micManagerInvisit!=null){
                micManagerInvisit.setVisibility(View.VISIBLE);
            }
            if(micManagerFull!=null){
                micManagerFull.setVisibility(View.GONE);
            }

        } else {
            if(micManagerInvisit!=null){
                micManagerInvisit.setVisibility(View.GONE);
            }
            if(micManagerFull!=null){
                micManagerFull.setVisibility(View.VISIBLE);
            }

        }

    }
    /**
     * 更新音量大小列表
     */
    public void updateUserVolumeUpdated(HashMap<String, Float> volumeMap) {
        // Returns if the adapter has not been built yet, i.e. before initView has run.
        if (mKtvMicManagerListAdapter == null) return;
        mKtvMicManagerListAdapter.onUserVolumeUpdated(volumeMap);
    }
}
