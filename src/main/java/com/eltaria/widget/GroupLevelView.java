package com.eltaria.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.net.NetContants;

/**
 * 群等级: shows a group's level name, and is hidden when the group has none. A tap opens the
 * group's level page, unless clicks are shielded (then the tap goes to the row under it).
 */
public class GroupLevelView extends AppCompatTextView implements View.OnClickListener {
    private String gid;
    private boolean shieldClicked;

    public GroupLevelView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public GroupLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public GroupLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setData(String gid, String levelName) {
        this.gid = gid;
        if (TextUtils.isEmpty(levelName)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setText(levelName);
        }
    }

    /**
     * true: the view takes no taps of its own.
     */
    public void setShieldClicked(boolean shieldClicked) {
        this.shieldClicked = shieldClicked;
        setClickable(!shieldClicked);
        setOnClickListener(shieldClicked ? null : this);
    }

    @Override
    public void onClick(View v) {
        if (shieldClicked || TextUtils.isEmpty(gid)) {
            return;
        }
        ARouter.getInstance().build("/app/WebActivity")
                .withString("Web", NetContants.getH5URL() + "/album/pages/island/group-level?gid=" + gid)
                .navigation(getContext());
    }
}
