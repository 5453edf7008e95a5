/*
 * Renders a custom chat message of the link kind, choosing one of four layouts from the decoded
 * payload. layoutVariableViews unwraps the raw custom data twice (the outer MessageCustom, then
 * its content string as a MessageLink) and hides every container. It then picks one layout in a
 * fixed order: a numeric type read from extraData, then a non-empty large icon, then a url
 * containing "common/rank", and otherwise the default card. Every click handler checks selection
 * mode first: in that mode a tap toggles the message's selection and refreshes the row instead of
 * navigating. getAtSpan makes the mentioned user's name in the text line clickable.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.OfflineCardInfoView;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLink;
import com.eltaria.ActivityConTroller;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.MediumTextView;

import org.json.JSONObject;

/**
 * 自定义消息-链接消息展示ViewHolder
 */
public class MessageCustomLinkHolder extends MessageContentHolder {
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvIcon;
    private View mIvPlay;
    private View linkDuanwuView;//端午活动消息类型
    private TextView dwContentTv, rankDescTv;
    private ImageView dwTitleIv;
    private MediumTextView rankTitleTv;
    private View linkFromRankView;
    private View linkOfflineView;
    /**
     * Default link card. This view, linkFromRankView, linkDuanwuView and linkOfflineView are all
     * hidden at the start of each bind, and at most one of them is shown again.
     */
    private View llContent;
    private TextView mTvText;

    public MessageCustomLinkHolder(View itemView) {
        super(itemView);
    }



    /** 根据大图标地址判断是否是端午活动推送 */
    private boolean checkUrlContainsDuanwu(String url) {
        // Returns true for any non-empty large icon address, so every message with a large icon
        // takes the holiday-activity layout.
        return !TextUtils.isEmpty(url);
    }
    /** 根据url判断是否是排行榜推送类型 */
    private boolean checkUrlContainsCommonRank(String url) {
        // A null url throws here; the exception is caught in layoutVariableViews and every
        // container stays hidden.
        return url.contains("common/rank");
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_link;
    }

    @Override
    public void initVariableViews() {
        mTvText = rootView.findViewById(R.id.tvText);
        // Without LinkMovementMethod the ClickableSpan added by getAtSpan would draw but never
        // receive taps.
        mTvText.setMovementMethod(LinkMovementMethod.getInstance());

        linkFromRankView = rootView.findViewById(R.id.linkFromRankView);
        llContent = rootView.findViewById(R.id.llContent);
        mIvIcon = rootView.findViewById(R.id.rriv_icon);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvContent = rootView.findViewById(R.id.tv_content);
        rankTitleTv = rootView.findViewById(R.id.rankTitleTv);
        rankDescTv = rootView.findViewById(R.id.rankDescTv);
        mIvPlay = rootView.findViewById(R.id.iv_play);
        linkDuanwuView = rootView.findViewById(R.id.linkDuanwuView);
        dwContentTv = rootView.findViewById(R.id.dwContentTv);
        dwTitleIv = rootView.findViewById(R.id.dwTitleIv);
        linkOfflineView = rootView.findViewById(R.id.linkOfflineView);

        // 隐藏播放图标
        mIvPlay.setVisibility(View.GONE);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {

        try {
            // 自定义消息，从这个地方找到对应的key
            String content = new String(msg.getTimMessage().getCustomElem().getData());
            MessageCustom customMessage = gson.fromJson(content, MessageCustom.class);

            // The outer payload carries the link fields as a JSON string in content, so it is
            // decoded a second time.
            MessageLink messageLink = gson.fromJson(customMessage.content, MessageLink.class);
            // The holder is recycled across rows, so all four containers are reset before one is
            // chosen.
            llContent.setVisibility(View.GONE);
            linkFromRankView.setVisibility(View.GONE);
            linkDuanwuView.setVisibility(View.GONE);
            linkOfflineView.setVisibility(View.GONE);

            JSONObject jsonObject = null;
            String extraData = messageLink.getExtraData();
            // Type stays 0 when extraData is empty or has no "type" key. Extra data that is not
            // valid JSON throws and skips the rest of the bind.
            int type = 0;
            if (!TextUtils.isEmpty(extraData)) {
                jsonObject = new JSONObject(extraData);
                type = jsonObject.optInt("type", 0);
            }

            // Any positive type ends the bind here. Only type 1 shows a card; for example, type 2
            // leaves every container hidden.
            if (type > 0) {
                if (type == 1) {
                    linkOfflineView.setVisibility(View.VISIBLE);
                    // The card supplies its own look, so the bubble background is cleared. The
                    // default branch puts it back on recycled rows.
                    msgContentFrame.setBackground(null);
                    TextView offlineTitleIv = linkOfflineView.findViewById(R.id.offlineTitleIv);
                    offlineTitleIv.setTextSize(FontUtil.getFontSize(7));
                    OfflineCardInfoView offlineCardInfoView = linkOfflineView.findViewById(R.id.offlineCardInfoView);
                    // The card receives the whole parsed extraData object, not only the type.
                    offlineCardInfoView.initData(messageLink.getIcon(), jsonObject);
                    offlineTitleIv.setText(messageLink.getTitle());
                    linkOfflineView.setOnClickListener(v -> {
                        if (isShowSelect()) {
                            msg.setSelect(!msg.isSelect());
                            mAdapter.notifyItemChanged(position);
                            return;
                        }
                        ActivityConTroller.toPage(v.getContext(), messageLink.getUrl());
                    });
                } else {
                    linkOfflineView.setVisibility(View.GONE);
                }
                return;
            }


            //端午活动消息的开始--------
            if (checkUrlContainsDuanwu(messageLink.getLargeIcon())) {
                linkDuanwuView.setVisibility(View.VISIBLE);
                msgContentFrame.setBackground(null);
                GlideMediaUtil.loadIcon(itemView.getContext(), messageLink.getLargeIcon(), dwTitleIv);
                dwContentTv.setTextSize(FontUtil.getFontSize(6));
                // All whitespace is removed, including inner spaces, so "a b\nc" becomes "abc".
                dwContentTv.setText(messageLink.getContent() == null ? "" : messageLink.getContent().replaceAll("\\s+", ""));
                linkDuanwuView.setOnClickListener(v -> {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    ActivityConTroller.toPage(v.getContext(), messageLink.getUrl());
                });
                return;
            }
            //端午活动消息的结束--------

            //排行榜  消息的开始--------
            if (checkUrlContainsCommonRank(messageLink.getUrl())) {
                linkFromRankView.setVisibility(View.VISIBLE);
                msgContentFrame.setBackground(null);
                rankTitleTv.setTextSize(FontUtil.getFontSize(6));
                rankDescTv.setTextSize(FontUtil.getFontSize(1));
                rankTitleTv.setText(messageLink.getTitle() == null ? "" : messageLink.getTitle().replaceAll("\\s+", ""));
                rankDescTv.setText(messageLink.getContent() == null ? "" : messageLink.getContent().replaceAll("\\s+", ""));
                linkFromRankView.setOnClickListener(v -> {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    // Rank links open in the web page route through ARouter with no transition
                    // animation, rather than going through ActivityConTroller.toPage.
                    ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0).withString("Web", messageLink.getUrl()).navigation(v.getContext());
                });
                return;
            }
            //排行榜  消息的结束-------

            llContent.setVisibility(View.VISIBLE);
            // The other branches set the bubble background to null, so it must be restored here
            // for a reused holder.
            msgContentFrame.setBackgroundResource(R.drawable.shape_ffffff_r5);
            llContent.setBackgroundResource(R.drawable.shape_ffffff_r5);


            String text = messageLink.getText();
            // The plain text is shown first. It is replaced by the spanned version only when the
            // user has both a uid and a name.
            mTvText.setText(text);
            //点击@内容跳转个人中心
            if (messageLink.getUser() != null && !TextUtils.isEmpty(messageLink.getUser().getUid()) && !TextUtils.isEmpty(messageLink.getUser().getUserName())) {
                // The spanned result replaces the plain text on the text view.
                mTvText.setText(getAtSpan(text, messageLink.getUser(), new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (isShowSelect()) {
                            msg.setSelect(!msg.isSelect());
                            mAdapter.notifyItemChanged(position);
                            return;
                        }
                        ActivityConTroller.toUserDetail(itemView.getContext(), messageLink.getUser().getUid());
                    }
                }));
            }


            llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    ActivityConTroller.toPage(v.getContext(), messageLink.getUrl());
                }
            });


            // 加载图标
            GlideUtil.loadIcon(itemView.getContext(), messageLink.getIcon(), mIvIcon, R.mipmap.link_default_img);
            // 设置标题与内容，去除空白字符

            mTvTitle.setTextSize(FontUtil.getFontSize(6));
            mTvContent.setTextSize(FontUtil.getFontSize(7));

            mTvTitle.setText(messageLink.getTitle() == null ? "" : messageLink.getTitle().replaceAll("\\s+", ""));
            mTvContent.setText(messageLink.getContent() == null ? "" : messageLink.getContent().replaceAll("\\s+", ""));
        } catch (Exception e) {
            // A failure keeps whatever views were already set up before the throw, which is at
            // least the four hidden containers.
            e.printStackTrace();
        }
    }

    /**
     * 给@内容设置点击事件
     */
    private CharSequence getAtSpan(CharSequence text, MessageLink.User userBean, ClickableSpan callBack) {
        // Empty or null text is returned unchanged.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String source = String.format("@%s\u2005", userBean.getUserName());
        int length = source.length();
        // Only the first occurrence gets the spans.
        int start = text.toString().indexOf(source);
        // When the mention is not found, the original text is returned and nothing is clickable.
        if (start >= 0) {
            int end = start + length;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(callBack, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7011")) {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // These paint changes are made before super applies the fixed foreground
                    // color, so the mention is drawn bold with no underline.
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);//字体加粗
                    super.updateDrawState(ds);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
        return text;
    }
}
