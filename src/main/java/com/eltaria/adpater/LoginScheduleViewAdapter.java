/*
 * Draws a row of step markers, with each marker's background set by its bean's selected flag.
 * Selected steps get one drawable. Unselected steps get one of two drawables, chosen by the
 * isHeartChoice flag.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;

import com.eltaria.base.R;
import com.eltaria.bean.LoginScheduleViewBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LoginScheduleViewAdapter extends ListBaseAdapter<LoginScheduleViewBean> {

    /**
     * Read only during binding. setHeartChoice does not redraw, so set it before the list binds or
     * refresh afterward.
     */
    private boolean isHeartChoice = false;//是否是兴趣爱好选择


    public LoginScheduleViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_login_schedule_view;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        View stepView = holder.getView(R.id.stepView);
        boolean selected = getDataList().get(position).isSelected();
        if (selected) {
            stepView.setBackgroundResource(R.drawable.shape_7c63fb_r4);
        } else {
            if (isHeartChoice) {
                stepView.setBackgroundResource(R.drawable.shape_ffffff_r4);
            } else {
                stepView.setBackgroundResource(R.drawable.shape_d3d3d3_r4);
            }
        }
    }


    public void setHeartChoice(boolean heartChoice) {
        isHeartChoice = heartChoice;
    }

}
