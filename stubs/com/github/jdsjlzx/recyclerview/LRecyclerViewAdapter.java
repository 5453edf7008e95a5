// Stand-in for LRecyclerView (jdsjlzx, not served by any registry here): only the members this app calls.
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with the rows LRecyclerView adds: the refresh header (always at position 0),
 * the header views, the inner adapter's items, then the footer view.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER_VIEW = 10001;
    private static final int HEADER_INIT_INDEX = 10002;

    private final RecyclerView.Adapter mInnerAdapter;
    private IRefreshHeader mRefreshHeader;
    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final ArrayList<View> mFooterViews = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.mInnerAdapter = innerAdapter;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    void setRefreshHeader(IRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
    }

    public void addHeaderView(View view) {
        if (view == null) {
            throw new RuntimeException("header is null");
        }
        mHeaderTypes.add(HEADER_INIT_INDEX + mHeaderViews.size());
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (view == null) {
            throw new RuntimeException("footer is null");
        }
        removeFooterView();
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    /** Removes every header view. */
    public void removeHeaderView() {
        if (getHeaderViewsCount() > 0) {
            mHeaderViews.clear();
            mHeaderTypes.clear();
            notifyDataSetChanged();
        }
    }

    public void removeFooterView() {
        if (getFooterViewsCount() > 0) {
            mFooterViews.clear();
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isRefreshHeader(int position) {
        return position == 0;
    }

    public boolean isHeader(int position) {
        return position >= 1 && position < mHeaderViews.size() + 1;
    }

    public boolean isFooter(int position) {
        return getFooterViewsCount() > 0 && position >= getItemCount() - getFooterViewsCount();
    }

    /**
     * Converts between inner-adapter and wrapper positions: with isCallback an adapter position
     * becomes an inner position, otherwise an inner position becomes an adapter position.
     */
    public int getAdapterPosition(boolean isCallback, int position) {
        int offset = getHeaderViewsCount() + 1;
        return isCallback ? position - offset : position + offset;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    private int innerCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getFooterViewsCount() + innerCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isHeader(position)) {
            return mHeaderTypes.get(position - 1);
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_VIEW;
        }
        return mInnerAdapter.getItemViewType(position - (getHeaderViewsCount() + 1));
    }

    @Override
    public long getItemId(int position) {
        int adjPosition = position - (getHeaderViewsCount() + 1);
        if (mInnerAdapter != null && position >= getHeaderViewsCount() + 1 && adjPosition < innerCount()) {
            return mInnerAdapter.getItemId(adjPosition);
        }
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            View header = mRefreshHeader != null ? mRefreshHeader.getHeaderView() : new View(parent.getContext());
            detach(header);
            return new ViewHolder(header);
        }
        if (viewType >= HEADER_INIT_INDEX && mHeaderTypes.contains(viewType)) {
            View header = mHeaderViews.get(viewType - HEADER_INIT_INDEX);
            detach(header);
            return new ViewHolder(header);
        }
        if (viewType == TYPE_FOOTER_VIEW) {
            View footer = mFooterViews.get(0);
            detach(footer);
            return new ViewHolder(footer);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isRefreshHeader(position) || isHeader(position) || isFooter(position)) {
            return;
        }
        final int adjPosition = position - (getHeaderViewsCount() + 1);
        if (mInnerAdapter == null || adjPosition >= innerCount()) {
            return;
        }
        if (payloads.isEmpty()) {
            mInnerAdapter.onBindViewHolder(holder, adjPosition);
        } else {
            mInnerAdapter.onBindViewHolder(holder, adjPosition, payloads);
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, adjPosition);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position) || isRefreshHeader(position)) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
        if (mInnerAdapter != null) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (mInnerAdapter != null) {
            mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        int position = holder.getLayoutPosition();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (isHeader(position) || isRefreshHeader(position) || isFooter(position))) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
        if (mInnerAdapter != null && !(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (mInnerAdapter != null && !(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (mInnerAdapter != null && !(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    /** Holder of the header, refresh-header and footer rows. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
