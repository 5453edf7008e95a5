/*
 * Renders one notification row per TidingEntity, covering likes, gifts, comments and replies. Each
 * row shows the sender's avatar and nickname, a tag label, the time, and what the sender did:
 * plain text, HTML with an inline gift image, or a voice clip. It can also show a quoted comment,
 * an attached image, and a thumbnail or text for the related post, photo or health entry.
 * onBindItemHolder first resets the optional views to hidden, then fills them from the entity,
 * branching on adapterType. A tap on the action button is passed to OnPraiseDynamicClickListener
 * with a type code; other taps navigate through ARouter or play audio.
 */
package com.eltaria.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.utils.GalleryUtil;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.html.HtmlUtil;
import com.eltaria.message.entity.TidingEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.URLImageSpan;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 赞动态
 */
public class PraiseDynamicAdapter extends ListBaseAdapter<TidingEntity> {

    /**
     * Selects the row style: 0 shows quoted comments and hides the reply button, while
     * TYPE_COMMENT (1) does the reverse. Any other value hides both.
     */
    public int adapterType = 0;//adapter使用类型 0:赞、收礼等 1:评论列表

    /**
     * TYPE_PRAISE and TYPE_COMMENT are values for adapterType. TYPE_THANKS, TYPE_CHAT and
     * TYPE_SEND_FLOWER are the codes passed to OnPraiseDynamicClickListener, so TYPE_THANKS and
     * TYPE_COMMENT share the value 1 but are used in different places.
     */
    public static final int TYPE_PRAISE = 0;//赞、送礼 使用样式
    public static final int TYPE_COMMENT = 1;//评论 使用type
    public static final int TYPE_CHAT = 2;//聊一聊

    public static final int TYPE_THANKS = 1;//赞、收礼 使用type
    public static final int TYPE_SEND_FLOWER = 3;//送花
    public PraiseDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_praise_dynamic;
    }

    /**
     * Receives action-button taps; when null, those taps do nothing.
     */
    public OnPraiseDynamicClickListener onPraiseDynamicClickListener;

    /**
     * Binds the row at position. Every optional view is given its visibility again on each bind
     * because holders are reused, so state from an earlier row must not show through.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final TidingEntity tidingEntity = getDataList().get(position);
        UserHeaderView avatarIv = holder.getView(R.id.avatarIv);
        TextView nickNameTv = holder.getView(R.id.nickNameTv);
        TextView markTv = holder.getView(R.id.markTv);

        TextView dynamicContentTv = holder.getView(R.id.dynamicContentTv);
        TextView timeTv = holder.getView(R.id.timeTv);
        RelativeLayout coverRl = holder.getView(R.id.coverRl);
        RoundRectImageView coverIv = holder.getView(R.id.coverIv);
        ImageView playIv = holder.getView(R.id.playIv);
        LinearLayout textLl = holder.getView(R.id.textLl);

        TextView dynamicTextTv = holder.getView(R.id.dynamicTextTv);
        TextView sendThanksTv = holder.getView(R.id.sendThanksTv);
        View divideView = holder.getView(R.id.divideView);
        TextView commentReplyTv = holder.getView(R.id.commentReplyTv);
        LinearLayout voiceCommentLl = holder.getView(R.id.voiceCommentLl);
        LinearLayout voiceLl = holder.getView(R.id.voiceLl);
        TextView voiceCommentTextTv = holder.getView(R.id.voiceCommentTextTv);
        TextView voiceDurationTv = holder.getView(R.id.voiceDurationTv);
        ImageView voiceIv = holder.getView(R.id.voiceIv);

        LinearLayout replyCommentLl = holder.getView(R.id.replyCommentLl);
        TextView replyCommentTv = holder.getView(R.id.replyCommentTv);
        LinearLayout replyVoiceLl = holder.getView(R.id.replyVoiceLl);
        ImageView replyVoiceIv = holder.getView(R.id.replyVoiceIv);
        TextView replyVoiceDurationTv = holder.getView(R.id.replyVoiceDurationTv);

        ImageView commentImgIv = holder.getView(R.id.commentImgIv);



        //处理默认情况
        playIv.setVisibility(View.GONE);
        coverRl.setVisibility(View.GONE);
        textLl.setVisibility(View.GONE);
        // Hides the divider only under the last row; with 5 items, position 4 has no divider.
        divideView.setVisibility(position == getDataList().size() - 1 ? View.GONE : View.VISIBLE);
        commentReplyTv.setVisibility(adapterType == 1 ? View.VISIBLE : View.GONE);
        //如果是送谢谢，需设置样式
        if (tidingEntity.isThank()) {
            sendThanksTv.setText("聊一聊");
            sendThanksTv.setTextColor(Color.parseColor("#1E1E1E"));
            sendThanksTv.setBackgroundResource(R.drawable.shape_stroke_1e1e1e_r);
        } else {
            sendThanksTv.setText("礼貌回谢");
            sendThanksTv.setTextColor(Color.parseColor("#FFFFFF"));
            sendThanksTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
        }

        sendThanksTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPraiseDynamicClickListener!=null){
                    // Chooses the code for the listener. Thanked entities send TYPE_CHAT (2);
                    // otherwise the comment style sends TYPE_SEND_FLOWER (3) and the praise style
                    // sends TYPE_THANKS (1). The position is the one captured when the row was
                    // bound.
                    if (tidingEntity.isThank()) {
                        onPraiseDynamicClickListener.onPraiseDynamicClick(TYPE_CHAT, position);
                    } else if (adapterType ==TYPE_COMMENT) {
                        onPraiseDynamicClickListener.onPraiseDynamicClick(TYPE_SEND_FLOWER, position);
                    } else {
                        onPraiseDynamicClickListener.onPraiseDynamicClick(TYPE_THANKS, position);
                    }
                }
            }
        });

        //点击回复
        commentReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying needs the related post. The click is logged as an analytics event, then
                // the post detail opens with the comment, reply and parent-comment ids and the
                // sender as the reply target, all passed as strings.
                if (tidingEntity.getWorkJson() != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_comment_hf_click");
                    ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                            .withString("dynamic_id", String.valueOf(tidingEntity.getWorkJson().getId()))
                            .withString("commentId", String.valueOf(tidingEntity.getComment_id()))
                            .withString("replyId", String.valueOf(tidingEntity.getReply_id()))
                            .withString("commentsId", String.valueOf(tidingEntity.getBelong_comment_id()))
                            .withString("replyUid", String.valueOf(tidingEntity.getUid()))
                            .withString("replyNickName", tidingEntity.getUid_nickname())
                            .navigation(mContext);
                }
            }
        });


        // Plays the sender's voice clip on a tap on voiceLl, animating voiceIv while it plays. The
        // duration label shows getAudioTime as a plain number.
        if(!TextUtils.isEmpty(tidingEntity.getAudioUrl())){//回复时使用语音，播放语音
            voiceLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayerManager.getInstance().playRecorder(voiceIv, R.drawable.audio_voice_anim,tidingEntity.getAudioUrl(),null);
                }
            });
            voiceDurationTv.setText(String.valueOf(tidingEntity.getAudioTime()));
        }

        //回复过的评论

        final TidingEntity.CommentJsonBean commentJson = tidingEntity.getCommentJson();
        // The quoted comment row appears only in the praise style (adapterType 0) and only when a
        // quoted comment exists.
        if(commentJson==null){
            replyCommentLl.setVisibility(View.GONE);
        }else if(this.adapterType==0){//如果不是评论页面,回复内容为评论的内容评论内容,需要展示出来回复内容
            replyCommentLl.setVisibility(View.VISIBLE);
            // Comment status 2 replaces the quote with a deleted notice and hides its voice
            // control.
            if (commentJson.getCommentStatus()==2){
                replyCommentTv.setText("该内容已被删除");
                replyVoiceLl.setVisibility(View.GONE);
            }else{
                if(!TextUtils.isEmpty(commentJson.getAudioUrl())){
                    replyVoiceLl.setVisibility(View.VISIBLE);
                    // With a voice quote the text is only "@nickname:", and only when both this
                    // item's content and the quoted nickname are non-empty; otherwise
                    // replyCommentTv is cleared.
                    if (!TextUtils.isEmpty(tidingEntity.getContent())&&!TextUtils.isEmpty(  commentJson.getUid_nickname())){
                        replyCommentTv.setText(String.format("@%s:",commentJson.getUid_nickname()));
                    } else {
                        replyCommentTv.setText("");
                    }
                    replyVoiceDurationTv.setText(String.valueOf(commentJson.getAudioTime()));
                    replyVoiceIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundPlayerManager.getInstance().playRecorder( replyVoiceIv, R.drawable.audio_voice_anim,commentJson.getAudioUrl(),null);
                        }
                    });
                }else {
                    replyVoiceLl.setVisibility(View.GONE);
                    // A text quote needs both the content and the nickname. For example, nickname
                    // "A" with content "hi" shows "@A:hi"; if either is empty, the whole quote row
                    // is hidden.
                    if (TextUtils.isEmpty(commentJson.getContent())||TextUtils.isEmpty(commentJson.getUid_nickname())) {
                        replyCommentLl.setVisibility(View.GONE);
                    } else {
                        replyCommentTv.setText(String.format("@%s:%s", commentJson.getUid_nickname(), commentJson.getContent()));
                    }
                }
            }
        }else{
            replyCommentLl.setVisibility(View.GONE);
        }

        // The avatar is built from the VIP flag, avatar URL, decoration and status through the
        // view's builder chain; build() applies them.
        avatarIv
                .with()
                .setShowVip(tidingEntity.getIsShow())
                .setAvatar(tidingEntity.getAvatar())
                .setDecoration(tidingEntity.getAvatarDecoration())
                .setAvatarStatus(tidingEntity.getAvatarStatus())
                .build();
        nickNameTv.setText(tidingEntity.getUid_nickname());
        // Tapping the avatar opens the sender's profile by uid.
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到用户详情
                ActivityConTroller.toUserDetail(mContext,String.valueOf( tidingEntity.getUid()));
            }
        });



        // Voice comments hide the text line and show only the voice block. When getReply_nickname
        // is set, the block's caption also carries the text content; otherwise it is the fixed
        // "评论了我的动态：" prefix.
        if (!TextUtils.isEmpty(tidingEntity.getAudioUrl())) {//如果有语音评论内容，只展示语音评论的内容
            dynamicContentTv.setVisibility(View.GONE);
            voiceCommentLl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tidingEntity.getReply_nickname())) {
                voiceCommentTextTv.setText(String.format("回复了我的评论：%s", tidingEntity.getContent()));
            } else {
                voiceCommentTextTv.setText("评论了我的动态：");
            }
        } else {//其他情况展示动态评论的内容
            dynamicContentTv.setVisibility(View.VISIBLE);
            voiceCommentLl.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tidingEntity.getContentLabel())) {
                String stringText = tidingEntity.getContentLabel();
                // The gift image is placed where the first "<span" starts. It is used only when
                // that tag is after index 0 and a gift URL exists, so a label starting with
                // "<span" falls back to plain formatting.
                int textFlag = stringText.indexOf("<span");
                boolean haveGift = textFlag > 0 && !TextUtils.isEmpty(tidingEntity.getGiftUrl());//是否包含有礼物图片
                if (!TextUtils.isEmpty(tidingEntity.getReply_nickname())) {//回复了我的评论
                    if (haveGift) {
                        SpannableStringBuilder spannableString = new SpannableStringBuilder();
                        // Splits the label at the tag, e.g. "nice<span…>" becomes "nice" and
                        // "<span…>". Each half is rendered from HTML on its own, with the
                        // 5-character "<img>" placeholder between them.
                        String preText = stringText.substring(0, textFlag);
                        String endText = stringText.substring(textFlag);
                        spannableString.append("回复了我的评论：");
                        spannableString.append(HtmlUtil.fromHtml(preText));
                        // beginPoint is the length after the prefix and the first half. For
                        // example, the 8-character prefix plus a 4-character "nice" gives 12, so
                        // the span covers 12 to 17, exactly the "<img>" placeholder.
                        int beginPoint = spannableString.length();
                        spannableString.append("<img>");
                        spannableString.append(HtmlUtil.fromHtml(endText));
                        // The gift image is scaled to a 24dp square and loaded from getGiftUrl
                        // into a span that draws in place of the placeholder.
                        int giftImgSize = DensityUtil.dip2px(mContext, 24f);

                        spannableString.setSpan(
                                new URLImageSpan
                                        .Builder()
                                        .url(tidingEntity.getGiftUrl())
                                        .override(giftImgSize, giftImgSize)
                                        .build(dynamicContentTv),
                                beginPoint, beginPoint + 5,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        dynamicContentTv.setText(spannableString, TextView.BufferType.SPANNABLE);
                    } else {
                        // String.format turns the rendered HTML into a plain String, so only its
                        // text is shown after the prefix.
                        dynamicContentTv.setText(String.format("回复了我的评论：%s", HtmlUtil.fromHtml(stringText)));
                    }
                } else {//评论了我的动态
                    if (this.adapterType== TYPE_COMMENT) {
                        if (haveGift) {
                            SpannableStringBuilder spannableString = new SpannableStringBuilder();
                            String preText = stringText.substring(0, textFlag);
                            String endText = stringText.substring(textFlag);
                            spannableString.append("评论了我的动态：");
                            spannableString.append(HtmlUtil.fromHtml(preText));
                            int beginPoint = spannableString.length();
                            spannableString.append("<img>");
                            spannableString.append(HtmlUtil.fromHtml(endText));

                            int giftImgSize = DensityUtil.dip2px(mContext, 24f);
                            spannableString.setSpan(
                                    new URLImageSpan
                                            .Builder()
                                            .url(tidingEntity.getGiftUrl())
                                            .override(giftImgSize, giftImgSize)
                                            .build(dynamicContentTv),
                                    beginPoint, beginPoint + 5,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            dynamicContentTv.setText(spannableString, TextView.BufferType.SPANNABLE);
                        } else {
                            dynamicContentTv.setText(String.format("评论了我的动态：%s", HtmlUtil.fromHtml(stringText)));
                        }
                    } else {
                        // Outside the comment style, a non-reply reads as "<label>,和他/她聊聊". Gender
                        // 1 picks "他" and any other value picks "她".
                        dynamicContentTv.setText(String.format("%s,和%s聊聊", HtmlUtil.fromHtml(stringText), tidingEntity.getGender() == 1 ? "他" : "她"));
                    }
                }
            } else {
                dynamicContentTv.setText("");
            }
        }
        // Tags 1, 2 and 3 map to the three labels below. Zero or a negative value hides the label.
        if (tidingEntity.getTag() > 0) {
            markTv.setVisibility(View.VISIBLE);
            switch (tidingEntity.getTag()) {
                case 1: {
                    markTv.setText("曾经聊天");
                    break;
                }
                case 2: {
                    markTv.setText("关注了你");
                    break;
                }
                case 3: {
                    markTv.setText("属相相合");
                    break;
                }
            }
        } else {
            markTv.setVisibility(View.GONE);
        }
        timeTv.setText(tidingEntity.getTime());

        //评论图片的处理
        if(!TextUtils.isEmpty(tidingEntity.getImgUrl())){
            commentImgIv.setVisibility(View.VISIBLE);
            // The thumbnail box is sized from the width and height parsed out of the image URL.
            // Square images get 54×54dp, wider images 70×54dp, and all others keep the 54×70dp
            // default; for example, 800×600 gives 70 wide and 54 tall.
            int [] imageSize=GalleryUtil.parseImageSizeFromUrl(tidingEntity.getImgUrl());
            int imgWidth=imageSize[0];
            int imgHeight=imageSize[1];

            int smallSize=DensityUtil.dip2px(mContext,54);
            int bigSize=DensityUtil.dip2px(mContext,70);

            int finalWidth=smallSize;
            int finalHeight=bigSize;
            if(imgWidth==imgHeight){//正方形
                finalWidth=smallSize;
                finalHeight=smallSize;
            }else if(imgWidth>imgHeight){//横向
                finalWidth=bigSize;
                finalHeight=smallSize;
            }
            ViewGroup.LayoutParams layoutParams = commentImgIv.getLayoutParams();
            layoutParams.width=finalWidth;
            layoutParams.height=finalHeight;
            commentImgIv.setLayoutParams(layoutParams);

            GlideMediaUtil.loadIcon(mContext,tidingEntity.getImgUrl(),commentImgIv);
            // Tapping opens a single-image preview with extra controls turned off. The sender's
            // nickname goes in the preview item and its id is empty.
            commentImgIv.setOnClickListener(v -> {//点击可放大预览
                List<PreviewBean> previewBeans=new ArrayList<>();
                PreviewBean previewBean=new PreviewBean("",tidingEntity.getImgUrl(),null,tidingEntity.getUid_nickname());
                previewBeans.add(previewBean);
                ARouter.getInstance().build("/gallery/PreviewActivity")
                        .withSerializable("photo_datas", (Serializable) previewBeans)
                        .withBoolean("MORE", false)
                        .withBoolean("photoWall", false)
                        .withBoolean("hasPraise",false)
                        .withBoolean("hideAllExceptImage",true)
                        .navigation(mContext);

            });
        }else{
            commentImgIv.setVisibility(View.GONE);
        }

        // The attachment kinds are checked in order work, photo, health; the first non-null wins.
        // When none is present the click listener on itemView is cleared.
        if (tidingEntity.getWorkJson() != null) {//说明是动态
            final TidingEntity.WorkJsonBean workJson = tidingEntity.getWorkJson();
            // The play icon overlay is shown only for work type 3.
            playIv.setVisibility(workJson.getType() == 3 ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A positive work id opens the post detail. Otherwise a non-empty URL opens
                    // the message detail, and with neither the tap does nothing.
                    if (workJson.getId() > 0) {
                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", String.valueOf(workJson.getId())).navigation(mContext);
                        return;
                    }
                    if (!TextUtils.isEmpty(workJson.getUrl())) {
                        MessageUtils.openMessageDetail(mContext, "", workJson.getUrl());
                    }
                }
            });
            // A positive forward id makes the row text-only. Status 2 shows the deleted notice;
            // otherwise the post content is shown, or "转发动态" when it is empty.
            if (workJson.getForwardId() > 0) {//是转发动态，展示文字内容
                coverRl.setVisibility(View.GONE);
                textLl.setVisibility(View.VISIBLE);
                if (workJson.getWorkStatus() == 2) {//动态已删除
                    dynamicTextTv.setText("该内容已被删除");
                } else if (workJson.getForward() == null || workJson.getForward().getWorks() == null) {
                    if (TextUtils.isEmpty(workJson.getContent())) {
                        dynamicTextTv.setText("转发动态");
                    } else {
                        dynamicTextTv.setText(workJson.getContent());
                    }
                } else {
                    if (TextUtils.isEmpty(workJson.getContent())) {
                        dynamicTextTv.setText("转发动态");
                    } else {
                        dynamicTextTv.setText(workJson.getContent());
                    }
                }
            } else if (workJson.getType() == 5) {//分享，展示图片和文字
                textLl.setVisibility(View.GONE);
                if (workJson.getAttachment() != null) {
                    coverRl.setVisibility(View.VISIBLE);
                    TidingEntity.WorkJsonBean.AttachmentBean attachment = workJson.getAttachment();
                    if (attachment.getAnnexType() == 6) {
                        //音乐
                        if (!TextUtils.isEmpty(attachment.getAuthor())) {
                            //歌手
                            GlideMediaUtil.loadIcon(mContext, attachment.getCoverUrl(), coverIv);
                        } else {
                            GlideMediaUtil.loadIcon(mContext, R.mipmap.music_default_img, coverIv);
                        }
                    } else if (attachment.getAnnexType() == 5) {
                        GlideMediaUtil.loadIcon(mContext, R.drawable.icon_share_logo, coverIv);
                    } else {
                        if (!TextUtils.isEmpty(attachment.getCoverUrl())) {
                            GlideMediaUtil.loadIcon(mContext, attachment.getCoverUrl(), coverIv);
                        }
                    }
                } else {
                    coverRl.setVisibility(View.GONE);
                }
            } else {
                TidingEntity.WorkJsonBean.AttachmentBean attachment = workJson.getAttachment();
                if (workJson.getWorkStatus() == 2) {
                    coverRl.setVisibility(View.GONE);
                    textLl.setVisibility(View.VISIBLE);
                    dynamicTextTv.setText("该内容已被删除");
                } else {
                    // With no content, the bracketed placeholder from getDefaultTag is used only
                    // when the title is also empty. A non-empty title leaves the text blank.
                    if (TextUtils.isEmpty(workJson.getContent())) {
                        if (TextUtils.isEmpty(workJson.getTitle())) {
                            dynamicTextTv.setText(getDefaultTag(workJson.getType()));
                        } else {
                            dynamicTextTv.setText("");
                        }
                    } else {
                        dynamicTextTv.setText(workJson.getContent());
                    }
                    // Content without an attachment shows text only. No content and no attachment
                    // shows neither. Any attachment shows the cover instead of the text.
                    if (!TextUtils.isEmpty(workJson.getContent()) && attachment == null) {
                        coverRl.setVisibility(View.GONE);
                        textLl.setVisibility(View.VISIBLE);
                    } else {
                        if (attachment == null) {
                            coverRl.setVisibility(View.GONE);
                            textLl.setVisibility(View.GONE);
                        } else {
                            coverRl.setVisibility(View.VISIBLE);
                            textLl.setVisibility(View.GONE);
                            if (workJson.getType() == 7) {
                                coverIv.setImageResource(R.mipmap.voice_default_img);
                            } else {
                                // The cover URL falls back to the base URL when empty. Types 8 and
                                // 9 use the article placeholder and other types use the generic
                                // icon.
                                GlideMediaUtil.loadIcon(mContext, TextUtils.isEmpty(attachment.getCoverUrl()) ? attachment.getBaseUrl() : attachment.getCoverUrl(), workJson.getType() == 8 || workJson.getType() == 9 ? R.mipmap.article_default_img : R.mipmap.default_icon, coverIv);
                            }
                        }

                    }
                }
            }
        } else if (tidingEntity.getPhotoJson() != null) {//照片
            final TidingEntity.PhotoJson photoJson = tidingEntity.getPhotoJson();
            textLl.setVisibility(View.GONE);
            coverRl.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, photoJson.getUrl(), coverIv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A positive isDel blocks the preview with a toast. Otherwise the photo opens
                    // by its id with the MORE, photoWall and hasPraise options on.
                    if (photoJson.getIsDel() > 0) {
                        AppToast.showCustomText1(mContext, "该照片已被删除，无法查看哦~");
                        return;
                    }

                    List<PreviewBean> previewBeans = new ArrayList<>();
                    PreviewBean previewBean = new PreviewBean(String.valueOf(photoJson.getId()), photoJson.getUrl(), null, "");
                    previewBeans.add(previewBean);
                    ARouter.getInstance().build("/gallery/PreviewActivity")
                            .withSerializable("photo_datas", (Serializable) previewBeans)
                            .withBoolean("MORE", true)
                            .withBoolean("photoWall", true)
                            .withBoolean("hasPraise", true)
                            .navigation(mContext);
                }
            });
        } else if (tidingEntity.getHealthJson() != null) {//健康
            // Health rows show the current user's avatar from UserConfig, not an image from the
            // entity.
            String userHead = UserConfig.getInstance().getAvatar();

            final TidingEntity.HealthJson healthJson = tidingEntity.getHealthJson();
            textLl.setVisibility(View.GONE);
            coverRl.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, userHead, coverIv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A positive isDel shows a toast instead of opening the steps ranking screen.
                    if (healthJson.getIsDel() > 0) {
                        AppToast.showCustomText1(mContext, "该内容已被删除，无法查看哦~");
                        return;
                    }
                    ARouter.getInstance().build("/app/StepsRankingActivity").navigation(mContext);
                }
            });
        } else {
            // Clears a listener a reused holder may still carry from an earlier row.
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * The new type applies only when rows are next bound; nothing here refreshes the list.
     */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    /**
     * Maps a work type to a bracketed placeholder: 1, 3, 4, 5 and 7 have labels, and any other
     * type yields an empty string.
     */
    private String getDefaultTag(int type) {
        String tag = "";
        switch (type) {
            case 3:
            case 4: {
                tag = "[视频]";
                break;
            }
            case 7: {
                tag = "[语音]";
                break;
            }
            case 5: {
                tag = "[链接]";
                break;
            }
            case 1: {
                tag = "[图片]";
                break;
            }
        }
        return tag;
    }

    public void setOnPraiseDynamicClickListener(OnPraiseDynamicClickListener onPraiseDynamicClickListener) {
        this.onPraiseDynamicClickListener = onPraiseDynamicClickListener;
    }

    /**
     * Callback for the action button. type is TYPE_THANKS, TYPE_CHAT or TYPE_SEND_FLOWER, and
     * position is the adapter position captured at bind time.
     */
    public interface OnPraiseDynamicClickListener {

        void onPraiseDynamicClick(int type, int position);
    }

}
