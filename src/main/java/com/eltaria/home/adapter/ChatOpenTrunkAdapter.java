/*
 * Binds each user of a list into a card showing avatar, level icon, nickname, new-user tag, a
 * gender|age|city line, introduction, a box status label and an online marker. The userType and
 * pageSource setters only choose the event name and "type" value sent through MobAgentUtils when a
 * card is tapped. setCallback decides whether tapping the chat icon hands the user to the callback
 * or opens a chat directly. The click listeners read these fields at click time, so a later change
 * also applies to rows already bound.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.trunk.bean.ChatTrunkUserBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class ChatOpenTrunkAdapter extends ListBaseAdapter<ChatTrunkUserBean.ListBean> {
    public ChatOpenTrunkAdapter(Context context) {
        super(context);
    }

    /**
     * Any value other than 1 is reported as an old user in the click events.
     */
    private int userType = 1;///1新用户 2老用户

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * A value of 1 sends the communication-list avatar event; any other value sends the recommend
     * avatar event.
     */
    private int pageSource = 1;


    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_trunk_user;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ChatTrunkUserBean.ListBean model = getDataList().get(position);
        RoundRectImageView userAvatarIv = (RoundRectImageView) holder.getView(R.id.userAvatarIv);
        TextView nickNameTv = (TextView) holder.getView(R.id.nickNameTv);
        ImageView userLevelIv = (ImageView) holder.getView(R.id.userLevelIv);
        TextView userDescTv = (TextView) holder.getView(R.id.userDescTv);
        TextView userIntroduceTv = (TextView) holder.getView(R.id.userIntroduceTv);
        TextView remainderTv = (TextView) holder.getView(R.id.remainderTv);
        ImageView chatImTv = (ImageView) holder.getView(R.id.chatImTv);
        TextView newUserTagTv = (TextView) holder.getView(R.id.newUserTagTv);
        TextView onlineTv = (TextView) holder.getView(R.id.onlineTv);

        GlideUtil.loadImage(mContext, model.getAvatar(), userAvatarIv);
        GlideUtil.loadImage(mContext, model.getNewLevelIcon(), userLevelIv);
        // New users get a narrower nickname (at most 3 ems) to leave room for the tag made visible
        // below; other users may use up to 20.
        if (model.getIsNew() == 1) {
            nickNameTv.setMaxEms(3);
        } else {
            nickNameTv.setMaxEms(20);
        }
        nickNameTv.setText(model.getNickname());

        newUserTagTv.setVisibility(model.getIsNew() == 1 ? View.VISIBLE : View.GONE);

        // Gender, age and city are each appended only when present (TextUtils.isEmpty is true
        // for a missing text). A "|" is placed between parts, so the text never starts with "|".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(model.getGenderName())) {
            sb.append(model.getGenderName());
        }
        if (!TextUtils.isEmpty(model.getAgeTag())) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(model.getAgeTag());
        }
        if (!TextUtils.isEmpty(model.getCityName())) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(model.getCityName());
        }
        userDescTv.setText(sb.toString());
        userIntroduceTv.setText(model.getIntroduction());

        // With status 3 and days left, the label shows the remaining days; for example, leftDay 5
        // gives "剩余5天". Status 3 with leftDay 0 falls through and, being neither 2 nor 1, hides
        // the label, as any unknown status does.
        if (model.getBoxStatus() == 3 && model.getLeftDay() > 0) {
            remainderTv.setVisibility(View.VISIBLE);
            remainderTv.setText(String.format("剩余%d天", model.getLeftDay()));
        } else {
            if (model.getBoxStatus() == 2) {
                remainderTv.setVisibility(View.VISIBLE);
                remainderTv.setText("已开启");
            } else if (model.getBoxStatus() == 1) {
                remainderTv.setVisibility(View.VISIBLE);
                remainderTv.setText("已过期");
            } else {
                remainderTv.setVisibility(View.GONE);
            }
        }
        onlineTv.setVisibility(model.getOnlineStatus() == 1 ? View.VISIBLE : View.GONE);
        // model is final and captured, so each tap acts on the item bound to this row at bind time
        // and opens its detail page by uid.
        userAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageSource == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_communicationlist_usercard", new Pair<String, String>("type", userType == 1 ? "新用户" : "老用户"));
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommend_usercard", new Pair<String, String>("type", userType == 1 ? "新用户" : "老用户"));
                }
                ActivityConTroller.toUserDetail(mContext, String.valueOf(model.getUid()));
            }
        });
        chatImTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name follows whether a callback is set, not pageSource. With a
                // callback, the recommend chat event fires and the item goes to sayHi; without
                // one, the communication-list chat event fires and a chat opens with the uid and
                // nickname.
                if (callback != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommend_chat", new Pair<String, String>("type", userType == 1 ? "新用户" : "老用户"));
                    callback.sayHi(model);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_communicationlist_chat", new Pair<String, String>("type", userType == 1 ? "新用户" : "老用户"));
                    ActivityConTroller.toChatUser(mContext, String.valueOf(model.getUid()), model.getNickname());
                }
            }
        });

    }

    /**
     * Null unless setCallback was called; it is checked on every chat-icon tap.
     */
    private sayHiCallback callback;

    public void setCallback(sayHiCallback callback) {
        this.callback = callback;
    }

    /**
     * Lets the host handle the chat icon itself instead of the adapter opening a chat.
     */
    public interface sayHiCallback {
        void sayHi(ChatTrunkUserBean.ListBean model);
    }
}
