/*
 * Binds PromotionEntity items into rows that show a relative release time, an optional image, a
 * title and an optional description. Views whose source value is empty are hidden, and shown again
 * when a reused row gets a value.
 */
package com.eltaria.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.R;
import com.eltaria.message.entity.PromotionEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.Date;

public class PromotionAdapter extends ListBaseAdapter<PromotionEntity> {
    public PromotionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_promotion;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PromotionEntity entity = mDataList.get(position);
        ImageView rriv=holder.getView(R.id.rriv);
        TextView tv_time=holder.getView(R.id.tv_time);
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_desc=holder.getView(R.id.tv_desc);

        // releaseAt is in seconds and Date needs milliseconds. Multiplying by 1000L keeps the
        // product in long, since a seconds value near two billion times 1000 would overflow int.
        tv_time.setText(DateTimeUtil.getTimeFormatText(new Date(entity.getReleaseAt()*1000L)));
        // Rows without an image URL collapse the image; otherwise it loads with default_img as the
        // placeholder.
        if(TextUtils.isEmpty(entity.getImages())){
            rriv.setVisibility(View.GONE);
        }else{
            GlideMediaUtil.loadIcon(mContext,entity.getImages(),R.mipmap.default_img,rriv);
            rriv.setVisibility(View.VISIBLE);
        }
        tv_title.setText(entity.getTitle());

        // Visibility is set on both paths because a reused row may still be hidden from an earlier
        // item with no content.
        if(TextUtils.isEmpty(entity.getContent())){
            tv_desc.setVisibility(View.GONE);
        }else{
            tv_desc.setText(entity.getContent());
            tv_desc.setVisibility(View.VISIBLE);
        }

    }
}
