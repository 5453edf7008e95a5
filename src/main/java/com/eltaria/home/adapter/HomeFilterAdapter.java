/*
 * Shows filter options as selectable items and keeps the picks in a list supplied by the caller,
 * so the caller's list changes as the user taps. Tapping the isAll item makes it the only pick.
 * Tapping any other item first drops the isAll pick and then toggles the tapped item. Every change
 * goes to the optional callback and is followed by a full rebind. setCallback sets both the
 * callback and the choice mode, so single choice applies until it is called.
 */
package com.eltaria.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.HomeFilterBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeFilterAdapter extends ListBaseAdapter<HomeFilterBean> {
    private boolean isMultiChoose;
    private OnFilterCheckCallback callback;
    /**
     * The constructor replaces this list with the caller's, so the two share one list. Picks are
     * matched with contains, which uses HomeFilterBean's equals.
     */
    private List<HomeFilterBean> selectedList = new ArrayList<>();

    public HomeFilterAdapter(Context context, List<HomeFilterBean> seleceList) {
        super(context);
        selectedList = seleceList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_screen_age;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeFilterBean filterBean = getDataList().get(position);
        TextView tv = (TextView) holder.getView(R.id.screenAgeTv);
        tv.setText(filterBean.title);
        // The selected state is read from the shared list on each bind, so recycled views show the
        // current picks.
        holder.itemView.setSelected(selectedList.contains(filterBean));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view) {
                if(filterBean.isAll){
                    selectedList.clear();
                    selectedList.add(filterBean);
                    if(callback!=null){
                        callback.onSelectData(filterBean,false);
                    }
                }else{
                    // A specific option replaces the "all" pick: with [All] picked, tapping
                    // another option gives just that option.
                    removeHeaderAllBean();
                    if (selectedList.contains(filterBean)) {
                        selectedList.remove(filterBean);
                        if(callback!=null){
                            callback.onSelectData(filterBean,true);
                        }
                    } else {
                        // In single choice, picking a new item drops the old one: with [A] picked,
                        // tapping B gives [B]. In multi choice the result is [A, B].
                        if (!isMultiChoose) {
                            selectedList.clear();
                        }
                        selectedList.add(filterBean);
                        if(callback!=null){
                            callback.onSelectData(filterBean,false);
                        }
                    }
                }
                // A full refresh is needed because a tap can unselect rows other than the tapped
                // one.
                notifyDataSetChanged();
            }
        });
    }

    private void removeHeaderAllBean(){
        for (HomeFilterBean bean:selectedList){
            if(bean.isAll){
                // Only the first isAll bean is removed, and the loop stops right away so it does
                // not go on over a list it has just modified.
                selectedList.remove(bean);
                break;
            }
        }
    }

    public void setCallback(OnFilterCheckCallback callback, boolean isMultiChoose) {
        this.callback = callback;
        this.isMultiChoose = isMultiChoose;
    }

    /**
     * The default does nothing. isDeselect is true only when a picked item that is not the isAll
     * item is tapped again.
     */
    public static abstract class OnFilterCheckCallback {
        public void onSelectData(HomeFilterBean bean,boolean isDeselect) {

        }
    }
}
