/*
 * Plain dialog with no extra behaviour. The builder's create runs the base create step and then
 * constructs an ADialog from the builder's context, and both layout hooks are left empty.
 */
package com.cyteno.dialog.common;

import android.content.Context;
import android.view.View;

import com.cyteno.dialog.base.builder.BaseBuilder;
import com.cyteno.dialog.base.dialog.BaseDialog;

public class ADialog extends BaseDialog<Void, ADialog.ABuilder> {
    public static ABuilder newBuilder(){
      return new ABuilder();
    }

    public ADialog(Context context, ABuilder builder) {
        super(context, builder);
    }


    @Override
    public void extraDeal(ABuilder builder, View view) {

    }

    @Override
    public void recyclerViewLayout(ABuilder builder, View view) {

    }


    public static class ABuilder extends BaseBuilder<Void, ABuilder,ADialog> {
        /**
         * The base create step runs first so that it can finish configuring the builder before the
         * dialog reads it.
         */
        public ADialog create() {
            super.create();
            return new ADialog(getContext(),this);
        }
    }
}
