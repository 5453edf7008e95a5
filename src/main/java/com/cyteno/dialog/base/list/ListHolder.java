/*
 * Plain view holder wrapping an inflated row; binders reach child views through itemView.
 */
package com.cyteno.dialog.base.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ListHolder extends RecyclerView.ViewHolder {
    public ListHolder(@NonNull View itemView) {
        super(itemView);
    }
}
