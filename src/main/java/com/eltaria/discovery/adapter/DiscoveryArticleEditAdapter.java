/*
 * Renders an article's attachments as a list of typed rows, where each annex type maps to its own
 * view holder. getItemViewType reads the annex type, and onCreateViewHolder chooses a holder class
 * and layout from it. onBindItemHolder hands the entity, the listener and the adapter itself to
 * that holder's bindData. The page type given at construction is passed to every holder, and
 * contentColor, useVideoCover and the owner uid are shared state the holders can query.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.holder.ArticleEmptyViewHolder;
import com.eltaria.discovery.adapter.holder.ArticleImgViewHolder;
import com.eltaria.discovery.adapter.holder.ArticleLinkViewHolder;
import com.eltaria.discovery.adapter.holder.ArticleMusicViewHolder;
import com.eltaria.discovery.adapter.holder.ArticleTextViewHolder;
import com.eltaria.discovery.adapter.holder.ArticleVideoCoverViewHolder;
import com.eltaria.discovery.adapter.holder.ArticleVideoViewHolder;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryArticleEditAdapter extends ListBaseAdapter<AnnexEntity> {

    private String TAG = DiscoveryArticleEditAdapter.class.getSimpleName();

    private ItemBtnClickListener mListener;

    /**
     * Page modes passed to every typed holder; the single-argument constructor defaults to edit.
     */
    public static final int PAGE_EDIT_TYPE = 1;
    public static final int PAGE_PREVIEW_TYPE = 2;
    public static final int PAGE_DETAIL_TYPE = 3;

    private int pageType = PAGE_EDIT_TYPE;
    //true：显示视频的cover。默认不显示
    private boolean useVideoCover = false;
    private String contentColor;
    private boolean isEditorFrom;
    /**
     * Substitute view type for video annexes when useVideoCover is on, so they use the cover
     * layout instead of the player layout.
     */
    public static final int ANNEX_VIDEO_COVER = 100;
    private String uid;

    public DiscoveryArticleEditAdapter(Context context) {
        super(context);
    }

    /**
     * The uid is the article owner's id, which isSelf compares with the signed-in user; isEdit is
     * stored for isEditorFrom.
     */
    public DiscoveryArticleEditAdapter(Context context, int pageType, String uid, boolean isEdit) {
        super(context);
        this.pageType = pageType;
        this.uid = uid;
        this.isEditorFrom = isEdit;
    }

    public String getContentColor() {
        return contentColor;
    }

    /**
     * A data row's view type is its annex type, for example 2 for an image or 9 for text, except
     * that a video (1) becomes 100 while useVideoCover is on.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position) || isFooter(position)) {
            return super.getItemViewType(position);
        }
        int adjPosition = position - mHeaderViews.size();
        AnnexEntity annex = getDataList().get(adjPosition);
        int type = annex.getAnnexType();
        if (useVideoCover && type == 1) {
            type = ANNEX_VIDEO_COVER;
        }
        return type;
    }

    public boolean isEditorFrom() {
        return isEditorFrom;
    }

    /**
     * With the single-argument constructor, uid stays null and this comparison is false.
     */
    public boolean isSelf() {
        return UserConfig.getInstance().getUid().equals(uid);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Base header types and 10001 are built by the base adapter.
        if (isHeaderType(viewType) || viewType == 10001) {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
        try {
            if (viewType == 9) {//文字
                return new ArticleTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_article_annex_text_edit, null), pageType);//布局
            } else if (viewType == 2) {
                return new ArticleImgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_article_annex_img_edit, null), pageType);//布局
            } else if (viewType == 1) {
                return new ArticleVideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_article_annex_video_edit, null), pageType);//布局
            } else if (viewType == ANNEX_VIDEO_COVER) {
                return new ArticleVideoCoverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_article_annex_video_cover, null), pageType);//布局
            } else if (viewType == 6) {//音乐
                return new ArticleMusicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_article_annex_music_edit, null), pageType);//布局
            } else if (viewType == 5) {//链接
                return new ArticleLinkViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_article_annex_link_edit, null), pageType);//布局
            } else {//空
                return new ArticleEmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_article_annex_empty, null));//布局
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArticleEmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_article_annex_empty, null));//布局
    }

    /**
     * Dispatches on the holder class and passes this adapter along, so holders can reach its
     * public getters such as getContentColor, isSelf and isEditorFrom.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Log.d(TAG, "onBindItemHolder position: " + position);
        AnnexEntity annexEntity = mDataList.get(position);
        if (holder instanceof ArticleTextViewHolder) {
            ((ArticleTextViewHolder) holder).bindData(mContext, this, mListener, annexEntity);
        } else if (holder instanceof ArticleImgViewHolder) {
            ((ArticleImgViewHolder) holder).bindData(mContext, this, mListener, annexEntity);
        } else if (holder instanceof ArticleVideoViewHolder) {
            ((ArticleVideoViewHolder) holder).bindData(mContext, this, mListener, annexEntity);
        } else if (holder instanceof ArticleVideoCoverViewHolder) {
            ((ArticleVideoCoverViewHolder) holder).bindData(mContext, this, mListener, annexEntity);
        } else if (holder instanceof ArticleMusicViewHolder) {
            ((ArticleMusicViewHolder) holder).bindData(mContext, this, mListener, annexEntity);
        } else if (holder instanceof ArticleLinkViewHolder) {
            ((ArticleLinkViewHolder) holder).bindData(mContext, this, mListener, annexEntity);
        }
    }

    /**
     * Refreshes every row so that each holder redraws with the new color.
     */
    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
        notifyDataSetChanged();
    }

    /**
     * Holders receive this listener at bind time, so rows already bound keep whichever listener
     * they were given.
     */
    public void setListener(ItemBtnClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * No refresh is triggered here, so the change only affects view types that are computed later;
     * call a notify method afterwards to rebuild the existing video rows.
     */
    public void setUseVideoCover(boolean useVideoCover) {
        this.useVideoCover = useVideoCover;
    }
}
