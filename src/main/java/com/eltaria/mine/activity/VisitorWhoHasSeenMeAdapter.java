/*
 * Binds each visitor entry to a row with an avatar, a title with one highlighted keyword, content
 * text, a visit-time line, a button image and a blur overlay. Entries with isMystical equal to 1
 * get a placeholder avatar, no blur and a remote reveal-button image. Every other entry gets its
 * real avatar under the blur and a local open-membership image.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.eltaria.R;
import com.eltaria.mine.entity.VisitorBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class VisitorWhoHasSeenMeAdapter extends ListBaseAdapter<VisitorBean.ListBean> {

    public VisitorWhoHasSeenMeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_visitor_info;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        VisitorBean.ListBean bean = getDataList().get(position);
        RoundRectImageView userAvatarIv = (RoundRectImageView) holder.getView(R.id.userAvatarIv);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView contentTv = holder.getView(R.id.commonTv);
        ImageView openVipIv = holder.getView(R.id.itemOpenVipIv);
        TextView timeDescTv = holder.getView(R.id.timeDescTv);
        View divideView = holder.getView(R.id.divideView);
        RealtimeBlurView blurringView = holder.getView(R.id.blurringView);
        // Both branches set the avatar, the button image and the blur visibility, so a recycled
        // row never keeps the previous entry's state. Any value other than 1 takes the blurred
        // branch.
        if (bean.getIsMystical()==1){
            // The button image URL is the remote file base joined to a path taken from string
            // resources.
            GlideMediaUtil.loadIcon(mContext,NetContants.getRemoteFileUrl()+mContext.getString(R.string.remote_file_url_visitor_reveal_btn),openVipIv);
            GlideUtil.loadIcon(mContext,R.mipmap.iccon_visitor_first_user,userAvatarIv);
            blurringView.setVisibility(View.GONE);
        } else {
            blurringView.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext,R.mipmap.icon_visitor_open_vip,openVipIv);
            GlideUtil.loadIcon(mContext,bean.getAvatar(),userAvatarIv);
        }
        String boldKey = bean.getVisit_title_bold();
        Spannable spanText;
        int highColor = Color.parseColor("#FF0E44");
        // A new SpannableString is built on every bind, so spans from an earlier entry never carry
        // over.
        spanText = new SpannableString(bean.getVisit_title());
        ForegroundColorSpan highColorSpan = new ForegroundColorSpan(highColor);
        // The bold key is highlighted in red at 1.5 times the size. The check is startTitle > 0,
        // so a key found at index 0 is left unstyled just like a key that is not found (-1) or a
        // null key.
        // Example: with the title "今天有3人" and the key "3", the key sits at index 3, so the span
        // covers characters 3 to 4.
        int startTitle = boldKey == null ? -1 : bean.getVisit_title().indexOf(boldKey);
        if (startTitle>0){
            int endTitle = startTitle+boldKey.length();
            spanText.setSpan(highColorSpan,startTitle,endTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new RelativeSizeSpan(1.5f), startTitle, endTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTv.setText(spanText);
        }else {
            titleTv.setText(bean.getVisit_title());
        }
        contentTv.setText(bean.getVisit_content());
        // The last-visit description is placed before the fixed suffix, so a description X becomes
        // "X 访问了你". A null description is written as the text null by String.format.
        timeDescTv.setText(String.format("%s 访问了你",bean.getVisit_last_desc()));

    }
}
