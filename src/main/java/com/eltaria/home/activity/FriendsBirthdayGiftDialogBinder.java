/*
 * Fills a gift dialog's views from one Gift and a caption string, then hooks up its send button.
 * The binder keeps the activity, gift and caption from its constructor; onFetcher receives the
 * inflated dialog view and a DismissController. It picks one of three ways to show the gift: MP4
 * animation, SVGA animation or a static icon.
 */
package com.eltaria.home.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.R;
import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.GiftMp4AnimView;

class FriendsBirthdayGiftDialogBinder implements OnViewFetcher {
    final FriendsBirthdayGiftActivity activity;
    final Gift giftBean;
    final String text;

    public FriendsBirthdayGiftDialogBinder(FriendsBirthdayGiftActivity friendsBirthdayGiftActivity, Gift gift, String str) {
        this.activity = friendsBirthdayGiftActivity;
        this.giftBean = gift;
        this.text = str;
    }

    @Override
    public void onFetcher(View view, DismissController dismissController) {
        ImageView giftIconIv = view.findViewById(R.id.giftIconIv);
        SVGAImageView giftSvgIv = view.findViewById(R.id.giftSvgIv);
        TextView giftNameTv = view.findViewById(R.id.giftNameTv);
        TextView giftCoinsTv = view.findViewById(R.id.giftCoinsTv);
        TextView giftDescTv = view.findViewById(R.id.giftDescTv);
        TextView giftSendTv = view.findViewById(R.id.giftSendTv);
        GiftMp4AnimView giftMp4AnimView = view.findViewById(R.id.giftMp4AnimView);


        giftNameTv.setText(this.giftBean.getName());
        // The money value goes through ToolNumberFormatBigNum with the "万" unit before being
        // wrapped as "(…金币)".
        giftCoinsTv.setText(String.format("(%s金币)", ToolNumberFormatBigNum.getTenThousandOfANumber(this.giftBean.getMoney(), "万")));
        giftDescTv.setText(this.text);


        // MP4 wins only when the cartoon path is non-empty and ToolsUtils.isMp4File accepts it;
        // otherwise SVGA is used when an animation is set, else the icon. Each branch leaves
        // exactly one of the three views visible.
        if (!TextUtils.isEmpty(this.giftBean.getMp4Cartoon()) && ToolsUtils.isMp4File(this.giftBean.getMp4Cartoon())) {
            giftMp4AnimView.setVisibility(View.VISIBLE);
            giftSvgIv.setVisibility(View.GONE);
            giftIconIv.setVisibility(View.GONE);
            giftMp4AnimView.init(this.activity.mContext, this.giftBean.getMp4Cartoon());
        } else if (!TextUtils.isEmpty(this.giftBean.getAnimation())) {
            giftSvgIv.setVisibility(View.VISIBLE);
            giftIconIv.setVisibility(View.GONE);
            giftMp4AnimView.setVisibility(View.GONE);
            this.activity.playGiftSvg(this.activity.mContext, giftSvgIv, this.giftBean.getAnimation());
        } else {
            giftSvgIv.setVisibility(View.GONE);
            giftIconIv.setVisibility(View.VISIBLE);
            giftMp4AnimView.setVisibility(View.GONE);
            // A non-empty moveIcon is preferred; the plain icon is used only when moveIcon is
            // empty.
            GlideMediaUtil.loadIcon(this.activity.mContext, TextUtils.isEmpty(this.giftBean.getMoveIcon()) ? this.giftBean.getIcon() : this.giftBean.getMoveIcon(), giftIconIv);
        }
        // The listener receives this binder and the dialog's DismissController.
        giftSendTv.setOnClickListener(new FriendsBirthdayGiftSendListener(this, dismissController));
    }
}
