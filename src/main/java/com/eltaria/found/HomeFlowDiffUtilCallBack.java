package com.eltaria.found;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.eltaria.home.bean.HomeFeedBean;

import java.util.List;

/**
 * Diff of two home-feed lists (FoundIndexSplendidAdapter.updateData). Two rows are the same item
 * when they are the same feed bean (same uuid), or of the same type and holding the same entry;
 * the contents are unchanged when type and entry are equal.
 */
public class HomeFlowDiffUtilCallBack extends DiffUtil.Callback {

    private final List<HomeFeedBean> oldList;
    private final List<HomeFeedBean> newList;

    public HomeFlowDiffUtilCallBack(List<HomeFeedBean> oldList, List<HomeFeedBean> newList) {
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
        HomeFeedBean o = oldList.get(oldItemPosition);
        HomeFeedBean n = newList.get(newItemPosition);
        return TextUtils.equals(o.uuid, n.uuid) || sameEntry(o, n);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return sameEntry(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    private static boolean sameEntry(HomeFeedBean o, HomeFeedBean n) {
        return o.type == n.type && (o.object == null ? n.object == null : o.object.equals(n.object));
    }
}
