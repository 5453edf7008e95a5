package com.cyteno.media.base;

import android.content.Context;

/**
 * ListBaseAdapter for lists whose items are filled in by a subclass of the item type (for
 * example network pictures shown as album files).
 */
public abstract class ListBaseAdapterChild<T> extends ListBaseAdapter<T> {
    public ListBaseAdapterChild(Context context) {
        super(context);
    }
}
