/*
 * Binds one discovery feed entry into a grid card: avatar and shortened name, badge visibilities,
 * a cover image, a generated template or neither, a text line that may start with a clickable tag
 * icon, and a like button. bindData sets every view again on each call because the holder is
 * recycled across entries. It also installs a like handler that changes the bound entity in place
 * before it notifies the ItemBtnClickListener. The entity's needAnim flag links the click to
 * playPraiseAnim: the click sets the flag, and playPraiseAnim plays a one-time overlay over the
 * activity window and then clears it.
 */
package com.eltaria.discovery.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.R;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.push.jiguang.ExampleUtil;
import com.eltaria.common.widget.SpannableAllTextView;
import com.eltaria.discovery.TemplateComposerView;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.CustomRatioImageView;
import com.eltaria.widget.praise.ArticleRl;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;
import java.util.List;

public class ExcellentContentViewHolder extends SuperViewHolder {
    /**
     * Taken from the item view; used for resources, image loading, starting the topic screen and,
     * when it is an AppCompatActivity, for reaching the window decor view.
     */
    private final Context mContext;

    private final CustomRatioImageView coverIv;
    private final ImageView playIv;
    private final TemplateComposerView templateComposerView;
    private final TextView contentTv;
    private final ImageView avatarIv;
    private final TextView nameTv;
    private final LinearLayout contentLikeLl;
    private final SVGAImageView contentLikeIv;
    private final TextView contentLikeQuantityTv;
    private final ImageView redPackIv;
    private final ImageView expertIv;
    private final TextView friendsTagTv;

    public ExcellentContentViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();

        coverIv = itemView.findViewById(R.id.coverIv);
        playIv = itemView.findViewById(R.id.playIv);
        templateComposerView = itemView.findViewById(R.id.templateComposerView);
        contentTv = itemView.findViewById(R.id.excellentContentTv);
        avatarIv = itemView.findViewById(R.id.avatarIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        contentLikeLl = itemView.findViewById(R.id.contentLikeLl);
        contentLikeIv = itemView.findViewById(R.id.contentLikeIv);
        contentLikeQuantityTv = itemView.findViewById(R.id.contentLikeQuantityTv);
        redPackIv = itemView.findViewById(R.id.redPackIv);
        expertIv = itemView.findViewById(R.id.expertIv);
        friendsTagTv = itemView.findViewById(R.id.friendsTagTv);
    }


    public void bindData(DiscoveryDynamicEntity discoveryData, int position,
                         ItemBtnClickListener listener) {

        // Every visibility is set in both directions so a recycled card never keeps a badge from
        // the previous entry; the friends tag shows only for follow status 2.
        friendsTagTv.setVisibility(discoveryData.getFollowStatus() == 2 ? View.VISIBLE : View.GONE);
        expertIv.setVisibility(discoveryData.isExpert() ? View.VISIBLE : View.GONE);
        // The red packet icon needs both a bonus object and a non-empty bonusId.
        redPackIv.setVisibility((discoveryData.getBonus() != null
                && !TextUtils.isEmpty(discoveryData.getBonus().bonusId)) ? View.VISIBLE : View.GONE);

        GlideMediaUtil.loadIcon(mContext, discoveryData.getUser().avatar, avatarIv);
        String nickName = discoveryData.getUser().nickName;
        // Names longer than four characters are cut to four plus an ellipsis, e.g. "Alexander"
        // becomes "Alex..."; a name of exactly four characters is kept whole.
        if (nickName.length() > 4) {
            nickName = nickName.substring(0, 4) + "...";
        }
        nameTv.setText(nickName);

        // Card width is half of the screen width minus a 35-unit gap scaled by the density, e.g.
        // (1080 - 3 * 35) / 2 = 487 after truncation; height is a 3:4 portrait of it, 487 *
        // 1.3333334 truncates to 649.
        int width = (int) ((DensityUtil.getScreenWidth(mContext)
                - DensityUtil.getScaledDensity(mContext) * 35) / 2);
        int height = (int) (width * 1.3333334f);

        List<AnnexEntity> pics = discoveryData.getPics();
        // Three mutually exclusive layouts: the first attachment as cover, otherwise a template
        // built from the AI title, otherwise no media; height is only passed to the template
        // branch.
        if (pics != null && !pics.isEmpty()) {
            coverIv.setVisibility(View.VISIBLE);
            templateComposerView.setVisibility(View.GONE);

            AnnexEntity annexEntity = pics.get(0);
            // Attachment type 1 shows the play overlay over the cover.
            playIv.setVisibility(annexEntity.getAnnexType() == 1 ? View.VISIBLE : View.GONE);
            coverIv.setData(annexEntity.coverUrl, width, 1);
        } else {
            if (!TextUtils.isEmpty(discoveryData.getAiTitle())) {
                coverIv.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                templateComposerView.setVisibility(View.VISIBLE);

                templateComposerView.setData(DiscoveryUtils.createRandomTemplateEntity(
                        discoveryData.getAiTitle()), width, height);
            } else {
                coverIv.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                templateComposerView.setVisibility(View.GONE);
            }
        }

        if (contentTv != null) {
            // The text view is hidden only when both title and content are empty.
            if (TextUtils.isEmpty(discoveryData.getContent())
                    && TextUtils.isEmpty(discoveryData.getTitle())) {
                contentTv.setVisibility(View.GONE);
            } else {
                contentTv.setVisibility(View.VISIBLE);

                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                int tag = discoveryData.getTag();
                // Tags are optional; a tag with no mapped drawable (getTagResId returns 0) adds no
                // icon but the text is still shown.
                if (tag > 0) {
                    int tagRes = getTagResId(tag);
                    if (tagRes != 0) {
                        appendTag(spannableString, tag, tagRes);
                    }
                }

                // A non-empty title wins over the content, and only the content goes through
                // replaceBlank.
                String contentText = TextUtils.isEmpty(discoveryData.getTitle()) ?
                        ExampleUtil.replaceBlank(discoveryData.getContent()) : discoveryData.getTitle();
                spannableString.append(contentText);
                contentTv.setText(spannableString);
            }
        }

        DiscoveryUtils.refreshPraiseNum(contentLikeQuantityTv, discoveryData.getPraiseNum());
        contentLikeIv.setImageResource(discoveryData.getPraise() ?
                R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
        // The listener is set again on every bind, so it always acts on the currently bound entity;
        // the position is read at click time.
        contentLikeLl.setOnClickListener(v -> {
            int currentPosition = getAdapterPosition();
            // Clicks are dropped when there is no listener, when the holder is no longer bound to
            // an adapter position, or when isFastDoubleClick(500) reports a repeat.
            if (listener == null || currentPosition == RecyclerView.NO_POSITION || FastlyDotsClickUtils.isFastDoubleClick(500)) {
                return;
            }

            RecAgentUtils.pushDatagrandBhv(3, discoveryData.getDatagrandId());

            // The entity is toggled in place so the change survives rebinding; the count moves by
            // one with the new state, e.g. unliked with 10 becomes liked with 11, and liked with
            // 11 becomes unliked with 10.
            discoveryData.setPraise(!discoveryData.getPraise());
            discoveryData.setPraiseNum(discoveryData.getPraise()
                    ? discoveryData.getPraiseNum() + 1 : discoveryData.getPraiseNum() - 1);
            // needAnim is set only when the click turns the like on, so un-liking never triggers
            // the overlay.
            if (discoveryData.getPraise()) {
                discoveryData.setNeedAnim(true);
            }
            playPraiseAnim(contentLikeIv, discoveryData);
            DiscoveryUtils.refreshPraiseNum(contentLikeQuantityTv, discoveryData.getPraiseNum());

            // Action code 2 reports the like to the listener after local state and UI are already
            // updated, with the position read at click time and an empty extra map.
            listener.onBtnClick(v, 2, currentPosition, new HashMap());
        });
        // At bind time this plays an animation still pending from needAnim, or otherwise just sets
        // the like icon for the current state.
        playPraiseAnim(contentLikeIv, discoveryData);

        // Text sizes are looked up on every bind from FontUtil keys 1, 14 and 13.
        contentTv.setTextSize(FontUtil.getFontSize(1));
        nameTv.setTextSize(FontUtil.getFontSize(14));
        contentLikeQuantityTv.setTextSize(FontUtil.getFontSize(13));
    }

    /**
     * Maps the known tag codes 1, 2, 6, 8 and 9 to drawables; any other code returns 0, which the
     * caller treats as no tag.
     */
    private int getTagResId(int tag) {
        if (tag == 1) {
            return R.drawable.jinghua;
        } else if (tag == 2) {
            return R.drawable.youxiu;
        } else if (tag == 6) {
            return R.drawable.renqi;
        } else if (tag == 8) {
            return R.drawable.youqu;
        } else if (tag == 9) {
            return R.drawable.haowen;
        }
        return 0;
    }

    /**
     * Appends one space character carrying both an image span and a click span, then a plain space
     * that separates the icon from the text.
     */
    private void appendTag(SpannableStringBuilder spannableString, int tag, int tagRes) {
        SpannableString tagSpan = new SpannableString(" ");
        Drawable drawable = mContext.getResources().getDrawable(tagRes);
        if (drawable == null) {
            return;
        }

        // The icon is drawn at 55% of its intrinsic size, e.g. 100x40 becomes 55x22.
        float percent = 0.55f;
        drawable.setBounds(0, 0,
                (int) (drawable.getIntrinsicWidth() * percent),
                (int) (drawable.getIntrinsicHeight() * percent));
        tagSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE) {
            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                             float x, int top, int y, int bottom, @NonNull Paint paint) {
                Drawable b = getDrawable();
                if (b != null) {
                    canvas.save();
                    Paint.FontMetrics metrics = paint.getFontMetrics();
                    // 获取在y轴上的偏移量
                    float transY = (metrics.ascent + y + y + metrics.descent) / 2 -
                            (b.getBounds().bottom + b.getBounds().top) / 2;

                    // The shift centers the drawable on the middle of the text line instead of the
                    // baseline, e.g. ascent -30, descent 8, y 100 gives a line middle of 89; a
                    // drawable with bounds 0..22 has middle 11, so it is drawn from 78 to 100.
                    canvas.translate(x, transY);
                    b.draw(canvas);
                    canvas.restore();
                }
            }
        }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping the tag icon runs the click span's default action and then opens the topic
        // detail screen for this tag code.
        tagSpan.setSpan(new SpannableAllTextView.ShowAllSpan(mContext) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                TopicDetailActivity.startSelfFromTag(ExcellentContentViewHolder.this.mContext, tag);
            }
        }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.append(tagSpan).append(" ");
    }

    /**
     * Always leaves the icon matching the like state; the overlay runs only when the entity is
     * liked and still marked needAnim.
     */
    public void playPraiseAnim(SVGAImageView iv_like, DiscoveryDynamicEntity discoveryData) {
        if (discoveryData.getPraise() && discoveryData.getNeedAnim()) {
            iv_like.setImageResource(discoveryData.getPraise() ?
                    R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
            // The overlay needs an activity window; with any other context only the icon is
            // updated, but needAnim is still cleared below.
            if (mContext instanceof AppCompatActivity) {
                Rect rect = new Rect();
                iv_like.getGlobalVisibleRect(rect);
                // The burst is centered on the icon's visible rectangle in screen coordinates,
                // which line up with the full-window overlay added next.
                float x = rect.left + rect.width() / 2.0f;
                float y = rect.top + rect.height() / 2.0f;

                ViewGroup decorView = (ViewGroup) ((AppCompatActivity) mContext).getWindow().getDecorView();
                ArticleRl articleRl = new ArticleRl(mContext);
                decorView.addView(articleRl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The overlay removes itself from the decor view when its listener fires, so each
                // animation adds and later drops one full-screen view.
                articleRl.setListener(() -> decorView.removeView(articleRl))
                        .setThumb(x, y, articleRl);
            }
            // Clearing the flag stops a later rebind of the same entity from replaying the
            // overlay.
            discoveryData.setNeedAnim(false);
        } else {
            iv_like.setImageResource(discoveryData.getPraise() ?
                    R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
        }
    }
}
