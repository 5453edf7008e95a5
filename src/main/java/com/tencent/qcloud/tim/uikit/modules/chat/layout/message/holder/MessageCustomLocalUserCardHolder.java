/*
 * Shows a chat message whose custom payload describes a user profile as a card, along with an
 * intimacy panel and an optional AI intro. layoutViews reads the message's custom data as JSON in
 * two steps: first the MessageCustom wrapper, then its content as an IslandMemberBean. It then
 * sets every section from that bean: a gender/age/zodiac/city line, tag and interest chips, a
 * four-column photo grid, a rank badge sized from its image URL, and the intimacy panel from the
 * current C2C chat. The constructor only looks up views and broadcasts card exposure as the row
 * attaches to or detaches from the window. Clicks on the card, the question button and the photos
 * go to the shared onItemClickListener; rank and intimacy clicks open pages through ARouter or
 * ActivityConTroller, and several steps log analytics events.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.FriendlyView;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.ActivityConTroller;
import com.eltaria.adpater.UserCardInterestAdapter;
import com.eltaria.adpater.UserCardPhotoWallAdapter2;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.PictureBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.mobagent.V8600Agent;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageCustomLocalUserCardHolder extends MessageEmptyHolder {

    /**
     * Default text for the anti-fraud banner. layoutViews overwrites this field with a non-empty
     * notice from the bean, and later bindings on this holder whose notice is empty show that
     * stored text.
     */
    private String antiFraudTip1 = "温馨提示：不加网友微信，不下载陌生软件，安全交友";

    private ConstraintLayout userCardRankCl;
    private ImageView rankIv;
    private TextView rankTv;
    private TextView infoTv;
    private LinearLayout interestLl;
    private TextView genderTitleTv;
    private RecyclerView interestRecyclerView;
    private RecyclerView photoRecyclerView;
    private TextView sendQuestionTv;
    private ConstraintLayout userCardCl;
    private TextView chatFromTv;

    private UserCardInterestAdapter userCardInterestAdapter;
    private UserCardPhotoWallAdapter2 userCardPhotoWallAdapter2;

    private TextView logoutTipTv;
    private ConstraintLayout antiFraudTipCl;
    private TextView antiFraudTipTv;

    private ViewGroup friendlyCl;
    private ImageView myAvatarIv;
    private ImageView toAvatarIv;
    private TextView friendlyValueTv;
    private FriendlyView friendlyView;
    private ImageView friendlyFinishIv;
    private TextView friendlyLevelTv;

    private ConstraintLayout aiIntentCl;
    private TextView msgContentTv;



    /**
     * Views are looked up here from rootView, while initVariableViews stays empty. The font sizes
     * are applied only when the friendly value and info views were found in the layout.
     */
    public MessageCustomLocalUserCardHolder(View itemView) {
        super(itemView);
        userCardRankCl = rootView.findViewById(R.id.userCardRankCl);
        rankIv = rootView.findViewById(R.id.rankIv);
        rankTv = rootView.findViewById(R.id.rankTv);
        infoTv = rootView.findViewById(R.id.infoTv);
        interestLl = rootView.findViewById(R.id.interestLl);
        genderTitleTv = rootView.findViewById(R.id.genderTitleTv);
        interestRecyclerView = rootView.findViewById(R.id.interestRecyclerView);
        photoRecyclerView = rootView.findViewById(R.id.photoRecyclerView);
        sendQuestionTv = rootView.findViewById(R.id.sendQuestionTv);
        userCardCl = rootView.findViewById(R.id.userCardCl);
        chatFromTv = rootView.findViewById(R.id.chatFromTv);
        logoutTipTv = rootView.findViewById(R.id.logoutTipTv);
        antiFraudTipCl = rootView.findViewById(R.id.antiFraudTipCl);
        antiFraudTipTv = rootView.findViewById(R.id.antiFraudTipTv);

        /**
         * 亲密度
         */
        friendlyCl = rootView.findViewById(R.id.friendlyCl);
        myAvatarIv = rootView.findViewById(R.id.myAvatarIv);
        toAvatarIv = rootView.findViewById(R.id.toAvatarIv);
        friendlyValueTv = rootView.findViewById(R.id.friendlyValueTv);
        friendlyView = rootView.findViewById(R.id.friendlyView);
        friendlyFinishIv = rootView.findViewById(R.id.friendlyFinishIv);
        friendlyLevelTv = rootView.findViewById(R.id.friendlyLevelTv);


        aiIntentCl = rootView.findViewById(R.id.aiIntentCl);
        msgContentTv = rootView.findViewById(R.id.msgContentTv);

        if (friendlyValueTv != null) {
            friendlyValueTv.setTextSize(FontUtil.getFontSize(4));
        }



        if (infoTv != null){
            infoTv.setTextSize(FontUtil.getFontSize(8));
        }


        // Broadcasts ".c2c.people.card.expose" with isShow true on attach and false on detach, so
        // receivers can track whether the card row is currently on screen as the list scrolls.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                BroadcastManager.newBuilder(itemView.getContext(),".c2c.people.card.expose")
                        .withBoolean("isShow",true)
                        .sendBroadCast();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                BroadcastManager.newBuilder(itemView.getContext(),".c2c.people.card.expose")
                        .withBoolean("isShow",false)
                        .sendBroadCast();
            }
        });
    }

    /**
     * Joins gender, age tag, zodiac and city with " | ", skipping empty parts and an age tag of
     * "0岁". Gender 1 maps to 男, 2 to 女, and any other code to 未知, so the builder is never empty
     * after the first append. Example: gender 2, age "25岁", empty zodiac, city "Chengdu" gives "女
     * | 25岁 | Chengdu".
     */
    private CharSequence getInfoSsb(IslandMemberBean bean){
        SpannableStringBuilder ssb=new SpannableStringBuilder();
        String gender = "未知";
        if (bean.getGender() != 0){
            if (bean.getGender() == 1){
                gender = "男";
            }else if (bean.getGender() == 2){
                gender = "女";
            }
        }
        ssb.append(gender);
        if (!TextUtils.isEmpty(bean.getAgeTag()) && !"0岁".equals(bean.getAgeTag())){
            if (!TextUtils.isEmpty(ssb)){ //如果前面拼接过了，要加分隔符
                ssb.append(" | ");
            }
            ssb.append(bean.getAgeTag());
        }
        if (!TextUtils.isEmpty(bean.getZodiac())){
            if (!TextUtils.isEmpty(ssb)){ //如果前面拼接过了，要加分隔符
                ssb.append(" | ");
            }
            ssb.append(bean.getZodiac());
        }
        if (!TextUtils.isEmpty(bean.getCurrentCity())){
            if (!TextUtils.isEmpty(ssb)){ //如果前面拼接过了，要加分隔符
                ssb.append(" | ");
            }
            ssb.append(bean.getCurrentCity());
        }
        return ssb;
    }

    /**
     * Turns the four 0/1 relation flags into chips in a fixed order (同乡, 战友, 知青, 同城). Each chip
     * gets a colour id keyed by its text and the colour "#0581E9", and the bean's own interests
     * follow. Example: isCommonCity=1 and isCommonCurrentCity=1 with interests [x] give [同乡 "-2",
     * 同城 "-1", x].
     */
    public List<InterestingBean> bindImStringTagInterest(IslandMemberBean bean) {
        List<String> tags = new ArrayList<>();
        if (bean.getIsCommonCity() == 1) {
            tags.add("同乡");
        }
        if (bean.getIsSoldier() == 1) {
            tags.add("战友");
        }
        if (bean.getIsEducatedYouth() == 1) {
            tags.add("知青");
        }
        if (bean.getIsCommonCurrentCity() == 1) {
            tags.add("同城");
        }

        ArrayList<InterestingBean> userTagList = new ArrayList<>();
        int tagSize = tags.size();
        for (int i = 0; i < tagSize; i++) {
            String colorId = "-3";
            switch (tags.get(i)) {
                case "同乡":
                    colorId = "-2";
                    break;
                case "同城":
                    colorId = "-1";
                    break;
                case "战友":
                    colorId = "-4";
                    break;
                case "知青":
                    colorId = "-5";
                    break;
                default:
                    break;
            }
            if (tagSize > 0 && i < tagSize) {
                userTagList.add(new InterestingBean(colorId, tags.get(i), "#0581E9"));
            }
        }

        // With null interests only the relation chips remain; an empty result hides the interest
        // row in layoutViews.
        if (bean.getInterests() != null) {
            userTagList.addAll(bean.getInterests());
        }

        return userTagList;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_user_card_v2;
    }

    @Override
    public void initVariableViews() {

    }

    /**
     * Layout managers and both adapters are recreated on every bind, so no list data or photo
     * click listener carries over from the message this holder showed before.
     */
    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        super.layoutViews(msg, position);
        interestRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        photoRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        userCardInterestAdapter = new UserCardInterestAdapter(itemView.getContext());
        userCardPhotoWallAdapter2 = new UserCardPhotoWallAdapter2(itemView.getContext());
        interestRecyclerView.setAdapter(userCardInterestAdapter);
        photoRecyclerView.setAdapter(userCardPhotoWallAdapter2);

        // This card never shows the time header.
        chatTimeText.setVisibility(View.GONE);
        // The custom element bytes are decoded with the platform default charset. The wrapper's
        // content field is itself a JSON string that is parsed a second time as IslandMemberBean.
        // Nothing here catches a parse failure, so a malformed payload throws out of layoutViews.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
        final IslandMemberBean islandMemberBean = gson.fromJson(messageCustom.content, IslandMemberBean.class);

        // Status 2 shows the logout tip and hides the anti-fraud banner; any other status hides
        // the tip and sets the banner text.
        if (islandMemberBean.getStatus() == 2) {
            logoutTipTv.setVisibility(View.VISIBLE);
            antiFraudTipCl.setVisibility(View.GONE);
        } else {
            logoutTipTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(islandMemberBean.getNotice()))
                antiFraudTip1 = islandMemberBean.getNotice();
            antiFraudTipTv.setText(antiFraudTip1);
        }
        // myAvatarIv gets the card user's avatar and toAvatarIv the logged-in user's avatar from
        // UserConfig. Gender 1 picks the male placeholder; any other value picks the female one.
        GlideUtil.loadIcon(itemView.getContext(), islandMemberBean.getAvatar(), myAvatarIv,
                islandMemberBean.getGender() == 1 ? R.mipmap.icon_male_small : R.mipmap.icon_female_small);
        GlideUtil.loadIcon(itemView.getContext(), UserConfig.getInstance().getAvatar(), toAvatarIv,
                UserConfig.getInstance().getGender() == 1 ? R.mipmap.icon_male_small : R.mipmap.icon_female_small);

        // The intimacy panel is filled, and made clickable, only when the current chat info
        // carries intimacy data; otherwise the panel views are left as they were.
        ChatInfo chatInfo = C2CChatManagerKit.getInstance().getCurrentChatInfo();
        if (chatInfo != null && chatInfo.getIntimacy() != null) {
            ChatInfo.Intimacy intimacy = chatInfo.getIntimacy();
            int value = intimacy.getIntimacy();
            // Progress within the current heart stage (1 to 5): stage 1 divides the value by
            // stages[0]; later stages first subtract TWAINS[stage-2] and then divide by
            // stages[stage-1]. If stages[1] were 200 and TWAINS[0] were 100, a value of 150 would
            // give 0.25. Any stage outside 1 to 5 leaves the progress at 0.
            int heartProValue = FriendlyView.getHeartProValue(value);
            float visibleValueProgress = 0;
            if (heartProValue >= 1 && heartProValue <= 5) {
                if (heartProValue < 2) {
                    visibleValueProgress = value * 1.0f / FriendlyView.stages[heartProValue - 1];
                } else {
                    visibleValueProgress = (value - FriendlyView.TWAINS[heartProValue - 1 - 1]) * 1.0f / FriendlyView.stages[heartProValue - 1];
                }
            }
            // Only a fraction strictly between 0 and 1 is shown; 0, a full stage and out-of-range
            // stages all display 0.
            if (visibleValueProgress > 0 && visibleValueProgress < 1) {
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                // Scales the fraction to a percentage and truncates it to one decimal. Example:
                // 0.12345 becomes floor(123.45)=123, then 12.3, formatted as "12.3".
                // RoundingMode.DOWN keeps the formatter from rounding that back up.
                double progress = Math.floor(visibleValueProgress * 1000) / 10.0;
                String progressStr = decimalFormat.format(progress);
                friendlyValueTv.setText("亲密度: " + progressStr + "℃");
            } else {
                friendlyValueTv.setText("亲密度: " + 0 + "℃");
            }

            // At text stage 5 or above the heart is replaced by the finish icon, and the label
            // opens the private-space page for the card user's uid.
            if (FriendlyView.getTextProValue(intimacy.getIntimacy()) >= 5) {
                friendlyView.setVisibility(View.GONE);
                friendlyFinishIv.setVisibility(View.VISIBLE);
                friendlyLevelTv.setText("私密空间");
                friendlyLevelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/app/CompanionPrivateSpaceActivity")
                                .withString("relationUid", islandMemberBean.getUid())
                                .navigation();
                    }
                });
            } else {
                friendlyLevelTv.setText("亲密度加速");
                friendlyFinishIv.setVisibility(View.GONE);
                friendlyView.valueTv.setVisibility(View.GONE);
                friendlyView.setVisibility(View.VISIBLE);

                // initView runs in a later main-thread pass via post rather than during this bind.
                friendlyView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh ChatInfo holding only the card user's id and nickname is passed
                        // to the heart view, separate from the current chat info read above.
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setId(islandMemberBean.getUid());
                        chatInfo.setChatName(islandMemberBean.getNickname());
                        friendlyView.initView(chatInfo, intimacy.getIntimacy());
                    }
                });
            }
            // Tapping anywhere on the intimacy panel logs an event and opens the intimacy page
            // with the card user's uid and nickname.
            friendlyCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(itemView.getContext(), V8600Agent.XQD_PRIVATECHAT_QMDJSDKP_CLICK);
                    ARouter.getInstance().build("/tim/CurrentIntimacyActivity").withString("toUid", islandMemberBean.getUid()).withString("nickname",islandMemberBean.getNickname()).navigation(itemView.getContext());
                }
            });
        }

        // The badge size comes from the image URL's width and height query parameters, falling
        // back to 172 and 36. Each value is halved and multiplied by the scaled density: width=172
        // at density 3 gives 86*3=258 px. Integer.parseInt throws on a non-numeric value.
        if (islandMemberBean.getRank() != null && !TextUtils.isEmpty(islandMemberBean.getRank().getImg())) {
            userCardRankCl.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(islandMemberBean.getRank().getImg());
            String queryWidth = uri.getQueryParameter("width");
            String queryHeight = uri.getQueryParameter("height");
            if (TextUtils.isEmpty(queryWidth)) queryWidth = "172";
            if (TextUtils.isEmpty(queryHeight)) queryHeight = "36";

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rankIv.getLayoutParams();
            layoutParams.width = (int) ((Integer.parseInt(queryWidth) / 2f) * DensityUtil.getScaledDensity(itemView.getContext()));
            layoutParams.height = (int) ((Integer.parseInt(queryHeight) / 2f) * DensityUtil.getScaledDensity(itemView.getContext()));
            rankIv.setLayoutParams(layoutParams);


            GlideMediaUtil.loadIcon(itemView.getContext(), islandMemberBean.getRank().getImg(), rankIv);
            rankTv.setText(islandMemberBean.getRank().getDesc());
            // Logs badge exposure with the page name and the badge description.
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_user_list_honortag_exposure",
                    new Pair<>("pagename", "单聊-用户资料卡片"),
                    new Pair<>("tagname", islandMemberBean.getRank().getDesc()));
        } else {
            userCardRankCl.setVisibility(View.GONE);
        }


        // Logs the card view; when the bean has a personal card icon, the event also carries the
        // profile decoration id.
        if (TextUtils.isEmpty(islandMemberBean.getPersonal_card_icon())) {
            //无装扮
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_usercard", new Pair<String, String>("type", "无装扮"));
        } else {
            //有装扮
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_usercard", new Pair<String, String>("type", "有装扮"),
                    new Pair<String, String>("showid", islandMemberBean.getProfileDecorationId()));
        }

        // This listener is attached even when the badge is hidden. A GONE view gets no clicks, so
        // getRank() is read only when the badge was shown.
        userCardRankCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_user_list_honortag_click",
                        new Pair<>("pagename", "单聊-用户资料卡片"),
                        new Pair<>("tagname", islandMemberBean.getRank().getDesc()));
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_chat_information_card");
                ActivityConTroller.toPage(itemView.getContext(),islandMemberBean.getRank().getUrl());
            }
        });
        infoTv.setText(getInfoSsb(islandMemberBean));
        genderTitleTv.setTextSize(FontUtil.getFontSize(1));
        List<InterestingBean> interesteds = bindImStringTagInterest(islandMemberBean);
        // A non-empty chip list shows the row with a "<genderHe>爱好:" heading; an empty one hides
        // the whole row.
        if (interesteds.size() > 0) {
            interestLl.setVisibility(View.VISIBLE);
            genderTitleTv.setText(String.format("%s爱好:", islandMemberBean.getGenderHe()));
            userCardInterestAdapter.setDataList(bindImStringTagInterest(islandMemberBean));
        } else {
            interestLl.setVisibility(View.GONE);
        }
        // getPhotoWall() must not be null here. An empty wall is replaced by a single picture
        // built from the avatar and stored back into the bean, so the grid always shows at least
        // one cell.
        if (islandMemberBean.getPhotoWall().size() > 0) {
            userCardPhotoWallAdapter2.setDataList(islandMemberBean.getPhotoWall());
        } else {
            List<PictureBean> pictureBeans = new ArrayList<>();
            PictureBean pictureBean = new PictureBean(0, islandMemberBean.getAvatar());
            pictureBeans.add(pictureBean);
            islandMemberBean.setPhotoWall(pictureBeans);
            userCardPhotoWallAdapter2.setDataList(islandMemberBean.getPhotoWall());
        }

        // Only chatFrom 3 shows the source line; any other value hides it.
        if (islandMemberBean.getChatFrom() == 3) {
            chatFromTv.setVisibility(View.VISIBLE);
            chatFromTv.setText("此消息来源人气卡");
        } else {
            chatFromTv.setVisibility(View.GONE);
        }

        // The question button, the card body and the photos all report onMessageClick with this
        // message. For photos, the inner position parameter shadows the outer one, so the photo's
        // index in the grid is passed instead of the list position.
        sendQuestionTv.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageClick(itemView, position, msg);
            }
        });
        userCardCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(itemView, position, msg);
                }
            }
        });
        userCardPhotoWallAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(itemView, position, msg);
                }
            }
        });

        //ai意图
        if (!TextUtils.isEmpty(islandMemberBean.getAiIntro())){
            aiIntentCl.setVisibility(View.VISIBLE);
            msgContentTv.setText(islandMemberBean.getAiIntro());
        }else{
            aiIntentCl.setVisibility(View.GONE);
        }
    }
}
