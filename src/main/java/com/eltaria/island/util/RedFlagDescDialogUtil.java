package com.eltaria.island.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.ViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;

/**
 * Explains a group's red flag: the flag's logo, and a link to the red-flag group rules (the page
 * the red-flag group list opens from its tip).
 */
public class RedFlagDescDialogUtil {

    /**
     * @param flagLogo the group's flag logo
     * @param index    the group's flag type minus one; the rules page covers every type
     */
    public static void showDialog(Context context, String flagLogo, int index) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_red_flag_desc)
                .width(0.8F)
                .gravity(Gravity.CENTER)
                .viewFetcher(new ViewFetcher() {
                    @Override
                    public void fetchView(View contentView, DismissController controller) {
                        ImageView flagIv = contentView.findViewById(R.id.flagIv);
                        GlideUtil.loadImage(context, flagLogo, flagIv, R.mipmap.default_icon);
                    }
                })
                .viewOnClickDismissListener(R.id.ruleTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        ActivityConTroller.toPage(context, NetContants.getH5URL() + "/album/pages/activity/notice?id=644");
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }
}
