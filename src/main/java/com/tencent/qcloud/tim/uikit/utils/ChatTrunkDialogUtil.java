/*
 * Shows the two result dialogs for opening a chat treasure box: one for a failed open, chosen by a
 * state code, and one for a reward. Each builds an ADialog at 80% width from its own layout, fills
 * the views in a view fetcher and binds the confirm button with a null listener. The class keeps
 * no state, and the shared instance only gives callers one object to call these methods on.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.bean.OpenTrunkRewardBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.round.RoundRectImageView;

public class ChatTrunkDialogUtil {

    public static final ChatTrunkDialogUtil instance = new ChatTrunkDialogUtil();

    public static ChatTrunkDialogUtil getInstance() {
        return instance;
    }

    public void openChatTrunkErrorDialog(Context mContext, int trunkState) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_chat_trunk_error)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        ImageView stateIv = view.findViewById(R.id.stateIv);
                        TextView stateTv = view.findViewById(R.id.stateTv);

                        // trunkState 1 selects the expired image and text; any other value, 0
                        // included, selects the already-claimed image and text.
                        GlideUtil.loadImage(mContext,
                                trunkState == 1 ? R.mipmap.icon_trunk_expire : R.mipmap.icon_trunk_repeat,
                                stateIv);

                        stateTv.setText(
                                trunkState == 1 ? "您的宝箱过期啦，下次早一点来哦"
                                        : "您的宝箱奖励已经领取过啦"
                        );
                    }
                })
                .viewOnClickDismissListener(R.id.confirm, null)
                .show();
    }

    public void openChatTrunkSuccessDialog(Context mContext, OpenTrunkRewardBean openTrunkRewardBean) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_chat_trunk_success)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        // The view with id giftIv must be a RoundRectImageView for this cast to
                        // succeed.
                        AppCompatImageView giftIv = (RoundRectImageView) view.findViewById(R.id.giftIv);
                        TextView giftNameTv = view.findViewById(R.id.giftNameTv);
                        // A gift id of 0 shows the local mipmap icon_trunk_gold instead of loading
                        // getGiftIcon().
                        if (openTrunkRewardBean.getGiftId() == 0) {
                            giftIv.setImageResource(R.mipmap.icon_trunk_gold);
                        } else {
                            GlideMediaUtil.loadIcon(mContext, openTrunkRewardBean.getGiftIcon(), giftIv);
                        }
                        if (!TextUtils.isEmpty(openTrunkRewardBean.getGiftName())) {
                            // With a gift name, the label is the name, then "x", then the count,
                            // so "Rose" and 3 give "Rosex3"; with no name it falls back to the
                            // fixed label, giving "金币x3".
                            giftNameTv.setText(String.format("%sx%d", openTrunkRewardBean.getGiftName(), openTrunkRewardBean.getNumber()));
                        } else {
                            giftNameTv.setText(String.format("金币x%d", openTrunkRewardBean.getNumber()));
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.confirm, null)
                .show();
    }
}
