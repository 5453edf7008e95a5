/*
 * Handles the server reply to a posted comment: it closes the loading dialog if one was shown,
 * shows a toast, publishes the commented entry id through the view model and then picks at most
 * one reward. A bonus count of -1 shows a no-prize toast, a positive count opens the bonus info
 * dialog, and any other count offers a free gift dialog when the reply holds one. Sending that
 * gift goes on through CommentSendGiftListener and CommentSendGiftCallback, which reach back to
 * this consumer's view model and context.
 */
package com.eltaria.discovery.viewmodel;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.component.face.FreeGiftDialogBuilder;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.discovery.util.DynamicBonusUtil;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import java.util.Map;

import org.json.JSONObject;

class CommentJsonConsumer extends JsonConsumer<String> {
    final DiscoveryViewModel viewModel;
    final boolean needLoading;
    final Context context;
    final Map params;

    /**
     * The first context goes to the base consumer and the second is kept for toasts and dialogs;
     * params must hold the request's "wid" entry for the reward paths.
     */
    public CommentJsonConsumer(DiscoveryViewModel viewModel, Context context,
                               boolean needLoading, Context context1, Map map) {
        super(context);
        this.viewModel = viewModel;
        this.needLoading = needLoading;
        this.context = context1;
        this.params = map;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        if (needLoading) {
            ProgressDialog.cancel();
        }
        AppToast.showShortText(context, "评论成功");

        JSONObject json = new JSONObject(response);
        // optInt yields 0 for a missing key, so a reply without a bonus count falls through to the
        // free gift check.
        int discoveryEntityId = json.optInt("id");
        int aboutUid = json.optInt("aboutUid");
        // Observers get the id as a string.
        viewModel.mCommentObservable.setValue(String.valueOf(discoveryEntityId));

        int num = json.optInt("getCoinNumFormWorkBonus");
        FreeGiftBean freeGiftBean = new Gson().fromJson(json.optString("freeGift"), FreeGiftBean.class);
        LogUtil.i("----------动态评论触发限制 " + new Gson().toJson(freeGiftBean));
        if (num == -1) {
            AppToast.showCustomText1(context, "很遗憾，没有抽中红包");
        } else if (num > 0) {
            DynamicBonusUtil.showDynamicBonusInfoDialog(context, (String) params.get("wid"));
        } else if (freeGiftBean != null) {
            freeGiftBean.setSourceId((String) params.get("wid"));
            freeGiftBean.setSource(2);

            FreeGiftDialogBuilder freeGiftDialogBuilder = new FreeGiftDialogBuilder();
            freeGiftDialogBuilder.showFreeGiftDialog(context, freeGiftBean,
                    new CommentSendGiftListener(this, aboutUid, freeGiftBean));
        }
    }
}
