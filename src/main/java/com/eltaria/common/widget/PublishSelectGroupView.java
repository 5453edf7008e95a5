/*
 * Toggle row for sending the post to a group: each tap flips the state and shows either the
 * selected or the unselected layout with a matching checkbox icon.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;

public class PublishSelectGroupView extends RelativeLayout {

    LinearLayout groupUnSelectLl;
    LinearLayout groupSelectLl;
    ImageView selectGroupIv;
    TextView groupSelectTitle;
    private boolean isSelected=false;

    public PublishSelectGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs the views found in init; calling it earlier would act on null fields.
     */
    private void refreshView() {
        if (isSelected) {
            groupSelectLl.setVisibility(VISIBLE);
            groupUnSelectLl.setVisibility(GONE);
            selectGroupIv.setImageResource(R.mipmap.icon_check_purple_right_20);
        } else {
            groupUnSelectLl.setVisibility(VISIBLE);
            groupSelectLl.setVisibility(GONE);
            selectGroupIv.setImageResource(R.mipmap.icon_uncheck_gray_square_20);
        }
    }

    /**
     * The listener is attached before the starting state is applied, and both paths end in
     * refreshView, so the layout always matches isSelected.
     */
    public void init(boolean isSelected){
        groupUnSelectLl=(LinearLayout) findViewById(R.id.groupUnSelectLl);
        groupSelectLl=(LinearLayout)findViewById(R.id.groupSelectLl);
        selectGroupIv=(ImageView)findViewById(R.id.selectGroupIv);
        groupSelectTitle=(TextView)findViewById(R.id.groupSelectTitle);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "community_release_sendgroup");
                PublishSelectGroupView.this.isSelected=!PublishSelectGroupView.this.isSelected;
                refreshView();
            }
        });


        this.isSelected=isSelected;
        refreshView();
    }

    /**
     * Reflects the value passed to init as changed by any taps since.
     */
    public boolean isSelect(){
        return isSelected;
    }
}
