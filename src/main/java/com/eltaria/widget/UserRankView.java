/*
 * Horizontal strip of user rank entries: init inflates the rank layout into this view, makes it
 * visible, and binds the list through a new UserRankViewAdapter on a horizontal
 * LinearLayoutManager. The source tag and the other user's uid are stored here and passed to that
 * adapter.
 */
package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.adpater.UserRankViewAdapter;
import com.eltaria.base.R;
import com.eltaria.bean.UserRankInfoBean;

import java.util.List;

public class UserRankView extends ConstraintLayout {
    public UserRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private RecyclerView recyclerView;
    private UserRankViewAdapter userRankViewAdapter;
    private String from = "";
    private String uid = "";


    /**
     * Same as the four-argument form with an empty uid.
     */
    public void init(Context mContext, List<UserRankInfoBean> list, String currentFrom) {
        init(mContext, list, currentFrom, "");
    }

    public void init(Context mContext, List<UserRankInfoBean> list, String currentFrom, String otherUID) {
        // Passing this as the root attaches the layout to this view, so each call to init adds
        // another copy of the layout.
        View rootView = View.inflate(mContext, R.layout.layout_user_rank, this);
        from = currentFrom;
        uid = otherUID;
        setVisibility(VISIBLE);

        recyclerView = rootView.findViewById(R.id.userRankRv);

        // A new adapter is created on each call, so only the latest list, source tag and uid are
        // shown.
        userRankViewAdapter = new UserRankViewAdapter(mContext, from, uid);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(userRankViewAdapter);
        userRankViewAdapter.setDataList(list);
    }
}
