/*
 * Handles a successful praise-config response by caching the bean in KuakuaUserDialogUtil's static
 * field, then building and showing a dialog from dialog_kuakua_user. View binding goes to
 * KuakuaUserDialogUtil$1$1 with the same bean, the closeIv view dismisses the dialog, and
 * dismissal is reported to the optional callback. The dialog is stored in
 * KuakuaUserDialogUtil.dialog, so a later response replaces that reference.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.view.View;

import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.bean.PraiseConfigBean;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.net.consumer.JsonConsumer;

class KuakuaUserDialogUtil$1 extends JsonConsumer<PraiseConfigBean> {
    final Context context;
    final KuakuaUserDialogUtil.OnKuakuaUserCallBack callBack;
    final String gid;
    final String name;

    /**
     * consumerContext goes to the JsonConsumer base, while context is the one the dialog is built
     * with.
     */
    public KuakuaUserDialogUtil$1(Context consumerContext, Context context, KuakuaUserDialogUtil.OnKuakuaUserCallBack callBack, String gid, String name) {
        super(consumerContext);
        this.context = context;
        this.callBack = callBack;
        this.gid = gid;
        this.name = name;
    }

    @Override
    public void onSuccess(PraiseConfigBean bean) throws Exception {
        super.onSuccess(bean);
        KuakuaUserDialogUtil.sPraiseConfigBean = bean;
        KuakuaUserDialogUtil.dialog = ((ADialog.ABuilder)((ADialog.ABuilder)ADialog.newBuilder().with(this.context).width(0.946F).layoutId(R.layout.dialog_kuakua_user).onDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(View view) {
                if (callBack != null) {
                    callBack.dismiss();
                }

            }
        }).viewFetcher(new KuakuaUserDialogUtil$1$1(this, bean))).viewOnClickDismissListener(R.id.closeIv, (View.OnClickListener)null)).create();
        KuakuaUserDialogUtil.dialog.show();
    }
}
