/*
 * Renders a group activity notice with a title, a body and a detail button. The custom bytes are
 * parsed twice, first into a MessageCustom wrapper and then its content into a
 * MessageActivityNotice. A tap on the detail button toggles the message's selection while
 * multi-select is on. Otherwise the tap records an analytics event and routes to the exercise info
 * screen with the notice's activity id and content.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageActivityNotice;
import com.eltaria.base.common.MobAgentUtils;

public class MessageCustomActivityNoticeHolder extends MessageContentHolder {

    private TextView mTvTitle;
    private TextView mTvContent;
    private View mTvDetail;

    public MessageCustomActivityNoticeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_activity_notice;
    }

    @Override
    public void initVariableViews() {
        mTvTitle = rootView.findViewById(R.id.tvTitle);
        mTvContent = rootView.findViewById(R.id.tvContent);
        mTvDetail = rootView.findViewById(R.id.tvDetail);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgContentFrame.setBackground(null);
        String trip = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom = gson.fromJson(trip, MessageCustom.class);
            MessageActivityNotice messageActivityNotice = gson.fromJson(messageCustom.content, MessageActivityNotice.class);

            mTvTitle.setText(messageActivityNotice.getTitle());
            mTvContent.setText(messageActivityNotice.getContent());

            // Clears any listeners the frame already has, leaving the detail button as the only
            // click target that this holder sets.
            msgContentFrame.setOnClickListener(null);
            msgContentFrame.setOnLongClickListener(null);
            mTvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap flips the message's selected flag and asks the
                    // adapter to redraw only this position, instead of navigating.
                    if(isShowSelect()){
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                    }else {
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_groupchat_activity_see");
                        // The activity id goes as an int extra and the notice text as a string
                        // extra, and navigation uses the holder's context.
                        ARouter.getInstance().build("/app/ExerciseInfoActivity").withInt("exerciseId", messageActivityNotice.getActivityId())
                                .withString("exerciseContent", messageActivityNotice.getContent())
                                .navigation(itemView.getContext());
                    }
                }
            });

        } catch (Exception e) {
            // If parsing fails before the listener is set, the title, the content and the previous
            // detail listener stay as they were.
            e.printStackTrace();
        }
    }
}
