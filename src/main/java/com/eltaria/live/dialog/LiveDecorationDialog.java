/*
 * Bottom sheet for a live room's decoration screen that hosts either the anchor or the audience
 * decoration fragment, chosen by the isAnchor argument. onCreate reads the room bean and the flag
 * from the arguments. onCreateDialog builds the sheet at a fixed fraction of the screen height,
 * and initView then fills its container. Dragging is turned off, and backIv dismisses the sheet.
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
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.LiveAnchorDecorationFragment;
import com.eltaria.live.LiveAudienceDecorationFragment;
import com.eltaria.util.DensityUtil;

/**
 * 直播间-装扮
 */
public class LiveDecorationDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Both heights come from the same screen fraction in onCreateDialog and are passed to
     * CustomBottomSheetDialog.
     */
    private int peekHeight;
    private int maxHeight;

    private LiveListBean.ListsBean liveBean;
    private boolean isAnchor;

    private void initView(View root) {
        root.findViewById(R.id.backIv).setOnClickListener(this);

        // replace swaps out anything already in containerFl, and commitAllowingStateLoss lets the
        // commit run even if the host's state was already saved.
        if (isAnchor) {
            getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveAnchorDecorationFragment.newInstance
                    (liveBean)).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.containerFl, LiveAudienceDecorationFragment.newInstance
                    (liveBean)).commitAllowingStateLoss();
        }
    }

    public static LiveDecorationDialog newInstance(boolean isAnchor, LiveListBean
            .ListsBean liveBean) {
        LiveDecorationDialog fragment = new LiveDecorationDialog();
        Bundle bundle = new Bundle();
        // The bean travels as a Serializable under "liveBean", and onCreate casts it back to
        // LiveListBean.ListsBean.
        bundle.putSerializable("liveBean", liveBean);
        bundle.putBoolean("isAnchor", isAnchor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backIv) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // Any failure while reading the arguments, such as missing arguments, is printed and
        // leaves liveBean null and isAnchor false.
        try {
            liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
            isAnchor = getArguments().getBoolean("isAnchor");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Example: a real screen height of 2000 px gives 2000 × 0.63300490 = 1266.0098, truncated
        // to 1266 px.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.63300490f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.63300490f);
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.dialog_live_decoration, null);
        // After the content is set, its parent container is made transparent so only the layout's
        // own background shows.
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android
                .R.color.transparent));

        dialog.getBottomSheetBehavior().setDraggable(false);

        //view 动态获取高度
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                // Once the dialog is shown, the sheet's height is reset to wrap its content
                // instead of keeping a fixed size.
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
