/*
 * Shows a bottom-sheet dialog that hosts KtvGroupFragment for one room. newInstance stores the
 * RoomInfo in the arguments, onCreate reads it back, and onCreateDialog sizes the sheet, inflates
 * its layout and places the child fragment in it, so the room reaches the child only through that
 * chain.
 */
package com.eltaria.ktv.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.ktv.bean.RoomInfo;

/**
 * description：背包view
 */

public class KtvBackPackDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private int peekHeight;
    private int maxHeight;
    private float scaledDensity;
    private RoomInfo roomInfo;

    private void initView(View v) {
        // The child fragment goes into containerFl through the child fragment manager, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.containerFl, KtvGroupFragment.newInstance(roomInfo))
                .commitAllowingStateLoss();
    }

    /**
     * Use this factory rather than the constructor, so the room is kept in the arguments under the
     * key "roomInfo" that onCreate reads, and the arguments are restored when Android recreates
     * the fragment.
     */
    public static KtvBackPackDialogFragment newInstance(RoomInfo roomInfo) {
        KtvBackPackDialogFragment fragment = new KtvBackPackDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomInfo", roomInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setDialogConfig(CustomBottomSheetDialog dialog) {
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout frameLayout = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.height = (peekHeight);//设置高度
            frameLayout.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
            behavior.setPeekHeight(peekHeight);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the cancel text view is given this listener, and a click on it closes the dialog.
        if (view.getId() == R.id.liveGroupCancelTV) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        try {
            // With no arguments, the resulting exception is caught and printed; either way,
            // roomInfo may end up null and is passed as is to the child fragment.
            roomInfo = (RoomInfo) getArguments().getSerializable("roomInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Both heights are 375 scaled pixels converted with scaledDensity, so they follow the
        // user's font scale; for example, scaledDensity 3.0 gives 1125 px for peek and maximum
        // height.
        peekHeight = (int) (375 * scaledDensity);
        maxHeight = (int) (375 * scaledDensity);

        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.dialog_ktv_backpack, null);
        view.findViewById(R.id.liveGroupCancelTV).setOnClickListener(this);
        bottomSheetDialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        initView(view);

        return bottomSheetDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
