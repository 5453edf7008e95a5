/*
 * Shows a mixed list of title strings and gift-type entries as a filter list, and picks a row
 * layout from each element's class. Title rows show the string, and type rows show an icon, a name
 * and the entry's selected flag. A click moves the single selection kept in tempIndex: it clears
 * the old entry's flag, refreshes both rows, then passes the clicked id to the callback from
 * setCallback. setTempIndex sets that index to match flags already in the data.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.bean.TreasureFilterBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TreasureFilterAdapter extends ListBaseAdapter<Object> {
    private CheckGiftTypeInterface callback;
    public static final int TITLE_TAB = 1;
    public static final int SERIES_TAB = 2;
    //临时选中的位置
    private int tempIndex = -1;

    public interface CheckGiftTypeInterface {
        void backGiftTypeId(int giftTypeId);
    }

    public TreasureFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a ListsBean counts as a title, and onBindItemHolder then casts
        // it to String.
        if (getDataList().get(position) instanceof TreasureFilterBean.GiftsBean.ListsBean) {
            return SERIES_TAB;
        }
        return TITLE_TAB;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            // This cast works only for String elements, because getItemViewType sends every
            // non-ListsBean here.
            String seriesTitle = (String) getDataList().get(position);
            TextView seriesTitleTv = holder.getView(R.id.seriesTitleTv);
            seriesTitleTv.setText(seriesTitle);
        } else {
            final TreasureFilterBean.GiftsBean.ListsBean typeBean = (TreasureFilterBean.GiftsBean.ListsBean) getDataList().get(position);
            LinearLayout typeLl = holder.getView(R.id.typeLl);
            ImageView typeImgIv = holder.getView(R.id.typeImgIv);
            TextView typeNameTv = holder.getView(R.id.typeNameTv);
            // An entry whose viewType is 2 shows its name only, and its image is not loaded.
            if (typeBean.getViewType() == 2) {
                typeImgIv.setVisibility(View.GONE);
            } else {
                typeImgIv.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, typeBean.getIcon(), typeImgIv);
            }
            typeNameTv.setText(typeBean.getName());
            // The selected state is set on every bind because holders are recycled and would
            // otherwise keep the last item's state.
            typeLl.setSelected(typeBean.isSelected());
            typeNameTv.setSelected(typeBean.isSelected());
            typeLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 means nothing is selected yet. Example: if tempIndex is 3 and row 5 is
                    // clicked, entry 3 is cleared and refreshed, then entry 5 is set and
                    // refreshed.
                    if (tempIndex == -1) {
                        tempIndex = position;
                        typeBean.setSelected(true);
                        notifyItemChanged(tempIndex);
                    } else {
                        if (tempIndex == position) {
                            // Clicking the row that is already selected returns early, so the
                            // callback does not fire again.
                            return;
                        }
                        ((TreasureFilterBean.GiftsBean.ListsBean) getDataList().get(tempIndex)).setSelected(false);
                        notifyItemChanged(tempIndex);
                        tempIndex = position;
                        ((TreasureFilterBean.GiftsBean.ListsBean) getDataList().get(tempIndex)).setSelected(true);
                        notifyItemChanged(tempIndex);
                    }
                    // The callback is optional, and the selection still moves when none is set.
                    if (callback != null) {
                        callback.backGiftTypeId(typeBean.getId());
                    }
                }
            });
        }
    }

    public void setCallback(CheckGiftTypeInterface callback) {
        this.callback = callback;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than TITLE_TAB gets the type-entry layout.
        if (viewType == TITLE_TAB) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_treasure_series_title, parent, false));
        } else {
            return new SeriesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_treasure_filter_type, parent, false));
        }
    }


    /**
     * onBindItemHolder tells the two row kinds apart only by these holder classes.
     */
    public class TitleViewHolder extends SuperViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class SeriesViewHolder extends SuperViewHolder {

        public SeriesViewHolder(View itemView) {
            super(itemView);
        }
    }
}
