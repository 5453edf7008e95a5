/*
 * Fills one notification row, a like or a comment on the user's content, from a TidingEntity. The
 * header, name, time, reply text, voice clip and gift icon come first, followed by the quoted
 * original comment. One card layout is then inflated into fl_container, chosen by which payload
 * the entity carries: a work, a photo-wall photo, a health/steps record, or, if none, an upgrade
 * prompt. The type field (0 or 1) and the isHotReview flag select optional pieces such as the
 * send-gift and reply buttons. Like and comment taps are handed to the host through
 * OnHotReviewListener, while other taps navigate directly with ARouter.
 */
package com.eltaria.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.message.entity.TidingEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;

/**
 * Holders are recycled, so each bind sets visibility, text and listeners explicitly for the views
 * it touches rather than relying on layout defaults.
 */
public class TidingAdapter extends ListBaseAdapter<TidingEntity> {

    /**
     * The bind logic compares type against the literals 0 and 1 rather than these constants, so
     * changing their values would not change behaviour there.
     */
    public static final int TYPE_COMMENT = 1;
    /**
     * This is the default used by the one-argument constructor; with it, the send-gift button can
     * show and the reply button never does.
     */
    public static final int TYPE_PRAISE = 0;

    private final LayoutInflater inflater;
    /**
     * It is fixed at construction and has no setter, so a list showing the other message kind
     * needs a new adapter.
     */
    private int type;//消息类型  TYPE_PRAISE：点赞  TYPE_COMMENT：评论
    /**
     * When true, the hot-review bar is shown, the send-gift button is always hidden, and content
     * taps record an extra analytics event before opening the detail page.
     */
    private boolean isHotReview = false;
    /**
     * This may stay null; the like and comment clicks check it and do nothing when it is unset.
     */
    private OnHotReviewListener onHotReviewCallBack;

    public TidingAdapter(Context context) {
        // Passes 0, which equals TYPE_PRAISE.
        this(context, 0);
    }

    public TidingAdapter(Context context, int type) {
        super(context);
        this.type = type;
        // This inflater is kept because every bind inflates a fresh card into fl_container.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_tiding;
    }

    public void setHotReview(boolean isHotReview) {
        // The flag is read only during binding, so rows already on screen change only after they
        // are rebound, for example after a notify call.
        this.isHotReview = isHotReview;
    }

    public void setOnHotReviewCallBack(OnHotReviewListener onHotReviewCallBack) {
        this.onHotReviewCallBack = onHotReviewCallBack;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The position must be within mDataList; nothing here guards the index.
        TidingEntity entity = mDataList.get(position);
        // This is the quoted comment, and it may be null, in which case the whole ll_content block
        // below is hidden.
        TidingEntity.CommentJsonBean just = entity.getCommentJson();

        UserHeaderView headerView = holder.getView(R.id.headerView);
        ConstraintLayout hotReviewCl = holder.getView(R.id.hotReviewCl);
        hotReviewCl.setVisibility(isHotReview ? View.VISIBLE : View.GONE);
        LinearLayout likeLayout = holder.getView(R.id.likeLl);
        ImageView likeIv = holder.getView(R.id.likeIv);
        LinearLayout commentLayout = holder.getView(R.id.commentLl);
        // The icon reflects isPraise at bind time; the listener receives likeIv so the host can
        // flip the icon without a rebind.
        likeIv.setImageResource(entity.isPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHotReviewCallBack != null) {
                    onHotReviewCallBack.onLikeListener(entity, likeIv);
                }
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHotReviewCallBack != null) {
                    onHotReviewCallBack.onCommentListener(entity);
                }
            }
        });

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toUserDetail(mContext, String.valueOf(entity.getUid()));
            }
        });

        VipNickTextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);

        // The builder is fed the entity's VIP flag, avatar, decoration and avatar status and
        // applies them only on build().
        headerView.with()
                .setShowVip(entity.getIsShow())
                .setAvatar(entity.getAvatar())
                .setDecoration(entity.getAvatarDecoration())
                .setAvatarStatus(entity.getAvatarStatus())
                .build();

        tvName.setText(entity.getUid_nickname());
        // The uid is passed as a string, built by concatenating the numeric uid with an empty
        // string.
        tvName.setShowVipColor(entity.getVipNicknameColor()).setUid(entity.getUid() + "").build();
        // Badge choice: entity type 1 gives icon_mvp, 2 gives icon_v, and anything else passes 0,
        // which also clears a badge left by a recycled row.
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, entity.getType() == 1 ? R.mipmap.icon_mvp :
                entity.getType() == 2 ? R.mipmap.icon_v : 0, 0);

        tvTime.setText(entity.getTime());

        //通知内容
        TextView tvTitle = holder.getView(R.id.tv_title);
        LinearLayout llVoice = holder.getView(R.id.ll_voice);
        // The title is hidden only when both the reply nickname and the content are empty; if
        // either is present it shows.
        tvTitle.setVisibility(TextUtils.isEmpty(entity.getReply_nickname()) &&
                TextUtils.isEmpty(entity.getContent()) ? View.GONE : View.VISIBLE);
        llVoice.setVisibility(!TextUtils.isEmpty(entity.getAudioUrl()) ? View.VISIBLE : View.GONE);

        // The HTML string is built in two optional parts; e.g. reply nickname "Ann" and content
        // "hi" give "回复 <font color='#47679A'>@Ann</font> ： hi", rendered with a blue @Ann.
        StringBuilder title = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getReply_nickname())) {
            title.append("回复").append(" <font color='#47679A'>@")
                    .append(entity.getReply_nickname()).append("</font> ").append("：");
        }
        if (!TextUtils.isEmpty(entity.getContent())) {
            title.append(" ").append(entity.getContent());
        }
        tvTitle.setText(Html.fromHtml(title.toString()));

        // The click listener is set only when there is an audio URL; otherwise llVoice is already
        // GONE, so a stale listener from a recycled row cannot be tapped.
        if (!TextUtils.isEmpty(entity.getAudioUrl())) {
            ImageView ivVoice = holder.getView(R.id.iv_voice);
            TextView tvVoiceDuration = holder.getView(R.id.tv_voice_duration);

            llVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback goes through the shared SoundPlayerManager instance, which animates
                    // ivVoice with audio_voice_anim while playing this URL.
                    SoundPlayerManager.getInstance().playRecorder(ivVoice, R.drawable.audio_voice_anim,
                            entity.getAudioUrl(), null);

                }
            });
            // The duration is shown as the raw audio time followed by a double-prime mark, e.g. 12
            // becomes 12″.
            tvVoiceDuration.setText(entity.getAudioTime() + "″");
        }

        ImageView ivTitleGift = holder.getView(R.id.ivTitleGift);
        // A gift icon is shown only when a gift URL exists, and is loaded with default_icon as the
        // placeholder.
        if (TextUtils.isEmpty(entity.getGiftUrl())) {
            ivTitleGift.setVisibility(View.GONE);
        } else {
            ivTitleGift.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, entity.getGiftUrl(), R.mipmap.default_icon, ivTitleGift);
        }

        //通知内容回复
        LinearLayout llContent = holder.getView(R.id.ll_content);
        // The quoted comment block appears only when the entity carries commentJson.
        if (just == null) {
            llContent.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.VISIBLE);
            TextView tvContent = holder.getView(R.id.tv_content);

            LinearLayout llVoiceContent = holder.getView(R.id.ll_content_voice);

            // Comment status 2 replaces the whole quote with the "deleted" notice and hides its
            // voice clip; the gift icon is not touched in this branch.
            if (just.getCommentStatus() == 2) {
                tvContent.setText("该评论已被删除");
                llVoiceContent.setVisibility(View.GONE);
            } else {
                llVoiceContent.setVisibility(!TextUtils.isEmpty(just.getAudioUrl()) ? View.VISIBLE : View.GONE);

                StringBuilder content = new StringBuilder();
                // The quote always starts with the author; e.g. author "Bo", reply target "Cy" and
                // content "ok" produce "@Bo 回复 @Cy ： ok", with both names in blue.
                content.append(" <font color='#47679A'>@")
                        .append(just.getUid_nickname()).append("</font> ");

                if (!TextUtils.isEmpty(just.getReply_nickname())) {
                    content.append("回复").append(" <font color='#47679A'>@")
                            .append(just.getReply_nickname()).append("</font> ");
                }

                // The colon is appended even when the content is empty, so an audio-only quote
                // reads "@Bo ：".
                content.append("：");

                if (!TextUtils.isEmpty(just.getContent())) {
                    content.append(" ").append(just.getContent());
                }

                tvContent.setText(Html.fromHtml(content.toString()));

                if (!TextUtils.isEmpty(just.getAudioUrl())) {
                    ImageView ivContentVoice = holder.getView(R.id.iv_content_voice);
                    TextView tvContentVoiceDuration = holder.getView(R.id.tv_content_voice_duration);

                    // As with the top-level voice, this listener is only attached when the quote
                    // has audio, and the container is hidden otherwise.
                    llVoiceContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundPlayerManager.getInstance().playRecorder(ivContentVoice, R.drawable.audio_voice_anim,
                                    just.getAudioUrl(), null);

                        }
                    });
                    tvContentVoiceDuration.setText(just.getAudioTime() + "″");
                }

                ImageView ivContentGift = holder.getView(R.id.ivContentGift);
                if (TextUtils.isEmpty(just.getGiftUrl())) {
                    ivContentGift.setVisibility(View.GONE);
                } else {
                    ivContentGift.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, just.getGiftUrl(), R.mipmap.default_icon, ivContentGift);
                }
            }
        }

        FrameLayout flContainer = holder.getView(R.id.fl_container);
        // Each card branch below inflates with attachToRoot true, adding a child, so the previous
        // bind's card must be removed first or cards would pile up in recycled rows.
        flContainer.removeAllViews();
        View tvSendGift = holder.getView(R.id.tv_send_gift);
        // The gift button appears only when all three hold: praise-type list (type 0), the sender
        // is not the logged-in user (uids compared as strings), and not hot-review mode.
        if (type == 0 && !TextUtils
                .equals(UserConfig.getInstance().getUid(), String.valueOf(entity.getUid())) &&
                !isHotReview) {
            tvSendGift.setVisibility(View.VISIBLE);
            tvSendGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An analytics event is recorded before the gift dialog opens for the sender's
                    // uid and nickname.
                    MobAgentUtils.addAgent(mContext, "xqd_chat_like_gift");
                    new GiftManager.Builder()
                            .with(mContext)
                            .setUid(String.valueOf(entity.getUid()))
                            .setNickName(entity.getUid_nickname())
                            .setSource(101, "0", "")
                            .showGiftDialog();
                }
            });
        } else {
            tvSendGift.setVisibility(View.GONE);
        }

        final View tvToReply = holder.getView(R.id.tv_to_reply);
        // The reply shortcut is hidden by default and re-shown only inside the work branch when
        // type is 1, so rows without a work never show it.
        tvToReply.setVisibility(View.GONE);
        //点击内容
        if (entity.getWorkJson() != null) {
            final TidingEntity.WorkJsonBean work = entity.getWorkJson();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A positive work id opens the dynamic detail page; otherwise a non-empty URL
                    // opens the message detail; if neither holds, the tap does nothing.
                    if (work.getId() > 0) {
                        if (isHotReview) {
                            MobAgentUtils.addAgent(mContext, "xqd_community_ranklist_hotcomm_content");
                        }
                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                .withString("dynamic_id", String.valueOf(work.getId()))
                                .navigation(mContext);
                    } else if (!TextUtils.isEmpty(work.getUrl())) {
                        MessageUtils.openMessageDetail(mContext, "", work.getUrl());
                    }
                }
            });

            tvToReply.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            tvToReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_chat_comment_reply");
                    // All ids are sent as strings, and entity.getUid() becomes replyUid, so the
                    // detail page can open directly in reply mode targeting the notification's
                    // sender.
                    ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                            .withString("dynamic_id", String.valueOf(work.getId()))
                            .withString("commentId", String.valueOf(entity.getComment_id()))
                            .withString("replyId", String.valueOf(entity.getReply_id()))
                            .withString("commentsId", String.valueOf(entity.getBelong_comment_id()))
                            .withString("replyUid", String.valueOf(entity.getUid()))
                            .withString("replyNickName", entity.getUid_nickname())
                            .navigation(mContext);
                }
            });

            //转发的内容
            if (work.getForwardId() > 0) {
                TidingEntity.WorkJsonBean.ForwardBean forward = work.getForward();
                View view = inflater.inflate(R.layout.layout_item_tiding_dynamic_transmit, flContainer, true);
                TextView tvDynamicName = view.findViewById(R.id.tv_dynamic_name);
                TextView tvDynamicTitle = view.findViewById(R.id.tv_dynamic_title);
                TextView tvDynamicContent = view.findViewById(R.id.tv_dynamic_content);
                // The forwarded card shows only the author name and a "forwarded" title, so the
                // content, play icon and attachment block of the shared layout are hidden.
                tvDynamicContent.setVisibility(View.GONE);
                view.findViewById(R.id.iv_play).setVisibility(View.GONE);
                view.findViewById(R.id.ll_dynamic_transmit).setVisibility(View.GONE);

                // The name colour depends on the VIP nickname flag: 1 gives orange (#FF7A00), any
                // other value gives blue (#47679A). The same rule is used for every work card
                // below.
                SpanBean span0 = new SpanBean("@" + work.getWorkNickname(),
                        Color.parseColor(work.getVipNicknameColor() == 1 ? "#FF7A00" : "#47679A"));
                tvDynamicName.setText(SpanUtil.convertTo(span0));

                // The title line shows only when both the forward record and its original work are
                // present.
                if (forward == null || forward.getWorks() == null) {
                    tvDynamicTitle.setVisibility(View.GONE);
                } else {
                    tvDynamicTitle.setVisibility(View.VISIBLE);
                    tvDynamicTitle.setText("转发动态//");
                    // Work status 2 marks deleted content; the row click is cleared so tapping
                    // does nothing, and the notice is appended after the "转发动态//" prefix.
                    if (work.getWorkStatus() == 2) {
                        holder.itemView.setOnClickListener(null);
                        tvDynamicTitle.append("该内容已被删除");
                    } else {
                        SpanBean span1 = new SpanBean("@" + forward.getWorks().getNickname(),
                                Color.parseColor(work.getVipNicknameColor() == 1 ? "#FF7A00" : "#47679A"));
                        tvDynamicTitle.append(SpanUtil.convertTo(span1));
                    }
                }
            } else if (work.getType() == 5) {
                TidingEntity.WorkJsonBean.AttachmentBean attachment = work.getAttachment();
                // This returns from the whole bind with fl_container left empty, but the row click
                // set above stays active.
                if (attachment == null) return;
                View view = inflater.inflate(R.layout.layout_item_tiding_dynamic_transmit, flContainer, true);
                TextView tvDynamicName = view.findViewById(R.id.tv_dynamic_name);
                TextView tvDynamicTitle = view.findViewById(R.id.tv_dynamic_title);
                TextView tvDynamicContent = view.findViewById(R.id.tv_dynamic_content);
                ImageView rrivCover = view.findViewById(R.id.rriv_cover);
                View ivPlay = view.findViewById(R.id.iv_play);
                TextView tvDynamicTransmitTitle = view.findViewById(R.id.tv_dynamic_transmit_title);
                TextView tvDynamicTransmitContent = view.findViewById(R.id.tv_dynamic_transmit_content);
                View llDynamicTransmit = view.findViewById(R.id.ll_dynamic_transmit);

                SpanBean span0 = new SpanBean("@" + work.getWorkNickname(),
                        Color.parseColor(work.getVipNicknameColor() == 1 ? "#FF7A00" : "#47679A"));
                tvDynamicName.setText(SpanUtil.convertTo(span0));

                // For deleted content, only the author name and the deleted notice remain; the
                // title and attachment block are hidden.
                if (work.getWorkStatus() == 2) {
                    holder.itemView.setOnClickListener(null);
                    tvDynamicContent.setText("该内容已被删除");
                    tvDynamicTitle.setVisibility(View.GONE);
                    llDynamicTransmit.setVisibility(View.GONE);
                } else {
                    llDynamicTransmit.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(work.getTitle())) {
                        tvDynamicTitle.setVisibility(View.GONE);
                    } else {
                        tvDynamicTitle.setVisibility(View.VISIBLE);
                        tvDynamicTitle.setText(work.getTitle());
                    }

                    if (TextUtils.isEmpty(work.getContent())) {
                        tvDynamicContent.setVisibility(View.GONE);
                    } else {
                        tvDynamicContent.setVisibility(View.VISIBLE);
                        tvDynamicContent.setText(work.getContent());
                    }

                    if (TextUtils.isEmpty(attachment.getAnnexTitle())) {
                        tvDynamicTransmitTitle.setVisibility(View.GONE);
                    } else {
                        tvDynamicTransmitTitle.setVisibility(View.VISIBLE);
                        tvDynamicTransmitTitle.setText(attachment.getAnnexTitle());
                    }

                    // Annex type 6 gets a music mark, a play icon, a cover with a music
                    // placeholder, and the author name, or "未知" when the author is empty.
                    if (attachment.getAnnexType() == 6) {
                        tvDynamicTransmitContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.muisc_mark_img,
                                0);
                        ivPlay.setVisibility(View.VISIBLE);
                        GlideMediaUtil.loadIcon(mContext, attachment.getCoverUrl(), R.mipmap.music_default_img,
                                rrivCover);
                        tvDynamicTransmitContent.setText(TextUtils.isEmpty(attachment.getAuthor()) ? "未知" : attachment.getAuthor());
                    } else {
                        tvDynamicTransmitContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        ivPlay.setVisibility(View.GONE);
                        // Annex type 5 always uses the fixed link image; other annex types load
                        // their cover with the link image as placeholder.
                        if (attachment.getAnnexType() == 5) {
                            rrivCover.setImageResource(R.mipmap.link_default_img);
                        } else {
                            GlideMediaUtil.loadIcon(mContext, attachment.getCoverUrl(), R.mipmap.link_default_img,
                                    rrivCover);
                        }

                        // Fallback order: annex content if set; else an empty string when an annex
                        // title is already shown; else the default tag, which for this type-5
                        // branch is "[链接]".
                        tvDynamicTransmitContent.setText(TextUtils.isEmpty(attachment.getAnnexContent()) ?
                                (TextUtils.isEmpty(attachment.getAnnexTitle()) ?
                                        getDefaultTag(work.getType()) : "") : attachment.getAnnexContent());
                    }
                }
            } else {
                // Every other work type uses the plain dynamic card, with a thumbnail and an
                // optional attachment frame.
                View view = inflater.inflate(R.layout.layout_item_tiding_dynamic, flContainer, true);
                TextView tvDynamicName = view.findViewById(R.id.tv_dynamic_name);
                TextView tvDynamicTitle = view.findViewById(R.id.tv_dynamic_title);
                TextView tvDynamicContent = view.findViewById(R.id.tv_dynamic_content);
                TextView tvWorkFlag = view.findViewById(R.id.tvWorkFlag);
                ImageView rrivDynamic = view.findViewById(R.id.rriv_dynamic_image);
                // The play overlay marks type 3 only.
                view.findViewById(R.id.iv_play_button).setVisibility(work.getType() == 3 ? View.VISIBLE : View.GONE);

                SpanBean span0 = new SpanBean("@" + work.getWorkNickname(),
                        Color.parseColor(work.getVipNicknameColor() == 1 ? "#FF7A00" : "#47679A"));
                tvDynamicName.setText(SpanUtil.convertTo(span0));

                // The flag shows for types 8 and 9 only; 9 is labelled 专栏 and 8 is labelled 文章.
                // For other types the text is set but stays hidden.
                tvWorkFlag.setVisibility(work.getType() == 8 || work.getType() == 9 ? View.VISIBLE : View.GONE);
                tvWorkFlag.setText(work.getType() == 9 ? "专栏" : "文章");
                TidingEntity.WorkJsonBean.AttachmentBean attachment = work.getAttachment();
                // The attachment frame's visibility depends only on the attachment being present,
                // and it is set before the deleted check, so it can stay visible on a deleted
                // work.
                view.findViewById(R.id.fl_attachment).setVisibility(attachment == null ? View.GONE : View.VISIBLE);
                if (work.getWorkStatus() == 2) {
                    holder.itemView.setOnClickListener(null);
                    tvDynamicTitle.setVisibility(View.GONE);
                    tvDynamicContent.setText("该内容已被删除");
                } else {
                    if (TextUtils.isEmpty(work.getTitle())) {
                        tvDynamicTitle.setVisibility(View.GONE);
                    } else {
                        tvDynamicTitle.setVisibility(View.VISIBLE);
                        tvDynamicTitle.setText(work.getTitle());
                    }

                    // This uses the same fallback as the link card; e.g. type 3 with an empty
                    // title and content shows "[视频]", while type 8 with a title but no content
                    // shows an empty line under the title.
                    tvDynamicContent.setText(TextUtils.isEmpty(work.getContent()) ? (TextUtils.isEmpty(work.getTitle()) ? getDefaultTag(work.getType()) : "") : work.getContent());

                    // With no attachment the thumbnail is left untouched; fl_attachment was
                    // already hidden above.
                    if (null == attachment) return;
                    // Type 7 always shows the fixed voice image. Others prefer the cover URL, fall
                    // back to the base URL, and use the article placeholder for types 8 and 9.
                    if (work.getType() == 7) {
                        rrivDynamic.setImageResource(R.mipmap.voice_default_img);
                    } else {
                        GlideMediaUtil.loadIcon(mContext, TextUtils.isEmpty(attachment.getCoverUrl()) ? attachment.getBaseUrl()
                                : attachment.getCoverUrl(), work.getType() == 8 || work.getType() == 9 ? R.mipmap.article_default_img : R.mipmap.default_icon, rrivDynamic);
                    }
                }
            }
        } else if (entity.getPhotoJson() != null) {
            final TidingEntity.PhotoJson photoJson = entity.getPhotoJson();
            View viewPhoto = inflater.inflate(R.layout.layout_item_tiding_photowall, flContainer, true);
            ImageView rrivCover = viewPhoto.findViewById(R.id.rriv_cover);
            TextView tvDynamicTitle = viewPhoto.findViewById(R.id.tv_title);
            TextView tvDynamicContent = viewPhoto.findViewById(R.id.tv_content);

            GlideMediaUtil.loadIcon(mContext, photoJson.getUrl(), rrivCover);
            SpanBean span0 = new SpanBean("@" + photoJson.getNickname(), Color.parseColor("#47679A"));
            tvDynamicTitle.setText(SpanUtil.convertTo(span0));
            // Any isDel value above 0 counts as deleted, both for the text here and for the tap
            // behaviour below.
            tvDynamicContent.setText(photoJson.getIsDel() > 0 ? "该内容已被删除" : "我的照片墙");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoJson.getIsDel() > 0) {
                        AppToast.showCustomText1(mContext, "该照片已被删除，无法查看哦~");
                    } else {
                        // The preview receives a one-item list holding this photo's id and URL,
                        // plus flags for photo-wall mode with praise enabled.
                        ArrayList<PreviewBean> list = new ArrayList<>();
                        PreviewBean bean = new PreviewBean(String.valueOf(photoJson.getId()), photoJson.getUrl(), null, "");
                        list.add(bean);

                        ARouter.getInstance().build("/gallery/PreviewActivity")
                                .withSerializable("photo_datas", list)
                                .withBoolean("MORE", true)
                                .withBoolean("photoWall", true)
                                .withBoolean("hasPraise", true)
                                .navigation(mContext);
                    }
                }
            });
        } else if (entity.getHealthJson() != null) {
            final TidingEntity.HealthJson healthJson = entity.getHealthJson();
            View viewHealth = inflater.inflate(R.layout.layout_item_tiding_step, flContainer, true);
            ImageView rrivCover = viewHealth.findViewById(R.id.rriv_cover);
            TextView tvDynamicTitle = viewHealth.findViewById(R.id.tv_title);
            TextView tvDynamicContent = viewHealth.findViewById(R.id.tv_content);

            GlideMediaUtil.loadIcon(mContext, healthJson.getUrl(), rrivCover);
            SpanBean span0 = new SpanBean("@" + healthJson.getNickname(), Color.parseColor("#47679A"));
            tvDynamicTitle.setText(SpanUtil.convertTo(span0));
            tvDynamicContent.setText(healthJson.getIsDel() > 0 ? "该内容已被删除" : "查看步数排行榜");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (healthJson.getIsDel() > 0) {
                        AppToast.showCustomText1(mContext, "该内容已被删除，无法查看哦~");
                    } else {
                        ARouter.getInstance().build("/app/StepsRankingActivity").navigation(mContext);
                    }
                }
            });
        } else {
            // The fallback card, used when the entity has no work, photo or health payload; a tap
            // opens settings and a toast tells the user to tap "检查更新".
            inflater.inflate(R.layout.layout_item_tiding_to_grade, flContainer, true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/app/SettingRootActivity").navigation(mContext);
                    AppToast.showCustomText1(mContext, "点击 \"检查更新\" 升级");
                }
            });
        }
    }

    /**
     * Maps a work type to a bracketed placeholder that is shown only when both the title and the
     * content are empty. Types 3 and 4 give video, 7 voice, 1 picture and 5 link; any other type
     * returns an empty string.
     */
    private String getDefaultTag(int type) {
        String tag = "";
        switch (type) {
            case 3:
            case 4:
                tag = "[视频]";
                break;
            case 7:
                tag = "[语音]";
                break;
            case 1:
                tag = "[图片]";
                break;
            case 5:
                tag = "[链接]";
                break;
            default:
                break;
        }
        return tag;
    }

    /**
     * Implemented by the host to handle like and comment taps on a row. onLikeListener also
     * receives the row's like icon so the host can update it directly.
     */
    public interface OnHotReviewListener {
        void onCommentListener(TidingEntity bean);

        void onLikeListener(TidingEntity bean, ImageView likeIv);
    }
}
