/*
 * Feed row that binds nothing; it only wraps the given view.
 */
package com.eltaria.home.v8500.holder;

import android.view.View;

import com.eltaria.widget.recyclerview.SuperViewHolder;

public class HomeDouFlowEmptyHolder extends SuperViewHolder {

    public HomeDouFlowEmptyHolder(View itemView) {
        super(itemView);
    }
}
