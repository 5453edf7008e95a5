package com.eltaria.discovery.adapter.holder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

/**
 * This tab item holder binds a plain string and changes only colour, weight and scale on
 * selection.
 */
public class SimpleEditorViewHolder implements ItemHolder<String> {


    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelected) {
        TextView textView = holder.getView(R.id.tv);
        if(isSelected){
            textView.setTextColor(Color.parseColor("#1E1E1E"));
            textView.setScaleX(1f);
            textView.setScaleY(1f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }else {
            textView.setTextColor(Color.parseColor("#4D4D4D"));
            // Unselected text is drawn at 88% of full size. Padding is not changed, so the scale
            // keeps the text centred on the view.
            textView.setScaleX(0.88f);
            textView.setScaleY(0.88f);
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int position, String text) {
        TextView textView = holder.getView(R.id.tv);
        textView.setText(text);
    }
}
