/*
 * Previews dress items on the current user in three kinds of rows chosen by the bean's type: an
 * avatar row with a frame, a full-width chat bubble row, and a home decoration row that can play
 * an SVGA animation. getItemViewType passes the type through, and onCreateViewHolder inflates a
 * layout for that type and wraps it in a matching holder class. onBindItemHolder then branches on
 * the holder class. Avatar and home rows are sized to a third of the screen width, and bubble rows
 * to the full width. Taps on the home decoration go to the listener from
 * setHomeDressClickListener, which must be set before a home row can be tapped.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.utils.TextUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.liteav.trtcvideocalldemo.ui.videolayout.SquareImageView;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.mine.entity.DressPreviewBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.net.MalformedURLException;
import java.net.URL;

public class DressPreviewAdapter extends ListBaseAdapter<DressPreviewBean> {

    private Context mContext;
    private homeDressClickListener mHomeDressClickListener;

    public DressPreviewAdapter(Context cxt) {
        super(cxt);
        mContext = cxt;
    }

    public void setHomeDressClickListener(homeDressClickListener homeDressClickListener) {
        mHomeDressClickListener = homeDressClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value is the key onCreateViewHolder uses: 1 and 2 pick the avatar and
        // bubble layouts, and any other value picks the home layout.
        return getDataList().get(position).getType();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DressPreviewBean item = getDataList().get(position);
        // Dispatch relies on the holder class created for the row's type, not on the type value
        // itself.
        if (holder instanceof PreviewAvatarViewHolder) {
            UserHeaderView previewAvatarIv = holder.getView(R.id.previewAvatarIv);
            RelativeLayout previewSquareRl = holder.getView(R.id.previewSquareRl);
            SquareImageView avatarIv = holder.getView(R.id.avatar);
            ImageView squareFrameIv = holder.getView(R.id.squareFrameIv);

            setViewWidth(holder.itemView);

            // With neither an icon nor a nine-patch URL, the avatar view is hidden but keeps its
            // space. When an icon is present it wins, and the current user's avatar and uid are
            // drawn with the icon as decoration. Otherwise the nine-patch frame is drawn around a
            // plain avatar image.
            if (TextUtils.isEmpty(item.getIcon()) && TextUtils.isEmpty(item.getPng9())) {
                previewAvatarIv.setVisibility(View.INVISIBLE);
            } else if (!TextUtils.isEmpty(item.getIcon())) {
                previewAvatarIv.setVisibility(View.VISIBLE);
                previewSquareRl.setVisibility(View.GONE);
                previewAvatarIv
                        .with().setAvatar(UserConfig.getInstance().getAvatar()).setUid(UserConfig.getInstance().getUid())
                        .setPlayVipAnim(true)
                        .setDecoration(new AvatarDecoration(item.getIcon(), "")).build();
            } else if (!TextUtils.isEmpty(item.getPng9())) {
                previewAvatarIv.setVisibility(View.GONE);
                previewSquareRl.setVisibility(View.VISIBLE);
                GlideUtil.setBubbleFromNet(mContext, item.getPng9(), squareFrameIv,null);
                GlideMediaUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), avatarIv);
            }
        } else if (holder instanceof PreviewBubbleViewHolder) {
            ImageView previewBubbleIv = holder.getView(R.id.previewBubbleIv);
            setMessageViewWidth(holder.itemView);
            GlideMediaUtil.loadIcon(mContext,item.getIcon(),previewBubbleIv);
        } else if (holder instanceof PreviewHomeViewHolder) {
            ImageView previewHomeIv = holder.getView(R.id.previewHomeIv);
            SVGAImageView previewHomeSvg = holder.getView(R.id.previewHomeSvg);
            setViewWidth(holder.itemView);
            if (TextUtils.isEmpty(item.getIcon())) {
                previewHomeIv.setVisibility(View.INVISIBLE);
            } else {
                // Any URL containing "svga" is treated as an animation, and every other URL loads
                // as a static image.
                if (item.getIcon().contains("svga")){
                    previewHomeSvg.setVisibility(View.VISIBLE);
                    previewHomeIv.setVisibility(View.GONE);
                    SVGAParser svgaParser=new SVGAParser(mContext);
                    final String url = item.getIcon();
                    // Tagging the view with the URL lets the completion callback drop a result
                    // once this reused view has been bound to a different URL.
                    previewHomeSvg.setTag(R.id.previewHomeSvg, url);
                    try {
                        svgaParser.decodeFromURL(new URL(item.getIcon()), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                                if (!url.equals(previewHomeSvg.getTag(R.id.previewHomeSvg))) {
                                    return;
                                }
                                previewHomeSvg.setImageDrawable(new SVGADrawable(videoEntity));
                                previewHomeSvg.startAnimation();
                            }
                            @Override
                            public void onError() {
                                LogUtil.d("-----svgErr");
                            }
                        });
                    } catch (MalformedURLException ex) {
                        ex.printStackTrace();
                    }
                }else {
                    previewHomeSvg.setVisibility(View.GONE);
                    previewHomeIv.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, item.getIcon(), previewHomeIv);
                }
            }
            // Both views forward taps the same way, since only one of them is visible for a given
            // icon. The listeners are set again on every bind.
            previewHomeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHomeDressClickListener.homeDressLinkClicked();
                }
            });
            previewHomeSvg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHomeDressClickListener.homeDressLinkClicked();
                }
            });
        }
    }

    public void setViewWidth(View view) {
        // Uses integer division of the screen width: a 1080 px screen gives 360 px, and a 1000 px
        // screen gives 333 px. The new params replace whatever params the inflated view had.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(mContext) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
    }

    public void setMessageViewWidth(View view) {
        // Works like setViewWidth but uses the full screen width; it is used for bubble rows.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 or 2, including 0, gets the home layout.
        if (viewType == 1) {
            return new PreviewAvatarViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dress_preview_avatar, parent, false));
        } else if (viewType == 2) {
            return new PreviewBubbleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dress_preview_bubble, parent, false));
        }
        return new PreviewHomeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dress_preview_home, parent, false));
    }

    public interface homeDressClickListener {
        void homeDressLinkClicked();
    }

    /**
     * Empty subclass that serves only as a marker for the instanceof dispatch in onBindItemHolder;
     * the same holds for the two classes below.
     */
    public class PreviewAvatarViewHolder extends SuperViewHolder {
        public PreviewAvatarViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PreviewBubbleViewHolder extends SuperViewHolder {
        public PreviewBubbleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PreviewHomeViewHolder extends SuperViewHolder {
        public PreviewHomeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
