/*
 * Binds one chat-list row that shows a flower or blossom gift message, in both one-to-one and
 * group chats. layoutViews first lets the base holder bind. It then sets up the shared row parts
 * from the message's cloud custom data JSON and the local UserConfig: avatar side and image,
 * nickname, group identity and role, send state, resend icon and the group rank or task badge. It
 * ends by calling layoutVariableViews, which parses the custom element's JSON payload into the
 * gift text, count, icon and action buttons. Most tap handlers first check the inherited select
 * mode; when it is on they only toggle the message's selection and refresh that adapter position,
 * and otherwise they call the inherited item click listener, a router destination or a broadcast.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.tencent.api.IChatApi;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt;
import com.tencent.qcloud.tim.uikit.utils.MyLinkedMovementMethod;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserRankTopInfoV6230Bean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.mobagent.V8600Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.GroupMemberLevelView;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFlowerHolder extends MessageEmptyHolder {

    /**
     * Gift bubble container; on every bind layoutViews detaches it, re-inserts it into
     * msgContentLinear on the sender's side and forces its width.
     */
    private final View contentFl;
    /**
     * Number of pixels in one dp on this device's display, computed once in the constructor.
     */
    private final float ref;
    private final TextView tvContent;
    private final View llFlower;
    private final TextView tvCount;
    private final ImageView ivFlower;
    /**
     * Return-flower button. It is visible only for received gifts, and in groups only when the
     * gift was addressed to the current user; while shown, the gift text is limited to one line.
     */
    private final View tvBackFlower;
    /**
     * Checkbox shown while the list is in select mode; its selected state mirrors the message's
     * selection.
     */
    private ImageView ivChoose;
    /**
     * 群身份
     */
    public TextView tvCosplay;

    public UserIconView leftUserIcon;
    public UserIconView rightUserIcon;
    public LinearLayout msgContentLinear;
    /**
     * Resend icon, visible only while the message status is 3.
     */
    public ImageView statusImage;
    /**
     * Sending spinner, used only on the current user's own messages.
     */
    public ProgressBar sendingProgress;

    private ImageView ivGroupGift;

    /**
     * 群角色
     */
    private ImageView ivMemberRole;

    /**
     * 有新发布的动态
     */
    private TextView newDynamicTipsTv;

    /**
     * 用户昵称
     */
    public VipNickTextView usernameText;

    /**
     * 用户昵称栏
     */
    private LinearLayout llNick;

    /**
     * 鲜花广告提示
     */
    private ConstraintLayout clFlowerAd;

    /**
     * 新人标识
     */
    private ImageView ivNewMemberTag;

    public ViewGroup flowerContentLl;

    public ViewGroup flowerTopLl;

    public ImageView bannerView;

    /**
     * 群等级标识
     * */
    private GroupMemberLevelView memberLevelView;
    /**
     * 用户群等级标识
     * */
    private TextView userGroupRankInfoTv;

    /**
     * 群任务进度
     * */
    private TextView memberTaskNumTv;

    //跨跨-业务性的消息不显示
    private TextView tvC2CKuakua;
    /**
     * Rounded background behind the gift; its corner radii are set on each bind depending on
     * whether the current user sent the message.
     */
    private RoundRectImageView giftBgIv;
    /**
     * Tip row shown for received flowers that were sent automatically; autoFlowerSetTv inside it
     * opens message settings.
     */
    private LinearLayout autoFlowerTipLl;
    private TextView autoFlowerSetTv;

    /**
     * Resolves each child view once so later binds only update them. tvC2CKuakua and ivGroupGift
     * are null-checked before use; the other views are used directly.
     */
    public MessageFlowerHolder(View itemView) {
        super(itemView);
        // Converts 1 dp to pixels, e.g. 3.0 on a display with density 3.
        ref = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, itemView.getResources().getDisplayMetrics());
        rootView = itemView;
        leftUserIcon = (UserIconView) rootView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = (UserIconView) rootView.findViewById(R.id.right_user_icon_view);
        msgContentLinear = (LinearLayout) rootView.findViewById(R.id.msg_content_ll);
        contentFl = rootView.findViewById(R.id.content_fl);
        statusImage = (ImageView) rootView.findViewById(R.id.message_status_iv);
        sendingProgress = (ProgressBar) rootView.findViewById(R.id.message_sending_pb);
        tvContent = rootView.findViewById(R.id.tv_content);
        llFlower = rootView.findViewById(R.id.llFlower);
        tvCount = rootView.findViewById(R.id.tvCount);
        ivFlower = rootView.findViewById(R.id.iv_flower);
        tvBackFlower = rootView.findViewById(R.id.tv_back_flower);
        ivChoose = rootView.findViewById(R.id.ivChoose);
        tvCosplay = (TextView) rootView.findViewById(R.id.tvCosplay);
        ivGroupGift = rootView.findViewById(R.id.ivGroupGift);
        ivMemberRole = rootView.findViewById(R.id.ivMemberRole);
        newDynamicTipsTv = rootView.findViewById(R.id.newDynamicTipsTv);
        usernameText = rootView.findViewById(R.id.user_name_tv);
        llNick = rootView.findViewById(R.id.llNick);
        clFlowerAd = rootView.findViewById(R.id.clFlowerAd);
        ivNewMemberTag = rootView.findViewById(R.id.ivNewMemberTag);
        flowerContentLl = rootView.findViewById(R.id.flowerContentLl);
        flowerTopLl = rootView.findViewById(R.id.flowerTopLl);
        bannerView = rootView.findViewById(R.id.bannerView);
        memberLevelView = rootView.findViewById(R.id.memberLevelView);
        userGroupRankInfoTv = rootView.findViewById(R.id.userGroupRankInfoTv);
        memberTaskNumTv = rootView.findViewById(R.id.memberTaskNumTv);
        tvC2CKuakua = rootView.findViewById(R.id.tvC2CKuakua);
        giftBgIv = rootView.findViewById(R.id.giftBgIv);
        autoFlowerTipLl = rootView.findViewById(R.id.autoFlowerTipLl);
        autoFlowerSetTv = rootView.findViewById(R.id.autoFlowerSetTv);
    }

    private void setAtSpan(TextView textView, MessageAt.User user, ClickableSpan clickableSpan) {
        CharSequence sequence = textView.getText();
        if (TextUtils.isEmpty(sequence)) {
            return;
        }
        String atStr = String.format("@%s", user.getUserName());
        int len = atStr.length();
        int idx = sequence.toString().indexOf(atStr);
        if (idx >= 0) {
            // Copies the text into a builder so spans can be added. EXCLUSIVE_EXCLUSIVE keeps a
            // span from growing when text is inserted at its edges.
            SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
            builder.setSpan(clickableSpan, idx, idx + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour span also switches underlining off in its draw state, so the mention is
            // drawn as plain coloured text.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7011")) {
                @Override
                public void updateDrawState(@NonNull TextPaint tp) {
                    tp.setUnderlineText(false);
                    super.updateDrawState(tp);
                }
            }, idx, idx + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }

    /**
     * Fetches the latest dynamic posted by uid and opens its detail screen. The request runs on
     * the IO scheduler and the result is handled on the main thread, where navigation and toasts
     * must run. The response is parsed as a JSON object and its "id" is passed on as "dynamic_id".
     * optString returns an empty string when "id" is absent, so navigation still happens in that
     * case, with an empty id.
     */
    private void toDyanmicDetail(Context context, String uid) {
        IChatApi mapi = RetrofitManager.getRetrofit().create(IChatApi.class);
        mapi.getLastDynamicFromUid(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                        JSONObject jsonObject = new JSONObject(s);
                        String dynamicId = jsonObject.optString("id");
                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                .withString("dynamic_id", dynamicId)
                                .navigation(context);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        if (!TextUtils.isEmpty(s)) {
                            AppToast.showShortText(context, s);
                        }
                        return i > 0;
                    }
                });
    }

    /**
     * Row layout for this holder; its child views are resolved in the constructor.
     */
    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_flower;
    }

    /**
     * Nothing to do, because the constructor already looks up every view.
     */
    @Override
    public void initVariableViews() {

    }

    /**
     * Fills the flower-specific part of the row from the custom element's payload; layoutViews
     * calls it as its last step. The bytes become a String in the platform default charset, which
     * Gson maps to MessageCustom. Only when content is wrapped in braces is it parsed again as
     * JSON, for "content", "giftNum", "uid", "nickname", "showAD" and "from". Any exception in
     * that parse, including a non-numeric giftNum, goes to the catch that shows the raw content.
     */
    public void layoutVariableViews(MessageInfo msg, int position) {
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
        Log.d("flowMsg", "flowMsg: " + messageCustom.content);
        String body = messageCustom.content;
        String num;
        // Without the braces, body stays the raw content and none of the views inside this block
        // are updated.
        if (body.startsWith("{") && messageCustom.content.endsWith("}")) {
            try {
                JSONObject json = new JSONObject(messageCustom.content);
                body = json.optString("content");
                num = json.optString("giftNum");
                tvCount.setText("x" + num);
                // The count badge shows only for more than one gift: giftNum "3" shows "x3", while
                // "1" or an empty value hides it. An empty value short-circuits before parseLong,
                // so it cannot throw there.
                tvCount.setVisibility(!TextUtils.isEmpty(num) && Long.parseLong(num) > 1 ? View.VISIBLE : View.GONE);
                boolean isBlossom = TextUtils.equals("send_blossom", messageCustom.businessID);
                // In groups the return-flower button appears only on another member's gift whose
                // "uid" equals the current user's uid; in one-to-one chats it appears on every
                // received gift.
                if (msg.isGroup()) {
                    tvBackFlower.setVisibility(!msg.isSelf() && TextUtils.equals(json.optString("uid"), UserConfig.getInstance().getUid()) ? View.VISIBLE : View.GONE);
                } else {
                    tvBackFlower.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
                }
                // Leaves room for the button: one line of gift text while it is shown, two lines
                // otherwise.
                if (tvBackFlower.getVisibility() == View.VISIBLE) {
                    tvContent.setMaxLines(1);
                } else {
                    tvContent.setMaxLines(2);
                }
                // businessID "send_blossom" selects a remote icon, built from the remote file base
                // URL plus a string resource; any other id uses the bundled flower drawable.
                if (isBlossom) {
                    GlideMediaUtil.loadIcon(itemView.getContext(), NetContants.getRemoteFileUrl() + itemView.getContext().getString(R.string.icon_blossom), 0, ivFlower);
                } else {
                    GlideMediaUtil.loadIcon(itemView.getContext(),R.drawable.msg_flower, 0, ivFlower);
                }
                // A font size of 0 in the inherited properties means unset, so the layout's own
                // text size is kept.
                if (properties.getChatContextFontSize() != 0) {
                    tvContent.setTextSize(properties.getChatContextFontSize());
                }
                if (msg.isGroup()) {
                    tvContent.setText(String.format("@%s\u2005", json.optString("nickname")) + "送给你[鲜花]");
                    setAtSpan(tvContent, new MessageAt.User(json.optString("uid"), json.optString("nickname")), new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // In select mode a tap on the mention toggles selection instead of
                            // logging the event and opening the user card for "uid".
                            if (isShowSelect()) {
                                msg.setSelect(!msg.isSelect());
                                mAdapter.notifyItemChanged(position);
                                return;
                            }
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_usercard", new Pair<String, String>("opposite_uid", json.optString("uid")));
                            onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_SHOW_USER_CARD", json.optString("uid"));
                        }
                    });
                } else {
                    tvContent.setText("送给你[鲜花]");
                }
                // The ad banner shows only on gifts the current user sent with "showAD" true; a
                // missing key reads as false.
                try {
                    clFlowerAd.setVisibility(msg.isSelf() && json.optBoolean("showAD") ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    clFlowerAd.setVisibility(View.GONE);
                }
                // The auto-flower tip shows only on received gifts whose "from" is "auto_job" or
                // "auto_trigger", and only while ConversationDressUtil reports tip status 1.
                String from = json.optString("from");
                if (!msg.isSelf() && !TextUtils.isEmpty(from) && ("auto_job".equals(from) || "auto_trigger".equals(from))
                    && ConversationDressUtil.INSTANCE.getAutoFlowerTipsStatus() == 1) {
                    autoFlowerTipLl.setVisibility(View.VISIBLE);
                } else {
                    autoFlowerTipLl.setVisibility(View.GONE);
                }
                // Logs a click event and opens message settings. The listener is attached whenever
                // the JSON parsed, whether or not the tip row is visible.
                autoFlowerSetTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_zdshdjsz_click");
                        ARouter.getInstance().build("/app/MessageSettingActivity").navigation(itemView.getContext());
                    }
                });
            } catch (Exception e) {
                // Malformed JSON or an unparsable count ends up here: the raw payload becomes the
                // visible text and the count text is emptied. The count's visibility and the other
                // views keep whatever they were given before the exception.
                e.printStackTrace();
                tvContent.setText(messageCustom.content);
                tvCount.setText("");
            }
        }
        // Installs a movement method on the text view so the ClickableSpan from setAtSpan reacts
        // to taps.
        tvContent.setMovementMethod(MyLinkedMovementMethod.getInstance());
        // Copied into a final local so the click listener can capture it. It holds the parsed
        // "content", or the raw content when no JSON was parsed.
        String finalBody = body;
        msgContentLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                // Plays a 220 by 220 SVGA animation with finalBody as its text: the remote blossom
                // file for "send_blossom", otherwise the bundled "send_flower.svga".
                SvgaUtil.displaySvg(itemView.getContext(), new SvgaBean(TextUtils.equals("send_blossom", messageCustom.businessID)? NetContants.getRemoteFileUrl() + itemView.getContext().getString(R.string.remote_file_url_blossom) : "send_flower.svga", finalBody, 220, 220));
            }
        });
        // Corner radii in pixels for the gift background, given as eight values. All are 12dp
        // except one pair at 4dp, which is entries 2 and 3 for the current user's messages and
        // entries 0 and 1 for received ones, so the two sides mirror each other.
        if (msg.isSelf()) {
            float[] length = new float[8];
            length[0] = DensityUtil.dip2px(itemView.getContext(), 12);
            length[1] = DensityUtil.dip2px(itemView.getContext(), 12);
            length[2] = DensityUtil.dip2px(itemView.getContext(), 4);
            length[3] = DensityUtil.dip2px(itemView.getContext(), 4);
            length[4] = DensityUtil.dip2px(itemView.getContext(), 12);
            length[5] = DensityUtil.dip2px(itemView.getContext(), 12);
            length[6] = DensityUtil.dip2px(itemView.getContext(), 12);
            length[7] = DensityUtil.dip2px(itemView.getContext(), 12);
            giftBgIv.setRadius(length);
        } else {
            float[] length = new float[8];
            length[0] = DensityUtil.dip2px(itemView.getContext(), 4);
            length[1] = DensityUtil.dip2px(itemView.getContext(), 4);
            length[2] = DensityUtil.dip2px(itemView.getContext(), 12);
            length[3] = DensityUtil.dip2px(itemView.getContext(), 12);
            length[4] = DensityUtil.dip2px(itemView.getContext(), 12);
            length[5] = DensityUtil.dip2px(itemView.getContext(), 12);
            length[6] = DensityUtil.dip2px(itemView.getContext(), 12);
            length[7] = DensityUtil.dip2px(itemView.getContext(), 12);
            giftBgIv.setRadius(length);
        }
        // The return-flower listener is attached only when a click listener exists. Its two
        // analytics events are logged before the select-mode check, so they fire on every tap.
        // After that check, group chats report MESSAGE_CLICK_TYPE_CHAT_BACK_GIFT and one-to-one
        // chats use the plain message click.
        if (onItemClickListener != null) {
            tvBackFlower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(itemView.getContext(), V8600Agent.XQD_PRIVATECHAT_GIFTTHANK_CLICK);
                    MobAgentUtils.addAgent(itemView.getContext(), msg.isGroup() ? "xqd:chat_group_giftflower" : "xqd:chat_im_giftflower", new Pair<String, String>("uid", UserConfig.getInstance().getUid()));
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    if (onItemClickListener != null) {
                        if (msg.isGroup()) {
                            onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_CHAT_BACK_GIFT", msg);
                        } else {
                            onItemClickListener.onMessageClick(view, position, msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds the shared row parts, then calls layoutVariableViews at the end, so the flower content
     * is filled after contentFl has been placed and sized.
     */
    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        ivChoose.setVisibility(isShowSelect() ? View.VISIBLE : View.GONE);
        ivChoose.setSelected(msg.isSelect());
        // The praise label is hidden for flower messages; it is null-checked because findViewById
        // returns null when the layout has no such id.
        if (tvC2CKuakua != null) {
            tvC2CKuakua.setVisibility(View.GONE);
        }
        // Taps on the ad banner report MESSAGE_CLICK_TYPE_FLOWER_AD with the message, without any
        // select-mode check.
        clFlowerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_FLOWER_AD", msg);
                }
            }
        });
        clFlowerAd.getLayoutParams();
        // Only the avatar on the sender's side is shown: right for the current user, left for
        // others. VIP styling is read from the message's cloud custom data.
        if (msg.isSelf()) {
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.VISIBLE);
            rightUserIcon.setIsVip(msg.getTimMessage().getCloudCustomData());
        } else {
            leftUserIcon.setVisibility(View.VISIBLE);
            leftUserIcon.setIsVip(msg.getTimMessage().getCloudCustomData());
            rightUserIcon.setVisibility(View.GONE);
        }
        // Values of 0 in properties mean unset, so the default header icon and a radius of 5 are
        // used instead.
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

        // The avatar size override applies only when exactly two values are given, read as width
        // then height.
        if (properties.getAvatarSize() != null && properties.getAvatarSize().length == 2) {
            ViewGroup.LayoutParams leftParams = leftUserIcon.getLayoutParams();
            leftParams.width = properties.getAvatarSize()[0];
            leftParams.height = properties.getAvatarSize()[1];
            leftUserIcon.setLayoutParams(leftParams);
            ViewGroup.LayoutParams rightParams = rightUserIcon.getLayoutParams();
            rightParams.width = properties.getAvatarSize()[0];
            rightParams.height = properties.getAvatarSize()[1];
            rightUserIcon.setLayoutParams(rightParams);
        }

        leftUserIcon.invokeInformation(msg);
        rightUserIcon.invokeInformation(msg);

        // Set user's name or remarks in the group
        // 设置群内用户姓名或者群昵称
        V2TIMMessage v2TIMMessage = msg.getTimMessage();

        // Avatar source priority: first a group "activeAvatar" from the cloud custom data, then
        // the message's face URL, then, for the current user, the avatar stored in UserConfig.
        // Received messages with neither get an empty list. An active avatar also clears VIP
        // styling and sets the radius to 0.
        String activeHeadIconUrl = "";
        if(msg.isGroup()) {
            // Cloud custom data that cannot be parsed is only logged; the active avatar stays
            // empty and the next source is used.
            try {
                activeHeadIconUrl = new JSONObject(msg.getTimMessage().getCloudCustomData()).optString("activeAvatar");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(activeHeadIconUrl)) {
            List<Object> iconUrlList = new ArrayList<>();
            iconUrlList.add(activeHeadIconUrl);
            if (msg.isSelf()) {
                rightUserIcon.setIconUrls(iconUrlList);
                rightUserIcon.setIsVip(null);
                rightUserIcon.setRadius(0);
            } else {
                leftUserIcon.setIconUrls(iconUrlList);
                leftUserIcon.setIsVip(null);
                leftUserIcon.setRadius(0);
            }
        } else if (!TextUtils.isEmpty(v2TIMMessage.getFaceUrl())) {
            List<Object> iconUrlList = new ArrayList<>();
            iconUrlList.add(v2TIMMessage.getFaceUrl());
            if (msg.isSelf()) {
                rightUserIcon.setIconUrls(iconUrlList);
            } else {
                leftUserIcon.setIconUrls(iconUrlList);
            }
        } else {
            if (msg.isSelf()) {
                // Logs an analytics event when the user's own message carries no face URL. It then
                // uses the UserConfig avatar, or an empty list when that is empty too.
                MobAgentUtils.addAgent(itemView.getContext(), "msg_self_face_empty");
                List<Object> iconUrlList = new ArrayList<>();
                String iconUrl = UserConfig.getInstance().getAvatar();
                if (!TextUtils.isEmpty(iconUrl)) {
                    iconUrlList.add(iconUrl);
                }
                rightUserIcon.setIconUrls(iconUrlList);
            } else {
                leftUserIcon.setIconUrls(new ArrayList<>());
            }
        }

        // Reads the group identity and the "isNew" flag from the cloud custom data. Each badge
        // shows only in groups, and only when the identity is non-empty or the flag is true.
        try {
            JSONObject jsonObject = new JSONObject(msg.getTimMessage().getCloudCustomData());
            //群身份
            String identity = jsonObject.optString("identity");
            boolean isNewMember = jsonObject.optBoolean("isNew", false) ? true : false;
            ivNewMemberTag.setVisibility(isNewMember && msg.isGroup() ? View.VISIBLE : View.GONE);
            tvCosplay.setVisibility(!TextUtils.isEmpty(identity) && msg.isGroup() ? View.VISIBLE : View.GONE);
            String nickName = MessageInfoUtil.getName(v2TIMMessage, null, false);
            usernameText.setText(nickName);
            tvCosplay.setText(identity);
            tvCosplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_GROUP_ROLE_CLICK", msg);
                    }
                }
            });
            if (msg.isGroup()) {
                jsonObject.optInt("memberLevel");
                memberLevelView.setTextSize(12.5f);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tvCosplay.setVisibility(View.GONE);
            usernameText.setText(MessageInfoUtil.getName(v2TIMMessage, null, !msg.isSelf()));
        }


        // In groups the name row aligns to the sender's side; one-to-one chats always align it to
        // the start.
        if (msg.isGroup()) {
            llNick.setGravity(msg.isSelf() ? Gravity.END|Gravity.CENTER_VERTICAL : Gravity.START|Gravity.CENTER_VERTICAL);
        } else {
            llNick.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        // The top margin leaves room for the name row: 30 in groups and 10 otherwise, multiplied
        // by the scaled density, e.g. 90px and 30px at a scale of 3.
        RelativeLayout.LayoutParams contentLl = (RelativeLayout.LayoutParams) msgContentLinear.getLayoutParams();
        contentLl.topMargin = (int) ((msg.isGroup() ? 30f : 10f) * DensityUtil.getScaledDensity(itemView.getContext()));
        msgContentLinear.setLayoutParams(contentLl);

        // A name visibility of 0 in properties counts as unset, which gives visible in groups and
        // gone in one-to-one chats. Because View.VISIBLE is also 0, only INVISIBLE or GONE work as
        // overrides.
        if (properties.getLeftNameVisibility() == 0) {
            if (msg.isGroup()) {
                usernameText.setVisibility(View.VISIBLE);
            } else {
                usernameText.setVisibility(View.GONE);
            }
        } else {
            usernameText.setVisibility(properties.getLeftNameVisibility());
        }

        usernameText.setCloudVip(msg.isSelf(), msg.getTimMessage().getCloudCustomData(), properties.getNameFontColor());

        if (properties.getNameFontSize() != 0) {
            usernameText.setTextSize(properties.getNameFontSize());
        }
        /* 设置群组角色 */
        if (msg.isGroup()) {
            // Roles 1, 2 and 3 each select their own icon. The role view is visible for any
            // positive role and hidden for 0 or less.
            int role = ConversationDressUtil.INSTANCE.getUserRole(msg.getTimMessage().getGroupID(), msg.getFromUser());
            ivMemberRole.setVisibility(role > 0 ? View.VISIBLE : View.GONE);
            switch (role) {
                case 1:
                    ivMemberRole.setImageResource(R.mipmap.ic_group_role_owner);
                    break;
                case 2:
                    ivMemberRole.setImageResource(R.mipmap.ic_group_role_manager);
                    break;
                case 3:
                    ivMemberRole.setImageResource(R.mipmap.ic_group_role_jiabin);
                    break;
                default:
                    break;
            }
            if (msg.isGroup()) {
                boolean isHasNewDynamic = ConversationDressUtil.INSTANCE.hasNewDynamic(msg.getTimMessage().getGroupID(), msg.getFromUser());
                // The new-dynamic tip is kept hidden here; its click handler loads the sender's
                // latest dynamic through toDyanmicDetail.
                newDynamicTipsTv.setVisibility(View.GONE);
                newDynamicTipsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toDyanmicDetail(itemView.getContext(), msg.getFromUser());
                    }
                });
            } else {
                newDynamicTipsTv.setVisibility(View.GONE);
            }
        } else {
            ivMemberRole.setVisibility(View.GONE);
            newDynamicTipsTv.setVisibility(View.GONE);
        }

        // Gift button next to group messages from other members; taps go straight to
        // onUserGiftClick, without the select-mode check.
        if (ivGroupGift != null) {
            ivGroupGift.setVisibility(msg.isGroup() && !msg.isSelf() ? View.VISIBLE : View.GONE);
            ivGroupGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onUserGiftClick(view, position, msg);
                }
            });
        }
        // The default avatar follows gender: 1 picks the male icon and any other value the female
        // one. The user's own gender comes from UserConfig, the sender's from "gender" in the
        // cloud custom data, where a missing key reads as 0.
        if (msg.isSelf()) {
            rightUserIcon.setDefaultImageResId(UserConfig.getInstance().getGender() == 1 ? R.mipmap.icon_male_small : R.mipmap.icon_female_small, true);

            // The spinner stays visible until the status is 2 or 3 or the peer has read the
            // message; status 3 is the failed state handled further down.
            if (msg.getStatus() == 3 || msg.getStatus() == 2
                    || msg.isPeerRead()) {
                sendingProgress.setVisibility(View.GONE);
            } else {
                sendingProgress.setVisibility(View.VISIBLE);
            }
        } else {
            sendingProgress.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(msg.getTimMessage().getCloudCustomData());
                int gender = jsonObject.optInt("gender");
                leftUserIcon.setDefaultImageResId(gender == 1 ? R.mipmap.icon_male_small : R.mipmap.icon_female_small, true);
                // Sets the praise label to address the sender by gender and wires its tap to a
                // ".chat.kuakua" broadcast for a one-to-one chat. The label itself stays hidden
                // from earlier in this method.
                if (tvC2CKuakua != null) {
                    C2CChatManagerKit.getInstance().getCurrentChatInfo();
                    tvC2CKuakua.setText("夸" + (gender == 1 ? "他" : "她") );
                    tvC2CKuakua.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_chatwindow_praise");
                            BroadcastManager.newBuilder(itemView.getContext(), ".chat.kuakua")
                                    .withString("chatType", "C2C")
                                    .sendBroadCast();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        float densityScale = DensityUtil.getScaledDensity(itemView.getContext());
        if (onItemClickListener != null) {
            // Removes any click listener from the inherited content frame before the avatar
            // listeners are wired.
            msgContentFrame.setOnClickListener(null);

            // Avatar taps toggle selection in select mode; otherwise they report onUserIconClick
            // with the tapped view.
            leftUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    onItemClickListener.onUserIconClick(v, position, msg);
                }
            });
            rightUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    onItemClickListener.onUserIconClick(v, position, msg);
                }
            });
            // The long press returns true so no click follows it. The callback is posted to the
            // view's queue so it runs after the touch event has been handled, and the listener is
            // checked for null again at that later time.
            leftUserIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return true;
                    }
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onItemClickListener != null) {
                                onItemClickListener.onUserIconLongClick(v, position, msg);
                            }
                        }
                    });
                    return true;
                }
            });
            rightUserIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return true;
                    }
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onItemClickListener != null) {
                                onItemClickListener.onUserIconLongClick(v, position, msg);
                            }
                        }
                    });
                    return true;
                }
            });
        }

        // 发送失败时显示重发按钮
        if (msg.getStatus() == 3) {
            // A tap on the resend icon sends the same MessageInfo again through the adapter,
            // unless select mode is on.
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    if (mAdapter != null) {
                        if (isShowSelect()) {
                            msg.setSelect(!msg.isSelect());
                            mAdapter.notifyItemChanged(position);
                            return;
                        }
                        mAdapter.sendMessage(msg);
                    }
                }
            });
        } else {
            statusImage.setVisibility(View.GONE);
        }
        ((ViewGroup) contentFl.getParent()).removeView(contentFl);
        // Once detached, contentFl goes back as the first child of msgContentLinear for received
        // messages and as the last child for the user's own, so the bubble sits beside that side's
        // avatar. The detach is needed because ViewGroup refuses to add a view that still has a
        // parent.
        if (!msg.isSelf()) {
            msgContentLinear.addView(contentFl, 0);
        } else {
            msgContentLinear.addView(contentFl);
        }
        // Width comes from MessageGiftHolder.VIEW_WIDTH, truncated to int, so flower and gift
        // bubbles share one width.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) contentFl.getLayoutParams();
        params1.width = (int) MessageGiftHolder.VIEW_WIDTH;
        contentFl.setLayoutParams(params1);
        msgContentLinear.setVisibility(View.VISIBLE);
        // Group rank badge: the current user's data comes from the copy stored in UserConfig, and
        // other members' data from the "userRankTopInfo" JSON in the message's cloud custom data,
        // parsed with Gson.
        if (msg.isGroup()) {
            String cloudCustomData = msg.getTimMessage().getCloudCustomData();
            if (msg.isSelf()) {
                // A missing cached entry, or one without a start colour, hides the badge.
                UserRankTopInfoV6230Bean topInfo = UserConfig.getInstance().getUserRankTopInfoV6230();
                if (topInfo != null && !TextUtils.isEmpty(topInfo.getColorStart())) {
                    userGroupRankInfoTv.setVisibility(View.VISIBLE);
                    // With both colours the badge gets a linear gradient from top-left to
                    // bottom-right; with only a start colour it gets a solid fill. The corner
                    // radius is 3 times the screen density, e.g. 8.25px at density 2.75.
                    if (!TextUtils.isEmpty(topInfo.getColorStart()) && !TextUtils.isEmpty(topInfo.getColorEnd())) {
                        int[] colors = new int[]{Color.parseColor(topInfo.getColorStart().trim()), Color.parseColor(topInfo.getColorEnd().trim())};
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                        drawable.setColors(colors);
                        drawable.setCornerRadius(3 * DensityUtil.getScreenDendity(itemView.getContext()));
                        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        userGroupRankInfoTv.setBackground(drawable);
                        userGroupRankInfoTv.setText(topInfo.getDescribe());
                    } else {
                        if(!TextUtils.isEmpty(topInfo.getColorStart())) {
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setColor(Color.parseColor(topInfo.getColorStart().trim()));
                            drawable.setCornerRadius(3 * DensityUtil.getScreenDendity(itemView.getContext()));
                            userGroupRankInfoTv.setBackground(drawable);
                            userGroupRankInfoTv.setText(topInfo.getDescribe());
                        }
                    }
                } else {
                    userGroupRankInfoTv.setVisibility(View.GONE);
                }
            } else {
                try {
                    // Empty cloud custom data, an empty "userRankTopInfo", a null Gson result or a
                    // missing start colour each hide the badge.
                    if(!TextUtils.isEmpty(cloudCustomData)) {
                        JSONObject jsonObject = new JSONObject(cloudCustomData);
                        String userRankTopInfo = jsonObject.optString("userRankTopInfo");
                        if(!TextUtils.isEmpty(userRankTopInfo)) {
                            userGroupRankInfoTv.setVisibility(View.VISIBLE);
                            UserRankTopInfoV6230Bean topInfo = new Gson().fromJson(userRankTopInfo, UserRankTopInfoV6230Bean.class);
                            if(topInfo != null) {
                                if (!TextUtils.isEmpty(topInfo.getColorStart()) && !TextUtils.isEmpty(topInfo.getColorEnd())) {
                                    int[] colors = new int[]{Color.parseColor(topInfo.getColorStart().trim()), Color.parseColor(topInfo.getColorEnd().trim())};
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                                    drawable.setColors(colors);
                                    drawable.setCornerRadius(3 * DensityUtil.getScreenDendity(itemView.getContext()));
                                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                                    userGroupRankInfoTv.setBackground(drawable);
                                    userGroupRankInfoTv.setText(topInfo.getDescribe());
                                } else {
                                    if(!TextUtils.isEmpty(topInfo.getColorStart())) {
                                        GradientDrawable drawable = new GradientDrawable();
                                        drawable.setColor(Color.parseColor(topInfo.getColorStart().trim()));
                                        drawable.setCornerRadius(3 * DensityUtil.getScreenDendity(itemView.getContext()));
                                        userGroupRankInfoTv.setBackground(drawable);
                                        userGroupRankInfoTv.setText(topInfo.getDescribe());
                                    } else {
                                        userGroupRankInfoTv.setVisibility(View.GONE);
                                    }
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
                } catch (Exception e) {
                    e.printStackTrace();
                    userGroupRankInfoTv.setVisibility(View.GONE);
                }
            }
            // The task progress label shows only when the rank badge ended up hidden and
            // "taskPress" is non-empty, so this step must come after the badge code. For example,
            // taskPress "2/5" displays "任务 (2/5)".
            try {
                if(!TextUtils.isEmpty(cloudCustomData)) {
                    JSONObject jsonObject = new JSONObject(cloudCustomData);
                    String taskPress = jsonObject.optString("taskPress");
                    if(userGroupRankInfoTv.getVisibility() == View.GONE && !TextUtils.isEmpty(taskPress)) {
                        memberTaskNumTv.setVisibility(View.VISIBLE);
                        memberTaskNumTv.setText(String.format("任务 (%s)", taskPress));
                    } else {
                        memberTaskNumTv.setVisibility(View.GONE);
                    }
                } else {
                    memberTaskNumTv.setVisibility(View.GONE);
                }
            } catch (Exception e){
                e.printStackTrace();
                memberTaskNumTv.setVisibility(View.GONE);
            }
        }
        // Flower-specific content is bound last, after the bubble has been moved and sized.
        layoutVariableViews(msg, position);
    }
}
