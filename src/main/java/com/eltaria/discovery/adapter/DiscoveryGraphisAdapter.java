/*
 * Binds a list of articles with a title, a cover, the author and release time, and comment, like
 * and share controls. The row layout alternates by position: every fourth row shows a wide cover
 * under the text, and the others show a side thumbnail. All taps are sent to one
 * ItemBtnClickListener with an action code, where 1 opens the item, 2 means like and 4 means
 * share. The index passed is found with indexOf on the current list. Likes change the item's own
 * fields at once, and initPraiseAnim resizes the icon and plays an SVGA burst when a like is new.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryGraphicsEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 图文列表
 */
public class DiscoveryGraphisAdapter extends ListBaseAdapter<DiscoveryGraphicsEntity.DiscoveryGraphicsData> {
    ItemBtnClickListener mListener;
    /**
     * Time of the last accepted like tap. It is shared by every row, so a second like anywhere in
     * the list within 500 ms is ignored.
     */
    long clickTime;

    public DiscoveryGraphisAdapter(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_discovery_graphis;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DiscoveryGraphicsEntity.DiscoveryGraphicsData info = getDataList().get(position);

        TextView titleTv = holder.getView(R.id.titleTv);
        ImageView bottomIv = holder.getView(R.id.bottomIv);
        TextView anchorTv = holder.getView(R.id.anchorTv);
        ImageView rightIv = holder.getView(R.id.rightIv);
        LinearLayout commentLl = holder.getView(R.id.ll_comment);
        TextView commentTv = holder.getView(R.id.tv_comment);
        LinearLayout praiseLl = holder.getView(R.id.ll_praise);
        SVGAImageView praiseSiv = holder.getView(R.id.siv_praise);
        TextView praiseTv = holder.getView(R.id.tv_praise);
        ImageView shareIv = holder.getView(R.id.shareIv);
        DiscoveryGraphicsEntity.DiscoveryGraphicsData data = info;

        titleTv.setText(info.title);

        // (position + 1) % 4 == 0 is true for positions 3, 7, 11 and so on, and only those rows
        // get the large bottom cover.
        if (((position + 1) % 4) == 0) {
            rightIv.setVisibility(View.GONE);
            bottomIv.setVisibility(View.VISIBLE);
            GlideUtil.loadIcon(mContext, info.coverUrl, bottomIv);
            LinearLayout.LayoutParams bottomLp = (LinearLayout.LayoutParams) bottomIv.getLayoutParams();
            // The wide cover spans the screen minus 30 × scaled density and has a height of 0.52 ×
            // that width. For example, 1080 px at density 3 gives 990 × 514 px.
            int bottomW = (int) (DensityUtil.getScreenWidth(mContext) - 30 * DensityUtil.getScaledDensity(mContext));
            int bottomH = (int) (bottomW * 0.52f);
            bottomLp.width = bottomW;
            bottomLp.height = bottomH;
            bottomIv.setLayoutParams(bottomLp);
        } else {
            rightIv.setVisibility(View.VISIBLE);
            bottomIv.setVisibility(View.GONE);
            GlideUtil.loadIcon(mContext, info.coverUrl, rightIv);
        }
        anchorTv.setText(info.user.nickName + " " + info.releasedAt);

        int commentNum = info.commentNum;
        // A count of 0 shows the label "评论" instead of a number, and any count above 999 is shown
        // as "999+".
        commentTv.setText(commentNum == 0 ? "评论" : String.valueOf(commentNum > 999 ? "999+" : commentNum));

        int praiseNum = info.praiseNum;
        praiseTv.setText(praiseNum == 0 ? "点赞" : String.valueOf(praiseNum > 999 ? "999+" : praiseNum));
        initPraiseAnim(praiseSiv, data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up with indexOf(data) at tap time, not taken from the bound
                // position. It is −1 if the item is no longer in the list.
                mListener.onBtnClick(v, 1, getDataList().indexOf(data), "");
            }
        });

        commentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged first, then the same action 1 as a row tap is
                // sent.
                MobAgentUtils.addAgent(mContext, "xqd_community_pythoncontent_comments");
                mListener.onBtnClick(v, 1, getDataList().indexOf(data), "");
            }
        });

        praiseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - clickTime > 500) {
                    clickTime = time;
                } else {
                    return;
                }
                if (mListener != null) {
                    Map<String, String> map = new HashMap<>();
                    // PRARISE_STATUS records the state before the toggle. The listener therefore
                    // receives the old value together with the content id.
                    map.put("PRARISE_STATUS", data.isPraise + "");
                    map.put("CONTENT_ID", data.id + "");
                    data.isPraise = !data.isPraise;
                    if (data.isPraise) {
                        data.needAnim = true;
                    }
                    // The count goes +1 on like and −1 on unlike, then the label is redrawn with
                    // the same 0 / "999+" rules used at bind time.
                    data.praiseNum = data.isPraise ? data.praiseNum + 1 : data.praiseNum - 1;
                    initPraiseAnim(praiseSiv, data);
                    praiseTv.setText(data.praiseNum == 0 ? "点赞" : String.valueOf(data.praiseNum > 999 ? "999+" : data.praiseNum));
                    mListener.onBtnClick(v, 2, getDataList().indexOf(data), map);
                }
            }
        });
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("URL", data.shareUrl);
                map.put("IMG_URL", data.coverUrl);
                // An empty title or short content is replaced with a fixed default string. Action
                // 4 carries the share URL, image, text, content id and author uid.
                map.put("TITLE", TextUtils.isEmpty(data.title) ? "聊天交友，快乐陪伴" : data.title);
                map.put("CONTENT", TextUtils.isEmpty(data.shortContent) ? "有闲一族的兴趣社区" : data.shortContent);
                map.put("CONTENT_ID", data.id + "");
                map.put("USER_ID", data.user.uid + "");
                mListener.onBtnClick(v, 4, getDataList().indexOf(data), map);
            }
        });

    }

    /**
     * A new like enlarges the icon to 36 × 49.5 dp (36 × 1.375) with negative left and bottom
     * margins. It then decodes "praise.svga" from assets asynchronously: success plays the
     * animation, and failure shows the static liked icon. Every other case resets the icon to 22 ×
     * 22 dp with side margins.
     */
    private void initPraiseAnim(SVGAImageView siv, DiscoveryGraphicsEntity.DiscoveryGraphicsData data) {

        // 通过设置LayoutParams更改图标和动画的大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) siv.getLayoutParams();

        if (data.isPraise && data.needAnim) {
            layoutParams.width = (int) (36 * DensityUtil.getScaledDensity(mContext));
            layoutParams.height = (int) (36 * DensityUtil.getScaledDensity(mContext) * 1.375);
            layoutParams.leftMargin = (int) (-2 * DensityUtil.getScaledDensity(mContext));
            layoutParams.bottomMargin = (int) (-1 * DensityUtil.getScaledDensity(mContext));
            layoutParams.rightMargin = 0;
            SVGAParser svgaParser = new SVGAParser(siv.getContext());
            svgaParser.decodeFromAssets("praise.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoEntity) {
                    SVGADrawable drawable = new SVGADrawable(videoEntity);
                    siv.setImageDrawable(drawable);
                    siv.startAnimation();
                }

                @Override
                public void onError() {
                    siv.setImageResource(R.mipmap.discovery_card_praise_select);
                }
            });
            if (data.needAnim) {
                // needAnim is cleared at once, before decoding finishes, so a rebind while the
                // animation loads does not start it a second time.
                data.needAnim = false;
            }
            return;
        }
        layoutParams.width = (int) (22 * DensityUtil.getScaledDensity(mContext));
        layoutParams.height = (int) (22 * DensityUtil.getScaledDensity(mContext));
        // The density is cast to int before it is multiplied, so a density of 2.75 gives margins
        // of 5 × 2 = 10 px, not 13.75 px.
        layoutParams.leftMargin = 5 * (int) DensityUtil.getScaledDensity(mContext);
        layoutParams.rightMargin = 5 * (int) DensityUtil.getScaledDensity(mContext);
        layoutParams.bottomMargin = 0;
        siv.setImageResource(data.isPraise ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
    }

    /**
     * The listener must be set before any tap. Row, comment and share taps call it without a null
     * check.
     */
    public void setOnItemListener(ItemBtnClickListener listener) {
        mListener = listener;
    }
}
