/*
 * Shows users as rows with nickname and avatar and lets the user pick several by tapping. One
 * selection list sets each row's selected state at bind time and is toggled by clicks, and each
 * change is reported to the registered listener.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.eltaria.bean.UserSimple;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;

public class SelectMemberAdapter extends ListBaseAdapter<UserSimple> {
    /**
     * Rows are matched with contains, so by UserSimple equality; a tap on a selected user removes
     * it, so one tap never adds a duplicate.
     */
    private ArrayList<UserSimple> selectedList = new ArrayList<>();
    private OnSelectedChangedListener onSelectedChangedListener;

    public SelectMemberAdapter(Context context, int is2) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_select_member;
    }

    /**
     * Returns the internal list itself, so the caller's edits show in later binds.
     */
    public ArrayList<UserSimple> getSelectedList() {
        return selectedList;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final UserSimple userSimple = mDataList.get(position);
        // Set on every bind because recycled views keep the previous row's state.
        holder.itemView.setSelected(selectedList.contains(userSimple));
        TextView tvName = holder.getView(R.id.tvName);
        ImageView rrivHeader = holder.getView(R.id.rrivHeader);
        tvName.setText(userSimple.getNickname());
        GlideUtil.loadIcon(mContext, userSimple.getAvatar(), rrivHeader);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (selectedList.contains(userSimple)) {
                    v.setSelected(false);
                    selectedList.remove(userSimple);
                } else {
                    v.setSelected(true);
                    selectedList.add(userSimple);
                }
                if (onSelectedChangedListener != null) {
                    onSelectedChangedListener.onChanged(selectedList);
                }
            }
        });
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        this.onSelectedChangedListener = listener;
        // Fires at once so a new listener starts with the current selection.
        if (this.onSelectedChangedListener != null) {
            listener.onChanged(selectedList);
        }
    }

    /**
     * A null or empty argument clears the selection; the listener gets the argument as passed, and
     * notifyDataSetChanged rebinds rows to show the new state.
     */
    public void setSelectedList(ArrayList<UserSimple> list) {
        selectedList.clear();
        if (list != null && !list.isEmpty()) {
            selectedList.addAll(list);
        }
        if (onSelectedChangedListener != null) {
            onSelectedChangedListener.onChanged(list);
        }
        notifyDataSetChanged();
    }

    public interface OnSelectedChangedListener {
        void onChanged(ArrayList<UserSimple> selectList);
    }
}
