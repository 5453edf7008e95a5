package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 群成员等级: a member's level in a group as "Lv3"; hidden for level 0 (no level).
 */
public class GroupMemberLevelView extends AppCompatTextView {

    public GroupMemberLevelView(Context context) {
        super(context);
    }

    public GroupMemberLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupMemberLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(int memberLevel) {
        if (memberLevel <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setText(String.format("Lv%d", memberLevel));
    }
}
