/*
 * Fills URL-message rows by inflating the URL body layout into the row's stub and keeping its
 * title, time and show text views.
 */
package com.eltaria.message.adapter.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.eltaria.R;

public class UrlMessageViewHolder extends BaseMessageViewHolder {

    public TextView titleTV;
    public TextView timeTV;
    public TextView showTV;

    public UrlMessageViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub == null)
            throw new IllegalArgumentException("viewStub is null...");

        viewStub.setLayoutResource(R.layout.viewstub_urlbody);
        View inflatedTree = viewStub.inflate();
        // Each cast assumes that the element with that id is a TextView; a missing id gives null,
        // which the cast passes through unchanged.
        titleTV = (TextView) inflatedTree.findViewById(R.id.titleTV);
        timeTV = (TextView) inflatedTree.findViewById(R.id.timeTV);
        showTV = (TextView) inflatedTree.findViewById(R.id.showTV);
    }
}
