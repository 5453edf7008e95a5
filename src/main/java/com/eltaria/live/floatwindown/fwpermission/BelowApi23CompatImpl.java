/*
 * Abstract CompatImpl that answers check by calling FloatWinPermissionCompat.checkOp with op code
 * 24.
 */
package com.eltaria.live.floatwindown.fwpermission;

import android.content.Context;

public abstract class BelowApi23CompatImpl implements FloatWinPermissionCompat.CompatImpl {

    @Override
    public boolean check(Context context) {
        return FloatWinPermissionCompat.checkOp(context, 24);
    }

}
