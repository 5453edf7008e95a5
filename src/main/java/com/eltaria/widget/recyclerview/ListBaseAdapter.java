package com.eltaria.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.widget.listener.OnItemChildClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base adapter of the app's lists: rows come from getLayoutId / getLayoutId(viewType) and are
 * bound in onBindItemHolder with the data index; mDataList holds the data.
 * Header views come before the data rows and one footer view after them. onBindItemHolder,
 * the click listeners and the data methods (add, set, remove ...) all take data indexes;
 * getCustomAdapterPosition turns one into a position of the RecyclerView (also when an
 * LRecyclerViewAdapter wraps this adapter), getNormalCustomAdapterPosition into one of this
 * adapter.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    //footer view type
    public static final int TYPE_FOOTER_VIEW = 10001;
    //header view types start here, one per header
    private static final int HEADER_INIT_INDEX = 10002;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataList = new ArrayList<>();

    protected ArrayList<View> mHeaderViews = new ArrayList<>();
    protected ArrayList<View> mFooterViews = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();

    private RecyclerView mRecyclerView;

    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;
    //子view点击, fired by the subclasses' rows
    protected OnItemChildClickListener onItemChildClickListener;

    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // In a grid the headers and the footer take a whole row; the rows keep the grid's own sizes
        // (an LRecyclerViewAdapter that wraps this adapter spans them itself; once another adapter
        // takes the list, its rows keep the grid's sizes).
        if (recyclerView.getAdapter() == this && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean whole = recyclerView.getAdapter() == ListBaseAdapter.this && (isHeader(position) || isFooter(position));
                    return whole ? grid.getSpanCount() : rows.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            return new SuperViewHolder(getHeaderViewByType(viewType));
        } else if (viewType == TYPE_FOOTER_VIEW && mFooterViews.size() > 0) {
            return new SuperViewHolder(mFooterViews.get(0));
        }
        View itemView = mInflater.inflate(getLayoutId(viewType), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        bindItemListeners(holder);
        onBindItemHolder(holder, position - mHeaderViews.size());
    }

    /**
     * An empty payload list means a full bind; otherwise only the partial bind runs.
     */
    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            onBindItemHolder(holder, position - mHeaderViews.size(), payloads);
        }
    }

    /**
     * The listeners are set before onBindItemHolder, so a row that sets its own click listener
     * there replaces them. The data index is read at click time.
     */
    private void bindItemListeners(final SuperViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition() - getCustomAdapterPosition(0);
                    if (onItemClickListener != null && position >= 0 && position < dataCount()) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition() - getCustomAdapterPosition(0);
                    return onItemLongClickListener != null && position >= 0 && position < dataCount()
                            && onItemLongClickListener.onItemLongClick(holder.itemView, position);
                }
            });
        }
    }

    /** Data rows: the item count less headers and footers (a subclass may keep its rows outside mDataList). */
    private int dataCount() {
        return getItemCount() - mHeaderViews.size() - getFooterViewsCount();
    }

    //布局文件, for adapters with a single row type
    public int getLayoutId() {
        return 0;
    }

    //布局文件 of one row type; adapters with several types override this
    public int getLayoutId(int viewType) {
        return getLayoutId();
    }

    //绑定数据, position is the data index
    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    //局部刷新, payloads is never empty here
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {

    }

    /**
     * Headers and the footer get their own types; data rows get 0, which subclasses refine.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return mHeaderTypes.get(position);
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_VIEW;
        }
        return childItemViewType(position - mHeaderViews.size());
    }

    /** Row type of a data row, by data index; 0 unless a subclass has several row types. */
    public int childItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mFooterViews.size() + mDataList.size();
    }

    /**
     * The live list: changes made by the caller show after the next notify.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Replaces the data; a null list clears it.
     */
    public void setDataList(Collection<? extends T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the data and notifies only the rows that differ, as found by areItemsTheSame and
     * areContentsTheSame; a null list clears it.
     */
    public void updateDataList(List<? extends T> list) {
        final List<T> oldList = new ArrayList<>(mDataList);
        final List<T> newList = new ArrayList<>();
        if (list != null) {
            newList.addAll(list);
        }
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return ListBaseAdapter.this.areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return ListBaseAdapter.this.areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }
        });
        mDataList.clear();
        mDataList.addAll(newList);
        // the diff works on data indexes; the rows of this adapter come after the headers
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(getNormalCustomAdapterPosition(position), count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(getNormalCustomAdapterPosition(position), count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(getNormalCustomAdapterPosition(fromPosition), getNormalCustomAdapterPosition(toPosition));
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(getNormalCustomAdapterPosition(position), count, payload);
            }
        });
    }

    /**
     * Whether two rows stand for the same item (updateDataList); by default the same object.
     */
    public boolean areItemsTheSame(T oldItem, T newItem) {
        return oldItem == newItem;
    }

    /**
     * Whether a row of the same item shows the same (updateDataList); by default equals.
     */
    public boolean areContentsTheSame(T oldItem, T newItem) {
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }

    /**
     * Appends after the current rows.
     */
    public void addAll(Collection<? extends T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int lastIndex = mDataList.size();
        if (mDataList.addAll(list)) {
            notifyItemRangeInserted(getNormalCustomAdapterPosition(lastIndex), list.size());
        }
    }

    /**
     * Inserts before the data index position.
     */
    public void addAll(int position, Collection<? extends T> list) {
        if (list == null || list.isEmpty() || position < 0 || position > mDataList.size()) {
            return;
        }
        if (mDataList.addAll(position, list)) {
            notifyItemRangeInserted(getNormalCustomAdapterPosition(position), list.size());
            notifyItemRangeChanged(getNormalCustomAdapterPosition(position), mDataList.size() - position);
        }
    }

    public void add(T item) {
        mDataList.add(item);
        notifyItemInserted(getNormalCustomAdapterPosition(mDataList.size() - 1));
    }

    /**
     * Inserts before the data index position; the rows after it are rebound with their new
     * positions.
     */
    public void add(int position, T item) {
        if (position < 0 || position > mDataList.size()) {
            return;
        }
        mDataList.add(position, item);
        notifyItemInserted(getNormalCustomAdapterPosition(position));
        notifyItemRangeChanged(getNormalCustomAdapterPosition(position), mDataList.size() - position);
    }

    public void set(int position, T item) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        mDataList.set(position, item);
        notifyItemChanged(getNormalCustomAdapterPosition(position));
    }

    /**
     * Replaces one row and rebinds it with the payload, so only onBindItemHolder with payloads
     * runs for it.
     */
    public void set(int position, T item, Object payload) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        mDataList.set(position, item);
        notifyItemChanged(getNormalCustomAdapterPosition(position), payload);
    }

    /** The context the adapter was built with, for helpers outside the adapter. */
    public Context getAdapterContext() {
        return mContext;
    }

    public T remove(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        T removed = mDataList.remove(position);
        notifyItemRemoved(getNormalCustomAdapterPosition(position));
        // the rows after it move up, so their bound positions change
        if (position != mDataList.size()) {
            notifyItemRangeChanged(getNormalCustomAdapterPosition(position), mDataList.size() - position);
        }
        return removed;
    }

    /** Removes the first row holding this item; nothing happens when it is not in the list. */
    public void remove(T item) {
        remove(mDataList.indexOf(item));
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * The position in this adapter of a data index: the index plus the header count.
     */
    public int getNormalCustomAdapterPosition(int position) {
        return position + mHeaderViews.size();
    }

    /**
     * The position in the RecyclerView of a data index. When an LRecyclerViewAdapter wraps this
     * adapter, its refresh header and header views come first as well.
     */
    public int getCustomAdapterPosition(int position) {
        int adapterPosition = getNormalCustomAdapterPosition(position);
        if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof LRecyclerViewAdapter) {
            LRecyclerViewAdapter wrapper = (LRecyclerViewAdapter) mRecyclerView.getAdapter();
            if (wrapper.getInnerAdapter() == this) {
                return wrapper.getAdapterPosition(false, adapterPosition);
            }
        }
        return adapterPosition;
    }

    public void addHeaderView(View view) {
        if (view == null) {
            throw new RuntimeException("header is null");
        }
        mHeaderTypes.add(HEADER_INIT_INDEX + mHeaderViews.size());
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * There is one footer at most: a new one replaces the old.
     */
    public void addFooterView(View view) {
        if (view == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.clear();
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (getFooterViewsCount() > 0) {
            mFooterViews.clear();
            notifyDataSetChanged();
        }
    }

    private int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        int lastPosition = getItemCount() - getFooterViewsCount();
        return getFooterViewsCount() > 0 && position >= lastPosition;
    }

    public boolean isHeaderType(int itemViewType) {
        return mHeaderViews.size() > 0 && mHeaderTypes.contains(itemViewType);
    }

    private View getHeaderViewByType(int itemType) {
        if (!isHeaderType(itemType)) {
            return null;
        }
        return mHeaderViews.get(itemType - HEADER_INIT_INDEX);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        onItemLongClickListener = itemLongClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        onItemChildClickListener = itemChildClickListener;
    }
}
