/*
 * Shows a list of articles and posts as album rows, in one of two modes chosen at construction. In
 * browse mode the avatar opens the author's profile and the menu button reports code 300. In
 * select mode the menu is hidden and an add button toggles the item's album flag, then reports
 * code 301. Every row reports code 1 when tapped. Clicks reach the registered ItemBtnClickListener
 * along with the item's current index in the data list.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ThumbnailUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DiscoveryAlbumArticleAdapter extends ListBaseAdapter<DiscoveryDynamicEntity> {

    private String              TAG = DiscoveryVideoListAdapter.class.getSimpleName();
    private ItemBtnClickListener mItemBtnClickListener;
    /**
     * False selects browse mode and true selects album-selection mode; it is fixed once the
     * adapter is built.
     */
    boolean isSelect;

    public DiscoveryAlbumArticleAdapter(Context context) {
        super(context);
        isSelect = false;
    }

    /**
     * Pass true to build the adapter in selection mode, which shows the add button instead of the
     * menu.
     */
    public DiscoveryAlbumArticleAdapter(Context context, boolean isSelect) {
        super(context);
        this.isSelect = isSelect;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addListener(ItemBtnClickListener itemBtnClickListener) {
        this.mItemBtnClickListener = itemBtnClickListener;
    }

    /**
     * Header and footer rows keep the base types, and every data row gets type 1, so all data rows
     * share one layout; adjPosition is only logged.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position) || isFooter(position)) {
            return super.getItemViewType(position);
        }
        final int adjPosition = position - mHeaderViews.size();
        LogUtil.d(TAG + " Position: " + position + " adjPosition: " + adjPosition + " size: " + getDataList().size() + " itemCount: " + getItemCount());
        return 1;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View types the base adapter builds itself (header types and 10001) are handed back to
        // it, and everything else inflates the album article row.
        if (isHeaderType(viewType) || viewType == 10001) {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
        return new SuperViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_discovery_album_article, viewGroup, false));//布局
    }

    /**
     * Delegates with no payloads, so a plain bind always runs the full rebind.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position, null);
    }

    /**
     * A partial refresh whose first payload is "ACTION_STORE" skips the rebind entirely, so the
     * row keeps its current views; any other payload, or none, rebinds everything.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && payloads.size() > 0) {
            if (payloads.get(0).toString().equals("ACTION_STORE")) {
                return;
            }
        }
        //赋值
        DiscoveryDynamicEntity dynamicItem = getDataList().get(position);
        UserHeaderView iv_head = (UserHeaderView) holder.getView(R.id.headIV);
        TextView tv_title = holder.getView(R.id.titleTv);
        TextView tv_time = holder.getView(R.id.timeTv);
        ImageView iv_img = holder.getView(R.id.coverIv);
        View iv_menu = holder.getView(R.id.moreMenuIv);
        ImageView iv_play = holder.getView(R.id.playIv);
        TextView tv_num = holder.getView(R.id.articleNumTv);
        TextView articleSelectTv = holder.getView(R.id.articleAddTv);

        // An empty title falls back to the body content, so untitled posts still show text.
        tv_title.setText(TextUtils.isEmpty(dynamicItem.getTitle()) ? dynamicItem.getContent() : dynamicItem.getTitle());
        iv_head.with()
                .setType(dynamicItem.getMemberType())
                .setAvatar(dynamicItem.getAvatar())
                .setIsLive(dynamicItem.getIsLive())
                .setLiveUrl(dynamicItem.getLiveUrl())
                .setUid(dynamicItem.getUid())
                .setShowVip(dynamicItem.getUser().showVip)
                .setDecoration(dynamicItem.getUser().avatarDecoration)
                .setAvatarStatus(dynamicItem.getUser().avatarStatus)
                .build();

        // Type 8 items show their picture count, for example picNum 3 gives "文章 | 3图"; every other
        // type shows the fixed label "动态".
        if (dynamicItem.getType() == 8) {
            tv_num.setText(String.format("文章 | %d图", dynamicItem.getExtraInfo().picNum));
        } else {
            tv_num.setText("动态");
        }
        tv_time.setText(dynamicItem.getReleaseTime());
        // Browse mode: the add button is hidden, and the avatar and menu get handlers.
        if (!isSelect) {
            articleSelectTv.setVisibility(View.GONE);
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityConTroller.toUserDetail(mContext, dynamicItem.getUid());
                }
            });
            iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemBtnClickListener != null) {
                        // The index is looked up with indexOf when clicked rather than captured at
                        // bind time, so it stays right after the list shifts; it is -1 if the item
                        // has since been removed.
                        mItemBtnClickListener.onBtnClick(v, 300, getDataList().indexOf(dynamicItem), new HashMap());
                    }
                }
            });

        } else {
            // Selection mode: the button state is drawn from the entity's flag so that recycled
            // rows show the right state.
            iv_menu.setVisibility(View.GONE);
            articleSelectTv.setVisibility(View.VISIBLE);
            refreshArticleSelectView(dynamicItem, articleSelectTv);
            articleSelectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the entity itself before the redraw and the callback,
                    // so the listener sees the new value and later rebinds keep it.
                    dynamicItem.setAddToAlbum(!dynamicItem.isAddToAlbum());
                    refreshArticleSelectView(dynamicItem, articleSelectTv);
                    if (mItemBtnClickListener != null) {
                        mItemBtnClickListener.onBtnClick(v, 301, getDataList().indexOf(dynamicItem), new HashMap());
                    }
                }
            });
        }

        // Tapping anywhere on the row reports code 1, in both modes.
        holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemBtnClickListener != null) {
                    mItemBtnClickListener.onBtnClick(v, 1, getDataList().indexOf(dynamicItem), new HashMap());
                }
            }
        });

        //默认封面
        if (dynamicItem.getPics() == null || dynamicItem.getPics().size() == 0) {
            // With no attachments the default article icon is shown, and the method returns before
            // any cover lookup.
            iv_img.setImageResource(R.mipmap.icon_default_article);
            return;
        }

        // The first attachment serves as the cover.
        AnnexEntity annex = dynamicItem.getPics().get(0);
        // The helper gives either an AlbumFile, which is handled as a local file, or another
        // object whose string form is passed to the image loader.
        Object coverFile = DynamicParamsHelper.getCoverFileUri(mContext, annex);
        if (coverFile != null) {
            if (coverFile instanceof AlbumFile) {
                AlbumFile albumFile = (AlbumFile) coverFile;
                // Annex type 1 loads a video thumbnail decoded from the local path, and type 2
                // loads the image file directly.
                if (annex.getAnnexType() == 1) {
                    Bitmap bit = ThumbnailUtil.getThumbnailForVideo(albumFile.getPath());
                    GlideUtil.loadIcon(mContext, bit, iv_img, R.mipmap.icon_default_article);
                } else if (annex.getAnnexType() == 2) {
                    GlideUtil.loadIcon(mContext, new File(albumFile.getPath()), iv_img, R.mipmap.icon_default_article);
                }
            } else {
                GlideUtil.loadIcon(mContext, coverFile.toString(), iv_img, R.mipmap.icon_default_article);
            }
        } else {
            GlideUtil.loadIcon(mContext, "", iv_img, R.mipmap.icon_default_article);
        }
    }

    /**
     * Draws the add button's two states: added shows "已添加" in grey on a light background, and not
     * added shows "添加" in white on blue.
     */
    private void refreshArticleSelectView(DiscoveryDynamicEntity dynamicItem, TextView articleSelectTv) {
        if (dynamicItem.isAddToAlbum()) {
            articleSelectTv.setBackgroundResource(R.drawable.radius_f5f6fa_r5);
            articleSelectTv.setText("已添加");
            articleSelectTv.setTextColor(mContext.getResources().getColor(R.color.color_4D4D4D));

        } else {
            articleSelectTv.setBackgroundResource(R.drawable.radius_1896ff_r5);
            articleSelectTv.setText("添加");
            articleSelectTv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        }

    }
}
