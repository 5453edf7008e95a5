/*
 * Binds each GradeNewUserBean row to an avatar, a nickname and a gender-plus-first-tag line, and
 * wires up its send-gift button. Tapping the button logs an analytics event labelled by pageType,
 * then opens the gift dialog for that row's user. Once a gift is sent, the listener may complete a
 * guide task, sends the gift to the user as a chat message and opens the chat with them. pageType
 * is the only state the adapter keeps besides its data list.
 */
package com.eltaria.grade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.grade.bean.GradeNewUserBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 新用户
 */
public class TaskSendGiftNewUserAdapter extends ListBaseAdapter<GradeNewUserBean> {

    /**
     * Values for pageType; they change only the label sent with the analytics event when a gift
     * button is tapped.
     */
    public final static int TYPE_NEW_USER = 1;
    public final static int TYPE_NOT_GIFT = 2;
    public TaskSendGiftNewUserAdapter(Context context) {
        super(context);
    }
    /**
     * Set to TYPE_NEW_USER by the instance initializer below, which runs right after
     * super(context); setPageType may change it at any time.
     */
    private int pageType;
    {
        pageType = TYPE_NEW_USER;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_task_send_gift_new_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Looks up the bean by adapter position and the four views by id in the row layout, then
        // fills them.
        final GradeNewUserBean userBean = getDataList().get(position);
        RoundRectImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
        TextView userNickTv = holder.getView(R.id.userNickTv);
        TextView userDescTv = holder.getView(R.id.userDescTv);
        TextView sendGiftTv = holder.getView(R.id.sendGiftTv);
        GlideMediaUtil.loadIcon(mContext,userBean.getAvatar(),userAvatarIv);
        userNickTv.setText(userBean.getNickname());
        StringBuilder descSb = new StringBuilder();
        // Only gender 1 gives 男; every other value, including an unset 0, gives 女.
        if (userBean.getGender() ==1){
            descSb.append("男");
        }else {
            descSb.append("女");
        }
        // A null or empty tags list only drops the "|tag" suffix, so a row
        // with no tags reads "男" or "女" alone.
        if (userBean.getTags() != null && userBean.getTags().size()>0){
            descSb.append("|");
            descSb.append(userBean.getTags().get(0).getTagName());
        }
        userDescTv.setText(descSb.toString());
        // A new listener is attached on every bind, and it captures this row's bean, so a recycled
        // view always acts on the user it currently shows.
        sendGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pageType is read when the tap happens, not when the row was bound, so a later
                // setPageType call also affects rows already on screen; any value other than
                // TYPE_NEW_USER gets the second label.
                MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_nonegift_gift", new Pair<String, String>("type", pageType == TYPE_NEW_USER ? "新用户":"没收过礼物用户"));
                // Opens the gift dialog aimed at this row's user, passing the uid converted to a
                // string and the nickname; the listener runs only once a gift is actually sent.
                new GiftManager.Builder()
                        .with(mContext)
                        .setSource(0,"0","")
                        .setUid(String.valueOf(userBean.getUid()))
                        .setNickName(userBean.getNickname())
                        .setGiftSendListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGift(MessageGift messageGift, int total) {
                                // A gift whose id is exactly the string "0" skips the completeTask
                                // call, but it is still sent as a message and still opens the chat
                                // below.
                                if (!TextUtils.equals("0", messageGift.getGiftId())) {
                                    TaskGuideManager.getInstance().completeTask(mContext, 150, false);
                                }
                                // The message goes out before the chat screen opens, and both
                                // calls address the user by the same string form of the uid.
                                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), String.valueOf(userBean.getUid()), userBean.getNickname());
                                ActivityConTroller.toChatUser(mContext,String.valueOf(userBean.getUid()),userBean.getNickname());
                            }
                        })
                        .showGiftDialog();

            }
        });


    }

    /**
     * 1,新用户2,没收过礼物
     * @param pageType
     */
    public void setPageType(int pageType){
        // Takes any int without checking it; any value other than 1 behaves like TYPE_NOT_GIFT in
        // the analytics label.
        this.pageType =pageType;
    }
}
