/*
 * Confirm callback that also delivers the selected list items of type D.
 */
package com.cyteno.dialog.base;

import android.view.View;

import java.util.List;

public interface OnConfirmResultListener<D> {
    void onClick(View v, View dialog, DismissController controller, List<D> selectedDatas);
}
