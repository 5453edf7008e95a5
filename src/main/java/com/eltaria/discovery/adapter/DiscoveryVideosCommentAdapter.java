/*
 * Binds each comment under a discovery post into a recycled row: avatar and nickname (or a mystery
 * identity when the post is anonymous and the commenter is its author), badges, praise and reply
 * counts, and one of three bodies: gift text with an inline gift icon, a playable voice clip, or
 * text with an optional clickable reply prefix. Each row can also show a thumbnail and a nested
 * list of replies. Hosts call setCommentUid, setDynamicUid and setWorkTag before rows are bound,
 * because every bind reads those fields. Taps go to one OnAdapterListener, mostly with positions
 * looked up in the data list at click time. A payload of ACTION_DELETE_COMMENT rebinds only the
 * reply list.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.entity.CommentEntity;
import com.eltaria.common.utils.GalleryUtil;
import com.eltaria.common.utils.UrlUtils;
import com.eltaria.common.utils.spannable.SpannableClickable;
import com.eltaria.common.widget.DiscoveryDynamicCommentView;
import com.eltaria.common.widget.infoflow.CommentListView;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryVideosComment;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.FontUtil;
import com.eltaria.util.URLImageSpan;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are DiscoveryVideosComment.ListBean items read from the base class's mDataList; the nested
 * replies of each item use the same bean type.
 */
public class DiscoveryVideosCommentAdapter extends ListBaseAdapter<DiscoveryVideosComment.ListBean> {

    /**
     * Only one listener is kept; addListener replaces any earlier one, and every click path checks
     * it for null before forwarding.
     */
    private OnAdapterListener mListener;
    /**
     * Time in milliseconds of the last accepted praise tap. It is one field for the whole adapter,
     * so the 500 ms throttle spans all rows, not each row separately.
     */
    private long clickTime;
    /**
     * Starts as an empty string so the equals checks in the reply-prefix logic never compare
     * against null before setCommentUid is called.
     */
    private String commentUid="";
    /**
     * Chooses the editor tag image for comments with attr 1: 4 gives a resized icon, 1, 2 and 3
     * give fixed drawables, any other value hides the tag.
     */
    private int workTag;
    /**
     * Author uid of the post, copied from dynamicEntity; rows whose uid equals it get the author
     * badge, and the gift-return button depends on it.
     */
    private String dynamicUid;
    /**
     * Kept so isUnnamed() can be checked both at bind time and again inside the header click
     * listener.
     */
    private DiscoveryDynamicEntity dynamicEntity;

    public DiscoveryVideosCommentAdapter(Context context) {
        super(context);
    }

    /**
     * Every position reports type 1, which onCreateViewHolder routes to the comment layout unless
     * the base class treats it as a header type.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * 添加可点击的span
     *
     * @param content 点击的内容
     * @param uid     被点击的人
     */
    @NonNull
    private SpannableString setClickableSpan(String content, String uid) {
        // A null content becomes an empty span of length 0, so setSpan below still gets a valid
        // 0..0 range.
        SpannableString clickContent = new SpannableString(content != null ? content : "");

        // The click span covers the whole nickname and colours it with the fixed link colour
        // parsed here.
        clickContent.setSpan(new SpannableClickable(Color.parseColor("#557599")) {
            @Override
            public void onClick(View v) {
                // An empty uid leaves the tap with no effect instead of opening a profile without
                // an id.
                if (TextUtils.isEmpty(uid)) return;
                ActivityConTroller.toUserDetail(mContext, uid);
            }
        }, 0, clickContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return clickContent;
    }

    /**
     * Converts each reply bean into a CommentEntity for the nested view, then wires item and
     * "more" clicks. With null or empty replies the whole nested view is hidden, so a recycled row
     * never shows another comment's replies.
     */
    private void showReplyCommentView(final int position, final DiscoveryVideosComment.ListBean entity,
                                      DiscoveryDynamicCommentView discoveryDynamicCommentView) {
        if (entity.replys != null && entity.replys.list != null && entity.replys.list.size() > 0) {
            discoveryDynamicCommentView.setVisibility(View.VISIBLE);

            // The shown total comes from the server's count, not the list size, so the view can
            // have more replies than it holds in datas.
            int totalCount = entity.replys.total;
            List<CommentEntity> datas = new ArrayList<>();
            CommentEntity commentEntity;
            for (DiscoveryVideosComment.ListBean replyBean : entity.replys.list) {
                commentEntity = new CommentEntity();
                //子评论所要回复的昵称
                commentEntity.setToUidNickname(replyBean.replyNickName);
                //子评论所要回复的uid
                commentEntity.setToUid(replyBean.replyUid);
                commentEntity.setToUidAvatar(replyBean.replyAvatar);
                commentEntity.setUidAvatar(replyBean.avatar);
                commentEntity.setUidNickname(replyBean.nickName);
                commentEntity.setUid(replyBean.uid);
                commentEntity.setCommentId(replyBean.id);
                commentEntity.setAudioUrl(replyBean.audioUrl);
                commentEntity.setAudioTime(replyBean.audioTime);
                commentEntity.setContent(replyBean.content);

                datas.add(commentEntity);
            }
            // The nested view receives the parent comment's uid, not the replier's.
            discoveryDynamicCommentView.setCommentUid(entity.uid);
            discoveryDynamicCommentView.setTotalComment(totalCount);
            discoveryDynamicCommentView.setDatas(datas);
            discoveryDynamicCommentView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int childPosition) {
                    // childPosition indexes entity.replys.list directly, which works because datas
                    // was built from that list one to one and in the same order.
                    List<DiscoveryVideosComment.ListBean> list = entity.replys.list;
                    DiscoveryVideosComment.ListBean bean = list.get(childPosition);
                    String replyUid = bean.uid;
                    // Replies with an empty uid or the uid "0" do not forward a reply action.
                    if (mListener != null && !TextUtils.isEmpty(replyUid) && !"0".equals(replyUid)) {
                        Map<String, String> dataMap = new HashMap<>();
                        // The map keys are what the host reads: comment_id and commentsId of the
                        // reply, dynamicId from the parent's wid, and the reply author's uid and
                        // nickname.
                        dataMap.put("comment_id", list.get(childPosition).id);
                        dataMap.put("commentsId", list.get(childPosition).commentsId);
                        dataMap.put("dynamicId", entity.wid);
                        dataMap.put("rep_uid", replyUid);
                        dataMap.put("rep_nickname", bean.nickName);
                        // Unlike the other callbacks, this passes the position captured at bind
                        // time rather than a fresh lookup.
                        mListener.onReplyCommentClick(view, position, dataMap);
                    }
                }
            });
            // The index is looked up when tapped, so it follows the entity if rows were inserted
            // or removed after this bind.
            discoveryDynamicCommentView.setMoreCommentClickListener(view -> {
                if (mListener != null)
                    mListener.onMoreCommentClick(getDataList().indexOf(entity));
            });
        } else {
            discoveryDynamicCommentView.setVisibility(View.GONE);
        }
    }

    public void addListener(OnAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SuperViewHolder holder;
        // Header types and the 10001 type are built by the base class; all other types inflate
        // layout_item_videos_comment.
        if (isHeaderType(viewType) || viewType == 10001) {
            holder = super.onCreateViewHolder(parent, viewType);
        } else {
            holder = new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_videos_comment, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // A null payload makes the three-argument overload do a full bind.
        onBindItemHolder(holder, position, null);
    }

    /**
     * The uid set here hides the " 回复 " prefix when a comment replies to that user.
     */
    public void setCommentUid(String uid){
        this.commentUid = uid;
    }

    /**
     * Requires a non-null entity, since getUid() is called on it right away; stores both the uid
     * and the entity for later anonymity checks.
     */
    public void setDynamicUid(DiscoveryDynamicEntity dynamicEntity) {
        dynamicUid = dynamicEntity.getUid();
        this.dynamicEntity = dynamicEntity;

    }

    public void setWorkTag(int workTag) {
        this.workTag = workTag;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position, List<Object> payload) {
        // The entity is final so the click listeners created below keep referring to this row's
        // bean.
        final DiscoveryVideosComment.ListBean entity = mDataList.get(position);

        LinearLayout rootLl = holder.getView(R.id.rootLl);
        LinearLayout contentLl = holder.getView(R.id.contentLl);
        TextView dynamicCommentTv = holder.getView(R.id.dynamicCommentTv);
        RelativeLayout voiceRl = holder.getView(R.id.voiceRl);
        RelativeLayout giftCommentView = holder.getView(R.id.giftCommentView);
        ImageView audioPlayIv = holder.getView(R.id.audioPlayIv);
        TextView audioPlayTimeTv = holder.getView(R.id.audioPlayTimeTv);
        LinearLayout praiseLl = holder.getView(R.id.praiseLl);
        LinearLayout commentLl = holder.getView(R.id.commentLl);
        ImageView praiseIv = holder.getView(R.id.praiseIv);
        TextView praiseTv = holder.getView(R.id.praiseTv);
        TextView commentTv = holder.getView(R.id.commentTv);
        ImageView levelIv = holder.getView(R.id.levelIv);
        View authorIv = holder.getView(R.id.authorIv);
        final View topIv = holder.getView(R.id.topIv);
        ImageView firstCommentIv = holder.getView(R.id.firstCommentIv);
        LinearLayout extraInfoLl = holder.getView(R.id.extraInfoLl);
        TextView currentCityTv = holder.getView(R.id.currentCityTv);
        TextView relationTv = holder.getView(R.id.relationTv);
        View editorLl = holder.getView(R.id.editorLl);
        ImageView editorTagIv = holder.getView(R.id.editorTagIv);
        View moreIv = holder.getView(R.id.moreIv);
        LinearLayout userHeaderView = holder.getView(R.id.userHeaderView);
        //二级评论布局
        DiscoveryDynamicCommentView discoveryDynamicCommentView = holder.getView(R.id.dynamicCommenView);
        ImageView commentImgIv = holder.getView(R.id.commentImgIv);
        // A non-empty payload means a partial update. Only ACTION_DELETE_COMMENT rebuilds the
        // reply list; any other payload returns with the row unchanged.
        if (payload != null && payload.size() > 0) {
            if (payload.get(0).toString().equals("ACTION_DELETE_COMMENT")) {
                showReplyCommentView(position, entity, discoveryDynamicCommentView);
            }
            return;
        }

        // Highlighted rows get a tinted background for 5 seconds. The flag is cleared when that
        // ends, so a later rebind draws the row plain.
        if (entity.localField.isHighlight) {
            rootLl.setBackgroundResource(R.drawable.shape_191896ff);
            rootLl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootLl.setBackgroundResource(0);
                    entity.localField.isHighlight = false;
                }
            }, 5000);
        } else {
            rootLl.setBackgroundResource(0);
        }
        // The anonymous look applies only when the post is marked unnamed and this comment was
        // written by the post's author.
        if (dynamicEntity != null && dynamicEntity.isUnnamed() && entity.uid.equals(dynamicUid)) {

            VipNickTextView tvName = (VipNickTextView) userHeaderView.findViewById(R.id.tv_name);
            tvName.setText("匿名评论");
            UserHeaderView rrivHeader = (UserHeaderView) userHeaderView.findViewById(R.id.rriv_header);
            // The avatar is replaced with the local mystery drawable and decoration and status are
            // cleared, so nothing from the real profile shows.
            rrivHeader.setAvatar(mContext.getDrawable(R.mipmap.icon_mystery_avatar))
                    .setShowDefaultDecoration(true)
                    .setType(0).setDecoration(null)
                    .setAvatarStatus(null)
                    .build();
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToast.showCustomText1(mContext, "对方已匿名");
                }
            });
            rrivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToast.showCustomText1(mContext, "对方已匿名");
                }
            });
            // This header listener is replaced further down in the bind, which shows the same
            // toast for these rows and opens entity.uid for all other rows.
            userHeaderView.setOnClickListener(view -> {
                AppToast.showCustomText1(mContext, "对方已匿名");
            });
            // The author badge stays hidden here, or it would show who wrote the anonymous post.
            authorIv.setVisibility(View.GONE);

        } else {

            // Outside the anonymous case, the author badge marks comments by the post's owner.
            if (entity.uid.equals(dynamicUid)) {
                authorIv.setVisibility(View.VISIBLE);
            } else {
                authorIv.setVisibility(View.GONE);
            }

            if (entity.isTop) {
                topIv.setVisibility(View.VISIBLE);
            } else {
                topIv.setVisibility(View.GONE);
            }
            if (entity.firstComment == 1) {
                firstCommentIv.setVisibility(View.VISIBLE);
            } else {
                firstCommentIv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.user.getNewLevelIcon())) {
                levelIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, entity.user.getNewLevelIcon(), levelIv);
            } else {
                levelIv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.user.currentCity)) {
                currentCityTv.setText(entity.user.currentCity);
                currentCityTv.setVisibility(View.VISIBLE);
            } else {
                currentCityTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.user.relationship)) {
                relationTv.setVisibility(View.VISIBLE);
                relationTv.setText(entity.user.relationship);
            } else {
                relationTv.setVisibility(View.GONE);
            }

            // The extra-info row is hidden only when both city and relationship are empty. If
            // either is set it stays visible, and the empty one is already hidden above.
            if (TextUtils.isEmpty(entity.user.currentCity) && TextUtils.isEmpty(entity.user.relationship)) {
                extraInfoLl.setVisibility(View.GONE);
            } else {
                extraInfoLl.setVisibility(View.VISIBLE);
            }
            UserHeaderView rrivHeader = (UserHeaderView) userHeaderView.findViewById(R.id.rriv_header);
            VipNickTextView tvName = (VipNickTextView) userHeaderView.findViewById(R.id.tv_name);
            // For the signed-in user's own comments, nickname, avatar, VIP flags and decoration
            // come from the local UserConfig instead of the comment payload, so local profile
            // changes show at once.
            if (!TextUtils.isEmpty(entity.uid) && !TextUtils.isEmpty(UserConfig.getInstance().getUid()) && UserConfig.getInstance().getUid().equals(entity.uid)) {
                tvName.setShowVipColor(UserConfig.getInstance().getShowVipNick()).build()
                        .setText(UserConfig.getInstance().getNickName());

                rrivHeader
                        .with().setType(entity.memberType)
                        .setAvatar(UserConfig.getInstance().getAvatar())
                        .setShowVip(UserConfig.getInstance().getShowVip())
                        .setDecoration(UserConfig.getInstance().getAvatarDecoration())
                        .setAvatarStatus(UserConfig.getInstance().getAvatarStatus())
                        .build();
                rrivHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityConTroller.toUserDetail(mContext, UserConfig.getInstance().getUid());
                    }
                });
            } else {
                // For other users, every header field comes from the comment entity and its nested
                // user object.
                tvName.setShowVipColor(entity.user.vipNicknameColor).build().
                        setText(entity.nickName);


                rrivHeader.with()
                        .setType(entity.memberType)
                        .setAvatar(entity.avatar)
                        .setShowVip(entity.user.showVip)
                        .setDecoration(entity.user.avatarDecoration)
                        .setAvatarStatus(entity.user.avatarStatus)
                        .build();
                rrivHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra pagename pair tags the profile visit with its source page,
                        // unlike the own-profile click above.
                        ActivityConTroller.toUserDetail(mContext, entity.uid, new Pair<>("pagename", "社区"));
                    }
                });
            }
        }
        TextView leftTimeTv = holder.getView(R.id.leftTimeTv);
        // An empty release time shows "刚刚" in place of a timestamp.
        leftTimeTv.setText(TextUtils.isEmpty(entity.releaseTime) ? "刚刚" : entity.releaseTime);
        final int praiseCount = entity.praiseNum;
        // A count of zero or less shows the "点赞" label instead of a number.
        if (praiseCount > 0) {
            praiseTv.setText(String.valueOf(praiseCount));
        } else {
            praiseTv.setText("点赞");
        }
        if (entity.isPraise) {
            praiseIv.setImageResource(R.mipmap.discovery_card_praise_select);
        } else {
            praiseIv.setImageResource(R.mipmap.discovery_card_praise);
        }
        // A comment with no replys object counts as zero replies and shows the "评论" label.
        int replyCommentCount = 0;
        if (entity.replys != null) {
            replyCommentCount = entity.replys.total;
        }
        if (replyCommentCount > 0) {
            commentTv.setText(String.valueOf(replyCommentCount));
        } else {
            commentTv.setText("评论");
        }
        // attr 1 marks an editor-tagged comment; the tag image depends on the adapter-wide
        // workTag, not on the comment.
        if (entity.attr == 1) {
            editorLl.setVisibility(View.VISIBLE);
            int tagResId = 0;
            if (workTag == 4) {
                ViewGroup.LayoutParams layoutParams = editorTagIv.getLayoutParams();
                // The size scales with the scaled density: at 3.0 the icon is 180 by 60 pixels.
                layoutParams.width = (int) (DensityUtil.getScaledDensity(mContext) * 60);
                layoutParams.height = (int) (DensityUtil.getScaledDensity(mContext) * 20);
                editorTagIv.setLayoutParams(layoutParams);
                editorTagIv.setVisibility(View.VISIBLE);
                editorTagIv.setImageResource(R.drawable.icon_editor_jieli_small);
            } else {
                if (workTag == 1) {
                    tagResId = R.drawable.jinghua;
                } else if (workTag == 2) {
                    tagResId = R.drawable.youxiu;
                } else if (workTag == 3) {
                    tagResId = R.drawable.lihai;
                }

                // tagResId is still 0 when workTag is none of 1, 2 or 3, and then the tag image is
                // hidden while the editor row stays visible.
                if (tagResId != 0) {
                    editorTagIv.setVisibility(View.VISIBLE);
                    GlideUtil.loadIcon(mContext, tagResId, editorTagIv);
                } else {
                    editorTagIv.setVisibility(View.GONE);
                }
            }
        } else {
            editorLl.setVisibility(View.GONE);
        }
        //评论类型
        if (entity.type == 3) {
            dynamicCommentTv.setVisibility(View.GONE);
            voiceRl.setVisibility(View.GONE);
            giftCommentView.setVisibility(View.VISIBLE);

            TextView giftContentTv = holder.getView(R.id.giftContentTv);
            MediumTextView sendGiftTv = holder.getView(R.id.sendGiftTv);

            giftContentTv.setTextSize(FontUtil.getDetailCommentFontSize());

            SpannableStringBuilder builder = new SpannableStringBuilder();

            String content = entity.content;
            // The gift content is HTML-like text; the position of its first "<span" decides where
            // the gift icon is placed.
            int startIndex = content.indexOf("<span");
            int imgSize = DensityUtil.dip2px(mContext, 24);
            // Only a "<span" after index 0 splits the text. When it is absent (-1) or at index 0,
            // the next branch puts the icon first.
            if (startIndex > 0 && !TextUtils.isEmpty(entity.giftUrl)) {

                String startText = content.substring(0, startIndex);
                String textAfterImage = content.substring(startIndex);
                //文字
                builder.append(Html.fromHtml(startText));
                //图片
                int startImg = builder.length();
                // The literal "<img>" is only a placeholder for the image span; it is 5 characters
                // long, which is why endImg is startImg + 5.
                builder.append("<img>");
                //文字
                builder.append(Html.fromHtml(textAfterImage));
                // For example, with startText "abc" the builder holds 3 characters, so the icon
                // covers 3..8 and the text after the tag follows.
                int endImg = startImg + 5;
                //download image

                builder.setSpan(new URLImageSpan.Builder().url(entity.giftUrl)
                                .override(imgSize, imgSize).build(giftContentTv),
                        startImg, endImg, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                giftContentTv.setText(builder, TextView.BufferType.SPANNABLE);
            } else if (!TextUtils.isEmpty(entity.giftUrl)) {
                // The icon span covers characters 0..5 of "<img> " and the space after it
                // separates the icon from the text.
                builder.append("<img> ");
                builder.append(Html.fromHtml(content));
                builder.setSpan(new URLImageSpan.Builder().url(entity.giftUrl)
                                .override(imgSize, imgSize).build(giftContentTv),
                        0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                giftContentTv.setText(builder, TextView.BufferType.SPANNABLE);

            } else {
                // With no gift image URL, the content is shown as parsed HTML alone.
                builder.append(Html.fromHtml(content));
                giftContentTv.setText(builder);
            }

            Log.d("commentGiftShow", "commentGiftShow: " + UserConfig.getInstance().getUid() + "  dynamicUid: " + dynamicUid);
            // The return-gift button appears only for the post owner viewing someone else's gift
            // comment.
            if (UserConfig.getInstance().getUid().equals(dynamicUid) &&
                    !UserConfig.getInstance().getUid().equals(entity.uid)) {

                sendGiftTv.setVisibility(View.VISIBLE);
                sendGiftTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_community_details_comment_gift_return");

                        // The dialog sends a gift to the comment's author; after a successful send
                        // it shows a toast and opens a chat with that user.
                        new GiftManager.Builder()
                                .with(mContext)
                                .setUid(entity.uid)
                                .setNickName(entity.nickName)
                                .setNicePhotoSuccessListener(new OnSendGiftMsgListener() {
                                    @Override
                                    public void onSendGiftSuccess(MessageGift message) {
                                        AppToast.showCustomText1(mContext, "送礼成功");
                                        ActivityConTroller.toChatUser(mContext, entity.uid, entity.nickName);
                                    }
                                }).showGiftDialog();
                    }
                });

            } else {

                sendGiftTv.setVisibility(View.GONE);
            }

        } else if (!TextUtils.isEmpty(entity.audioUrl)) {
            dynamicCommentTv.setVisibility(View.GONE);
            giftCommentView.setVisibility(View.GONE);
            voiceRl.setVisibility(View.VISIBLE);
            // The audio length is shown as a whole number followed by "〃", for example 12〃.
            audioPlayTimeTv.setText(String.format("%d〃", entity.audioTime));
            voiceRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, 3, "discover_feed_voice_check", new Pair<>("position", "个人主页"));
                    // While the live-window dialog is active, the check is delegated to
                    // DialogLiveWindowIntercept and playback does not start.
                    if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                        DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "听语音");
                        return;
                    }
                    // audioStatus false marks a clip that cannot be played; the tap then only
                    // shows a toast.
                    if (entity.audioStatus == true) {
                        SoundPlayerManager.getInstance().playRecorder(audioPlayIv, entity.audioUrl, new SoundPlayerManager.PlaySoundListener() {
                            @Override
                            public void startPrepare() {
                            }

                            @Override
                            public void playResume() {
                                // When playback starts or resumes, the voice animation runs and a
                                // local broadcast with playSound true goes out, so receivers of
                                // this action can react.
                                SoundPlayerManager.getInstance().controlVoiceAnimal(true, R.drawable.audio_voice_anim_02);
                                Intent intent = new Intent();
                                intent.setAction(mContext.getPackageName() + ".DiscoveryVideosPlaySound");
                                intent.putExtra("playSound", true);
                                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                            }

                            @Override
                            public void playPause() {
                            }

                            @Override
                            public void playStop() {
                                // Stop and error both send playSound false on the same action;
                                // pause sends nothing.
                                Intent intent = new Intent();
                                intent.setAction(mContext.getPackageName() + ".DiscoveryVideosPlaySound");
                                intent.putExtra("playSound", false);
                                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                            }

                            @Override
                            public void playError() {
                                Intent intent = new Intent();
                                intent.setAction(mContext.getPackageName() + ".DiscoveryVideosPlaySound");
                                intent.putExtra("playSound", false);
                                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                            }
                        });
                    } else {
                        AppToast.showCustomText1(mContext, "音频违规，无法播放");
                    }

                }
            });

            // In a voice comment the text view holds only the reply prefix, with no comment text
            // after it.
            if (!TextUtils.isEmpty(entity.replyUid) && !entity.replyUid.equals("0")) {
                dynamicCommentTv.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The prefix is added only when the target is a real user other than the commenter
                // and other than commentUid. For example, replyUid "42", uid "7" and commentUid ""
                // give " 回复 <nickname>: ".
                if (!TextUtils.isEmpty(entity.replyUid) && !"0".equals(entity.replyUid)
                        && !entity.replyUid.equals(entity.uid) && !entity.replyUid.equals(commentUid)) {
                    //回复
                    builder.append(" 回复 ");
                    builder.append(setClickableSpan(entity.replyNickName, entity.replyUid));
                    builder.append(": ");
                }
                dynamicCommentTv.setText(builder);
                // LinkMovementMethod lets the nickname span get taps inside the text view.
                dynamicCommentTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            dynamicCommentTv.setVisibility(View.VISIBLE);
            voiceRl.setVisibility(View.GONE);
            giftCommentView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.replyUid) && !entity.replyUid.equals("0")) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(entity.replyUid) && !"0".equals(entity.replyUid)
                        && !entity.replyUid.equals(entity.uid) && !entity.replyUid.equals(commentUid)) {
                    //回复
                    builder.append(" 回复 ");
                    builder.append(setClickableSpan(entity.replyNickName, entity.replyUid));
                    builder.append(": ");
                }

                // The text after the prefix goes through UrlUtils.formatUrlString, but a comment
                // with no reply target takes the else branch and shows content as plain text.
                builder.append(UrlUtils.formatUrlString(entity.content));
                dynamicCommentTv.setText(builder);
                dynamicCommentTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                dynamicCommentTv.setText(entity.content);
            }
        }
        // The font size is applied after all three branches, so every comment type uses the
        // detail-comment size.
        dynamicCommentTv.setTextSize(FontUtil.getDetailCommentFontSize());
        if (!TextUtils.isEmpty(entity.imgUrl)) {
            commentImgIv.setVisibility(View.VISIBLE);

            // Index 0 of the result is used as width and index 1 as height when picking the
            // frame's shape.
            int[] sizes = GalleryUtil.parseImageSizeFromUrl(entity.imgUrl);
            int imageWidth = sizes[0];
            int imageHeight = sizes[1];

            // The frame defaults to portrait, 54 by 70 dp. A square image gives 54 by 54, and a
            // wider one, such as 800 by 600, swaps to 70 by 54.
            int width = DensityUtil.dip2px(mContext, 54);
            int height = DensityUtil.dip2px(mContext, 70);

            if (imageWidth == imageHeight) {
                height = width;
            } else if (imageWidth > imageHeight) {
                int temp = width;
                width = height;
                height = temp;
            }

            ViewGroup.LayoutParams layoutParams = commentImgIv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            commentImgIv.setLayoutParams(layoutParams);
            GlideUtil.loadImage(mContext, entity.imgUrl, commentImgIv);

            commentImgIv.setOnClickListener(v -> {
                //预览图片
                ArrayList<PreviewBean> previewBeans = new ArrayList<>();

                // The preview list holds just this one image, captioned with the commenter's
                // nickname.
                previewBeans.add(new PreviewBean("", entity.imgUrl, null, entity.nickName));
                // The gallery opens with praise, the "more" option and the photo wall off, and
                // hideAllExceptImage set, so only the picture shows.
                ARouter.getInstance().build("/gallery/PreviewActivity")
                        .withSerializable("photo_datas", previewBeans)
                        .withBoolean("MORE", false)
                        .withBoolean("photoWall", false)
                        .withBoolean("hasPraise", false)
                        .withBoolean("hideAllExceptImage", true)
                        .navigation(mContext);

            });
        } else {
            commentImgIv.setVisibility(View.GONE);
        }

        // Replies are rebuilt on every full bind, the same step the delete payload uses.
        showReplyCommentView(position, entity, discoveryDynamicCommentView);
        //头像点击
        userHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymity check is repeated here, so the header toast stays for anonymous
                // author rows and other rows open the profile.
                if (dynamicEntity != null && dynamicEntity.isUnnamed() && entity.uid.equals(dynamicUid)) {
                    AppToast.showCustomText1(mContext, "对方已匿名");
                    return;
                }
                ActivityConTroller.toUserDetail(mContext, entity.uid, new Pair<>("pagename", "社区"));
            }
        });
        contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击评论内容
                if (mListener != null) {
                    // Taps on the comment body and on the comment button both call onItemClick;
                    // the view passed in tells the host which one it was.
                    mListener.onItemClick(contentLl, getDataList().indexOf(entity));
                }
            }
        });
        praiseLl.setOnClickListener(v -> {
            long currentClickTime = System.currentTimeMillis();
            // ignore repeated taps within 500 ms
            if (currentClickTime - clickTime > 500L) {
                clickTime = currentClickTime;
                // The entity is changed and the row redrawn before the host is told, so the UI
                // updates at once whether or not any later request succeeds.
                entity.isPraise = !entity.isPraise;
                if (entity.isPraise) {
                    praiseIv.setImageResource(R.mipmap.discovery_card_praise_select);
                } else {
                    praiseIv.setImageResource(R.mipmap.discovery_card_praise);
                }
                // Liking adds one and unliking removes one; when the result is zero or less, the
                // label shows "点赞" instead of the number.
                entity.praiseNum = entity.isPraise ? entity.praiseNum + 1 : entity.praiseNum - 1;
                if (entity.praiseNum > 0) {
                    praiseTv.setText(String.valueOf(entity.praiseNum));
                } else {
                    praiseTv.setText("点赞");
                }

                if (mListener != null) {
                    mListener.onPraiseClick(getDataList().indexOf(entity));
                }
            }
        });

        commentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加评论
                if (mListener != null) {
                    mListener.onItemClick(commentLl, getDataList().indexOf(entity));
                }
            }
        });
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击三点
                if (mListener != null) {
                    // The overflow menu gets the entity's current index, looked up at tap time
                    // like most callbacks here.
                    mListener.onMoreMenuClick(getDataList().indexOf(entity));
                }
            }
        });
    }

    /**
     * Callbacks from the rows to the host. Most receive a position looked up in the data list when
     * tapped, while onReplyCommentClick gets the position from bind time.
     */
    public interface OnAdapterListener {

        /**
         * 点击评论
         */
        void onItemClick(View view, int position);

        /**
         * 点击回复评论
         */
        void onReplyCommentClick(View view, int position, Map<String, String> replyDataMap);

        /**
         * 点击三点
         */
        void onMoreMenuClick(int position);

        /**
         * 点击更多评论
         */
        void onMoreCommentClick(int position);

        /**
         * 点赞
         */
        void onPraiseClick(int position);
    }
}
