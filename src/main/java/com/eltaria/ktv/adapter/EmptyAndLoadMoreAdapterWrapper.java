/*
 * Wraps another adapter to add extra rows. A single empty view replaces the list when the wrapped
 * adapter has no items, and a load-more row follows its items. Binding the load-more row calls the
 * load-more listener, so loading starts when that row scrolls into view. Other positions pass
 * straight through to the wrapped adapter, since the extra row sits only at the end.
 */
package com.eltaria.ktv.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyAndLoadMoreAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types at the top of the int range, so they are unlikely to clash with types the wrapped
     * adapter returns.
     */
    public static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;


    private View mEmptyView;

    private View mLoadMoreView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;

    public EmptyAndLoadMoreAdapterWrapper(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    private boolean isEmpty() {
        // The empty state applies only once an empty view has been set.
        return mEmptyView != null && mAdapter.getItemCount() == 0;
    }

    private boolean isLoadMore(int position) {
        return mLoadMoreView != null && position >= mAdapter.getItemCount();
    }


    public View getEmptyView() {
        return mEmptyView;
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            return 1;
        } else {
            // One more than the wrapped count for the load-more row. For example, 5 items give 6
            // rows, with position 5 as the load-more row.
            return mAdapter.getItemCount() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            return ITEM_TYPE_EMPTY;
        }
        if (isLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mAdapter.getItemViewType(position);
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty view is shown as given and needs no binding.
        if (isEmpty()) return;

        if (isLoadMore(position)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        } else {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Checked before viewType, so the empty view is used whatever type is requested.
        if (isEmpty()) {
            return new EmptyViewHolder(mEmptyView);
        }

        if (viewType == ITEM_TYPE_LOAD_MORE) {
            return new LoadMoreViewHolder(mLoadMoreView);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Neither setter notifies the adapter, so set the views before attaching it or refresh
     * afterwards.
     */
    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }

    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

    }
}
