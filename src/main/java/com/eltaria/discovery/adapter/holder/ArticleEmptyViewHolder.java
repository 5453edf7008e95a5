/*
 * Wraps an article list row that binds no data and handles no taps.
 */
package com.eltaria.discovery.adapter.holder;

import android.view.View;

import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ArticleEmptyViewHolder extends SuperViewHolder {

    public ArticleEmptyViewHolder(View itemView) {
        super(itemView);
    }
}
