/*
 * Shows a one-button notice about red envelopes when entering a group, built through the ADialog
 * builder with a dismiss listener supplied by the caller. The body is assembled as an HTML string
 * in which two spans are coloured by font tags, and it is rendered through HtmlUtil.fromHtml.
 * Analytics events are logged when the view is fetched and when the confirm button is tapped.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.html.HtmlUtil;

public class GroupNewBonusTipsDialog {
    public static void showNewTisDialog(Context context, OnDismissListener onDismissListener) {
        // The font tags only take effect because the joined string is passed through
        // HtmlUtil.fromHtml below, not set as plain text.
        StringBuffer buffer = new StringBuffer();
        buffer.append("该群发出的红包可能为")
                .append("<font color='#FF5F55'>“红包游戏”</font>")
                .append("领取后可能需要发出")
                .append("<font color='#FF5F55'>更大额的红包请谨慎领取</font>");
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_v3_base_know)
                .viewText(R.id.titleTv, "进群提示")
                .viewText(R.id.tvContent, HtmlUtil.fromHtml(buffer.toString()))
                .viewText(R.id.tvConfirm, "我知道了")
                .width(0.8f)
                .onDismissListener(onDismissListener)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View inflate, DismissController dismissController) {
                        MobAgentUtils.addAgent(context, "xqd_show_group_redenvelope_popup");
                        TextView tvContent = inflate.findViewById(R.id.tvContent);
                        // Left-aligns the body horizontally while keeping it vertically centred,
                        // overriding the layout's gravity after the text has been bound.
                        tvContent.setGravity(Gravity.LEFT|Gravity.CENTER);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_click_group_redenvelope_popup");
                    }
                })
                .show();
    }
}
