/*
 * Input-panel fragment with no behaviour of its own: Instance returns a new one, and setListener
 * does nothing.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;

public class UniversalFragment extends BaseInputFragment {

    public static UniversalFragment Instance() {
        return new UniversalFragment();
    }

    @Override
    public void setListener() {
    }

}
