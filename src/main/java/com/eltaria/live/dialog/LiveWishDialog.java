/*
 * Bottom-sheet dialog showing a live room's wishes. It hosts one of three child fragments in
 * containerFl, chosen by role and room state, plus a toggleable rule overlay. newInstance packs
 * the room bean and anchor flag, onCreate unpacks them, and onCreateDialog builds a non-draggable
 * sheet and calls initView, which picks the title image and commits the child fragment. The rule
 * overlay is added on top of the same container and removed either by tapping the rule text again
 * or through dismissRuleFragment. Both paths keep ruleFragment and ruleTv's visibility in step.
 */
package com.eltaria.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.LiveAnchorWishFragment;
import com.eltaria.live.LiveAudienceWishFragment;
import com.eltaria.live.LiveWishCreateFragment;
import com.eltaria.util.DensityUtil;

/**
 * 用户心愿与主播心愿
 */
public class LiveWishDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Made invisible while the rule overlay is shown and visible again when it is removed.
     */
    private View ruleTv;
    private ViewGroup contentCl;
    private ViewGroup containerFl;
    private ImageView titleIv;
    private int peekHeight;
    private int maxHeight;

    /**
     * 房间信息
     */
    private LiveListBean.ListsBean liveBean;
    /**
     * 是否主播
     */
    private boolean isAnchor;

    /**
     * Non-null exactly while the rule overlay is added, so it serves as the toggle state.
     */
    private LiveWishRuleFragment ruleFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // If the arguments are missing, the exception is caught and the fields keep their
        // defaults: a null bean and isAnchor false, which leads to the audience branch.
        try {
            liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
            isAnchor = getArguments().getBoolean("isAnchor");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // findFragmentById returns the most recently added fragment in containerFl, so while the
        // rule overlay is on top the dialog simply closes.
        if (v.getId() == R.id.cancelTv) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.containerFl);
            // If the create fragment has its selection page open, only that page is closed and the
            // dialog stays.
            if (fragment != null && fragment instanceof LiveWishCreateFragment) {
                LiveWishCreateFragment fragment1 = (LiveWishCreateFragment) fragment;
                if (fragment1.isShowSelectFragment()) {
                    fragment1.removeSelectFragment();
                    return;
                }
            }
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // For example, a 2000 px screen gives (int) 1403.94 = 1403 px for both heights.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.70197046f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.70197046f);
        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.dialog_live_wish, null);
        view.findViewById(R.id.cancelTv).setOnClickListener(this);
        bottomSheetDialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomSheetDialog.getBottomSheetBehavior().setDraggable(false);
        bottomSheetDialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                // Unlike the peek and max heights,
                // the shown sheet sizes to its content.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bottomSheet.setLayoutParams(params);
            }
        });
        initView(view);
        return bottomSheetDialog;
    }

    private void initView(View view) {
        contentCl = view.findViewById(R.id.contentCl);
        containerFl = view.findViewById(R.id.containerFl);
        ruleTv = view.findViewById(R.id.ruleTv);
        titleIv = view.findViewById(R.id.titleIv);
        ruleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ruleFragment == null) {
                    ruleFragment = LiveWishRuleFragment.newInstance(isAnchor);
                    // commitAllowingStateLoss does not throw if it runs after state is saved; in
                    // that case the overlay is not restored.
                    getChildFragmentManager().beginTransaction().add(R.id.containerFl, ruleFragment).commitAllowingStateLoss();
                    // INVISIBLE keeps the rule text's space in the layout while the overlay is
                    // shown.
                    ruleTv.setVisibility(View.INVISIBLE);
                } else {
                    getChildFragmentManager().beginTransaction().remove(ruleFragment).commitAllowingStateLoss();
                    ruleFragment = null;
                    ruleTv.setVisibility(View.VISIBLE);
                }

            }
        });
        if (isAnchor) {
            titleIv.setImageResource(R.mipmap.icon_live_anchor_wish_title);
            // An anchor whose room has an id above 0 and a non-empty wish list sees the running
            // wishes. Otherwise, for example with id 0 or an empty list, the anchor gets the
            // create form.
            if (liveBean.getId() > 0 && liveBean.wishStartBean != null && liveBean.wishStartBean.wishlist != null && !liveBean.wishStartBean.wishlist.isEmpty()) {
                getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveAnchorWishFragment.newInstance(liveBean)).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveWishCreateFragment.newInstance(liveBean)).commitAllowingStateLoss();
            }
        } else {
            titleIv.setImageResource(R.mipmap.icon_live_audience_wish_title);
            // Audiences always get the audience view, whatever the room state.
            getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveAudienceWishFragment.newInstance(liveBean)).commitAllowingStateLoss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The bean travels through the arguments as a Serializable; the keys must match onCreate.
     */
    public static LiveWishDialog newInstance(boolean isAnchor, LiveListBean.ListsBean liveBean) {
        LiveWishDialog fragment = new LiveWishDialog();
        Bundle args = new Bundle();
        args.putSerializable("liveBean", liveBean);
        args.putBoolean("isAnchor", isAnchor);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by LiveWishRuleFragment's know button; does nothing when no overlay is shown.
     */
    public void dismissRuleFragment() {
        if (ruleFragment != null) {
            getChildFragmentManager().beginTransaction().remove(ruleFragment).commitAllowingStateLoss();
            ruleFragment = null;
            ruleTv.setVisibility(View.VISIBLE);
        }
    }
}
