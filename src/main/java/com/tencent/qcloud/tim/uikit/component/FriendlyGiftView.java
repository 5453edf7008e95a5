/*
 * Shows a received gift chat message as a card with the gift name, value, charm bonus, intimacy
 * title and description, and the gift icon. setData decodes the message's custom payload twice
 * with Gson. The first decode reads the outer wrapper. Its content string is patched as JSON and
 * then decoded into a MessageGift. Clicking the card either plays the gift's animation or, for
 * gifts without a real id, a default flower animation.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.text.TextUtils;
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
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.GiftFriendlyBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.SvgaUtil;

import org.json.JSONObject;

public class FriendlyGiftView extends FrameLayout {
    ImageView friendlyBgIv;
    TextView boxCoinsTv;
    TextView boxCharmTv;

    ImageView giftIv;

    TextView titleTv;

    TextView bottomTitleTv;
    TextView bottomDescTv;

    /**
     * Does not inflate the layout, so every view field stays null and setData must not be called
     * on an instance built this way.
     */
    public FriendlyGiftView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflates the card layout into this frame and caches the child views that setData fills.
     */
    public FriendlyGiftView(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_message_adapter_item_friendly_gift, this);
        friendlyBgIv=findViewById(R.id.friendlyBgIv);
        boxCoinsTv=findViewById(R.id.boxCoinsTv);
        boxCharmTv=findViewById(R.id.boxCharmTv);

        giftIv=findViewById(R.id.giftIv);

        titleTv=findViewById(R.id.titleTv);
        bottomTitleTv=findViewById(R.id.bottomTitleTv);
        bottomDescTv=findViewById(R.id.bottomDescTv);
    }

    /**
     * Expects a message whose custom element holds a JSON wrapper with a content string. Only
     * messageInfo is read here. Each call replaces the card's click listener, so a recycled view
     * always plays the gift it currently shows.
     */
    public void setData(int itemWidth,MessageInfo messageInfo,int position,MessageLayout.OnItemClickListener onItemClickListener){
        Gson gson = new Gson();
        // The custom element bytes are turned into a String with the platform default charset
        // before Gson parses the wrapper.
        MessageCustom messageCustom = gson.fromJson(new String(messageInfo.getTimMessage().getCustomElem().getData()), MessageCustom.class);
        try {
            JSONObject jsonObject = new JSONObject(messageCustom.content);
            String isVip = jsonObject.optString("isVip");
            // A missing or non-numeric isVip is rewritten to 0 so the second Gson decode sees a
            // number. For example, "" or "true" becomes 0, while "1" is left as it is.
            if (TextUtils.isEmpty(isVip) || !TextUtils.isDigitsOnly(isVip)) {
                jsonObject.put("isVip", 0);
                messageCustom.content = jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MessageGift messageGift = gson.fromJson(messageCustom.content, MessageGift.class);
        final GiftFriendlyBean intimacy = messageGift.getIntimacy();
        // Without intimacy data, the method returns before touching any text, the image size or
        // the click listener.
        if(intimacy==null){
            return;
        }
        titleTv.setText(String.format("送给你[%s]", messageGift.getName()));
        boxCoinsTv.setText("价值" + ToolNumberFormatBigNum.getTenThousandOfANumber(messageGift.getMoney()));
        boxCharmTv.setText(String.format("+%s魅力", ToolNumberFormatBigNum.pointsFormatNum(messageGift.getGiftCharm())));
        // Null or empty title and intro fall back to an empty string, so stale text from a reused
        // view is cleared.
        bottomTitleTv.setText(TextUtils.isEmpty(intimacy.title)?"":intimacy.title);
        bottomDescTv.setText(TextUtils.isEmpty(intimacy.intro)?"":intimacy.intro);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) friendlyBgIv.getLayoutParams();
        layoutParams.width=itemWidth;
        // The height follows the background image's aspect ratio. For example, an itemWidth of
        // 1000 gives 1000 × 0.8943396 = 894.3, which is truncated to 894 px.
        layoutParams.height= (int) (itemWidth*0.8943396f);//按背景图比例计算高度
        friendlyBgIv.setLayoutParams(layoutParams);

        GlideMediaUtil.loadIcon(getContext(), messageGift.getAnim(), 0, giftIv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToolsUtils.isPlayGiftAnim(messageGift.getAnimation(), messageGift.getMp4Cartoon(), messageGift.getAnim(), messageGift.getGiftNum())) {
                    // A limit number other than empty or "0" is stored as an int in user
                    // preferences before the animation plays. Integer.parseInt throws on
                    // non-numeric text.
                    if (!TextUtils.isEmpty(messageGift.getLimitNo()) && !messageGift.getLimitNo().equals("0")){
                        SpManager.getUserInstance().putInt(  SpContants.GIFT_SVGA_SHOW_NAMEPLATE, Integer.parseInt(messageGift.getLimitNo()));
                    }
                    // Marriage gifts (type 1) set a preference flag before playback.
                    if (messageGift.getMarryGiftType() == 1) {
                        SpManager.getUserInstance().putBoolean("GIFT_MARRY_TYPE", true);
                    }
                    // Builds the playback bean from the gift's animation, title and count. A
                    // missing MP4 cartoon is passed as an empty string rather than null.
                    SvgaUtil.displaySvg(getContext(),
                            new SvgaBean(messageGift.getAnimation(), messageGift.getTitle(),
                                    messageGift.getGiftNum())
                                    .setMp4Cartoon(!TextUtils.isEmpty(messageGift.getMp4Cartoon()) ? messageGift.getMp4Cartoon() : "")
                                    .setGiftCharm(messageGift.getGiftCharm())
                                    .setMoney(messageGift.getMoney())
                                    .setAnimGif(messageGift.getAnim()));
                }else if(TextUtils.isEmpty(messageGift.getGiftId()) || "0".equals(messageGift.getGiftId())){
                    // Reached only when the gift has no playable animation. A gift id that is
                    // empty or "0" plays the bundled flower SVGA. Any other gift does nothing on
                    // click.
                    SvgaUtil.displaySvg(getContext(), new SvgaBean("send_flower.svga", "", 220,220));
                }

            }
        });


    }
}
