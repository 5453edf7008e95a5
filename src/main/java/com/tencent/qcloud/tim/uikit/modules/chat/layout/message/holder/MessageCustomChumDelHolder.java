/*
 * Renders a custom message carrying a MessageChumDel payload, with reject and agree buttons shown
 * only on received messages. layoutVariableViews rounds the card background, decodes the nested
 * JSON payload and wires both buttons with the payload's chum lock. Each button handler sends the
 * lock and the current chat's id to the chat API. It keeps a progress dialog open until the
 * response or error arrives, then toasts any tip or error text. The two handlers differ only in
 * the endpoint they call.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageChumDel;
import com.eltaria.bean.ChatInfo;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class MessageCustomChumDelHolder extends MessageContentHolder {

    private Group bottomBtnGroup;
    private ImageView chumDelBgIv;
    private TextView btnReject; // 拒绝按钮
    private TextView btnAgree; // 同意按钮

    public MessageCustomChumDelHolder(View itemView) {
        super(itemView);
    }


    @Override
    public int getVariableLayout() {
        return R.layout.item_message_chum_del;
    }

    @Override
    public void initVariableViews() {
        bottomBtnGroup = rootView.findViewById(R.id.bottomBtnGroup);
        chumDelBgIv = rootView.findViewById(R.id.chumDelBgIv);
        btnReject = rootView.findViewById(R.id.btnReject);
        btnAgree = rootView.findViewById(R.id.btnAgree);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // The bubble background is removed so only the rounded card image forms the visible shape.
        msgContentFrame.setBackground(null);

        try {
            // The layout's chumDelBgIv must be a RoundRectImageView. Otherwise the cast throws,
            // the catch below runs, and the button group is neither shown nor hidden for this
            // bind.
            setBgRadius(msg, (RoundRectImageView)chumDelBgIv);

            // Unlike the sibling holders, decoding happens inside the try here, so a missing
            // custom element is caught instead of escaping the bind.
            String data = new String(msg.getTimMessage().getCustomElem().getData());
            MessageCustom customMessage = gson.fromJson(data, MessageCustom.class);
            final MessageChumDel messageChumDel = gson.fromJson(customMessage.content, MessageChumDel.class);
            // For own messages the buttons are only hidden. Listeners from an earlier
            // received-message bind stay attached but cannot be tapped while the group is gone.
            if (msg.isSelf()) {
                bottomBtnGroup.setVisibility(View.GONE);

            } else {
                bottomBtnGroup.setVisibility(View.VISIBLE);

                btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this bind's payload, so a rebind swaps in the new
                        // message's chum lock.
                        onRejectClick(itemView.getContext(), messageChumDel.getChumLock());
                    }
                });

                btnAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAcceptClick(itemView.getContext(), messageChumDel.getChumLock());
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onAcceptClick(final Context context, String chumLock) {
        final ChatInfo currentChatInfo = C2CChatManagerKit.getInstance().getCurrentChatInfo();
        // With no current chat open, a click does nothing: no dialog and no request.
        if (currentChatInfo != null) {
            // The dialog shown here is cancelled in both the success and the error callback, so
            // either outcome of the request closes it.
            ProgressDialog.show(context, false);
            // The call runs on an io thread and its results arrive on the main thread, where the
            // dialog and toasts can be touched.
            RetrofitManager.getRetrofit().create(IChatApi.class)
                    .acceptChumDel(chumLock, currentChatInfo.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(context) {
                        @Override
                        public void onSuccess(String json) throws Exception {
                            super.onSuccess(json);
                            ProgressDialog.cancel();
                            // An empty body shows nothing. Otherwise the body must be a JSON
                            // object, or the constructor throws out of onSuccess after the dialog
                            // is already cancelled. optString gives an empty string when tips is
                            // absent, so no toast appears in that case.
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject object = new JSONObject(json);
                                String tips = object.optString("tips");
                                if (!TextUtils.isEmpty(tips)) {
                                    AppToast.showCustomText1(itemView.getContext(), tips);
                                }
                            }

                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int i, String s) throws Exception {
                            ProgressDialog.cancel();
                            if (!TextUtils.isEmpty(s)) {
                                AppToast.showCustomText1(context, s);
                            }
                            // The returned flag is true only for positive error codes; a code of 0
                            // or -1 returns false.
                            return i > 0;
                        }
                    });
        }
    }

    /**
     * Mirrors onAcceptClick step for step, differing only in calling refuseChumDel instead of
     * acceptChumDel.
     */
    private void onRejectClick(final Context context, String chumLock) {
        final ChatInfo currentChatInfo = C2CChatManagerKit.getInstance().getCurrentChatInfo();
        if (currentChatInfo != null) {
            ProgressDialog.show(context, false);
            RetrofitManager.getRetrofit().create(IChatApi.class)
                    .refuseChumDel(chumLock, currentChatInfo.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(context) {
                        @Override
                        public void onSuccess(String json) throws Exception {
                            super.onSuccess(json);
                            ProgressDialog.cancel();
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject object = new JSONObject(json);
                                String tips = object.optString("tips");
                                if (!TextUtils.isEmpty(tips)) {
                                    AppToast.showCustomText1(itemView.getContext(), tips);
                                }
                            }

                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int i, String s) throws Exception {
                            ProgressDialog.cancel();
                            if (!TextUtils.isEmpty(s)) {
                                AppToast.showCustomText1(context, s);
                            }
                            return i > 0;
                        }
                    });
        }
    }

    /**
     * Rounds the card background like the chat bubble: a 4dp corner toward the sender's avatar
     * (top-right for own messages, top-left for received ones) and 12dp elsewhere.
     */
    private void setBgRadius(MessageInfo msg, RoundRectImageView bgIv) {
        int small = DensityUtil.dip2px(itemView.getContext(), 4);
        int large = DensityUtil.dip2px(itemView.getContext(), 12);
        // The array holds eight values, two per corner. Every corner starts at the large radius,
        // then one pair is overwritten.
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            radii[i] = large;
        }
        // Index 2 selects the second corner pair for own messages, and index 0 the first pair for
        // received ones. For example, an own message gives {L, L, S, S, L, L, L, L}.
        int corner = msg.isSelf() ? 2 : 0;
        radii[corner] = small;
        radii[corner + 1] = small;
        bgIv.setRadius(radii);
    }
}
