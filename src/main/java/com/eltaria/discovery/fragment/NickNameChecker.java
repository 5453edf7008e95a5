/*
 * Shows a dialog asking for a display name and, on confirm, passes a non-empty name to the view
 * model. Cancel and confirm both record an analytics event that carries the caller's operation
 * string.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.util.AppToast;

public class NickNameChecker {

    /**
     * Trims surrounding spaces before handing the name to the view model.
     */
    private static void createLifeShowName(Context context, String name, DiscoveryViewModel viewModel) {
        viewModel.createLifeShowName(context, name.trim());
    }

    //生活秀起昵称
    public static void dialogToCreateNickName(final Context context, final String operation, DiscoveryViewModel viewModel) {
        // The dialog is 80% of the screen wide and as tall as its content; the cancel button logs
        // an event and dismisses it.
        ADialog dialog = ADialog.newBuilder().with(context).width(0.8f).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .layoutId(R.layout.dialog_discovery_name_tips)
                .viewOnClickDismissListener(R.id.tv_cancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        MobAgentUtils.addAgent(context, 3, "discover_name_cancel",
                                new Pair<>("topic_name", "无"),
                                new Pair<>("page_name", "话题页"),
                                new Pair<>("operation", operation)
                        );
                    }
                }).create();
        dialog.show();
        final EditText etName = (EditText) dialog.findViewById(R.id.et_name);
        View tv_confirm = dialog.findViewById(R.id.tv_confirm);
        // Confirm is wired by hand rather than as a dismiss listener, so an empty field can keep
        // the dialog open.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(context, 3, "discover_name_finish",
                        new Pair<String, String>("topic_name", "无"),
                        new Pair<String, String>("page_name", "话题页"),
                        new Pair<String, String>("operation", operation)
                );
                // Only a non-empty field closes the dialog; otherwise it stays open and a toast
                // says the name cannot be empty.
                if (!TextUtils.isEmpty(etName.getText())) {
                    String name = etName.getText().toString();
                    CommonUtil.hideSoftInput(context, etName);
                    dialog.dismiss();
                    createLifeShowName(context, name, viewModel);
                } else {
                    AppToast.showCustomText1(context, "昵称不能为空");

                }
            }
        });
    }
}
