/*
 * Shows a drama entry card. blindDramaData finds the cover, title and description views, starts
 * the card hidden, and wires a tap to call DialogLiveWindowIntercept.checkDialogLiveWindow with
 * the caller's context, but only while isDialogLiveWindow reports true.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.widget.round.RoundRectImageView;

public class GroupDramaView extends ConstraintLayout {

    private RoundRectImageView dramaCoverIv;
    private TextView dramaTitleTv, dramaDescTv;

    public GroupDramaView(@NonNull Context context) {
        super(context);
    }

    /**
     * Must be called after the child views exist. The mContext argument is captured by the click
     * listener, so the check runs with that context rather than the view's own.
     */
    public void blindDramaData(Context mContext) {
        dramaCoverIv = findViewById(R.id.dramaCoverIv);
        dramaTitleTv = findViewById(R.id.dramaTitleTv);
        dramaDescTv = findViewById(R.id.dramaDescTv);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogLiveWindowIntercept.isDialogLiveWindow())
                    DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "看短剧");
            }
        });
    }

    public GroupDramaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupDramaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
