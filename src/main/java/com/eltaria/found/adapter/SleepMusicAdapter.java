/*
 * Lists sleep music tracks by name and highlights the row at selectId with a tinted background,
 * blue text and a check icon. Every other row gets a transparent background, white text and no
 * icon. setSelectId moves the highlight and redraws all rows.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.found.entity.SleepHealthBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class SleepMusicAdapter extends ListBaseAdapter<SleepHealthBean.MusicListEntity> {

    /**
     * Index into the data list, starting at 0, so the first track is highlighted before any
     * selection is made.
     */
    private int selectId = 0;

    public SleepMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sleep_music;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        SleepHealthBean.MusicListEntity musicListEntity = getDataList().get(position);

        ViewGroup rootView = holder.getView(R.id.rootView);
        TextView nameTv = holder.getView(R.id.nameTv);
        ImageView selectIv = holder.getView(R.id.selectIv);

        if (selectId == position) {
            rootView.setBackgroundColor(Color.parseColor("#FFE9F2FF"));
            nameTv.setTextColor(Color.parseColor("#FF036EFD"));
            selectIv.setVisibility(View.VISIBLE);
        } else {
            rootView.setBackgroundColor(Color.parseColor("#00000000"));
            // The six-digit "#FFFFFF" parses as opaque white, the same result as an eight-digit
            // form with FF alpha.
            nameTv.setTextColor(Color.parseColor("#FFFFFF"));
            selectIv.setVisibility(View.GONE);
        }

        nameTv.setText(musicListEntity.name);
    }

    /**
     * Rebinds every row, since both the old and the new highlighted row must change.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

}
