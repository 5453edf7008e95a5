/*
 * Supplies a custom footer for the SmartRefreshLayout refresh component by inflating its own
 * layout into a SimpleComponent.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.eltaria.R;

public class EditorChooseFooterView extends SimpleComponent implements RefreshFooter {

    public EditorChooseFooterView(Context context) {
        this(context, null);
    }


    public EditorChooseFooterView(Context context, @Nullable AttributeSet attrs) {
        // The attrs argument is not forwarded; the superclass always receives null and style 0.
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_editor_choose_footer,this);
    }

}
