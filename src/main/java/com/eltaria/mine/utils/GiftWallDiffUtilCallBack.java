package com.eltaria.mine.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.eltaria.bean.GiftWallListBean;

import java.util.List;

/**
 * Diff of two gift-wall lists: an item is the same gift when the ids match, and unchanged when its
 * name, icon, count and label are equal too.
 */
public class GiftWallDiffUtilCallBack extends DiffUtil.Callback {

    private final List<GiftWallListBean> oldList;
    private final List<GiftWallListBean> newList;

    public GiftWallDiffUtilCallBack(List<GiftWallListBean> oldList, List<GiftWallListBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        GiftWallListBean o = oldList.get(oldItemPosition);
        GiftWallListBean n = newList.get(newItemPosition);
        return TextUtils.equals(o.getName(), n.getName())
                && TextUtils.equals(o.getIcon(), n.getIcon())
                && TextUtils.equals(o.getNumber(), n.getNumber())
                && o.getLabel() == n.getLabel();
    }
}
