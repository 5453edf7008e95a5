package com.eltaria.island.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.ViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.bean.UserSimple;
import com.eltaria.net.glide.GlideMediaUtil;
import com.tencent.bean.GroupRelevantBean;

/**
 * Dialogs of the group detail screen.
 */
public class GroupDialogUtil {

    public interface OnDialogListener {
        /** Send a gift to the user (the group owner on the group's birthday). */
        void onSendGift(UserSimple userSimple);

        /** Open the big gift page for the user. */
        void onSendBigGift(UserSimple userSimple);
    }

    /**
     * The group's birthday: how many years the group has been running, the owner and the
     * introduction, with buttons to send the owner a gift or a big gift.
     */
    public static void showGroupBirthdayDialog(Context context, GroupRelevantBean.GroupBirthday birthday, OnDialogListener listener) {
        if (birthday == null) {
            return;
        }
        UserSimple owner = new UserSimple(birthday.ownerUid, birthday.ownerNickname, birthday.ownerAvatar);
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_group_birthday)
                .width(0.8F)
                .gravity(Gravity.CENTER)
                .viewText(R.id.titleTv, String.format("群%d周年生日快乐", birthday.birthdayYear))
                .viewText(R.id.contentTv, TextUtils.isEmpty(birthday.illustrate) ? "" : birthday.illustrate)
                .viewText(R.id.ownerNameTv, birthday.ownerNickname == null ? "" : birthday.ownerNickname)
                .viewFetcher(new ViewFetcher() {
                    @Override
                    public void fetchView(View contentView, DismissController controller) {
                        ImageView ownerAvatarIv = contentView.findViewById(R.id.ownerAvatarIv);
                        GlideMediaUtil.loadIcon(context, birthday.ownerAvatar, ownerAvatarIv);
                    }
                })
                .viewOnClickDismissListener(R.id.sendGiftTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        if (listener != null) {
                            listener.onSendGift(owner);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.sendBigGiftTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        if (listener != null) {
                            listener.onSendBigGift(owner);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }
}
