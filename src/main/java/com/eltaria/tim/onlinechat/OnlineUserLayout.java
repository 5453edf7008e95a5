/*
 * Shows two horizontal lists, one of users and one of user tags, each backed by a ListBaseAdapter
 * of plain objects. The constructor taking attributes inflates the layout, finds both lists and
 * the online-count text, and creates the adapters. Binding only fetches the avatar or tag view
 * from each holder's item layout, and init has an empty body.
 */
package com.eltaria.tim.onlinechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class OnlineUserLayout extends ConstraintLayout {
    RecyclerView userRv;
    TextView onlineNumTv;
    RecyclerView userTagRv;
    OnlineUserTagAdapter userTagAdapter;
    OnlineUserAdapter userAdapter;

    /**
     * Only the attribute constructor inflates the layout and creates the adapters; this one leaves
     * every field null.
     */
    public OnlineUserLayout(@NonNull Context context) {
        super(context);
    }

    public OnlineUserLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = inflate(context, R.layout.layout_online_user, this);
        userRv = rootView.findViewById(R.id.userRv);
        onlineNumTv = rootView.findViewById(R.id.onlineNumTv);
        userTagRv = rootView.findViewById(R.id.userTagRv);
        // Both lists scroll horizontally in normal order, so item 0 is at the start edge.
        userRv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        userTagRv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));

        // Assigning inside setAdapter keeps each adapter in a field. Both are inner classes, so
        // each holds a reference to this layout.
        userRv.setAdapter(userAdapter = new OnlineUserAdapter(getContext()));
        userTagRv.setAdapter(userTagAdapter = new OnlineUserTagAdapter(getContext()));
    }

    public void init(){

    }

    /**
     * Inflates item_online_user_tag for every tag entry.
     */
    public class OnlineUserTagAdapter extends ListBaseAdapter<Object> {
        public OnlineUserTagAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_online_user_tag;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            TextView userTagTv = holder.getView(R.id.userTagTv);
        }
    }

    /**
     * Inflates item_online_user for every user entry.
     */
    public class OnlineUserAdapter extends ListBaseAdapter<Object> {
        public OnlineUserAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_online_user;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView avatarIv = holder.getView(R.id.avatarIv);
        }
    }
}
