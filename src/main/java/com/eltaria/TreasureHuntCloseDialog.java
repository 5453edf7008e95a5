/*
 * Shows a cancelable dialog built from the base module's dialog_treasure_hunt layout; the class
 * holds no field besides its own instance, so the one eagerly made object serves every caller.
 */
package com.eltaria;

import android.content.Context;

import com.cyteno.dialog.common.ADialog;

public class TreasureHuntCloseDialog {

    public final static TreasureHuntCloseDialog instance = new TreasureHuntCloseDialog();

    public static TreasureHuntCloseDialog getInstance() {
        return instance;
    }

    /**
     * Each call starts a new ADialog builder, so no settings carry over between showings.
     */
    public void showTreasureHuntCloseDialog(Context context) {
        ADialog.newBuilder()
                //是否可以取消
                .cancelable(true)
                //点外部是否可以键当前弹框的消失
                .outsideTouchable(true)
                //弹框的布局文件
                .layoutId(com.eltaria.base.R.layout.dialog_treasure_hunt)
                //是否拦截物理返回键的关闭事件
                .backCancelable(true)
                //添加布局内控件的点击事件
                .viewOnClickDismissListener(com.eltaria.base.R.id.confirmIv, null)
                //弹框所在的上下文
                .with(context)
                //弹框的宽度
                .width(0.8F)
                //展示弹框
                .show();
    }
}
