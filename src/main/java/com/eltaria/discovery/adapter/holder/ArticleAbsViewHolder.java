/*
 * Base class for the article editor's rows, which are bound through DiscoveryArticleEditAdapter.
 * bindData sets up the close, move-up and move-down controls; each reports a tap to an
 * ItemBtnClickListener with an action code and the entity's current adapter index. Subclasses call
 * bindData before binding their own views. updateCoverView sizes a cover to the screen width minus
 * side padding, keeping the source aspect ratio. Page types 2 and 3 hide the edit controls and
 * attach none of their listeners.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.activity.DiscoveryDynamicShareActivity;
import com.eltaria.discovery.adapter.DiscoveryArticleEditAdapter;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;

public abstract class ArticleAbsViewHolder extends SuperViewHolder {
    ImageView closeIv;
    ImageView moveUpIv;
    ImageView moveDownIv;
    /**
     * Set once at construction; values 2 and 3 turn off editing here and in subclasses.
     */
    public int pageType;

    public ArticleAbsViewHolder(View itemView, int pageType) {
        super(itemView);
        this.pageType = pageType;
    }

    public void bindData(final Context context, final DiscoveryArticleEditAdapter mAdapter, final ItemBtnClickListener listener, final AnnexEntity entity) {
        closeIv = (ImageView) getView(R.id.closeIv);
        moveUpIv = (ImageView) getView(R.id.moveUpIv);
        moveDownIv = (ImageView) getView(R.id.moveDownIv);

        if (pageType == 2 || pageType == 3) {
            closeIv.setVisibility(View.GONE);
            moveUpIv.setVisibility(View.GONE);
            moveDownIv.setVisibility(View.GONE);
        } else {
            // Reordering needs at least two rows, so a single row hides both arrows.
            if (mAdapter.getDataList().size() > 1) {
                moveUpIv.setVisibility(View.VISIBLE);
                moveDownIv.setVisibility(View.VISIBLE);
            } else {
                moveUpIv.setVisibility(View.GONE);
                moveDownIv.setVisibility(View.GONE);
            }

            // The first row hides the up arrow and the last row hides the down arrow. An entity
            // missing from the list gives -1 and hides neither.
            int curPos = mAdapter.getDataList().indexOf(entity);
            if (curPos == 0) {
                moveUpIv.setVisibility(View.GONE);
            } else if (curPos == mAdapter.getDataList().size() - 1) {
                moveDownIv.setVisibility(View.GONE);
            }

            // close: 100, move up: 101, move down: 102
            closeIv.setOnClickListener(v -> {
                // The index is looked up when the control is tapped, not at bind, so it stays
                // correct after other rows move.
                if (listener != null) {
                    listener.onBtnClick(closeIv, 100, mAdapter.getDataList().indexOf(entity), new HashMap<>());
                }
            });
            moveUpIv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBtnClick(closeIv, 101, mAdapter.getDataList().indexOf(entity), new HashMap<>());
                }
            });
            moveDownIv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBtnClick(closeIv, 102, mAdapter.getDataList().indexOf(entity), new HashMap<>());
                }
            });
        }
    }

    public class ViewData {
        public int[] pixSize;
        public String filePath;
        public Bitmap thumbBitmap;
    }

    public void updateCoverView(Context context, int[] pxSize, View coverField) {
        // For page types 2 and 3, the parent's minimum height is cleared so the computed cover
        // height alone sizes it.
        if (pageType == 2 || pageType == 3) {
            ((ViewGroup) coverField.getParent()).setMinimumHeight(0);
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverField.getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int maxWidth = dm.widthPixels;

        float scaleDensity = dm.scaledDensity;
        float padding = 0;
        if (context instanceof DiscoveryDynamicShareActivity) {
            padding = 2 * 30 * scaleDensity;
        } else {
            padding = 2 * 15 * scaleDensity;
        }
        // Example: on a 1080 px screen with scaledDensity 3, outside the share activity, padding
        // is 90 and realWidth is 990. Inside the share activity, padding is 180 and realWidth is
        // 900.
        int realWidth = (int) (maxWidth - padding);

        // A zero side, or an array not of length two, leaves params untouched and avoids dividing
        // by zero. A 360x480 source at width 990 gives height 990*480/360 = 1320.
        if (pxSize.length == 2 && pxSize[0] != 0 && pxSize[1] != 0) {
            int coverW = pxSize[0], coverH = pxSize[1];
            params.width = realWidth;
            params.height = (int) (realWidth * (1F * coverH / coverW));
        }
    }

}
