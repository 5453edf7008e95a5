/*
 * Handles the server reply to a like: it first tells the view model the like succeeded, then reads
 * the reward fields when the reply is not empty. A bonus count of -1 shows a no-prize toast, a
 * positive count opens the bonus info dialog for the request's "id", and otherwise a free gift
 * dialog opens only when the reply holds a gift and the request's "aims" value is 1.
 * PraiseSendGiftListener and PraiseSendGiftCallback carry a chosen gift on to the view model, and
 * the raw reply is finally passed to an optional wrapped consumer.
 */
package com.eltaria.discovery.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.component.face.FreeGiftDialogBuilder;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.discovery.util.DynamicBonusUtil;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import java.util.Map;

import org.json.JSONObject;

class PraiseJsonConsumer extends JsonConsumer<String> {
    final DiscoveryViewModel viewModel;
    final Context context;
    final Map params;
    final JsonConsumer jsonConsumer;

    /**
     * params must hold "id", and "aims" as a numeric string, for the reward paths; jsonConsumer
     * may be null.
     */
    public PraiseJsonConsumer(DiscoveryViewModel discoveryViewModel, Context context,
                              Context context1, Map map, JsonConsumer jsonConsumer) {
        super(context);
        this.viewModel = discoveryViewModel;
        this.context = context1;
        this.params = map;
        this.jsonConsumer = jsonConsumer;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        // The like is reported as successful even for an empty reply, before any parsing.
        viewModel.mPraiseObservable.setValue(true);

        if (!TextUtils.isEmpty(response)) {
            JSONObject json = new JSONObject(response);
            // Unlike the optInt reads, getInt throws when the bonus key is absent, and that
            // exception also skips the forward to the wrapped consumer below.
            int num = json.getInt("getCoinNumFormWorkBonus");
            int aboutUid = json.optInt("aboutUid");
            FreeGiftBean freeGiftBean = new Gson().fromJson(json.optString("freeGift"), FreeGiftBean.class);
            LogUtil.i("----------动态点赞触发限制 " + new Gson().toJson(freeGiftBean));
            if (num == -1) {
                AppToast.showCustomText1(context, "很遗憾，没有抽中红包");
            } else if (num > 0) {
                DynamicBonusUtil.showDynamicBonusInfoDialog(context, (String) params.get("id"));
            } else {
                if (freeGiftBean != null && Integer.parseInt((String) params.get("aims")) == 1) {
                    freeGiftBean.setSourceId((String) params.get("id"));
                    freeGiftBean.setSource(2);
                    // Besides source id and source 2, the like path also marks the gift as coming
                    // from discovery.
                    freeGiftBean.setDiscoverySource(true);
                    FreeGiftDialogBuilder freeGiftDialogBuilder = new FreeGiftDialogBuilder();
                    freeGiftDialogBuilder.showFreeGiftDialog(context, freeGiftBean,
                            new PraiseSendGiftListener(this, aboutUid, freeGiftBean));
                }
            }
        }

        // The wrapped consumer receives the same raw reply only after this consumer's own
        // handling.
        if (jsonConsumer != null) {
            jsonConsumer.onSuccess(response);
        }
    }
}
