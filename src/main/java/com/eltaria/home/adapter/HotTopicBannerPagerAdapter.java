/*
 * Builds ViewPager pages for a looping hot-topic banner. Each page is inflated fresh and filled
 * with the topic's background, title, viewer count, a tag icon and up to five user avatars. A tap
 * logs two analytics events, then opens the topic's configured jump URL or, failing that, the
 * topic detail screen. setDataList replaces the adapter's own list and notifies the pager.
 * getItemPosition then makes the pager rebuild every page with the new data.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.BannerTopicBean;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless topic banner: the count is Integer.MAX_VALUE (0 while dataList is empty) and every page
 * maps onto dataList with position % size.
 */
public class HotTopicBannerPagerAdapter extends PagerAdapter {
    /**
     * Used for image loading, analytics and navigation from page clicks.
     */
    private Context mContext;
    //话题集合
    private List<BannerTopicBean.ListBean> dataList = new ArrayList<>();

    /**
     * The passed list must be non-null because its items are copied with addAll.
     */
    public HotTopicBannerPagerAdapter(final Context context, List<BannerTopicBean.ListBean> dataList) {
        super();
        this.mContext = context;
        this.dataList.addAll(dataList);
    }

    @Override
    public int getCount() {
        //用一个比较大的数字，来实现循环播放
        return dataList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, so existing pages show the new data.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page object is the view itself, matching isViewFromObject, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        //取余得到的才是实际的位置
        final int realPos = position % dataList.size();
        final BannerTopicBean.ListBean bean = dataList.get(realPos);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_hot_topic_banner, null);

        RoundRectImageView bannerTopicIv = view.findViewById(R.id.bannerTopicIv);
        TextView topicTitleTv = view.findViewById(R.id.topicTitleTv);
        TextView crowdTv = view.findViewById(R.id.crowdTv);
        TextView takeTopicTv = view.findViewById(R.id.takeTopicTv);
        ImageLayout headerIl = view.findViewById(R.id.headerIl);
        ImageView topicIv = view.findViewById(R.id.topicIv);

        // Tag priority: hotSpot 1 shows the hot icon, hotSpot 2 the activity icon, otherwise the
        // new flag shows the new icon; with none of these the tag is hidden.
        if (bean.getHotSpot() == 1) {
            topicIv.setVisibility(View.VISIBLE);
            topicIv.setImageResource(R.mipmap.icon_hot_topic_tag);
        } else if (bean.getHotSpot() == 2) {
            topicIv.setVisibility(View.VISIBLE);
            topicIv.setImageResource(R.mipmap.icon_activity_topic_tag);
        } else if (bean.isNew()) {
            topicIv.setVisibility(View.VISIBLE);
            topicIv.setImageResource(R.mipmap.icon_new_topic_tag);
        } else {
            topicIv.setVisibility(View.GONE);
        }

        GlideMediaUtil.loadIcon(mContext, bean.getBackground(), bannerTopicIv);
        topicTitleTv.setText(bean.getTitle());
        crowdTv.setText(String.format("%s人围观", bean.getTalkNumStr()));//话题内人数

        // Avatars come from getHeaders, so more than five users leaves this row empty.
        headerIl.setDatas(getHeaders(bean.getUsers()), new ImageLoader() {
            @Override
            public void load(String url, ImageView imageView) {
                GlideMediaUtil.loadIcon(mContext, url, imageView);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_home_feed_hottopic", new Pair<String, String>("topic_name", bean.getTitle()));
                MobAgentUtils.addAgent(mContext, "xqd_search_content", new Pair<>("title",bean.getTitle() ));
                // A nonempty configured jump URL wins; otherwise the detail screen opens by topic
                // id.
                if(!TextUtils.isEmpty(bean.getJumpUrl())){//线上配置的跳转路径
                    ActivityConTroller.toPage(mContext, bean.getJumpUrl());
                }else{
                    TopicDetailActivity.startSelf(mContext, bean.getId());
                }


            }
        });

        // The view is added to the container and also returned as this page's key object.
        container.addView(view);
        return view;
    }

    private List<String> getHeaders(List<BannerTopicBean.ListBean.UsersBean> userList) {
        List<String> headers = new ArrayList<>();
        // An empty list or more than five users both yield no avatars, so six users shows none
        // while five shows all five.
        if (userList.isEmpty() || userList.size() > 5) {
            return headers;
        }
        for (int i = 0; i < userList.size(); i++) {
            headers.add(userList.get(i).getAvatar());
        }
        return headers;
    }


    public void setDataList(List<BannerTopicBean.ListBean> dataList) {
        this.dataList.clear();
        // A null or empty list leaves dataList empty, and getCount then reports no pages.
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }
}
