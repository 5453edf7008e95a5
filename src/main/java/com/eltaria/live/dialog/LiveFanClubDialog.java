/*
 * Bottom sheet for a live room's fan club screen that records an analytics event and hosts either
 * the anchor or the audience fan club fragment, chosen by the isAnchor argument. onCreate restores
 * the room bean and the flag from the arguments. onCreateDialog builds the sheet, makes it wrap
 * its content when shown and calls initView to fill the container.
 */
package com.eltaria.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.LiveAnchorFanClubFragment;
import com.eltaria.live.LiveAudienceFanClubFragment;

/**
 * 直播间-粉丝团
 */
public class LiveFanClubDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private int peekHeight;
    private int maxHeight;

    private LiveListBean.ListsBean liveBean;
    private boolean isAnchor;

    private void initView(View root) {
        // The event is sent each time the sheet's views are built, before the child fragment is
        // added.
        MobAgentUtils.addAgent(getContext(), "xqd_fanclub_fanclubpage_enter");

        // replace with commitAllowingStateLoss leaves exactly one fan club fragment in
        // containerFl, and it still commits if the host's state was already saved.
        if (isAnchor) {
            getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveAnchorFanClubFragment.newInstance
                    (liveBean)).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveAudienceFanClubFragment
                    .newInstance(liveBean)).commitAllowingStateLoss();
        }
    }

    public static LiveFanClubDialog newInstance(boolean isAnchor, LiveListBean
            .ListsBean liveBean) {
        LiveFanClubDialog fragment = new LiveFanClubDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("liveBean", liveBean);
        bundle.putBoolean("isAnchor", isAnchor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelTv) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // Missing or malformed arguments are printed and leave liveBean null and isAnchor false.
        try {
            liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
            isAnchor = getArguments().getBoolean("isAnchor");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.dialog_live_fanclub, null);
        // After the content is set, its parent container is made transparent so only the layout's
        // own background shows.
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android
                .R.color.transparent));
        // Dragging is turned off, so the sheet cannot be swiped down.
        dialog.getBottomSheetBehavior().setDraggable(false);

        //view 动态获取高度
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                // Once the dialog is shown, the sheet's height is reset to wrap its content.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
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
