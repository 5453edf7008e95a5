/*
 * Shows a list of D items in a dialog built from a ListABuilder. The builder's create() returns a
 * dialog bound to it, and recyclerViewLayout gives that builder a new ListAdapter and passes the
 * dialog, builder, adapter and view to CommonUtil to set up the list.
 */
package com.cyteno.dialog.list;

import android.content.Context;
import android.view.View;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.builder.ListBaseBuilder;
import com.cyteno.dialog.base.dialog.BaseDialog;
import com.cyteno.dialog.base.list.ListAdapter;

public class ListADialog<D> extends BaseDialog<D, ListADialog.ListABuilder<D>> {
    public ListADialog(Context context, ListABuilder<D> bBuilder) {
        super(context, bBuilder);
    }


    public static <D> ListABuilder<D> newBuilder() {
        return new ListABuilder<>();
    }

    /**
     * dClass is never read; it only lets callers fix D, as in newBuilder(String.class).
     */
    public static <D> ListABuilder<D> newBuilder(Class<D> dClass) {
        return new ListABuilder<>();
    }

    @Override
    public void recyclerViewLayout(ListABuilder<D> builder, View view) {
        // The adapter is set first so that CommonUtil gets it back through getListAdapter.
        builder.setListAdapter(new ListAdapter<D>(view.getContext()));
        CommonUtil.recyclerViewLayout(this, builder, builder.getListAdapter(), view);
    }

    @Override
    public void extraDeal(ListABuilder<D> builder, View dialogView) {

    }


    public static class ListABuilder<D> extends ListBaseBuilder<D, ListABuilder<D>, ListADialog<D>> {
        public ListADialog<D> create() {
            super.create();
            return new ListADialog<D>(getContext(), this);
        }
    }
}
