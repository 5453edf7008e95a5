/*
 * Lists table categories as titles, wrapping mid-length titles onto two lines, and highlights the
 * one chosen through setSelectedByIndex. Clicks report the tapped view and its bound position to
 * the listener. The selection changes only when setSelectedByIndex is called.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.IntelligentEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 智能表格分类
 */
public class IntelligentTypeAdapter extends ListBaseAdapter<IntelligentEntity.TableBean> {

    private IOnItemListener mIOnItemListener;
    /**
     * -1 means nothing is selected; while it holds, bind leaves the text style as the layout
     * defines it.
     */
    private int defItem = -1;

    public IntelligentTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Lengths 4 and 5 split after 2 characters and length 6 after 3: abcd becomes ab and cd,
     * abcdef becomes abc and def. Titles of up to 3 or of 7 and more stay on one line, and null
     * becomes empty.
     */
    private String reCreateName(String name) {
        if (name == null) {
            return "";
        }
        int x = name.length();
        if (x <= 3) {
            return name;
        } else if (x < 6) {
            return name.substring(0, 2) + "\n" + name.substring(2, x);
        } else if (x == 6) {
            return name.substring(0, 3) + "\n" + name.substring(3, x);
        }
        return name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_island_type;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        IntelligentEntity.TableBean bean = mDataList.get(position);
        TextView textView = holder.getView(R.id.tv_title);
        textView.setText(reCreateName(bean.getTitle()));
        // The listener is called without a null check, so setiOnItemListener must run before any
        // row is tapped.
        holder.itemView.setOnClickListener(v -> mIOnItemListener.onItemClick(v, position));
        if (defItem != -1) {
            // Both branches set bold, size and color, since recycled rows would otherwise keep the
            // highlighted style.
            if (defItem == position) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                textView.setTextColor(Color.parseColor("#ff7011"));
            } else {
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setTextColor(Color.parseColor("#4D4D4D"));
            }
        }
    }

    /**
     * 选中那一项
     * @param index
     */
    public void setSelectedByIndex(int index) {
        // Rebinds every row so the old selection loses its style and the new one gains it.
        defItem = index;
        notifyDataSetChanged();
    }

    public void setiOnItemListener(IOnItemListener iOnItemListener) {
        this.mIOnItemListener = iOnItemListener;
    }

    public interface IOnItemListener {
        void onItemClick(View view, int position);
    }
}
