/*
 * Binds dress-up items into the shared gift-grid layout, choosing the preview source by the
 * dressType set on the adapter and pricing each row by its points. For dressType 3, covers whose
 * URL contains ".svga" are parsed and played as animations in a separate SVGA view, and other
 * covers load as plain images. A gender restriction or VIP status adds a corner tag. setSelected
 * highlights one row by rebinding them all.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.CreateViewDrawable;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.net.MalformedURLException;
import java.net.URL;

public class GiftDressAdapter extends ListBaseAdapter<DressDetailsBean> {
    private int selected = -1;
    /**
     * Defaults to -1, which falls to the icon branch; only 2 and 3 select shopping-cover handling.
     * It is read only while binding, so set it before data is shown.
     */
    private int dressType = -1;

    public GiftDressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DressDetailsBean dto = getDataList().get(position);

        if (dto == null) {
            return;
        }

        ImageView ivCover = holder.getView(R.id.giftImage);
        TextView tvSelectedMoney = holder.getView(R.id.tvMoneySelected);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvMoney = holder.getView(R.id.tvMoney);
        TextView tvLeftCount = holder.getView(R.id.tvLeftCount);
        TextView tvLocked = holder.getView(R.id.tvLocked);
        TextView tvGiftTag = holder.getView(R.id.giftTagTv);
        SVGAImageView dressSvgIv = holder.getView(R.id.dressSvgIv);

        tvTitle.setText(dto.getName());
        tvLeftCount.setVisibility(View.GONE);
        // Type 2 prefers the shopping cover and falls back to png9 when the cover is empty or
        // null.
        if (dressType == 2) {
            if (!TextUtils.isEmpty(dto.getShopping_cover())) {
                GlideMediaUtil.loadIcon(mContext, dto.getShopping_cover(), R.mipmap.default_icon, ivCover);
            } else {
                GlideMediaUtil.loadIcon(mContext, dto.getPng9(), R.mipmap.default_icon, ivCover);
            }
        } else if (dressType == 3) {
            // Type 3 swaps between the static image and the animation view by the cover's
            // extension; an empty cover leaves both views as the recycled row had them.
            if (!TextUtils.isEmpty(dto.getShopping_cover()) && dto.getShopping_cover().contains(".svga")) {
                ivCover.setVisibility(View.GONE);
                dressSvgIv.setVisibility(View.VISIBLE);
                playSvg(dto.getShopping_cover(), dressSvgIv);
            } else if (!TextUtils.isEmpty(dto.getShopping_cover())) {
                ivCover.setVisibility(View.VISIBLE);
                dressSvgIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, dto.getShopping_cover(), R.mipmap.default_icon, ivCover);
            }
        } else {
            GlideMediaUtil.loadIcon(mContext, dto.getIcon(), R.mipmap.default_icon, ivCover);
        }
        tvMoney.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(dto.getPoints()));

        // Gender is checked first, so a gender-limited VIP item shows the limited tag rather than
        // the member tag.
        if (dto.getGender() > 0) {
            tvGiftTag.setVisibility(View.VISIBLE);
            tvGiftTag.setText("限定");
            tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext,"#7E41FF"));
        } else if (dto.getVip_status() == 1) {
            tvGiftTag.setVisibility(View.VISIBLE);
            tvGiftTag.setText("会员");
            tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext,"#FF7A00"));
        } else {
            tvGiftTag.setVisibility(View.GONE);
        }

        // Only the selected row gets the highlight background and bold title, and it also loses
        // its tag.
        if (selected != position) {
            holder.itemView.setBackgroundResource(0);
            tvSelectedMoney.setVisibility(View.GONE);
            tvTitle.setTypeface(Typeface.DEFAULT);
        } else {
            holder.itemView.setBackgroundResource(R.mipmap.bg_gift_checked_v2);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvSelectedMoney.setVisibility(View.GONE);
            tvGiftTag.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new parser on each call and decodes from the URL; once the file is parsed, the
     * callback sets the drawable and starts playback. Parse errors are ignored and a malformed URL
     * only prints its stack trace, so in both cases the view stays unchanged.
     */
    public void playSvg(String url, final SVGAImageView svgaImageView) {
        SVGAParser parser = new SVGAParser(mContext);
        try {
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    svgaImageView.setImageDrawable(new SVGADrawable(videoItem));
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();

        }

    }

    public void setDressType(int dressType) {
        this.dressType = dressType;
    }

    /**
     * Stores the highlight and rebinds every row; -1 clears it.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
}
