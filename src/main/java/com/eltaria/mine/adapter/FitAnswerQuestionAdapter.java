/*
 * Shows a single-choice list of questions, with the selected index kept in selectedPosition, where
 * -1 means none. Selecting a row redraws only the previous and new rows, and getSelectedItem
 * returns null for any index outside the current data.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.FitAnswerConfigListBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

/**
 * 问题列表适配器（单选模式）。
 */
public class FitAnswerQuestionAdapter
        extends ListBaseAdapter<FitAnswerConfigListBean.QuestionItem> {

    /**
     * -1 means no question is selected; this value survives data changes.
     */
    private int selectedPosition = -1;

    public FitAnswerQuestionAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fit_answer_question;
    }

    /**
     * Returns null when nothing is selected or the list has shrunk below the stored index.
     */
    public FitAnswerConfigListBean.QuestionItem getSelectedItem() {
        List<FitAnswerConfigListBean.QuestionItem> list = getDataList();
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
        FitAnswerConfigListBean.QuestionItem item = getDataList().get(position);
        TextView titleTv = holder.getView(R.id.questionTitleTv);
        TextView tagTv = holder.getView(R.id.questionTagTv);
        ImageView radio = holder.getView(R.id.radioIv);
        View root = holder.getView(R.id.itemRoot);

        titleTv.setText(item.getTitle());
        // A null type name is shown as an empty tag instead of the text "null".
        tagTv.setText(item.getTypeName() != null ? item.getTypeName() : "");

        // The row and the radio icon share the selected state, which their drawables can use.
        boolean selected = position == selectedPosition;
        root.setSelected(selected);
        radio.setSelected(selected);
    }

    /**
     * 选中行；与上一选中行互斥，部分刷新两行。
     */
    public void setSelectedPosition(int position) {
        // Selecting the already selected row does nothing.
        if (selectedPosition == position) {
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        // Out-of-range indices are skipped, so -1 only clears the old row's highlight.
        if (old >= 0 && old < getDataList().size()) {
            notifyItemChanged(old);
        }
        if (selectedPosition >= 0 && selectedPosition < getDataList().size()) {
            notifyItemChanged(selectedPosition);
        }
    }


}
