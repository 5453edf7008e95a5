/*
 * Fragment-based dialog created through FBuilder. create runs the base create step, attaches the
 * builder, and sets an empty arguments Bundle. createDefaultBuilder supplies the dialog_default
 * layout, cancelable and closing on an outside touch, for use when no builder has been set.
 */
package com.cyteno.dialog.common;

import android.os.Bundle;
import android.view.View;

import com.cyteno.dialog.R;
import com.cyteno.dialog.base.builder.BaseBuilder;
import com.cyteno.dialog.base.dialog.BaseFDialog;

import java.io.Serializable;

public class FragDialog extends BaseFDialog<Void, FragDialog.FBuilder> {
    public static FBuilder newBuilder(){
      return new FBuilder();
    }

    @Override
    public void extraDeal(FBuilder builder, View view) {

    }

    @Override
    public void recyclerViewLayout(FBuilder builder, View view) {

    }

    /**
     * The context used here is the base fragment dialog's own context.
     */
    @Override
    public FBuilder createDefaultBuilder() {
        FBuilder builder = new FBuilder();
        builder.with(context).
                layoutId(R.layout.dialog_default).cancelable(true).outsideTouchable(true);
        return builder;
    }

    /**
     * The builder is Serializable, matching the fragment-based base dialog.
     */
    public static class FBuilder extends BaseBuilder<Void, FBuilder,FragDialog> implements Serializable {
        public FragDialog create() {
            super.create();
            FragDialog fragDialog = new FragDialog();
            fragDialog.setBuilder(this);
            fragDialog.setArguments(new Bundle());
            return fragDialog;
        }
    }
}
