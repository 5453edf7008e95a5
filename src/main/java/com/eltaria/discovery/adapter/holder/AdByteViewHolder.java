/*
 * Holds the views of a feed ad row, looked up once in the constructor and exposed as public fields
 * for the code that binds the row.
 */
package com.eltaria.discovery.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.eltaria.R;
import com.eltaria.ad.AdGuideOpenVipView;
import com.eltaria.common.widget.DramaView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class AdByteViewHolder extends SuperViewHolder {

    public LinearLayout adRootLl;
    public AdGuideOpenVipView adGuideOpenVipView;
    public FrameLayout videoView;
    public DramaView dramaView;

    public AdByteViewHolder(@NonNull View itemView) {
        super(itemView);
        adRootLl = itemView.findViewById(R.id.adRootLl);
        adGuideOpenVipView = itemView.findViewById(R.id.adGuideOpenVipView);
        // Named videoView but bound to the adShowFl container.
        videoView = itemView.findViewById(R.id.adShowFl);
        dramaView = itemView.findViewById(R.id.dramaView);
    }
}
