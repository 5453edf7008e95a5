/*
 * Drama card whose child views are looked up in blindDramaData rather than in a constructor, so
 * that method must run after the children exist. Types 1 and 2 set the cover width to 80 or 90
 * scaled px, and any other type keeps the layout width. The method also hides the card and
 * installs a click handler.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.widget.round.RoundRectImageView;

public class DramaView extends ConstraintLayout {
    /**
     * Values for blindDramaData's type argument; only the first two change the cover width.
     */
    public static final int FIND_FRIEND_TYPE_80 = 1;
    public static final int FIND_FRIEND_TYPE_90 = 2;
    public static final int DISCOVERY_DYNAMIC_TYPE = 3;


    private RoundRectImageView dramaCoverIv;
    private TextView dramaTitleTv;
    private TextView dramaDescTv;
    private TextView completedTv;
    private TextView totalTv;


    public DramaView(@NonNull Context context) {
        super(context);
    }

    public DramaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DramaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param type FIND_FRIEND_TYPE_80：封面宽 80   FIND_FRIEND_TYPE_90：封面宽 90，其他不调整
     */
    public void blindDramaData(Context context, int type) {

        dramaCoverIv = findViewById(R.id.dramaCoverIv);
        dramaTitleTv = findViewById(R.id.dramaTitleTv);
        dramaDescTv = findViewById(R.id.dramaDescTv);
        completedTv = findViewById(R.id.completedTv);
        totalTv = findViewById(R.id.totalTv);

        if (type == FIND_FRIEND_TYPE_80 || type == FIND_FRIEND_TYPE_90) {
            LayoutParams layoutParams = (LayoutParams) dramaCoverIv.getLayoutParams();
            if (type == FIND_FRIEND_TYPE_80) {
                // At a scaled density of 2.75 this gives 220 px, truncated by the int cast.
                layoutParams.width = (int) (80 * DensityUtil.getScaledDensity(context));
            } else {
                layoutParams.width = (int) (90 * DensityUtil.getScaledDensity(context));
            }
            dramaCoverIv.setLayoutParams(layoutParams);
        }
        // The card is always left hidden here; some other caller must make it visible.
        setVisibility(GONE);
        setOnClickListener(view -> {
            // A click acts only while isDialogLiveWindow() is true, and then passes the "看短剧"
            // label to checkDialogLiveWindow.
            if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                DialogLiveWindowIntercept.checkDialogLiveWindow(context, "看短剧");
            }
        });
    }

}
