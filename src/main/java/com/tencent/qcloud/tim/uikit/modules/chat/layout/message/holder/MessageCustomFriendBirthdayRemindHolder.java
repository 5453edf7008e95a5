/*
 * Shows a reminder that some friends have birthdays soon, with a title giving the count and a
 * three-column grid of user cards. layoutViews decodes the custom element's envelope, parses its
 * content into a MessageFriendBirthdayRemind, and hands the list to a new
 * FriendBirthdayUserCardAdapter. The same list's size fills the title's %d placeholder.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.adpater.FriendBirthdayUserCardAdapter;
import com.eltaria.bean.MessageFriendBirthdayRemind;

/***
 * 近期您有%d位好友将要过生日，别忘记祝贺
 */
public class MessageCustomFriendBirthdayRemindHolder extends MessageEmptyHolder {

    /**
     * Replaced on every bind, so a recycled holder never shows a previous message's list.
     */
    private FriendBirthdayUserCardAdapter friendBirthdayUserCardAdapter;
    /**
     * Initialized after the super constructor returns, so rootView must already be set by the base
     * class.
     */
    private TextView titleTv = rootView.findViewById(R.id.titleTv);
    private RecyclerView birthdayUserRv = rootView.findViewById(R.id.birthdayUserRv);

    public MessageCustomFriendBirthdayRemindHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_friend_birthday_remind;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            MessageFriendBirthdayRemind messageFriendBirthdayRemind = gson.fromJson(messageCustom.content, MessageFriendBirthdayRemind.class);
            // The layout manager and adapter are recreated on each bind rather than once in the
            // constructor.
            birthdayUserRv.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            friendBirthdayUserCardAdapter = new FriendBirthdayUserCardAdapter(itemView.getContext());
            birthdayUserRv.setAdapter(friendBirthdayUserCardAdapter);
            friendBirthdayUserCardAdapter.setDataList(messageFriendBirthdayRemind.getLists());
            // The count comes from the list just handed to the adapter, so the title matches the
            // number of cards. If getLists returns null, the call throws and the exception is
            // caught below.
            titleTv.setText(String.format("近期您有%d位好友将要过生日，别忘记祝贺", messageFriendBirthdayRemind.getLists().size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
