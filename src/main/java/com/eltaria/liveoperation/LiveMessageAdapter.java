/*
 * Turns live-room chat messages into styled rows for a RecyclerView list, building each row's text
 * with spans for colours, sizes, inline badge images and tappable names. onBindItemHolder resets
 * the recycled row and then picks a renderer by message type: the decoration and program-draw
 * types have their own layouts, and every other type goes through bindShadedContent.
 * bindShadedContent first adds admin, VIP and fan-club badges, then formats the body by type. An
 * optional per-user mini icon is fetched in the background by SpanBuilder and inserted into the
 * text later. A view tag ensures that a late download only repaints a row still showing the same
 * text, and a static map shared by all adapters caches the downloaded drawables.
 */
package com.eltaria.liveoperation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveDecorationBean;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageProgramBean;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.tencent.qcloud.tim.uikit.utils.MD5Utils;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.URLImageSpan;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * List adapter over LiveMessage items; all layout work happens in onBindItemHolder, so each call
 * must fully rebuild a row from its item alone.
 */
public class LiveMessageAdapter extends ListBaseAdapter<LiveMessage> {
    /**
     * Sender name colour used when the sender is not VIP and their gender is 0.
     */
    private static final int NAME_COLOR = Color.parseColor("#B9DDFF");
    /**
     * Name colour for any VIP sender; it takes precedence over the gender colours wherever the
     * name colour is chosen.
     */
    private static final int NAME_COLOR_VIP = Color.parseColor("#ED6A0C");
    /**
     * Name colour for gender 1; it is also used for highlighted names and the tail of @ messages.
     */
    private static final int NAME_COLOR_MAN = Color.parseColor("#FFFFFF");
    private static final int NAME_COLOR_WOMEN = Color.parseColor("#FFFFFF");
    private static final int TEXT_COLOR = Color.parseColor("#B3FFFFFF");
    /**
     * Default body colour for message types that reach the default branch without a known welcome
     * prefix.
     */
    private static final int TEXT_COLOR_TRANSPARENT = Color.parseColor("#57D8FF");
    /**
     * Colour for follow and praise notices and for the item part of prop messages.
     */
    private static final int NOTIFY_COLOR = Color.parseColor("#FFEE00");
    private static final int TEXT_COLOR_00FFF3 = Color.parseColor("#00FFF3");
    private static final int TEXT_NOTIFY_COLOR = Color.parseColor("#FFF900");
    /**
     * Cache of downloaded mini-icon drawables keyed by the MD5 of the icon URL. It is static, so
     * all adapter instances share it, and it is concurrent because it is read on an IO thread and
     * written on the main thread.
     */
    private static Map<String ,Drawable> drawableMap = new ConcurrentHashMap();
    private String TAG = LiveMessageAdapter.class.getSimpleName();


    public LiveMessageAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses the same item layout; message types differ only in the text and background
     * set during binding.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_live_message;
    }



    /**
     * Binds one row. Rows are recycled, so background, text, tag and text size are reset before
     * the type-specific branch writes into them.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LiveMessage item = mDataList.get(position);
        TextView tvContent = holder.getView(R.id.tvContent);
        ImageView ivTag = holder.getView(R.id.ivTag);
        LinearLayout llRoot = holder.getView(R.id.llRoot);

        // Default rounded background; only the program-draw branch replaces it.
        llRoot.setBackgroundResource(R.drawable.shape_99000000_r6);
        tvContent.setText("");
        // Clearing the tag makes any icon download still pending for this row's previous message
        // see a mismatch, so it will not overwrite the new text.
        tvContent.setTag(R.id.tvContent, null);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Decoration message: the JSON content is parsed for the sender's nickname, and the line
        // reads "name 送给主播 一个直播封面框" with the name in gold and the gift phrase in purple.
        if ("live_decoration".equals(item.getType())) {
            SpannableStringBuilder sp = new SpannableStringBuilder("");
            MessageLiveDecorationBean bean = new Gson().fromJson(item.getContent(), MessageLiveDecorationBean.class);
            // When the tycoon identity flag is 1 the real name is replaced by the fixed alias 神秘人;
            // the same rule is applied to every sender name in this adapter.
            String nickName = item.getTycoonIdentity() == 1 ? "神秘人" : bean.getNickname();
            SpannableString spTmp = new SpannableString(nickName);
            spTmp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFAAB0C")), 0, spTmp.length(), 33);
            sp.append(spTmp);

            sp.append(" 送给主播 ");
            spTmp = new SpannableString("一个直播封面框");
            spTmp.setSpan(new ForegroundColorSpan(Color.parseColor("#AB9AFF")), 0, spTmp.length(), 33);
            sp.append(spTmp);

            tvContent.setText(sp, TextView.BufferType.SPANNABLE);
        } else if("live_buy_program".equals(item.getType())) {
            // Program-draw rows get their own gradient background, which the reset at the start of
            // the next bind undoes.
            llRoot.setBackgroundResource(R.drawable.shape_7c63fb_3818da_r8);
            bindProgramConntent(tvContent, item);
        } else {
            bindShadedContent(tvContent, item);
        }
    }

    /**
     * Builds the program-draw announcement from fixed text pieces and sets spans by counted
     * offsets. The leading "恭喜 " is 3 chars, "在节目单中，抽中「" is 9 and "」! 点名主播表演!" is 10. Example: a
     * nickname "Ann" and a program "Sing" give name 3..6, fixed text 6..15, program 15..19 and
     * tail 19..29, total length 29. The fixed pieces must stay in step with these literal lengths,
     * or the spans will land on the wrong characters.
     */
    private void bindProgramConntent(TextView tvContent, LiveMessage item) {
        // The program name comes from the JSON content, but the sender name comes from the message
        // itself, not from the parsed bean.
        MessageProgramBean bean = new Gson().fromJson(item.getContent(), MessageProgramBean.class);
        String nickName = item.getTycoonIdentity() == 1 ? "神秘人" : item.getFromName();
        String programName = bean.getProgramName();
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append("恭喜 ").append(nickName).append("在节目单中，抽中「").append(programName).append("」! 点名主播表演!");
        //消息文本颜色  白色 #FFFFFF
        spannableBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, 3, 33);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 3, 33);
        spannableBuilder.setSpan(new AbsoluteSizeSpan(16, true), 3, 3+nickName.length(), 33);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, 3+nickName.length(), 33);
        // The sender name is bold and white at 16sp; the second argument true makes
        // AbsoluteSizeSpan read 16 as dip rather than pixels.
        spannableBuilder.setSpan(new StyleSpan(Typeface.BOLD), 3, 3+nickName.length(), 33);

        spannableBuilder.setSpan(new AbsoluteSizeSpan(16, true), 3+nickName.length(), 3+nickName.length()+9, 33);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3+nickName.length(), 3+nickName.length()+9, 33);

        spannableBuilder.setSpan(new AbsoluteSizeSpan(16, true), 3+nickName.length()+9, 3+nickName.length()+9+programName.length(), 33);
        // Only the program name gets a distinct colour and bold weight, so it stands out between
        // the white fixed texts.
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFF636")), 3+nickName.length()+9, 3+nickName.length()+9+programName.length(), 33);
        spannableBuilder.setSpan(new StyleSpan(Typeface.BOLD), 3+nickName.length()+9, 3+nickName.length()+9+programName.length(), 33);

        spannableBuilder.setSpan(new AbsoluteSizeSpan(16, true), 3+nickName.length()+9+programName.length(), 3+nickName.length()+9+programName.length()+10, 33);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3+nickName.length()+9+programName.length(), 3+nickName.length()+9+programName.length()+10, 33);

        tvContent.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Renders every type not handled in onBindItemHolder. It prepends badges in the order admin,
     * VIP, fan club, each made from a 5-char "<img>" placeholder covered by an ImageSpan plus a
     * trailing space. It then appends the type-specific body and finally sets the text, with or
     * without an async mini icon. Any exception leaves the row empty rather than half-built.
     */
    private void bindShadedContent(TextView tvContent, LiveMessage item) {
        try {
            SpannableStringBuilder sp = new SpannableStringBuilder("");
            //管理员标识
            if(item.getRole() == 2)    {
                // The placeholder is exactly 5 chars long, which is why the span below covers
                // sp.length()-5 to sp.length().
                sp.append("<img>");
                // ImageSpan subclass that draws the icon centred on the text line instead of on
                // the baseline.
                sp.setSpan(new ImageSpan(mContext, R.mipmap.icon_rtc_admi, ImageSpan.ALIGN_BASELINE){
                    @Override
                    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                        try {
                            Drawable b = getDrawable();
                            canvas.save();
                            Paint.FontMetrics fm = paint.getFontMetrics();
                            // Centres the drawable on the midpoint between ascent and descent.
                            // Example: y=100, ascent=-40, descent=10 gives a text centre of 85;
                            // bounds 0..54 give a drawable centre of 27, so transY is 58.
                            int transY = (int) ((y + y + fm.ascent + fm.descent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2);
                            canvas.translate(x, transY);
                            b.draw(canvas);
                            canvas.restore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public Drawable getDrawable() {
                        Drawable b = super.getDrawable();
                        // Forces an 18x18 size scaled by the font scale, so the badge grows with
                        // the user's text size setting.
                        b.setBounds(0, 0, (int)(18 * DensityUtil.getScaledDensity(mContext)), (int)(18 * DensityUtil.getScaledDensity(mContext)));
                        return b;
                    }
                }, sp.length()-5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The space keeps the next badge or the name apart from this badge.
                sp.append(" ");
            }
            //VIP标识
            if(item.getIsVip() == 1) {
                sp.append("<img>");
                sp.setSpan(new ImageSpan(mContext, item.getVipLevel() == 2 ? R.mipmap.icon_svip : R.mipmap.icon_vip, ImageSpan.ALIGN_BASELINE){
                    @Override
                    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                        try {
                            Drawable b = getDrawable();
                            canvas.save();
                            Paint.FontMetrics fm = paint.getFontMetrics();
                            int transY = (int) ((y + y + fm.ascent + fm.descent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2);
                            canvas.translate(x, transY);
                            b.draw(canvas);
                            canvas.restore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public Drawable getDrawable() {
                        Drawable b = super.getDrawable();
                        // VIP badges are drawn 44 wide by 18 high in scaled units, wider than the
                        // square admin icon.
                        b.setBounds(0, 0, (int)(44 * DensityUtil.getScaledDensity(mContext)), (int)(18 * DensityUtil.getScaledDensity(mContext)));
                        return b;
                    }
                }, sp.length()-5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.append(" ");
            }
            // Shows the fan-club badge when the sender has a fandom level or a set fandom name; a
            // positive level takes priority and uses the formatted fandom name.
            if(item.getFandomLevel() > 0 || !TextUtils.isEmpty(item.getSetFandomName())) {
                sp.append("<img>");
                String sepciText = item.getFandomLevel() > 0 ? LiveRoomManager.getInstance().getFormatFandomName(item.getFandomName()) : item.getSetFandomName();
                // This span draws the badge image and then writes the fandom label on top of it.
                sp.setSpan(new ImageSpan(mContext, R.mipmap.icon_fanclub_new, ImageSpan.ALIGN_BASELINE){
                    @Override
                    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                        try {
                            Drawable b = getDrawable();
                            canvas.save();
                            Paint.FontMetrics fm = paint.getFontMetrics();
                            int transY = (int) ((y + y + fm.ascent + fm.descent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2);
                            canvas.translate(x, transY);
                            b.draw(canvas);
                            // The label is drawn with a copy of the line's paint, so the bold,
                            // smaller, purple settings do not leak into the surrounding text.
                            Paint mPaint = new Paint(paint);
                            mPaint.setColor(Color.parseColor("#FF3F099D"));
                            mPaint.setTextSize(12 * DensityUtil.getScaledDensity(mContext));
                            mPaint.setTypeface(Typeface.DEFAULT_BOLD);

                            // The label starts 35 scaled units into the badge, past the badge's
                            // left-hand artwork, in the canvas already translated to the badge's
                            // position.
                            float x1 = 35 * DensityUtil.getScaledDensity(mContext);
                            // Vertically centres the label within the badge bounds, using the
                            // metrics of the outer line paint.
                            float cenY1 = b.getBounds().top + ((float)b.getBounds().height()/2) - (paint.descent()+paint.ascent())/2;
                            canvas.drawText(sepciText, x1, cenY1, mPaint);
                            canvas.restore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public Drawable getDrawable() {
                        Drawable b = super.getDrawable();
                        // Widens the badge by 12 scaled units for each label character beyond 3
                        // and keeps the height at 24. Example: a 5-char label with scale 3 adds
                        // (5-3)*12*3 = 72 px to the intrinsic width.
                        b.setBounds(0, 0, (int) (b.getIntrinsicWidth() + (sepciText.length() > 3 ? (sepciText.length() - 3) * 12 * DensityUtil.getScaledDensity(mContext) : 0)), (int)(24 * DensityUtil.getScaledDensity(mContext)));
                        return b;
                    }
                }, sp.length()-5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.append(" ");
            }
            Log.d(TAG, " msgType:" + item.getType() + " msgTextType:" + item.getMsgTextType());
            // Dispatches on the message type string; a null type throws here and ends in the catch
            // below, which blanks the row.
            switch (item.getType()) {
                case "text"://文字
                case "live_text"://文字
                    //用户名颜色
                    if(TextUtils.equals(item.getMsgTextType(), "buy")) {
                        sp.append(item.getTycoonIdentity() == 1 ? "神秘人" :item.getFromName()).append(" ");
                        sp.append(item.getContent());
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFAAB0C")), 0, sp.length(), 33);
                    } else {
                        // Ordinary chat is "name:" followed by the content; only the name part,
                        // which starts at index 0 and so also covers the badges, gets the sender
                        // colour.
                        sp.append(item.getTycoonIdentity() == 1 ? "神秘人" :item.getFromName()).append(":");
                        // Sender colour rule used throughout: VIP wins, otherwise gender 0, gender
                        // 1 and any other gender map to the three name colours.
                        sp.setSpan(new ForegroundColorSpan(item.getIsVip() == 1 ? NAME_COLOR_VIP : (item.getGender() == 0 ? NAME_COLOR : (item.getGender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN))), 0, sp.length(), 33);
                        sp.append(item.getContent());
                    }
                    break;
                case "live_follow"://主播点赞了你,和男神女神互粉
                case "live_praise"://主播点赞了你,和男神女神互粉
                    // For a hidden sender, a follow notice whose content says 关注了主播 is rewritten
                    // with the alias so that the real name in the content is not shown.
                    if(item.getTycoonIdentity() == 1 && item.getContent() != null && item.getContent().contains("关注了主播")) {
                        sp.append("神秘人关注了主播");
                    } else {
                        sp.append(item.getContent());
                    }
                    //消息文本颜色  黄色 #FFEE00
                    sp.setSpan(new ForegroundColorSpan(NOTIFY_COLOR), 0, sp.length(), 33);
                    break;
                case "live_change"://用户进入直播
                    String fromName = item.getTycoonIdentity() == 1 ? "神秘人" :item.getFromName();
                    String fromLable = fromName + "进入直播间";
                    sp.append(fromLable);
                    // pos is where the name begins, after any badges, so only the name gets the
                    // sender colour and not the 进入直播间 suffix.
                    int pos = sp.length()-fromLable.length();
                    //用户名颜色
                    sp.setSpan(new ForegroundColorSpan(item.getIsVip() == 1 ? NAME_COLOR_VIP : (item.getGender() == 0 ? NAME_COLOR : (item.getGender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN))), pos, pos+fromName.length(), 33);
                    break;
                case "gift"://送礼物
                    // Gift content is JSON; the giver's name comes from it, while VIP and gender
                    // for the colour come from the message itself.
                    MessageGift gift = new Gson().fromJson(item.getContent(), MessageGift.class);
                    String nickName = item.getTycoonIdentity() == 1 ? "神秘人" : gift.getNickname();
                    SpannableString spTmp = new SpannableString(nickName);
                    //用户名颜色
                    spTmp.setSpan(new ForegroundColorSpan(item.getIsVip() == 1 ? NAME_COLOR_VIP : (item.getGender() == 0 ? NAME_COLOR : (item.getGender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN))), 0, spTmp.length(), 33);
                    sp.append(spTmp);
                    sp.append(" 送给");
                    spTmp = new SpannableString(gift.getTonickname());
                    // The recipient's name is coloured by the recipient gender carried in the gift
                    // JSON, with no VIP override.
                    spTmp.setSpan(new ForegroundColorSpan((gift.getTogender()==0) ? NAME_COLOR : (gift.getTogender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN)), 0, spTmp.length(), 33);
                    sp.append(spTmp);
                    //文本设置
                    sp.append(gift.getGiftNum() + "个" + gift.getTitle());
                    sp.append("x" + gift.getGiftNum());
                    //礼物图标
                    sp.append("<img>");
                    // The gift icon is a 20x20 dp URLImageSpan over the "<img>" placeholder, built
                    // against this TextView.
                    URLImageSpan urlImageSpan = new URLImageSpan.Builder().url(gift.getIcon()).override(DisplayUtil.dip2px(mContext, 20), DisplayUtil.dip2px(mContext, 20)).build(tvContent);
                    sp.setSpan(urlImageSpan, sp.length()-5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //暴击标识
                    if(gift.getGoodLuckTag() == 1) {
                        // A good-luck gift adds the total charm as a large-number-formatted
                        // string.
                        sp.append("，"+String.format("爆出%s魅力值", ToolNumberFormatBigNum.pointsFormatNum(gift.getSumCharm())));
                    }
                    break;
                case "live_send_prop":
                    MessagePropInfo msgProp = new Gson().fromJson(item.getContent(), MessagePropInfo.class);
                    // Reuses fromName, which was declared in the live_change case; switch cases
                    // share one scope.
                    fromName = item.getTycoonIdentity() == 1 ? "神秘人" : msgProp.getNickname();
                    sp.append(fromName);
                    sp.append("赠送"+msgProp.getPropInfo().getName() + " " + msgProp.getNum() + "个");
                    //用户名颜色
                    sp.setSpan(new ForegroundColorSpan(item.getIsVip() == 1 ? NAME_COLOR_VIP : (item.getGender() == 0 ? NAME_COLOR : (item.getGender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN))), 0, fromName.length(), 33);
                    // Three colour spans overlap here: the sender colour on the first
                    // fromName.length() chars, a gender colour over the whole line and the notify
                    // colour from fromName.length() to the end. Because those offsets start at 0,
                    // any badges shift them off the name.
                    sp.setSpan(new ForegroundColorSpan((item.getGender()==0) ? NAME_COLOR : (item.getGender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN)), 0, sp.length(), 33);
                    //消息文本颜色  黄色 #FFEE00
                    sp.setSpan(new ForegroundColorSpan(NOTIFY_COLOR), fromName.length(), sp.length(), 33);
                    //礼物图标
                    sp.append("<img>");
                    // The prop's cover image is appended as a 20x20 dp icon after the coloured
                    // text.
                    URLImageSpan propSpan = new URLImageSpan.Builder().url(msgProp.getPropInfo().getCoverUrl()).override(DisplayUtil.dip2px(mContext, 20), DisplayUtil.dip2px(mContext, 20)).build(tvContent);
                    sp.setSpan(propSpan, sp.length()-5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "live_notice"://禁言的提示
                    sp.append(item.getContent());
                    //消息文本颜色  黄色 #FFF900
                    sp.setSpan(new ForegroundColorSpan(TEXT_NOTIFY_COLOR), 0, sp.length(), 33);
                    break;
                case "live_at_text":
                    // At-message: "name:" is coloured and, unless the sender is hidden, made
                    // tappable; then the content is split so that the @mention is highlighted and
                    // tappable too.
                    final String atContent = item.getContent();
                    String fromNameTxt = (item.getTycoonIdentity() == 1 ? "神秘人" : item.getFromName()) + ":";
                    sp.append(fromNameTxt);
                    pos = sp.length()-fromNameTxt.length();
                    int nickColor;
                    //用户名颜色
                    sp.setSpan(new ForegroundColorSpan(item.getIsVip() == 1 ? NAME_COLOR_VIP : (item.getGender() == 0 ? NAME_COLOR : (item.getGender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN))), pos, sp.length(), 33);
                    //进入主页
                    if(item.getTycoonIdentity() != 1) {
                        sp.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                String atUid = item.getFromUid();
                                String uid = UserConfig.getInstance().getUid();
                                //非自己
                                if(!TextUtils.isEmpty(atUid) &&  !uid.equals(atUid)) {
                                    BroadcastManager.newBuilder(mContext, ".live.at.click.show.user.info")
                                            .withString("atUid", atUid)
                                            .sendBroadCast();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                // Drops the link underline and repaints in the sender colour,
                                // because ClickableSpan would otherwise apply the link styling.
                                ds.setUnderlineText(false);
                                //用户名颜色
                                ds.setColor(item.getIsVip() == 1 ? NAME_COLOR_VIP : (item.getGender() == 0 ? NAME_COLOR : (item.getGender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN)));
                            }
                        }, pos, sp.length(), 33);
                    }
                    //@内容的颜色处理
                    if(atContent != null && atContent.contains("@") && !TextUtils.isEmpty(item.getAtNickName()) ) {
                        int index = atContent.indexOf(item.getAtNickName());
                        if(index != -1) {
                            // Looks for the first "@" at or after 10 chars before the nickname.
                            // Example: "hi @Bob ok" with nickname "Bob" gives index 4 and atIndex
                            // 3. If no "@" comes before the nickname in that window, the content
                            // is appended plain and the break leaves the switch.
                            int atIndex = atContent.indexOf("@", Math.max(0, index - 10));
                            if(atIndex == -1 || atIndex >= index) {
                                sp.append(atContent);
                                break;
                            }
                            // Text before the "@" is appended without its own colour span.
                            if(atIndex > 0) {
                                String front = atContent.substring(0, atIndex);
                                sp.append(front);
                            }

                            // start is the first char after the nickname; for "hi @Bob ok" it is
                            // 7, so the highlighted part is "@Bob" and " ok" follows.
                            int start = index + item.getAtNickName().length();
                            String last;

                            String uid = UserConfig.getInstance().getUid();
                            String atUid = item.getAtUid();
                            // A mention of the current user is shown in pink, any other mention in
                            // the gender-1 name colour.
                            boolean isSelf = !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(atUid) && uid.equals(atUid);
                            if(isSelf) {
                                nickColor = Color.parseColor("#FF00A4");
                            } else {
                                nickColor = NAME_COLOR_MAN;
                            }
                            last = atContent.substring(atIndex, start);
                            sp.append(last);
                            int atStart = sp.length()-last.length();
                            int atEnd = sp.length();
                            sp.setSpan(new ForegroundColorSpan(nickColor), atStart, atEnd, 33);

                            // Text after the mention is appended only if any remains, and it gets
                            // the gender-1 name colour.
                            if(start < atContent.length()) {
                                last = atContent.substring(start);
                                sp.append(last);
                                sp.setSpan(new ForegroundColorSpan(NAME_COLOR_MAN), sp.length()-last.length(), sp.length(), 33);
                            }
                            // Copy handed to the anonymous span below, which keeps the mention
                            // coloured after ClickableSpan's default styling.
                            int finalNickColor = nickColor;
                            sp.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    // Tapping the mention opens the mentioned user's info (atUid),
                                    // not the sender's, and again skips yourself.
                                    String atUid = item.getAtUid();
                                    String uid = UserConfig.getInstance().getUid();
                                    //非自己
                                    if(!TextUtils.isEmpty(atUid) &&  !uid.equals(atUid)) {
                                        BroadcastManager.newBuilder(mContext, ".live.at.click.show.user.info")
                                                .withString("atUid", atUid)
                                                .sendBroadCast();
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                    //昵称颜色
                                    ds.setColor(finalNickColor);
                                }
                            }, atStart, atEnd, 33);
                        }else {
                            sp.append(atContent);
                        }
                    } else {
                        sp.append(atContent);
                    }
                    break;
                case "live_first_welcome":
                    sp.append(item.getContent());
                    // First-welcome content is split at its first colon: the part up to and
                    // including it is coloured as a name, the rest in cyan; without a colon the
                    // line keeps the default text colour.
                    int mustIndex = item.getContent().indexOf(":");
                    if(mustIndex != -1) {
                        //名称颜色
                        sp.setSpan(new ForegroundColorSpan(NAME_COLOR_MAN), 0, mustIndex+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //文本内容颜色
                        sp.setSpan(new ForegroundColorSpan(TEXT_COLOR_00FFF3), mustIndex+1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "live_sys_message":
                    // System message JSON: sysType 2 renders "管理员 X 已将 Y 移出直播间" (an admin removed
                    // a user), any other value renders the muting notice. In both, the two names
                    // are coloured.
                    MicActionBean miniActionMsg = new Gson().fromJson(item.getContent(), MicActionBean.class);
                    if(miniActionMsg.getSysType() == 2) {
                        sp.append("管理员 ");
                        //名称颜色
                        SpannableString spMySelf = new SpannableString(miniActionMsg.getSelfName());
                        spMySelf.setSpan(new ForegroundColorSpan(NAME_COLOR_MAN), 0, spMySelf.length(), 33);
                        sp.append(spMySelf);
                        sp.append(" 已将 ");
                        spMySelf = new SpannableString(miniActionMsg.getAuName());
                        //名称颜色
                        spMySelf.setSpan(new ForegroundColorSpan(NAME_COLOR_MAN), 0, spMySelf.length(), 33);
                        sp.append(spMySelf);
                        sp.append(" 移出直播间");
                    } else {
                        sp.append("为维护直播秩序， ");
                        //名称颜色
                        SpannableString spMySelf = new SpannableString(miniActionMsg.getAuName());
                        spMySelf.setSpan(new ForegroundColorSpan(NAME_COLOR_MAN), 0, spMySelf.length(), 33);
                        sp.append(spMySelf);
                        sp.append(" 已被管理员 ");
                        //名称颜色
                        spMySelf = new SpannableString(miniActionMsg.getSelfName());
                        spMySelf.setSpan(new ForegroundColorSpan(NAME_COLOR_MAN), 0, spMySelf.length(), 33);
                        sp.append(spMySelf);
                        sp.append(" 禁言");
                    }
                    break;
                default://默认展示
                    sp.append(item.getContent());
                    //特殊显示文本：欢迎岛友来到直播间  文字颜色
                    if(!TextUtils.isEmpty(item.getContent()) && item.getContent().startsWith("欢迎岛友来到直播间")) {
                        sp.setSpan(new ForegroundColorSpan(TEXT_COLOR), 0, sp.length(), 33);
                    }else if(!TextUtils.isEmpty(item.getContent()) && item.getContent().startsWith("一定是特别的缘分,欢迎")) {
                        sp.setSpan(new ForegroundColorSpan(TEXT_COLOR_00FFF3), 0, sp.length(), 33);
                    } else {
                        sp.setSpan(new ForegroundColorSpan(TEXT_COLOR_TRANSPARENT), 0, sp.length(), 33);
                    }
                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
            }

            //渲染标记minIcon
            if(!TextUtils.isEmpty(item.getMinIcon()) && item.getIsVip() == 0) {
                // The text is shown at once and set again with the icon when the load completes.
                new SpanBuilder().setImgUrl(item.getMinIcon()).setSpanStar(item.getRole() == 2 ? 6 : 0).build(tvContent, sp);
            } else {
                // With no mini icon, or for a VIP sender, the text is set at once. Otherwise
                // SpanBuilder sets the text first and later inserts the icon at offset 6 for
                // admins (after the admin badge and its space) or at 0.
                tvContent.setText(sp, TextView.BufferType.SPANNABLE);
            }

            // ClickableSpans only receive taps when LinkMovementMethod is set, so at-messages
            // enable it here.
            if("live_at_text".equals(item.getType())) {
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Exception e) {
            // Any failure while building (bad JSON, null content, null type) blanks the row
            // instead of showing partial text.
            e.printStackTrace();
            tvContent.setText("");
        }
    }

    /**
     * Inserts a remotely loaded icon into already displayed text. Calls must go setImgUrl, then
     * optional setters, then build. The drawable comes from the shared cache or an HTTP fetch on
     * an IO thread and is applied on the main thread.
     */
    public class SpanBuilder {
        private String url;
        /**
         * Index in the text builder where the icon and its trailing space are inserted once
         * loaded.
         */
        private int spanStart;
        /**
         * Decode switch: only values <= 0 (the default 0) produce a drawable.
         */
        private int shape;
        /**
         * Cache key derived from the URL by setImgUrl; it stays null if setImgUrl was never
         * called.
         */
        private String md5;
        /**
         * Loads the drawable off the main thread and passes it to the consumer on the main thread;
         * an empty URL skips loading, so no icon is ever inserted.
         */
        private void downloadImg(final Consumer<Drawable> consumer) {
            Log.d(TAG, "downloadImg url: " + url + " shape: " + shape);
            if(TextUtils.isEmpty(url)) {
                return;
            }
            Observable.just(url)
                    .map(new Function<String, Drawable>() {
                        @Override
                        public @NonNull Drawable apply(@NonNull String url) throws Exception {
                            HttpURLConnection conn = null;
                            InputStream is = null;
                            try {
                                // A cache hit skips the network entirely.
                                if(drawableMap.get(md5) != null) {
                                    return drawableMap.get(md5);
                                } else {
                                    // Opens the URL stored on the builder, which is the same value
                                    // passed into Observable.just.
                                    conn = (HttpURLConnection) new URL(SpanBuilder.this.url).openConnection();
                                    conn.connect();
                                    is = conn.getInputStream();
                                    Drawable drawable = null;
                                    // A positive shape leaves the drawable null. Under RxJava 2 a
                                    // null map result, like the null returned after an exception,
                                    // goes to the error consumer, so the text simply stays without
                                    // the icon.
                                    if(shape <= 0) {
                                        drawable = Drawable.createFromStream(is, "minicon");
                                    }
                                    return drawable;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            } finally {
                                // Runs on both success and failure paths, so the connection and
                                // stream are released either way.
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, new Consumer<Throwable>() {
                        // Load errors are only printed; the text shown by build stays as it is.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }

        /**
         * Shows the text at once, then inserts the icon when it arrives. The tag links the
         * TextView to this exact builder, so the late callback can tell whether the row has since
         * been rebound.
         */
        public void build(final TextView tvContent, final SpannableStringBuilder spannableBuilder) {
            tvContent.setTag(R.id.tvContent, spannableBuilder);
            tvContent.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
            downloadImg(new Consumer<Drawable>() {
                @Override
                public void accept(Drawable drawable) throws Exception {
                    // Builds " " with the image span on that single char, plus a space after it,
                    // and inserts both at spanStart, shifting the existing spans right by 2.
                    SpannableStringBuilder spanFirst = new SpannableStringBuilder(" ");
                    int textLen = spanFirst.length();
                    CustomImageSpan imageSpan = new CustomImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    spanFirst.setSpan(imageSpan, 0, textLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanFirst.append(" ");
                    spannableBuilder.insert(spanStart, spanFirst);
                    // Compared by reference: if onBindItemHolder has since cleared or replaced the
                    // tag, the recycled row is not overwritten with stale text.
                    if (tvContent.getTag(R.id.tvContent) == spannableBuilder) {
                        tvContent.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
                    }
                    // The cache is filled on every successful load, including cache hits, which
                    // simply store the same drawable again.
                    drawableMap.put(md5, drawable);
                }
            });
        }

        /**
         * Sets the insertion offset; it must not exceed the builder's length when the icon
         * arrives, or insert will throw.
         */
        public SpanBuilder setSpanStar(int spanStart) {
            this.spanStart = spanStart;
            return this;
        }

        /**
         * Also computes the MD5 cache key, so this must be called before build.
         */
        public SpanBuilder setImgUrl(String url) {
            this.url = url;
            md5  = MD5Utils.getMD5String(url);
            return this;
        }

        /**
         * Sets the decode switch read by downloadImg; positive values suppress the icon.
         */
        public SpanBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }
    }


    /**
     * 自定义imageSpan
     */
    public class CustomImageSpan extends ImageSpan {
        /**
         * Wraps an already loaded drawable; size and centring are fixed by the overrides below.
         */
        public CustomImageSpan(Drawable d, int verticalAlignment) {
            super(d, verticalAlignment);
        }
        /**
         * Same vertical centring as the badge spans: the drawable's middle is aligned with the
         * midpoint of the text's ascent and descent.
         */
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            try {
                Drawable b = getDrawable();
                canvas.save();
                Paint.FontMetrics fm = paint.getFontMetrics();
                int transY = (int) ((y + y + fm.ascent + fm.descent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2);
                // Logs the baseline and computed offset on every draw for this icon.
                Log.d("messageY", "minIcon Y: " + y + " transY: " + transY);
                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Forces the mini icon to 38x18 dp whatever the downloaded image's own size; these bounds
         * are what draw centres against.
         */
        @Override
        public Drawable getDrawable() {
            Drawable b = super.getDrawable();
            b.setBounds(0, 0, DisplayUtil.dip2px(mContext, 38), DisplayUtil.dip2px(mContext, 18));
            return b;
        }
    }

}
