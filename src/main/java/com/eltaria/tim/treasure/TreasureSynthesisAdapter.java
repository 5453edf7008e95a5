/*
 * Binds each mix-config gift into a list row, in one of two modes. Blind-box entries get a fixed
 * box icon, a fixed title and a masked price. Other entries get the gift's own icon, name and
 * formatted price, and tapping the row plays the gift's animation. In both modes, tapping the
 * action image reports the entry through the registered callback: null for a blind box, the bean
 * otherwise. Nothing is reported until setCallback has been called.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.bean.SvgaBean;
import com.eltaria.bean.TreasureHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TreasureSynthesisAdapter extends ListBaseAdapter<TreasureHomeBean.MixConfigGiftBean> {
    /**
     * Stays null until setCallback is called, and taps on the action image are ignored while it is
     * null.
     */
    private TreasureSynthesisInterface callback;
    public TreasureSynthesisAdapter(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_treasure_synthesis;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        // The final local is captured by the listeners below, so each click acts on the bean that
        // was bound to this row on its latest bind.
        final TreasureHomeBean.MixConfigGiftBean bean = getDataList().get(position);
        ImageView boxGiftIv = ((ImageView) holder.getView(R.id.boxGiftIv));
        TextView giftNameTv = holder.getView(R.id.giftNameTv);
        TextView giftGoldTv = holder.getView(R.id.giftGoldTv);
        ImageView synthesisIv = holder.getView(R.id.synthesisIv);

        if (bean.isOpenBlindBox()) {
            GlideUtil.loadIcon(mContext, R.mipmap.icon_xb_synthesis_open_box, boxGiftIv);
            giftNameTv.setText("宝物盲盒");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("???金币");
            // Colours characters 0 to 2 (the three question marks) red and characters 3 to 4 (the
            // two-character suffix) grey. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
            // from taking on a colour.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4D4D4D")),3,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            giftGoldTv.setText(stringBuilder);
            synthesisIv.setImageResource(R.mipmap.icon_xb_synthesis_open_box_btn);
        }else {
            GlideUtil.loadIcon(mContext, bean.getGift_icon(), boxGiftIv);
            synthesisIv.setImageResource(R.mipmap.icon_xb_synthesis_btn);
            giftNameTv.setText(bean.getGift_name());
            // The amount goes through ToolNumberFormatBigNum with the given unit suffix, and the
            // coin suffix is appended after it.
            giftGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getGift_money(),"万")+"金币");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SvgaUtil.displaySvg(mContext, new SvgaBean(bean.getGift_animation(),null));
                }
            });
        }

        // Set on every bind, so a recycled row replaces the previous item's listener with one for
        // the current bean.
        synthesisIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    if(bean.isOpenBlindBox()){
                        // Null is how the receiver tells a blind-box tap apart from a tap on a
                        // real gift.
                        callback.TreasureSynthesisCallBack(null);
                    }else {
                        callback.TreasureSynthesisCallBack(bean);
                    }

                }
            }
        });


    }

    public void setCallback(TreasureSynthesisInterface callback) {
        this.callback = callback;
    }

    public interface TreasureSynthesisInterface{

        void TreasureSynthesisCallBack(TreasureHomeBean.MixConfigGiftBean bean);
    }

}
