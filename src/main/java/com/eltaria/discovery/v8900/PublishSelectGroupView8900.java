/*
 * A tappable row that shows a group's name with a check icon and starts selected. Each tap
 * anywhere on the row logs an event, flips isSelected and swaps between the violet and grey icons.
 * init must run first because it finds the child views that refreshView uses, and the publish
 * screen reads the choice through isSelect.
 */
package com.eltaria.discovery.v8900;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;

public class PublishSelectGroupView8900 extends RelativeLayout {
    TextView groupNameTv;
    View syncGroupLl;
    ImageView selectGroupIv;
    /**
     * Starts true, and init does not reset it, so calling init again keeps the current choice.
     */
    private boolean isSelected = true;

    public PublishSelectGroupView8900(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshView() {

        if (isSelected) {
            selectGroupIv.setImageResource(R.mipmap.icon_check_violet_20);

        } else {
            selectGroupIv.setImageResource(R.mipmap.icon_check_grey_20);
        }
    }

    public void init(IslandBean islandBean) {
        groupNameTv = findViewById(R.id.groupNameTv);
        syncGroupLl = findViewById(R.id.syncGroupLl);
        selectGroupIv = findViewById(R.id.selectGroupIv);

        // With a null bean no name, click listener or icon is set, so taps do nothing and isSelect
        // stays true.
        if (islandBean == null) {
            return;
        }
        groupNameTv.setText(islandBean.getName());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(),"community_release_sendgroup");
                isSelected = !isSelected;
                refreshView();
            }
        });
        refreshView();
    }

    public boolean isSelect() {
        return isSelected;
    }

}
