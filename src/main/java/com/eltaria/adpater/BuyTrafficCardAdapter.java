/*
 * Renders purchasable traffic cards with single-choice selection. A selected card gets selected
 * state on its root, tick and top views, plus orange title and price text. tempIndex records the
 * selected row. A tap moves the selected flag from the old bean to the tapped one, refreshes both
 * rows and reports the card id to OnCardClickListener. The listener also receives one id
 * automatically from the first row bound, guarded by a marker in hashSet.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.base.R;
import com.eltaria.bean.TrafficCardBean;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashSet;

public class BuyTrafficCardAdapter extends ListBaseAdapter<TrafficCardBean.ConfigBean> {
    /**
     * Position of the selected row, -1 when none. setTempIndex lets the caller align it with a
     * bean already marked selected in the data.
     */
    private int tempIndex = -1;

    /**
     * Holds 1001 once the automatic first report has run. No other value is ever stored.
     */
    private HashSet<Integer> hashSet = new HashSet<>();

    private OnCardClickListener onCardClickListener;

    public BuyTrafficCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_buy_traffic_card;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TrafficCardBean.ConfigBean configBean = getDataList().get(position);

        ConstraintLayout trafficCardRootCl = holder.getView(R.id.trafficCardRootCl);
        MediumTextView  cardTitleTv =  holder.getView(R.id.cardTitleTv);
        TextView selectedTv = holder.getView(R.id.selectedTv);
        View topView = holder.getView(R.id.topView);
        TextView exposureTitleTv = holder.getView(R.id.exposureTitleTv);
        TextView cardScoreTv = holder.getView(R.id.cardScoreTv);
        TextView priceTv = holder.getView(R.id.priceTv);

        // Selection state is read from the bean, so the rebind triggered by notifyItemChanged
        // reflects a tap.
        trafficCardRootCl.setSelected(configBean.isSelected());
        selectedTv.setSelected(configBean.isSelected());
        topView.setSelected(configBean.isSelected());

        cardTitleTv.setText(configBean.getName());
        cardTitleTv.setTextColor(configBean.isSelected() ? Color.parseColor("#ff7011") : Color.parseColor("#1E1E1E"));

        priceTv.setTextColor(configBean.isSelected() ? Color.parseColor("#ff7011") : Color.parseColor("#1E1E1E"));

        // Text shows the exposure boost count, the personal and group score gains, and a price
        // shortened by the ten-thousand formatter.
        exposureTitleTv.setText(String.format("群曝光提升%d",configBean.getNumber()));
        cardScoreTv.setText(String.format("个人+%d分   群组+%d分",configBean.getUserScore(),configBean.getGroupScore()));
        priceTv.setText(String.format("%s金币",ToolNumberFormatBigNum.getTenThousandOfANumber(configBean.getPoint())));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the tapped row's views at once, before notifyItemChanged rebinds it from
                // the bean.
                trafficCardRootCl.setSelected(true);
                selectedTv.setSelected(true);
                topView.setSelected(true);

                // First selection, so there is no previous row to clear. For example, with
                // tempIndex -1, tapping row 2 selects bean 2 and sets tempIndex to 2.
                if (tempIndex == -1) {

                    tempIndex = position;
                    configBean.setSelected(true);
                    notifyItemChanged(tempIndex);

                } else {

                    // Tapping the already selected card returns early and does not call the
                    // listener.
                    if (tempIndex == position) return;

                    // The old bean is cleared before the index moves. For example, with tempIndex
                    // 1, tapping row 3 clears and refreshes row 1, then selects and refreshes row
                    // 3, leaving tempIndex at 3.
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;

                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }

                if (onCardClickListener != null) {
                    onCardClickListener.onCardClick(configBean.getId());
                }
            }
        });

        // Runs only on the first bind, reporting the id of whichever row is bound first. The
        // marker is stored even when no listener is set yet, so no later bind reports.
        if (!hashSet.contains(1001)) {

            hashSet.add(1001);

            if (onCardClickListener != null) {
                onCardClickListener.onCardClick(configBean.getId());
            }
        }
    }

    public void setOnCardClickListener(OnCardClickListener onCardClickListener) {
        this.onCardClickListener = onCardClickListener;
    }

    public interface OnCardClickListener {
        void onCardClick(int cardId);
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }
}
