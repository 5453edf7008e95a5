/*
 * Gives praise-message rows their body: the row's ViewStub is set to the praise layout and
 * inflated, and the image, title and time views inside it are kept for binding.
 */
package com.eltaria.message.adapter.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;

public class PraiseMessageViewHolder extends BaseMessageViewHolder {

    public ImageView dynamicIV;
    public TextView titleTV;
    public TextView timeTV;

    public PraiseMessageViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub == null)
            throw new IllegalArgumentException("viewStub is null...");

        viewStub.setLayoutResource(R.layout.viewstub_praisebody);
        View inflatedTree = viewStub.inflate();
        // Lookups run on the inflated subtree, not the whole row, so they find only views that
        // come from the praise layout.
        dynamicIV = (ImageView) inflatedTree.findViewById(R.id.dynamicIV);
        titleTV = (TextView) inflatedTree.findViewById(R.id.titleTV);
        timeTV = (TextView) inflatedTree.findViewById(R.id.timeTV);
    }
}
