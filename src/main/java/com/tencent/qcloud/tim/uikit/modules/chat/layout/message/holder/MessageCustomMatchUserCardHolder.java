/*
 * Renders a matched-user profile card from a custom chat message. The message bytes are parsed as
 * MessageCustom and then as MatchInfoBean. That bean fills the avatar, nickname, intention, first
 * character trait and an interest list, which is shown in a horizontal RecyclerView. The card's
 * time label is always hidden. Whether blur overlays cover the avatar and name, and whether
 * tapping opens the user's detail page, both depend on the isPub flag of the chat that
 * C2CChatManagerKit currently holds.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.ActivityConTroller;
import com.eltaria.adpater.UserCardInterestAdapter;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.MatchInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.FontUtil;

public class MessageCustomMatchUserCardHolder extends MessageEmptyHolder {

    public MessageCustomMatchUserCardHolder(View itemView) {
        super(itemView);
    }

    /**
     * The views are looked up once per holder in initVariableViews and reused across binds.
     */
    private ViewGroup rootCl;
    private ImageView avatarIv;
    private RealtimeBlurView avatarBlurView;
    private TextView nameTv;
    private RealtimeBlurView nameBlurView;
    private TextView charactersTv;
    private TextView intentionTv;
    private TextView interestTv;
    private RecyclerView interestRv;

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_match_user_card;
    }

    @Override
    public void initVariableViews() {
        rootCl = itemView.findViewById(R.id.rootCl);
        avatarIv = itemView.findViewById(R.id.avatarIv);
        avatarBlurView = itemView.findViewById(R.id.avatarBlurView);
        nameTv = itemView.findViewById(R.id.nameTv);
        nameBlurView = itemView.findViewById(R.id.nameBlurView);
        charactersTv = itemView.findViewById(R.id.charactersTv);
        intentionTv = itemView.findViewById(R.id.intentionTv);
        interestTv = itemView.findViewById(R.id.interestTv);
        interestRv = itemView.findViewById(R.id.interestRv);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        try {
            nameTv.setTextSize(FontUtil.getFontSize(6));
            charactersTv.setTextSize(FontUtil.getFontSize(1));
            intentionTv.setTextSize(FontUtil.getFontSize(1));

            // This card never shows the timestamp row that the base holder provides.
            this.chatTimeText.setVisibility(View.GONE);
            byte[] data = msg.getTimMessage().getCustomElem().getData();
            String jsonStr = new String(data);
            MessageCustom msgCustom = gson.fromJson(jsonStr, MessageCustom.class);
            final MatchInfoBean matchInfoBean = gson.fromJson(msgCustom.content, MatchInfoBean.class);
            // Each of these fields is written only when present, so an empty value leaves whatever
            // the recycled view already showed.
            if (!TextUtils.isEmpty(matchInfoBean.avatar)) {
                GlideMediaUtil.loadIcon(itemView.getContext(), matchInfoBean.avatar, avatarIv);
            }
            if (!TextUtils.isEmpty(matchInfoBean.nickname)) {
                nameTv.setText(matchInfoBean.nickname);
            }
            if (matchInfoBean.intention != null && !TextUtils.isEmpty(matchInfoBean.intention.getIntention())) {
                charactersTv.setText(String.format("交友目的：%s", matchInfoBean.intention.getIntention()));
            }
            if (matchInfoBean.characters != null && matchInfoBean.characters.size() > 0) {
                // gender 1 selects 他 and any other value selects 她; only the first entry of
                // characters is displayed.
                intentionTv.setText(String.format("%s的性格：%s", matchInfoBean.gender == 1 ? "他" : "她", matchInfoBean.characters.get(0)));
            }
            interestTv.setText(String.format("%s爱好:", matchInfoBean.gender == 1 ? "他" : "她"));
            // A new adapter and layout manager are created on every bind. The adapter only
            // receives data when interests is non-empty, so an empty or null list shows an empty
            // row.
            UserCardInterestAdapter interestAdapter = new UserCardInterestAdapter(itemView.getContext());
            interestRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            interestRv.setAdapter(interestAdapter);
            if (matchInfoBean.interests != null && matchInfoBean.interests.size() > 0) {
                interestAdapter.setDataList(matchInfoBean.interests);
            }

            // The flag comes from the currently open chat, not from the message. When no chat info
            // is available, the blur and click state are left as they were.
            ChatInfo chatInfo = C2CChatManagerKit.getInstance().getCurrentChatInfo();
            if (chatInfo != null) {
                // isPub 0 shows both blur overlays; any other value hides them.
                avatarBlurView.setVisibility(chatInfo.getIsPub() == 0 ? View.VISIBLE : View.GONE);
                nameBlurView.setVisibility(chatInfo.getIsPub() == 0 ? View.VISIBLE : View.GONE);
                // Only isPub 1 makes the card clickable. Every other value clears the listener, so
                // a recycled holder does not keep an old one.
                if (chatInfo.getIsPub() == 1) {
                    rootCl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // uid is converted with String.valueOf before being passed to the
                            // detail screen.
                            ActivityConTroller.toUserDetail(itemView.getContext(), String.valueOf(matchInfoBean.uid));
                        }
                    });
                } else {
                    rootCl.setOnClickListener(null);
                }
            }
        } catch (Exception e) {
            // Parse or view errors are printed and the rest of the binding is skipped.
            e.printStackTrace();
        }
    }

}
