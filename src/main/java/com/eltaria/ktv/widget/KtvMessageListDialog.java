/*
 * A bottom sheet that lists mic action entries taken from the static
 * KTVRoomActivity.mMicActionList. initView sizes the sheet, finds its views and builds the list.
 * Item clicks are forwarded to the listener given to setPayResultCallBack, and the cancel text
 * dismisses the sheet. updata can be called again to reload the list from the static field.
 */
package com.eltaria.ktv.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.eltaria.R;
import com.eltaria.ktv.KTVRoomActivity;
import com.eltaria.ktv.adapter.ktvMessageListAdapter;
import com.eltaria.ktv.widget.dialog.BaseBottomSheetDialogFragment;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.util.DensityUtil;

public class KtvMessageListDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private TextView ktvCancelTV;
    private KtvTransClickListener mKtvTransClickListener;
    private ktvMessageListAdapter mktvMessageAdapter;
    private RecyclerView rvTransRoom;

    private void initRecycleView() {
        mktvMessageAdapter = new ktvMessageListAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvTransRoom.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rvTransRoom.getItemAnimator()).setSupportsChangeAnimations(false);
        rvTransRoom.setAdapter(mktvMessageAdapter);
        mktvMessageAdapter.setOnItemClickListener(new ktvMessageListAdapter.OnButtonClickListener() {
            @Override
            public void onClick(MicActionBean data, int pos, int actionType) {
                // The listener is read at click time, so it may be set before or after the sheet
                // is shown; without one, clicks do nothing.
                if (mKtvTransClickListener != null)
                    mKtvTransClickListener.onClick(data, pos, actionType);
            }
        });
        // This fills the list as soon as the adapter is attached, so the sheet opens with current
        // data.
        updata();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ktv_dialog_message_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The height is 87 percent of the value that DensityUtil.getScreenDpHeight returns for
        // this context.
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

    public void setPayResultCallBack(KtvTransClickListener mKtvTransClickListener) {
        this.mKtvTransClickListener = mKtvTransClickListener;
    }

    /**
     * This does nothing until initRecycleView has created the adapter, or while the static list is
     * null; the previous contents then stay on screen.
     */
    public void updata() {
        if (mktvMessageAdapter != null) {
            if (KTVRoomActivity.mMicActionList != null) {
                mktvMessageAdapter.setDataList(KTVRoomActivity.mMicActionList);
                mktvMessageAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface KtvTransClickListener {
        void onClick(MicActionBean data, int pos, int actionType);
    }
}
