/*
 * Renders a custom chat message carrying a series gift as a card with a background, value and
 * charm labels, a gift image, a title and a return-gift button. setData decodes the message's
 * custom bytes as JSON into MessageCustom, normalises its isVip field, then parses the content
 * again into MessageGift. The gift's series drives the card; without one, the method stops before
 * touching any view. getAtText builds the title with clickable, coloured spans, and some of them
 * call performClick. That call runs the listener setData installs at its end, which replays the
 * gift animation.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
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
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.GiftSeriesBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.SvgaUtil;

import org.json.JSONObject;

public class SeriesGiftView extends FrameLayout {

    ImageView seriesBgIv;
    TextView boxCoinsTv;
    TextView boxCharmTv;
    TextView tvBackGift;
    ImageView giftIv;
    TextView titleTv;
    TextView bottomTitleTv;
    TextView bottomDescTv;

    public SeriesGiftView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout into the view itself and binds the child views
     * that setData writes to.
     */
    public SeriesGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View inflate = View.inflate(context, R.layout.layout_message_adapter_item_series_gift, this);
        seriesBgIv = inflate.findViewById(R.id.seriesBgIv);
        boxCoinsTv = inflate.findViewById(R.id.boxCoinsTv);
        boxCharmTv = inflate.findViewById(R.id.boxCharmTv);
        tvBackGift = inflate.findViewById(R.id.tvBackGift);
        giftIv = inflate.findViewById(R.id.giftIv);
        titleTv = inflate.findViewById(R.id.titleTv);
        bottomTitleTv = inflate.findViewById(R.id.bottomTitleTv);
        bottomDescTv = inflate.findViewById(R.id.bottomDescTv);
    }

    private CharSequence getAtText(boolean isGroup, MessageGift bean, ClickableSpan clickableSpan) {
        String giftTitleContent = TextUtils.isEmpty(bean.getV6220Title()) ? bean.getTitle() : bean.getV6220Title();
        SpannableStringBuilder content = new SpannableStringBuilder(giftTitleContent == null ? "" : giftTitleContent);
        if (giftTitleContent == null || TextUtils.isEmpty(bean.getNickname())) {
            return content;
        }
        final String atNicknameAndSpace = String.format("@%s\u2005", bean.getNickname());
        // lastIndexOf picks the final match, so a nickname that appears more than once is styled
        // only where it last occurs.
        final int index = giftTitleContent.lastIndexOf(atNicknameAndSpace);
        if (index >= 0) {
            content.setSpan(clickableSpan, index, index + atNicknameAndSpace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The caller's span handles taps on the mention. This colour span only recolours it,
            // and its override turns off underlining.
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7011")) {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    super.updateDrawState(ds);
                }
            }, index, index + atNicknameAndSpace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            try {
                // With the mention at the start, the text after it is styled. Otherwise only the
                // text before the mention is styled.
                if (index == 0) {
                    content.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // performClick runs the view's own click listener, so tapping this
                            // part of the title acts like tapping the card.
                            performClick();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            super.updateDrawState(ds);
                        }
                    }, atNicknameAndSpace.length() + index, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE7CD91")) {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);//下划线
                            super.updateDrawState(ds);
                        }
                    }, index + atNicknameAndSpace.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    content.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            performClick();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            super.updateDrawState(ds);
                        }
                    }, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE7CD91")) {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);//下划线
                            super.updateDrawState(ds);
                        }
                    }, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return content;
    }

    public void setData(int width, MessageInfo msg, int position, MessageLayout.OnItemClickListener onItemClickListener) {
        Gson gson = new Gson();
        // The custom element's bytes are decoded with the platform default charset and then parsed
        // by Gson.
        MessageCustom v6Send = gson.fromJson(new String(msg.getTimMessage().getCustomElem().getData()), MessageCustom.class);

        try {
            // A missing or non-numeric isVip, such as "" or "-1", is replaced with 0 before the
            // content is parsed into MessageGift. If the JSON is invalid, the exception is logged
            // and the content is left unchanged.
            JSONObject json = new JSONObject(v6Send.content);
            String isVip = json.optString("isVip");
            if (TextUtils.isEmpty(isVip) || !TextUtils.isDigitsOnly(isVip)) {
                json.put("isVip", 0);
                v6Send.content = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MessageGift messageGift = gson.fromJson(v6Send.content, MessageGift.class);
        GiftSeriesBean series = messageGift.getSeries();
        // Without a series, the method returns before setting any text, background or click
        // listener.
        if (series == null) {
            return;
        }

        boxCoinsTv.setText("价值" + ToolNumberFormatBigNum.getTenThousandOfANumber(messageGift.getMoney()));
        boxCharmTv.setText(String.format("+%s魅力", ToolNumberFormatBigNum.pointsFormatNum(messageGift.getGiftCharm())));
        bottomTitleTv.setText(TextUtils.isEmpty(series.title) ? "" : series.title);

        boolean showRight = true;
        // Your own messages always use the right-hand background, and the return-gift button is
        // hidden.
        if (msg.isSelf()) {
            seriesBgIv.setBackgroundResource(R.drawable.icon_msg_series_gift_right);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seriesBgIv.getLayoutParams();
            // The width is 0.9866667 of the given width and the height is derived from that
            // result. With width 750 this gives 740 by 608, and the left-hand branch gives 740 by
            // 681.
            params.width = (int) (width * 0.9866667f);
            params.height = (int) (params.width * 0.82236844f);
            seriesBgIv.setLayoutParams(params);
            tvBackGift.setVisibility(GONE);
        } else {
            // For someone else's message in a group, the right-hand style and return button appear
            // only when the gift's uid equals the logged-in uid. In one-to-one chats they always
            // appear.
            if (msg.isGroup()) {
                if (!UserConfig.getInstance().getUid().equals(messageGift.getUid())) {
                    showRight = false;
                }
            }

            if (showRight) {
                seriesBgIv.setBackgroundResource(R.drawable.icon_msg_series_gift_right);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seriesBgIv.getLayoutParams();
                params.width = (int) (width * 0.9866667f);
                params.height = (int) (params.width * 0.82236844f);
                seriesBgIv.setLayoutParams(params);
            } else {
                seriesBgIv.setBackgroundResource(R.drawable.icon_msg_series_gift_left);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seriesBgIv.getLayoutParams();
                params.width = (int) (width * 0.9866667f);
                params.height = (int) (params.width * 0.92105263f);
                seriesBgIv.setLayoutParams(params);
            }

            if (showRight) {
                tvBackGift.setVisibility(VISIBLE);
                // Records a separate analytics event for group and one-to-one chats, then reports
                // the click to the listener with the message, if a listener is set.
                tvBackGift.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg.isGroup()) {
                            MobAgentUtils.addAgent(getContext(), "xqd_group_chat_gift_mysterybox_return");
                        } else {
                            MobAgentUtils.addAgent(getContext(), "xqd_chat_gift_mysterybox_return");
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_CHAT_BACK_GIFT", msg);
                        }
                    }
                });
            } else {
                tvBackGift.setVisibility(GONE);
            }
        }
        GlideMediaUtil.loadIcon(getContext(), messageGift.getAnim(), 0, giftIv);

        // In a group, tapping the mention passes the gift's uid to the item listener. In other
        // chats the tap does nothing.
        titleTv.setText(getAtText(msg.isGroup(), messageGift, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (msg.isGroup() && onItemClickListener != null) {
                    onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_SHOW_USER_CARD", messageGift.getUid());
                }
            }
        }));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToolsUtils.isPlayGiftAnim decides from the gift's animation fields and count
                // whether to replay the full animation.
                boolean isShow = ToolsUtils.isPlayGiftAnim(messageGift.getAnimation(), messageGift.getMp4Cartoon(), messageGift.getAnim(), messageGift.getGiftNum());
                if (isShow) {
                    // Before playing, limitNo is stored as an int preference when it is non-empty
                    // and not "0". A marry-type gift also sets the GIFT_MARRY_TYPE flag.
                    if (!TextUtils.isEmpty(messageGift.getLimitNo()) && !messageGift.getLimitNo().equals("0")) {
                        SpManager.getUserInstance().putInt(SpContants.GIFT_SVGA_SHOW_NAMEPLATE, Integer.parseInt(messageGift.getLimitNo()));
                    }

                    if (messageGift.getMarryGiftType() == 1) {
                        SpManager.getUserInstance().putBoolean("GIFT_MARRY_TYPE", true);
                    }

                    SvgaUtil.displaySvg(getContext(),
                            new SvgaBean(messageGift.getAnimation(), messageGift.getTitle(), messageGift.getGiftNum())
                                    .setMp4Cartoon(!TextUtils.isEmpty(messageGift.getMp4Cartoon()) ? messageGift.getMp4Cartoon() : "")
                                    .setGiftCharm(messageGift.getGiftCharm())
                                    .setMoney(messageGift.getMoney())
                                    .setAnimGif(messageGift.getAnim())
                    );
                } else {
                    // When no full animation plays, only a gift with an empty or "0" id falls back
                    // to the bundled send_flower.svga. Any other gift does nothing.
                    if (TextUtils.isEmpty(messageGift.getGiftId()) || "0".equals(messageGift.getGiftId())) {
                        SvgaUtil.displaySvg(getContext(), new SvgaBean("send_flower.svga", "", 220, 220));
                    }
                }
            }
        });
    }
}
