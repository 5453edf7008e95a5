/*
 * A bottom-sheet dialog that hosts LiveAnchorPreparPackFragment with a list of groups and a list
 * of goods. Both newInstance overloads store their groups under the "islandBean" key: one overload
 * stores a single bean and the other stores a list. onCreate turns whichever it finds into
 * islandBeanList and islandBean, and reads goodsBeanList. After that, both lists are non-null
 * whether the arguments were missing, odd or failed to read. onCreateDialog then fixes the sheet
 * at two thirds of the screen height, hides the edit button, wires cancel and commits the child
 * fragment with both lists.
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
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.live.LiveAnchorPreparPackFragment;
import com.eltaria.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveBackPackPreparDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Holds the single bean given, or the first element of a list, or null when there is none.
     */
    private IslandBean islandBean;
    /**
     * Never null after onCreate; a single bean becomes a one-item ArrayList.
     */
    private List<IslandBean> islandBeanList;
    /**
     * Never null after onCreate; a missing list becomes an empty ArrayList.
     */
    private List<LiveGoodsBean> goodsBeanList;

    private int peekHeight;
    private int maxHeight;

    public LiveBackPackPreparDialogFragment() {
    }

    private void initView(final View view) {
        // Runs from onCreateDialog, after onCreate has guaranteed both lists are non-null.
        getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveAnchorPreparPackFragment.newInstance(islandBeanList,goodsBeanList)).commitAllowingStateLoss();
    }

    public static LiveBackPackPreparDialogFragment newInstance(IslandBean islandBean, List<LiveGoodsBean> goodsBeanList) {
        LiveBackPackPreparDialogFragment fragment = new LiveBackPackPreparDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("islandBean", islandBean);
        // The cast throws ClassCastException at runtime if the List implementation is not
        // Serializable; an ArrayList passes.
        bundle.putSerializable("goodsBeanList", (Serializable) goodsBeanList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LiveBackPackPreparDialogFragment newInstance(List<IslandBean> islandBeanList, List<LiveGoodsBean> goodsBeanList) {
        LiveBackPackPreparDialogFragment fragment = new LiveBackPackPreparDialogFragment();
        Bundle bundle = new Bundle();
        // Uses the same key as the single-bean overload, so onCreate has to check the stored
        // object's type.
        bundle.putSerializable("islandBean", (Serializable) islandBeanList);
        bundle.putSerializable("goodsBeanList", (Serializable) goodsBeanList);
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
        if (v.getId() == R.id.cancelTv) dismiss();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);

        try {
            // the "islandBean" argument holds either a single IslandBean or a list of them
            Object islandArg = getArguments().getSerializable("islandBean");
            // A single bean becomes a one-item list that the child fragment may change.
            if (islandArg instanceof IslandBean) {
                // The instanceof test has already ruled out null here.
                islandBean = (IslandBean) islandArg;
                if (islandBean != null)
                    islandBeanList = new ArrayList<>(Collections.singletonList(islandBean));
                else islandBeanList = new ArrayList<>();
            } else if (islandArg instanceof List) {
                // This cast is unchecked, so a list holding other element types is only caught
                // later, when the child reads its items.
                islandBeanList = (List<IslandBean>) islandArg;
                if (islandBeanList != null && !islandBeanList.isEmpty())
                    islandBean = islandBeanList.get(0);
                else islandBean = null;
            }else{
                // A missing key or any other type falls back to no selected group and an empty
                // list.
                islandBean = null;
                islandBeanList = new ArrayList<>();
            }
            // A missing goods entry yields null here, which is replaced by an empty list below.
            goodsBeanList = (List<LiveGoodsBean>) getArguments().getSerializable("goodsBeanList");
        } catch (Exception e) {
            // A failure part-way, such as having no arguments at all, leaves some fields unset;
            // the checks below still make both lists non-null.
            e.printStackTrace();
        }
        // These checks run outside the try, so they apply even after an exception.
        if (islandBeanList == null) islandBeanList = new ArrayList<>();
        if (goodsBeanList == null) goodsBeanList = new ArrayList<>();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Peek and max heights are equal, so a 1000 px screen gives a fixed 666 px sheet after
        // truncation.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6666667f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6666667f);
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), this.getTheme(), peekHeight, maxHeight);
        final View view = View.inflate(getContext(), R.layout.dialog_live_backpack, null);
        TextView updateGoodsTv = view.findViewById(R.id.updateGoodsTv);
        // This layout's edit button has no role here, so it is hidden.
        if (updateGoodsTv != null)
            updateGoodsTv.setVisibility(View.GONE);
        view.findViewById(R.id.cancelTv).setOnClickListener(this);
        dialog.setContentView(view);

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // With dragging off, the sheet cannot be swiped away; cancel dismisses it.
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
