/*
 * RecyclerView adapter for a list whose rows can be selected, with a cap on how many are chosen.
 * init loads the rows, layout, binder and preselected items. onBindViewHolder lets the binder fill
 * each row, marks it with the view's selected state, and forwards clicks with the row position.
 * The click listener is expected to call changeSelected to toggle an item, which refreshes every
 * row.
 */
package com.cyteno.dialog.base.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择
 */
public class ListAdapter<D> extends RecyclerView.Adapter<ListHolder> {
    private final List<D> datas = new ArrayList<>();
    /**
     * This list is returned live by getSelectedDatas. Membership uses equals, so items that are
     * equal share one selected state.
     */
    private List<D> selectedDatas = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;
    private int layoutItemId;
    private DataBinder<D> binder;
    private OnItemClickInternalListener onItemClickListener;
    private int maxSelectedCount;

    public ListAdapter(Context context){
        this.context=context;
        this.inflater= LayoutInflater.from(context);
    }

    /**
     * A selected item is removed. Otherwise, a maximum of 1 swaps the old choice for the new one.
     * If the count has already reached the maximum, a toast is shown and nothing changes: with a
     * maximum of 3 and 3 chosen, a fourth tap is refused. A maximum of 0 or less refuses every new
     * selection.
     */
    public void changeSelected(int position){
        final D d = datas.get(position);
        if (selectedDatas.contains(d)){
            selectedDatas.remove(d);
        }else {
            if (maxSelectedCount == 1){
                selectedDatas.clear();
            }else if (selectedDatas.size()>=maxSelectedCount){
                Toast.makeText(context,String.format("最多选择%d项",maxSelectedCount),Toast.LENGTH_SHORT).show();
                return;
            }
            selectedDatas.add(d);
        }
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return datas.size();
    }

    public List<D> getSelectedDatas() {
        return selectedDatas;
    }

    /**
     * Lists are copied and appended without clearing first, so a second init adds to the earlier
     * rows and selections.
     */
    public void init(List<D> datas, int layoutItemId,DataBinder<D> binder,List<D> selectedDatas,int maxSelectedCount) {
        if (datas != null && datas.size()>0){
            this.datas.addAll(datas);
        }
        if (selectedDatas != null && selectedDatas.size()>0){
            this.selectedDatas.addAll(selectedDatas);
        }
        this.layoutItemId = layoutItemId;
        this.binder = binder;
        this.maxSelectedCount = maxSelectedCount;
    }

    /**
     * The rows are replaced but the selected items are kept. Any that are no longer present simply
     * stay in the selection.
     */
    public void setDatas(List<D> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickInternalListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public void onBindViewHolder(@NonNull final ListHolder listHolder, int pos) {
        D d = datas.get(pos);
        if (this.binder != null) {
            this.binder.bind(listHolder,d);
        }
        //直接利用itemView的selected状态
        listHolder.itemView.setSelected(selectedDatas.contains(d));
        if (onItemClickListener != null){
            // The position is captured at bind time. A row moved without rebinding would report
            // its old position.
            final int position = pos;
            listHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(listHolder.itemView,position);
                }
            });
        }
    }

    @NonNull
    @Override
    public ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // init must supply a positive layout id before rows are created.
        if (layoutItemId<=0){
            return null;
        }
        View v = inflater.inflate(layoutItemId, parent, false);
        return new ListHolder(v);
    }
}
