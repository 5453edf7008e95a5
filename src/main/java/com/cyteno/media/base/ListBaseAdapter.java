package com.cyteno.media.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.media.scan.ui.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over mDataList with one item layout. A full bind calls onBindItemHolder(holder,
 * position); a bind with a String payload (notifyItemChanged(pos, "FLAG")) calls
 * onBindItemHolder(holder, position, payload) instead. Both then call onBindItemPosition, the
 * place for listeners that need the current position. Header views added with addHeaderView come
 * before the items; positions given to the bind methods and the click listener are item indexes
 * in mDataList, and getRealPosition turns such an index back into an adapter position.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mDataList = new ArrayList<>();
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private final List<View> headerViews = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutId();

    public void onBindItemHolder(SuperViewHolder holder, int position) {
    }

    public void onBindItemHolder(SuperViewHolder holder, int position, String payload) {
    }

    public void onBindItemPosition(SuperViewHolder holder, int position) {
    }

    /** Tap on an item; set before the items are bound. */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The album picker's click callback, which has the same shape. */
    public void setOnItemClickListener(app.album.callback.ItemClickListener listener) {
        this.onItemClickListener = listener == null ? null : listener::onItemClick;
    }

    /** Adds a view shown above the items. */
    public void addHeaderView(View headerView) {
        headerViews.add(headerView);
        notifyItemInserted(headerViews.size() - 1);
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    /** Adapter position of the item at index in mDataList. */
    public int getRealPosition(int index) {
        return index + headerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return 0;
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int header = viewType - TYPE_HEADER_BASE;
        if (header >= 0 && header < headerViews.size()) {
            View headerView = headerViews.get(header);
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new SuperViewHolder(headerView);
        }
        return new SuperViewHolder(mInflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        if (position < headerViews.size()) {
            return;
        }
        final int index = position - headerViews.size();
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, index));
        }
        onBindItemHolder(holder, index);
        onBindItemPosition(holder, index);
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty() || position < headerViews.size()) {
            onBindViewHolder(holder, position);
        } else {
            int index = position - headerViews.size();
            for (Object payload : payloads) {
                onBindItemHolder(holder, index, payload == null ? null : payload.toString());
            }
            onBindItemPosition(holder, index);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + mDataList.size();
    }

    public ArrayList<T> getDataList() {
        return mDataList;
    }

    public void setDataList(Collection<? extends T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = getRealPosition(mDataList.size());
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** Inserts the items before index in mDataList. */
    public void addAll(int index, Collection<? extends T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mDataList.addAll(index, list);
        notifyItemRangeInserted(getRealPosition(index), list.size());
    }

    /** Inserts an item at index in mDataList. */
    public void add(int index, T item) {
        mDataList.add(index, item);
        notifyItemInserted(getRealPosition(index));
    }

    /** Removes the item at index in mDataList. */
    public void remove(int index) {
        mDataList.remove(index);
        notifyItemRemoved(getRealPosition(index));
        if (index != mDataList.size()) {
            notifyItemRangeChanged(getRealPosition(index), mDataList.size() - index);
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
