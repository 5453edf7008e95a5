/*
 * Shows coin amounts as a single-choice list and reports the chosen amount through a callback.
 * tempIndex holds the selected position, or -1 for none. Tapping another row clears the old row's
 * flag, sets the new one and rebinds both rows, while tapping the row that is already selected
 * does nothing.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryAskRewardGoldBean;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class AwardCoinsAdapter extends ListBaseAdapter<DiscoveryAskRewardGoldBean> {
    /**
     * Selected position, or -1 when nothing is selected. setTempIndex lets the owner match it to
     * data that is already marked as selected.
     */
    private int tempIndex = -1;
    private rewardCoinCallback callback;

    public AwardCoinsAdapter(Context context) {
        super ( context );
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_award_coins;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final DiscoveryAskRewardGoldBean value = getDataList ().get ( position );
        final ConstraintLayout coinsCl = holder.getView(R.id.coinsCl);
        final TextView coinsTv = holder.getView(R.id.coinsTv);

        coinsTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(value.getAmount()));
        coinsCl.setSelected(value.isSelected());
        // The text color follows the text view's own selected state.
        coinsTv.setTextColor(Color.parseColor(coinsTv.isSelected() ? "#FFFFFF" : "#1E1E1E"));

        coinsCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the tapped row at once, and the data flags set below keep that state
                // through rebinding. For example, with tempIndex at -1, tapping row 2 sets it to 2
                // and reports row 2's amount. Tapping row 4 then unselects row 2, selects row 4
                // and reports row 4's amount. Tapping row 4 again returns without calling the
                // callback.
                coinsCl.setSelected(true);
                if (tempIndex == -1) {
                    tempIndex = position;
                    value.setSelected(true);
                    notifyItemChanged ( tempIndex );
                } else {
                    if (tempIndex != position) {
                        getDataList().get(tempIndex).setSelected(false);
                        notifyItemChanged ( tempIndex );

                        tempIndex = position;
                        getDataList().get(tempIndex).setSelected(true);
                        notifyItemChanged ( tempIndex );
                    } else {
                        return;
                    }
                }
                if (callback != null) callback.rewardCoin(value.getAmount());
            }
        });
    }

    public void setCallback(rewardCoinCallback callback) {
        this.callback = callback;
    }

    public void setTempIndex(int index) {
        this.tempIndex = index;
    }

    public interface rewardCoinCallback {
        void rewardCoin(int value);
    }
}
