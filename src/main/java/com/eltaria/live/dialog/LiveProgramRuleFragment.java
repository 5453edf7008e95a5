/*
 * Shows the program rules inside LiveProgramDialog's container. The anchor flag from the arguments
 * chooses between the anchor text and the audience text. The know button asks the parent dialog to
 * hide this fragment, which lets the dialog show the same instance again later.
 */
package com.eltaria.live.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;

public class LiveProgramRuleFragment extends BaseFragment {
    private boolean isAnchor;
    TextView contentTv;
    TextView knowTv;
    /**
     * Rule text shown to anchors; TEXT_2 below is shown to audience members.
     */
    private final String TEXT_1 = "节目单是主播向岛友展示自己才艺的互动工具，岛友可以通过转盘和主播互动\n\n\n1、设置转盘节目5-10个\n2、点单即演： 收到岛友转盘点单，请立刻表演\n3、增加节目： 调整节目单？联系官方直播助手\n4、你的收益：岛友每次点单=送你1万金币礼物转盘收益实时累计进主播各榜\n\n\n引导岛友玩转节目单，开心直播，收益翻倍！";
    private final String TEXT_2 = "节目单是观众与主播的全新互动方式，观众可以通过转盘向主播发起才艺互动\n\n\n1、花1万金币，转盘抽节目!\n2、抽中什么，主播就表演什么!\n3、你的花费(1万金币)会作为礼物送给主播，并计入实时富豪榜。\n\n\n快来试试手气，让主播听你的!";

    public static LiveProgramRuleFragment newInstance(boolean isAnchor) {

        Bundle args = new Bundle();
        args.putBoolean("isAnchor", isAnchor);
        LiveProgramRuleFragment fragment = new LiveProgramRuleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initParams() {
        super.initParams();
        // Without arguments the flag stays false, so the audience text is shown.
        if (getArguments() != null) {
            isAnchor = getArguments().getBoolean("isAnchor", false);
        }
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        contentTv = rootView.findViewById(R.id.contentTv);
        knowTv = rootView.findViewById(R.id.knowTv);
        contentTv.setText(isAnchor ? TEXT_1 : TEXT_2);
        // The parent fragment is cast to LiveProgramDialog, so this fragment works only as a child
        // of that dialog; any other parent would throw a ClassCastException on tap.
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LiveProgramDialog) getParentFragment()).dismissRuleFragment();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_rule_program;
    }
}
