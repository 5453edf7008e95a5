/*
 * Callback with the clicked tab's item view and its position.
 */
package com.eltaria.widget.tablayout;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
