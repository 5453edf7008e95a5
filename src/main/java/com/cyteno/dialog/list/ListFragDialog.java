/*
 * Shows a list of D items in a fragment-based dialog. ListFragBuilder.create() makes the fragment
 * and stores the builder itself in its arguments under "BUILDER". createDefaultBuilder reads that
 * builder back, and recyclerViewLayout gives it a new ListAdapter and passes both to CommonUtil.
 */
package com.cyteno.dialog.list;

import android.os.Bundle;
import android.view.View;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.builder.ListBaseBuilder;
import com.cyteno.dialog.base.dialog.BaseFDialog;
import com.cyteno.dialog.base.list.ListAdapter;

import java.io.Serializable;

public class ListFragDialog<D> extends BaseFDialog<D, ListFragDialog.ListFragBuilder<D>> {
    public static <D> ListFragBuilder<D> newBuilder() {
        return new ListFragBuilder<>();
    }

    /**
     * dClass is never read; it only fixes D for the caller.
     */
    public static <D> ListFragBuilder<D> newBuilder(Class<D> dClass) {
        return new ListFragBuilder<>();
    }

    @Override
    public void recyclerViewLayout(ListFragBuilder<D> builder, View view) {
        builder.setListAdapter(new ListAdapter<D>(view.getContext()));
        CommonUtil.recyclerViewLayout(this, builder, builder.getListAdapter(), view);
    }

    /**
     * After recreation the builder comes back from the "BUILDER" argument that create() stored;
     * without it, a builder with the defaults.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ListFragBuilder<D> createDefaultBuilder() {
        Bundle args = getArguments();
        // The instanceof test is false for a missing key or a value of another type, so both cases
        // fall back to a new builder.
        if (args != null && args.getSerializable("BUILDER") instanceof ListFragBuilder) {
            return (ListFragBuilder<D>) args.getSerializable("BUILDER");
        }
        return new ListFragBuilder<>();
    }

    @Override
    public void extraDeal(ListFragBuilder<D> builder, View dialogView) {

    }


    public static class ListFragBuilder<D> extends ListBaseBuilder<D, ListFragBuilder<D>, ListFragDialog<D>> implements Serializable {
        public ListFragDialog<D> create() {
            super.create();
            ListFragDialog<D> frag = new ListFragDialog<D>();
            Bundle bundle = new Bundle();
            // The builder goes into the arguments rather than a field so it is still there when
            // the framework recreates the fragment, which is why it is Serializable.
            bundle.putSerializable("BUILDER", this);
            frag.setArguments(bundle);
            return frag;
        }
    }
}
