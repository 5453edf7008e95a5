/*
 * Lists resolution values as strings and tracks one selected position, which starts at 0. The
 * selected row gets the checked icon and a 当前直播 label, and the other rows get the unchecked icon
 * and a label that depends on the mode. Only 480, 720 and 1080 set the label text. Any other value
 * leaves the recycled view's text untouched.
 */
package com.eltaria.liveoperation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveResolutionAdapter extends ListBaseAdapter<String> {
    private int selectPos;
    public static final String VD_1080 = "1080";
    public static final String VD_720 = "720";
    public static final String VD_480 = "480";

    public LiveResolutionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_resolution;
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Reads the value at selectPos. If the list has no item at that index, the get call fails,
     * which includes the case of an empty list.
     */
    public String getSelectValue() {
        return getDataList().get(selectPos);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        String value = getDataList().get(position);
        ImageView selectIv = holder.getView(R.id.selectIv);
        TextView valueIv = holder.getView(R.id.valueIv);

        // The same value gets a different label depending on whether it is selected. For example,
        // 720 reads 当前直播 720高清 when selected and 高清直播 720高清 otherwise.
        if (position == selectPos) {
            selectIv.setImageResource(R.mipmap.icon_check_violet_20);
            if (VD_480.equals(value)) {
                valueIv.setText("当前直播   480清晰");
            } else if (VD_720.equals(value)) {
                valueIv.setText("当前直播   720高清");
            } else if (VD_1080.equals(value)) {
                valueIv.setText("当前直播   1080超清");
            }
        } else {
            selectIv.setImageResource(R.mipmap.icon_uncheck_grey_20);
            if (VD_480.equals(value)) {
                valueIv.setText("流畅直播   480清晰");
            } else if (VD_720.equals(value)) {
                valueIv.setText("高清直播   720高清");
            } else if (VD_1080.equals(value)) {
                valueIv.setText("超清直播   1080超清");
            }
        }
    }

    /**
     * No bounds check. The full redraw rebinds both the old and the new selected rows.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }
}
