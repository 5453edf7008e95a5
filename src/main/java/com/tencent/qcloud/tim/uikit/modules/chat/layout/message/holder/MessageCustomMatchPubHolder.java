/*
 * Renders a custom chat message that asks the reader to agree to something, and sends that
 * agreement to the server. The message's custom-element bytes are read as JSON into a
 * MessageCustom, and its content string is parsed again as a MatchPubBean. The bean supplies the
 * title and the agree state. When isAgree is not 1, the agree button gets a click handler. That
 * handler shows a progress dialog, posts handlePub through the shared Retrofit client and closes
 * the dialog from both the success and the error consumer.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.MatchPubBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.FontUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MessageCustomMatchPubHolder extends MessageEmptyHolder {

    public MessageCustomMatchPubHolder(View itemView) {
        super(itemView);
    }

    /**
     * Both views are filled by initVariableViews and reused each time layoutViews binds a new
     * message to this holder.
     */
    private TextView titleTv;
    private TextView agreeTv;

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_match_pub;
    }

    @Override
    public void initVariableViews() {
        titleTv = itemView.findViewById(R.id.titleTv);
        agreeTv = itemView.findViewById(R.id.agreeTv);
    }

    @Override
    public void layoutViews(final MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        try {
            titleTv.setTextSize(FontUtil.getFontSize(1));

            // The bytes are decoded with the platform default charset; the outer JSON's content
            // field is itself a JSON string, which is why it is parsed a second time below.
            byte[] data = msg.getTimMessage().getCustomElem().getData();
            String jsonStr = new String(data);
            MessageCustom msgCustom = gson.fromJson(jsonStr, MessageCustom.class);
            LogUtil.d("MessageCustomMatchPubHolder content: " + msgCustom.content);
            final MatchPubBean matchInfoBean = gson.fromJson(msgCustom.content, MatchPubBean.class);
            // An empty title clears the previous text.
            if (!TextUtils.isEmpty(matchInfoBean.title))
                titleTv.setText(matchInfoBean.title);
            else
                titleTv.setText("");
            // Only 1 counts as agreed; any other value shows the active orange button with a click
            // handler.
            if (matchInfoBean.isAgree == 1) {
                agreeTv.setBackgroundResource(R.drawable.shape_e0e0e0_r);
                agreeTv.setText("已同意");
                agreeTv.setTextColor(Color.parseColor("#FF4D4D4D"));
                // Holders are recycled, so the listener must be cleared here, or one attached
                // during an earlier non-agreed bind would stay active on an agreed card.
                agreeTv.setOnClickListener(null);
            } else {
                agreeTv.setBackgroundResource(R.drawable.shape_ff7011_r);
                agreeTv.setText("同意");
                agreeTv.setTextColor(Color.parseColor("#ffffff"));
                agreeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_matched_sessionwindow_applyfor_card_agree");
                        // The dialog opens before the request starts, and both consumers below
                        // cancel it, so it closes whichever way the call ends.
                        ProgressDialog.show(itemView.getContext(), false);

                        // These three values are joined into one key, e.g. seq 12, random 345,
                        // timestamp 1600 give "12_345_1600".
                        long seq = msg.getTimMessage().getSeq();
                        long random = msg.getTimMessage().getRandom();
                        long timestamp = msg.getTimMessage().getTimestamp();
                        // The request runs on the io scheduler and its results come back on the
                        // main thread, where the dialog and any UI feedback from the consumers can
                        // be handled.
                        RetrofitManager.getRetrofit().create(IChatApi.class)
                                .handlePub(msg.getFromUser(), matchInfoBean.matchId, 1, matchInfoBean.noticeMsgId, seq + "_" + random + "_" + timestamp)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(itemView.getContext()) {
                                    @Override
                                    public void onSuccess(String data) throws Exception {
                                        // The dialog is cancelled before the base consumer's own
                                        // handling runs.
                                        ProgressDialog.cancel();
                                        super.onSuccess(data);
                                    }
                                }, new ThrowableConsumer(itemView.getContext()) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        ProgressDialog.cancel();
                                        return super.onErrorAll(code, msg);
                                    }
                                });
                    }
                });
            }
        } catch (Exception e) {
            // Any parse failure, such as malformed JSON or a missing content field, is printed
            // here and the rest of the binding is skipped.
            e.printStackTrace();
        }
    }

}
