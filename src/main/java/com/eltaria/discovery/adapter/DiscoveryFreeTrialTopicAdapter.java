/*
 * Binds free-trial content cards showing a cover, an optional play icon, a title, the author and a
 * like control. Tapping like flips the entity's praise flag and count at once, plays a burst
 * animation over the activity window when the card becomes liked, then reports the tap to the
 * listener and to RecAgentUtils. initPraiseAnim is shared by the full bind, the click handler and
 * the "ACTION_PRAISE" payload rebind. The entity's needAnim flag makes the burst play once: a
 * click sets it and initPraiseAnim clears it.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.R;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.push.jiguang.ExampleUtil;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.CustomRatioImageView;
import com.eltaria.widget.praise.ArticleRl;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 免费体验内页数据展示
 */
public class DiscoveryFreeTrialTopicAdapter extends ListBaseAdapter<DiscoveryDynamicEntity> {


    /**
     * Until setListener is called this stays null, and like taps are then ignored entirely.
     */
    private ItemBtnClickListener mListener;

    public DiscoveryFreeTrialTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_splendid_excellent_content;
    }


    /**
     * Plays the burst only when the item is both praised and marked needAnim. It takes the icon's
     * on-screen rectangle, adds a full-screen ArticleRl to the activity's decor view centred on
     * that rectangle, and removes the overlay when ArticleRl calls back. If mContext is not an
     * AppCompatActivity, only the icon changes. In every other case the static liked or unliked
     * image is set.
     */
    private void initPraiseAnim(SVGAImageView siv, DiscoveryDynamicEntity data) {

        if (data.getPraise() && data.getNeedAnim()) {
            siv.setImageResource(data.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
            if (mContext != null && mContext instanceof AppCompatActivity) {
                Rect rect = new Rect();
                siv.getGlobalVisibleRect(rect);
                ViewGroup viewGroup = (ViewGroup) (((AppCompatActivity) mContext).getWindow().getDecorView());
                ArticleRl articleRl = new ArticleRl(mContext);
                viewGroup.addView(articleRl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                articleRl.setListener(() -> {
                    viewGroup.removeView(articleRl);
                }).setThumb(rect.left + (rect.width()) / 2f, rect.top + (rect.height()) / 2f, articleRl);
            }
            if (data.getNeedAnim()) {
                // needAnim is cleared so that a later rebind of the same item draws the static
                // icon instead of replaying the burst.
                data.setNeedAnim(false);
            }
            return;
        }
        siv.setImageResource(data.getPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final DiscoveryDynamicEntity info = getDataList().get(position);
        /*封面*/
        CustomRatioImageView coverIv = holder.getView(R.id.coverIv);
        /*播放按钮*/
        ImageView playIv = holder.getView(R.id.playIv);
        /*标题*/
        TextView contentTv = holder.getView(R.id.contentTv);

        /*头像*/
        ImageView avatarIv = holder.getView(R.id.avatarIv);
        /*昵称*/
        TextView nameTv = holder.getView(R.id.nameTv);
        /*点赞按钮*/
        LinearLayout contentLikeLl = holder.getView(R.id.contentLikeLl);
        /*点赞*/
        SVGAImageView contentLikeIv = holder.getView(R.id.contentLikeIv);
        /*点赞数量*/
        TextView contentLikeQuantityTv = holder.getView(R.id.contentLikeQuantityTv);
        /*头像*/
        GlideMediaUtil.loadIcon(mContext, info.getUser().avatar, avatarIv);
        /*昵称*/
        String nicknameStr = info.getUser().nickName;
        // Nicknames longer than four characters are cut to their first four plus "...". For
        // example, a six-character name shows as four characters followed by "...".
        nameTv.setText(nicknameStr.length() > 4 ? nicknameStr.substring(0, 4) + "..." : nicknameStr);
        List<AnnexEntity> pics = info.getPics();

        if (pics != null && pics.size() > 0) {
            AnnexEntity picInfo = pics.get(0);
            /*播放按钮*/
            playIv.setVisibility(picInfo.getAnnexType() == 1 ? View.VISIBLE : View.GONE);
            /*封面+视频宽度*/
            int mContentW = (int) ((DensityUtil.getScreenWidth(mContext) - 35f * DensityUtil.getScaledDensity(mContext)) / 2f);
            /*封面图*/
            coverIv.setData(picInfo.coverUrl, mContentW, 1);
        }

        /*标题*/
        if (TextUtils.isEmpty(info.getContent())) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            // The text passes through ExampleUtil.replaceBlank before display.
            contentTv.setText(ExampleUtil.replaceBlank(info.getContent()));
        }

        /*点赞*/
        DiscoveryUtils.refreshPraiseNum(contentLikeQuantityTv, info.getPraiseNum());
        /*是否点赞*/
        if (info.getPraise()) {
            contentLikeIv.setImageResource(R.mipmap.discovery_card_praise_select);
        } else {
            contentLikeIv.setImageResource(R.mipmap.discovery_card_praise);
        }
        /*点击相应事件*/
        contentLikeLl.setOnClickListener(v -> {
            // Taps are dropped when no listener is set or when FastlyDotsClickUtils reports a
            // repeat within 500 ms.
            if (mListener != null && !FastlyDotsClickUtils.isFastDoubleClick(500)) {
                Map<String, String> map = new HashMap<>();
                // The flag and the count are changed locally before the listener is told, so the
                // UI updates straight away. The count moves by +1 when liking and −1 when
                // unliking.
                info.setPraise(!info.getPraise());
                info.setPraiseNum(info.getPraise() ? info.getPraiseNum() + 1 : info.getPraiseNum() - 1);
                if (info.getPraise()) {
                    // Only liking requests the burst, so unliking falls through to the static
                    // icon.
                    info.setNeedAnim(true);
                }
                initPraiseAnim(contentLikeIv, info);
                DiscoveryUtils.refreshPraiseNum(contentLikeQuantityTv, info.getPraiseNum());
                // The listener gets action 2, the position captured at bind time, and an empty
                // map. The new state must be read from the entity itself.
                mListener.onBtnClick(v, 2, position, map);
                RecAgentUtils.pushDatagrandBhv(3, info.getDatagrandId());
            }
        });
        // A bind can also start the burst if needAnim is still set, for example after the item was
        // flagged elsewhere.
        initPraiseAnim(contentLikeIv, info);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);
        // Only the first payload is examined, and it is cast to String. "ACTION_PRAISE" refreshes
        // just the like icon after super has handled the bind.
        if (payloads != null && !payloads.isEmpty()) {
            String payload = (String) payloads.get(0);
            DiscoveryDynamicEntity info = getDataList().get(position);
            if ("ACTION_PRAISE".equals(payload)) {
                SVGAImageView praiseIV = holder.getView(R.id.contentLikeIv);
                initPraiseAnim(praiseIV, info);
            }
        }
    }

    public void setListener(ItemBtnClickListener mListener) {
        this.mListener = mListener;
    }
}
