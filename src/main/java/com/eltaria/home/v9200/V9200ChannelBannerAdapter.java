/*
 * Binds banner topic cards for a channel: cover image, title, subtitle, a colored tag and a viewer
 * count, and opens each card's jump URL on click. For activity items (appParam 0) it reports heat
 * to the recommendation API, with kind 102 the first time an id is bound and 101 on every click;
 * both calls run on the IO scheduler and ignore their result and errors. Every bind also logs an
 * exposure event, and every click logs a click event carrying the name given to setChannelName,
 * which is null if it was never set.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.entity.ParkBannerBean;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashSet;

public class V9200ChannelBannerAdapter extends ListBaseAdapter<ParkBannerBean> {
    /**
     * Ids already reported with kind 102; it lives as long as this adapter and nothing here clears
     * it, so scrolling back or rebinding does not report the same id again.
     */
    private final HashSet<Integer> exposureSet = new HashSet<>();
    /**
     * Sent as the type value of the click event; set by the banner view before it hands over new
     * data.
     */
    private String channelName;

    public V9200ChannelBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_v9200_channel_banner;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Logged on every bind rather than once per item, so the count grows as cards are rebound.
        MobAgentUtils.addAgent(mContext, "xqd_sqrmbanner_carouseltopics_exposure");
        // Wraps the position by the list size, so a position past the end maps back into the list:
        // with 3 items, position 7 binds item 1. With an empty list the modulo would throw, so
        // binding needs at least one item.
        ParkBannerBean topicBean = getDataList().get(position % getDataList().size());
        RoundRectImageView bannerTopicIv = (RoundRectImageView) holder.getView(R.id.bannerTopicIv);
        TextView topicTitleTv = (TextView) holder.getView(R.id.topicTitleTv);
        TextView topicTv = (TextView) holder.getView(R.id.topicTv);
        TextView crowdTv = (TextView) holder.getView(R.id.crowdTv);
        TextView topicIntroductionTv = (TextView) holder.getView(R.id.topicIntroductionTv);
        GlideMediaUtil.loadIcon(mContext, topicBean.getCoverUrl(), bannerTopicIv);

        // Reports exposure only for activity items, and only the first time this adapter sees
        // their id; with the same id bound at positions 0 and 3, one request goes out.
        if (topicBean.getAppParam() == 0 && !exposureSet.contains(topicBean.getId())) {
            RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(String.valueOf(topicBean.getId()), 102)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> {
                    }, e -> {
                    });
            // Added right after the request is started, not when it succeeds, so a failed report
            // is not retried.
            exposureSet.add(topicBean.getId());
        }


        // Tag choice: appParam 0 always gets the activity tag; for a positive appParam, hotSpot 1
        // gives the hot tag, hotSpot 2 the activity tag, otherwise isNew 1 gives the new tag and
        // anything else clears the text. A negative appParam changes nothing, so the tag keeps
        // whatever the recycled view showed last.
        if (topicBean.getAppParam() == 0) {
            topicTv.setText("活动");
            topicTv.setBackgroundResource(R.drawable.shape_topic_hot_ed6a0c);
        } else if (topicBean.getAppParam() > 0) {
            if (topicBean.getHotSpot() == 1) {
                topicTv.setText("热");
                topicTv.setBackgroundResource(R.drawable.shape_topic_hot_ff5f55);
            } else if (topicBean.getHotSpot() == 2) {
                topicTv.setText("活动");
                topicTv.setBackgroundResource(R.drawable.shape_topic_hot_ed6a0c);
            } else if (topicBean.getIsNew() == 1) {
                topicTv.setText("新");
                topicTv.setBackgroundResource(R.drawable.shape_topic_hot_25c400);
            } else {
                topicTv.setText("");
            }
        }

        // Hides the tag whenever its text ended up empty, which is how the cleared-text branch
        // above removes it from the layout.
        if (!TextUtils.isEmpty(topicTv.getText())) {
            topicTv.setVisibility(View.VISIBLE);
        } else {
            topicTv.setVisibility(View.GONE);
        }

        topicIntroductionTv.setText(topicBean.getSubtitle());
        topicTitleTv.setText(topicBean.getTitle());
        // For example, browse 12345 shows as 1.2万人围观 and browse 800 as 800人围观.
        crowdTv.setText(String.format("%s人围观", formatBrowseCount(topicBean.getBrowse())));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_newhome_find_channelht_click", new Pair<String, String>("type", channelName));
                if (topicBean.getAppParam() == 0) {
                    // Click heat uses kind 101 and is sent on every click, unlike the one-time
                    // exposure report.
                    RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(String.valueOf(topicBean.getId()), 101)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(body -> {
                            }, e -> {
                            });
                }
                // Navigation happens for every item, whatever its appParam.
                ActivityConTroller.toPage(mContext, topicBean.getJumpUrl());
            }
        });
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Below 10000 it returns the plain number; otherwise it divides by 10000, keeps at most one
     * decimal rounded half-up and appends 万. For example 9999 gives 9999, 12345 gives 1.2万, and
     * 19999 gives 2万 because 1.9999 rounds to 2.0 and the optional # digit drops the trailing
     * zero. Negative counts take the first branch.
     */
    public static String formatBrowseCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            DecimalFormat df = new DecimalFormat("0.#");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(count / 10000.0) + "万";
        }
    }
}
