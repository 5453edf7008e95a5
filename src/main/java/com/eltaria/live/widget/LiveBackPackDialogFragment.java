/*
 * A bottom-sheet dialog that hosts a live room's backpack list. newInstance stores the room bean
 * and the anchor flag in the arguments, and onCreate reads them back. onCreateDialog sizes the
 * sheet from the bean's backPackSize, inflates the frame, wires the cancel and edit buttons, and
 * then calls initView. initView commits the anchor or audience child fragment into containerFl.
 * updateGoodsTv must be assigned before initView runs, so that audience mode can hide it.
 */
package com.eltaria.live.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.LiveAnchorPackFragment;
import com.eltaria.live.LiveAudiencePackFragment;
import com.eltaria.util.DensityUtil;

public class LiveBackPackDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateDialog; it acts as the edit toggle in anchor mode.
     */
    private TextView updateGoodsTv;
    private LiveListBean.ListsBean liveBean;
    private boolean isAnchor;

    private int peekHeight;
    private int maxHeight;
    /**
     * Set only in anchor mode; while it is null the edit button does nothing.
     */
    private LiveAnchorPackFragment anchorPackFragment;
    /**
     * Flipped by each edit click; the label reads "完成" while it is on and "修改" while it is off.
     */
    private boolean isRemoveMode = false;

    public LiveBackPackDialogFragment() {
    }

    /**
     * The child goes into containerFl inside the dialog's own view. commitAllowingStateLoss lets
     * the commit go through even after state has been saved.
     */
    private void initView(final View view) {
        if (isAnchor) {
            anchorPackFragment = LiveAnchorPackFragment.newInstance(liveBean);
            getChildFragmentManager().beginTransaction().replace(R.id.containerFl, anchorPackFragment).commitAllowingStateLoss();
        } else {
            if (updateGoodsTv != null)
                updateGoodsTv.setVisibility(View.GONE);
            getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveAudiencePackFragment.newInstance(liveBean)).commitAllowingStateLoss();
        }
    }

    public static LiveBackPackDialogFragment newInstance(boolean isAnchor, LiveListBean.ListsBean bean) {
        Bundle args = new Bundle();
        LiveBackPackDialogFragment fragment = new LiveBackPackDialogFragment();
        Bundle bundle = new Bundle();
        // The bean is stored as Serializable, so its class must implement it for the bundle to be
        // usable.
        bundle.putSerializable("liveBean", bean);
        bundle.putBoolean("isAnchor", isAnchor);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setDialogConfig(CustomBottomSheetDialog dialog) {
        Window window = dialog.getWindow();
        window.findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = peekHeight;
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(peekHeight);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button dismisses; other clicks routed here are ignored.
        if (v.getId() == R.id.cancelTv) dismiss();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // If reading fails, for example when there are no arguments, liveBean stays null and
        // isAnchor stays false, which gives the audience view.
        try {
            liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
            isAnchor = getArguments().getBoolean("isAnchor");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Three or more backpack items get the taller sheet. On a 1000 px screen that is 881 px,
        // against 666 px for the shorter one, after truncation to int.
        if (liveBean != null && liveBean.backPackSize >= 3) {
            peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.8817734f);
            maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.8817734f);
        } else {
            peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6666667f);
            maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6666667f);
        }
        // Peek and max heights are equal, so the sheet opens at a single fixed height.
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), this.getTheme(), peekHeight, maxHeight);
        final View view = View.inflate(getContext(), R.layout.dialog_live_backpack, null);
        updateGoodsTv = view.findViewById(R.id.updateGoodsTv);
        view.findViewById(R.id.cancelTv).setOnClickListener(this);
        updateGoodsTv.setOnClickListener(v -> {
            if (anchorPackFragment != null) {
                isRemoveMode = !isRemoveMode;
                anchorPackFragment.setRemoveMode(isRemoveMode);
                updateGoodsTv.setText(isRemoveMode ? "完成" : "修改");
            }
        });
        dialog.setContentView(view);

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // With dragging off, the sheet cannot be pulled down to close or to change size; the
        // cancel button is the in-layout way out.
        dialog.getBottomSheetBehavior().setDraggable(false);
        // Once the dialog is shown, maxHeight is applied again to the sheet's frame.
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = maxHeight;
                bottomSheet.setLayoutParams(layoutParams);
            }
        });
        initView(view);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
