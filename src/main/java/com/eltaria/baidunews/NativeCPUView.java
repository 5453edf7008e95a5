package com.eltaria.baidunews;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobads.nativecpu.IBasicCPUData;

/**
 * 信息流单条内容的视图：显示内容标题
 */
public class NativeCPUView extends LinearLayout {

    public TextView titleTv;

    public NativeCPUView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(titleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 用 item 的数据填充视图
     *
     * @param itemData 内容数据
     * @param aq       渲染器
     */
    public void setItemData(IBasicCPUData itemData, AQuery aq) {
        aq.id(titleTv).text(itemData.getTitle());
    }
}
