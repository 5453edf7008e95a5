/*
 * Binds one charm-history entry per row: a numeric type code picks a fixed activity label, and the
 * charm amount is shown with a colour and sign that depend on whether it is above zero. Rows come
 * from the list held by ListBaseAdapter, read by position, and each row is inflated from
 * item_charm_detailed.
 */
package com.eltaria.charm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.CharmDetailedBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class CharmDetailedAdapter extends ListBaseAdapter<CharmDetailedBean> {

    public CharmDetailedAdapter(Context context){
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_charm_detailed;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CharmDetailedBean charmDetailedBean = getDataList().get(position);

        TextView charmDetailedTv = holder.getView(R.id.charmDetailedTv);
        TextView charmTv = holder.getView(R.id.charmTv);
        holder.getView(R.id.viewDivider);

        // Codes 1 to 11 each map to one fixed label, and any other code falls to the default
        // branch and sets no text.
        switch (charmDetailedBean.getType())
        {
            case 1:
                charmDetailedTv.setText("获得点赞");
                break;
            case 2:
                charmDetailedTv.setText("获得评论");
                break;
            case 3:
                charmDetailedTv.setText("新增粉丝");
                break;
            case 4:
                charmDetailedTv.setText("收到新消息互动");
                break;
            case 5:
                charmDetailedTv.setText("回复消息互动");
                break;
            case 6:
                charmDetailedTv.setText("收到道具");
                break;
            case 7:
                charmDetailedTv.setText("兑换商品");
                break;
            case 8:
                charmDetailedTv.setText("我的市长加成");
                break;
            case 9:
                charmDetailedTv.setText("我的居民魅力税务");
                break;
            case 10:
                charmDetailedTv.setText("匹配成功魅力值");
                break;
            case 11:
                charmDetailedTv.setText("收到夸夸卡");
                break;
            default:
                break;
        }

        // getCharms must hold an integer string, because parseInt throws on anything else. Zero
        // and negative amounts take the first colour and print as given, so "-3" gives "-3魅力值" and
        // "0" gives "0魅力值". Positive amounts get a leading plus, so "5" gives "+5魅力值".
        if (Integer.parseInt(charmDetailedBean.getCharms()) <= 0)
        {
            charmTv.setTextColor(Color.parseColor("#ff7011"));
            charmTv.setText(String.format("%s魅力值",charmDetailedBean.getCharms()));
        }
        else
        {
            charmTv.setTextColor(Color.parseColor("#FF5F55"));
            charmTv.setText(String.format("+%s魅力值",charmDetailedBean.getCharms()));
        }

    }

}
