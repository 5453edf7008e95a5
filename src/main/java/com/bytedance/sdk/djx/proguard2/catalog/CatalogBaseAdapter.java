/*
 * Base list adapter for catalog entries of any IndexData type. setItems replaces the backing list,
 * optionally reversed, and refreshes the view. Subclasses supply the row views, and indexOfId maps
 * an entry id back to its row.
 */
package com.bytedance.sdk.djx.proguard2.catalog;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.bytedance.sdk.djx.proguard2.layout2.IndexData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CatalogBaseAdapter<T extends IndexData> extends BaseAdapter {

    protected final List<T> items = new ArrayList<>();

    /**
     * Copies the given references into the adapter's own list, so later changes to the caller's
     * list do not reach the adapter. With forward false the copy is reversed, so [a, b, c] shows
     * as [c, b, a].
     */
    public void setItems(List<T> items, boolean forward) {
        this.items.clear();
        this.items.addAll(items);
        if (!forward) {
            Collections.reverse(this.items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Returns 0 both for a null or empty id and for an id with no match, so a caller cannot tell a
     * miss from the first row.
     */
    public int indexOfId(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

}
