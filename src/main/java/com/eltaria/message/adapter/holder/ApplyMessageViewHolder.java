/*
 * Builds the body of application-message rows by inflating the apply layout into the row's
 * ViewStub. It keeps five text views as public fields for the adapter to fill and wire up: title,
 * time, the application text, and the agree and refuse views.
 */
package com.eltaria.message.adapter.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.eltaria.R;

public class ApplyMessageViewHolder extends BaseMessageViewHolder {

    /**
     * These fields have no initializers on purpose: initSubView assigns them during the base
     * constructor, and an initializer here would run afterwards and reset them.
     */
    public TextView titleTV;
    public TextView timeTV;
    public TextView applyTV;
    public TextView agreeTV;
    public TextView refuseTV;

    public ApplyMessageViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        // A null stub means the row layout has no view with the viewStub id, and this check fails
        // holder creation at that point rather than at setLayoutResource.
        if (viewStub == null)
            throw new IllegalArgumentException("viewStub is null...");

        viewStub.setLayoutResource(R.layout.viewstub_applybody);
        View inflatedTree = viewStub.inflate();
        titleTV = (TextView) inflatedTree.findViewById(R.id.titleTV);
        timeTV = (TextView) inflatedTree.findViewById(R.id.timeTV);
        applyTV = (TextView) inflatedTree.findViewById(R.id.applyTV);
        agreeTV = (TextView) inflatedTree.findViewById(R.id.agreeTV);
        refuseTV = (TextView) inflatedTree.findViewById(R.id.refuseTV);
    }
}
