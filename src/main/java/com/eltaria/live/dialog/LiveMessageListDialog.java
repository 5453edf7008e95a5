/*
 * Bottom sheet that shows a list of MicActionBean items passed in the arguments under dataList and
 * forwards each row's button press to a listener supplied by the caller. initView, called by the
 * base sheet, reads the list, sets the height, binds the views and builds the adapter through
 * initRecycleView, which ends with a first updata. Callers register the listener with
 * setPayResultCallBack; without one, button presses are ignored.
 */
package com.eltaria.live.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.eltaria.R;
import com.eltaria.ktv.widget.dialog.BaseBottomSheetDialogFragment;
import com.eltaria.live.adapter.LiveMsgNoticeAdapter;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.util.DensityUtil;

import java.util.List;

/**
 *直播消息列表dialog
 */

public class LiveMessageListDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private TextView ktvCancelTV;
    private RecyclerView rvTransRoom;
    private LiveMsgNoticeAdapter adapter;
    private KtvTransClickListener mKtvTransClickListener;
    private List<MicActionBean> list;

    private void initRecycleView() {
        adapter = new LiveMsgNoticeAdapter(getContext());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        rvTransRoom.setLayoutManager(mLinearLayoutManager);
        ((SimpleItemAnimator) rvTransRoom.getItemAnimator()).setSupportsChangeAnimations(false);
        rvTransRoom.setAdapter(adapter);
        adapter.setOnItemClickListener(new LiveMsgNoticeAdapter.OnButtonClickListener() {
            @Override
            public void onClick(MicActionBean micActionBean, int position, int state) {
                if (mKtvTransClickListener != null) {
                    mKtvTransClickListener.onClick(micActionBean, position, state);
                }
            }
        });
        updata();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ktv_dialog_message_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be set before the sheet is shown, because the bundle is read without a
        // null check.
        list = (List) bundle.getParcelableArrayList("dataList");
        // Height is 87% of the value returned by getScreenDpHeight; e.g. 800 gives 696.
        setHeight((int) (DensityUtil.getScreenDpHeight(mContext) * 0.87f));
        setShowHeight(true);
        ktvCancelTV = rootView.findViewById(R.id.ktvCancelTV);
        rvTransRoom = rootView.findViewById(R.id.rvTransRoom);
        ktvCancelTV.setOnClickListener(this);
        initRecycleView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ktvCancelTV) {
            dismiss();
        }
    }

    public void setPayResultCallBack(KtvTransClickListener ktvTransClickListener) {
        this.mKtvTransClickListener = ktvTransClickListener;
    }

    public interface KtvTransClickListener {
        void onClick(MicActionBean data, int position, int isBan);
    }

    //刷新数据
    public void updata() {
        if (adapter != null && list != null) {
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        }
    }
}
