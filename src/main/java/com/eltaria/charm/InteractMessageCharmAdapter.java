/*
 * Lists charm details grouped by date: each row shows a date and nests a RecyclerView that holds
 * that date's CharmDetailedBean entries.
 */
package com.eltaria.charm;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.mine.entity.CharmDetailedBean;
import com.eltaria.mine.entity.InteractionCharmBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class InteractMessageCharmAdapter extends ListBaseAdapter<InteractionCharmBean.ListBean> {

    private int minLoadCount = 1;
    private loadMoreListener loadMoreCallback;

    public InteractMessageCharmAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_interaction_charm;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        InteractionCharmBean.ListBean itemData = getDataList().get(position);
        TextView tvInteractCharmDate = (TextView) holder.getView(R.id.charmDateTv);
        tvInteractCharmDate.setText(itemData.getDate());
        RecyclerView rv_charm_detailed = (RecyclerView) holder.getView(R.id.charmDetailedRv);
        // A new CharmDetailedAdapter and layout manager are created on every bind, so a recycled
        // row never keeps the previous group's items or adapter.
        ListBaseAdapter<CharmDetailedBean> mCharmDetailedAdapter = new CharmDetailedAdapter(mContext);
        rv_charm_detailed.setLayoutManager(new LinearLayoutManager(mContext));
        mCharmDetailedAdapter.setDataList(itemData.getList());
        rv_charm_detailed.setAdapter(mCharmDetailedAdapter);
    }

    public interface loadMoreListener{
        void loadMoreData();
    }

    /**
     * Keeps only the last callback given; each call replaces the one before.
     */
    public void setLoadMoreCallback(loadMoreListener loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }
}
