/*
 * Shows a list of D items in a popup window built from a ListPBuilder. create() passes the
 * builder's context, which must be an Activity, to the popup. recyclerViewLayout then gives the
 * builder a new ListAdapter and passes the popup, builder, adapter and view to CommonUtil.
 */
package com.cyteno.dialog.list;

import android.app.Activity;
import android.view.View;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.builder.ListBaseBuilder;
import com.cyteno.dialog.base.dialog.BasePopupWin;
import com.cyteno.dialog.base.list.ListAdapter;

public class ListPopupWin<D> extends BasePopupWin<D, ListPopupWin.ListPBuilder<D>> {
    public ListPopupWin(Activity context, ListPBuilder<D> bBuilder) {
        super(context, bBuilder);
    }

    public static <D> ListPBuilder<D> newBuilder() {
        return new ListPBuilder<>();
    }

    /**
     * dClass is never read; it only fixes D.
     */
    public static <D> ListPBuilder<D> newBuilder(Class<D> dClass) {
        return new ListPBuilder<>();
    }

    @Override
    public void recyclerViewLayout(ListPBuilder<D> builder, View view) {
        builder.setListAdapter(new ListAdapter<D>(view.getContext()));
        CommonUtil.recyclerViewLayout(this, builder, builder.getListAdapter(), view);
    }

    @Override
    public void extraDeal(ListPBuilder<D> builder, View dialogView) {

    }


    public static class ListPBuilder<D> extends ListBaseBuilder<D, ListPBuilder<D>, ListPopupWin<D>> {
        public ListPopupWin<D> create() {
            super.create();
            // A builder context that is not an Activity makes this cast throw ClassCastException.
            return new ListPopupWin<D>((Activity) getContext(), this);
        }
    }
}
