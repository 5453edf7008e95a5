/*
 * Binds a recommended-topic card in the discovery feed. Each bind looks up the card's views by id,
 * resets the root to visible with wrap-content height, and fills the card from the entity's topic
 * recommendation. The first user supplies the large avatar, nickname and profile click. All users'
 * avatars go to the avatar strip, trimmed by getHeaders to three plus an "END" marker that the
 * image loader shows as a "more" icon. The close button hides the card and collapses it to zero
 * height, and a card tap opens the topic detail screen.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.RecommendTopicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TopicCardViewHolder extends SuperViewHolder {
    RelativeLayout rootRl;

    CircleImageView headerIv;

    TextView nameTv;

    TextView topicTitleTv;

    TextView joinTv;

    ImageLayout headersIl;

    TextView countTv;
    ImageView closeIv;

    public TopicCardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns the list itself when it is null or has at most three entries. Otherwise it returns a
     * new four-entry list. For example, five avatars [a1..a5] give [a1, a2, a3, "END"], where
     * "END" is the marker the loader in bindData recognises.
     */
    private List<String> getHeaders(List<String> users) {
        List<String> headers = users;
        if (headers != null && headers.size() > 3) {
            // A copy of the first three, so the add below leaves the passed list as it is.
            headers = new ArrayList<>(users.subList(0, 3));
            headers.add("END");
        }
        return headers;
    }

    /**
     * Views are looked up again on every call, so the fields always refer to this item view. The
     * entity's topic recommendation is dereferenced directly, so it must be non-null.
     */
    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        rootRl = (RelativeLayout) getView(R.id.rootRl);
        headerIv = (CircleImageView) getView(R.id.headerIv);
        nameTv = (TextView) getView(R.id.nameTv);
        topicTitleTv = (TextView) getView(R.id.topicTitleTv);
        joinTv = (TextView) getView(R.id.joinTv);
        headersIl = (ImageLayout) getView(R.id.headersIl);
        countTv = (TextView) getView(R.id.countTv);
        closeIv = (ImageView) getView(R.id.closeIv);
        // The close handler below sets this same view to GONE with height 0. Restoring VISIBLE and
        // wrap-content here keeps a recycled holder from staying collapsed.
        rootRl.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = rootRl.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootRl.setLayoutParams(layoutParams);
        }

        RecommendTopicEntity data = entity.getTopicRecommendList();
        List<UserInfoBean> user = data.user;
        // With no users, the header, title, avatars and count are cleared. The close and card click
        // handlers are still set.
        if (user != null && user.size() > 0) {
            String title = data.title;
            UserInfoBean topUser = user.get(0);
            GlideMediaUtil.loadIcon(context, topUser.getAvatar(), R.mipmap.default_header_icon, headerIv);
            nameTv.setText(topUser.getNickname());
            // A non-empty title gets a leading "#", so "cats" shows as "#cats". A null or empty
            // title shows nothing, not a lone "#".
            topicTitleTv.setText(TextUtils.isEmpty(title) ? "" : "#" + title);
            List<String> headers = new ArrayList<>();
            for (UserInfoBean userInfoBean : user) {
                headers.add(userInfoBean.getAvatar());
            }
            // The loader turns the "END" marker into the more icon and loads every other entry as
            // an avatar URL with the default header placeholder.
            headersIl.setDatas(getHeaders(headers), new ImageLoader() {
                @Override
                public void load(String url, ImageView imageView) {
                    if ("END".equals(url)) {
                        imageView.setImageResource(R.mipmap.icon_header_more);
                    } else {
                        GlideMediaUtil.loadIcon(context, url, R.mipmap.default_header_icon, imageView);
                    }
                }
            });
            headerIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityConTroller.toUserDetail(context, String.valueOf(topUser.getUid()));
                }
            });
            // talkNum fills the %d placeholder, so 12 gives "12人在等你参与".
            countTv.setText(String.format("%d人在等你参与", data.talkNum));
        } else {
            // Every header field is reset and the avatar click is removed, so a recycled holder
            // shows nothing from the topic it showed before.
            headerIv.setImageResource(R.mipmap.default_header_icon);
            headerIv.setOnClickListener(null);
            nameTv.setText("");
            topicTitleTv.setText("");
            headersIl.setDatas(new ArrayList<>(), new ImageLoader() {
                @Override
                public void load(String url, ImageView imageView) {
                }
            });
            countTv.setText("");
        }
        closeIv.setOnClickListener(v -> {
            rootRl.setVisibility(View.GONE);
            // The height is set to 0 as well as GONE, so the item takes no space in the list until
            // the next bind restores it.
            ViewGroup.LayoutParams lp= rootRl.getLayoutParams();
            lp.height = 0;
            rootRl.setLayoutParams(lp);
        });
        rootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is captured per bind, so the tap opens the topic bound most recently.
                TopicDetailActivity.startSelf(context, data.id);
            }
        });

    }

}
