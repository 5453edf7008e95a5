package com.eltaria.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.eltaria.R;

/**
 * The load-more footer of the home page's find-friend section (MainFindFriendFragment): the same
 * footer as FindFriendFooter in its own layout, where a tap at the end of the list opens the full
 * find-friend screen.
 */
public class MainFindFriendFooter extends FindFriendFooter {

    public MainFindFriendFooter(Context context) {
        this(context, null);
    }

    public MainFindFriendFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_main_find_friend_footer;
    }
}
