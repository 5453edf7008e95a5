/*
 * Binds the row that reports folded answers in the discovery dynamic list. It resets the row's
 * layout to full width and content height, then writes the entity's hidden answer count into the
 * text view.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class AnswerDynamicHiddenViewHolder extends SuperViewHolder {
    public AnswerDynamicHiddenViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(final Context context, final DiscoveryDynamicAdapter mAdapter, final ItemBtnClickListener listener, final DiscoveryDynamicEntity dynamicInfo) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fresh params are built on each bind so the root always spans the parent width, with
        // margins starting at zero.
        getView(R.id.rootLl).setLayoutParams(params);

        TextView tv_empty = (TextView) getView(R.id.emptyTv);
        tv_empty.setText(String.format("有%d个回答被折叠\n被折叠的回答可能不符合闲趣岛规范", dynamicInfo.getAnswerHiddenCount()));
    }
}
