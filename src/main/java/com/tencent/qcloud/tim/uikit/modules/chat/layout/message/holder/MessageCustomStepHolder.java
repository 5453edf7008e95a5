/*
 * Shows a walk-step message as a card with step and day counts and a button that opens the steps
 * ranking screen. initVariableViews finds the card views. layoutVariableViews parses the custom
 * data into MessageCustom and, for the health_walk business id, into MessageStep, then logs an
 * exposure event and sets the button's click handler. The handler logs a click event and passes
 * the step data with the sender's nickname, user id and face URL to the ranking screen through
 * ARouter.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageStep;
import com.eltaria.base.common.MobAgentUtils;

public class MessageCustomStepHolder extends MessageContentHolder {

    private TextView stepNumTv;
    private TextView stepDayTv;

    private TextView praiseStepTv;

    private ImageView converIv;


    public MessageCustomStepHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_step;
    }

    @Override
    public void initVariableViews() {
        converIv = rootView.findViewById(R.id.converIv);
        stepNumTv = rootView.findViewById(R.id.stepNumTv);
        stepDayTv = rootView.findViewById(R.id.stepDayTv);
        praiseStepTv = rootView.findViewById(R.id.praiseStepTv);


    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, int position) {
        msgContentFrame.setBackground(null);
        final String json = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom mc = gson.fromJson(json, MessageCustom.class);
            // Any other business id leaves the views unchanged; a null businessID throws here and
            // is caught below.
            if(mc.businessID.equals("health_walk")) {
                final MessageStep messageStep = gson.fromJson(mc.content, MessageStep.class);
                stepNumTv.setText(messageStep.getWalkNum() + "步");
                stepDayTv.setText(messageStep.getDays() + "天");
                // The exposure event is logged on each bind, so scrolling the same message back
                // into view logs it again.
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_health_walkinvite_message_exposure");
                praiseStepTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_health_walkinvite_message");
                        // messageStep and msg are final locals captured by the listener, so a tap
                        // sends the data of the message bound last.
                        ARouter.getInstance().build("/app/StepsRankingActivity").withInt("walkNum",messageStep.getWalkNum()).withInt("walkDay",messageStep.getDays()).withInt("walkLogId",messageStep.getLogId()).withString("waleNickName",msg.getTimMessage().getNickName()).withString("waleUid",msg.getTimMessage().getUserID()).withString("waleAvatar",msg.getTimMessage().getFaceUrl()).navigation(rootView.getContext());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
