/*
 * Fills comment-message rows by inflating the comment body layout into the row's stub. It keeps
 * the image, title, time and audio-comment container for the adapter to bind.
 */
package com.eltaria.message.adapter.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;

public class CommentMessageViewHolder extends BaseMessageViewHolder {

    public ImageView dynamicIV;
    public TextView titleTV;
    public TextView timeTV;
    public LinearLayout audioCommentView;

    public CommentMessageViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub == null)
            throw new IllegalArgumentException("viewStub is null...");
        viewStub.setLayoutResource(R.layout.viewstub_commentbody);
        View inflatedTree = viewStub.inflate();
        // The container is cast to LinearLayout, so the element with this id in the comment layout
        // must be one, or the cast throws ClassCastException.
        audioCommentView = (LinearLayout) inflatedTree.findViewById(R.id.audioCommentView);
        dynamicIV = (ImageView) inflatedTree.findViewById(R.id.dynamicIV);
        titleTV = (TextView) inflatedTree.findViewById(R.id.titleTV);
        timeTV = (TextView) inflatedTree.findViewById(R.id.timeTV);
    }
}
