/*
 * Lists, in a bottom sheet, the users who hold a mic seat other than index 0, and passes the
 * tapped user to a listener. The list and the on-mic count are built once in initRecycleView from
 * KTVRoomManager.getUserModelMap(), and nothing here rebuilds them while the sheet is open. A tap
 * does not close the sheet.
 */
package com.eltaria.ktv.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.eltaria.R;
import com.eltaria.ktv.adapter.KtvTransRoomListAdapter;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class KtvTransRoomDialog  extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private TextView ktvCancelTV;
    private RecyclerView rvTransRoom;
    private KtvTransRoomListAdapter mKtvTransRoomListAdapter;
    private KtvTransClickListener mKtvTransClickListener;
    private TextView micNumTv;

    /**
     * 回调
     */
    public interface KtvTransClickListener {
        void onTransfrom(UserInfo bean);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ktv_dialog_trans_room;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setHeight((int) (DensityUtil.getScreenDpHeight(mContext) * 0.87f));
        setShowHeight(true);
        ktvCancelTV = (TextView) rootView.findViewById(R.id.ktvCancelTV);
        rvTransRoom = (RecyclerView) rootView.findViewById(R.id.rvTransRoom);
        micNumTv = (TextView) rootView.findViewById(R.id.micNumTv);
        ktvCancelTV.setOnClickListener(this);
        initRecycleView();
    }

    private void initRecycleView() {
        mKtvTransRoomListAdapter = new KtvTransRoomListAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvTransRoom.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rvTransRoom.getItemAnimator()).setSupportsChangeAnimations(false);
        rvTransRoom.setAdapter(mKtvTransRoomListAdapter);
        mKtvTransRoomListAdapter.setOnTranstemClickListener(new KtvTransRoomListAdapter.OnSongItemClickListener() {
            @Override
            public void onClick(UserInfo bean) {
                // The tapped user is passed on only if setPayResultCallBack has supplied a
                // listener; otherwise the tap is ignored.
                if (mKtvTransClickListener != null) {
                    mKtvTransClickListener.onTransfrom(bean);
                }
            }
        });
        // Builds a new list so the manager's seat list itself is not changed; a null seat list
        // leaves it empty.
        List<UserInfo> list =new ArrayList<>();
        ArrayList<UserInfo> userModelList = KTVRoomManager.getInstance().getUserModelMap();
        if(userModelList!=null){
            for (UserInfo user:userModelList){
                // Keeps only users on seat index 0 excluded and with an ID above zero. For
                // example, seats with (index 0, id 5), (1, 9) and (2, 0) keep only the user with
                // id 9.
                if(user.getMicIndex()!=0&&user.getUserID()>0){
                    list.add(user);
                }
            }
        }
        mKtvTransRoomListAdapter.clearAndAddData(list);
        // The count label shows the filtered size, so seat 0 and empty seats are not counted.
        micNumTv.setText("在麦人数 " + list.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ktvCancelTV:
                dismiss();
                break;
        }

    }

    /**
     * 设置点击回调
     */
    public void setPayResultCallBack(KtvTransClickListener callBack) {
        mKtvTransClickListener = callBack;
    }

}
