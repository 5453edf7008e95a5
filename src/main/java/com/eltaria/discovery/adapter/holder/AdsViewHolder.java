/*
 * Binds one operation card, an OperationEntity carried inside a DiscoveryDynamicEntity, into a
 * recycled feed item. bindData either does a partial refresh driven by the first payload or a full
 * bind that caches the context, adapter, listener and views. A full bind then fills the header,
 * text, the single attachment chosen by the first annex type, the counters and the praise icon,
 * and wires the click handlers. Most actions are passed to ItemBtnClickListener as integer codes
 * with the position found at bind time. The payload path reuses views cached by an earlier full
 * bind, so a full bind must come first on each holder.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.widget.AnnexGalleryView;
import com.eltaria.common.widget.DiscoveryCommentInputView;
import com.eltaria.common.widget.DiscoveryDynamicCommentView;
import com.eltaria.common.widget.PublishAnnexLinkInfoView;
import com.eltaria.common.widget.PublishAnnexMusicView;
import com.eltaria.common.widget.PublishAnnexVoiceView;
import com.eltaria.common.widget.SpannableAllTextView;
import com.eltaria.common.widget.TopicSpannableTextView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.OperationEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.praise.ArticleRl;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds view references and per-item state between a full bind and later payload refreshes or
 * clicks, so the fields describe the last item fully bound here.
 */
public class AdsViewHolder extends SuperViewHolder {
    private ItemBtnClickListener mListener;
    private LinearLayout userHeaderView;
    private DiscoveryDynamicAdapter mAdapter;
    private DiscoveryCommentInputView commentInputView;
    private DiscoveryDynamicCommentView dynamicCommenView;
    private TextView tvPraise, tvComment, browseTv;
    private SVGAImageView praiseSiv;
    private SpannableAllTextView contentTv;
    private TopicSpannableTextView topicSpannableTv;
    private LinearLayout adsContentLl;
    private FrameLayout removeDynamicFl, dynamicContentFl;
    private TextView dynamicTitleTv;
    private PublishAnnexLinkInfoView linkInfoView;
    private PublishAnnexMusicView annexMusicView;
    private PublishAnnexVoiceView annexVoiceView;
    private AnnexGalleryView annexGalleryView;
    private TextView rightMenuTv;
    /**
     * Replaced on every bindData call, including payload refreshes, and read by the comment
     * callback, the praise logic and the deleted-state checks.
     */
    private OperationEntity mOperationEntity;
    private Context mContext;
    private ImageView levelIv;
    /**
     * Time in milliseconds of the last accepted praise click; a later click counts only if more
     * than 500 ms have passed since then.
     */
    private long clickTime;
    /**
     * Line limit passed with the text to the content view in showTextContentView.
     */
    final int CONTENT_LINES = 4;
    private int showType;

    public AdsViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only the first payload is inspected. "ACTION_FOLLOW" redraws just the follow button, and
     * "ACTION_COMMENT_INPUT" opens the comment input unless the item is marked deleted. Any other
     * payload tag does nothing. A null or empty payload list runs the full bind.
     */
    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, int recommend, DiscoveryDynamicEntity entity, List<Object> payloads) {
        mOperationEntity = entity.getOperation();
        if (payloads != null && payloads.size() > 0) {
            String tag = payloads.get(0).toString();
            if (tag.equals("ACTION_FOLLOW")) {
                refreshRightBtnView(entity.getOperation());
            } else if (tag.equals("ACTION_COMMENT_INPUT") && !entity.isShowDelImg()) {
                commentInputView.showInputView();
            }
        } else {
            mContext = context;
            mAdapter = adapter;
            mListener = listener;
            showType = recommend;
            removeDynamicFl = getView(R.id.removeDynamicFl);
            dynamicContentFl = getView(R.id.dynamicContentFl);
            dynamicTitleTv = getView(R.id.dynamicTitleTv);
            contentTv = (SpannableAllTextView) getView(R.id.contentTv);
            topicSpannableTv = (TopicSpannableTextView) getView(R.id.topicSpannableTv);
            rightMenuTv = getView(R.id.rightMenuTv);
            annexVoiceView = getView(R.id.annexVoiceView);
            linkInfoView = getView(R.id.linkInfoView);
            annexMusicView = getView(R.id.annexMusicView);
            annexGalleryView = getView(R.id.annexGalleryView);
            tvPraise = getView(R.id.tv_praise);
            praiseSiv = getView(R.id.siv_praise);
            tvComment = getView(R.id.tv_comment);
            browseTv = getView(R.id.browseTv);
            commentInputView = getView(R.id.commentInputView);
            dynamicCommenView = getView(R.id.dynamicCommenView);
            userHeaderView = getView(R.id.userHeaderView);
            adsContentLl = getView(R.id.adsContentLl);
            levelIv = getView(R.id.levelIv);
            // Gives the root view full width and wrapped height with plain margin params,
            // replacing whatever params it had from inflation.
            getView(R.id.rootLl).setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (!TextUtils.isEmpty(mOperationEntity.title)) {
                dynamicTitleTv.setVisibility(View.VISIBLE);
                dynamicTitleTv.setText(mOperationEntity.title);
            } else {
                dynamicTitleTv.setVisibility(View.GONE);
            }
            // The follow button is drawn here and again on each ACTION_FOLLOW payload, so both
            // paths share one rendering rule.
            refreshRightBtnView(entity.getOperation());

            // The level badge is shown only when a level icon string is present. It is loaded
            // through getNewLevelIcon, with the level-one icon as the placeholder.
            if (!TextUtils.isEmpty(entity.getOperation().author.levelIcon)) {
                levelIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, entity.getOperation().author.getNewLevelIcon(), R.mipmap.icon_grade_level1_1, levelIv);
            } else {
                levelIv.setVisibility(View.GONE);
            }
            initExtraInfoView(entity);
            if (TextUtils.isEmpty(mOperationEntity.uid)) {
                // Without a uid there is no author to open, so the author header is hidden and
                // the rest of the card is still bound for this item.
                userHeaderView.setVisibility(View.GONE);
            } else {
                userHeaderView.setVisibility(View.VISIBLE);
            }
            // The browse count is always hidden on this card type.
            browseTv.setVisibility(View.GONE);
            // The comment input is set up with the adapter's page type. After a comment is posted,
            // the callback raises the local count by one and redraws the label with the same rule
            // used in the full bind.
            commentInputView.init(entity, adapter.getPageType(), new DiscoveryCommentInputView.OnCommentListener() {
                @Override
                public void onComment() {
                    mOperationEntity.commentNum++;
                    // Formatting rule: 0 shows the text label, 1 to 999 show the number, and
                    // anything above 999 shows "999+". For example, 998 + 1 shows "999", and 999 +
                    // 1 shows "999+".
                    tvComment.setText(mOperationEntity.commentNum == 0 ? "评论" : String.valueOf(mOperationEntity.commentNum > 999 ? "999+" : mOperationEntity.commentNum));
                }
            });

            OperationEntity.AuthorBean author = mOperationEntity.author;
            UserHeaderView headerView = userHeaderView.findViewById(R.id.rriv_header);
            TextView nameTv = userHeaderView.findViewById(R.id.tv_name);
            TextView ageGenderTv = userHeaderView.findViewById(R.id.ageGenderTv);
            // A gender of 1 shows the male icon on the blue background, and any other positive
            // value shows the female icon on the pink one. Zero or a negative value hides the tag,
            // and the tag's text is always cleared.
            if (author.gender > 0) {
                ageGenderTv.setVisibility(View.VISIBLE);
                ageGenderTv.setText("");
                ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(author.gender == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
                ageGenderTv.setBackgroundResource(author.gender == 1 ? R.drawable.shape_034dfe_r4 : R.drawable.shape_ff0e85_r4);
            } else {
                ageGenderTv.setVisibility(View.GONE);
            }
            // When the author uid matches the signed-in uid, the name, name color and avatar come
            // from the locally stored UserConfig profile instead of the author data in the entity.
            // Both uids must be non-empty for this branch.
            if (!TextUtils.isEmpty(mOperationEntity.uid) && !TextUtils.isEmpty(UserConfig.getInstance().getUid()) && UserConfig.getInstance().getUid().equals(mOperationEntity.uid)) {
                nameTv.setText(UserConfig.getInstance().getNickName());
                nameTv.setTextColor(ContextCompat.getColor(mContext, UserConfig.getInstance().getShowVipNick() == 1 ? R.color.color_FF7A00 : R.color.gray_1e1e1e));
                // The avatar size is 32 times the scaled density, truncated to an int. At a scaled
                // density of 2.75 this gives 88 px.
                headerView.with()
                        .setType(author.type)
                        .setAvatar(UserConfig.getInstance().getAvatar())
                        .setShowVip(UserConfig.getInstance().getShowVip())
                        .setDecoration(UserConfig.getInstance().getAvatarDecoration())
                        .setAvatarStatus(UserConfig.getInstance().getAvatarStatus())
                        .setShowDefaultDecoration(true)
                        .setHeaderWH((int) (DensityUtil.getScaledDensity(mContext) * 32))
                        .build();
            } else {
                nameTv.setText(author.nickname);
                nameTv.setTextColor(ContextCompat.getColor(mContext, author.vipNicknameColor == 1 ? R.color.color_FF7A00 : R.color.gray_1e1e1e));
                headerView.with()
                        .setType(author.type)
                        .setAvatar(author.avatar)
                        .setShowVip(author.showVip)
                        .setDecoration(author.avatarDecoration)
                        .setAvatarStatus(author.avatarStatus)
                        .setShowDefaultDecoration(true)
                        .setHeaderWH((int) (DensityUtil.getScaledDensity(mContext) * 32))
                        .build();
            }

            // The position is looked up with indexOf, so it depends on the entity's equals and is
            // -1 when the entity is not in the list. It is captured by all click handlers below
            // and stays fixed until the next full bind.
            int position = mAdapter.getDataList().indexOf(entity);

            getView(R.id.topTimelineView).setVisibility(View.GONE);
            // Page types 123 and 124 always show the timeline view and hide the divider. On other
            // pages the divider is hidden only for the first item.
            if (mAdapter.getPageType() == 123 || mAdapter.getPageType() == 124) {
                getView(R.id.lineView).setVisibility(View.GONE);
                getView(R.id.topTimelineView).setVisibility(View.VISIBLE);
            } else {
                if (position == 0) {
                    getView(R.id.lineView).setVisibility(View.GONE);
                } else {
                    getView(R.id.lineView).setVisibility(View.VISIBLE);
                }
            }

            addListener(entity, position);

            // The text is cleared before new content is set, so a recycled holder does not show
            // the previous item's text.
            contentTv.setText("");
            showTextContentView(entity, position);
            // All four attachment views are hidden first, and at most one is shown again below.
            // Without this, a recycled holder could still show the last item's attachment.
            linkInfoView.setVisibility(View.GONE);
            annexMusicView.setVisibility(View.GONE);
            annexVoiceView.setVisibility(View.GONE);
            annexGalleryView.setVisibility(View.GONE);
            // pics must be non-null here. Only the first annex decides the layout: types 1, 2 and
            // 7 use the gallery, 3 the voice player, 5 the link card and 6 the music player. An
            // empty list or any other type leaves all four hidden.
            List<AnnexEntity> annexInfoList = mOperationEntity.pics;
            if (annexInfoList.size() > 0) {
                AnnexEntity annexEntity = annexInfoList.get(0);
                if (annexEntity.getAnnexType() == 1) {
                    showVideoOrImgView(entity);
                } else if (annexEntity.getAnnexType() == 2) {
                    showVideoOrImgView(entity);
                } else if (annexEntity.getAnnexType() == 7) {
                    showVideoOrImgView(entity);
                } else if (annexEntity.getAnnexType() == 3) {
                    showVoiceView(entity);
                } else if (annexEntity.getAnnexType() == 5) {
                    showLinkInfoView(entity);
                } else if (annexEntity.getAnnexType() == 6) {
                    showMusicView(entity);
                }
            }

            // Counters use the 0 / number / "999+" rule. For example, a praiseNum of 0 shows the
            // text label, and 1500 shows "999+".
            tvComment.setText(mOperationEntity.commentNum == 0 ? "评论" : String.valueOf(mOperationEntity.commentNum > 999 ? "999+" : mOperationEntity.commentNum));
            tvPraise.setText(mOperationEntity.praiseNum == 0 ? "点赞" : String.valueOf(mOperationEntity.praiseNum > 999 ? "999+" : mOperationEntity.praiseNum));

            initPraiseAnim(praiseSiv, entity);
            // A deleted item swaps the whole content frame for the removed placeholder. The
            // praise, comment and share handlers also check this flag before acting.
            if (mOperationEntity.showDelImg) {
                dynamicContentFl.setVisibility(View.GONE);
                removeDynamicFl.setVisibility(View.VISIBLE);
            } else {
                dynamicContentFl.setVisibility(View.VISIBLE);
                removeDynamicFl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The extra info row is always hidden for this card.
     */
    private void initExtraInfoView(DiscoveryDynamicEntity entity) {
        ((LinearLayout) getView(R.id.extraInfoLl)).setVisibility(View.GONE);
    }

    private void showTextContentView(DiscoveryDynamicEntity entity, int position) {
        String contentStr = entity.getOperation().content;
        // Returning true consumes the long press, so the text view starts no further long-click
        // handling.
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        contentTv.setContent(false, false, new ArrayList<>(), new ArrayList<>(), contentStr, CONTENT_LINES);
        // The text size is read from FontUtil on each bind, so a font-size setting applies the
        // next time the item is bound.
        contentTv.setTextSize(FontUtil.getDynamicContentFontSize());
    }

    private void showVoiceView(DiscoveryDynamicEntity entity) {
        annexVoiceView.setVisibility(View.VISIBLE);
        AnnexEntity annexEntity = entity.getOperation().pics.get(0);
        // The delete callback does nothing on this card. Starting playback reports an analytics
        // event with the adapter's page name and the entity id.
        annexVoiceView.setData(1, 1, annexEntity.getBaseUrl(), annexEntity.getDuration(), new PublishAnnexVoiceView.OnAnnexVoiceListener() {
            @Override
            public void onDelete() {

            }

            @Override
            public void onPlayVoice() {
                MobAgentUtils.addAgent(mContext, "xqd_community_content_voice", new Pair<String, String>("pagename", mAdapter.getPageFromType()), new Pair<String, String>("content_id", String.valueOf(entity.getId())));
            }
        });
    }

    /**
     * The gallery's setData takes the whole DiscoveryDynamicEntity, so the operation's pics are
     * copied onto the entity first. A null or empty list keeps the gallery hidden.
     */
    private void showVideoOrImgView(DiscoveryDynamicEntity entity) {
        if (entity.getOperation().pics == null || entity.getOperation().pics.size() == 0) {
            annexGalleryView.setVisibility(View.GONE);
        } else {
            entity.setPics(entity.getOperation().pics);
            annexGalleryView.setVisibility(View.VISIBLE);
            annexGalleryView.setData(0, entity, mAdapter);
        }
    }

    private void showMusicView(DiscoveryDynamicEntity entity) {
        annexMusicView.setVisibility(View.VISIBLE);
        AnnexEntity annexEntity = entity.getOperation().pics.get(0);
        // Only the first annex is used. Its numeric id is turned into a string, and null is passed
        // as the last argument.
        annexMusicView.setData(1, annexEntity.getId() + "", annexEntity.getBaseUrl(), annexEntity.getCoverUrl(), annexEntity.getAnnexTitle(), annexEntity.getAuthor(), annexEntity.getDuration(), null);
    }

    private void showLinkInfoView(DiscoveryDynamicEntity entity) {
        linkInfoView.setVisibility(View.VISIBLE);
        AnnexEntity annexEntity = entity.getOperation().pics.get(0);
        // The link card is filled from the first annex's cover, title, content and extra data.
        linkInfoView.setData(annexEntity.getCoverUrl(), annexEntity.getAnnexTitle(), annexEntity.getAnnexContent(), annexEntity.getExtraData());
    }

    /**
     * The button is hidden when the operation's uid equals the signed-in uid. Otherwise
     * followStatus 2 shows the mutual-follow label and 1 the following label, both on the grey
     * background. Any other value shows the follow label with an outlined background.
     */
    private void refreshRightBtnView(OperationEntity operationEntity) {
        if (!UserConfig.getInstance().getUid().equals(operationEntity.uid)) {
            rightMenuTv.setVisibility(View.VISIBLE);
            if (operationEntity.followStatus == 2) {
                rightMenuTv.setTextColor(Color.parseColor("#FFFF7011"));
                rightMenuTv.setTypeface(Typeface.DEFAULT);
                rightMenuTv.setBackgroundResource(R.drawable.shape_f0f0f0_r_);
                rightMenuTv.setText("相互关注");
            } else if (operationEntity.followStatus == 1) {
                rightMenuTv.setTextColor(Color.parseColor("#FFFF7011"));
                rightMenuTv.setTypeface(Typeface.DEFAULT);
                rightMenuTv.setBackgroundResource(R.drawable.shape_f0f0f0_r_);
                rightMenuTv.setText("已关注");
            } else {
                rightMenuTv.setTextColor(Color.parseColor("#FFFF7011"));
                rightMenuTv.setBackgroundResource(R.drawable.shape_stroke_ff7011_r);
                rightMenuTv.setText("关注");
            }
        } else {
            rightMenuTv.setVisibility(View.GONE);
        }
    }

    /**
     * The handlers read the entity and position captured at this bind. Clicks after the list has
     * shifted still use this index with mAdapter.getDataList().
     */
    private void addListener(DiscoveryDynamicEntity entity, final int position) {
        adsContentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the link is empty. For type 2 a browse report is sent on
                // the IO scheduler first, and both its result and any error are ignored. A link
                // containing "http" goes to the listener with code 16. Any other link is passed to
                // ActivityConTroller.toPage.
                String jumpUri = entity.getOperation().link;
                if (!TextUtils.isEmpty(jumpUri)) {
                    if (entity.getOperation().type == 2) {
                        //上报点击
                        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).browseTopic("", "", String.valueOf(entity.getOperation().id))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(body -> {
                                }, throwable -> {
                                });
                    }
                    if (jumpUri.contains("http")) {
                        if (mListener != null) {
                            mListener.onBtnClick(null, 16, position, entity.getOperation().link);
                        }
                    } else {
                        ActivityConTroller.toPage(mContext, jumpUri);
                    }
                }
            }
        });
        // Records a profile-click analytics event, then opens the author's detail page with the
        // uid, a fixed page name and the operation id as extra pairs.
        getView(R.id.userHeaderView).setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_community_content_profile", new Pair<>("pagename", mAdapter.getPageFromType()), new Pair<>("content_id", String.valueOf(entity.getOperation().id)));
            ActivityConTroller.toUserDetail(mContext, entity.getOperation().uid,
                    new Pair("uid", entity.getOperation().uid)
                    , new Pair("pagename", "社区")
                    , new Pair("wid", String.valueOf(entity.getOperation().id))

            );
        });
        // FOLLOW_STATUS is "true" for any followStatus above 0, whether following or mutual, and
        // "false" otherwise. The button itself only changes when bindData runs again, for example
        // with the ACTION_FOLLOW payload.
        rightMenuTv.setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("CONTENT_ID", entity.getOperation().id + "");
            map.put("FOLLOW_UID", entity.getOperation().uid);
            map.put("FOLLOW_STATUS", Boolean.toString(entity.getOperation().followStatus > 0));

            if (mListener != null) {
                mListener.onBtnClick(v, 8, position, map);
            }
        });
        getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleted items only show a toast. The check reads the adapter's current list at
                // the captured position, not the captured entity.
                if (mAdapter.getDataList().get(position).getOperation().showDelImg) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                    return;
                }

                long time = System.currentTimeMillis();
                // This is a 500 ms debounce kept per holder. Local state changes only when a
                // listener is set, so with no listener the click has no effect.
                if ((time - clickTime) > 500) {
                    clickTime = time;
                    if (mListener != null) {
                        LogUtil.d("onClickPosition: " + position);

                        Map<String, String> map = new HashMap<>();
                        // PRARISE_STATUS records the state before the toggle. For example, with
                        // isPraise false and praiseNum 5, the map gets "false", isPraise becomes
                        // true, the count becomes 6, the label shows "6" and the animation is
                        // flagged.
                        map.put("PRARISE_STATUS", entity.getOperation().isPraise + "");
                        map.put("CONTENT_ID", entity.getOperation().id + "");
                        DiscoveryDynamicEntity vo = mAdapter.getDataList().get(position);
                        vo.getOperation().isPraise = !vo.getOperation().isPraise;

                        //需要播动画
                        if (vo.getOperation().isPraise) {
                            vo.setNeedAnim(true);
                        }
                        // Un-praising subtracts one without a lower bound. The label and icon are
                        // updated right away, before the listener is told with code 2.
                        vo.getOperation().praiseNum = vo.getOperation().isPraise ? vo.getOperation().praiseNum + 1 : vo.getOperation().praiseNum - 1;

                        initPraiseAnim(praiseSiv, vo);
                        tvPraise.setText(vo.getOperation().praiseNum == 0 ? "点赞" : String.valueOf(vo.getOperation().praiseNum > 999 ? "999+" : vo.getOperation().praiseNum));
                        mListener.onBtnClick(v, 2, position, map);
                    }
                }
            }
        });

        getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same deleted-state guard as praise. The click forwards code 16 with the entity's
                // share URL, which is the same code the content click uses for http links.
                if (mAdapter.getDataList().get(position).getOperation().showDelImg) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                    return;
                }
                if (mListener != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("CONTENT_ID", entity.getOperation().id + "");
                    mListener.onBtnClick(null, 16, position, entity.getOperation().shareUrl);
                }
            }
        });
        getView(R.id.ll_sendGif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift button only sets the adapter's static isScanAction flag and shows a
                // toast saying this content cannot receive gifts.
                DiscoveryDynamicAdapter.isScanAction = true;
                AppToast.showCustomText1(mContext, "此内容不可送礼物哦~");
            }
        });
        getView(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getDataList().get(position).getOperation().showDelImg) {
                    AppToast.showCustomText1(mContext, "该内容已被删除，无法操作");
                    return;
                }
                // An empty share URL ends the click silently. Otherwise code 14 is sent with the
                // parameters built by DynamicParamsHelper.
                if (TextUtils.isEmpty(entity.getOperation().shareUrl)) {
                    return;
                }
                mListener.onBtnClick(v, 14, position, DynamicParamsHelper.getDynamicShareParams(entity));
            }
        });
    }

    /**
     * 设置点赞图标，需要时播放点赞动画
     */
    private void initPraiseAnim(SVGAImageView praiseSiv, DiscoveryDynamicEntity entity) {
        // The animation runs only when the item is praised and flagged with needAnim; in that
        // branch the icon is always the selected one. The overlay is added full-size to the
        // activity's decor view, started at the icon's screen position, and removed in onAnimEnd.
        // A context that is not an AppCompatActivity gets the icon without the overlay.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseSiv.getLayoutParams();
        if (entity.getOperation().isPraise && entity.getNeedAnim()) {
            praiseSiv.setImageResource(entity.getOperation().isPraise ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
            if (mContext != null && mContext instanceof AppCompatActivity) {
                int[] startPoint = new int[2];
                praiseSiv.getLocationOnScreen(startPoint);
                ViewGroup viewGroup = (ViewGroup) ((AppCompatActivity) mContext).getWindow().getDecorView();

                ArticleRl articleRl = new ArticleRl(mContext);
                viewGroup.addView(articleRl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                articleRl.setListener(new ArticleRl.OnArticleRlListener() {
                    @Override
                    public void onAnimEnd() {
                        viewGroup.removeView(articleRl);
                    }
                }).setThumb(startPoint[0], startPoint[1], articleRl);
            }
            // The flag is cleared even when no overlay was shown, so rebinding the same item does
            // not replay the animation.
            if (entity.getNeedAnim()) {
                entity.setNeedAnim(false);
            }
        } else {
            // Without a pending animation, only the icon is set, matching the current praise
            // state.
            praiseSiv.setImageResource(entity.getOperation().isPraise ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
        }
    }

}
