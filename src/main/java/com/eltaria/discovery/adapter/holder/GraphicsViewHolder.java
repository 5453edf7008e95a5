/*
 * Binds a text-and-graphics article card in the feed. It shows the title, cover, author and
 * release time, comment and praise counts, and a praise icon that can play an animation. Status 3
 * shows a removed placeholder in place of the content. Taps on the card and on comments send
 * action 1, praise sends action 2 with the state before the toggle, and share sends action 4 with
 * the share fields, each with the entity's current index. Praising updates the data object in
 * place and redraws the icon through initPraiseAnim, whose needAnim flag fires only once.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryGraphicsEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;
import java.util.Map;

public class GraphicsViewHolder extends SuperViewHolder {
    /**
     * Time in milliseconds of the last praise tap that was accepted. Taps within 500 ms of it are
     * ignored.
     */
    long clickTime;
    /**
     * Set at the start of bindData. initPraiseAnim reads it for density, so it must not run before
     * a bind.
     */
    Context mContext;
    public GraphicsViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Switches the praise icon between two layouts. The static one is 22×22 scaled pixels with
     * side margins of 5. The animated one is 36 wide by 36×1.375 high with negative margins. At
     * scaledDensity 2 that means 44×44 px static and 72×99 px animated.
     */
    private void initPraiseAnim(SVGAImageView sivPraise, DiscoveryGraphicsEntity.DiscoveryGraphicsData data) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sivPraise.getLayoutParams();
        // A static icon is used whenever the item isn't praised or no animation was requested. A
        // praised item that is shown again therefore gets the selected static image.
        if (!data.isPraise||!data.needAnim){
            layoutParams.width= (int) (22*DensityUtil.getScaledDensity(mContext));
            layoutParams.height=(int) (22*DensityUtil.getScaledDensity(mContext));
            // Margins truncate the density before multiplying. At 2.75 this gives 5×2 = 10 px,
            // while the width uses 22×2.75 = 60.5, truncated to 60.
            layoutParams.leftMargin=5* (int)DensityUtil.getScaledDensity(mContext);
            layoutParams.rightMargin=5* (int)DensityUtil.getScaledDensity(mContext);
            layoutParams.bottomMargin=0;
            sivPraise.setImageResource(data.isPraise?R.mipmap.discovery_card_praise_select:R.mipmap.discovery_card_praise);
        } else {
            layoutParams.width= (int) (36*DensityUtil.getScaledDensity(mContext));
            layoutParams.height=(int) (36*DensityUtil.getScaledDensity(mContext)*1.375);
            layoutParams.leftMargin= (int) (-2*DensityUtil.getScaledDensity(mContext));
            layoutParams.bottomMargin= (int) (-1*DensityUtil.getScaledDensity(mContext));
            layoutParams.rightMargin = 0;
            SVGAParser parser = new SVGAParser(sivPraise.getContext());
            // Decodes the animation asynchronously. On success it sets and starts the drawable,
            // and on failure it falls back to the selected static icon.
            parser.decodeFromAssets("praise.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    sivPraise.setImageDrawable(drawable);
                    sivPraise.startAnimation();
                }
                @Override
                public void onError() {
                    sivPraise.setImageResource(R.mipmap.discovery_card_praise_select);
                }
            });
            // The flag is cleared as soon as decoding is started, so the next bind of the same
            // data shows the static icon instead of replaying the animation.
            if (data.needAnim) {
                //重置动画状态
                data.needAnim=false;
            }
        }
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        mContext=context;
        getView(R.id.rootLl).setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final DiscoveryGraphicsEntity.DiscoveryGraphicsData graphicsData = entity.getZixun();

        LinearLayout contentLl = (LinearLayout) getView(R.id.contentLl);
        FrameLayout removeDynamicFl = (FrameLayout) getView(R.id.removeDynamicFl);
        TextView titleTv = (TextView) getView(R.id.titleTv);
        ImageView bottomIv = (ImageView) getView(R.id.bottomIv);
        TextView anchorTv = (TextView) getView(R.id.anchorTv);
        ImageView rightIv = (ImageView) getView(R.id.rightIv);
        LinearLayout llComment = (LinearLayout) getView(R.id.ll_comment);
        TextView tvComment = (TextView) getView(R.id.tv_comment);
        LinearLayout llPraise = (LinearLayout) getView(R.id.ll_praise);
        final SVGAImageView sivPraise = (SVGAImageView) getView(R.id.siv_praise);
        final TextView tvPraise = (TextView) getView(R.id.tv_praise);
        ImageView shareIv = (ImageView) getView(R.id.shareIv);
        titleTv.setText(graphicsData.title);

        rightIv.setVisibility(View.VISIBLE);
        bottomIv.setVisibility(View.GONE);

        // Status 3 shows the removed placeholder and clears the click listeners left from an
        // earlier bind of this recycled holder.
        if (graphicsData.status == 3) {
            contentLl.setVisibility(View.GONE);
            removeDynamicFl.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
            llComment.setOnClickListener(null);
            llPraise.setOnClickListener(null);
            shareIv.setOnClickListener(null);
        } else {
            contentLl.setVisibility(View.VISIBLE);
            removeDynamicFl.setVisibility(View.GONE);

            GlideUtil.loadIcon(context, graphicsData.coverUrl, rightIv);
            anchorTv.setText(graphicsData.user.nickName+" " + graphicsData.releasedAt);
            // A count of 0 shows the word, 1 to 999 shows the number, and anything above 999 shows
            // "999+". For example, 1500 is shown as "999+".
            tvComment.setText(graphicsData.commentNum == 0 ? "评论" : String.valueOf( graphicsData.commentNum<=999?graphicsData.commentNum:"999+"));
            tvPraise.setText(graphicsData.praiseNum == 0 ? "点赞" : String.valueOf(graphicsData.praiseNum<=999?graphicsData.praiseNum:"999+"));
            initPraiseAnim(sivPraise, graphicsData);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the praise handler, this one calls listener without a null check.
                    listener.onBtnClick(v, 1, adapter.getDataList().indexOf(entity), "");
                }
            });
            llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBtnClick(v, 1, adapter.getDataList().indexOf(entity), "");
                }
            });
            llPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounce: with taps at 1000 ms and 1300 ms, the second is dropped because
                    // 300 ≤ 500, and clickTime stays at 1000.
                    long click = System.currentTimeMillis();
                    if (click - clickTime > 500) {
                        clickTime = click;
                    } else {
                        return;
                    }
                    if (listener != null) {
                        Map<String, String> param = new HashMap<>();
                        // Captures the state before the toggle, so a value of true here means the
                        // user is removing a praise.
                        param.put("PRARISE_STATUS", "" + graphicsData.isPraise);
                        param.put("CONTENT_ID", "" + graphicsData.id);

                        // Optimistic update: the flag and the count change locally by ±1 before
                        // the listener is told. For example, 12 becomes 13 on praise and 12 again
                        // on unpraise.
                        graphicsData.isPraise = !graphicsData.isPraise;
                        if (graphicsData.isPraise) {
                           //播放动画
                            graphicsData.needAnim = true;
                        }
                        graphicsData.praiseNum = graphicsData.isPraise ? graphicsData.praiseNum + 1 : graphicsData.praiseNum - 1;
                        initPraiseAnim(sivPraise,graphicsData);
                        tvPraise.setText(graphicsData.praiseNum == 0 ? "点赞" : String.valueOf(graphicsData.praiseNum<=999?graphicsData.praiseNum:"999+"));
                        listener.onBtnClick(v, 2, adapter.getDataList().indexOf(entity), param);
                    }
                }
            });
            shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> param = new HashMap<>();
                    param.put("URL", graphicsData.shareUrl);
                    param.put("IMG_URL", graphicsData.coverUrl);
                    // An empty title or short content is replaced with fixed default sharing text.
                    param.put("TITLE", TextUtils.isEmpty(graphicsData.title) ? "聊天交友，快乐陪伴" : graphicsData.title);
                    param.put("CONTENT", TextUtils.isEmpty(graphicsData.shortContent) ? "有闲一族的兴趣社区" : graphicsData.shortContent);
                    param.put("CONTENT_ID", "" + graphicsData.id);
                    param.put("USER_ID", "" + graphicsData.user.uid);
                    listener.onBtnClick(v, 4, adapter.getDataList().indexOf(entity), param);
                }
            });
        }
    }
}
