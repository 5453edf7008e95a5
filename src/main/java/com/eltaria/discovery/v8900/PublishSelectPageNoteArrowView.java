/*
 * Shows whether a note page or music entry is picked for the post. When either one has a positive
 * id, the arrow is hidden, the label takes the highlight color and a clear icon appears; otherwise
 * the plain color and arrow come back. Tapping the clear icon drops both entries, redraws, and
 * tells the listener. setData finds the child views, so it must run before refreshData, and init
 * must supply a listener before the clear icon is tapped, since it is called without a null check.
 */
package com.eltaria.discovery.v8900;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;

public class PublishSelectPageNoteArrowView extends RelativeLayout {
    ImageView pagenoteArrowIv;
    TextView publishNotePageTv;
    ImageView clearPageNoteIv;
    DiscoveryNotePageMainEntity.ListEntity clickDynamicNete;
    DiscoveryMusicMainEntity.ListEntity clickDynamicMusic;
    OnSelectPageNoteListener listener;

    public PublishSelectPageNoteArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSelectPageNoteListener {
        void onClearSelectPageNote();
    }

    private void refreshData() {
        // Either entry alone counts as picked; a null entry or an id of zero or less counts as
        // empty.
        if ((clickDynamicNete != null && clickDynamicNete.id > 0) || (clickDynamicMusic != null && clickDynamicMusic.id > 0)) {
            pagenoteArrowIv.setVisibility(GONE);
            publishNotePageTv.setTextColor(Color.parseColor("#ffff7011"));
            clearPageNoteIv.setVisibility(VISIBLE);
        } else {
            publishNotePageTv.setTextColor(Color.parseColor("#FF1E1E1E"));
            pagenoteArrowIv.setVisibility(VISIBLE);
            clearPageNoteIv.setVisibility(GONE);
        }
    }

    public void init(OnSelectPageNoteListener listener) {
        this.listener = listener;
    }

    /**
     * Each call looks up the views again and replaces the clear icon's click listener before
     * redrawing.
     */
    public void setData(DiscoveryNotePageMainEntity.ListEntity clickDynamicNete, DiscoveryMusicMainEntity.ListEntity clickDynamicMusic) {

        this.clickDynamicNete = clickDynamicNete;
        this.clickDynamicMusic = clickDynamicMusic;
        publishNotePageTv = findViewById(R.id.publishNotePageTv);
        pagenoteArrowIv = findViewById(R.id.pagenoteArrowIv);
        clearPageNoteIv = findViewById(R.id.clearPageNoteIv);
        clearPageNoteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this view's own references are cleared, and the empty state is drawn before
                // the listener runs.
                PublishSelectPageNoteArrowView.this.clickDynamicNete = null;
                PublishSelectPageNoteArrowView.this.clickDynamicMusic = null;
                refreshData();
                listener.onClearSelectPageNote();
            }
        });
        refreshData();
    }
}
