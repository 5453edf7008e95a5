/*
 * Binds one grid cell per dress item: a static icon or an SVGA animation, a name, a price or
 * ownership label, an optional tag badge and an optional validity badge. The row at the index held
 * in selected gets a highlighted background. Binding that row reports its index to the button
 * listener, so setSelected, which rebinds every row, is what drives that callback. setDressMall
 * switches the validity badge between time left on an owned item and the fixed duration shown in
 * the mall, and it should be set before the list is bound. playSvg loads animations asynchronously
 * and uses a view tag, so a reused cell only shows the animation it last asked for.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.CreateViewDrawable;
import com.eltaria.util.DateUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.net.MalformedURLException;
import java.net.URL;

public class DressAdapter extends ListBaseAdapter<DressDetailsBean> {

    /**
     * Index of the highlighted row. The starting value of -1 matches no position, so no row is
     * highlighted.
     */
    private int selected = -1;
    private Context mContext;
    private onButtonClickListener mButtonClickListener;
    private onCancelDressCallback cancelDressCallback;
    /**
     * False by default. When true, the validity badge shows the item's duration in days instead of
     * the time left on an owned copy.
     */
    private boolean isDressMall = false;

    @Override
    public int getLayoutId() {
        return R.layout.item_personality_dress;
    }

    public DressAdapter(Context context) {
        super(context);
        mContext = context;
    }


    public int getSelected() {
        return this.selected;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DressDetailsBean bean = getDataList().get(position);
        RoundRectImageView dressIv = holder.getView(R.id.dressIv);
        TextView dressTitleTv = holder.getView(R.id.dressTitleTv);
        TextView dressPriceTv = holder.getView(R.id.dressPriceTv);
        TextView giftTagTv = holder.getView(R.id.giftTagTv);
        TextView validityDayTv = holder.getView(R.id.validityDayTv);
        SVGAImageView dressSavgIv = holder.getView(R.id.dressSavgIv);

        // Provisional price text. Both selection branches below overwrite it, except for a delete
        // entry, which keeps the empty string set here.
        dressPriceTv.setText(bean.isDeleteDress() ? "" : ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getPoints()) + "金币");
        // Type 1 always shows the static icon. Types 2 and 3 are handled the same way: a cover
        // containing ".svga" plays as an animation, any other non-empty cover loads as an image,
        // and an empty cover falls back to the icon. Any other type changes neither view's
        // visibility. Each branch sets both views because holders are reused.
        if (bean.getType() == 1) {
            dressIv.setVisibility(View.VISIBLE);
            dressSavgIv.setVisibility(View.GONE);
            // Delete entries show a built-in cancel icon instead of the item's own icon.
            GlideMediaUtil.loadIcon(mContext, bean.isDeleteDress() ? R.mipmap.icon_cancel_dress : bean.getIcon(), dressIv);
        } else if (bean.getType() == 2) {
            if (!TextUtils.isEmpty(bean.getShopping_cover()) && bean.getShopping_cover().contains(".svga")) {
                dressIv.setVisibility(View.GONE);
                dressSavgIv.setVisibility(View.VISIBLE);
                playSvg(bean.getShopping_cover(), dressSavgIv);
            } else if (!TextUtils.isEmpty(bean.getShopping_cover())) {
                dressIv.setVisibility(View.VISIBLE);
                dressSavgIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, bean.getShopping_cover(), dressIv);
            } else {
                dressIv.setVisibility(View.VISIBLE);
                dressSavgIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, bean.isDeleteDress() ? R.mipmap.icon_cancel_dress : bean.getIcon(), dressIv);
            }
        } else if (bean.getType() == 3) {
            if (!TextUtils.isEmpty(bean.getShopping_cover()) && bean.getShopping_cover().contains(".svga")) {
                dressIv.setVisibility(View.GONE);
                dressSavgIv.setVisibility(View.VISIBLE);
                playSvg(bean.getShopping_cover(), dressSavgIv);
            } else if (!TextUtils.isEmpty(bean.getShopping_cover())) {
                dressIv.setVisibility(View.VISIBLE);
                dressSavgIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, bean.getShopping_cover(), dressIv);
            } else {
                dressIv.setVisibility(View.VISIBLE);
                dressSavgIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, bean.isDeleteDress() ? R.mipmap.icon_cancel_dress : bean.getIcon(), dressIv);
            }
        }

        // A positive gender takes priority over the membership tag. For example, an item with
        // gender 1 and vip_status 1 shows "限定", not "会员".
        if (bean.getGender() > 0) {
            giftTagTv.setVisibility(View.VISIBLE);
            giftTagTv.setText("限定");
            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7E41FF"));
        } else {
            if (bean.getVip_status() == 1) {
                giftTagTv.setVisibility(View.VISIBLE);
                giftTagTv.setText("会员");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
            } else {
                giftTagTv.setVisibility(View.GONE);
            }
        }

        // The remaining-time badge needs an owned item (get_id above 0), outside the mall, with a
        // stop time. The mall badge needs a positive expire_day. Every other combination hides the
        // badge.
        if (bean.getExpire_day() > 0 || bean.getStop_time() != 0) {
            if (bean.getGet_id() > 0 && !isDressMall && bean.getStop_time() != 0) {
                validityDayTv.setVisibility(View.VISIBLE);
                // stop_time is scaled by 1000 before DateUtil gets it, so it is treated as
                // seconds; for example, 86400 becomes 86400000.
                validityDayTv.setText(DateUtil.getBetweenDays(bean.getStop_time() * 1000L));
                validityDayTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#F73D3D"));
            } else if (isDressMall && bean.getExpire_day() > 0) {
                validityDayTv.setVisibility(View.VISIBLE);
                // For example, expire_day 7 shows "7天".
                validityDayTv.setText(bean.getExpire_day() + "天");
                validityDayTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#F73D3D"));
            } else {
                validityDayTv.setVisibility(View.GONE);
            }
        } else {
            validityDayTv.setVisibility(View.GONE);
        }

        dressTitleTv.setText(bean.getName());
        // Price label priority is the same in both branches: owned shows "已获得", then positive
        // ad_free_days shows "免费", then vip_status 2 shows "SVIP免费", otherwise the formatted
        // points with the coin suffix. Only the row background differs between a selected and an
        // unselected row.
        if (selected != position) {
            holder.itemView.setBackgroundColor(Color.WHITE);
            dressPriceTv.setVisibility(View.VISIBLE);
            if (bean.isDeleteDress()) {
                dressPriceTv.setText("");
            } else {
                if (bean.getGet_id() > 0) {
                    dressPriceTv.setText("已获得");
                    dressPriceTv.setTextColor(Color.parseColor("#707070"));
                } else if (bean.getAd_free_days() > 0) {
                    dressPriceTv.setTextColor(Color.parseColor("#FF5F55"));
                    dressPriceTv.setText("免费");
                } else {
                    if (bean.getVip_status() == 2) {
                        dressPriceTv.setTextColor(Color.parseColor("#FF5F55"));
                        dressPriceTv.setText("SVIP免费");
                    } else {
                        dressPriceTv.setTextColor(Color.parseColor("#707070"));
                        dressPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getPoints()) + "金币");
                    }
                }
            }
        } else {
            holder.itemView.setBackgroundResource(R.mipmap.bg_item_dress);
            dressPriceTv.setVisibility(View.VISIBLE);
            if (!bean.isDeleteDress()) {
                if (bean.getGet_id() > 0) {
                    dressPriceTv.setTextColor(Color.parseColor("#707070"));
                    dressPriceTv.setText("已获得");
                } else if (bean.getAd_free_days() > 0) {
                    dressPriceTv.setTextColor(Color.parseColor("#FF5F55"));
                    dressPriceTv.setText("免费");
                } else {
                    if (bean.getVip_status() == 2) {
                        dressPriceTv.setTextColor(Color.parseColor("#FF5F55"));
                        dressPriceTv.setText("SVIP免费");
                    } else {
                        dressPriceTv.setTextColor(Color.parseColor("#707070"));
                        dressPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getPoints()) + "金币");
                    }
                }

            }
            // Runs every time the selected row is bound, including rebinds after scrolling or
            // notifyDataSetChanged, and not only after a tap.
            if (mButtonClickListener != null) {
                mButtonClickListener.buttonClick(position);
            }
        }

    }

    /**
     * Parses the SVGA file from the URL and starts playback when parsing completes, unless the
     * view has been given another URL by then. A malformed URL is only logged, and the view stays
     * as it was.
     */
    public void playSvg(String url, SVGAImageView edtAcceptAnim) {
        SVGAParser svgaParser = new SVGAParser(mContext);
        // The tag key is the view's id, so it does not collide with other tags on the same view,
        // and each new call overwrites the previous URL.
        edtAcceptAnim.setTag(R.id.dressSavgIv, url);
        try {
            svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                    if (!url.equals(edtAcceptAnim.getTag(R.id.dressSavgIv))) {
                        return;
                    }
                    edtAcceptAnim.setImageDrawable(new SVGADrawable(videoEntity));
                    edtAcceptAnim.startAnimation();
                }

                @Override
                public void onError() {
                    LogUtil.d("-----svgErr");
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void setButtonClickListener(onButtonClickListener buttonClickListener) {
        this.mButtonClickListener = buttonClickListener;
    }

    public void setCancelDressCallback(onCancelDressCallback cancelDressCallback) {
        this.cancelDressCallback = cancelDressCallback;
    }

    public void setDressMall(boolean dressMall) {
        isDressMall = dressMall;
    }

    /**
     * Rebinds every row, which moves the highlight and makes the newly selected row call the
     * button listener during its bind. Pass -1 to clear the highlight.
     */
    public void setSelected(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    public interface onButtonClickListener {
        void buttonClick(int tag);
    }

    public interface onCancelDressCallback {
        void cancelDressCallback(int tag);
    }

}
