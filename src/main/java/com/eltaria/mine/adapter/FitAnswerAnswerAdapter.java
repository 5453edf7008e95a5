/*
 * Shows a single-choice list of answer options. selectedPosition is the only selection state, and
 * -1 means nothing is selected. Changing the selection redraws just the old and new rows, and
 * getSelectedItem returns null whenever the stored index is outside the current list.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

/**
 * 回答选项列表适配器。
 */
public class FitAnswerAnswerAdapter
        extends ListBaseAdapter<FitAnswerAnswerAdapter.AnswerOptionItem> {

    /**
     * -1 means no row is selected; the value is not reset when the data list changes.
     */
    private int selectedPosition = -1;


    public FitAnswerAnswerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fit_answer_answer;
    }


    /**
     * The bounds check covers both -1 and a list that shrank after selection, returning null in
     * either case.
     */
    public AnswerOptionItem getSelectedItem() {
        List<AnswerOptionItem> list = getDataList();
        if (selectedPosition >= 0 && selectedPosition < list.size()) {
            return list.get(selectedPosition);
        }
        return null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        final int position = i;
        AnswerOptionItem item = getDataList().get(position);
        TextView tv = holder.getView(R.id.answerContentTv);
        ImageView radio = holder.getView(R.id.radioIv);
        View root = holder.getView(R.id.itemRoot);

        // Falls back to the option key when the text is null or empty, e.g. ("A", "") shows "A".
        String content = item.optionText != null && !item.optionText.isEmpty() ? item.optionText : item.optionKey;
        tv.setText(content);

        // Both the row and the radio icon get the selected state, so their drawables can reflect
        // it.
        boolean selected = position == selectedPosition;
        root.setSelected(selected);
        radio.setSelected(selected);
    }

    /**
     * 选中行：互斥 + 部分刷新（仅重绘前后两行）。
     */
    public void setSelectedPosition(int position) {
        // Reselecting the same row does nothing, so no rows are redrawn.
        if (selectedPosition == position) {
            return;
        }
        int oldPos = selectedPosition;
        selectedPosition = position;
        // Each notify is guarded by a range check, so passing -1 clears the selection and redraws
        // only the previously selected row.
        if (oldPos >= 0 && oldPos < getDataList().size()) {
            notifyItemChanged(oldPos);
        }
        if (selectedPosition >= 0 && selectedPosition < getDataList().size()) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * 选项数据。
     */
    public static class AnswerOptionItem {

        public AnswerOptionItem(String optionKey, String optionText) {
            this.optionKey = optionKey;
            this.optionText = optionText;
        }

        /**
         * 选项 key
         */
        public String optionKey;
        /**
         * 选项文案
         */
        public String optionText;
    }


}
