/*
 * Refresh footer for SmartRefreshLayout that shows only the live-room no-data layout; the
 * attribute set is dropped, because the superclass receives null.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.eltaria.R;

public class LiveRoomFooterView extends SimpleComponent implements RefreshFooter {
    public LiveRoomFooterView(Context context) {
        this(context, null);
    }

    public LiveRoomFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_room_no_data, this);
    }
}
