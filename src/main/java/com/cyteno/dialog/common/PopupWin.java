/*
 * Popup window dialog built from PBuilder, with both layout hooks empty. create runs the base
 * create step and then constructs the popup with the builder's context cast to an Activity.
 * Shadows are off by default.
 */
package com.cyteno.dialog.common;

import android.app.Activity;
import android.view.View;

import com.cyteno.dialog.base.builder.BaseBuilder;
import com.cyteno.dialog.base.dialog.BasePopupWin;

public class PopupWin extends BasePopupWin<Void, PopupWin.PBuilder> {

    public PopupWin(Activity activity,PBuilder builder) {
        super(activity,builder);
    }

    public static PBuilder newBuilder(){
        return new PBuilder();
    }

    @Override
    public void extraDeal(PBuilder builder, View view) {

    }

    @Override
    public void recyclerViewLayout(PBuilder builder, View view) {

    }

    public static class PBuilder extends BaseBuilder<Void, PBuilder,PopupWin> {
        public PBuilder() {
            this.withShadow = false;
        }

        /**
         * The builder's context must be an Activity, or this cast throws ClassCastException.
         */
        public PopupWin create() {
            super.create();
            return new PopupWin((Activity) getContext(),this);
        }
    }
}
