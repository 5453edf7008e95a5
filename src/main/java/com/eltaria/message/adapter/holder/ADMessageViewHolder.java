/*
 * Gives advertisement-message rows their body by pointing the row's ViewStub at the ad layout,
 * inflating it, and keeping its title and time text views for the adapter to fill.
 */
package com.eltaria.message.adapter.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.eltaria.R;

public class ADMessageViewHolder extends BaseMessageViewHolder {

    public TextView titleTV;
    public TextView timeTV;

    public ADMessageViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub == null)
            throw new IllegalArgumentException("viewStub is null...");

        // The layout must be set before inflate; once inflated, the stub leaves the view tree, so
        // this step runs only once per holder.
        viewStub.setLayoutResource(R.layout.viewstub_adbody);
        View inflatedTree = viewStub.inflate();
        titleTV = (TextView) inflatedTree.findViewById(R.id.titleTV);
        timeTV = (TextView) inflatedTree.findViewById(R.id.timeTV);
    }
}
