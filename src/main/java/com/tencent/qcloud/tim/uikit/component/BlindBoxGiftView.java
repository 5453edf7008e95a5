/*
 * Draws a chat bubble for a blind-box gift message and wires its taps. setData decodes the
 * message's custom payload into a MessageGift, sizes the border, box background, tag and gift icon
 * as fractions of maxWidth, and scales margins and padding by the device's scaled density. It
 * picks the artwork by the box power level: 1, 2, 3, or a fallback for anything else. There are
 * three layouts: messages the current user sent; received messages with a return button
 * (one-to-one chats, or groups where the box uid matches the current uid); and other group
 * messages without one. Taps on the return button and the group nickname go to the item listener,
 * while a tap elsewhere on the view plays the gift animation through SvgaUtil.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.MyLinkedMovementMethod;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.BlindBoxGiftBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.SvgaUtil;

import org.json.JSONObject;

public class BlindBoxGiftView extends FrameLayout {
    /**
     * View handles resolved once in the constructor. setData casts most of their layout params to
     * ConstraintLayout.LayoutParams, so those views must sit directly inside a ConstraintLayout in
     * the inflated layout.
     */
    ViewGroup textContentLl;
    ViewGroup giftTopLl;
    ImageView boxBgIv;
    ImageView boxTagIv;
    ImageView boxBorderIv;
    TextView tvTitle;
    TextView boxCoinsTv;
    TextView boxCharmTv;
    ViewGroup llGift;
    ImageView ivGift;
    TextView tvBackGift;


    /**
     * Inflates nothing and binds no field, so setData can only be used on views built through the
     * two-argument constructor.
     */
    public BlindBoxGiftView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflates the blind-box item layout with this FrameLayout as parent, so the inflated tree
     * becomes its child, then resolves each view once for setData to reuse.
     */
    public BlindBoxGiftView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_message_adapter_item_blind_box, this);
        textContentLl = view.findViewById(R.id.textContentLl);
        giftTopLl = view.findViewById(R.id.giftTopLl);
        boxBgIv = view.findViewById(R.id.boxBgIv);
        boxTagIv = view.findViewById(R.id.boxTagIv);
        boxBorderIv = view.findViewById(R.id.boxBorderIv);
        tvTitle = view.findViewById(R.id.tvTitle);
        boxCoinsTv = view.findViewById(R.id.boxCoinsTv);
        boxCharmTv = view.findViewById(R.id.boxCharmTv);
        llGift = view.findViewById(R.id.llGift);
        ivGift = view.findViewById(R.id.ivGift);
        tvBackGift = view.findViewById(R.id.tvBackGift);
    }

    /**
     * Binds one message. maxWidth is the pixel width every size below is derived from. position
     * and the listener are only captured for the click handlers, which hand them back unchanged.
     */
    public void setData(int maxWidth, MessageInfo msg, final int position, final MessageLayout.OnItemClickListener onItemClickListener) {
        final Gson gson = new Gson();
        // The custom element's bytes are decoded with the platform default charset (UTF-8 on
        // Android) and parsed by Gson into a MessageCustom envelope. Its content field holds the
        // gift JSON as a string.
        final MessageCustom messageCustom = gson.fromJson(new String(msg.getTimMessage().getCustomElem().getData()), MessageCustom.class);
        try {
            JSONObject jsonObject = new JSONObject(messageCustom.content);
            // isVip is normalised before the second parse. An absent, empty or non-digit value
            // such as "" or "-1" is replaced by the number 0 and the content string is rebuilt,
            // while "1" is left alone.
            String vip = jsonObject.optString("isVip");
            if (TextUtils.isEmpty(vip) || !TextUtils.isDigitsOnly(vip)) {
                jsonObject.put("isVip", 0);
                messageCustom.content = jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MessageGift messageGift = gson.fromJson(messageCustom.content, MessageGift.class);
        // Money, charm, power, uid, nickname and name for the box come from this bean, while the
        // icon, the animation and the uid used for the nickname click come from messageGift
        // itself.
        BlindBoxGiftBean boxGiftBean = messageGift.getBoxGiftBean();
        // These casts hold only while each view's parent is a ConstraintLayout. The params objects
        // are mutated in place and reapplied with setLayoutParams so the changes take effect on
        // the next layout.
        ConstraintLayout.LayoutParams contentLayoutParams = (ConstraintLayout.LayoutParams) textContentLl.getLayoutParams();
        ConstraintLayout.LayoutParams giftLayoutParams = (ConstraintLayout.LayoutParams) llGift.getLayoutParams();
        ConstraintLayout.LayoutParams backGiftLayoutParams = (ConstraintLayout.LayoutParams) tvBackGift.getLayoutParams();
        ConstraintLayout.LayoutParams boxBorderLayoutParams = (ConstraintLayout.LayoutParams) boxBorderIv.getLayoutParams();
        ConstraintLayout.LayoutParams boxBgLayoutParams = (ConstraintLayout.LayoutParams) boxBgIv.getLayoutParams();
        ConstraintLayout.LayoutParams boxTagLayoutParams = (ConstraintLayout.LayoutParams) boxTagIv.getLayoutParams();
        ConstraintLayout.LayoutParams ivGiftLayoutParams = (ConstraintLayout.LayoutParams) ivGift.getLayoutParams();
        // Acts as the pixel multiplier for every margin and padding below; with a value of 3.0, a
        // top margin of 14 becomes 42 px.
        float scaledDensity = DensityUtil.getScaledDensity(getContext());
        // The border spans the full maxWidth and its height is set per power level below. The gift
        // icon is a square of about 23% of maxWidth, so 300 px gives a 70 px icon.
        boxBorderLayoutParams.width = maxWidth;
        ivGiftLayoutParams.width = ivGiftLayoutParams.height = (int) (maxWidth * 0.23333333f);
        ivGift.setLayoutParams(ivGiftLayoutParams);
        // Money goes through the ten-thousand formatter and charm through the points formatter,
        // then they are shown as 价值… and +…魅力.
        boxCoinsTv.setText("价值" + ToolNumberFormatBigNum.getTenThousandOfANumber(boxGiftBean.getMoney()));
        boxCharmTv.setText(String.format("+%s魅力", ToolNumberFormatBigNum.pointsFormatNum(boxGiftBean.getCharm())));
        // Visibility is reset first because every default branch hides the tag, and that setting
        // would otherwise carry over into the next setData call.
        boxTagIv.setVisibility(VISIBLE);
        if (msg.isSelf()) {//自己是盲盒的送礼者
            tvTitle.setTextColor(Color.parseColor("#FFFFFFFF"));
            // For sent messages the tag sits on the top-start corner of the box background.
            // endToEnd is cleared with -1 because the received layout sets it on the same params
            // object.
            boxTagLayoutParams.startToStart = R.id.boxBgIv;
            boxTagLayoutParams.topToTop = R.id.boxBgIv;
            boxTagLayoutParams.endToEnd = -1;
            boxTagIv.setLayoutParams(boxTagLayoutParams);
            int sendBlindPower = boxGiftBean.getPower();
            // Power 1, 2 and 3 select the _02, _03 and _04 artwork with their own proportions. Any
            // other value, including 0 or a negative number, falls to default, which hides the tag
            // and uses the _01 set.
            switch (sendBlindPower) {
                case 1:
                    boxTagIv.setImageResource(R.drawable.icon_right_blind_box_tag_02);
                    boxBgIv.setBackgroundResource(R.drawable.icon_right_blind_box_bg_02);
                    boxBorderIv.setBackgroundResource(R.drawable.icon_right_blind_box_border_02);
                    // Height is derived from the already truncated width, not from maxWidth. With
                    // maxWidth 300, the width is (int)280.5 = 280, the height is (int)99.2 = 99,
                    // and the border height is (int)121.75 = 121.
                    boxBgLayoutParams.width = (int) (maxWidth * 0.9350649f);
                    boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.35416666f);
                    boxBgLayoutParams.topMargin = (int) (scaledDensity * 14);
                    boxBgLayoutParams.setMarginStart((int) (scaledDensity * 11));
                    boxBorderLayoutParams.height = (int) (maxWidth * 0.40584415f);
                    // setPadding takes left, top, right and bottom, so each branch insets the
                    // content of giftTopLl to fit that level's frame artwork.
                    giftTopLl.setPadding((int) (scaledDensity * 19), (int) (scaledDensity * 25), (int) (scaledDensity * 19), (int) (scaledDensity * 26));
                    break;
                case 2:
                    boxTagIv.setImageResource(R.drawable.icon_right_blind_box_tag_03);
                    boxBgIv.setBackgroundResource(R.drawable.icon_right_blind_box_bg_03);
                    boxBorderIv.setBackgroundResource(R.drawable.icon_right_blind_box_border_03);
                    boxBgLayoutParams.width = (int) (maxWidth * 0.9389067f);
                    boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.36301368f);
                    boxBgLayoutParams.topMargin = (int) (scaledDensity * 14);
                    boxBgLayoutParams.setMarginStart((int) (scaledDensity * 10));
                    boxBorderLayoutParams.height = (int) (maxWidth * 0.40192926f);
                    giftTopLl.setPadding((int) (scaledDensity * 20), (int) (scaledDensity * 22), (int) (scaledDensity * 20), (int) (scaledDensity * 23));
                    break;
                case 3:
                    boxTagIv.setImageResource(R.drawable.icon_right_blind_box_tag_04);
                    boxBgIv.setBackgroundResource(R.drawable.icon_right_blind_box_bg_04);
                    boxBorderIv.setBackgroundResource(R.drawable.icon_right_blind_box_border_04);
                    boxBgLayoutParams.width = (int) (maxWidth * 0.9573771f);
                    boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.36301368f);
                    boxBgLayoutParams.topMargin = (int) (scaledDensity * 13);
                    boxBgLayoutParams.setMarginStart((int) (scaledDensity * 7));
                    boxBorderLayoutParams.height = (int) (maxWidth * 0.4262295f);
                    giftTopLl.setPadding((int) (scaledDensity * 17), (int) (scaledDensity * 17), (int) (scaledDensity * 17), (int) (scaledDensity * 29));
                    break;
                default:
                    boxTagIv.setVisibility(GONE);
                    boxBgIv.setBackgroundResource(R.drawable.icon_right_blind_box_bg_01);
                    boxBorderIv.setBackgroundResource(R.drawable.icon_right_blind_box_border_01);
                    boxBgLayoutParams.width = (int) (maxWidth * 0.9866667f);
                    boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.3716216f);
                    boxBgLayoutParams.topMargin = (int) (scaledDensity * 4);
                    boxBgLayoutParams.setMarginStart((int) (scaledDensity * 2));
                    boxBorderLayoutParams.height = (int) (maxWidth * 0.38666666f);
                    giftTopLl.setPadding((int) (scaledDensity * 14), (int) (scaledDensity * 20), (int) (scaledDensity * 24), (int) (scaledDensity * 22));
                    break;
            }
            // Applied once after the switch, so whichever branch ran, the box and border sizes are
            // committed together.
            boxBgIv.setLayoutParams(boxBgLayoutParams);
            boxBorderIv.setLayoutParams(boxBorderLayoutParams);
            // On sent messages the gift column is pinned to the left of the box background and its
            // right anchor is removed, mirroring the received layout.
            giftLayoutParams.rightToRight = -1;
            giftLayoutParams.leftToLeft = R.id.boxBgIv;
            llGift.setLayoutParams(giftLayoutParams);

            // The text column sits to the right of the gift column and reaches the parent's right
            // edge (0 is the parent id). The opposite-side anchors and the right margin are reset.
            contentLayoutParams.leftToRight = R.id.llGift;
            contentLayoutParams.leftToLeft = -1;
            contentLayoutParams.rightToLeft = -1;
            contentLayoutParams.rightToRight = 0;
            contentLayoutParams.leftMargin = (int) (scaledDensity * 4);
            contentLayoutParams.rightMargin = 0;
            textContentLl.setLayoutParams(contentLayoutParams);
            // Sent messages show no return button.
            tvBackGift.setVisibility(GONE);
        } else {//自己是盲盒的接收者
            tvTitle.setTextColor(Color.parseColor("#FFFFFFFF"));
            // isSender ends true for every one-to-one message. In groups it is true only when the
            // box bean's uid equals the uid stored in UserConfig.
            boolean isSender = true;
            if (msg.isGroup()) {//团队
                isSender = UserConfig.getInstance().getUid().equals(boxGiftBean.getUid());
                if (!isSender) {
                    isSender = false;
                } else {
                    isSender = true;
                }
            } else {//普通
                isSender = true;
            }
            // Received messages put the tag on the top-end corner and unset the startToStart
            // anchor that the sent layout uses.
            boxTagLayoutParams.topToTop = R.id.boxBgIv;
            boxTagLayoutParams.endToEnd = R.id.boxBgIv;
            boxTagLayoutParams.startToStart = -1;
            boxTagIv.setLayoutParams(boxTagLayoutParams);
            // Group messages whose box uid differs from the current uid get the left-side tag and
            // border with right-side background art. They mostly use the same ratios as sent
            // messages and have no return button.
            if (!isSender) {
                int openBlindPower = boxGiftBean.getPower();
                switch (openBlindPower) {
                    case 1:
                        boxTagIv.setImageResource(R.drawable.icon_left_blind_box_tag_02);
                        boxBgIv.setBackgroundResource(R.drawable.icon_right_blind_box_bg_02);
                        boxBorderIv.setBackgroundResource(R.drawable.icon_left_blind_box_border_02);
                        boxBgLayoutParams.width = (int) (maxWidth * 0.9350649f);
                        boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.35416666f);
                        boxBgLayoutParams.topMargin = (int) (scaledDensity * 14);
                        boxBgLayoutParams.setMarginStart((int) (scaledDensity * 12));
                        boxBorderLayoutParams.height = (int) (maxWidth * 0.40584415f);
                        giftTopLl.setPadding((int) (scaledDensity * 19), (int) (scaledDensity * 20), (int) (scaledDensity * 17), (int) (scaledDensity * 26));
                        break;
                    case 2:
                        boxTagIv.setImageResource(R.drawable.icon_left_blind_box_tag_03);
                        boxBgIv.setBackgroundResource(R.drawable.icon_right_blind_box_bg_03);
                        boxBorderIv.setBackgroundResource(R.drawable.icon_left_blind_box_border_03);
                        boxBgLayoutParams.width = (int) (maxWidth * 0.9389067f);
                        boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.36301368f);
                        boxBgLayoutParams.topMargin = (int) (scaledDensity * 14);
                        boxBgLayoutParams.setMarginStart((int) (scaledDensity * 10));
                        boxBorderLayoutParams.height = (int) (maxWidth * 0.40192926f);
                        giftTopLl.setPadding((int) (scaledDensity * 20), (int) (scaledDensity * 22), (int) (scaledDensity * 19), (int) (scaledDensity * 23));
                        break;
                    case 3:
                        boxTagIv.setImageResource(R.drawable.icon_left_blind_box_tag_04);
                        boxBgIv.setBackgroundResource(R.drawable.icon_right_blind_box_bg_04);
                        boxBorderIv.setBackgroundResource(R.drawable.icon_left_blind_box_border_04);
                        boxBgLayoutParams.width = (int) (maxWidth * 0.9389067f);
                        boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.36301368f);
                        boxBgLayoutParams.topMargin = (int) (scaledDensity * 14);
                        boxBgLayoutParams.setMarginStart((int) (scaledDensity * 10));
                        boxBorderLayoutParams.height = (int) (maxWidth * 0.40192926f);
                        giftTopLl.setPadding((int) (scaledDensity * 17), (int) (scaledDensity * 21), (int) (scaledDensity * 16), (int) (scaledDensity * 29));
                        break;
                    default:
                        boxTagIv.setVisibility(GONE);
                        boxBgIv.setBackgroundResource(R.drawable.icon_left_blind_box_bg_01);
                        boxBorderIv.setBackgroundResource(R.drawable.icon_right_blind_box_border_01);
                        boxBgLayoutParams.width = (int) (maxWidth * 0.9866667f);
                        boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.3716216f);
                        boxBgLayoutParams.topMargin = (int) (scaledDensity * 4);
                        boxBgLayoutParams.setMarginStart((int) (scaledDensity * 2));
                        boxBorderLayoutParams.height = (int) (maxWidth * 0.38666666f);
                        giftTopLl.setPadding((int) (scaledDensity * 14), (int) (scaledDensity * 22), (int) (scaledDensity * 14), (int) (scaledDensity * 22));
                        break;
                }
            } else {
                // Return-button layout: the background ratios are taller (for example 0.4306
                // instead of 0.3542 for power 1), giftTopLl gets no bottom padding, and the return
                // button's bottom margin is set per level instead.
                int openBlindPower = boxGiftBean.getPower();
                switch (openBlindPower) {
                    case 1:
                        boxTagIv.setImageResource(R.drawable.icon_left_blind_box_tag_02);
                        boxBgIv.setBackgroundResource(R.drawable.icon_left_blind_box_bg_02);
                        boxBorderIv.setBackgroundResource(R.drawable.icon_left_blind_box_border_02);
                        // With maxWidth 300 and power 1, the background is 280 px wide and
                        // (int)120.6 = 120 px tall, and the border is (int)142.2 = 142 px tall.
                        boxBgLayoutParams.width = (int) (maxWidth * 0.9350649f);
                        boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.43055555f);
                        boxBgLayoutParams.topMargin = (int) (scaledDensity * 14);
                        boxBgLayoutParams.setMarginStart((int) (scaledDensity * 11));
                        boxBorderLayoutParams.height = (int) (maxWidth * 0.47402596f);
                        giftTopLl.setPadding((int) (scaledDensity * 19), (int) (scaledDensity * 16), (int) (scaledDensity * 17), 0);
                        backGiftLayoutParams.bottomMargin = (int) (scaledDensity * 16);
                        break;
                    case 2:
                        boxTagIv.setImageResource(R.drawable.icon_left_blind_box_tag_03);
                        boxBgIv.setBackgroundResource(R.drawable.icon_left_blind_box_bg_03);
                        boxBorderIv.setBackgroundResource(R.drawable.icon_left_blind_box_border_03);
                        boxBgLayoutParams.width = (int) (maxWidth * 0.9389067f);
                        boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.43835616f);
                        boxBgLayoutParams.topMargin = (int) (scaledDensity * 14);
                        boxBgLayoutParams.setMarginStart((int) (scaledDensity * 10));
                        boxBorderLayoutParams.height = (int) (maxWidth * 0.4726688f);
                        giftTopLl.setPadding((int) (scaledDensity * 20), (int) (scaledDensity * 18), (int) (scaledDensity * 19), 0);
                        backGiftLayoutParams.bottomMargin = (int) (scaledDensity * 14);
                        break;
                    case 3:
                        boxTagIv.setImageResource(R.drawable.icon_left_blind_box_tag_04);
                        boxBgIv.setBackgroundResource(R.drawable.icon_left_blind_box_bg_04);
                        boxBorderIv.setBackgroundResource(R.drawable.icon_left_blind_box_border_04);
                        boxBgLayoutParams.width = (int) (maxWidth * 0.9573771f);
                        boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.43835616f);
                        boxBgLayoutParams.topMargin = (int) (scaledDensity * 13);
                        boxBgLayoutParams.setMarginStart((int) (scaledDensity * 7));
                        boxBorderLayoutParams.height = (int) (maxWidth * 0.50163937f);
                        giftTopLl.setPadding((int) (scaledDensity * 17), (int) (scaledDensity * 17), (int) (scaledDensity * 16), 0);
                        backGiftLayoutParams.bottomMargin = (int) (scaledDensity * 19);
                        break;
                    default:
                        boxTagIv.setVisibility(GONE);
                        boxBgIv.setBackgroundResource(R.drawable.icon_left_blind_box_bg_01);
                        boxBorderIv.setBackgroundResource(R.drawable.icon_left_blind_box_border_01);
                        boxBgLayoutParams.width = (int) (maxWidth * 0.9866667f);
                        boxBgLayoutParams.height = (int) (boxBgLayoutParams.width * 0.44594595f);
                        boxBgLayoutParams.topMargin = (int) (scaledDensity * 4);
                        boxBgLayoutParams.setMarginStart((int) (scaledDensity * 2));
                        boxBorderLayoutParams.height = (int) (maxWidth * 0.46f);
                        giftTopLl.setPadding((int) (scaledDensity * 14), (int) (scaledDensity * 10), (int) (scaledDensity * 14), 0);
                        backGiftLayoutParams.bottomMargin = (int) (scaledDensity * 14);
                        break;
                }
                // Only this case applies the button's params, since only it changes bottomMargin.
                tvBackGift.setLayoutParams(backGiftLayoutParams);
                // An exposure event is logged on each bind of this case, with separate event names
                // for group and one-to-one chats.
                if (msg.isGroup()) {
                    MobAgentUtils.addAgent(getContext(), "xqd_group_chat_gift_mysterybox_exposure");
                } else {
                    MobAgentUtils.addAgent(getContext(), "xqd_chat_gift_mysterybox_exposure");
                }
            }
            // Applied after both switches so that either received variant commits its sizes.
            boxBgIv.setLayoutParams(boxBgLayoutParams);
            boxBorderIv.setLayoutParams(boxBorderLayoutParams);

            // The received layout mirrors the sent one: text is anchored to the parent's left and
            // to the left of the gift column, and the gift column is pinned to the parent's right.
            contentLayoutParams.leftToLeft = 0;
            contentLayoutParams.leftToRight = -1;
            contentLayoutParams.rightToLeft = R.id.llGift;
            contentLayoutParams.rightToRight = -1;
            contentLayoutParams.rightMargin = (int) (scaledDensity * 4);
            textContentLl.setLayoutParams(contentLayoutParams);

            giftLayoutParams.rightToRight = 0;
            giftLayoutParams.leftToLeft = -1;
            llGift.setLayoutParams(giftLayoutParams);
            // The return button's click handler is only set when the button is shown.
            if (!isSender) {
                tvBackGift.setVisibility(GONE);
            } else {
                tvBackGift.setVisibility(VISIBLE);
                // The tap is logged even when there is no listener. The listener then receives the
                // position, the fixed type string MESSAGE_CLICK_TYPE_CHAT_BACK_BLIND_BOX and the
                // whole MessageInfo.
                tvBackGift.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg.isGroup()) {
                            MobAgentUtils.addAgent(getContext(), "xqd_group_chat_gift_mysterybox_return");
                        } else {
                            MobAgentUtils.addAgent(getContext(), "xqd_chat_gift_mysterybox_return");
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_CHAT_BACK_BLIND_BOX", msg);
                        }
                    }
                });
            }
        }
        // The gift icon is loaded from messageGift's anim value, the same value later passed to
        // the animation player as its GIF.
        GlideMediaUtil.loadIcon(getContext(), messageGift.getAnim(), 0, ivGift);

        // Group titles are rebuilt from empty by appending spans. MyLinkedMovementMethod is
        // installed as the TextView's movement method for the clickable spans below.
        if (msg.isGroup()) {
            tvTitle.setText("");
            tvTitle.setMovementMethod(MyLinkedMovementMethod.getInstance());
            // A null or empty nickname still yields a lone @, which stays clickable.
            String content = String.format("@%s", TextUtils.isEmpty(boxGiftBean.getNickName()) ? "" : boxGiftBean.getNickName());
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            // Username click handling
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Tapping the nickname asks the listener to show a user card for messageGift's
                    // uid, which can differ from the box bean's uid used for isSender.
                    if (msg.isGroup()) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_SHOW_USER_CARD", messageGift.getUid());
                        }
                    }
                }
            }, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The white colour span also turns off underline drawing for the nickname range.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")) {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    super.updateDrawState(ds);
                }
            }, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.append(spannableString);

            tvTitle.append(" ");
            // A space separates the nickname from the gift line. Unlike the one-to-one title, this
            // line has no newline and is written even when the gift name is empty, giving [].
            String content2 = String.format("我抽中并送给你[%s]", boxGiftBean.getName());
            SpannableStringBuilder spannableString2 = new SpannableStringBuilder(content2);
            spannableString2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Forwards to the view's own click listener, so tapping the gift line plays
                    // the animation just like tapping the rest of the card.
                    performClick();
                }
            }, 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")) {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    super.updateDrawState(ds);
                }
            }, 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.append(spannableString2);
        } else {
            // One-to-one titles are set only when the gift name is non-empty; otherwise tvTitle
            // keeps whatever text it already had.
            if (!TextUtils.isEmpty(boxGiftBean.getName())) {
                String content = String.format("我抽中并送给你\n[%s]", boxGiftBean.getName());
                final SpannableString spannableString = new SpannableString(content);
                // A relative size of 1.0 keeps the text at its normal size. Both spans cover the
                // full string, including the newline.
                spannableString.setSpan(new RelativeSizeSpan(1.0f), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(spannableString);
            }
        }

        // Set again on every call. A tap builds an SvgaBean from the message's animation, title
        // and count, adds the mp4 cartoon (null or empty becomes ""), charm, money and anim GIF,
        // and hands it to SvgaUtil.displaySvg.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SvgaUtil.displaySvg(getContext(), new SvgaBean(messageGift.getAnimation(), messageGift.getTitle(), messageGift.getGiftNum()).setMp4Cartoon(TextUtils.isEmpty(messageGift.getMp4Cartoon()) ? "" : messageGift.getMp4Cartoon()).setGiftCharm(messageGift.getGiftCharm()).setMoney(messageGift.getMoney()).setAnimGif(messageGift.getAnim()));
            }
        });
    }
}
