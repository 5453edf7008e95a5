/*
 * Binds a text attachment into a TextView whose root spans the full width. For pageType 2 or 3 it
 * uses a read-only style: the text can be selected only when the adapter says the content is the
 * user's own or comes from the editor, a long press by anyone else shows a toast, and padding,
 * font size, line spacing and colour are adjusted. For other page types, a tap on the root reports
 * button code 104 and the item's index to the listener.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.DiscoveryArticleEditAdapter;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.ColorUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;

import java.util.HashMap;

public class ArticleTextViewHolder extends ArticleAbsViewHolder {
    TextView contentTv;

    public ArticleTextViewHolder(View view, int pageType) {
        super(view, pageType);
    }

    @Override
    public void bindData(Context context, DiscoveryArticleEditAdapter adapter, ItemBtnClickListener listener, AnnexEntity model) {
        super.bindData(context, adapter, listener, model);
        contentTv = getView(R.id.contentTv);
        contentTv.setText(model.getAnnexContent());
        FrameLayout rootFl = getView(R.id.rootFl);
        rootFl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (pageType == 2 || pageType == 3) {
            FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams) contentTv.getLayoutParams();
            // Selection is switched on or off on every bind, because the holder may be reused for
            // content with different ownership.
            if (adapter.isSelf() || adapter.isEditorFrom()) {
                contentTv.setTextIsSelectable(true);
            } else {
                contentTv.setTextIsSelectable(false);
            }
            contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!adapter.isSelf() && !adapter.isEditorFrom()) {
                        AppToast.showCustomText1(context, "只能复制自己的作品哦~");
                    }
                    // Returning false leaves the long press unconsumed, so the default selection
                    // handling of a selectable TextView still runs.
                    return false;
                }
            });
            // Vertical padding of 5 scaled units, for example 10 px at scaledDensity 2.0, replaces
            // the layout's own padding, background and minimum height.
            contentTv.setPadding(0, (int) (5 * DensityUtil.getScaledDensity(context)), 0, (int) (5 * DensityUtil.getScaledDensity(context)));
            contentTv.setBackground(null);
            contentTv.setMinimumHeight(0);
            contentTv.setMinHeight(0);
            rootLp.topMargin = 0;
            rootLp.bottomMargin = 0;
            contentTv.setLayoutParams(rootLp);
            if (pageType == 3 || pageType == 2) {
                contentTv.setTextSize(FontUtil.getDetailArticleContentFontSize());
                // The extra line spacing is 6 scaled units, for example 12 px at scaledDensity
                // 2.0, and the line-height multiplier stays at 1.
                contentTv.setLineSpacing(6 * DensityUtil.getScaledDensity(context), 1f);
            }
            // Color.parseColor throws IllegalArgumentException on strings it cannot parse, so the
            // adapter's colour is used only after it passes ColorUtil.isColor; otherwise a fixed
            // dark grey is used.
            if (ColorUtil.isColor(adapter.getContentColor())) {
                contentTv.setTextColor(Color.parseColor(adapter.getContentColor()));
            } else {
                contentTv.setTextColor(Color.parseColor("#4D4D4D"));
            }
        } else {
            rootFl.setOnClickListener(view -> {
                if (listener != null) {
                    // The index comes from indexOf on the adapter's list, which uses equals and
                    // returns -1 if the model is not in the list.
                    listener.onBtnClick(rootFl, 104, adapter.getDataList().indexOf(model), new HashMap<>());
                }
            });
        }
    }
}
