/*
 * Renders a list of group cards, each tinted with an accent color taken from the bean's color
 * string or, failing that, from its interest type. getItemViewType tells title entries from island
 * entries by class, offsetting positions by the header count. A full bind fills the logo, level
 * icon, name, description, a capped avatar strip, member count, latest message and join button.
 * Join taps are passed with their position to an external JoinListener. A partial rebind carrying
 * the REFRESH_ITEM_STATUS payload updates only the join button's text and enabled state from the
 * bean.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.bean.IslandTitleBean;
import com.eltaria.island.util.ColorUtil;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 岛屿列表
 */
public class MyIslandListAdapter extends ListBaseAdapter<IslandBean> {
    /**
     * Payload tag that a caller passes to notifyItemChanged to ask onBindViewHolder for a
     * join-state-only refresh.
     */
    public static final String REFRESH_ITEM_STATUS = "REFRESH_ITEM_STATUS";
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ISLAND = 2;
    private JoinListener joinListener;

    public MyIslandListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A zero from the base class is treated as a data position. Any other value, such as a
        // header type, is returned unchanged.
        int headerCount = super.getItemViewType(position);
        if (headerCount == 0) {
            // The header count is subtracted to get the data index. For example, with 1 header
            // view, position 3 reads mDataList index 2.
            Object data = mDataList.get(position - mHeaderViews.size());
            if (data instanceof IslandTitleBean) {
                return TYPE_TITLE;
            } else if (data instanceof IslandBean) {
                return TYPE_ISLAND;
            }
        }
        return headerCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_island;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IslandBean islandBean = mDataList.get(position);
        // A non-empty bean color must be a string that Color.parseColor accepts, such as
        // "#FF8800". Otherwise ColorUtil picks a color by interest type.
        int color = !TextUtils.isEmpty(islandBean.getColor()) ? Color.parseColor(islandBean.getColor()) : ColorUtil.getTypeColor(islandBean.getInterestType());
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDesc = holder.getView(R.id.tv_desc);
        ImageLayout ilHeaders = holder.getView(R.id.il_headers);
        TextView tvPeopleCount = holder.getView(R.id.tv_count);
        TextView tvType = holder.getView(R.id.tv_type);
        RoundRectImageView ivIsland = holder.getView(R.id.logoImg);
        TextView tvJoin = holder.getView(R.id.tv_join);

        GlideUtil.loadImage(mContext, islandBean.getAvatar(), ivIsland, R.mipmap.icon_default_island);
        //群组等级图标
        ImageView levelIconIv = holder.getView(R.id.levelIconIv);
        // The level icon is hidden when no URL is given, so a recycled row does not show the
        // previous group's icon.
        if(!TextUtils.isEmpty(islandBean.getLevelIcon())){
            levelIconIv.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext,islandBean.getLevelIcon(),levelIconIv,R.mipmap.default_icon);
        }else{
            levelIconIv.setVisibility(View.GONE);
        }

        //群名称
        tvTitle.setText(islandBean.getName());
        //描述
        tvDesc.setText(getDesc(islandBean));
        // getHeaders caps the list. The "END" marker it appends is drawn as the "more" icon
        // instead of being loaded as a URL.
        ilHeaders.setDatas(getHeaders(islandBean.getAvatars()), new ImageLoader() {
            @Override
            public void load(String url, ImageView imageView) {
                if ("END".equals(url)) {
                    imageView.setImageResource(R.mipmap.icon_header_more);
                } else {
                    GlideMediaUtil.loadIcon(mContext, url, R.mipmap.default_header_icon, imageView);
                }
            }
        });

        //人数统计
        tvPeopleCount.setText(String.format("%d人", islandBean.getPeopleNumber()));

        TextView tvMessage = holder.getView(R.id.tv_message);
        // The same accent color tints the message text, the audio badge background and the type
        // label.
        tvMessage.setTextColor(color);
        // msgContent is shown only when content is empty.
        tvMessage.setText(TextUtils.isEmpty(islandBean.getContent()) ? islandBean.getMsgContent() : islandBean.getContent());

        ImageView ivAudioFlow = holder.getView(R.id.iv_audio_flow);
        GradientDrawable drawable = new GradientDrawable();
        // A corner radius far larger than the view makes the background fully rounded at any size.
        drawable.setCornerRadius(10000);
        drawable.setColor(color);
        ivAudioFlow.setBackground(drawable);

        tvType.setText(islandBean.getInterestType());
        // A state set with one empty state matches every view state, so the tint is the accent
        // color in all states.
        tvType.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{}}, new int[]{color}));
        // Only a getIsJoin() of exactly 0 gets the primary style; any other value gets the muted
        // grey style.
        if (islandBean.getIsJoin() == 0) {
            tvJoin.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_primary_r5_no_padding));
            tvJoin.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        } else {
            tvJoin.setBackground(mContext.getResources().getDrawable(R.drawable.shape_f5f6fa_r5));
            tvJoin.setTextColor(mContext.getResources().getColor(R.color.color_CCCDD2));
        }
        tvJoin.setText(islandBean.getIsJoin() > 0 ? "已加入" : "＋加入");
        // A full bind leaves the button enabled whether joined or not, so taps always reach the
        // listener. Only the payload refresh below disables it for joined items.
        tvJoin.setEnabled(true);

        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (joinListener != null) {
                    // The position captured at bind time is passed on, so the listener must
                    // resolve the bean itself.
                    joinListener.join(view, position);
                }
            }
        });
    }

    public void setJoinListener(JoinListener joinListener) {
        this.joinListener = joinListener;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // The base class handles the bind first. Then, if the first payload is
        // REFRESH_ITEM_STATUS, the join button is refreshed from the bean's current isJoin; other
        // payloads and empty lists change nothing more here.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads == null || payloads.isEmpty()) {
            return;
        }
        String typeTag = payloads.get(0).toString();
        if (REFRESH_ITEM_STATUS.equals(typeTag)) {
            // This path offsets by the header count to reach the bean, as getItemViewType does.
            IslandBean islandBean = mDataList.get(position - mHeaderViews.size());
            TextView tvJoin = holder.getView(R.id.tv_join);
            tvJoin.setEnabled(islandBean.getIsJoin() <= 0);
            tvJoin.setText(islandBean.getIsJoin() > 0 ? "已加入" : "＋加入");
        }
    }

    private CharSequence getDesc(IslandBean islandBean) {
        // The hot post is preferred over the introduction. The result is a grey fixed label
        // followed by that text in dark grey.
        String showContent = TextUtils.isEmpty(islandBean.getHotPost()) ? islandBean.getIntroduction() : islandBean.getHotPost();
        SpannableStringBuilder descSp = new SpannableStringBuilder();
        descSp.append(SpanUtil.convertTo(new SpanBean("群组介绍：", Color.parseColor("#AAAAAA"))));
        descSp.append(SpanUtil.convertTo(new SpanBean(showContent, Color.parseColor("#4D4D4D"))));
        return descSp;
    }

    private List<String> getHeaders(List<String> datas) {
        // More than three avatars are cut to the first three plus "END". For example, [a, b, c, d,
        // e] becomes [a, b, c, "END"]. Three or fewer, or null, are returned as given.
        if (datas != null && datas.size() > 3) {
            // 复制一份，避免修改原头像列表
            final List<String> subList = new ArrayList<>(datas.subList(0, 3));
            subList.add("END");
            return subList;
        }
        return datas;
    }

    /**
     * The host implements this to run the join for the tapped position; the adapter itself makes
     * no request.
     */
    public interface JoinListener {
        void join(View view, int position);
    }
}
