/*
 * Refresh header for SmartRefreshLayout that inflates the live-room no-data layout; XML attributes
 * are ignored, because null goes to the superclass.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.eltaria.R;

public class LiveRoomHeaderView extends SimpleComponent implements RefreshHeader {
    public LiveRoomHeaderView(Context context) {
        this(context, null);
    }

    public LiveRoomHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_room_no_data, this);
    }
}
