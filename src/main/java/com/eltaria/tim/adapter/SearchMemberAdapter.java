package com.eltaria.tim.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.bean.UserSimple;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;

/**
 * Search results of group members to pick from. A tap toggles one member and reports that single
 * change; at most maxCount members can be selected at a time.
 */
public class SearchMemberAdapter extends ListBaseAdapter<UserSimple> {
    private final ArrayList<UserSimple> selectedList = new ArrayList<>();
    private final int maxCount;
    private OnSelectedChangedListener onSelectedChangedListener;

    public SearchMemberAdapter(Context context, int maxCount) {
        super(context);
        this.maxCount = maxCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_member;
    }

    public ArrayList<UserSimple> getSelectedList() {
        return selectedList;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final UserSimple userSimple = mDataList.get(position);
        holder.itemView.setSelected(indexOf(userSimple) >= 0);
        TextView tvName = holder.getView(R.id.tvName);
        ImageView rrivHeader = holder.getView(R.id.rrivHeader);
        tvName.setText(userSimple.getNickname());
        GlideUtil.loadIcon(mContext, userSimple.getAvatar(), rrivHeader);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOf(userSimple);
                boolean select;
                if (index >= 0) {
                    selectedList.remove(index);
                    select = false;
                } else {
                    // Full: nothing more can be picked until one is deselected.
                    if (maxCount > 0 && selectedList.size() >= maxCount) {
                        return;
                    }
                    selectedList.add(userSimple);
                    select = true;
                }
                v.setSelected(select);
                if (onSelectedChangedListener != null) {
                    onSelectedChangedListener.onChanged(select, userSimple);
                }
            }
        });
    }

    /** Members are matched by uid, since search results are new instances each time. */
    private int indexOf(UserSimple userSimple) {
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getUid() == userSimple.getUid()) {
                return i;
            }
        }
        return -1;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        this.onSelectedChangedListener = listener;
    }

    public void setSelectedList(ArrayList<UserSimple> list) {
        selectedList.clear();
        if (list != null && !list.isEmpty()) {
            selectedList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public interface OnSelectedChangedListener {
        void onChanged(boolean isSelect, UserSimple userSimple);
    }
}
