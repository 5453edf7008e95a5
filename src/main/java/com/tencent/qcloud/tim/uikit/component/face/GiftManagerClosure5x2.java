/*
 * Dialog button listener that opens the "/app/GradeActivity" route with the enclosing listener's
 * context.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;

public class GiftManagerClosure5x2 implements OnClickDismissListener {
    public final GiftManagerClosure5 giftListener;
    public GiftManagerClosure5x2(GiftManagerClosure5 giftListener) {
        this.giftListener=giftListener;
    }
    @Override
    public void onClick(View view, View dismissView) {
        // dismissView is not used; navigation alone happens here.
        ARouter.getInstance().build("/app/GradeActivity").navigation(giftListener.context);
    }
}
