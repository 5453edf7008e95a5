/*
 * Bottom-sheet dialog fragment that hosts program screens for a live room in a single container.
 * onCreate reads the anchor flag, list flag and room bean from the arguments. onCreateDialog then
 * builds a non-draggable sheet of fixed height and calls initView, which picks the child fragment
 * from those flags. A rule fragment can be stacked over that child in the same container, and the
 * rule fragment hides itself again through dismissRuleFragment. The flags must be read in
 * onCreate, before onCreateDialog, because initView relies on them.
 */
package com.eltaria.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.LiveAnchorProgramFragment;
import com.eltaria.live.LiveAudienceProgramFragment;
import com.eltaria.live.LiveProgramListFragment;
import com.eltaria.util.DensityUtil;

public class LiveProgramDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Chooses between the anchor screens and the audience screen; false when no arguments were
     * given.
     */
    private boolean isAnchor;
    /**
     * Only matters for anchors: true shows the program list, false the anchor program screen.
     */
    private boolean showList;
    private LiveListBean.ListsBean liveBean;
    private ViewGroup contentCl;
    private ViewGroup containerFl;

    /**
     * Created on the first rule tap and reused afterwards; it is hidden and shown rather than
     * removed.
     */
    private LiveProgramRuleFragment ruleFragment;

    private int peekHeight;//一开始显示的peekHeight
    private int maxHeight;//bottomsheet最大高度

    private void initView(View view) {
        contentCl = view.findViewById(R.id.contentCl);
        containerFl = view.findViewById(R.id.containerFl);
        view.findViewById(R.id.ruleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap adds the rule fragment on top of the current child, using add
                // rather than replace so the program screen underneath survives; later taps show
                // the hidden instance again.
                if (ruleFragment == null) {
                    ruleFragment = LiveProgramRuleFragment.newInstance(isAnchor);
                    getChildFragmentManager().beginTransaction().add(R.id.containerFl, ruleFragment).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().show(ruleFragment).commitAllowingStateLoss();
                }
            }
        });

        // Three outcomes: anchor with showList gives the list fragment, anchor without it gives
        // the anchor program fragment, and any audience member gets the audience fragment.
        if (isAnchor) {
            if (showList)
                getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveProgramListFragment.newInstance(liveBean)).commitAllowingStateLoss();
            else {
                getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveAnchorProgramFragment.newInstance(liveBean)).commitAllowingStateLoss();
            }
        } else {
            contentCl.setBackgroundResource(R.mipmap.icon_live_program_audience_bg);
            // The audience layout gets its own background and a 50dp top margin above the
            // container; the margin is changed on the existing params object before the first
            // layout pass.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) containerFl.getLayoutParams();
            params.topMargin = DensityUtil.dip2px(getContext(), 50);
            getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveAudienceProgramFragment.newInstance(liveBean)).commitAllowingStateLoss();
        }
    }

    /**
     * Shortcut that leaves showList false, so anchors get the anchor program screen.
     */
    public static LiveProgramDialog newInstance(boolean isAnchor, LiveListBean.ListsBean liveBean) {
        return newInstance(isAnchor, false, liveBean);
    }

    /**
     * The bundle keys here must match the keys read back in onCreate.
     */
    public static LiveProgramDialog newInstance(boolean isAnchor, boolean showList, LiveListBean.ListsBean liveBean) {
        LiveProgramDialog bottomSheetDialog = new LiveProgramDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveBean", liveBean);
        bundle.putBoolean("isAnchor", isAnchor);
        bundle.putBoolean("showList", showList);
        bottomSheetDialog.setArguments(bundle);
        return bottomSheetDialog;
    }

    /**
     * Hides rather than removes, so the next rule tap can show the same instance again; this does
     * nothing if rules were never opened.
     */
    public void dismissRuleFragment() {
        if (ruleFragment != null) {
            getChildFragmentManager().beginTransaction().hide(ruleFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        // Only cancelTv is registered with this listener, in onCreateDialog.
        if (view.getId() == R.id.cancelTv) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // If the arguments are missing, getArguments() is null, the exception is caught, and the
        // fields stay false and null.
        try {
            liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
            isAnchor = getArguments().getBoolean("isAnchor");
            showList = getArguments().getBoolean("showList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Peek and maximum use the same factor, so the sheet opens at its full allowed height; for
        // example, a 2000px screen gives (int) 1344.83, which is 1344px.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.67241379f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.67241379f);
        //设置bottomsheet 的peekHeight
        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View bottomSheetView = View.inflate(getContext(), R.layout.dialog_live_program, null);
        bottomSheetView.findViewById(R.id.cancelTv).setOnClickListener(this);
        bottomSheetDialog.setContentView(bottomSheetView);
        // The content view's parent is the sheet container; making it transparent lets the
        // layout's own background show.
        View root = (View) bottomSheetView.getParent();
        root.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        //是否允许拖拽
        bottomSheetDialog.getBottomSheetBehavior().setDraggable(false);
        // Once shown, the sheet's height is set to wrap content so the container follows the
        // layout's size.
        bottomSheetDialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.eltaria.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bottomSheet.setLayoutParams(layoutParams);
            }
        });
        // Runs after setContentView, so the views it looks up already belong to the dialog; child
        // transactions allow state loss and do not throw if state was already saved.
        initView(bottomSheetView);
        return bottomSheetDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
