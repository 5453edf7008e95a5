/*
 * Binds a chat-list row for a gift message. It reads the gift's JSON payload and the sender's
 * cloud custom data to fill in the avatars, name badges, rank and task labels, and the gift card
 * itself. layoutViews is the entry point: the base holder binds first, then sender-level views are
 * set, and the last step calls layoutVariableViews. That method picks one of three card forms: a
 * blind box, an intimacy card, or the standard gift card with an optional attached post. Because
 * the holder is reused for different messages, most views get an explicit visibility and listener
 * on each bind, and card views attached in an earlier bind are detached before a new one is added.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.BlindBoxGiftView;
import com.tencent.qcloud.tim.uikit.component.FriendlyGiftView;
import com.tencent.qcloud.tim.uikit.component.SeriesGiftView;
import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.MyLinkedMovementMethod;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.BlindBoxGiftBean;
import com.eltaria.bean.UserRankTopInfoV6230Bean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.GroupMemberLevelView;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row holder for gift messages. It relies on fields of MessageEmptyHolder (rootView, gson,
 * properties, mAdapter, onItemClickListener, msgContentFrame) and on the layout returned by
 * getVariableLayout.
 */
public class MessageGiftHolder extends MessageEmptyHolder {

    /**
     * Standard card width in pixels, computed once when the class loads, from the application
     * context: 72% of the screen width minus 4 times the scaled density, truncated to an int and
     * stored as a float. For a 1080 px screen with scaled density 3, this is 777.6 - 12 = 765.6,
     * stored as 765.
     */
    public static final float VIEW_WIDTH = (int) (0.72f * DensityUtil.getScreenWidth(APPConfigs.getInstance().getAppContext()) - 4 * DensityUtil.getScaledDensity(APPConfigs.getInstance().getAppContext()));
    public UserIconView leftUserIcon;
    public UserIconView rightUserIcon;
    public LinearLayout msgContentLinear;
    public ImageView statusImage;
    public ProgressBar sendingProgress;
    public TextView tvCosplay;
    public VipNickTextView usernameText;
    public ImageView ivMemberGender;
    GroupMemberLevelView memberLevelView;
    /**
     * Card views created on each bind in layoutVariableViews. Each field keeps the last instance
     * so the next bind can detach it from its parent before anything new is added.
     */
    BlindBoxGiftView blindBoxGiftView;
    FriendlyGiftView friendlyGiftView;
    SeriesGiftView seriesGiftView;
    /**
     * Pixels in one dip on this item's display, e.g. 3.0 on a density-3 screen.
     */
    private final float ref;
    /**
     * Standard gift card container. layoutVariableViews detaches it on every bind, then reattaches
     * it to msgContentLinear or leaves it hidden when a blind-box or intimacy card is shown
     * instead.
     */
    private final View contentFl;
    /**
     * Guard-level badge images, indexed by level minus one: levels 1 to 5 map to entries 0 to 4,
     * and any other level hides the badge.
     */
    int[] guardLevelIcons = new int[]{
            R.mipmap.icon_guard_level_1,
            R.mipmap.icon_guard_level_2,
            R.mipmap.icon_guard_level_3,
            R.mipmap.icon_guard_level_4,
            R.mipmap.icon_guard_level_5,
    };
    private RoundRectImageView giftBgIv;
    private final TextView tvContent;
    private final ImageView ivGift;
    private final View lineView;
    /**
     * Container for the attached post preview. Its title, text, thumbnail, play icon and work flag
     * are looked up inside it, not in the whole row.
     */
    private final View llDynamic;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvIcon;
    private View mIvPlay;
    private final View tvWorkFlag;
    private ImageView ivChoose;
    private ImageView ivGroupGift;
    private TextView tvBackGift;
    private View thanksGiftIv;
    private ImageView ivMemberRole;
    private TextView newDynamicTipsTv;
    private LinearLayout llNick;
    private ImageView ivNewMemberTag;
    private TextView userGroupRankInfoTv;
    private TextView memberTaskNumTv;
    private TextView tvC2CKuakua;
    private RoundRectImageView giftTagIv;
    private ImageView groupMostBeautifulIv;
    private ImageView groupGuardianIv;
    private ImageView groupGuardianLevelIv;
    private ImageView toAvatarIv;

    /**
     * Looks up every view once, so binds only reuse references. rootView is the base holder field
     * and is set to itemView before any lookup.
     */
    public MessageGiftHolder(View itemView) {
        super(itemView);
        ref = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.0f, itemView.getResources().getDisplayMetrics());
        rootView = itemView;
        leftUserIcon = rootView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = rootView.findViewById(R.id.right_user_icon_view);
        msgContentLinear = rootView.findViewById(R.id.msg_content_ll);
        contentFl = rootView.findViewById(R.id.content_fl);
        giftBgIv = rootView.findViewById(R.id.giftBgIv);
        statusImage = rootView.findViewById(R.id.message_status_iv);
        sendingProgress = rootView.findViewById(R.id.message_sending_pb);
        tvContent = rootView.findViewById(R.id.tvContent);
        ivGift = rootView.findViewById(R.id.iv_gift);
        tvCosplay = rootView.findViewById(R.id.tvCosplay);
        lineView = rootView.findViewById(R.id.lineView);
        llDynamic = rootView.findViewById(R.id.llDynamic);
        mTvTitle = llDynamic.findViewById(R.id.tv_title);
        mTvContent = llDynamic.findViewById(R.id.tv_content);
        mIvIcon = llDynamic.findViewById(R.id.rriv_icon);
        mIvPlay = llDynamic.findViewById(R.id.iv_play);
        tvWorkFlag = llDynamic.findViewById(R.id.tvWorkFlag);
        ivChoose = rootView.findViewById(R.id.ivChoose);
        // Android dispatches taps to ClickableSpans only when the TextView has a movement method.
        // Without this line, the spans built in getAtText would render but not respond.
        tvContent.setMovementMethod(MyLinkedMovementMethod.getInstance());
        ivGroupGift = rootView.findViewById(R.id.ivGroupGift);
        tvBackGift = rootView.findViewById(R.id.tvBackGift);
        thanksGiftIv = rootView.findViewById(R.id.thanksGiftIv);
        ivMemberRole = rootView.findViewById(R.id.ivMemberRole);
        newDynamicTipsTv = rootView.findViewById(R.id.newDynamicTipsTv);
        usernameText = rootView.findViewById(R.id.user_name_tv);
        ivMemberGender = rootView.findViewById(R.id.ivMemberGender);
        llNick = rootView.findViewById(R.id.llNick);
        ivNewMemberTag = rootView.findViewById(R.id.ivNewMemberTag);
        memberLevelView = rootView.findViewById(R.id.memberLevelView);
        userGroupRankInfoTv = rootView.findViewById(R.id.userGroupRankInfoTv);
        memberTaskNumTv = rootView.findViewById(R.id.memberTaskNumTv);
        tvC2CKuakua = rootView.findViewById(R.id.tvC2CKuakua);
        giftTagIv = rootView.findViewById(R.id.giftTagIv);
        groupMostBeautifulIv = rootView.findViewById(R.id.groupMostBeautifulIv);
        groupGuardianIv = rootView.findViewById(R.id.groupGuardianIv);
        groupGuardianLevelIv = rootView.findViewById(R.id.groupGuardianLevelIv);
        toAvatarIv = rootView.findViewById(R.id.toAvatarIv);
    }

    /**
     * Builds the card caption and returns it as a spannable. When the gift has a name, the wording
     * comes from one of three format strings; otherwise it comes from getV6220Title or getTitle.
     * If the shortened nickname appears in the text, its last occurrence gets the caller's span
     * and an orange colour, and one neighbouring stretch of text gets a dark colour and a span
     * that clicks contentFl.
     */
    private CharSequence getAtText(boolean isGroup, final MessageGift messageGift, ClickableSpan span) {
        String content;
        String nickname = messageGift.getNickname();
        // Nicknames longer than five characters are cut to the first five plus "...", e.g.
        // "Alexandra" becomes "Alexa...". The cut form is what gets searched for and coloured
        // below, while the emptiness checks use the original nickname.
        if (nickname != null && nickname.length() > 5) {
            nickname = nickname.substring(0, 5) + "...";
        }
        if (!TextUtils.isEmpty(messageGift.getName())) {
            if (messageGift.getMessageDynamic() == null) {
                if (isGroup && !TextUtils.isEmpty(messageGift.getNickname())) {
                    // An empty gift count is shown as 1; otherwise the count string is inserted as
                    // given. Example: nickname "Alexa...", count "3" and name "Rose" give a
                    // two-character prefix, the nickname, a line break, then "3" and "[Rose]".
                    content = String.format("送给%s\n%s个[%s]", nickname, TextUtils.isEmpty(messageGift.getGiftNum())?1:messageGift.getGiftNum(), messageGift.getName());
                } else {
                    // This form has no placeholder for the nickname, so the span search below
                    // finds the nickname only if the gift name happens to contain it.
                    content = String.format("送你%s个[%s]", TextUtils.isEmpty(messageGift.getGiftNum())?1:messageGift.getGiftNum(),  messageGift.getName());
                }

            } else {
                // When getMessageDynamic is non-null, this attached-post form is used even in
                // group chats.
                content = String.format("我给你的作品送出%s个[%s]", TextUtils.isEmpty(messageGift.getGiftNum())?1:messageGift.getGiftNum(),  messageGift.getName());
            }


        } else {
            // Without a gift name, the V6220 title wins when present and getTitle is the fallback.
            // Either title may contain the nickname, which then receives the spans.
            if (!TextUtils.isEmpty(messageGift.getV6220Title())) {
                content = messageGift.getV6220Title();
            } else {
                content = messageGift.getTitle();
            }
        }

        // A null title becomes an empty builder, and the nickname branch below searches the
        // builder's text, so a null content simply finds no nickname.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content == null ? "" : content);
        if (!TextUtils.isEmpty(messageGift.getNickname())) {
            String atStr = String.format("%s", nickname);
            // lastIndexOf picks the final occurrence, so a text that mentions the nickname twice
            // has only the later one styled.
            int n = stringBuilder.toString().lastIndexOf(atStr);
            if (n >= 0) {
                // The caller's span and the orange colour cover the same range.
                // Exclusive-exclusive flags mean text inserted at either edge would not inherit
                // them.
                stringBuilder.setSpan(span, n, n + atStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The colour span's override clears the paint's underline flag, then lets super
                // apply the colour.
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7011")) {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                        super.updateDrawState(ds);
                    }
                }, n, n + atStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                try {
                    // When the nickname opens the text (n == 0), everything after it is made dark
                    // and clickable. Otherwise only the text before it is, and the text after the
                    // nickname gets no extra span. Example: in the group form the nickname
                    // typically starts at index 2, so range [0, 2) gets the contentFl click and
                    // the dark colour.
                    if (n == 0) {
                        stringBuilder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                contentFl.performClick();
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                                super.updateDrawState(ds);
                            }
                        }, n + atStr.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1E1E1E")) {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                                super.updateDrawState(ds);
                            }
                        }, n + atStr.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        stringBuilder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                contentFl.performClick();
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                                super.updateDrawState(ds);
                            }
                        }, 0, n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1E1E1E")) {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                                super.updateDrawState(ds);
                            }
                        }, 0, n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return stringBuilder;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_gift_with_dynamic;
    }

    /**
     * Every view is found in the constructor, so nothing is left to do here.
     */
    @Override
    public void initVariableViews() {
    }

    /**
     * Decodes the gift payload and attaches the matching card to msgContentLinear. For the
     * standard card it then binds the image, caption, return-gift controls, click handlers, the
     * attached post preview, the background, the corner tag and the corner radii.
     */
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // The custom element's bytes are decoded with the platform default charset and parsed by
        // the base holder's gson into MessageCustom. Its content field is itself a JSON string
        // that holds the gift.
        String jsonstr = new String(msg.getTimMessage().getCustomElem().getData());
        MessageCustom messageCustom = gson.fromJson(jsonstr, MessageCustom.class);
        Log.d("MessageGiftHolder", "messageCustom.content: "+ messageCustom.content);
        try {
            JSONObject jsonObject = new JSONObject(messageCustom.content);
            // Before the gift JSON is mapped, "isVip" is normalised: a value that is empty or not
            // made only of digits is replaced by the number 0, and content is rewritten. For
            // example, "" or "true" becomes 0 while "1" is kept, and "-1" also becomes 0 because
            // the minus sign is not a digit. optString yields "" for a missing key, so a missing
            // isVip is added as 0.
            String giftnum = jsonObject.optString("isVip");
            /**
             * 既不是空字符串 又是个number
             */
            Boolean aBoolean = !TextUtils.isEmpty(giftnum) && TextUtils.isDigitsOnly(giftnum);
            if (aBoolean){

            }else{

                jsonObject.put("isVip",0);
                messageCustom.content= jsonObject.toString();
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Gson maps the normalised content into MessageGift. This one object is captured by every
        // listener set below, so taps act on this bind's gift.
        final MessageGift messageGift = gson.fromJson(messageCustom.content, MessageGift.class);
        // Only businessID "prop" marks the gift as a special item. That flag later selects the
        // special corner tag unless a higher-priority tag applies.
        messageGift.setSpecialItem("prop".equals(messageCustom.businessID) ? 1 : 0);
        // Recycled holders still have views attached from the previous bind, and addView throws
        // IllegalStateException for a child that already has a parent. So contentFl and every
        // earlier card view are detached first.
        ViewGroup giftParent = (ViewGroup) contentFl.getParent();
        if (giftParent != null) {
            giftParent.removeView(contentFl);
        }
        if (this.blindBoxGiftView != null) {
            giftParent = (ViewGroup) this.blindBoxGiftView.getParent();
            if (giftParent != null) {
                giftParent.removeView(this.blindBoxGiftView);
            }
        }
        if (this.seriesGiftView != null) {
            giftParent = (ViewGroup) this.seriesGiftView.getParent();
            if (giftParent != null) {
                giftParent.removeView(this.seriesGiftView);
            }
        }
        if (this.friendlyGiftView != null) {
            giftParent = (ViewGroup) this.friendlyGiftView.getParent();
            if (giftParent != null) {
                giftParent.removeView(this.friendlyGiftView);
            }
        }

        BlindBoxGiftBean boxGiftBean = messageGift.getBoxGiftBean();
        // A blind-box payload with gid above 0 takes priority over the other forms. A new
        // BlindBoxGiftView is built on each bind and sized to 75% of the screen width (810 px on a
        // 1080 px screen). contentFl stays detached and hidden, and the method returns before any
        // standard-card binding.
        if (boxGiftBean != null && boxGiftBean.getGid() > 0) {
            this.blindBoxGiftView = new BlindBoxGiftView(itemView.getContext(), null);
            // Messages from others insert the card at index 0 of msgContentLinear, before its
            // other children; own messages append it at the end.
            if (!msg.isSelf()) {
                msgContentLinear.addView(this.blindBoxGiftView, 0);
            } else {
                msgContentLinear.addView(this.blindBoxGiftView);
            }
            msgContentLinear.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = this.blindBoxGiftView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = (int) (0.75f * DensityUtil.getScreenWidth(itemView.getContext()));
            this.blindBoxGiftView.setLayoutParams(layoutParams);
            this.blindBoxGiftView.setData(layoutParams.width, msg, position, onItemClickListener);
            this.blindBoxGiftView.setVisibility(View.VISIBLE);

            contentFl.setVisibility(View.GONE);
            return;
        } else if (messageGift.getIntimacy() != null && !TextUtils.isEmpty(messageGift.getIntimacy().id) && !"0".equals(messageGift.getIntimacy().id) && !TextUtils.isEmpty(messageGift.getIntimacy().title)) {
            this.friendlyGiftView = new FriendlyGiftView(itemView.getContext(), null);
            if (!msg.isSelf()) {
                msgContentLinear.addView(this.friendlyGiftView, 0);
            } else {
                msgContentLinear.addView(this.friendlyGiftView);
            }
            msgContentLinear.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = this.friendlyGiftView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = (int) (0.706f * DensityUtil.getScreenWidth(itemView.getContext()));
            this.friendlyGiftView.setLayoutParams(layoutParams);
            this.friendlyGiftView.setData(layoutParams.width, msg, position, onItemClickListener);
            this.friendlyGiftView.setVisibility(View.VISIBLE);
            contentFl.setVisibility(View.GONE);
            return;
        } else {
                // Standard card: contentFl goes back into msgContentLinear with the same
                // first-or-last rule and is then sized to VIEW_WIDTH.
                if (!msg.isSelf()) {
                    msgContentLinear.addView(contentFl, 0);
                } else {
                    msgContentLinear.addView(contentFl);
                }

                msgContentLinear.setVisibility(View.VISIBLE);


            // contentFl has just been added to msgContentLinear, a LinearLayout, so its params are
            // cast to LinearLayout.LayoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentFl.getLayoutParams();
            layoutParams.width = (int) VIEW_WIDTH;
            contentFl.setLayoutParams(layoutParams);
                contentFl.setVisibility(View.VISIBLE);
        }


        // A gift id that is empty or "0" shows the bundled flower image. Otherwise the animated
        // image URL is preferred over the static icon.
        if (TextUtils.isEmpty(messageGift.getGiftId()) || "0".equals(messageGift.getGiftId())) {
            GlideMediaUtil.loadIcon(itemView.getContext(), R.drawable.msg_flower, 0, ivGift);
        } else {
            if (!TextUtils.isEmpty(messageGift.getAnim())) {
                GlideMediaUtil.loadIcon(itemView.getContext(), messageGift.getAnim(), 0, ivGift);
            } else {
                GlideMediaUtil.loadIcon(itemView.getContext(), messageGift.getIcon(), 0, ivGift);
            }
        }

        // The recipient avatar appears only in group chats, and only when the payload supplies
        // one.
        if(msg.isGroup() && !TextUtils.isEmpty(messageGift.getToAvatar())){
            toAvatarIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(itemView.getContext(), messageGift.getToAvatar(), 0, toAvatarIv);
        }else {
            toAvatarIv.setVisibility(View.GONE);
        }
        // The caption is anchored by chat type. In one-to-one chat it lines up with the gift
        // image's top and allows two lines with an attached post, one without. In groups it is
        // centred vertically in the parent and allows two lines. Both constraints are written in
        // each branch, so nothing carries over on the shared params from an earlier bind.
        ConstraintLayout.LayoutParams giftString_layoutParams = (ConstraintLayout.LayoutParams) tvContent.getLayoutParams();
        // A chat font size of 0 in properties means unset, so the layout's size is kept.
        if (properties.getChatContextFontSize() != 0) {
            tvContent.setTextSize(properties.getChatContextFontSize());
        }

        if (!msg.isGroup()) {
            giftString_layoutParams.topToTop = R.id.iv_gift;
            giftString_layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            if (messageGift.getMessageDynamic() != null) {
                tvContent.setMaxLines(2);
            } else {
                tvContent.setMaxLines(1);
            }
            // One-to-one chat hides the return-gift text and shows the thanks image only on
            // received gifts. An exposure event is recorded each time a received gift is bound.
            tvBackGift.setVisibility(View.GONE);
            thanksGiftIv.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
            if (!msg.isSelf()) {
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_gift_exposure");
            }
        } else {
            giftString_layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            giftString_layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            tvContent.setMaxLines(2);
            thanksGiftIv.setVisibility(View.GONE);
            // In groups, the return-gift text appears only on another member's message whose gift
            // uid equals the logged-in user's uid. The same condition gates the exposure event.
            tvBackGift.setVisibility(!msg.isSelf() && TextUtils.equals(messageGift.getUid(), UserConfig.getInstance().getUid()) ? View.VISIBLE : View.GONE);

            if (!msg.isSelf() && TextUtils.equals(messageGift.getUid(), UserConfig.getInstance().getUid())) {
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_group_chat_gift_exposure");
            }
        }

        tvContent.setLayoutParams(giftString_layoutParams);
        // This span handles taps on the nickname. In selection mode it toggles the message's
        // selection and refreshes the row. Otherwise, in groups it asks the listener to show the
        // user card for the gift's uid; in one-to-one chat it does nothing.
        tvContent.setText(getAtText(msg.isGroup(), messageGift, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                if (msg.isGroup()) {
                    onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_SHOW_USER_CARD", messageGift.getUid());
                }
            }
        }));

        // The thanks image reuses tvBackGift's handler through performClick. performClick runs the
        // listener even while tvBackGift is GONE, as it is in one-to-one chat.
        thanksGiftIv.setOnClickListener(v -> {
            tvBackGift.performClick();
        });

        // Records a return-gift event carrying the current uid, plus a chat-type-specific event,
        // then forwards the message to the listener if one is set.
        tvBackGift.setOnClickListener(v -> {
            MobAgentUtils.addAgent(itemView.getContext(), (msg.isGroup() ? "xqd:chat_group_giftback" : "xqd:chat_im_giftback"), new Pair<>("uid", UserConfig.getInstance().getUid()));
            if (msg.isGroup()) {
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_group_chat_gift_return");
            } else {
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_gift_return");
            }
            if (onItemClickListener != null) {
                onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_CHAT_BACK_GIFT", msg);
            }
        });

        MessageDynamic messageDynamic = messageGift.getMessageDynamic();
        // In selection mode, a tap on the card toggles selection. Otherwise
        // ToolsUtils.isPlayGiftAnim decides from the animation, MP4, animated image and count
        // whether to play the full animation. If not, only flower gifts (id empty or "0") play the
        // bundled flower animation at 220 by 220, and other gifts do nothing.
        contentFl.setOnClickListener(v -> {
            if (isShowSelect()) {
                msg.setSelect(!msg.isSelect());
                mAdapter.notifyItemChanged(position);
                return;
            }
            boolean isSVGA = ToolsUtils.isPlayGiftAnim(messageGift.getAnimation(), messageGift.getMp4Cartoon(), messageGift.getAnim(), messageGift.getGiftNum());

            if (isSVGA) {
                // Before playback, a limitNo other than empty or "0" is parsed to an int and
                // saved, and marry gift type 1 saves a boolean flag. Both go into the user-scoped
                // SpManager store.
                if (!TextUtils.isEmpty(messageGift.getLimitNo()) && !"0".equals(messageGift.getLimitNo())) {
                    SpManager.getUserInstance().putInt(SpContants.GIFT_SVGA_SHOW_NAMEPLATE, Integer.parseInt(messageGift.getLimitNo()));
                }
                if (messageGift.getMarryGiftType() == 1) {
                    SpManager.getUserInstance().putBoolean("GIFT_MARRY_TYPE", true);
                }
                // The thanks button in the player is offered only for gifts received in one-to-one
                // chat. A null or empty MP4 value is passed as an empty string.
                boolean isShowThanksButton = !msg.isSelf() && !msg.isGroup();
                SvgaUtil.displaySvg(itemView.getContext(), new SvgaBean(messageGift.getAnimation(), messageGift.getTitle(), messageGift.getGiftNum()).setMp4Cartoon(!TextUtils.isEmpty(messageGift.getMp4Cartoon()) ? messageGift.getMp4Cartoon() : "").setGiftCharm(messageGift.getGiftCharm()).setGiftExp(messageGift.getExp()).setMoney(messageGift.getMoney()).setShowThanksButton(isShowThanksButton).setAnimGif(messageGift.getAnim()));
            } else {
                if (TextUtils.isEmpty(messageGift.getGiftId()) || "0".equals(messageGift.getGiftId())) {
                    SvgaUtil.displaySvg(itemView.getContext(), new SvgaBean("send_flower.svga", "", 220, 220));
                }
            }
        });
        // With an attached post, the divider and preview are shown and msgContentFrame's click
        // listener is cleared. Outside selection mode, tapping the preview opens the post detail
        // route through ARouter with the post's id.
        if (messageDynamic != null) {
            lineView.setVisibility(View.VISIBLE);
            llDynamic.setVisibility(View.VISIBLE);
            msgContentFrame.setOnClickListener(null);
            llDynamic.setOnClickListener(view -> {
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_chat_page_content_page");
                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", messageDynamic.getDynamicId()).navigation(itemView.getContext());
            });
            // The work flag and play icon are reset before the type switch, and only the cases
            // that need them turn them back on. This way a recycled row cannot keep them from a
            // previous post.
            tvWorkFlag.setVisibility(View.GONE);
            if (TextUtils.isEmpty(messageDynamic.getTitle())) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(messageDynamic.getTitle().trim());
            }
            if (TextUtils.isEmpty(messageDynamic.getContent())) {
                mTvContent.setVisibility(View.GONE);
            } else {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(messageDynamic.getContent());
            }
            mIvPlay.setVisibility(View.GONE);
            // The thumbnail depends on the content type: 1 and 6 load the icon with the gallery
            // placeholder, and 2 uses a fixed text image. 3 and 4 load it with the default
            // placeholder and show the play icon. 5 chooses by subtype, 7 uses a fixed voice
            // image, and 8 loads with the gallery placeholder and shows the work flag. Types
            // outside these cases leave mIvIcon's image as it was.
            switch (messageDynamic.getContentType()) {
                case 1:
                case 6:
                    GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.gallery_default_img);
                    break;
                case 2:
                    mIvIcon.setImageResource(R.mipmap.icon_text);
                    break;
                case 3:
                case 4:
                    mIvPlay.setVisibility(View.VISIBLE);
                    GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
                    break;
                case 5:
                    // Subtypes 5 and 6 use fixed link and music images, and 10 loads with the
                    // gallery placeholder and shows the work flag. Subtypes 4, 7, 8 and any other
                    // value load with the default placeholder.
                    if (messageDynamic.getContentUnType() == 5) {
                        mIvIcon.setImageResource(R.mipmap.link_default_img);
                    } else if (messageDynamic.getContentUnType() == 6) {
                        mIvIcon.setImageResource(R.mipmap.music_default_img);
                    } else if (messageDynamic.getContentUnType() == 4) {
                        GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
                    } else if (messageDynamic.getContentUnType() == 7) {
                        GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
                    } else if (messageDynamic.getContentUnType() == 8) {
                        GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
                    } else if (messageDynamic.getContentUnType() == 10) {
                        GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.gallery_default_img);
                        tvWorkFlag.setVisibility(View.VISIBLE);
                    } else {
                        GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.default_icon);
                    }
                    break;
                case 7: //语音
                    mIvIcon.setImageResource(R.mipmap.voice_default_img);
                    break;
                case 8:
                    GlideUtil.loadIcon(itemView.getContext(), messageDynamic.getIcon(), mIvIcon, R.mipmap.gallery_default_img);
                    tvWorkFlag.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            llDynamic.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        // The card background depends only on the tag: tag 1 gets shape_fcfcfc_fff3c8 and any
        // other value gets shape_f7f6fc_ffd4d4, whether or not a post is attached.
        if (messageDynamic != null) {
            if (messageGift.getTag() == 1) {
                giftBgIv.setImageResource(R.drawable.shape_fcfcfc_fff3c8);
            } else {
                giftBgIv.setImageResource(R.drawable.shape_f7f6fc_ffd4d4);
            }
        } else {
            if (messageGift.getTag() == 1) {
                giftBgIv.setImageResource(R.drawable.shape_fcfcfc_fff3c8);
            } else {
                giftBgIv.setImageResource(R.drawable.shape_f7f6fc_ffd4d4);
            }
        }
        // One corner tag is shown, picked in priority order: tag 1 gives the lux tag, then come
        // the VIP tag, the withdrawal view, the special item and a positive wealth level. With
        // none of these, the tag is hidden. For instance, a "prop" gift with tag 0, no VIP tag and
        // no withdrawal view gets the special tag even if its wealth level is positive.
        giftTagIv.setVisibility(View.VISIBLE);
        if (messageGift.getTag() == 1) {
            giftTagIv.setImageResource(R.mipmap.icon_msg_gift_lux_8400_tag);
        } else if (messageGift.getIsVipTag() == 1) {
            giftTagIv.setImageResource(R.mipmap.icon_msg_gift_vip_8400_tag);
        } else if (messageGift.isShowWithdrawalView()) {
            giftTagIv.setImageResource(R.mipmap.icon_msg_gift_withdraw_8400_tag);
        } else if (messageGift.getSpecialItem() == 1) {
            giftTagIv.setImageResource(R.mipmap.icon_msg_gift_special_8400_tag);
        } else if (messageGift.getWealthLevel() > 0) {
            giftTagIv.setImageResource(R.mipmap.icon_msg_gift_wealth_8400_tag);
        } else {
            giftTagIv.setVisibility(View.GONE);
        }

        // Radii are eight dp-converted values, two per corner. Own messages use 4 dp for the
        // second pair and 12 dp for the rest; others' messages use 4 dp for the first pair. The
        // tag image rounds only its first and third pairs: 10 dp on own messages and 4 dp on
        // others'.
        if (msg.isSelf()) {
            float[] mInnerRadius = {
                    DensityUtil.dip2px(itemView.getContext(), 12),
                    DensityUtil.dip2px(itemView.getContext(), 12),
                    DensityUtil.dip2px(itemView.getContext(), 4),
                    DensityUtil.dip2px(itemView.getContext(), 4),
                    DensityUtil.dip2px(itemView.getContext(), 12),
                    DensityUtil.dip2px(itemView.getContext(), 12),
                    DensityUtil.dip2px(itemView.getContext(), 12),
                    DensityUtil.dip2px(itemView.getContext(), 12),
            };
            giftBgIv.setRadius(mInnerRadius);
            float[] tagmInnerRadius = {
                    DensityUtil.dip2px(itemView.getContext(), 10),
                    DensityUtil.dip2px(itemView.getContext(), 10),
                    0,
                    0,
                    DensityUtil.dip2px(itemView.getContext(), 10),
                    DensityUtil.dip2px(itemView.getContext(), 10),
                    0,
                    0,
            };
            giftTagIv.setRadius(tagmInnerRadius);
        } else {
            float[] mInnerRadius = {
                    DensityUtil.dip2px(itemView.getContext(), 4),
                    DensityUtil.dip2px(itemView.getContext(), 4),
                    DensityUtil.dip2px(itemView.getContext(), 12),
                    DensityUtil.dip2px(itemView.getContext(), 12),
                    DensityUtil.dip2px(itemView.getContext(), 12),
                    DensityUtil.dip2px(itemView.getContext(), 12),
                    DensityUtil.dip2px(itemView.getContext(), 12),
                    DensityUtil.dip2px(itemView.getContext(), 12),
            };
            giftBgIv.setRadius(mInnerRadius);
            float[] tagmInnerRadius = {
                    DensityUtil.dip2px(itemView.getContext(), 4),
                    DensityUtil.dip2px(itemView.getContext(), 4),
                    0,
                    0,
                    DensityUtil.dip2px(itemView.getContext(), 4),
                    DensityUtil.dip2px(itemView.getContext(), 4),
                    0,
                    0,
            };
            giftTagIv.setRadius(tagmInnerRadius);
        }
    }

    /**
     * The base holder binds first, then sender-level views are set, and layoutVariableViews builds
     * the card last. Sender details come from the message's cloud custom data JSON, from
     * UserConfig for the current user, and from ConversationDressUtil for group status badges.
     */
    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        super.layoutViews(msg, position);

        // The selection checkbox follows selection mode on every bind and is checked to match the
        // message's select state.
        ivChoose.setVisibility(isShowSelect() ? View.VISIBLE : View.GONE);
        ivChoose.setSelected(msg.isSelect());

        // The praise button starts hidden on every bind; the code below only sets its text and
        // click handler.
        if (tvC2CKuakua != null){
            tvC2CKuakua.setVisibility(View.GONE);
        }

        // Only the avatar on the sender's side is shown, and it receives the cloud custom data for
        // its VIP decoration.
        if (msg.isSelf()) {
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.VISIBLE);
            rightUserIcon.setIsVip(msg.getTimMessage().getCloudCustomData());
        } else {
            leftUserIcon.setVisibility(View.VISIBLE);
            leftUserIcon.setIsVip(msg.getTimMessage().getCloudCustomData());
            rightUserIcon.setVisibility(View.GONE);

        }
        // A value of 0 in properties means not configured: the default avatar falls back to
        // default_header_icon and the radius to 5. A custom avatar size is applied to both icons
        // only when it has exactly two entries, width then height.
        if (properties.getAvatar() != 0) {
            leftUserIcon.setDefaultImageResId(properties.getAvatar());
            rightUserIcon.setDefaultImageResId(properties.getAvatar());
        } else {
            leftUserIcon.setDefaultImageResId(R.mipmap.default_header_icon);
            rightUserIcon.setDefaultImageResId(R.mipmap.default_header_icon);
        }
        if (properties.getAvatarRadius() != 0) {
            leftUserIcon.setRadius(properties.getAvatarRadius());
            rightUserIcon.setRadius(properties.getAvatarRadius());
        } else {
            leftUserIcon.setRadius(5);
            rightUserIcon.setRadius(5);
        }
        if (properties.getAvatarSize() != null && properties.getAvatarSize().length == 2) {
            ViewGroup.LayoutParams params = leftUserIcon.getLayoutParams();
            params.width = properties.getAvatarSize()[0];
            params.height = properties.getAvatarSize()[1];
            leftUserIcon.setLayoutParams(params);

            ViewGroup.LayoutParams rightParams = rightUserIcon.getLayoutParams();
            rightParams.width = properties.getAvatarSize()[0];
            rightParams.height = properties.getAvatarSize()[1];
            rightUserIcon.setLayoutParams(rightParams);
        }
        // Both icons receive the message, including the hidden one.
        leftUserIcon.invokeInformation(msg);
        rightUserIcon.invokeInformation(msg);

        V2TIMMessage v2TIMMessage = msg.getTimMessage();
        String activeAvatar = "";
        // Avatar source precedence: a group message's activeAvatar from cloud custom data, then
        // the message's faceUrl, then, for own messages, the logged-in user's avatar. An
        // activeAvatar also drops the VIP decoration and sets radius 0. If the cloud data fails to
        // parse, the error is logged and activeAvatar stays empty, so the faceUrl path is tried.
        if (msg.isGroup()) {
            try {
                JSONObject jsonObject = new JSONObject(msg.getTimMessage().getCloudCustomData());
                activeAvatar = jsonObject.optString("activeAvatar");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(activeAvatar)) {
            List<Object> urlList = new ArrayList<>();
            urlList.add(activeAvatar);
            if (msg.isSelf()) {
                rightUserIcon.setIconUrls(urlList);
                rightUserIcon.setIsVip(null);
                rightUserIcon.setRadius(0);
            } else {
                leftUserIcon.setIconUrls(urlList);
                leftUserIcon.setIsVip(null);
                leftUserIcon.setRadius(0);
            }
        } else if (!TextUtils.isEmpty(v2TIMMessage.getFaceUrl())) {
            List<Object> urlList = new ArrayList<>();
            urlList.add(v2TIMMessage.getFaceUrl());
            if (msg.isSelf()) {
                rightUserIcon.setIconUrls(urlList);
            } else {
                leftUserIcon.setIconUrls(urlList);
            }
        } else {
            // With no faceUrl on an own message, an event is recorded and the stored user avatar
            // is used, or an empty list if that is empty too. Another member's avatar gets an
            // empty list.
            if (msg.isSelf()) {
                MobAgentUtils.addAgent(itemView.getContext(), "msg_self_face_empty");
                List<Object> urlList = new ArrayList<>();
                String userfaceUrl = UserConfig.getInstance().getAvatar();
                if (!TextUtils.isEmpty(userfaceUrl)) {
                    urlList.add(userfaceUrl);
                }
                rightUserIcon.setIconUrls(urlList);
            } else {
                leftUserIcon.setIconUrls(new ArrayList<>());
            }
        }
        // Badges are read from the same cloud custom data, with defaults for missing keys: isNew
        // false, identity empty, and 0 for isGuardian, isGroupMostBeautiful and groupGuardLevel.
        // Each of these badges is shown only in group chats.
        try {
            JSONObject jsonObject = new JSONObject(msg.getTimMessage().getCloudCustomData());
            String identity = jsonObject.optString("identity");

            boolean isNewReg = jsonObject.optBoolean("isNew", false);

            ivNewMemberTag.setVisibility(isNewReg && msg.isGroup() ? View.VISIBLE : View.GONE);
            tvCosplay.setVisibility(!TextUtils.isEmpty(identity) && msg.isGroup() ? View.VISIBLE : View.GONE);
            boolean isGuardian = jsonObject.optInt("isGuardian", 0) == 1;
            boolean isGroupMostBeautiful = jsonObject.optInt("isGroupMostBeautiful", 0) == 1;
            int guardLevelStatus = jsonObject.optInt("groupGuardLevel", 0);
            // groupGuardLevel 1 to 5 shows guardLevelIcons[level - 1], e.g. 3 selects
            // icon_guard_level_3; 0, negatives and values above 5 hide the badge. For group
            // messages, this badge and the most-beautiful and guardian badges are set again below
            // from ConversationDressUtil, and those later values are the ones kept.
            if (guardLevelStatus - 1 >= 0 && guardLevelStatus - 1 < guardLevelIcons.length && msg.isGroup()) {
                groupGuardianLevelIv.setVisibility(View.VISIBLE);
                groupGuardianLevelIv.setImageResource(guardLevelIcons[guardLevelStatus - 1]);
            } else {
                groupGuardianLevelIv.setVisibility(View.GONE);
            }
            groupMostBeautifulIv.setVisibility(isGroupMostBeautiful && msg.isGroup() ? View.VISIBLE : View.GONE);
            groupGuardianIv.setVisibility(isGuardian && msg.isGroup() ? View.VISIBLE : View.GONE);

            // The name comes from MessageInfoUtil. The exception branch sets it too, so a bad
            // cloud payload still shows a name.
            usernameText.setText(MessageInfoUtil.getName(v2TIMMessage, null, false));
            tvCosplay.setText(identity);
            // Tapping the role label forwards the message to the listener with a group-role click
            // type.
            tvCosplay.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_GROUP_ROLE_CLICK", msg);
                }
            });
            if (msg.isGroup()){
                int memberLevel = jsonObject.optInt("memberLevel");
                memberLevelView.setTextSize(12.5f);
            }
            // Own messages take gender from UserConfig, and others' take it from the payload's
            // gender key (0 when missing). Gender 1 picks the male small default avatar and any
            // other value the female one. The gender icon image is set for gender 1 or 2 in
            // groups, and the view is set GONE in every branch here.
            if (msg.isSelf()) {
                int gender = UserConfig.getInstance().getGender();
                rightUserIcon.setDefaultImageResId(gender == 1 ? R.mipmap.icon_male_small : R.mipmap.icon_female_small, true);
                if (msg.isGroup() && (gender == 1 || gender == 2)) {
                    ivMemberGender.setVisibility(View.GONE);
                    ivMemberGender.setImageResource(gender == 1 ? R.mipmap.icon_msg_male : R.mipmap.icon_msg_female);
                } else {
                    ivMemberGender.setVisibility(View.GONE);
                }
            } else {

                int gender = jsonObject.optInt("gender");
                leftUserIcon.setDefaultImageResId(gender == 1 ? R.mipmap.icon_male_small : R.mipmap.icon_female_small, true);
                if (msg.isGroup() && (gender == 1 || gender == 2)) {
                    ivMemberGender.setVisibility(View.GONE);
                    ivMemberGender.setImageResource(gender == 1 ? R.mipmap.icon_msg_male : R.mipmap.icon_msg_female);
                } else {
                    ivMemberGender.setVisibility(View.GONE);
                }

                // On received messages, the praise button text uses one pronoun for gender 1 and
                // the other for any other value. Tapping it records an event and sends the
                // ".chat.kuakua" broadcast with chatType "C2C".
                if (tvC2CKuakua != null){
                    C2CChatManagerKit.getInstance().getCurrentChatInfo();
                    tvC2CKuakua.setText("夸" + (gender == 1 ? "他" : "她"));
                    tvC2CKuakua.setOnClickListener(v -> {
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_chatwindow_praise");
                        BroadcastManager.newBuilder(itemView.getContext(), ".chat.kuakua")
                                .withString("chatType", "C2C")
                                .sendBroadCast();
                    });
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            tvCosplay.setVisibility(View.GONE);
            usernameText.setText(MessageInfoUtil.getName(v2TIMMessage, null, false));
        }

        // Group rows align the name bar to the sender's side: end for own messages, start for
        // others'. One-to-one rows always use start.
        if (msg.isGroup()) {
            llNick.setGravity(msg.isSelf() ? (Gravity.END | Gravity.CENTER_VERTICAL) : (Gravity.START | Gravity.CENTER_VERTICAL));
        } else {
            llNick.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgContentLinear.getLayoutParams();
        // The top margin is 30 scaled-density units in groups and 10 in one-to-one chat, e.g. 90
        // px versus 30 px at density 3. The left margin is 4 units only for received messages.
        layoutParams.topMargin = (int) ((msg.isGroup() ? 30.0f : 10.0f) * DensityUtil.getScaledDensity(itemView.getContext()));
        if (!msg.isSelf()) {
            layoutParams.leftMargin = (int) (4 * DensityUtil.getScaledDensity(itemView.getContext()));
        } else {
            layoutParams.leftMargin = 0;
        }
        msgContentLinear.setLayoutParams(layoutParams);
        // When properties ask for a visible name, it is shown only in groups. Any other configured
        // visibility is applied directly in both chat types.
        if (properties.getLeftNameVisibility() == View.VISIBLE) {
            if (msg.isGroup()) {
                usernameText.setVisibility(View.VISIBLE);
            } else {
                usernameText.setVisibility(View.GONE);
            }
        } else {
            usernameText.setVisibility(properties.getLeftNameVisibility());
        }
        // setCloudVip styles the name from the own-or-other flag, the cloud custom data and the
        // configured name colour. A configured font size of 0 keeps the layout size.
        usernameText.setCloudVip(msg.isSelf(), msg.getTimMessage().getCloudCustomData(), properties.getNameFontColor());
        if (properties.getNameFontSize() != 0) {
            usernameText.setTextSize(properties.getNameFontSize());
        }
        if (msg.isGroup()) {
            ConversationDressUtil conversationDressUtil = ConversationDressUtil.INSTANCE;
            // getUserRole gives this sender's status in the group: 1 selects the owner icon, 2 the
            // manager icon and 3 ic_group_role_jiabin. Any positive status shows the view, and a
            // status above 3 leaves its previous image.
            int status = conversationDressUtil.getUserRole(msg.getTimMessage().getGroupID(), msg.getFromUser());
            ivMemberRole.setVisibility(status > 0 ? View.VISIBLE : View.GONE);
            switch (status) {
                case 1:
                    ivMemberRole.setImageResource(R.mipmap.ic_group_role_owner);
                    break;
                case 2:
                    ivMemberRole.setImageResource(R.mipmap.ic_group_role_manager);
                    break;
                case 3:
                    ivMemberRole.setImageResource(R.mipmap.ic_group_role_jiabin);
                    break;
            }
            if (msg.isGroup()) {
                // These group-wide statuses from ConversationDressUtil replace the values read
                // from cloud custom data above. The guard level uses the same 1-to-5 rule.
                int popularityStatus = conversationDressUtil.getPopularityStatus();
                groupMostBeautifulIv.setVisibility(popularityStatus == 1 ? View.VISIBLE : View.GONE);
                int heroicStatus = conversationDressUtil.getHeroicStatus();
                groupGuardianIv.setVisibility(heroicStatus == 1 ? View.VISIBLE : View.GONE);
                int guardLevelStatus = conversationDressUtil.getGuardLevelStatus();
                if (guardLevelStatus - 1 >= 0 && guardLevelStatus - 1 < guardLevelIcons.length && msg.isGroup()) {
                    groupGuardianLevelIv.setVisibility(View.VISIBLE);
                    groupGuardianLevelIv.setImageResource(guardLevelIcons[guardLevelStatus - 1]);
                } else {
                    groupGuardianLevelIv.setVisibility(View.GONE);
                }
            } else {
                newDynamicTipsTv.setVisibility(View.GONE);
            }
        } else {
            ivMemberRole.setVisibility(View.GONE);
            newDynamicTipsTv.setVisibility(View.GONE);
        }
        if (msg.isGroup()) {
            // Show at most three of the visible badges, ordered by priority
            List<Pair<View, Integer>> viewConfigList = new ArrayList<>();
            // Priorities run from the gender icon (1) to the member level view (7), and lower
            // numbers win. Example: with the role, new-member, guardian and guard-level badges
            // visible, priorities 2, 3, 5 and 6 are collected. All four are hidden, and after
            // sorting the first three are shown again, so the guard-level badge stays hidden.
            if (ivMemberGender.getVisibility() == View.VISIBLE) {
                viewConfigList.add(new Pair<>(ivMemberGender, 1));
            }
            if (ivMemberRole.getVisibility() == View.VISIBLE) {
                viewConfigList.add(new Pair<>(ivMemberRole, 2));
            }
            if (ivNewMemberTag.getVisibility() == View.VISIBLE) {
                viewConfigList.add(new Pair<>(ivNewMemberTag, 3));
            }
            if (groupMostBeautifulIv.getVisibility() == View.VISIBLE) {
                viewConfigList.add(new Pair<>(groupMostBeautifulIv, 4));
            }
            if (groupGuardianIv.getVisibility() == View.VISIBLE) {
                viewConfigList.add(new Pair<>(groupGuardianIv, 5));
            }
            if (groupGuardianLevelIv.getVisibility() == View.VISIBLE) {
                viewConfigList.add(new Pair<>(groupGuardianLevelIv, 6));
            }
            if (memberLevelView.getVisibility() == View.VISIBLE) {
                viewConfigList.add(new Pair<>(memberLevelView, 7));
            }
            for (Pair<View, Integer> viewIntegerPair : viewConfigList) {
                viewIntegerPair.first.setVisibility(View.GONE);
            }
            // Sorting by the integer in ascending order puts the highest-priority badges first,
            // whatever order they were collected in.
            viewConfigList.sort(Comparator.comparing(o -> o.second));
            int visibleCount = Math.min(viewConfigList.size(), 3);
            for (int i = 0; i < visibleCount; i++) {
                viewConfigList.get(i).first.setVisibility(View.VISIBLE);
            }
        }
        // The per-member gift button appears only on others' group messages, and its handler calls
        // the listener directly.
        if (ivGroupGift != null) {
            ivGroupGift.setVisibility(msg.isGroup() && !msg.isSelf() ? View.VISIBLE : View.GONE);
            ivGroupGift.setOnClickListener(view -> {
                onItemClickListener.onUserGiftClick(view, position, msg);
            });
        }

        // Own messages show the sending spinner unless the status is 2 or 3 or the peer has read
        // the message. Received messages never show it.
        if (msg.isSelf()) {
            if (msg.getStatus() == 3 || msg.getStatus() == 2 || msg.isPeerRead()) {
                sendingProgress.setVisibility(View.GONE);
            } else {
                sendingProgress.setVisibility(View.VISIBLE);
            }
        } else {
            sendingProgress.setVisibility(View.GONE);
        }
        // Avatar click and long-click handlers are installed only when a listener exists. In
        // selection mode, a tap toggles the message instead of opening anything.
        if (onItemClickListener != null) {
            leftUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    onItemClickListener.onUserIconClick(view, position, msg);
                }
            });
            rightUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    onItemClickListener.onUserIconClick(view, position, msg);
                }
            });

            // The long click returns true to consume the gesture, so a normal click does not
            // follow. The work is deferred with post to run after the current touch event, and the
            // listener is checked again inside the runnable.
            leftUserIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowSelect()) {
                                msg.setSelect(!msg.isSelect());
                                mAdapter.notifyItemChanged(position);
                                return;
                            }
                            if (MessageGiftHolder.this.onItemClickListener != null) {
                                MessageGiftHolder.this.onItemClickListener.onUserIconLongClick(view, position, msg);
                            }
                        }
                    });

                    return true;
                }
            });

            rightUserIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowSelect()) {
                                msg.setSelect(!msg.isSelect());
                                mAdapter.notifyItemChanged(position);
                                return;
                            }
                            if (MessageGiftHolder.this.onItemClickListener != null) {
                                MessageGiftHolder.this.onItemClickListener.onUserIconLongClick(view, position, msg);
                            }
                        }
                    });
                    return true;
                }
            });
        }
        // Status 3 shows the status icon; outside selection mode, tapping it passes the message to
        // mAdapter.sendMessage. Other statuses hide the icon.
        if (msg.getStatus() == 3) {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    if (mAdapter != null) {
                        mAdapter.sendMessage(msg);
                    }
                }
            });
        } else {
            statusImage.setVisibility(View.GONE);
        }


        // Rank label: own messages use the rank info stored in UserConfig, and others' messages
        // parse the JSON string under "userRankTopInfo" with Gson. A non-empty start colour is
        // required. With an end colour too, the background is a top-left to bottom-right linear
        // gradient, otherwise a solid fill. Corners are 3 times the screen density, e.g. 9 px at
        // density 3.
        if (msg.isGroup()) {
            String cloudCustomData = msg.getTimMessage().getCloudCustomData();
            if (msg.isSelf()) {
                UserRankTopInfoV6230Bean selfTopGift = UserConfig.getInstance().getUserRankTopInfoV6230();
                if (selfTopGift == null || TextUtils.isEmpty(selfTopGift.getColorStart())) {
                    userGroupRankInfoTv.setVisibility(View.GONE);
                } else {
                    userGroupRankInfoTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(selfTopGift.getColorStart()) && !TextUtils.isEmpty(selfTopGift.getColorEnd())) {
                        int colorStart = Color.parseColor(selfTopGift.getColorStart().trim());
                        int colorEnd = Color.parseColor(selfTopGift.getColorEnd().trim());
                        int[] colors = new int[]{colorStart, colorEnd};

                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                        gradientDrawable.setColors(colors);
                        gradientDrawable.setCornerRadius(3 * DensityUtil.getScreenDendity(itemView.getContext()));
                        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                        userGroupRankInfoTv.setBackground(gradientDrawable);
                        userGroupRankInfoTv.setText(selfTopGift.getDescribe());
                    } else if (!TextUtils.isEmpty(selfTopGift.getColorStart())) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(selfTopGift.getColorStart().trim()));
                        gradientDrawable.setCornerRadius(3 * DensityUtil.getScreenDendity(itemView.getContext()));

                        userGroupRankInfoTv.setBackground(gradientDrawable);
                        userGroupRankInfoTv.setText(selfTopGift.getDescribe());
                    }
                }
            } else {
                // Each failure path here hides the label: empty cloud data, a missing key, a null
                // Gson result, no start colour, or a JSON error.
                try {
                    if (!TextUtils.isEmpty(cloudCustomData)) {
                        JSONObject jsonObject = new JSONObject(cloudCustomData);
                        String userRankTopInfo = jsonObject.optString("userRankTopInfo");
                        if (!TextUtils.isEmpty(userRankTopInfo)) {
                            userGroupRankInfoTv.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            UserRankTopInfoV6230Bean otherTopGift = gson.fromJson(userRankTopInfo, UserRankTopInfoV6230Bean.class);
                            if (otherTopGift != null) {
                                if (!TextUtils.isEmpty(otherTopGift.getColorStart()) && !TextUtils.isEmpty(otherTopGift.getColorEnd())) {
                                    int colorStart = Color.parseColor(otherTopGift.getColorStart().trim());
                                    int colorEnd = Color.parseColor(otherTopGift.getColorEnd().trim());
                                    int[] colors = new int[]{colorStart, colorEnd};

                                    GradientDrawable gradientDrawable = new GradientDrawable();
                                    gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                                    gradientDrawable.setColors(colors);
                                    gradientDrawable.setCornerRadius(3 * DensityUtil.getScreenDendity(itemView.getContext()));
                                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                                    userGroupRankInfoTv.setBackground(gradientDrawable);
                                    userGroupRankInfoTv.setText(otherTopGift.getDescribe());
                                } else if (!TextUtils.isEmpty(otherTopGift.getColorStart())) {
                                    GradientDrawable gradientDrawable = new GradientDrawable();
                                    gradientDrawable.setColor(Color.parseColor(otherTopGift.getColorStart().trim()));
                                    gradientDrawable.setCornerRadius(3 * DensityUtil.getScreenDendity(itemView.getContext()));

                                    userGroupRankInfoTv.setBackground(gradientDrawable);
                                    userGroupRankInfoTv.setText(otherTopGift.getDescribe());
                                } else {
                                    userGroupRankInfoTv.setVisibility(View.GONE);
                                }
                            } else {
                                userGroupRankInfoTv.setVisibility(View.GONE);
                            }
                        } else {
                            userGroupRankInfoTv.setVisibility(View.GONE);
                        }
                    } else {
                        userGroupRankInfoTv.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    userGroupRankInfoTv.setVisibility(View.GONE);
                }
            }

            // The task counter shows only when the rank label ended up hidden and cloud custom
            // data has a non-empty "taskPress", so the rank label wins when both exist. For
            // example, taskPress "2/5" puts "(2/5)" after the label word. Any exception here hides
            // the counter.
            try {
                if (!TextUtils.isEmpty(cloudCustomData)) {
                    JSONObject jsonObject = new JSONObject(cloudCustomData);
                    String taskPress = jsonObject.optString("taskPress");
                    if (userGroupRankInfoTv.getVisibility() == View.GONE && !TextUtils.isEmpty(taskPress)) {
                        memberTaskNumTv.setVisibility(View.VISIBLE);
                        memberTaskNumTv.setText(String.format("任务 (%s)", taskPress));
                    } else {
                        memberTaskNumTv.setVisibility(View.GONE);
                    }
                } else {
                    memberTaskNumTv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                memberTaskNumTv.setVisibility(View.GONE);
            }
        }
        // The card is bound last, after all sender-level views. Because this is the final step,
        // its early returns for blind-box and intimacy cards skip only the standard-card binding.
        layoutVariableViews(msg, position);
    }

}
