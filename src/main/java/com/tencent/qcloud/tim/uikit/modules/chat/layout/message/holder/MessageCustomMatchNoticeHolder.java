/*
 * Shows a match notice card from a message's custom JSON: a title and a button whose look depends
 * on whether both sides agreed. When not yet agreed, tapping the button shows a progress dialog
 * and sends applyMatchPub with the peer's user id, the match id and a key built from the message's
 * seq, random and timestamp. The dialog is cancelled on success, on error, or right away when the
 * peer id is empty. All of layoutViews runs inside a try/catch, so a malformed payload only prints
 * a stack trace and leaves the views as they were.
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

public class MessageCustomMatchNoticeHolder extends MessageEmptyHolder {
    private TextView titleTv;
    private TextView agreeTv;

    public MessageCustomMatchNoticeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_match_pub_notice;
    }

    @Override
    public void initVariableViews() {
        titleTv = itemView.findViewById(R.id.titleTv);
        agreeTv = itemView.findViewById(R.id.agreeTv);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        try {
            titleTv.setTextSize(FontUtil.getFontSize(1));
            // The exposure event is logged on every bind, including rebinds as the list scrolls.
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_show_matched_sessionwindow_applyfor_card");
            String data = new String(msg.getTimMessage().getCustomElem().getData());
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            LogUtil.d("MessageCustomMatchNoticeHolder content: " + messageCustom.content);
            MatchPubBean matchInfoBean = gson.fromJson(messageCustom.content, MatchPubBean.class);

            // An empty title leaves the view's previous text in place.
            if (!TextUtils.isEmpty(matchInfoBean.title)) {
                titleTv.setText(matchInfoBean.title);
            }

            // isAgree 1 shows a grey "agreed" state and removes the click listener; any other
            // value shows the orange apply button.
            if (matchInfoBean.isAgree == 1) {
                agreeTv.setBackgroundResource(R.drawable.shape_e0e0e0_r);
                agreeTv.setText("双方已同意");
                agreeTv.setTextColor(Color.parseColor("#FF4D4D4D"));
                agreeTv.setOnClickListener(null);
            } else {
                agreeTv.setBackgroundResource(R.drawable.shape_ff7011_r);
                agreeTv.setText("申请公开身份");
                agreeTv.setTextColor(Color.parseColor("#ffffff"));
                agreeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_matched_sessionwindow_applyfor_card_button");
                        ProgressDialog.show(itemView.getContext(), false);
                        // The key joins seq, random and timestamp with underscores; seq 12, random
                        // 3456 and timestamp 789 give "12_3456_789".
                        StringBuilder random = new StringBuilder()
                                .append(msg.getTimMessage().getSeq())
                                .append("_").append(msg.getTimMessage().getRandom())
                                .append("_").append(msg.getTimMessage().getTimestamp());
                        // With no peer user id the request is skipped, but the dialog is still
                        // cancelled so it is not left on screen.
                        if (!TextUtils.isEmpty(msg.getTimMessage().getUserID())) {//可能出现空指针
                            RetrofitManager.getRetrofit().create(IChatApi.class).applyMatchPub(msg.getTimMessage().getUserID(), matchInfoBean.matchId, random.toString())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(itemView.getContext()) {
                                                   // The dialog is cancelled before the parent consumer
                                                   // handles the response.
                                                   @Override
                                                   public void onSuccess(String data) throws Exception {
                                                       ProgressDialog.cancel();
                                                       super.onSuccess(data);
                                                   }
                                               },
                                            new ThrowableConsumer(itemView.getContext()) {
                                                // The error path cancels the dialog the same way and
                                                // returns the parent's result unchanged.
                                                @Override
                                                public boolean onErrorAll(int code, String msg) throws Exception {
                                                    ProgressDialog.cancel();
                                                    return super.onErrorAll(code, msg);
                                                }
                                            });
                        } else {
                            ProgressDialog.cancel();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
